/*
 * Describes the product a Google payment should buy: its SKU and its product type.
 */
package com.s.google;

public class HTGooglePayInfo {

    public String sku;
    public int type; // 0 一次性商品, 其他为订阅.
}
