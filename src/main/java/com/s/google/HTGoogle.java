/*
 * Wraps Google Sign-In and an in-app billing helper behind one shared instance. init builds the
 * sign-in client, login starts its intent, and onActivityResult turns the returned account into an
 * HTGoogleAccount for the login listener before passing every result on to the billing helper.
 * initGooglePay stores the key and listener and starts helper setup; a successful setup registers
 * a purchases-updated receiver and queries the inventory. pay records the item and order id, sets
 * isPaying and queries the inventory: owned purchases are reported to the pay listener, and a
 * purchase flow starts from that query only when nothing is owned and isPaying is still set.
 * mHelper, isPaying, mGooglePayInfo, orderId and mInventory are shared by all these callbacks.
 */
package com.s.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.oversea.platform.common.DALUtils;
import com.s.core.common.SLog;
import com.s.core.entity.SError;
import com.s.google.pay.util.IabBroadcastReceiver;
import com.s.google.pay.util.IabHelper;
import com.s.google.pay.util.IabResult;
import com.s.google.pay.util.Inventory;
import com.s.google.pay.util.Purchase;
import com.s.plugin.platform.entity.SErrorPlatform;

import java.util.List;

public class HTGoogle {

    public final static int RC_REQUEST = 10001; // arbitrary request code for the purchase flow
    /**
     * Request code that login passes to startActivityForResult and that onActivityResult matches;
     * RC_REQUEST goes to the helper's purchase flows instead.
     */
    private static final int RC_SIGN_IN = 1001;

    private Context mContext = null;
    private static HTGoogle mGoogle = null;
    private String TAG = "Google Pay";
    private HTGoogleLoginListener mLoginListener = null;
    private HTGooglePayListener mPayListener = null;

    private String mBase64EncodedPublicKey = null;
    private boolean mIsSetupIABHelper = false;
    public boolean mIsBroadcastReceiverRegister = false;

    /**
     * Creates the instance lazily on the first call, and later calls return the same object, so
     * listeners, helper and pending order survive between calls.
     */
    public static HTGoogle getInstance() {
        if (mGoogle == null) {
            mGoogle = new HTGoogle();
        }
        return mGoogle;
    }

    /**
     * Must run before login, which uses mGoogleSignInClient; requesting the id token with
     * serverClientId is what gives onActivityResult the non-empty getIdToken it needs to report
     * success.
     */
    public void init(Context context, String serverClientId) {
        mContext = context;

        mGoogleSignInClient = GoogleSignIn.getClient(mContext, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .requestId()
                .requestProfile()
                .build());
    }

    /**
     * Replaces any context stored by init; if the key is empty, setupIABHelper logs and returns,
     * so later pay calls fail with "pay init failed".
     */
    public void initGooglePay(Context context, String base64EncodedPublicKey, HTGooglePayListener listener) {
        mContext = context;
        mBase64EncodedPublicKey = base64EncodedPublicKey;
        mPayListener = listener;

        setupIABHelper();
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException; the result only arrives
     * if the host Activity forwards its onActivityResult here.
     */
    public void login(HTGoogleLoginListener loginListener) {
        mLoginListener = loginListener;

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                ((Activity) mContext).startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    HTGooglePayInfo mGooglePayInfo;
    String orderId = "";

    /**
     * If setup is not finished, this starts it and reports failure at once, but isPaying,
     * mGooglePayInfo and orderId stay set, so the inventory query after a later successful setup
     * can still launch the purchase when nothing is owned.
     */
    public void pay(HTGooglePayInfo googlePayInfo, String paramOrderId) {

        mGooglePayInfo = googlePayInfo;
        orderId = paramOrderId;
        isPaying = true;

        if (!mIsSetupIABHelper) {
            setupIABHelper();

            SError error = SErrorPlatform.getPayError("pay init failed");
            doPayFailed(error);

            return;
        }

        if (mHelper == null || googlePayInfo == null || googlePayInfo.sku == null || googlePayInfo.sku.isEmpty()) {
            SLog.e("IAB helper or SKU is null");

            SError error = SErrorPlatform.getPayError("pay params error");
            doPayFailed(error);

            return;
        }

        // Buys only after an inventory query, so purchases still owned from earlier are reported
        // before a new flow can start.
        queryPurchase();
    }

    IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Keeps the last non-null inventory so consume can erase a consumed SKU from it.
            if (inventory != null) {
                mInventory = inventory;
            }
            SLog.d("Query inventory finished. result:" + result + ",inventory:" + mInventory.toString());

            if (mHelper == null) return;

            if (result.isFailure()) {
                SLog.e("Failed to query inventory: " + result);
                return;
            }

            SLog.d("Query inventory was successful.");

            // Each owned purchase goes to onGooglePayQueryCompleted and no flow starts here; the
            // pending purchase resumes only when a later consumption succeeds while isPaying is
            // still true.
            List<Purchase> purchases = inventory.getAllPurchases();
            if (purchases != null && purchases.size() > 0) {

                for (Purchase pu : purchases) {
                    SLog.d("We have " + pu.getDeveloperPayload() + ". Consuming it.");
                    doQuerySucceed(result, pu);
                }
            } else if (isPaying) {
                purchase();
            }

            SLog.d("Initial inventory query finished.");
        }
    };

