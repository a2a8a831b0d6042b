/*
 * Runs the Circle Run screen with its real render thread and checks it through drawn pixels, taps,
 * dialogs and stored values. startPlayable closes the first-run help, then passes the GameView a
 * proxy SurfaceHolder whose lockCanvas paces frames, copies the previous finished frame into shown
 * and counts frames. Points are given in the 1280x1920 reference layout and mapped to the view's
 * size in the same way for reading pixels and for tapping. Waits poll while idling the main
 * looper, so that dialogs and score texts posted from the game reach the screen.
 */
package com.renlazo.hairstylephoto.offlinegames.circlerun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.game2.GameView;
import app.maze.ThemeUtils;
import app.util2.PrefsStore;

/**
 * The screen as the games hub starts it. Robolectric never creates the game view's surface, so the
 * test makes the call the system makes, with a holder that hands out one bitmap frame per 16 ms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleRunPlayScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Increased on the render thread and read on the test thread, so it is atomic.
     */
    private final AtomicInteger frames = new AtomicInteger();
    private CircleRunPlayScreenActivity activity;
    private GameView view;
    /**
     * The render thread draws into drawing; shown is a copy made inside a block synchronized on
     * the test instance, the same lock pixel() takes, so a read never sees a copy half made.
     */
    private Bitmap drawing, shown;

    @Before
    public void bindMusic() {
        BgMusicService music = Robolectric.buildService(BgMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BgMusicService.class), music.onBind(null));
    }

    @After
    public void stopRenderThread() {
        // Only screens started through startPlayable have a surface and a render thread to stop.
        if (drawing != null) view.stopThread();
    }

    private void start() {
        activity = Robolectric.buildActivity(CircleRunPlayScreenActivity.class,
                new Intent(app, CircleRunPlayScreenActivity.class)).setup().get();
        // The game view is the first child of the game container.
        view = (GameView) ((ViewGroup) activity.findViewById(R.id.gameContainer)).getChildAt(0);
    }

    /** Starts the screen, closes the first-run help and creates the surface. */
    private void startPlayable() throws Exception {
        start();
        ShadowDialog.getLatestDialog().findViewById(R.id.helpCloseButton).performClick();
        drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    // Every other holder call does nothing and returns null; frames are read from
                    // the bitmap directly.
                    if (!method.getName().equals("lockCanvas")) return null;
                    Thread.sleep(16);
                    // The frame before is complete once the next one is asked for.
                    synchronized (this) {
                        shown = drawing.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    frames.incrementAndGet();
                    return new Canvas(drawing);
                }));
        // Two frames are waited for, so shown holds a whole drawn frame and not the empty first
        // bitmap.
        waitFrames(2);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times every 10 ms (about 5 s), then fails if the condition still does
        // not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void waitFrames(int n) throws InterruptedException {
        // Counted from the current frame number, so the wait is for n new frames.
        int target = frames.get() + n;
        waitFor(() -> frames.get() >= target);
    }

    /** The colour the last complete frame shows at a point of the 1280x1920 reference layout. */
    private synchronized int pixel(float refX, float refY, float squareY) {
        // x scales with width/1280; y scales with height/1920, plus squareY scaled by width. For a
        // 640x960 view, (657, 726, 70) maps to (328, 363 + 35) = (328, 398).
        return shown.getPixel((int) (refX * view.getWidth() / 1280),
                (int) (refY * view.getHeight() / 1920 + squareY * view.getWidth() / 1280));
    }

    private void tap(float refX, float refY, float squareY) {
        // Mapped exactly as in pixel(), so a tap lands where a colour was checked.
        float x = refX * view.getWidth() / 1280, y = refY * view.getHeight() / 1920 + squareY * view.getWidth() / 1280;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapCentre() {
        tap(640, 960, 0);
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunShowsHelpOnceAndTheTitleOffersPlaySettingsAndHelp() throws Exception {
        startPlayable();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing the help stores showHelp as false.
        assertFalse(ThemeUtils.getBoolean(app, "showHelp"));
        Dialog help = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(CircleRunPlayScreenActivity.class).setup();
        // A second screen started after that shows no help, so the latest dialog is still the old
        // one.
        assertSame(help, ShadowDialog.getLatestDialog());

        assertEquals(0xFFE040FB, pixel(657, 726, 0));   // title
        assertEquals(0xFF00C853, pixel(646, 1221, 0));  // play button
        assertEquals(0xFF42A5F5, pixel(1103, 270, 70)); // settings
        assertEquals(0xFF66BB6A, pixel(920, 270, 70));  // help

        // These taps hit the help and settings icons whose colours were checked above.
        tap(920, 270, 70);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.helpCloseButton));
        tap(1103, 270, 70);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.soundToggle).performClick();
        assertFalse((Boolean) PrefsStore.getPreference(app, PrefsStore.keySound));
    }

    @Test
    public void passingTheFirstDiamondShowsAndSavesTheScore() throws Exception {
        startPlayable();
        tapCentre();
        TextView score = activity.findViewById(R.id.currentScoreText);
        // The score is shown as two digits, and passing the first diamond also saves 1 as the best
        // score.
        waitFor(() -> score.getText().toString().equals("01"));
        assertEquals(1, ThemeUtils.getInt(app, "bestScore"));
    }

    @Test
    public void switchingIntoTheFirstDiamondEndsTheRoundAndReplayShowsTheTitle() throws Exception {
        startPlayable();
        tapCentre();
        waitFrames(1);
        tapCentre(); // to the outer lane, where the first diamond stands
        // The round ends on the render thread, so this waits until the game-over dialog with its
        // replay button is shown.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.replayButton) != null);
        Dialog over = ShadowDialog.getLatestDialog();
        assertEquals("00", text(over, R.id.currentScoreText));
        assertEquals("Best Score : 00", text(over, R.id.bestScoreText));

        // Replay closes the dialog and goes back to the title screen without finishing the
        // activity.
        over.findViewById(R.id.replayButton).performClick();
        assertFalse(over.isShowing());
        assertFalse(activity.isFinishing());
        waitFrames(2);
        assertEquals(0xFFE040FB, pixel(657, 726, 0));
    }

    @Test
    public void backAndThePauseButtonPauseTheRoundWithResumeAndHome() throws Exception {
        startPlayable();
        tapCentre();
        waitFrames(1);
        activity.onBackPressed();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertNotNull(pause.findViewById(R.id.pauseTitleText));
        int pausedAt = frames.get();
        Thread.sleep(100);
        // No new frames over 100 ms, about six 16 ms frames, shows that drawing stops while the
        // game is paused.
        assertEquals(pausedAt, frames.get());

        pause.findViewById(R.id.resumeButton).performClick();
        assertFalse(pause.isShowing());
        waitFrames(2);

        tap(162, 250, 75); // the drawn pause button
        pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // Home from the pause dialog finishes the screen.
        pause.findViewById(R.id.homeButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
