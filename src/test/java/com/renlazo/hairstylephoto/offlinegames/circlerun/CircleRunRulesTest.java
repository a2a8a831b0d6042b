/*
 * Tests the circle-run rules on the app.maze MazeGame and Diamond models, with no view in between.
 * Each test gets a fresh game from the @Before method. The state listener counts bursts, and the
 * touch listener records each (streak, score) pair in call order. Game tests call startReverse and
 * then step frames until a condition holds. Diamond tests build one diamond at a fixed angle and
 * call rotate, reset, isNear and hits directly.
 */
package com.renlazo.hairstylephoto.offlinegames.circlerun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.maze.Diamond;
import app.maze.MazeGame;
import app.util.PointUtils;

/**
 * The rocket game's rules, driven frame by frame as the render loop drives them (update, then
 * draw), with the lanes the game view gives a 320 px square.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleRunRulesTest {
    /**
     * INNER and OUTER are the two lane radii, 0.9 and 1.1 times TRACK (128 × 0.9 = 115.2, 128 ×
     * 1.1 = 140.8). MazeGame takes them as outer then inner, while Diamond takes inner then outer.
     */
    private static final float INNER = 115.2f, OUTER = 140.8f, TRACK = 128f;
    private final Context context = RuntimeEnvironment.getApplication();
    private final PointF centre = new PointF(160, 160);
    /**
     * The draw target is a 320 px square, so the centre at (160, 160) sits in its middle and both
     * lanes fit inside it.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
    /**
     * Each entry is {streak, score} as the touch listener reported it, appended in the order the
     * passes happened.
     */
    private final List<int[]> scores = new ArrayList<>();
    private int bursts;
    private MazeGame game;

    @Before
    public void newGame() {
        game = new MazeGame(OUTER, INNER, TRACK, centre, context);
        game.setStateListener(g -> bursts++);
        game.setTouchListener((streak, score) -> scores.add(new int[]{streak, score}));
    }

    /**
     * Every frame advances the model by a fixed 17 ms, so a frame count converts directly to game
     * time: six frames are 102 ms.
     */
    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            game.update(17, true);
            game.draw(canvas, true, false, false);
        }
    }

    private void runUntil(BooleanSupplier done) {
        // The loop stops after 3000 frames (51 s of game time), so a condition that never holds
        // fails the assertion below instead of hanging the test.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) frames(1);
        assertTrue(done.getAsBoolean());
    }

    private Diamond diamondAt(int angle) {
        Diamond d = new Diamond(INNER, OUTER, TRACK, centre, context);
        d.setAngle(angle);
        return d;
    }

    @Test
    public void aTapIntoTheFirstDiamondOnTheOuterLaneBurstsTheRocket() {
        // Only one startReverse is issued. The run must end with exactly one burst and with no
        // diamond reported as passed.
        game.startReverse();
        runUntil(() -> bursts > 0);
        assertEquals(1, bursts);
        assertTrue(scores.isEmpty());
    }

    @Test
    public void aSecondTapReturnsToTheInnerLaneAndPassingCountsTheStreak() {
        game.startReverse();
        // The second startReverse comes 6 frames (102 ms) after the first, which is early enough
        // that no burst is counted before the rocket is back.
        frames(6);
        game.startReverse();
        runUntil(() -> !scores.isEmpty());
        assertEquals(0, bursts);
        // The first pass reports streak 1 with score still 0, because the score only rises on
        // every tenth pass.
        assertArrayEquals(new int[]{1, 0}, scores.get(0));
    }

    @Test
    public void everyTenthDiamondPassedRaisesScoreAndSpeed() throws Exception {
        // The model bursts once and then flies on (the view ends the round there), so the rocket
        // on the outer lane passes every diamond.
        game.startReverse();
        runUntil(() -> scores.size() >= 10);
        // The ninth pass reports {9, 0} and the tenth reports {10, 1}, so the score goes up
        // exactly at the tenth diamond.
        assertArrayEquals(new int[]{9, 0}, scores.get(8));
        assertArrayEquals(new int[]{10, 1}, scores.get(9));
        // speed is a private field, so it is read through reflection. After the tenth pass it must
        // be 1.4.
        Field speed = MazeGame.class.getDeclaredField("speed");
        speed.setAccessible(true);
        assertEquals(1.4f, speed.getFloat(game), 1e-4f);
    }

    @Test
    public void aDiamondIsLeftBehindOnlyWellPastTheRocketAlsoAcrossZeroDegrees() {
        Diamond d = diamondAt(10);
        // The rocket angle runs from 340 to 400 in steps of 2, and a % 360 wraps 360..400 to
        // 0..40. At a = 390 the rocket is at 30, 20 degrees past the diamond at 10, and the
        // diamond is kept. At 392 it is at 32 and the diamond is removed.
        for (int a = 340; a <= 400; a += 2) {
            d.rotate(a % 360);
            assertEquals("rocket at " + a, a > 390, d.shouldRemove());
        }
    }

    @Test
    public void resetPlacesTheNextDiamondAheadWithinTheCircleOnOneLane() {
        Diamond d = diamondAt(0);
        // reset(350, 25) is repeated 50 times because the placement varies between calls. Every
        // result must wrap past 0 into 20..49.
        for (int i = 0; i < 50; i++) {
            d.reset(350, 25);
            int a = d.getAngle();
            assertTrue("angle " + a, a >= 20 && a <= 49);
            // The != acts as an exclusive or: at distance 0, exactly one of the inner and outer
            // lane points at that angle may match the diamond.
            assertTrue(d.isNear(PointUtils.pointOnCircle(INNER, a, centre), 0)
                    != d.isNear(PointUtils.pointOnCircle(OUTER, a, centre), 0));
        }
    }

    @Test
    public void onlyAPlainDiamondOnTheRocketsLaneBurstsItASpecialOneIsCollectedOnce() {
        Diamond d = diamondAt(90);
        // The assertions pin down that angle 90 puts a diamond straight below the centre (y grows
        // downward) on the outer lane. The inner point on the same vertical line must not count as
        // near.
        PointF outer = new PointF(160, 160 + OUTER), inner = new PointF(160, 160 + INNER);
        assertTrue(d.isNear(outer, 8));
        assertFalse(d.isNear(inner, 8));
        // A plain diamond is near the rocket but is not hit. Once marked special, it stops being
        // near and is hit once; the second hits call returns false and the listener has been
        // called only once.
        assertFalse(d.hits(outer, 8));
        int[] told = {0};
        d.setListener(x -> told[0]++);
        d.markSpecial();
        assertFalse(d.isNear(outer, 8));
        assertTrue(d.hits(outer, 8));
        assertFalse(d.hits(outer, 8));
        assertEquals(1, told[0]);
    }
}
