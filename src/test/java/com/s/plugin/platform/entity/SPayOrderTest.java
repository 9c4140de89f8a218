/*
 * Checks that SPayOrder reads a pay-order response from the server: order fields come from "data"
 * and its "sdk" object, and the title comes from the top level. A non-zero code or a body that is
 * not JSON leaves the order fields at their defaults.
 */
package com.s.plugin.platform.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPayOrderTest {

    @Test
    public void orderFromServerResponse() {
        // The mapping traced: orderno gives orderId, sid gives customServerId, sdk.code gives
        // payCode, web_pay_url gives webPayURL, use_web_pay 1 gives true, and the top-level title
        // gives title.
        SPayOrder order = new SPayOrder("{\"code\":0,\"title\":\"60 gems\",\"data\":{\"orderno\":\"A1\",\"sid\":\"s1\","
                + "\"sdk\":{\"code\":\"gp\",\"web_pay_url\":\"http://localhost/pay\",\"use_web_pay\":1}}}");
        assertEquals("A1", order.orderId);
        assertEquals("s1", order.customServerId);
        assertEquals("gp", order.payCode);
        assertEquals("http://localhost/pay", order.webPayURL);
        assertTrue(order.isUseWebPay);
        assertEquals("60 gems", order.title);
    }

    @Test
    public void failedOrUnreadableResponseLeavesOrderUnset() {
        // Code 30010 equals PAY_CLOSED; even though "data" holds an order number here, orderId
        // stays null and isUseWebPay false.
        SPayOrder closed = new SPayOrder("{\"code\":30010,\"data\":{\"orderno\":\"A1\",\"sid\":\"s1\"}}");
        assertEquals(SPayOrder.PAY_CLOSED, closed.code);
        assertNull(closed.orderId);
        assertFalse(closed.isUseWebPay);

        // An HTML body leaves code non-zero and orderId null, while title is the empty string
        // rather than null.
        SPayOrder broken = new SPayOrder("<html>502</html>");
        assertTrue(broken.code != 0);
        assertNull(broken.orderId);
        assertEquals("", broken.title);
    }
}
