// Stands in for Google Play Billing; answers unpaid.
package billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class PlayBilling {
    private static final HashMap<String, Boolean> testPurchases = new HashMap<>();

    /** Product id to bought; empty unless a test set a product. */
    public static synchronized HashMap<String, Boolean> queryPurchases(Context context) {
        return new HashMap<>(testPurchases);
    }

    /** Whether the product is bought: false unless a test set it. */
    public static synchronized boolean purchase(Activity activity, String productId) {
        return testPurchases.getOrDefault(productId, false);
    }

    /** Only tests call this. */
    public static synchronized void setPurchasedForTest(String productId, boolean bought) {
        testPurchases.put(productId, bought);
    }
}
