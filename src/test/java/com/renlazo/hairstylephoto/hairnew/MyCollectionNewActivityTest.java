package com.renlazo.hairstylephoto.hairnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.renlazo.hairstylephoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionNewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Saves a picture the way the editor does; returns its file. */
    private File save(String name, long modified) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri[] saved = new Uri[1];
        AppUtils.saveImage("HairStyle", name, Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), context, uri -> saved[0] = uri);
        assertNotNull(saved[0]);
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairStyle"), name);
        file.setLastModified(modified);
        return file;
    }

    /** Starts the collection the way the home screen does; returns its grid. */
    private GridView openCollection(String storageState) {
        ShadowEnvironment.setExternalStorageState(storageState);
        Intent intent = new Intent().setClassName(context, "com.renlazo.hairstylephoto.hairnew.MyCollectionNewActivity");
        return Robolectric.buildActivity(MyCollectionNewActivity.class, intent).setup().get().findViewById(R.id.collectionGrid);
    }

    @Test
    public void showsSavedPicturesNewestFirstAndTapOpensThePreview() {
        File older = save("MyHairStyle20240101_100000.jpg", 1_700_000_000_000L);
        File newer = save("MyHairStyle20240102_100000.jpg", 1_700_000_100_000L);
        new File(older.getParentFile(), "CameraPics").mkdirs();

        GridView grid = openCollection(Environment.MEDIA_MOUNTED);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(newer, adapter.getItem(0));
        assertEquals(older, adapter.getItem(1));

        ImageView cell = (ImageView) adapter.getView(0, null, grid);
        assertNotNull(cell.getDrawable());
        cell.performClick();
        Intent preview = shadowOf((MyCollectionNewActivity) grid.getContext()).getNextStartedActivity();
        assertEquals(FinalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), preview.getStringExtra("extra_path"));
        assertFalse(preview.getBooleanExtra("preview_only", true));
        Uri uri = preview.getParcelableExtra("extra_uri");
        assertEquals("content", uri.getScheme());
    }

    @Test
    public void emptyOrUnmountedStorageShowsAnEmptyGrid() {
        assertEquals(0, openCollection(Environment.MEDIA_MOUNTED).getAdapter().getCount());
        assertNull(openCollection(Environment.MEDIA_REMOVED).getAdapter());
    }
}
