package com.renlazo.hairstylephoto.offlinegames.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.SupportUsActivity;
import com.renlazo.hairstylephoto.offlinegames.views.ProfileImageView;
import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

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

    /** The intent VsCompActivity sends for a game against the computer. */
    static LudoPlayActivity start(int players, boolean passAndPlay, Boolean... bots) {
        Bundle args = new Bundle();
        args.putSerializable("ARRAYLIST", new ArrayList<>(Arrays.asList(bots)));
        Intent intent = new Intent().putExtra("players", players).putExtra("passAndPlay", passAndPlay)
                .putExtra("oneTokenOut", false).putExtra("BUNDLE", args).putExtra("KeyColor", 1)
                .putExtra("playerNames", new String[]{"Me", "Computer1", "Computer2", "Computer3"});
        return Robolectric.buildActivity(LudoPlayActivity.class, intent).setup().get();
    }

    /** Lets the screen's Timer threads, animations and dice timers run for ms. */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the screen until the condition holds, at most 5 s. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int t = 0; t < 5000 && !condition.getAsBoolean(); t += 20) {
            run(20);
        }
        return condition.getAsBoolean();
    }

    static LudoGame game() {
        return (LudoGame) FlowManager.getInstance().getState();
    }

    /** The die in a player panel (0..3 = bottom left, top left, top right, bottom right). */
    static DiceView die(LudoPlayActivity activity, int panel) {
        return find(activity.findViewById(new int[]{R.id.playerPanel1, R.id.playerPanel2, R.id.playerPanel3, R.id.playerPanel4}[panel]), DiceView.class);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aSixLetsTheTappedTokenLeaveTheYardAndTheDieRollsAgainOnTap() throws Exception {
        LudoPlayActivity activity = start(2, false, false, true, true, true);
        LudoPlayer me = game().getPlayers()[0];
        FlowManager.getInstance().processEvent(new IndexHolder(6));
        assertTrue(me.isActive());
        BoardView board = find(activity.findViewById(R.id.boardContainer), BoardView.class);
        LudoKey key = me.getKeys()[2];
        float cell = board.getCellWidth();
        float top = (board.getHeight() - board.getWidth()) / 2f;
        board.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                key.getHomePositionX() * cell + 1, key.getHomePositionY() * cell + top + 1, 0));
        assertTrue(until(() -> key.getCurrentPathPostion() == 0 && !key.isAnimating()));
        assertEquals(me, game().getCurrentPlayer());

        DiceView die = die(activity, 0);
        assertTrue(die.canRoll());
        assertFalse(die(activity, 2).canRoll());
        die.performClick();
        assertFalse(die.canRoll());
        assertTrue(until(() -> die.getFace() > 0));
    }

    @Test
    public void theOnlyMovableTokenMovesByItselfThenTheComputerRollsItsDie() throws Exception {
        LudoPlayActivity activity = start(2, false, false, true, true, true);
        LudoKey key = game().getPlayers()[0].getKeys()[0];
        key.setCurrentPathPostion(0);
        FlowManager.getInstance().processEvent(new IndexHolder(3));
        assertTrue(until(() -> die(activity, 2).getFace() > 0));
        assertEquals(3, key.getCurrentPathPostion());
    }

    static LudoKey at(LudoPlayer p, int key, int pos) {
        LudoKey k = p.getKeys()[key];
        k.setCurrentPathPostion(pos);
        k.setXYPostionAccToPathPositon(UiUtils.getPlayerLayout(p));
        return k;
    }

    @Test
    public void aCapturedTokenWalksBackToItsYardAndTheCaptureIsCounted() throws Exception {
        LudoPlayActivity activity = start(2, false, false, true, true, true);
        LudoPlayer me = game().getPlayers()[0];
        LudoKey victim = at(game().getPlayers()[1], 0, 31);
        at(me, 0, 0);
        FlowManager.getInstance().processEvent(new IndexHolder(5));
        assertTrue(until(() -> victim.getCurrentPathPostion() == -1 && die(activity, 0).canRoll()));
        assertEquals(5, me.getKeys()[0].getCurrentPathPostion());
        assertEquals(-1, victim.getCurrentPathPostion());
        assertFalse(victim.isResetToStart());
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.keyCapture));
        assertEquals(me, game().getCurrentPlayer());
        assertTrue(die(activity, 0).canRoll());
    }

    @Test
    public void bringingTheLastTokenHomeWinsAndShowsTheRanking() throws Exception {
        LudoPlayActivity activity = start(2, false, false, true, true, true);
        LudoPlayer me = game().getPlayers()[0];
        for (int k = 0; k < 3; k++) at(me, k, 56);
        at(me, 3, 55);
        FlowManager.getInstance().processEvent(new IndexHolder(1));
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup first = dialog.findViewById(R.id.firstPlaceLayout);
        ViewGroup second = dialog.findViewById(R.id.secondPlaceLayout);
        assertEquals("Me", find(first, TextView.class).getText().toString());
        assertEquals("Computer1", find(second, TextView.class).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.secondPlaceMedal).getVisibility());
        // The computer's row shows the avatar of its own panel, the top right one.
        assertEquals(find(activity.findViewById(R.id.playerPanel3), ProfileImageView.class).getProfileId(),
                find(second, ProfileImageView.class).getProfileId());
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.matchWon));
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.matchPlayed));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarTogglesSoundAndMusicShowsHelpDiceStoreAndAsksBeforeLeaving() {
        LudoPlayActivity activity = start(4, true, false, false, false, false);
        activity.findViewById(R.id.soundButton).performClick();
        activity.findViewById(R.id.musicButton).performClick();
        assertEquals(false, PrefsStore.getPreference(activity, PrefsStore.keySound));
        assertEquals(false, PrefsStore.getPreference(activity, PrefsStore.keyMusic));
        assertEquals(R.drawable.sound_off, shadowOf(((ImageView) activity.findViewById(R.id.soundButton)).getDrawable()).getCreatedFromResId());

        activity.showHelpDialog(null);
        Dialog help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.helpNextButton).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.helpImageLayout).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.helpTextLayout).getVisibility());

        activity.showDiceStoreDialog(null);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.diceGrid);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.diceImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.unlockButton) != null);
        assertEquals(0, PrefsStore.getPreference(activity, PrefsStore.keySelectedDice));

        activity.removeAds(null);
        assertEquals(SupportUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exitCancelButton).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitConfirmButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
