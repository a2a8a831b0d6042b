/*
 * Checks the pizza purchase on SupportUsActivity in two steps. While billing reports the product
 * unpaid, the click toasts purchase_not_completed and leaves PrefsStore.isConnected false. After
 * PlayBilling.setPurchasedForTest marks "remove_ads_pizza" as bought, the same click sets that
 * flag and finishes the activity.
 */
package com.renlazo.hairstylephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util2.PrefsStore;
import billing.PlayBilling;

@RunWith(RobolectricTestRunner.class)
public class SupportUsActivityTest {

    @Test
    public void unpaidBuyLeavesTheAdsOnAndABoughtProductTurnsThemOff() {
        SupportUsActivity store = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        store.findViewById(R.id.buyPizza).performClick();
        assertEquals(store.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.isConnected(store));

        // The finally block puts the product back to unpaid even when an assertion fails, so tests
        // run later still start from an unpaid state.
        PlayBilling.setPurchasedForTest("remove_ads_pizza", true);
        try {
            store.findViewById(R.id.buyPizza).performClick();
            assertTrue(PrefsStore.isConnected(store));
            assertTrue(store.isFinishing());
        } finally {
            PlayBilling.setPurchasedForTest("remove_ads_pizza", false);
        }
    }
}
