package com.renlazo.hairstylephoto;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import billing.PlayBilling;

/**
 * Billing host of the offline-games screens. initBilling asks Play Billing for the products this
 * user owns and hands each to the hooks on the main thread; it may be called from any thread.
 */
public abstract class BaseActivity extends Activity {

    protected void initBilling() {
        final HashMap<String, Boolean> purchases = PlayBilling.queryPurchases(this);
        runOnUiThread(() -> {
            onPurchasesLoaded(purchases);
            for (Map.Entry<String, Boolean> purchase : purchases.entrySet()) {
                if (purchase.getValue()) {
                    onPurchaseCompleted(purchase.getKey());
                } else {
                    onPurchaseRevoked(purchase.getKey());
                }
            }
        });
    }

    protected abstract void onPurchasesLoaded(HashMap purchases);

    protected abstract void onPurchaseCompleted(String productId);

    public abstract void onPurchaseRevoked(String productId);
}
