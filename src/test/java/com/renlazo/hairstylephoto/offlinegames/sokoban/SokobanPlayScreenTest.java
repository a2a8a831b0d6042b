/*
 * Robolectric tests for the Sokoban play screen, covering moves by buttons and swipes, refused
 * pushes, the undo limit, the win, pause and help dialogs, replays of stored solutions, and the
 * timer. Each test sets a SokobanGame as the GameManager's current level and then builds the
 * screen, as the level list does; wins come back through screen listeners. Moves animate, so after
 * each one the main looper's clock is advanced, usually by 400 ms. Every built screen is kept so
 * tearDown can destroy it. setUp clears the static undo history and reloads the level file,
 * because one test swaps the levels out.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game3.ImageUtils;
import app.game3.LevelChoice;
import app.game3.LevelLoader;
import app.game3.MoveAction;
import app.game3.SokobanGame;
import events.GameManager;
import listener.ScreenListener;

@RunWith(RobolectricTestRunner.class)
public class SokobanPlayScreenTest {

    private Application app;
    /**
     * Every controller built by play, destroyed in tearDown.
     */
    private final List<ActivityController<SokobanPlayScreen>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BgMusicService.class),
                Robolectric.buildService(BgMusicService.class).get().onBind(null));
        // The help overlay has been seen once already, except in the test about it.
        app.getSharedPreferences("helpPreference", 0).edit().putInt("helpCounter", 1).commit();
        // The undo history is static, so without this, moves from a previous test could be undone
        // here.
        SokobanGame.clearActions();
        // Restores the shipped levels after pushesIntoAStoneOrAWallAreRefused replaces them with
        // its own map.
        LevelLoader.loadLevels(app, R.raw.sokoban_levels);
    }

    /** Opens a level the way the level list does: the game is set first, the intent has no level. */
    private SokobanPlayScreen play(int level, boolean solution) {
        GameManager.getInstance().setCurrentLevel(new SokobanGame(level, new LevelChoice("Player", 100), app));
        Intent intent = new Intent(app, SokobanPlayScreen.class);
        if (solution) {
            intent.putExtra("solution_key", true);
        }
        screens.add(Robolectric.buildActivity(SokobanPlayScreen.class, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** Screens left open would go on listening to the shared GameManager in the next test. */
    @After
    public void tearDown() {
        for (ActivityController<SokobanPlayScreen> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private static void idle(long ms) {
        // Advances the looper's clock so that animations and delayed posts due within ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void swipe(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Both events start at (300, 300) and the offset gives the swipe its direction; the 400 ms
        // idle afterwards lets the move finish.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
        idle(400);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Player position as row * 100 + column. */
    private static int player(SokobanPlayScreen screen) {
        SokobanGame game = (SokobanGame) GameManager.getInstance().getCurrentLevel();
        // Scans rows, then columns, and returns the first cell whose type is 0 to 4 or 12 to 15;
        // for example, row 2, column 1 gives 201, and -1 means no such cell.
        for (int i = 0; i < game.getGrid().length; i++)
            for (int j = 0; j < game.getGrid()[i].length; j++)
                if (game.getGrid()[i][j].getType() <= 4 || (game.getGrid()[i][j].getType() >= 12 && game.getGrid()[i][j].getType() <= 15))
                    return i * 100 + j;
        return -1;
    }

    @Test
    public void buttonsAndSwipesSolveLevelOneAndWinDialogOpensTheNext() {
        SokobanPlayScreen screen = play(1, false);
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.level_text));
        screen.findViewById(R.id.left_button).performClick(); // wall
        idle(400);
        // The refused move leaves the counter at 0.
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.moves_text));
        screen.findViewById(R.id.right_button).performClick();
        idle(400);
        View board = screen.findViewById(R.id.touch_view);
        swipe(board, 0, -200);
        // This swipe leans 10 px sideways but still reads as vertical, which makes 3 moves: right,
        // up, up.
        swipe(board, 10, -200);
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.moves_text));
        // The level is finished: a move back down before the win dialog shows is refused.
        int end = player(screen);
        screen.findViewById(R.id.down_button).performClick();
        idle(400);
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.moves_text));
        assertEquals(end, player(screen));

        // Another 1500 ms brings up the win dialog.
        idle(1500);
        Dialog win = ShadowDialog.getLatestDialog();
        assertTrue(win.isShowing());
        assertEquals(" 1 ", text(win.getWindow().getDecorView(), R.id.dialog_level_text));
        assertEquals("3", text(win.getWindow().getDecorView(), R.id.dialog_moves_text));
        // The elapsed time must show as "00 : 0" followed by one digit, that is, under ten
        // seconds.
        assertTrue(text(win.getWindow().getDecorView(), R.id.dialog_time_text).matches("00 : 0\\d"));
        // Finishing level 1 stores 1 as the saved progress; in SokobanLevelScreenTest a saved n
        // unlocks level n + 1.
        assertEquals(1, app.getSharedPreferences("levelPref", 0).getInt("levelState", 0));

        // Next starts a new play screen with level 2 as the current game and finishes this one.
        win.findViewById(R.id.next_button).performClick();
        assertEquals(SokobanPlayScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ((SokobanGame) GameManager.getInstance().getCurrentLevel()).getLevelNumber());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void undoTakesBackAPushAndAtMostTenSteps() {
        SokobanPlayScreen screen = play(1, false);
        int start = player(screen);
        screen.findViewById(R.id.right_button).performClick();
        idle(400);
        screen.findViewById(R.id.up_button).performClick();
        idle(400);
        SokobanGame game = (SokobanGame) GameManager.getInstance().getCurrentLevel();
        // After a step right and an upward push, the type-9 tile is at row 2, column 2; one undo
        // puts it back at row 3 and leaves the player one cell right of the start.
        assertEquals(9, game.getGrid()[2][2].getType());
        screen.findViewById(R.id.undo_button).performClick();
        idle(400);
        assertEquals(9, game.getGrid()[3][2].getType());
        assertEquals(start + 1, player(screen));
        // A second undo returns the player to the start and empties the history.
        screen.findViewById(R.id.undo_button).performClick();
        idle(400);
        assertEquals(start, player(screen));
        // Twelve steps right and left: only the last ten come back.
        for (int i = 0; i < 12; i++) {
            screen.findViewById(i % 2 == 0 ? R.id.right_button : R.id.left_button).performClick();
            idle(400);
        }
        // Only 10 of the 12 steps are kept. Undoing them leaves the player where the first two
        // steps (right, then left) left it, which is the start, and the eleventh undo finds the
        // history empty.
        for (int i = 0; i < 11; i++) {
            screen.findViewById(R.id.undo_button).performClick();
            idle(400);
        }
        assertEquals(0, SokobanGame.actionHistory.size());
        assertEquals(start, player(screen));
    }

    @Test
    public void pushesIntoAStoneOrAWallAreRefused() {
        // The player is at row 1, column 1, stones are at (1,2), (1,3), (2,2) and (3,1), goals
        // fill column 4, and walls surround everything.
        LevelLoader.levels = new String[]{"######\n#@$$.#\n# $ .#\n#$  .#\n######\n"};
        SokobanPlayScreen screen = play(1, false);
        View root = screen.getWindow().getDecorView();
        // Moving right would push the stone at (1,2) into the one at (1,3), so it is refused and
        // the count stays at 0 moves.
        screen.findViewById(R.id.right_button).performClick();
        idle(400);
        assertEquals("0", text(root, R.id.moves_text));
        // The first down step moves onto the empty (2,1). The second would push the stone at (3,1)
        // into the wall below, so the player stays at 201 and that stone keeps its type.
        screen.findViewById(R.id.down_button).performClick();
        idle(400);
        screen.findViewById(R.id.down_button).performClick();
        idle(400);
        assertEquals("1", text(root, R.id.moves_text));
        assertEquals(201, player(screen));
        assertEquals(9, ((SokobanGame) GameManager.getInstance().getCurrentLevel()).getGrid()[3][1].getType());
    }

    /** Each stored solution (levels 1 to 59) solves its level in the shipped file, on its last move. */
    @Test
    public void storedSolutionsSolveTheirLevelsOnTheLastMove() {
        final List<Integer> wins = new ArrayList<>();
        // The listener gets one value per win, and the check below expects it to be the next level
        // number.
        ScreenListener listener = wins::add;
        GameManager.getInstance().addScreenListener(listener);
        // Index 0 is unused; the stored moves 1 to 4 map to these MoveAction codes.
        int[] codes = {0, 102, 104, 101, 103};
        for (int level = 1; level <= 59; level++) {
            GameManager.getInstance().setCurrentLevel(new SokobanGame(level, new LevelChoice("Player", 100), app));
            int[] moves = ImageUtils.getStyleSequence(level);
            for (int i = 0; i < moves.length; i++) {
                GameManager.getInstance().dispatchAction(new MoveAction(codes[moves[i]]));
                // No win for this level may be reported before its last move, and the last move
                // must report exactly one.
                assertEquals("level " + level + " move " + i, i == moves.length - 1 ? level : level - 1, wins.size());
            }
            // For example, level 3's win is the third entry and must be 4.
            assertEquals(level + 1, (int) wins.get(level - 1));
        }
        GameManager.getInstance().removeScreenListener(listener);
    }

    @Test
    public void pauseDialogResumesRestartsAndLeaves() {
        SokobanPlayScreen screen = play(1, false);
        screen.findViewById(R.id.right_button).performClick();
        idle(400);
        screen.findViewById(R.id.pause_button).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // The rewarded ad never loads here, so the solution stays locked.
        assertEquals(View.VISIBLE, pause.findViewById(R.id.solution_button).getVisibility());
        // Tapping the button only shows the not-ready toast, and the dialog stays open.
        pause.findViewById(R.id.solution_button).performClick();
        assertEquals(app.getString(R.string.rewarded_ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertTrue(pause.isShowing());
        pause.findViewById(R.id.resume_button).performClick();
        assertFalse(pause.isShowing());
        screen.findViewById(R.id.up_button).performClick();
        idle(400);
        // The move made before pausing and this one make 2.
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.moves_text));

        // Back opens the same pause dialog.
        screen.onBackPressed();
        pause = ShadowDialog.getLatestDialog();
        // Restart builds a fresh level 1 game with no moves, starts a new play screen and finishes
        // this one.
        pause.findViewById(R.id.restart_button).performClick();
        assertEquals(SokobanPlayScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        SokobanGame fresh = (SokobanGame) GameManager.getInstance().getCurrentLevel();
        assertEquals(0, fresh.getMoveCount());
        assertEquals(1, fresh.getLevelNumber());
        assertTrue(screen.isFinishing());

        // Stored solutions cover levels 1 to 59, so for level 60 the pause dialog hides the
        // solution button; menu then finishes without starting another screen.
        SokobanPlayScreen other = play(60, false);
        other.findViewById(R.id.pause_button).performClick();
        pause = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, pause.findViewById(R.id.solution_button).getVisibility());
        pause.findViewById(R.id.menu_button).performClick();
        assertTrue(other.isFinishing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void storedSolutionReplaysAndManualMovesAreIgnored() {
        SokobanPlayScreen screen = play(1, true);
        // While a solution replays, a manual move is ignored and the count stays at 0.
        screen.findViewById(R.id.left_button).performClick();
        assertEquals(0, ((SokobanGame) GameManager.getInstance().getCurrentLevel()).getMoveCount());
        // These four steps add up to 5 s, enough for level 1's three stored moves and the win
        // dialog after them.
        idle(1500);
        idle(1000);
        idle(1000);
        idle(1500);
        assertEquals("3", text(screen.getWindow().getDecorView(), R.id.moves_text));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstRunShowsHelpOnceAndLastLevelHasNoNext() {
        // A counter of 0 means help has not been seen yet; after it is closed, the second screen
        // opens without a new dialog.
        app.getSharedPreferences("helpPreference", 0).edit().putInt("helpCounter", 0).commit();
        play(220, false);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.closeButton).performClick();
        SokobanPlayScreen screen = play(220, false);
        assertTrue(help == ShadowDialog.getLatestDialog());

        // 221 is one past the file's 220 levels, so the win dialog hides its next button.
        screen.showWinDialog(221);
        idle(1500);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.next_button).getVisibility());
    }

    @Test
    public void timerRestartedWhileRunningStillCountsOncePerSecond() throws Exception {
        SokobanPlayScreen screen = play(1, false);
        SokobanTimerView timer = screen.findViewById(R.id.timer_view);
        // The timer is stopped and zeroed so the count starts from a known 0.
        timer.stopTimer();
        timer.setSeconds(0);
        // onResume started it once; the second start must replace the first timer.
        timer.startTimer();
        screen.helpSkip(null);
        // The count advances while the main looper is not idled, so the test sleeps in real time;
        // 1.5 s must count exactly one second, which two timers running at once would exceed.
        Thread.sleep(1500);
        timer.stopTimer();
        assertEquals(1, timer.getSeconds());
    }
}
