package com.renlazo.hairstylephoto.offlinegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.ludo.LudoPlayActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class VsCompActivityTest {

    @Before
    public void musicServiceAndName() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BgMusicService.class), new BgMusicService().onBind(null));
        PrefsStore.putPreference(app, PrefsStore.playerName, "Me");
    }

    /** The hub's game-mode dialog starts this screen with "passAndPlay". */
    private static VsCompActivity open(boolean passAndPlay) {
        return Robolectric.buildActivity(VsCompActivity.class, new Intent().putExtra("passAndPlay", passAndPlay)).setup().get();
    }

    @Test
    public void againstTheComputerStartSendsCountColourAndComputerSeats() {
        VsCompActivity setup = open(false);
        assertEquals(View.GONE, setup.findViewById(R.id.pass_and_play_layout).getVisibility());
        setup.findViewById(R.id.two_players_radio).performClick();
        setup.findViewById(R.id.color_three_radio).performClick();
        setup.startLudoVsCompGame(null);
        Intent game = shadowOf(setup).getNextStartedActivity();
        assertEquals(LudoPlayActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("players", 0));
        assertEquals(3, game.getIntExtra("KeyColor", 0));
        assertFalse(game.getBooleanExtra("passAndPlay", true));
        assertFalse(game.getBooleanExtra("oneTokenOut", true));
        assertEquals(Arrays.asList(false, true, true, true), game.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST"));
        assertArrayEquals(new String[]{"Me", "Computer1", "Computer2", "Computer3"}, game.getStringArrayExtra("playerNames"));
        setup.back(null);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void passAndPlaySendsNamesAndComputerBoxesAndKeepsTwoHumans() {
        VsCompActivity setup = open(true);
        assertEquals(View.GONE, setup.findViewById(R.id.computer_options_layout).getVisibility());
        EditText one = setup.findViewById(R.id.player_one_name);
        assertEquals("Me", one.getText().toString());
        setup.findViewById(R.id.three_players_radio).performClick();
        assertEquals(View.GONE, setup.findViewById(R.id.player_four_layout).getVisibility());
        ((EditText) setup.findViewById(R.id.player_two_name)).setText("Ann");
        ((EditText) setup.findViewById(R.id.player_three_name)).setText("Bob");
        setup.findViewById(R.id.bot_two_checkbox).performClick();
        // With one of three seats a computer, the two humans' boxes can no longer be ticked.
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.bot_one_checkbox).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.bot_two_checkbox).getVisibility());
        setup.startLudoVsCompGame(null);
        Intent game = shadowOf(setup).getNextStartedActivity();
        assertEquals(3, game.getIntExtra("players", 0));
        assertTrue(game.getBooleanExtra("passAndPlay", false));
        assertEquals(Arrays.asList(false, true, false, false), game.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST"));
        assertArrayEquals(new String[]{"Me", "Ann", "Bob", ""}, game.getStringArrayExtra("playerNames"));

        // The bot help shows once, half a second after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(false, PrefsStore.getPreference(setup, PrefsStore.botHelp));
    }

    @Test
    public void oneTokenOutStaysLockedBehindTheRewardedAdWhileUnpaid() {
        VsCompActivity setup = open(false);
        CheckBox oneTokenOut = setup.findViewById(R.id.one_token_out_checkbox);
        oneTokenOut.performClick();
        assertFalse(oneTokenOut.isChecked());
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.watch_ad_button).performClick();
        assertEquals(setup.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertTrue(reward.isShowing());
        reward.findViewById(R.id.dialog_close).performClick();
        setup.startLudoVsCompGame(null);
        assertFalse(shadowOf(setup).getNextStartedActivity().getBooleanExtra("oneTokenOut", true));
    }
}