    /**
     * Returns without launching when no item or order id is stored, so the first setup's query,
     * run while isPaying starts true, does nothing more. orderId is passed to the helper as the
     * flow's extra data.
     */
    public void purchase() {

        if (mGooglePayInfo == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        // Cleared before launching so later inventory queries or consumptions do not start a
        // second flow for the same order.
        isPaying = false;
        SLog.e("type：" + mGooglePayInfo.type + ", sku: " + mGooglePayInfo.sku + ", orderId: " + orderId);

        // Clears the helper's in-progress flag so a stale operation does not make the launch throw
        // IabAsyncInProgressException.
        if (mHelper.mAsyncInProgress) {
            mHelper.flagEndAsync();
        }

        // Type 0 starts a one-time purchase and type 1 or any other value a subscription; only
        // type 0 reports a failure to the pay listener when the launch throws.
        switch (mGooglePayInfo.type) {
            case 1:
                try {
                    mHelper.launchSubscriptionPurchaseFlow((Activity) mContext, mGooglePayInfo.sku,
                            RC_REQUEST, mPurchaseFinishedListener, orderId);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    SLog.e("Error launching purchase flow. Another async operation in progress.");
                    e.printStackTrace();
                }
                break;
            case 0:
                try {
                    mHelper.launchPurchaseFlow((Activity) mContext, mGooglePayInfo.sku,
                            RC_REQUEST, mPurchaseFinishedListener, orderId);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    SLog.e("Error launching purchase flow. Another async operation in progress.");
                    SError error = SErrorPlatform.getPayError("Error launching purchase flow. Another async operation in progress.");
                    doPayFailed(error);
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    mHelper.launchSubscriptionPurchaseFlow((Activity) mContext, mGooglePayInfo.sku,
                            RC_REQUEST, mPurchaseFinishedListener, orderId);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The sign-in branch does not return, so every result, sign-in included, also reaches the
     * helper, which is expected to act only on its own request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                if (googleSignInAccount == null || TextUtils.isEmpty(googleSignInAccount.getIdToken())) {
                    SLog.e("GoogleSignInResult is fail id token is null");
                    doLoginFailed(null);
                    return;
                }

                HTGoogleAccount account = new HTGoogleAccount();
                // Only the email and id token are filled; id and accessToken stay empty strings.
                account.id = "";
                account.accountName = googleSignInAccount.getEmail();
                account.accessToken = "";
                account.idToken = googleSignInAccount.getIdToken();

                doLoginSucceed(account);
            } catch (ApiException e) {
                e.printStackTrace();
                doLoginFailed(null);
            }
        }

        if (mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void doLoginSucceed(HTGoogleAccount account) {

        if (mLoginListener == null) {
            SLog.e("login listener is null in HTGoogle");
            return;
        }

        mLoginListener.onHTGoogleLoginCompleted(account);
    }

    /**
     * A null error becomes the generic login failure; with no listener set, the failure is only
     * logged.
     */
    private void doLoginFailed(SError error) {

        if (mLoginListener == null) {
            SLog.e("login listener is null in HTGoogle");
            return;
        }

        if (error == null) {
            error = SErrorPlatform.getLoginFailure();
        }
        mLoginListener.onHTGoogleLoginFailed(error);
    }

    IabHelper mHelper;

    /**
     * mIsSetupIABHelper becomes true only inside the asynchronous setup callback, so the early
     * return protects only after setup has succeeded.
     */
    private void setupIABHelper() {

        if (TextUtils.isEmpty(mBase64EncodedPublicKey)) {
            SLog.e("Creating IAB helper error. base64EncodedPublicKey is null");
            return;
        }
        if (mIsSetupIABHelper) {
            return;
        }
        SLog.d("Creating IAB helper. pay_key=" + mBase64EncodedPublicKey);
        mHelper = new IabHelper(mContext, mBase64EncodedPublicKey);
        mHelper.enableDebugLogging(false);

        SLog.d("Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // A failed setup leaves the flag false, so the next pay or queryPurchase tries
                // setup again.
                mIsSetupIABHelper = result.isSuccess();
                if (!mIsSetupIABHelper) {
                    SLog.e("Problem setting up in-app billing: " + result);
                    return;
                }

                // Disposed of in the meantime
                if (mHelper == null) return;

                // Dynamically register for broadcast messages about updated purchases.
                if (!mIsBroadcastReceiverRegister) {
                    // The listener only sets the registration flag; registration itself is tracked
                    // by the assignment after registerReceiver.
                    mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
                        public void receivedBroadcast() {
                            mIsBroadcastReceiverRegister = true;
                        }
                    });
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    mContext.registerReceiver(mBroadcastReceiver, broadcastFilter);
                    mIsBroadcastReceiverRegister = true;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.

                Log.d(TAG, "Setup successful. Querying inventory.");
                // Queries right after setup; if no order is pending, purchase returns at its guard
                // and only owned purchases are reported.
                queryPurchase();
            }
        });
    }

