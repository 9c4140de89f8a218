// Stand-in for Google Play in-app billing (a billing service that can't be had here). Setup
// succeeds; the account owns nothing and every purchase flow answers unpaid, unless a test's own
// call to own() or setPaid() says otherwise. Answers come on the main looper, as the real ones do.
package com.s.google.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    // The store's side, shared by every helper: what the account owns, and whether purchases pay.
    private static final List<Purchase> sOwned = new ArrayList<Purchase>();
    private static boolean sPaid = false;

    public boolean mAsyncInProgress = false;
    private boolean mDisposed = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The context and key are ignored here, while the public helper keeps the key to verify each
     * purchase's signature.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** A test's call: the account owns this purchase. */
    public static void own(Purchase purchase) {
        sOwned.add(purchase);
    }

    /** A test's call: purchase flows are paid (true) or answer unpaid (false). */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Setup always answers success here without binding to any billing service, and no call here
     * checks that setup has finished, unlike the public helper, which throws IllegalStateException
     * when it has not.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        answer(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation is in progress.");
        }
        mAsyncInProgress = true;
    }

    private void answer(final Runnable r) {
        mHandler.post(new Runnable() {
            public void run() {
                flagEndAsync();
                if (!mDisposed) {
                    r.run();
                }
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        final Inventory inventory = new Inventory(sOwned);
        answer(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launch(sku, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launch(sku, listener, extraData);
    }

    private void launch(String sku, final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        final Purchase purchase = sPaid ? new Purchase(sku, extraData) : null;
        if (purchase != null) {
            sOwned.add(purchase);
        }
        answer(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(purchase != null
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                        : new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid"), purchase);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        final boolean owned = sOwned.remove(purchase);
        answer(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, owned
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
            }
        });
    }

    /** Flows here answer at once, so no activity result is ever pending. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The public helper returns true for the request code of its pending purchase flow and
        // answers that flow from here.
        return false;
    }

    public void disposeWhenFinished() {
        mDisposed = true;
    }
}
