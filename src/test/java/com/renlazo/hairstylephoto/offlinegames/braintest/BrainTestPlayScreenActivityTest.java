/*
 * Tests the Brain Test play screen by running its CircleGame clock by hand instead of on a real
 * timer. Setup clears the EventDispatcher singleton so that each test gets a new game, then
 * cancels that game's own timer; tick() adds time to the private elapsed counter and calls the
 * private tick step through reflection. Answers are taps on the lower left or right quarter of the
 * play board, and frontMatches works out which one is right from the front circle's colour
 * indices. The tests cover scoring, the matching rule, the countdown, keeping the best score, the
 * game-over buttons, stopping the clock with the lifecycle and exit dialog, and binding and
 * unbinding the music service.
 */
package com.renlazo.hairstylephoto.offlinegames.braintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;
import com.renlazo.hairstylephoto.offlinegames.braintest.utils.MainCircleData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import game.CircleGame;
import storage.ScoreStore;
import timing.EventDispatcher;
import timing.TimedTicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrainTestPlayScreenActivityTest {
    private Application app;
    private ActivityController<BrainTestPlayScreenActivity> controller;
    private BrainTestPlayScreenActivity activity;

    @Before
    public void start() throws Exception {
        // The dispatcher keeps its single instance in a static field, so without clearing it
        // getTimer could still return the previous test's game.
        Field instance = EventDispatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so the screen's bind connects; the last test
        // counts this one binding and its release.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BgMusicService.class),
                Robolectric.setupService(BgMusicService.class).onBind(null));
        // As the games hub starts it.
        controller = Robolectric.buildActivity(BrainTestPlayScreenActivity.class,
                new Intent(app, BrainTestPlayScreenActivity.class)).setup();
        activity = controller.get();
        game().cancel(); // the test runs the game's clock itself
    }

    /**
     * Looked up each time rather than kept, because retrying replaces the game with a new one.
     */
    private CircleGame game() {
        return (CircleGame) EventDispatcher.getInstance().getTimer();
    }

    /** One run of the game's timer task after ms have passed. */
    private void tick(long ms) throws Exception {
        // Adding ms to elapsed and then running tick has the same effect as one timer run after
        // that much time.
        Field elapsed = TimedTicker.class.getDeclaredField("elapsed");
        elapsed.setAccessible(true);
        elapsed.setLong(game(), elapsed.getLong(game()) + ms);
        Method tick = CircleGame.class.getDeclaredMethod("tick");
        tick.setAccessible(true);
        tick.invoke(game());
    }

    /**
     * 60 ticks of 1000 ms make 60 s; the countdown test shows that 59 of them leave "01" and the
     * sixtieth ends the game.
     */
    private void runOutOfTime() throws Exception {
        for (int i = 0; i < 60; i++) tick(1000);
    }

    /** A finger on the right ("match") or the left ("no match") button. */
    private void tap(boolean match) {
        View board = activity.findViewById(R.id.playBoard);
        // Match taps 3/4 of the way across and no match 1/4, both at 80% of the height; for a 400
        // px wide board x is 300 or 100.
        float x = match ? board.getWidth() - board.getWidth() / 4 : board.getWidth() / 4;
        float y = 0.8f * board.getHeight();
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private boolean frontMatches() {
        MainCircleData front = (MainCircleData) game().getMainCircles().get(0);
        // The front circle matches when its colour code index equals its colour name index.
        return front.getColorCodeIndex() == front.getColorNameIndex();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRightAnswerScoresAndBringsTheNextCircleAWrongOneEndsTheGame() throws Exception {
        // Kept so the test can check that it moves to the front after a right answer.
        Object second = game().getMainCircles().get(1);
        tap(frontMatches());
        // A short tick lets the game apply the answer, after which the score shows "1".
        tick(30);
        assertEquals("1", text(R.id.scoreText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the stack moves down
        assertSame(second, game().getMainCircles().get(0));
        // The stack keeps four circles, so a new one is added as the front one leaves.
        assertEquals(4, game().getMainCircles().size());

        tap(!frontMatches());
        // A wrong answer clears isCorrect, and the next tap is ignored.
        assertFalse(game().isCorrect());
        tap(frontMatches()); // no more answers once wrong
        // Up to 60 ticks of 30 ms, for the blink and the growing circle to run before the game is
        // marked finished.
        for (int i = 0; i < 60 && !game().isFinished(); i++) tick(30); // blink, then the growing circle
        assertTrue(game().isFinished());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameOverLayout).getVisibility());
        assertEquals("Your score : ", text(R.id.gameOverScoreLabel));
        assertEquals("1", text(R.id.playerScoreText));
        assertEquals("1", text(R.id.bestScoreText));
        // With no earlier best, the round's score of 1 becomes the stored best.
        assertEquals(1, ScoreStore.get(activity, ScoreStore.KEY_BEST_SCORE));
    }

    @Test
    public void matchIsRightWhenTheWordNamesTheInkOrTheArrow() {
        // {word, ink or arrow, colour circle}: RED in red, RED in blue, LEFT on the left arrow,
        // LEFT on the up arrow.
        int[][] circles = {{0, 0, 1}, {0, 1, 1}, {1, 1, 0}, {1, 3, 0}};
        for (int[] c : circles) {
            for (boolean match : new boolean[] {true, false}) {
                // The third value chooses a colour circle (1) or an arrow (0), as the table above
                // describes.
                game().getMainCircles().set(0, new MainCircleData(100, 100, 50, c[0], c[1], c[2] == 1));
                // A wrong answer turns input off, so it is turned back on before each tap.
                EventDispatcher.getInstance().setEnabled(true);
                int hits = game().getHits();
                tap(match);
                // An answer is right when tapping match agrees with word equal to ink; for {0, 1,
                // 1} (RED in blue) only no match scores.
                boolean right = (c[0] == c[1]) == match;
                assertEquals(right, game().isCorrect());
                assertEquals(right ? hits + 1 : hits, game().getHits());
            }
        }
    }

    @Test
    public void theCountdownEndsTheGameAndAHigherBestIsKept() throws Exception {
        ScoreStore.put(activity, ScoreStore.KEY_BEST_SCORE, 5);
        for (int i = 0; i < 59; i++) tick(1000);
        // The countdown is shown as two digits, so 1 s left reads "01".
        assertEquals("01", text(R.id.timeText));
        assertFalse(game().isFinished());
        tick(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameOverLayout).getVisibility());
        assertEquals("0", text(R.id.playerScoreText));
        assertEquals("5", text(R.id.bestScoreText));
        // A round score of 0 does not overwrite the stored best of 5.
        assertEquals(5, ScoreStore.get(activity, ScoreStore.KEY_BEST_SCORE));
    }

    @Test
    public void gameOverSharesTheBestRetriesAndExits() throws Exception {
        ScoreStore.put(activity, ScoreStore.KEY_BEST_SCORE, 7);
        runOutOfTime();
        activity.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the stored best (7), not the round's score of 0.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("OMG!! I have scored 7 in Brain Test"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.renlazo.hairstylephoto"));

        CircleGame old = game();
        activity.findViewById(R.id.retryButton).performClick();
        // Retry creates a new game, whose own timer is cancelled so that the test keeps driving
        // the clock.
        assertNotSame(old, game());
        game().cancel();
        assertEquals(View.GONE, activity.findViewById(R.id.gameOverLayout).getVisibility());
        // The share button's two pulses restart each other; Robolectric's looper would run them
        // without end in one idle.
        activity.findViewById(R.id.shareButton).clearAnimation();
        // The screen listens once, however often it retries: one right answer moves the stack once.
        tap(frontMatches());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(4, game().getMainCircles().size());

        runOutOfTime();
        activity.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCountdownStopsWhileTheScreenIsHiddenAndGoesOnWhenItReturns() throws Exception {
        Field task = TimedTicker.class.getDeclaredField("task");
        task.setAccessible(true);
        // Starts a real schedule so the test can watch the task field: it is null while the clock
        // is stopped and set while it runs.
        game().schedule(60000, 30);
        controller.pause();
        assertNull(task.get(game()));
        controller.resume();
        assertNotNull(task.get(game()));

        activity.onBackPressed(); // the exit dialog holds the round
        controller.pause().resume();
        // While the exit dialog is open, resuming the screen does not restart the clock.
        assertNull(task.get(game()));
    }

    @Test
    public void infoSoundSettingsBackAndMusic() throws Exception {
        // The screen holds exactly one binding to the music service.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        activity.findViewById(R.id.infoButton).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.infoCloseButton).performClick();
        assertFalse(info.isShowing());

        activity.findViewById(R.id.soundButton).performClick();
        // The sound button opens a dialog that holds the music toggle.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.musicToggle));

        Field task = TimedTicker.class.getDeclaredField("task");
        task.setAccessible(true);
        game().schedule(60000, 30);
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNull(task.get(game())); // paused while the dialog is open
        exit.findViewById(R.id.retryButton).performClick(); // continue
        assertFalse(exit.isShowing());
        // Continue restarts the clock; it is cancelled again so that it does not keep running into
        // the exit check.
        assertNotNull(task.get(game()));
        game().cancel();

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the screen releases its one binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
