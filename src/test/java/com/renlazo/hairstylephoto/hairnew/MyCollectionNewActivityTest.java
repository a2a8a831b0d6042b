/*
 * Robolectric tests for the saved-picture collection, plus two helpers that the preview tests
 * reuse. saveInEditor drives the home screen into the hair editor, optionally adds a hairstyle,
 * presses save and returns the intent the editor started for the preview. openCollection starts
 * the collection from the home screen under a chosen storage state and returns its grid. The tests
 * check newest-first ordering, the preview launch intent, and the empty and unmounted cases.
 */
package com.renlazo.hairstylephoto.hairnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.renlazo.hairstylephoto.HairStyleHomeActivity;
import com.renlazo.hairstylephoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import app.crop.StickerView;
import config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionNewActivityTest {

    @Before
    public void setUp() throws Exception {
        CreateTextActivityTest.useHostStorage();
    }

    /**
     * Saves a picture in the hair editor (opened from the home screen), with one hairstyle on it
     * when asked; returns the intent the editor opens the preview with.
     */
    static Intent saveInEditor(boolean withHair) {
        // Storage is marked mounted so the save has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HairStyleHomeActivity home = Robolectric.buildActivity(HairStyleHomeActivity.class).setup().get();
        home.findViewById(R.id.homeHairGallery).performClick();
        // The editor is built from the intent the gallery click started, then made visible.
        CreateTextActivity editor = Robolectric.buildActivity(CreateTextActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        if (withHair) {
            ((StickerView) ((ViewGroup) editor.findViewById(R.id.canvas_container)).getChildAt(1)).addStickerFromRes(AppConstants.stickerCategory1[0]);
        }
        editor.findViewById(R.id.btn_save).performClick();
        // Advances the main looper by one second so posted or delayed save work completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pops the activity the editor started for a result first, so the next call returns the
        // preview intent.
        shadowOf(editor).getNextStartedActivityForResult();
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Starts the collection the way the home screen does; returns its grid. */
    static GridView openCollection(String storageState) {
        ShadowEnvironment.setExternalStorageState(storageState);
        HairStyleHomeActivity home = Robolectric.buildActivity(HairStyleHomeActivity.class).setup().get();
        home.findViewById(R.id.homeCollection).performClick();
        return Robolectric.buildActivity(MyCollectionNewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.collectionGrid);
    }

    @Test
    public void showsSavedPicturesNewestFirstAndTapOpensThePreview() throws Exception {
        String older = saveInEditor(false).getStringExtra("art_file_name");
        // Sleeps to just past the next second boundary so the two saves get different names: at
        // 300 ms into a second it sleeps 701 ms.
        Thread.sleep(1001 - new Date().getTime() % 1000); // the file names count seconds
        String newer = saveInEditor(false).getStringExtra("art_file_name");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairStyle");
        // An empty subfolder beside the pictures; the count of two below shows that folders are
        // not listed.
        new File(folder, "CameraPics").mkdirs();

        GridView grid = openCollection(Environment.MEDIA_MOUNTED);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(new File(folder, newer), adapter.getItem(0));
        assertEquals(new File(folder, older), adapter.getItem(1));

        ImageView cell = (ImageView) adapter.getView(0, null, grid);
        assertNotNull(cell.getDrawable());
        cell.performClick();
        Intent preview = shadowOf((MyCollectionNewActivity) grid.getContext()).getNextStartedActivity();
        assertEquals(FinalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(folder, newer).getAbsolutePath(), preview.getStringExtra("extra_path"));
        // The default here is true, so the test passes only if the extra is explicitly set to
        // false.
        assertFalse(preview.getBooleanExtra("preview_only", true));
        // The preview receives a content uri, not a file uri.
        assertEquals("content", ((Uri) preview.getParcelableExtra("extra_uri")).getScheme());
    }

    @Test
    public void emptyOrUnmountedStorageShowsAnEmptyGrid() {
        // Mounted storage with nothing saved gives an adapter with no items; removed storage
        // leaves no adapter at all.
        assertEquals(0, openCollection(Environment.MEDIA_MOUNTED).getAdapter().getCount());
        assertNull(openCollection(Environment.MEDIA_REMOVED).getAdapter());
    }
}
