// Stand-in for Play Billing's QueryProductDetailsResult: the products a query found.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
    private final List<ProductDetails> mProductDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        mProductDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return mProductDetailsList;
    }
}
