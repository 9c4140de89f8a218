/*
 * Parses a payment-order response. The base class parses the JSON string first. Only when code is
 * 0 and a data object exists does the constructor read the order number and server id. When an
 * "sdk" object is present it also reads the pay code and the web-pay URL, and decides whether web
 * payment applies.
 */
package com.s.plugin.platform.entity;

import com.s.core.entity.SHttpEntityBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单.
 */
public final class SPayOrder extends SHttpEntityBase {

    public static final int PAY_CLOSED = 30010; // 支付通道已关闭
    public JSONObject jsonSDK;
    public String orderId;
    public String payCode;
    public String webPayURL;
    public boolean isUseWebPay; // 使用网页支付.
    public String customServerId; // 订单对应的服务器号.
    /**
     * Field initializers run after super(jsonString) returns and before the constructor body, so
     * jsonResponse has already been set by the base class here; optString yields "" when "title"
     * is absent.
     */
    public String title = jsonResponse.optString("title");
    public SPayOrder(String jsonString) {
        super(jsonString);
        // On an error code or missing data every field except title keeps its default: null
        // strings and isUseWebPay false.
        if (code != 0 || jsonData == null) return; // 非正常获取订单数据.
        try {
            // getString throws on a missing key, so a missing "orderno" also leaves customServerId
            // null; the sdk block below still runs either way.
            this.orderId = jsonData.getString("orderno");
            this.customServerId = jsonData.getString("sid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData.has("sdk")) { // 存在SDK数据.
            this.jsonSDK = jsonData.optJSONObject("sdk");
            if (this.jsonSDK != null) {
                this.payCode = jsonSDK.optString("code");
                this.webPayURL = jsonSDK.optString("web_pay_url");
                // optString 在缺少字段时返回空串, 需同时判断非空.
                this.isUseWebPay = (1 == jsonSDK.optInt("use_web_pay", 0) && this.webPayURL != null && this.webPayURL.length() > 0);
            }
        }
    }

}
