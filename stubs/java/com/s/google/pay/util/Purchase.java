// Stand-in for Google Play in-app billing (can't be had here): a purchase of one SKU.
package com.s.google.pay.util;

public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + mSku + ", payload:" + mDeveloperPayload + ")";
    }
}
