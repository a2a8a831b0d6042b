/*
 * Robolectric tests for the snake-and-ladder setup screen: the colour rule in pass-and-play, the
 * locked one-token-out option against the computer, and the extras of the intent that starts
 * SLPlayActivity. Each test opens the screen with only the passAndPlay extra. It then calls
 * startLudoVsCompGame directly instead of through its button and reads the started intent from the
 * activity's shadow.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.VsCompActivityTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SLVsCompActivityTest {

    @Before
    public void musicServiceAndName() {
        // Shared setup from VsCompActivityTest, run before each test so that the screen can open.
        VsCompActivityTest.bindMusicAndName();
    }

    private static SLVsCompActivity open(boolean passAndPlay) {
        return Robolectric.buildActivity(SLVsCompActivity.class, new Intent().putExtra("passAndPlay", passAndPlay)).setup().get();
    }

    @Test
    public void passAndPlayKeepsTheTwoColoursApartAndSendsThem() {
        SLVsCompActivity setup = open(true);
        // Picking colour four for the first player shows the same-colour toast and leaves the
        // second group on its first button; the first choice still sticks, as KeyColor 4 below
        // shows.
        setup.findViewById(R.id.firstColorFour).performClick();
        assertEquals("Can not choose same color for both players.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.secondColorOne, ((RadioGroup) setup.findViewById(R.id.secondColorGroup)).getCheckedRadioButtonId());
        setup.findViewById(R.id.secondColorThree).performClick();
        setup.startLudoVsCompGame(null);
        Intent game = shadowOf(setup).getNextStartedActivity();
        assertEquals(SLPlayActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("passAndPlay", false));
        assertEquals(4, game.getIntExtra("KeyColor", 0));
        assertEquals(3, game.getIntExtra("KeyColorSecond", 0));
        // In pass-and-play every seat after "Me" gets a numbered player name.
        assertArrayEquals(new String[]{"Me", "Player2", "Player3", "Player4"}, game.getStringArrayExtra("playerNames"));
    }

    @Test
    public void againstTheComputerOneTokenOutStaysLockedWhileUnpaid() {
        SLVsCompActivity setup = open(false);
        assertEquals(View.GONE, setup.findViewById(R.id.passAndPlayPanel).getVisibility());
        CheckBox oneTokenOut = setup.findViewById(R.id.oneTokenOutCheckBox);
        // Without the reward, the box refuses to tick and opens the reward dialog instead; no ad
        // loads here, so watching gives the not-ready toast.
        oneTokenOut.performClick();
        assertFalse(oneTokenOut.isChecked());
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.watchAdButton).performClick();
        assertEquals(setup.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        reward.findViewById(R.id.closeButton).performClick();
        setup.startLudoVsCompGame(null);
        Intent game = shadowOf(setup).getNextStartedActivity();
        // Defaults of true would make these assertions fail if the extra were missing, so they
        // prove it was sent as false.
        assertFalse(game.getBooleanExtra("passAndPlay", true));
        assertFalse(game.getBooleanExtra("oneTokenOut", true));
        assertEquals(Arrays.asList(false, true, true, true), game.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST"));
        // Against the computer, the second seat is named Computer1.
        assertEquals("Computer1", game.getStringArrayExtra("playerNames")[1]);
        setup.back(null);
        assertTrue(setup.isFinishing());
    }
}
