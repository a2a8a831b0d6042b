/*
 * Robolectric tests for the survival game screen, covering the first-run help dialog, the pause
 * panel reached by back, by leaving or by drawn buttons, hero swipes, scoring, the blade hit that
 * ends a game, and replay. The screen hosts a GameView whose scenes are held by the GameHolder
 * singleton. Tests read the current GameScene there and compare scenes by identity to tell whether
 * a new game started. Touches go straight to the GameView, and drawn buttons are found by their
 * position on the board. Game work runs on its own thread, so some checks poll with await while
 * others advance the main looper with idle.
 */
package com.renlazo.hairstylephoto.offlinegames.thesurvivalgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ViewIds;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.engine.GameHolder;
import app.engine.GameLayer;
import app.game.GameScene;
import app.game.GameView;
import app.game.PrefStore;
import app.game.Sprite;

@RunWith(RobolectricTestRunner.class)
public class SurvivalPlayScreenActivityTest {

    private Application app;
    /**
     * Kept so that tests can pause and resume the same activity.
     */
    private ActivityController<SurvivalPlayScreenActivity> controller;
    private SurvivalPlayScreenActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the music service's binder for its component so that the activity's bind
        // connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BgMusicService.class),
                Robolectric.setupService(BgMusicService.class).onBind(null));
        // PrefStore is a singleton, and clearing it makes each test build it again for this test's
        // application.
        PrefStore.instance = null;
    }

    @After
    public void tearDown() {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    /** As the games hub starts it: no extras. */
    private void start() {
        controller = Robolectric.buildActivity(SurvivalPlayScreenActivity.class,
                new Intent(app, SurvivalPlayScreenActivity.class)).setup();
        activity = controller.get();
    }

    private GameScene startPlaying() {
        // Turning the help flag off skips the first-run dialog, so the game starts by itself
        // within the 500 ms idle below.
        PrefStore.getInstance(app).writeBoolean("showHelp", false);
        start();
        idle(500);
        return (GameScene) GameHolder.getInstance().getCurrentScene();
    }

    /** Runs what is due now, then what falls due within ms. */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game's timer is a real thread: wait for what it does. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, 10 ms apart, which is about 3 s, and then the final assertion
        // fails if the condition never came true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    private GameView board() {
        // The GameView is the container's second child, at index 1.
        return (GameView) ((ViewGroup) activity.findViewById(ViewIds.gameContainer)).getChildAt(1);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Draws frames until the "Level 1" message is half shown, when blades and moves start. */
    private void showLevelMessage() {
        // Frames are drawn into an off-screen bitmap the size of the board, and 30 draws move the
        // message on to the point named above.
        Bitmap frame = Bitmap.createBitmap(board().getWidth(), board().getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) board().draw(new Canvas(frame));
    }

    private void touch(float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        board().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart with the given offset make one swipe, or a tap when both offsets
        // are 0.
        board().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Taps the drawn button that sits fromRight of the width from the right edge. */
    private void tapButton(int image, float fromRight) {
        Bitmap b = BitmapFactory.decodeResource(activity.getResources(), image);
        int w = board().getWidth();
        // For example, a width of 1000, fromRight of 0.075 and an 80 px bitmap give x = 1000 − 75
        // − 40 = 885, at 5% of the height from the top.
        touch(w - w * fromRight - b.getWidth() / 2f, board().getHeight() * 0.05f, 0, 0);
    }

    @Test
    public void firstRunShowsHelpThenStartsTheGame_laterRunsStartAtOnce() {
        GameLayer before = GameHolder.getInstance().getCurrentScene();
        start();
        // The first run shows help, and while it is open the scene stays the one from before, even
        // after a second.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        idle(1000);
        assertSame(before, GameHolder.getInstance().getCurrentScene());
        // Closing help starts the game, which gives a new scene.
        help.findViewById(ViewIds.helpCloseButton).performClick();
        assertFalse(help.isShowing());
        idle(500);
        GameLayer first = GameHolder.getInstance().getCurrentScene();
        assertNotSame(before, first);
        activity.finish();

        // The second run reuses the latest dialog, so no new help appears, and it still replaces
        // the scene within 500 ms.
        start();
        assertSame(help, ShadowDialog.getLatestDialog());
        idle(500);
        assertNotSame(first, GameHolder.getInstance().getCurrentScene());
    }

    @Test
    public void leavingThroughThePausePanelBeforeTheGameStartsFinishes() {
        start();
        // Help is dismissed without its close button, so the game is not started; pausing the
        // activity then shows the pause panel, and exit finishes.
        ShadowDialog.getLatestDialog().dismiss();
        controller.pause();
        assertEquals(View.VISIBLE, view(ViewIds.pausePanel).getVisibility());
        view(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipesMoveTheHeroOneCellUntilTheEdge() throws Exception {
        GameScene scene = startPlaying();
        // Clearing the sprite groups removes anything that could hit the hero while it moves.
        scene.getSpriteGroups().clear();
        showLevelMessage();
        // The x the hero must reach is the board's box1 offset plus half a cell width.
        float cellLeft = board().getXposOfBox1() + board().getCellWidth() / 2f;
        // A mostly-left swipe (−100, +10) sets state 4 and brings the hero to that x. Repeating it
        // there still gives state 4, and a mostly-upward swipe gives state 1.
        touch(200, 300, -100, 10);
        assertEquals(4, scene.getHero().getState());
        await(() -> scene.getHero().getPosX() == (int) cellLeft);
        touch(200, 300, -100, 10);
        assertEquals(4, scene.getHero().getState());
        touch(200, 300, 10, -100);
        assertEquals(1, scene.getHero().getState());
    }

    @Test
    public void drawnButtonsOpenThePausePanelSoundSettingsAndHelp() {
        GameScene scene = startPlaying();
        // button1 is tapped 7.5% of the width in from the right edge, button2 20% in and button3
        // 32.5% in.
        tapButton(ResourceIds.button1, 0.075f);
        assertEquals(View.VISIBLE, view(ViewIds.pausePanel).getVisibility());
        view(R.id.resumeButton).performClick();
        idle(400);
        assertEquals(View.GONE, view(ViewIds.pausePanel).getVisibility());

        // The settings button also leaves the pause panel showing behind its dialog.
        tapButton(ResourceIds.button2, 0.2f);
        assertEquals(View.VISIBLE, view(ViewIds.pausePanel).getVisibility());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings.findViewById(ResourceIdsPrimary.musicToggle));
        settings.dismiss();

        tapButton(ResourceIds.button3, 0.325f);
        Dialog help = ShadowDialog.getLatestDialog();
        assertNotSame(settings, help);
        // Closing help opened from a drawn button keeps the same scene and leaves the pause panel
        // up, unlike help on the first run.
        help.findViewById(ViewIds.helpCloseButton).performClick();
        idle(1000);
        assertSame(scene, GameHolder.getInstance().getCurrentScene());
        assertEquals(View.VISIBLE, view(ViewIds.pausePanel).getVisibility());
    }

    @Test
    public void bladeHitEndsTheGameWithScoreBestAndReplay() throws Exception {
        GameScene scene = startPlaying();
        scene.getSpriteGroups().clear();
        showLevelMessage();
        // Put the target on the left cell and step into it.
        scene.pause();
        // The target x is the hero's x minus one cell width and one gap, which is the cell to its
        // left; the scene is paused while the target is placed.
        scene.getIndicator().setX((int) (scene.getHero().getPosX() - board().getCellWidth() - board().getgapRowCol()));
        scene.getIndicator().setY((int) scene.getHero().getPosY());
        scene.resume();
        touch(200, 300, -100, 10);
        await(() -> scene.getScore() == 1);

        int tile = board().getCellWidth();
        Vector blade = new Vector();
        // A sprite half a tile up and left of the hero's position is added as its own group, and
        // the test expects it to end the game.
        blade.add(new Sprite(scene.getHero().getPosX() - tile / 2f, scene.getHero().getPosY() - tile / 2f, 0, 11, 0, 0.25f));
        scene.getSpriteGroups().add(blade);
        TextView status = (TextView) view(ViewIds.statusText);
        await(() -> {
            // Idling inside the poll lets main-thread posts from the game run, so the status text
            // can fill.
            idle(0);
            return status.length() > 0;
        });
        assertEquals("New high score!", status.getText().toString());
        // A score of 1 beats the best in the freshly reset store, so it is saved and the status
        // says so.
        assertEquals(1, PrefStore.getInstance(app).readInt("highScore"));
        idle(500);
        assertEquals(View.VISIBLE, view(ViewIds.gameOverPanel).getVisibility());
        assertEquals("1", ((TextView) view(ViewIds.scoreValue)).getText().toString());

        // Play again hides the panel and starts a new scene with a score of 0.
        view(ViewIds.playAgainButton).performClick();
        idle(1000);
        assertEquals(View.GONE, view(ViewIds.gameOverPanel).getVisibility());
        GameScene next = (GameScene) GameHolder.getInstance().getCurrentScene();
        assertNotSame(scene, next);
        assertEquals(0, next.getScore());
    }

    @Test
    public void backOrLeavingPausesAndBackOnThePanelLeaves() {
        startPlaying();
        // Back while playing shows the pause panel, and pausing the activity does the same; back
        // while the panel is up finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(ViewIds.pausePanel).getVisibility());
        view(R.id.resumeButton).performClick();
        idle(400);
        controller.pause();
        assertEquals(View.VISIBLE, view(ViewIds.pausePanel).getVisibility());
        controller.resume();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
