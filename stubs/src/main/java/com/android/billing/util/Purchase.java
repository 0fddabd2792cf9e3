// Stand-in for the in-app billing helper's purchase record: only the SKU.
package com.android.billing.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
