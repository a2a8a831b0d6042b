/*
 * Drives the offline games hub under Robolectric and checks it through its views, stored
 * preferences, started intents, dialogs and the bound music service. startHub registers the music
 * service's binder before it builds the hub, so the hub's bind call reaches the same service
 * instance the music test inspects. Dialogs are read through latestDialog, which first drains the
 * main looper so pending main-thread work runs before the lookup. Preferences written through
 * PrefsStore by one activity are read by activities built later in the same test, which the
 * language, billing and music tests rely on.
 */
package com.renlazo.hairstylephoto.offlinegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.SupportUsActivity;
import com.renlazo.hairstylephoto.offlinegames.braintest.BrainTestPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.circlerun.CircleRunPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.maze.MazeMainActivity;
import com.renlazo.hairstylephoto.offlinegames.sokoban.SokobanLevelScreen;
import com.renlazo.hairstylephoto.offlinegames.thesurvivalgame.SurvivalPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.unlockthelock.PopLockPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.snakeladder.SLVsCompActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.util2.PrefsStore;
import billing.PlayBilling;

@RunWith(RobolectricTestRunner.class)
public class OfflineGameMainActivityTest {

    /**
     * The service instance whose player the music test polls; every hub built in a test binds to
     * its binder.
     */
    private BgMusicService music;
    /**
     * Kept so tests can move the hub through pause and resume.
     */
    private ActivityController<OfflineGameMainActivity> controller;
    private OfflineGameMainActivity hub;

    @Before
    public void startHub() {
        // The host's part: Android creates the bound music service and plays its file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // setupService runs the service's creation, so onBind hands out a binder from a created
        // service.
        music = Robolectric.setupService(BgMusicService.class);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric returns this binder for any bind to that component; it has to be registered
        // before setup() below, which runs the hub's start-up.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BgMusicService.class), music.onBind(null));
        // setup() moves the activity through create, start and resume.
        controller = Robolectric.buildActivity(OfflineGameMainActivity.class).setup();
        hub = controller.get();
    }

    /**
     * Idling first lets queued main-thread work, such as showing a dialog, finish before the
     * latest dialog is taken.
     */
    private Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartNamesThePlayerAndTheProfileDialogSavesNameAndAvatar() {
        // With no stored name, a first start shows "Player1".
        assertEquals("Player1", ((TextView) hub.findViewById(R.id.playerName)).getText().toString());

        hub.findViewById(R.id.profileView).performClick();
        Dialog profile = latestDialog();
        EditText name = profile.findViewById(R.id.UserName);
        // A name of only spaces counts as empty: OK shows the empty-name toast and leaves the
        // dialog open.
        name.setText("  ");
        profile.findViewById(R.id.btnOK).performClick();
        assertEquals(hub.getString(R.string.emptyNameMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isShowing());

        name.setText("Ann");
        // Choosing the image12 avatar is stored as 6 under keyGuestProfileImage.
        profile.findViewById(R.id.image12).performClick();
        profile.findViewById(R.id.btnOK).performClick();
        assertFalse(profile.isShowing());
        assertEquals("Ann", PrefsStore.getPreference(hub, PrefsStore.playerName));
        assertEquals(6, PrefsStore.getPreference(hub, PrefsStore.keyGuestProfileImage));
        // The hub's name label is updated by queued work, so the looper is idled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann", ((TextView) hub.findViewById(R.id.playerName)).getText().toString());
    }

    @Test
    public void profileDialogShowsTheStatsOfAnExistingProfile() {
        // With 7 wins out of 9 matches, 7/9 is 0.777…, and the dialog shows "77%", so the
        // percentage is cut off rather than rounded to 78.
        PrefsStore.putPreference(hub, PrefsStore.matchPlayed, 9L);
        PrefsStore.putPreference(hub, PrefsStore.matchWon, 7L);
        hub.findViewById(R.id.profileView).performClick();
        Dialog profile = latestDialog();
        assertEquals("77%", ((TextView) profile.findViewById(R.id.textViewStats)).getText().toString());
        assertEquals("7", ((TextView) profile.findViewById(R.id.textViewWins)).getText().toString());
        // Every one of these five stat views must be on screen for a profile that has stats.
        for (int stat : new int[]{R.id.textViewGold, R.id.textViewWins, R.id.textViewGamePlayed,
                R.id.textViewKnock, R.id.textViewStats}) {
            assertTrue(profile.findViewById(stat).isShown());
        }
    }

    @Test
    public void gameModeButtonsOpenTheSetupScreens() {
        // Each game button opens a game-mode dialog, and the mode chosen there starts the setup
        // screen with a passAndPlay extra.
        hub.findViewById(R.id.startGamePlay).performClick();
        latestDialog().findViewById(R.id.layoutPassAndPlay).performClick();
        Intent ludo = shadowOf(hub).getNextStartedActivity();
        assertEquals(new ComponentName(hub, VsCompActivity.class), ludo.getComponent());
        assertTrue(ludo.getBooleanExtra("passAndPlay", false));

        hub.findViewById(R.id.snakeLadderGame).performClick();
        latestDialog().findViewById(R.id.layoutVsComp).performClick();
        Intent snakes = shadowOf(hub).getNextStartedActivity();
        assertEquals(new ComponentName(hub, SLVsCompActivity.class), snakes.getComponent());
        // A default of true is passed here, so the extra must be present and false for a
        // vs-computer start.
        assertFalse(snakes.getBooleanExtra("passAndPlay", true));
    }

    @Test
    public void eachGameButtonStartsItsGameOnceUntilTheHubResumes() {
        // Each row pairs a game tile id with the activity that tile must start.
        Object[][] games = {{R.id.brainTestGame, BrainTestPlayScreenActivity.class},
                {R.id.circleRunGame, CircleRunPlayScreenActivity.class}, {R.id.mazeGame, MazeMainActivity.class},
                {R.id.popLockGame, PopLockPlayScreenActivity.class}, {R.id.sokobanGame, SokobanLevelScreen.class},
                {R.id.survivalGame, SurvivalPlayScreenActivity.class}};
        for (Object[] game : games) {
            View tile = hub.findViewById((Integer) game[0]);
            // A second quick click must not start a second activity, so the next started intent
            // after the first is null.
            tile.performClick();
            tile.performClick();
            assertEquals(new ComponentName(hub, (Class<?>) game[1]), shadowOf(hub).getNextStartedActivity().getComponent());
            assertEquals(null, shadowOf(hub).getNextStartedActivity());
            // Pausing and resuming the hub makes the tiles clickable again for the next row.
            controller.pause().resume();
        }
    }

    @Test
    public void settingsAreSavedAndOpenLanguageShareRateAndSupport() {
        // The click handler is called directly with a null view.
        hub.showSettings(null);
        Dialog settings = latestDialog();
        ((CheckBox) settings.findViewById(R.id.checkSound)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.checkVibrate)).setChecked(false);
        // Unticking a box saves it at once, without any confirm button.
        assertFalse((Boolean) PrefsStore.getPreference(hub, PrefsStore.keySound));
        assertFalse((Boolean) PrefsStore.getPreference(hub, PrefsStore.keyVibrate));

        settings.findViewById(R.id.settingShare).performClick();
        // Share goes through a chooser, rate opens a store details address and support opens a
        // search address.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(hub).getNextStartedActivity().getAction());
        settings.findViewById(R.id.settingRate).performClick();
        assertTrue(shadowOf(hub).getNextStartedActivity().getDataString().contains("details?id="));
        settings.findViewById(R.id.settingSupport).performClick();
        assertTrue(shadowOf(hub).getNextStartedActivity().getDataString().contains("search?q="));

        settings.findViewById(R.id.settingsLanguage).performClick();
        // Language opens a new dialog rather than changing the settings one.
        assertNotSame(settings, latestDialog());
    }

