/*
 * Checks under Robolectric that each home-screen button starts the expected activity, and for four
 * of them passes the expected string extra. The single test calls assertOpens once per button.
 * assertOpens goes through click, which builds a new home activity, clicks the button and reads
 * the next started intent from the activity's shadow. It then compares that intent's class name
 * with the package prefix joined to the screen suffix.
 */
package com.renlazo.hairstylephoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HairStyleHomeActivityTest {

    private Intent click(int buttonId) {
        // Building a new activity for every click means each read of the next started intent sees
        // only this button's launch.
        HairStyleHomeActivity home = Robolectric.buildActivity(HairStyleHomeActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertOpens(int buttonId, String screen, String extra, String value) {
        Intent intent = click(buttonId);
        assertEquals("com.renlazo.hairstylephoto." + screen, intent.getComponent().getClassName());
        // A null extra name skips the extra check, as for the collection and games buttons, which
        // are matched by class name only.
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
    }

    @Test
    public void eachButtonOpensItsScreenWithItsExtras() {
        assertOpens(R.id.homeHairCamera, "hairnew.CreateTextActivity", "HsPickup", "HsCamera");
        assertOpens(R.id.homeHairGallery, "hairnew.CreateTextActivity", "HsPickup", "HsGallery");
        assertOpens(R.id.homeGridCollage, "old.photocollage.EditCollageActivity", "collageType", "predefinedCollage");
        assertOpens(R.id.homeFreeCollage, "old.photocollage.EditCollageActivity", "collageType", "mannualCollage");
        assertOpens(R.id.homeCollection, "hairnew.MyCollectionNewActivity", null, null);
        assertOpens(R.id.homeGames, "offlinegames.OfflineGameMainActivity", null, null);
    }
}
