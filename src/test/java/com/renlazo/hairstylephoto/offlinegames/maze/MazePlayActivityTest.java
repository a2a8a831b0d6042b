/*
 * Robolectric tests of the maze play screen on a 22×16 level, which is handed over through the
 * EventBus before the screen starts. Helpers read each cell's opening bits, follow corridors the
 * way a run is expected to go, and move the player mark before start. Tests press the arrow
 * buttons or swipe the pad, then run the looper and real time through the move animation. They
 * check the player's cell, the move count, waypoints, the goal dialog, recreation and pause.
 */
package com.renlazo.hairstylephoto.offlinegames.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;
import com.renlazo.hairstylephoto.offlinegames.maze.views.TimeView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import engine.EventBus;
import level.MazeGame;
import renlazo.level.Cell;
import renlazo.level.GridPos;
import renlazo.level.Vec2;

@RunWith(RobolectricTestRunner.class)
public class MazePlayActivityTest {

    private MazeGame game;
    private ActivityController<MazePlayActivity> controller;
    private MazePlayActivity play;

    @Before
    public void newMaze() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BgMusicService.class), new BgMusicService().onBind(null));
        // The level name uses the same width*height form the menu produces for its smallest size.
        game = new MazeGame("level22*16", app);
        // What the menu hands on (LevelHolder) before it starts the play screen.
        EventBus.getInstance().startGame(game);
    }

    private void start() {
        controller = Robolectric.buildActivity(MazePlayActivity.class).setup();
        play = controller.get();
        // The maze view takes its path on drawing, which the host does not do by itself.
        View maze = ((ViewGroup) play.findViewById(R.id.playpage_mazelayout)).getChildAt(0);
        // The maze is drawn once into a bitmap of its own size, so it has its path before any
        // input arrives.
        maze.draw(new Canvas(Bitmap.createBitmap(maze.getWidth(), maze.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Runs the path animation, its fade-out timer and the move it posts back. */
    private void finishMove() throws InterruptedException {
        // First 3 s of looper time run the animation. Then up to 100 real 50 ms waits let the
        // timer post the move back, stopping once the game runs again or a dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 100 && !game.isRunning() && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int open(MazeGame g, int x, int y) {
        // Mod 50 drops the 50 that marks the player's cell, leaving the bits 1, 2, 4 and 8 for
        // x−1, x+1, y−1 and y+1.
        return g.getCells()[x][y].getValue() % 50;
    }

    private static int back(int dir) {
        // Gives the opposite bit: 3 − 1 = 2, 3 − 2 = 1, 12 − 4 = 8 and 12 − 8 = 4.
        return dir < 4 ? 3 - dir : 12 - dir;
    }

    private static int[] step(int x, int y, int dir) {
        return new int[] {x + (dir == 1 ? -1 : dir == 2 ? 1 : 0), y + (dir == 4 ? -1 : dir == 8 ? 1 : 0)};
    }

    /** Where a run from (x,y) in dir stops (the first cell that is not a corridor, or a waypoint): {x, y, last dir}. */
    private int[] runEnd(int x, int y, int dir) {
        int[] c = step(x, y, dir);
        // A cell with exactly two openings is a corridor. The run leaves by the opening that does
        // not lead back, and stops at a junction, a dead end or a waypoint.
        while (Integer.bitCount(open(game, c[0], c[1])) == 2 && !game.getWaypoints().contains(new GridPos(c[0], c[1]))) {
            dir = open(game, c[0], c[1]) & ~back(dir);
            c = step(c[0], c[1], dir);
        }
        // The returned direction is the one used to enter the stop cell, so back of it leads into
        // the corridor again.
        return new int[] {c[0], c[1], dir};
    }

    /** Puts the player on (x,y) before the screen starts. */
    private void place(int x, int y) {
        Cell[][] cells = game.getCells();
        // The 50 player mark moves from the old cell to the new one, and the path restarts with
        // only the new cell.
        cells[game.getPlayerX()][game.getPlayerY()].setValue(cells[game.getPlayerX()][game.getPlayerY()].getValue() - 50);
        game.setPlayerX(x);
        game.setPlayerY(y);
        cells[x][y].setValue(cells[x][y].getValue() + 50);
        game.getPath().clear();
        game.getPath().add(new Vec2(x, y));
    }

    /** A junction or dead end with a wall, and an open side leading through a corridor: {x, y, dir}. */
    private int[] corridorStart() {
        for (int x = 0; x < game.getGridWidth(); x++) {
            for (int y = 0; y < game.getGridHeight(); y++) {
                int bits = Integer.bitCount(open(game, x, y));
                // Only cells with one or three openings qualify, which guarantees at least one
                // wall. Corridor cells (2 openings), crossroads (4) and cells valued 100 or more
                // are skipped.
                for (int dir = 1; dir <= 8 && bits != 2 && bits < 4 && game.getCells()[x][y].getValue() < 100; dir *= 2) {
                    if ((open(game, x, y) & dir) == 0) {
                        continue;
                    }
                    int[] first = step(x, y, dir), end = runEnd(x, y, dir);
                    // The first neighbour must itself be a corridor so the run covers more than
                    // one cell, and the run must not end on a cell valued 100 or more.
                    if (Integer.bitCount(open(game, first[0], first[1])) == 2 && game.getCells()[end[0]][end[1]].getValue() < 100) {
                        return new int[] {x, y, dir};
                    }
                }
            }
        }
        // If no cell in the whole grid qualifies, the test fails here.
        throw new AssertionError("no corridor");
    }

    private void press(int dir) {
        // The up button is bit 1, which step treats as x−1; down is 2, left is 4 and right is 8.
        int id = dir == 1 ? R.id.btn_up : dir == 2 ? R.id.btn_down : dir == 4 ? R.id.btn_left : R.id.btn_right;
        play.findViewById(id).performClick();
    }

    private void swipe(int dir) {
        View pad = ((ViewGroup) play.findViewById(R.id.move_buttons)).getChildAt(0);
        // Down at (100, 100) and up 60 px away along the one axis of the direction, using the same
        // mapping as the buttons.
        float dx = dir == 4 ? -60 : dir == 8 ? 60 : 0, dy = dir == 1 ? -60 : dir == 2 ? 60 : 0;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private String moves() {
        return ((TextView) play.findViewById(R.id.txtPlayPage2)).getText().toString();
    }

    private void assertPlayerAt(int... cell) {
        assertEquals(cell[0], game.getPlayerX());
        assertEquals(cell[1], game.getPlayerY());
    }

    @Test
    public void arrowsAndSwipesRunAlongCorridorsAndWallsStopThem() throws Exception {
        // With no waypoints, a run stops only at junctions and dead ends.
        game.getWaypoints().clear();
        int[] s = corridorStart();
        place(s[0], s[1]);
        start();
        // Finds the lowest closed side. corridorStart only returns cells with fewer than four
        // openings, so the loop always ends.
        int wall = 1;
        while ((open(game, s[0], s[1]) & wall) != 0) {
            wall *= 2;
        }
        press(wall);
        // A move into a wall leaves the player in place, keeps the count at 0, and leaves input
        // enabled.
        assertPlayerAt(s);
        assertEquals("0", moves());
        assertTrue("a refused move gives input back", game.isRunning());

        int[] end = runEnd(s[0], s[1], s[2]);
        press(s[2]);
        // A single press runs the whole corridor and counts as one move.
        assertPlayerAt(end);
        assertEquals("1", moves());
        press(back(s[2]));
        // A press while the move is still animating is ignored.
        assertPlayerAt(end);
        finishMove();
        assertTrue(game.isRunning());

        // Swiping back runs the same corridor back to the start.
        swipe(back(end[2]));
        assertPlayerAt(s);
        assertEquals("2", moves());

        ((TimeView) play.findViewById(R.id.mazeTimeView)).setMin(2);
        // Recreation must keep the move count, the clock's minutes, and a running game.
        controller.recreate();
        play = controller.get();
        assertEquals("2", moves());
        assertEquals(2, ((TimeView) play.findViewById(R.id.mazeTimeView)).getMin());
        assertTrue(((MazeGame) EventBus.getInstance().getGame()).isRunning());
    }

    @Test
    public void aWaypointStopsTheRunAndIsCollected() throws Exception {
        game.getWaypoints().clear();
        int[] s = corridorStart();
        int[] first = step(s[0], s[1], s[2]);
        // A waypoint on the corridor's first cell must stop the run there, one step from the
        // start.
        game.getWaypoints().add(new GridPos(first[0], first[1]));
        place(s[0], s[1]);
        start();
        press(s[2]);
        assertPlayerAt(first);
        finishMove();
        // The waypoint is collected only after the move finishes.
        assertEquals(0, game.getWaypoints().size());
        assertTrue(game.isRunning());
    }

    @Test
    public void theGoalShowsTimeAndStarsAlsoAfterRecreation() throws Exception {
        // The goal is a dead end, so its only opening bit points at its single neighbour. For bit
        // 8, next is (goal x, goal y + 1) and back(8) = 4 steps y − 1 into the goal.
        int[] next = step(game.getGoalX(), game.getGoalY(), open(game, game.getGoalX(), game.getGoalY()));
        game.getWaypoints().clear();
        place(next[0], next[1]);
        start();
        press(back(open(game, game.getGoalX(), game.getGoalY())));
        assertPlayerAt(game.getGoalX(), game.getGoalY());
        finishMove();

        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over.isShowing());
        String time = ((TimeView) play.findViewById(R.id.mazeTimeView)).getTime();
        // The end dialog shows the clock's current time.
        assertEquals(time, ((TextView) over.findViewById(R.id.time1_end)).getText().toString());
        View decor = over.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 draws 100 ms apart give the dialog 3 s to reveal all three stars.
        for (int i = 0; i < 30; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (int star : new int[] {R.id.star1, R.id.star2, R.id.star3}) {
            assertEquals(View.VISIBLE, over.findViewById(star).getVisibility());
        }

        controller.recreate();
        play = controller.get();
        Dialog again = ShadowDialog.getLatestDialog();
        // After recreation, a new end dialog instance is showing, and its quit button finishes the
        // screen.
        assertNotSame(over, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.quit_play).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void pauseResumesRestartsWithANewMaze() {
        start();
        play.onBackPressed();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // Back stops the game and opens the pause dialog; resume starts it again once the looper
        // runs.
        assertFalse(game.isRunning());
        pause.findViewById(R.id.resume1_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pause.isShowing());
        assertTrue(game.isRunning());

        // Pause, leave the app and come back, then resume: the clock is started twice.
        play.findViewById(R.id.playpause).performClick();
        // Leaving and returning while paused must not end the screen when resume is pressed.
        controller.pause().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.resume1_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(play.isFinishing());

        play.findViewById(R.id.playpause).performClick();
        // Restart puts a new game on the same level into the EventBus, starts a new play screen
        // and finishes this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.restart1_play).performClick();
        MazeGame restarted = (MazeGame) EventBus.getInstance().getGame();
        assertNotSame(game, restarted);
        assertEquals("level22*16", restarted.getLevelName());
        assertEquals(MazePlayActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }
}