    @Test
    public void languageChoiceIsStoredAndTheHubComesBackInIt() {
        hub.showSettings(null);
        latestDialog().findViewById(R.id.settingsLanguage).performClick();
        latestDialog().findViewById(R.id.viewLangBNF).performClick();
        // The language row viewLangBNF stores both a language and a country.
        assertEquals("bn", PrefsStore.getPreference(hub, PrefsStore.keyLanguage));
        assertEquals("IN", PrefsStore.getPreference(hub, PrefsStore.keyCountry));

        // A newly built hub reads the stored locale and applies it to its own resources.
        OfflineGameMainActivity again = Robolectric.buildActivity(OfflineGameMainActivity.class).setup().get();
        assertEquals("bn", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("IN", again.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    @Test
    public void removeAdsOpensTheStoreAndABoughtProductHidesTheBanner() throws Exception {
        hub.removeAds(null);
        assertEquals(new ComponentName(hub, SupportUsActivity.class),
                shadowOf(hub).getNextStartedActivity().getComponent());

        // Reset in finally so later tests see the product as not bought, even if an assertion
        // fails.
        PlayBilling.setPurchasedForTest("remove_ads_meal", true);
        try {
            OfflineGameMainActivity paid = Robolectric.buildActivity(OfflineGameMainActivity.class).setup().get();
            // The purchase result arrives asynchronously, so this polls up to 100 times every 20
            // ms (about 2 s), idling the looper so that callbacks posted to the main thread run.
            for (int i = 0; i < 100 && !PrefsStore.isConnected(paid); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(PrefsStore.isConnected(paid));
            // A bought remove-ads product hides the layout that holds the banner.
            assertEquals(View.GONE, ((View) paid.findViewById(R.id.bannerLayout).getParent()).getVisibility());
        } finally {
            PlayBilling.setPurchasedForTest("remove_ads_meal", false);
        }
    }

    @Test
    public void backShowsTheExitDialog() {
        // Continue closes the exit dialog and leaves the hub running; a second back press followed
        // by exit finishes it.
        hub.onBackPressed();
        Dialog exit = latestDialog();
        exit.findViewById(R.id.btnContinue).performClick();
        assertFalse(exit.isShowing());
        assertFalse(hub.isFinishing());

        hub.onBackPressed();
        latestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void musicPlaysWhileTheHubIsInFrontAndMusicIsOn() throws Exception {
        // A hub with its own controller, so this test can pause and resume it while the service
        // shared with startHub plays.
        ActivityController<OfflineGameMainActivity> front =
                Robolectric.buildActivity(OfflineGameMainActivity.class).setup();
        // The player is created and started asynchronously, so this polls for up to about 2 s.
        for (int i = 0; i < 100 && (music.player == null || !music.player.isPlaying()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(music.player.isPlaying());

        // The music stops as soon as the hub is no longer in front.
        front.pause();
        assertFalse(music.player.isPlaying());

        // With music turned off in preferences, resuming must not start the player again.
        PrefsStore.putPreference(hub, PrefsStore.keyMusic, false);
        front.resume();
        assertFalse(music.player.isPlaying());
    }
}
