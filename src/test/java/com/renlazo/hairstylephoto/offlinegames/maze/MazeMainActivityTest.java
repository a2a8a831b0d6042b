/*
 * Robolectric tests of the maze menu screen. Binding the music service is answered with a real
 * BgMusicService binder, and AsyncTasks run inline. Each difficulty button must build a maze of
 * its grid size and start the play screen for a result exactly once. The maze it leaves in the
 * EventBus must have three waypoints, a goal that is a dead end, and every cell reachable. The
 * other menu entries are found by their visible text.
 */
package com.renlazo.hairstylephoto.offlinegames.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import java.util.ArrayDeque;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import engine.EventBus;
import level.MazeGame;

@RunWith(RobolectricTestRunner.class)
public class MazeMainActivityTest {

    private MazeMainActivity menu;

    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding BgMusicService returns the binder of a freshly created service, so the menu's
        // bind succeeds.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BgMusicService.class), new BgMusicService().onBind(null));
        // The maze is built on the calling thread; its result still comes back through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The hub's Maze button: startActivityForResult, no extras.
        menu = Robolectric.buildActivity(MazeMainActivity.class, new Intent()).setup().get();
    }

    private void clickText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText can also return views whose text only contains the search string. The
        // exact comparison below keeps full matches, and each of those is clicked.
        menu.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    @Test
    public void eachSizeBuildsAConnectedMazeAndOpensIt() {
        int[] buttons = {R.id.start_easy, R.id.start_medium, R.id.start_moderate, R.id.start_difficult, R.id.start_hard};
        // Each {width, height} pair belongs to the button at the same index.
        int[][] sizes = {{22, 16}, {30, 24}, {38, 28}, {44, 34}, {48, 38}};
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) {
                // Every button after the first gets a new menu, because the previous one has
                // already started the play screen.
                open();
            }
            menu.findViewById(buttons[i]).performClick();
            // The second tap checks that a maze already being built does not start a second play
            // screen.
            menu.findViewById(buttons[i]).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            // Idling delivers the built maze back on the main looper; that is what starts the play
            // screen and closes the progress dialog.
            shadowOf(Looper.getMainLooper()).idle();

            ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(MazePlayActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(1001, started.requestCode);
            assertNull("a second tap starts nothing", shadowOf(menu).getNextStartedActivityForResult());
            assertFalse(progress.isShowing());

            MazeGame game = (MazeGame) EventBus.getInstance().getGame();
            assertEquals("level" + sizes[i][0] + "*" + sizes[i][1], game.getLevelName());
            assertEquals(sizes[i][0], game.getGridWidth());
            assertEquals(sizes[i][1], game.getGridHeight());
            assertEquals(3, game.getWaypoints().size());
            // Value mod 50 keeps the opening bits (the player's cell carries an extra 50). A goal
            // with one opening bit is a dead end.
            assertEquals("the goal is a dead end", 1, Integer.bitCount(game.getCells()[game.getGoalX()][game.getGoalY()].getValue() % 50));
            // A count of width × height reachable cells means the maze is connected.
            assertEquals("every cell is reachable", sizes[i][0] * sizes[i][1], reachable(game));
        }
    }

    /** Counts the cells reachable from the player through the openings. */
    private static int reachable(MazeGame game) {
        // A breadth-first search that starts at the player and marks each cell when it is queued,
        // so no cell is counted twice.
        int w = game.getGridWidth(), h = game.getGridHeight();
        boolean[][] seen = new boolean[w][h];
        ArrayDeque<int[]> todo = new ArrayDeque<>();
        todo.add(new int[] {game.getPlayerX(), game.getPlayerY()});
        seen[game.getPlayerX()][game.getPlayerY()] = true;
        int count = 0;
        // Each step is {bit, dx, dy}: 1 is x−1, 2 is x+1, 4 is y−1 and 8 is y+1.
        int[][] steps = {{1, -1, 0}, {2, 1, 0}, {4, 0, -1}, {8, 0, 1}};
        while (!todo.isEmpty()) {
            int[] c = todo.poll();
            count++;
            for (int[] s : steps) {
                int x = c[0] + s[1], y = c[1] + s[2];
                if ((game.getCells()[c[0]][c[1]].getValue() % 50 & s[0]) != 0 && !seen[x][y]) {
                    seen[x][y] = true;
                    todo.add(new int[] {x, y});
                }
            }
        }
        return count;
    }

    @Test
    public void rateMoreAppsSettingsAndHelp() {
        clickText("Rate");
        assertEquals("https://play.google.com/store/apps/details?id=com.renlazo.hairstylephoto",
                shadowOf(menu).getNextStartedActivity().getDataString());
        clickText("More apps");
        // More apps only has to carry a publisher search query.
        assertTrue(shadowOf(menu).getNextStartedActivity().getDataString().contains("search?q=pub:"));

        clickText("Settings");
        Dialog settings = ShadowDialog.getLatestDialog();
        // Settings opens a dialog with the music toggle, and Help's close button hides the help
        // dialog.
        assertTrue(settings.isShowing());
        assertNotNull(settings.findViewById(R.id.musicToggle));
        settings.dismiss();

        clickText("Help");
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.help_close).performClick();
        assertFalse(help.isShowing());
    }
}
