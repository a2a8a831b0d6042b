/*
 * Robolectric tests of the Ludo play screen. The screen is launched with the intent extras its
 * caller sends, and dice rolls are pushed as IndexHolder events straight into the FlowManager
 * singleton, whose state is the LudoGame. The screen's Timer threads run in real time, so waits
 * sleep and idle the main looper together. After each test, the screen is finished and pending
 * timers are given time to lapse. The static helpers are shared with other test classes;
 * LudoRulesTest, for example, places keys with at.
 */
package com.renlazo.hairstylephoto.offlinegames.ludo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.SupportUsActivity;
import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;
import com.renlazo.hairstylephoto.offlinegames.views.ProfileImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.flow.FlowManager;
import app.ludo.board.BoardView;
import app.util2.PrefsStore;
import app.util2.UiUtils;
import dice.DiceView;
import game.ludo.player.IndexHolder;
import game.ludo.player.LudoGame;
import game.ludo.player.LudoPlayer;

@RunWith(RobolectricTestRunner.class)
public class LudoPlayActivityTest {
    private static Activity started;

    /** Stops the screen and lets its pending Timer tasks lapse, so none reaches the next test's game. */
    public static void stop(Activity activity) throws InterruptedException {
        activity.finish();
        // Any Timer task scheduled more than 1.1 s ahead would still be pending when the next test
        // begins.
        Thread.sleep(1100);
    }

    @After
    public void leave() throws InterruptedException {
        stop(started);
    }

    /** The intent VsCompActivity sends; bots are the seats' computer flags. */
    static LudoPlayActivity start(int players, boolean passAndPlay, Boolean... bots) {
        Bundle args = new Bundle();
        // The computer flags travel as an ArrayList under "ARRAYLIST" inside a Bundle stored under
        // "BUNDLE". All four names are sent whatever the player count, and setup() carries the
        // screen through create, start and resume.
        args.putSerializable("ARRAYLIST", new ArrayList<>(Arrays.asList(bots)));
        return (LudoPlayActivity) (started = Robolectric.buildActivity(LudoPlayActivity.class, new Intent().putExtra("players", players)
                .putExtra("passAndPlay", passAndPlay).putExtra("BUNDLE", args).putExtra("KeyColor", 1)
                .putExtra("playerNames", new String[]{"Me", "Computer1", "Computer2", "Computer3"})).setup().get());
    }

    /** Runs the screen (its Timer threads in real time, the rest on the looper) until the condition holds, at most 5 s. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // There are at most 250 slices of 20 ms each. Every slice sleeps in real time for the
        // Timer threads and advances the looper clock by the same 20 ms, so both clocks stay in
        // step.
        for (int t = 0; t < 5000 && !condition.getAsBoolean(); t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The last check is returned rather than asserted, so each caller asserts it with its own
        // context.
        return condition.getAsBoolean();
    }

    public static <T> T find(View view, Class<T> type) {
        // The search is depth first and checks the view itself before its children, so the first
        // match in layout order wins. It returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group, so a leaf is never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static LudoGame game() {
        // This only holds while the FlowManager state is a LudoGame, which means after start or
        // setState.
        return (LudoGame) FlowManager.getInstance().getState();
    }

    /** The die of panel 0..3: bottom left, top left, top right, bottom right. */
    static DiceView die(LudoPlayActivity activity, int panel) {
        return find(activity.findViewById(new int[]{R.id.playerPanel1, R.id.playerPanel2, R.id.playerPanel3, R.id.playerPanel4}[panel]), DiceView.class);
    }

    static LudoKey at(LudoPlayer p, int key, int pos) {
        LudoKey k = p.getKeys()[key];
        // After the path position is set, the key's XY is recomputed from its owner's layout, so
        // drawing and touch hit tests both see the new square.
        k.setCurrentPathPostion(pos);
        k.setXYPostionAccToPathPositon(UiUtils.getPlayerLayout(p));
        return k;
    }

