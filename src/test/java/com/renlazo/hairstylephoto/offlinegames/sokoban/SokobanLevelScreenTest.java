/*
 * Robolectric tests for the Sokoban level list. They check how saved progress in the "levelPref"
 * store decides which level tiles show as unlocked, how a tap opens a level, and what the
 * settings, help and rate buttons do. Each test writes the saved level first and then builds the
 * screen. Rows are built by asking the list adapter for a view. A tile's state is read from which
 * of its two icons holds a bitmap.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.game3.LevelLoader;
import app.game3.SokobanGame;
import events.GameManager;

@RunWith(RobolectricTestRunner.class)
public class SokobanLevelScreenTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the background music service's binder for its component so that the screen's
        // bind to it connects under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BgMusicService.class),
                Robolectric.buildService(BgMusicService.class).get().onBind(null));
    }

    /** The hub starts the list with no extras. */
    private ActivityController<SokobanLevelScreen> open(int savedLevel) {
        // commit writes synchronously, so the value is stored before the screen is built and reads
        // it.
        app.getSharedPreferences("levelPref", 0).edit().putInt("levelState", savedLevel).commit();
        return Robolectric.buildActivity(SokobanLevelScreen.class, new Intent(app, SokobanLevelScreen.class)).setup();
    }

    private View row(SokobanLevelScreen screen, int position) {
        ListView list = screen.findViewById(R.id.sokoban_level_list);
        // Builds the row view straight from the adapter, with no old view to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    private boolean unlocked(View row, int tile) {
        int[][] icons = {{R.id.unlockedIcon1, R.id.lockedIcon1}, {R.id.unlockedIcon2, R.id.lockedIcon2},
                {R.id.unlockedIcon3, R.id.lockedIcon3}, {R.id.unlockedIcon4, R.id.lockedIcon4}};
        // A tile counts as unlocked when its unlocked icon has a bitmap, and the assertion also
        // demands that exactly one of the two icons shows.
        boolean open = shown(row, icons[tile][0]);
        assertEquals(open, !shown(row, icons[tile][1]));
        return open;
    }

    /** setImageBitmap(null) still leaves an empty BitmapDrawable. */
    private static boolean shown(View row, int id) {
        Drawable image = ((ImageView) row.findViewById(id)).getDrawable();
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null;
    }

    @Test
    public void listUnlocksUpToSavedProgressAndOpensAnUnlockedLevel() {
        // A saved level of 1 unlocks levels 1 and 2, so tiles 0 and 1 of row 0 are open and tile 2
        // is locked.
        SokobanLevelScreen screen = open(1).get();
        ListView list = screen.findViewById(R.id.sokoban_level_list);
        // 55 rows of four tiles, one for each level in the file.
        assertEquals(55, list.getAdapter().getCount());
        assertEquals(220, LevelLoader.levels.length);
        View row = row(screen, 0);
        assertTrue(unlocked(row, 0));
        assertTrue(unlocked(row, 1));
        assertFalse(unlocked(row, 2));
        // Three digit images for level 217 (row 54, first tile), only the units digit for level 1.
        View last = row(screen, 54);
        assertTrue(shown(last, R.id.hundredsDigit1));
        assertFalse(shown(row, R.id.tensDigit1));

        // Level 3 is locked, so tapping it starts nothing.
        row.findViewById(R.id.levelLayout3).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        row.findViewById(R.id.levelLayout2).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SokobanPlayScreen.class.getName(), started.getComponent().getClassName());
        // Opening a level sets it as the GameManager's current level, alongside starting the play
        // screen.
        assertEquals(2, ((SokobanGame) GameManager.getInstance().getCurrentLevel()).getLevelNumber());
    }

    @Test
    public void progressSavedWhileAwayUnlocksMoreOnReturn() {
        // A saved level of 0 unlocks only level 1.
        ActivityController<SokobanLevelScreen> controller = open(0);
        assertFalse(unlocked(row(controller.get(), 0), 1));
        controller.pause();
        // The progress is written while the screen is paused, and resume must read it again.
        app.getSharedPreferences("levelPref", 0).edit().putInt("levelState", 5).commit();
        controller.resume();
        // A saved level of 5 unlocks up to level 6, which is row 1, tile 1 (4 + 1 + 1), while
        // level 7 beside it stays locked.
        assertTrue(unlocked(row(controller.get(), 1), 1));
        assertFalse(unlocked(row(controller.get(), 1), 2));
    }

    @Test
    public void settingsHelpAndRateButtons() {
        SokobanLevelScreen screen = open(0).get();
        screen.findViewById(R.id.settings_button).performClick();
        // The settings dialog is recognised by its music toggle.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.musicToggle));

        screen.findViewById(R.id.help_button).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.closeButton).performClick();
        assertFalse(help.isShowing());

        screen.findViewById(R.id.rate_button).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate button opens a view intent on the store page for this app's package.
        assertTrue(store.getDataString().endsWith("details?id=com.renlazo.hairstylephoto"));
    }
}
