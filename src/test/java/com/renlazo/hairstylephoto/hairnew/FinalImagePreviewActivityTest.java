package com.renlazo.hairstylephoto.hairnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.renlazo.hairstylephoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import config.AppConstants;
import hairstyle.codes.ArtLoader;
import hairstyle.codes.Poster;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFdImageDecoder.class)
public class FinalImagePreviewActivityTest {
    private static final String NAME = "MyHairStyle20240101_100000";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void saveAPicture() throws Exception {
        // Pictures under a folder with a dot in its name, as in Android/data/<package>/files.
        ShadowEnvironment.setExternalStoragePublicDirectory(RuntimeEnvironment.getTempDirectory().create("com.renlazo.hairstylephoto"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUtils.saveImage("HairStyle", NAME + ".jpg", Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), context, uri -> { });
    }

    /** Opens the preview the way a tap in the collection does. */
    private FinalImagePreviewActivity openFromCollection() {
        GridView grid = Robolectric.buildActivity(MyCollectionNewActivity.class).setup().get().findViewById(R.id.collectionGrid);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent intent = shadowOf((MyCollectionNewActivity) grid.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(FinalImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePictureAndSharesIt() {
        FinalImagePreviewActivity preview = openFromCollection();
        assertNotNull(((ImageView) preview.findViewById(R.id.previewImage)).getDrawable());

        preview.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(preview.artUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("content", preview.artUri.getScheme());
        assertEquals(AppConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAndMoreAppsOpenTheStorePages() {
        FinalImagePreviewActivity preview = openFromCollection();
        preview.findViewById(R.id.rateButton).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.renlazo.hairstylephoto"),
                shadowOf(preview).getNextStartedActivity().getData());
        preview.findViewById(R.id.moreAppsButton).performClick();
        assertTrue(shadowOf(preview).getNextStartedActivity().getDataString().contains("store/search?q=pub:"));
    }

    @Test
    public void editShowsOnlyForSavedArtAndReopensItInTheHairEditor() {
        assertEquals(View.GONE, openFromCollection().findViewById(R.id.editButton).getVisibility());

        ArtLoader.saveNamed(context, new Poster(), NAME);
        FinalImagePreviewActivity preview = openFromCollection();
        assertEquals(NAME, preview.artFileName);
        View edit = preview.findViewById(R.id.editButton);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent editor = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.renlazo.hairstylephoto.hairnew.CreateTextActivity", editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("is path there", false));
        assertEquals(NAME, editor.getStringExtra("path_string"));
    }
}
