/*
 * Robolectric tests for the picture preview screen, reached either straight after a save in the
 * hair editor or from a tap in the saved collection. Each test builds its input with the
 * collection tests' saveInEditor helper and opens the preview from the intent the previous screen
 * started. It then clicks buttons and reads the next started activity off the shadow. The last
 * test follows the edit button back into the editor and checks that the saved hairstyle comes
 * back.
 */
package com.renlazo.hairstylephoto.hairnew;

import static com.renlazo.hairstylephoto.hairnew.MyCollectionNewActivityTest.openCollection;
import static com.renlazo.hairstylephoto.hairnew.MyCollectionNewActivityTest.saveInEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

import app.crop.StickerView;
import config.AppConstants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFdImageDecoder.class)
public class FinalImagePreviewActivityTest {

    /**
     * Before each test, runs the storage setup helper from the editor tests, which the collection
     * tests also call.
     */
    @Before
    public void setUp() throws Exception {
        CreateTextActivityTest.useHostStorage();
    }

    /**
     * Runs the full create-start-resume sequence with the given intent and returns the live
     * activity, so tests can read its fields and views directly.
     */
    private static FinalImagePreviewActivity open(Intent intent) {
        return Robolectric.buildActivity(FinalImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void afterASaveTheEditorShowsThePictureWithoutEdit() {
        // Saved without a hairstyle; the editor's outgoing intent must target the preview and mark
        // it preview-only.
        Intent intent = saveInEditor(false);
        assertEquals(FinalImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("preview_only", false));
        FinalImagePreviewActivity preview = open(intent);
        // After a direct save the name is MyHairStyle, eight digits, an underscore, six digits,
        // then .jpg, so the extension is included here.
        assertTrue(preview.artFileName.matches("MyHairStyle\\d{8}_\\d{6}\\.jpg"));
        assertNotNull(((ImageView) preview.findViewById(R.id.previewImage)).getDrawable());
        assertEquals(View.GONE, preview.findViewById(R.id.editButton).getVisibility());
    }

    @Test
    public void shareSendsThePicture() {
        FinalImagePreviewActivity preview = open(saveInEditor(false));
        preview.findViewById(R.id.shareButton).performClick();
        // The share click starts a chooser that wraps the real send intent, which carries the
        // saved picture's uri and the app's share text.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(preview.artUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(AppConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAndMoreAppsOpenTheStorePages() {
        FinalImagePreviewActivity preview = open(saveInEditor(false));
        preview.findViewById(R.id.rateButton).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.renlazo.hairstylephoto"),
                shadowOf(preview).getNextStartedActivity().getData());
        // Each read pops one started intent, so this second read sees only the more-apps launch
        // and not the rate launch.
        preview.findViewById(R.id.moreAppsButton).performClick();
        assertTrue(shadowOf(preview).getNextStartedActivity().getDataString().contains("store/search?q=pub:"));
    }

    @Test
    public void editFromTheCollectionReopensTheSavedHairInTheEditor() throws Exception {
        // Pictures under a folder with a dot in its name, as in Android/data/<package>/files.
        ShadowEnvironment.setExternalStoragePublicDirectory(RuntimeEnvironment.getTempDirectory().create("com.renlazo.hairstylephoto"));
        CreateTextActivityTest.useHostStorage();
        // Saves with one hairstyle from the first sticker category and keeps the file name the
        // editor reported.
        String saved = saveInEditor(true).getStringExtra("art_file_name");
        GridView grid = openCollection(Environment.MEDIA_MOUNTED);
        // The grid lists newest first, so building and tapping cell 0 opens this save.
        grid.getAdapter().getView(0, null, grid).performClick();
        FinalImagePreviewActivity preview = open(shadowOf((MyCollectionNewActivity) grid.getContext()).getNextStartedActivity());
        // Opened from the collection, the name carries no .jpg, unlike the name after a direct
        // save.
        assertEquals(saved.replace(".jpg", ""), preview.artFileName);

        View edit = preview.findViewById(R.id.editButton);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(CreateTextActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(preview.artFileName, intent.getStringExtra("path_string"));

        CreateTextActivity editor = Robolectric.buildActivity(CreateTextActivity.class, intent).setup().visible().get();
        // Drains queued main-thread work so the editor finishes loading before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        // Child 1 of the canvas container is the StickerView; exactly one sticker means the saved
        // hair was restored.
        assertEquals(1, ((StickerView) ((ViewGroup) editor.findViewById(R.id.canvas_container)).getChildAt(1)).getStickers().size());
    }
}
