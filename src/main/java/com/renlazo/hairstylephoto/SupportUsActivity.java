package com.renlazo.hairstylephoto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import billing.PlayBilling;
import storage.Connectivity;

/**
 * The remove-ads store: each button buys one remove_ads_* product (its tag); a bought product
 * sets its remove_ad_* flag, which turns the ads off.
 */
public class SupportUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);
    }

    public void buy(View view) {
        String productId = (String) view.getTag();
        if (PlayBilling.purchase(this, productId)) {
            Connectivity.setPurchase(this, productId.replace("remove_ads_", "remove_ad_"), true);
            finish();
        } else {
            Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
        }
    }
}
