/*
 * Drives the HTGoogle singleton through Google sign-in and Play billing under Robolectric, with
 * Recorder collecting every listener callback. Each test starts from a fresh singleton and with
 * the paid flag of IabHelper cleared. Sign-in is answered by catching the activity that login
 * starts and handing onActivityResult a result intent. Billing needs initGooglePay first, and its
 * asynchronous setup and purchase steps run only when the main looper is idled.
 */
package com.s.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.s.core.entity.SError;
import com.s.google.pay.util.IabHelper;
import com.s.google.pay.util.IabResult;
import com.s.google.pay.util.Purchase;
import com.s.plugin.platform.entity.SErrorPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HTGoogleTest {

    private Activity activity;
    private HTGoogle google;
    /**
     * The error field is shared by login and payment failures, so tests set it back to null before
     * a step whose error they check.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Keeps only the latest value from each callback; a later call overwrites an earlier one.
     */
    static class Recorder implements HTGoogleLoginListener, HTGooglePayListener {
        HTGoogleAccount account;
        SError error;
        Purchase queried;
        Purchase paid;

        public void onHTGoogleLoginCompleted(HTGoogleAccount account) { this.account = account; }

        public void onHTGoogleLoginFailed(SError error) { this.error = error; }

        public void onGooglePayQueryCompleted(IabResult result, Purchase purchase) { queried = purchase; }

        public void onHTGooglePayCompleted(IabResult result, Purchase purchase) { paid = purchase; }

        public void onHTGooglePayFailed(SError error) { this.error = error; }
    }

    @Before
    public void newGoogle() throws Exception {
        // Clearing the static mGoogle makes getInstance build a new object, so init, listeners and
        // receivers from an earlier test do not carry over.
        Field instance = HTGoogle.class.getDeclaredField("mGoogle");
        instance.setAccessible(true);
        instance.set(null, null);
        google = HTGoogle.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the flag false, IabHelper makes a purchase fail; a test sets it to true to let a
        // purchase succeed.
        IabHelper.setPaid(false);
    }

    /**
     * tokenJson is spliced into the account JSON just before the expiry field, so it must be empty
     * or end with a comma; passing null sends no account at all.
     */
    private void signInAnswer(Status status, String tokenJson) throws Exception {
        google.init(activity, "server-client-id");
        google.login(recorder);
        // The captured request code is passed back below, so HTGoogle recognises the answer as the
        // result of its own sign-in request.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent().putExtra("googleSignInStatus", status);
        if (tokenJson != null) {
            answer.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"player@example.com\","
                    + tokenJson + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}"));
        }
        // The result code is RESULT_OK even for the cancelled case, so success or failure has to
        // come from the status extra and the account.
        google.onActivityResult(signIn.requestCode, Activity.RESULT_OK, answer);
    }

    @Test
    public void signInGivesEmailAndIdToken() throws Exception {
        signInAnswer(Status.RESULT_SUCCESS, "\"tokenId\":\"id-token\",");
        assertEquals("player@example.com", recorder.account.accountName);
        assertEquals("id-token", recorder.account.idToken);
        assertNull(recorder.error);
    }

    @Test
    public void cancelledOrTokenlessSignInFails() throws Exception {
        // A cancelled status must end in LOGIN_FAILURE.
        signInAnswer(Status.RESULT_CANCELED, null);
        assertEquals(SErrorPlatform.LOGIN_FAILURE, recorder.error.code);
        // Cleared so that the next assertion sees only the error from the second sign-in.
        recorder.error = null;
        // A successful status whose account has no ID token also fails, and no account is
        // delivered.
        signInAnswer(Status.RESULT_SUCCESS, "");
        assertEquals(SErrorPlatform.LOGIN_FAILURE, recorder.error.code);
        assertNull(recorder.account);
    }

    /**
     * type is left at 0, its default.
     */
    private HTGooglePayInfo gems() {
        HTGooglePayInfo info = new HTGooglePayInfo();
        info.sku = "gem_60";
        return info;
    }

    @Test
    public void payFailsWithoutKeyThenUnpaid() {
        // With a null key, pay fails at once with "pay init failed"; no looper idle is needed, so
        // this failure happens synchronously.
        google.initGooglePay(activity, null, recorder);
        google.pay(gems(), "order-1");
        assertEquals("pay init failed", recorder.error.message);

        google.initGooglePay(activity, "public-key", recorder);
        // Billing setup finishes asynchronously on the main looper, so it is idled before pay is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        recorder.error = null;
        google.pay(gems(), "order-1");
        shadowOf(Looper.getMainLooper()).idle();
        // With the paid flag false, the purchase fails with the s_purchase_failed string and
        // onHTGooglePayCompleted is never called.
        assertEquals(activity.getString(com.zjh.gp.R.string.s_purchase_failed), recorder.error.message);
        assertNull(recorder.paid);
    }

    @Test
    public void ownedPurchaseIsQueriedThenConsumedAndPaymentResumes() {
        google.initGooglePay(activity, "public-key", recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // initGooglePay registers a broadcast receiver, which onDestroy must remove later.
        assertTrue(google.mIsBroadcastReceiverRegister);
        Purchase owned = new Purchase("gem_60", "order-0");
        // With an owned purchase in the inventory, pay reports it through
        // onGooglePayQueryCompleted instead of buying, and no error is raised.
        IabHelper.own(owned);
        google.pay(gems(), "order-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(owned, recorder.queried);
        assertNull(recorder.error);

        IabHelper.setPaid(true);
        // Consuming the owned item lets the waiting payment continue; with the paid flag set, it
        // completes.
        google.consume(owned);
        shadowOf(Looper.getMainLooper()).idle();
        // The developer payload of the completed purchase is the order id given to pay, here
        // "order-1", not the owned item's "order-0".
        assertEquals("order-1", recorder.paid.getDeveloperPayload());

        // onDestroy unregisters the receiver, so no receiver is left for the PURCHASES_UPDATED
        // action.
        google.onDestroy();
        assertFalse(google.mIsBroadcastReceiverRegister);
        Intent updated = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(updated).isEmpty());
    }
}
