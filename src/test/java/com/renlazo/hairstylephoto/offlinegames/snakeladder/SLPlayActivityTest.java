/*
 * Robolectric tests that start the snake-and-ladder match screen with the extras the setup screen
 * sends, then drive the shared FlowManager directly with dice events and watch tokens, dice
 * panels, dialogs and stored stats react. Each test starts one activity through start, which
 * remembers it so the @After hook can stop it before the next test. Pieces are read from the
 * current FlowManager state. A test can place a piece on any cell with at before rolling, so it
 * reaches a snake, a ladder or the last cell in one move. Animated moves are awaited with until
 * rather than by idling a fixed time.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder;

import static com.renlazo.hairstylephoto.offlinegames.ludo.LudoPlayActivityTest.find;
import static com.renlazo.hairstylephoto.offlinegames.ludo.LudoPlayActivityTest.stop;
import static com.renlazo.hairstylephoto.offlinegames.ludo.LudoPlayActivityTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.flow.FlowManager;
import app.util2.BoardPaths;
import app.util2.PrefsStore;
import dice.DiceView;
import game.ludo.player.IndexHolder;
import gameplay.SnakeLadderGame;
import piece.Piece;

@RunWith(RobolectricTestRunner.class)
public class SLPlayActivityTest {
    /**
     * Holds the running test's activity for leave(); it is static because start is static.
     */
    private static SLPlayActivity started;

    /** The intent SLVsCompActivity sends. */
    private static SLPlayActivity start(boolean passAndPlay) {
        Bundle args = new Bundle();
        // These are the same list and extra keys that SLVsCompActivityTest checks on the intent
        // that screen sends, so the match starts as it would from there.
        args.putSerializable("ARRAYLIST", new ArrayList<>(Arrays.asList(false, true, true, true)));
        // Only the second player name changes with the mode.
        Intent intent = new Intent().putExtra("passAndPlay", passAndPlay).putExtra("oneTokenOut", false)
                .putExtra("BUNDLE", args).putExtra("KeyColor", 1).putExtra("KeyColorSecond", 4)
                .putExtra("playerNames", new String[]{"Me", passAndPlay ? "Player2" : "Computer1", "", ""});
        return started = Robolectric.buildActivity(SLPlayActivity.class, intent).setup().get();
    }

    @After
    public void leave() throws InterruptedException {
        stop(started);
    }

    private static SnakeLadderGame game() {
        // The match state lives in the FlowManager singleton, so this is the game the activity
        // just built; the cast holds only while a snake-ladder match is the current state.
        return (SnakeLadderGame) FlowManager.getInstance().getState();
    }

    private static SLKey at(Piece piece, int cell) {
        SLKey key = piece.getKey();
        // Moving the path position alone leaves the drawn coordinates at the old cell, so they are
        // recomputed from the board layout, and the scale is set to the 1 that test one expects of
        // a token on the board.
        key.setCurrentPathPostion(cell);
        key.setXYPostionAccToPathPositon(BoardPaths.pieceLayout);
        key.setStartScale(1);
        return key;
    }

    private static void roll(int dice) {
        // Feeds a fixed dice value straight into the flow, bypassing the DiceView's own roll.
        FlowManager.getInstance().processEvent(new IndexHolder(dice));
    }

    private static DiceView die(SLPlayActivity activity, int panel) {
        // Panel 0 is the left panel; any other value is the right.
        return find(activity.findViewById(panel == 0 ? R.id.leftPanel : R.id.rightPanel), DiceView.class);
    }

    @Test
    public void aSixEntersTheTokenALadderLiftsItAndTheOtherPlayerRolls() throws Exception {
        SLPlayActivity activity = start(true);
        SLKey key = game().getPieces()[0].getKey();
        roll(6);
        // A 6 brings the token onto cell 0, and the same player keeps the turn, as the id "1"
        // below shows.
        assertTrue(until(() -> key.getCurrentPathPostion() == 0 && !key.isAnimating()));
        assertEquals(1f, key.getStartScale(), 0);
        assertEquals("1", game().getCurrentPlayer().getPlayerId());
        roll(1);
        // A 1 from cell 0 would land on cell 1, so ending on 37 shows the ladder lift; the turn
        // then passes to player "2".
        assertTrue(until(() -> key.getCurrentPathPostion() == 37 && !key.isAnimating()));
        assertEquals("2", game().getCurrentPlayer().getPlayerId());
        DiceView other = die(activity, 1);
        // In pass-and-play the second player rolls by hand, so only the right die becomes
        // rollable, and clicking it must give a face above 0.
        assertTrue(until(other::canRoll));
        assertFalse(die(activity, 0).canRoll());
        other.performClick();
        assertTrue(until(() -> other.getFace() > 0));
    }

    @Test
    public void aSnakeDropsTheTokenThenTheComputerRollsByItself() throws Exception {
        SLPlayActivity activity = start(false);
        // Cell 13 plus a roll of 3 is cell 16, so ending on 6 shows the snake drop.
        SLKey key = at(game().getPieces()[0], 13);
        roll(3);
        assertTrue(until(() -> key.getCurrentPathPostion() == 6 && !key.isAnimating()));
        // There is no click here: against the computer, the right die must roll by itself.
        assertTrue(until(() -> die(activity, 1).getFace() > 0));
    }

    @Test
    public void reachingTheLastCellWinsAndRanksTheOtherSecond() throws Exception {
        SLPlayActivity activity = start(false);
        // From 97 a roll of 2 reaches 99, the cell SnakeLadderRulesTest treats as the end.
        at(game().getPieces()[0], 97);
        roll(2);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result dialog ranks the human first and the computer second.
        assertEquals("Me", find(dialog.findViewById(R.id.rowOne), TextView.class).getText().toString());
        assertEquals("Computer1", find(dialog.findViewById(R.id.rowTwo), TextView.class).getText().toString());
        // Robolectric starts each test with empty preferences, so 1 means exactly one won match
        // and one played match were recorded.
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.matchWon));
        assertEquals(1L, PrefsStore.getPreference(activity, PrefsStore.matchPlayed));
        dialog.dismiss();
        // The main looper is idled before the check so that work queued by the dismissal has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarTogglesSoundAndMusicAndAsksBeforeLeaving() {
        SLPlayActivity activity = start(true);
        activity.findViewById(R.id.soundIcon).performClick();
        activity.findViewById(R.id.musicIcon).performClick();
        // After one click each, sound is stored as off and the music icon shows its off image.
        assertEquals(false, PrefsStore.getPreference(activity, PrefsStore.keySound));
        assertEquals(R.drawable.music_off, shadowOf(((ImageView) activity.findViewById(R.id.musicIcon)).getDrawable()).getCreatedFromResId());
        // Back does not leave at once; it shows the exit dialog, where cancel keeps the activity
        // and confirm finishes it.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelExitButton).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmExitButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