    @Test
    public void aSixLetsTheTappedTokenLeaveTheYardTheOnlyMovableTokenMovesByItselfThenTheComputerRolls() throws Exception {
        // Two players, no pass-and-play. Seat 0 is human and the other three flags mark computers.
        LudoPlayActivity activity = start(2, false, false, true, true, true);
        FlowManager.getInstance().processEvent(new IndexHolder(6));
        BoardView board = find(activity.findViewById(R.id.boardContainer), BoardView.class);
        LudoKey key = game().getPlayers()[0].getKeys()[2];
        // The board is a square centred vertically in a taller view, so top is half the extra
        // height. The tap lands 1 px inside the key's home cell.
        float cell = board.getCellWidth(), top = (board.getHeight() - board.getWidth()) / 2f;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                key.getHomePositionX() * cell + 1, key.getHomePositionY() * cell + top + 1, 0));
        // Waiting only for path position 0 is not enough; the walk animation must also have
        // finished.
        assertTrue(until(() -> key.getCurrentPathPostion() == 0 && !key.isAnimating()));
        // After the six, the turn stays with colour "1", the human.
        assertEquals("1", game().getCurrentPlayer().getPlayerColor());
        die(activity, 2).performClick();
        // Tapping the top right computer die during the human's turn leaves its face at 0.
        assertEquals(0, die(activity, 2).getFace());
        FlowManager.getInstance().processEvent(new IndexHolder(3));
        assertTrue(until(() -> die(activity, 2).getFace() > 0));
        // The 3 moved the only token outside the yard from 0 to 3 with no tap. The top right die
        // then showed a face, so the computer rolled.
        assertEquals(3, key.getCurrentPathPostion());
    }

    @Test
    public void aCapturedTokenWalksBackToItsYardTheCaptureIsCountedAndTheTurnStays() throws Exception {
        LudoPlayActivity activity = start(2, false, false, true, true, true);
        // Square 31 is 5 steps past player 0's start, so player 0's roll of 5 lands on the victim.
        LudoKey victim = at(game().getPlayers()[1], 0, 31);
        at(game().getPlayers()[0], 0, 0);
        FlowManager.getInstance().processEvent(new IndexHolder(5));
        // The wait ends when the victim is back at -1 and die 0 can roll again, meaning the
        // capturer keeps the turn.
        assertTrue(until(() -> victim.getCurrentPathPostion() == -1 && die(activity, 0).canRoll()));
        assertFalse(victim.isResetToStart());
        // One capture is recorded in the stored preferences.
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.keyCapture));
        assertEquals("1", game().getCurrentPlayer().getPlayerColor());
    }

    @Test
    public void bringingTheLastTokenHomeWinsAndShowsTheRanking() throws Exception {
        LudoPlayActivity activity = start(2, false, false, true, true, true);
        // Keys 0 to 2 are already at 56 and key 3 is at 55, so a roll of 1 brings the last token
        // home.
        for (int k = 0; k < 4; k++) at(game().getPlayers()[0], k, k < 3 ? 56 : 55);
        FlowManager.getInstance().processEvent(new IndexHolder(1));
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup second = dialog.findViewById(R.id.secondPlaceLayout);
        assertEquals("Me", find(dialog.findViewById(R.id.firstPlaceLayout), TextView.class).getText().toString());
        assertEquals("Computer1", find(second, TextView.class).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.secondPlaceMedal).getVisibility());
        // The computer's row shows the avatar of its own (top right) panel.
        assertEquals(find(activity.findViewById(R.id.playerPanel3), ProfileImageView.class).getProfileId(),
                find(second, ProfileImageView.class).getProfileId());
        // The win and the match played are each counted once.
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.matchWon));
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.matchPlayed));
        dialog.dismiss();
        // Idling the looper after the dismiss lets the screen finish itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheDieRollsItAndTheToolbarTogglesSoundAndMusicShowsHelpAndDiceStoreAndAsksBeforeLeaving() throws Exception {
        // Four seats, all human, pass-and-play.
        LudoPlayActivity activity = start(4, true, false, false, false, false);
        DiceView die = die(activity, 0);
        die.performClick();
        // The roll starts at once but the face shows only after the timers run, so canRoll is
        // false straight after the click.
        assertFalse(die.canRoll());
        assertTrue(until(() -> die.getFace() > 0));
        activity.findViewById(R.id.soundButton).performClick();
        activity.findViewById(R.id.musicButton).performClick();
        // One click on each toggle stores false, and the sound button switches to its off
        // drawable.
        assertEquals(false, PrefsStore.getPreference(activity, PrefsStore.keySound));
        assertEquals(false, PrefsStore.getPreference(activity, PrefsStore.keyMusic));
        assertEquals(R.drawable.sound_off, shadowOf(((ImageView) activity.findViewById(R.id.soundButton)).getDrawable()).getCreatedFromResId());

        activity.showHelpDialog(null);
        Dialog help = ShadowDialog.getLatestDialog();
        // Next switches the help from the text page to the image page.
        help.findViewById(R.id.helpNextButton).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.helpImageLayout).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.helpTextLayout).getVisibility());

        activity.showDiceStoreDialog(null);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.diceGrid);
        // The view for item 1 is built with no view to recycle. Tapping its image shows an unlock
        // button and leaves the selected dice at 0.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.diceImage).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.unlockButton));
        assertEquals(0, PrefsStore.getPreference(activity, PrefsStore.keySelectedDice));

        activity.removeAds(null);
        // removeAds opens SupportUsActivity.
        assertEquals(SupportUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        // Cancel on the exit dialog keeps the screen open; the second back press and confirm
        // finish it.
        ShadowDialog.getLatestDialog().findViewById(R.id.exitCancelButton).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitConfirmButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
