// Stand-in for Google Play in-app billing (can't be had here): the purchases the account owns.
package com.s.google.pay.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    Inventory(List<Purchase> purchases) {
        for (Purchase p : purchases) {
            mPurchaseMap.put(p.getSku(), p);
        }
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    public void erasePurchase(String sku) {
        mPurchaseMap.remove(sku);
    }

    @Override
    public String toString() {
        return "Inventory" + mPurchaseMap.keySet();
    }
}
