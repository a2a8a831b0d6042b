/*
 * Robolectric tests for the pop-lock play screen. Each test seeds the help, level and unlock
 * preferences, launches the activity, and then moves the game forward one timer step at a time
 * instead of letting the clock run. The helpers reach the current lock through the dispatcher
 * singleton, and reach TimedTicker and PopLockTimer internals through reflection. A test taps the
 * board only once the needle is within a quarter of the hint bitmap's width of the dot; any other
 * tap counts as a miss.
 */
package com.renlazo.hairstylephoto.offlinegames.unlockthelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.unlockthelock.views.PopLockPlayBoardView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.PreferenceStore;
import game.PopLockTimer;
import timing.EventDispatcher;
import timing.TimedTicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PopLockPlayScreenActivityTest {
    private Context app;
    private PopLockPlayScreenActivity activity;

    @Before
    public void resetEngine() throws Exception {
        // The static instance is cleared so each test gets a new dispatcher, not the one and its
        // timer left over from an earlier test.
        Field instance = EventDispatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the screen as the games hub does; the test runs the lock's clock itself. */
    private void start(boolean helpSeen, int level, int unlocked) {
        // The help flag is stored inverted: helpSeen true writes false under showHelpScreenKey, so
        // no help dialog is shown.
        PreferenceStore.setPref(PreferenceStore.showHelpScreenKey, !helpSeen, app);
        PreferenceStore.setPref(PreferenceStore.currentLevelKey, level, app);
        PreferenceStore.setPref(PreferenceStore.levelUnlockKey, unlocked, app);
        activity = Robolectric.buildActivity(PopLockPlayScreenActivity.class,
                new Intent(app, PopLockPlayScreenActivity.class)).setup().get();
        // With no dialog up, the lock's timer is already scheduled. Cancelling it means only tick
        // below moves the game, so the results do not depend on real time.
        if (helpSeen) lock().cancel();
    }

    private PopLockTimer lock() {
        // The dispatcher holds a new timer after a level opens or restarts, so callers fetch the
        // lock again each time rather than keeping one.
        return (PopLockTimer) EventDispatcher.getInstance().getTimer();
    }

    /** One run of the lock's timer task after ms have passed. */
    private void tick(long ms) throws Exception {
        // Adding ms to elapsed before invoking the private tick stands in for the task firing that
        // much later. For example, tick(100) adds 100 ms and runs exactly one step.
        PopLockTimer lock = lock();
        Field elapsed = TimedTicker.class.getDeclaredField("elapsed");
        elapsed.setAccessible(true);
        elapsed.setLong(lock, elapsed.getLong(lock) + ms);
        Method tick = PopLockTimer.class.getDeclaredMethod("tick");
        tick.setAccessible(true);
        tick.invoke(lock);
        // A changed timer means the step opened or restarted a level; it is cancelled too, so it
        // also moves only on manual ticks.
        if (lock() != lock) lock().cancel(); // a new level started
    }

    private void tap() {
        // Only an ACTION_DOWN is sent, at the fixed point (10, 10) of the board with event times
        // of 0.
        activity.findViewById(R.id.popLockBoard).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    private float needleToDot() {
        PointF a = lock().getArrowPosition();
        PointF d = lock().getIndicatorPosition();
        // The straight-line distance between the needle's arrow point and the dot's indicator
        // point.
        return (float) Math.hypot(a.x - d.x, a.y - d.y);
    }

    /** Lets the needle run until it covers the dot. */
    private void runNeedleOntoDot() throws Exception {
        // The loop steps 5 ms at a time, so it stops within one small step after the needle comes
        // into range.
        float near = ((PopLockPlayBoardView) activity.findViewById(R.id.popLockBoard)).getHintBitmapWidth() / 4;
        while (needleToDot() > near) tick(5);
    }

    private int pref(String key) {
        return (Integer) PreferenceStore.getPref(key, app);
    }

    private String levelText() {
        return ((TextView) activity.findViewById(R.id.popLockLevelText)).getText().toString();
    }
    /**
     * While the dialog shows, the timer has no task. Pressing OK and idling the looper schedules
     * it and clears the help flag, so a second launch shows no new dialog and the latest is still
     * the first one.
     */
    @Test
    public void theHelpIsShownOnceAndTheNeedleWaitsForIt() throws Exception {
        start(false, 1, 1);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        Field task = TimedTicker.class.getDeclaredField("task");
        task.setAccessible(true);
        assertNull(task.get(lock()));
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
        assertTrue(task.get(lock()) != null);
        lock().cancel();
        assertFalse((Boolean) PreferenceStore.getPref(PreferenceStore.showHelpScreenKey, app));

        Robolectric.buildActivity(PopLockPlayScreenActivity.class, new Intent(app, PopLockPlayScreenActivity.class)).setup();
        // This second launch starts its own timer, which is cancelled like the first.
        lock().cancel();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == help);
    }

    /**
     * Level 2 needs two hits: the count goes 2, 1, 0. After the first hit the needle turns the
     * other way.
     */
    @Test
    public void tapsOnTheDotCountTheLockDownThenItOpensAndTheNextLevelIsSaved() throws Exception {
        start(true, 2, 2);
        assertEquals("Level 2", levelText());
        assertEquals(2, lock().getCurrentValue());
        float angle = lock().getArrowAngle();
        tick(100);
        assertTrue(lock().getArrowAngle() > angle); // the needle turns clockwise
        runNeedleOntoDot();
        angle = lock().getArrowAngle();
        tap();
        assertEquals(1, lock().getCurrentValue());
        tick(50);
        assertTrue(lock().getArrowAngle() < angle); // and back after a hit
        runNeedleOntoDot();
        tap();
        assertEquals(0, lock().getCurrentValue());
        // At zero the hint hides and the shackle turns. After 300 ms both level keys already read
        // 3, and after 300 ms more the next lock shows level 3 with a count of 3.
        assertFalse(lock().isHintVisible());
        assertTrue(lock().getTokenRotation() == 0f);
        tick(300);
        assertTrue(lock().getTokenRotation() > 0f); // the shackle swings open
        assertEquals(3, pref(PreferenceStore.currentLevelKey));
        assertEquals(3, pref(PreferenceStore.levelUnlockKey));
        tick(300);
        assertEquals(3, lock().getCurrentValue());
        assertEquals("Level 3", levelText());
        assertTrue(lock().isHintVisible());
    }

    /**
     * Level 1 is played with 5 unlocked. The first tap misses because the dot starts ahead of the
     * needle.
     */
    @Test
    public void missesShakeTheLockAndRestartTheLevelTheUnlockedLevelNeverDrops() throws Exception {
        start(true, 1, 5);
        tap(); // the dot starts at least 50 degrees ahead of the needle
        assertTrue(lock().isRotating());
        assertFalse(lock().isHintVisible());
        tap(); // ignored while shaking
        tick(275);
        // 275 ms into the shake, the lock sits more than half a degree off zero. After 250 ms
        // more, a new timer restarts level 1 with a count of 1.
        assertNotEquals(0f, lock().getRotationAngle(), 0.5f);
        PopLockTimer shaken = lock();
        tick(250);
        assertNotSame(shaken, lock());
        assertEquals(1, lock().getCurrentValue());
        assertFalse(lock().isRotating());

        // Letting the needle run past the dot is a miss too.
        runNeedleOntoDot();
        while (lock().isHintVisible()) tick(5);
        // The needle has passed the dot and the hint is gone, which also starts the shake. The
        // saved level stays 1, and 500 ms later the level has restarted.
        assertTrue(lock().isRotating());
        assertEquals(1, pref(PreferenceStore.currentLevelKey));
        tick(500);

        runNeedleOntoDot();
        tap();
        // A hit on level 1 saves level 2 as current, but the unlock key keeps its higher value of
        // 5.
        assertEquals(2, pref(PreferenceStore.currentLevelKey));
        assertEquals(5, pref(PreferenceStore.levelUnlockKey));
    }
}
