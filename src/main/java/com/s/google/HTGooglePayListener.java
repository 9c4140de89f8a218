package com.s.google;

import com.s.core.entity.SError;
import com.s.google.pay.util.IabResult;
import com.s.google.pay.util.Purchase;

public interface HTGooglePayListener {

    /**
     * An owned purchase found by the inventory query; the listener consumes it.
     */
    void onGooglePayQueryCompleted(IabResult result, Purchase purchase);

    void onHTGooglePayCompleted(IabResult result, Purchase purchase);

    void onHTGooglePayFailed(SError error);
}