    IabBroadcastReceiver mBroadcastReceiver;

    /**
     * Unregisters only when registered, then disposes the helper; setting mHelper to null makes
     * pending listeners return early. mIsSetupIABHelper is not reset, so a later pay sees setup as
     * done and fails with "pay params error".
     */
    public void onDestroy() {

        if (mIsBroadcastReceiverRegister) {
            mContext.unregisterReceiver(mBroadcastReceiver);
            mIsBroadcastReceiverRegister = false;
        }

        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    /**
     * Before setup succeeds this only starts setup; the setup callback then runs the query itself.
     */
    public void queryPurchase() {

        if (!mIsSetupIABHelper) {
            setupIABHelper();
            return;
        }

        try {
            mHelper.queryInventoryAsync(queryInventoryFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            SLog.e("Error querying inventory. Another async operation in progress.");
        }
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // A successful consumption resumes the pending purchase only while isPaying is true, and a
        // failure is just logged.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            SLog.d("Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mHelper == null) return;

            if (result.isSuccess()) {
                SLog.d("Consumption successful. Provisioning.");

                if (isPaying) {
                    purchase();
                }
            } else {
                SLog.e("Error while consuming: " + result);
            }
            SLog.d("End consumption flow.");
        }
    };

    Inventory mInventory;

    /**
     * The purchase must be non-null when an inventory is cached, because its SKU is read before
     * the helper is called; erasing it first keeps mInventory from still listing the consumed
     * item.
     */
    public void consume(Purchase purchase) {

        if (mHelper == null) {
            return;
        }

        if (mInventory != null) {
            mInventory.erasePurchase(purchase.getSku());
        }
        if (mHelper.mAsyncInProgress) {
            mHelper.flagEndAsync();
        }

        try {
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failed flow reports the localized s_purchase_failed text, and a successful one goes to
        // onHTGooglePayCompleted without being consumed here.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            SLog.d("Purchase finished: " + result + ", purchase: " + purchase);

            if (mHelper == null) return;

            if (result.isFailure()) {
                SLog.e("Error purchasing: " + result);
                SError error = SErrorPlatform.getPayError(DALUtils.getStringByR("s_purchase_failed"));
                doPayFailed(error);
                return;
            }

            SLog.d("Purchase successful.");
            doPaySucceed(result, purchase);
        }
    };
    GoogleSignInClient mGoogleSignInClient;

    /**
     * Starts true, is set again by pay and is cleared by purchase just before a flow launches.
     */
    public boolean isPaying = true;

    /**
     * Owned purchases found by a query go to onGooglePayQueryCompleted, kept apart from
     * onHTGooglePayCompleted so the listener can tell them from a new purchase.
     */
    private void doQuerySucceed(IabResult result, Purchase purchase) {
        if (mPayListener == null) {
            SLog.e("pay listener is null in HTGoogle");
            return;
        }

        mPayListener.onGooglePayQueryCompleted(result, purchase);
    }

    private void doPaySucceed(IabResult result, Purchase purchase) {
        if (mPayListener == null) {
            SLog.e("pay listener is null in HTGoogle");
            return;
        }

        mPayListener.onHTGooglePayCompleted(result, purchase);
    }

    /**
     * A null error becomes the localized s_purchase_failed error; with no listener set, the
     * failure is only logged.
     */
    private void doPayFailed(SError error) {
        if (mPayListener == null) {
            SLog.e("pay listener is null in HTGoogle");
            return;
        }

        if (error == null) {
            error = SErrorPlatform.getPayError(DALUtils.getStringByR("s_purchase_failed"));
        }
        mPayListener.onHTGooglePayFailed(error);
    }


}
