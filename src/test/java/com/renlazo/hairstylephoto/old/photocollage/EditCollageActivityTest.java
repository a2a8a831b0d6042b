/*
 * Robolectric tests, drawing with native graphics, for the collage editor. Each test starts the
 * activity with a collageType extra and drives it through clicks, through taps routed via the
 * collage container, through popups and through faked activity results. It then checks the views
 * the editor built and the pixels they render. Layer 0 of the container is the background sticker
 * view, layer 1 the collage itself (a poster of slots, a template or a free page), and layer 2
 * what is drawn over it, a border or stickers. Test pictures are PNG files in the cache directory,
 * passed as file URIs. After each step, settle runs the main-looper tasks due within 500 ms.
 */
package com.renlazo.hairstylephoto.old.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;

import presets.PosterPresets;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.hairnew.FinalImagePreviewActivity;
import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.hairstylephoto.old.photocollage.views.SingleImageCollageView;

import app.crop.StickerView;
import collage.ManualCollageView;
import collage.OneImageCollageView;
import collage.TemplateCollageView;
import config.AppConstants;
import hairstyle.sticker.TextSticker;
import poster.GridPosterView;
import poster.ThreeImagePosterView;
import poster.TwoImagePosterView;
import storage.Connectivity;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCollageActivityTest {
    /**
     * controller, activity and container are replaced on every start and must be fetched again
     * after a recreate, since helpers such as layer, slot and next read them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<EditCollageActivity> controller;
    private EditCollageActivity activity;
    private ViewGroup container;

    @Before
    public void helpSeenAndPicturesOnExternalStorage() throws Exception {
        // Marking help as shown keeps start() from opening HelpActivity first; only the help test
        // clears the flag.
        Connectivity.setPreference(app, Connectivity.PREF_HELP_SHOWN, true);
        // As on a device, the shared Pictures folder lies in external storage (the FileProvider's
        // root); each test has its own storage, so the provider forgets the roots it found before.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void start(Intent intent) {
        // setup() drives the activity to the resumed state. The container is looked up only after
        // settle, so it reflects the layout the posted work has built.
        controller = Robolectric.buildActivity(EditCollageActivity.class, intent).setup();
        activity = controller.get();
        settle();
        container = activity.findViewById(R.id.collage_container);
    }

    private void start(String type) {
        // The type string is passed as is; the tests use "predefinedCollage" and "mannualCollage".
        start(new Intent().putExtra("collageType", type));
    }

    private static void settle() {
        // idleFor runs the main-looper tasks that fall due within 500 ms of simulated time,
        // including delayed ones, not just those ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View layer(int index) {
        return container.getChildAt(index);
    }

    private SingleImageCollageView slot(int index) {
        // Slots are the children of layer 1 in order, so this holds only while layer 1 is a poster
        // of SingleImageCollageView slots.
        return (SingleImageCollageView) ((ViewGroup) layer(1)).getChildAt(index);
    }

    /** A file:// picture: the left half left, the right half right. */
    private Uri picture(String name, int left, int right) throws Exception {
        // The 400x100 bitmap is filled with the right colour, and then its left 200 pixels are
        // painted the left colour. It is saved as PNG at quality 100, so the colours read back
        // exactly, for example red at x 0 to 199 and blue at x 200 to 399.
        Bitmap b = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(left);
        new Canvas(b).drawRect(0, 0, 200, 100, paint);
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static void touch(View v, int action, float x, float y) {
        // Each event uses now for both its down time and its event time, and is recycled once
        // dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap on the view at (x, y), delivered through the collage container like a finger's. */
    private void tap(View v, float x, float y) {
        // Converts view-local coordinates to container coordinates by adding getX/getY of v and
        // each parent, stopping at the container. For example, a slot at x 200 in a layer at x 0,
        // tapped at 10, gets x 210. v must lie inside the container, or the walk runs out of
        // parents.
        float cx = x, cy = y;
        for (View p = v; p != container; p = (View) p.getParent()) {
            cx += p.getX();
            cy += p.getY();
        }
        // Sending both events through the container lets its parents intercept the touch the way
        // they would for a finger.
        touch(container, MotionEvent.ACTION_DOWN, cx, cy);
        touch(container, MotionEvent.ACTION_UP, cx, cy);
        settle();
    }

    private static int pixel(View v, float fx, float fy) {
        // The view is drawn to a bitmap of its own size, and the pixel is taken at fractions of
        // the last row and column. For example, fx .5 on a width of 400 gives column (int)(0.5 *
        // 399) = 199. The view must already have a non-zero size.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) (fx * (v.getWidth() - 1)), (int) (fy * (v.getHeight() - 1)));
    }

    private Intent next() {
        // Returns and removes the next started intent, or null when there is none, so each started
        // activity can be read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the image source in the popup the last tap opened. */
    private Intent popupPick(int sourceId) {
        // sourceId is the popup's gallery or camera item; clicking it starts the intent that is
        // returned.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(sourceId).performClick();
        return next();
    }

    private void result(Intent started, Intent data) {
        // data may be null, as for the camera and crop results below.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        settle();
    }

    /** Clicks the pager thumbnail showing drawable resId. */
    private void thumb(int resId) {
        ViewPager pager = activity.findViewById(R.id.items_pager);
        // The helper visits every pager page without smooth scrolling and scans each page child, a
        // row of ImageViews. It matches thumbnails by the resource id their drawable was created
        // from, and fails with an AssertionError if none matches.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) pager.getChildAt(i);
                for (int k = 0; k < row.getChildCount(); k++) {
                    ImageView t = (ImageView) row.getChildAt(k);
                    if (t.getDrawable() != null && shadowOf(t.getDrawable()).getCreatedFromResId() == resId) {
                        t.performClick();
                        settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no thumbnail " + resId);
    }

    private void fillGrid(int slots) throws Exception {
        for (int i = 0; i < slots; i++) {
            // Each slot is tapped near its top-left corner and filled with a red-and-blue gallery
            // picture; the first slots children of layer 1 must exist.
            tap(slot(i), 10, 10);
            Intent pick = popupPick(R.id.popup_gallery);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            result(pick, new Intent().setData(picture("p" + i + ".png", Color.RED, Color.BLUE)));
        }
    }

    /**
     * With the flag cleared, the first start opens HelpActivity. The second start opens nothing,
     * which shows the first start stored the flag.
     */
    @Test
    public void helpOpensOnTheFirstStartOnlyAndCloses() {
        Connectivity.setPreference(app, Connectivity.PREF_HELP_SHOWN, false);
        start("predefinedCollage");
        assertEquals(HelpActivity.class.getName(), next().getComponent().getClassName());
        start("predefinedCollage");
        assertNull(next());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.close(null);
        assertTrue(help.isFinishing());
    }

    @Test
    public void gridSlotsFillFromGalleryAndCameraAndKeepTheirPhotosOnRecreation() throws Exception {
        start("predefinedCollage");
        // The default predefined collage is a two-slot poster, with the free-collage tool hidden.
        assertTrue(layer(1) instanceof TwoImagePosterView);
        assertEquals(View.GONE, activity.findViewById(R.id.manual_tool_one).getVisibility());
        fillGrid(1);
        assertNotNull(slot(0).getImage());
        tap(slot(1), 10, 10);
        Intent camera = popupPick(R.id.popup_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names an output URI. The test writes a 50x50 JPEG there itself and
        // returns no data, so the photo must be read from that URI.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        result(camera, null);
        assertNotNull(slot(1).getImage());
        // recreate() replaces the activity object, so activity and container are fetched again.
        // Both slots must still hold their photos.
        controller.recreate();
        activity = controller.get();
        settle();
        container = activity.findViewById(R.id.collage_container);
        assertNotNull(slot(0).getImage());
        assertNotNull(slot(1).getImage());
    }

    @Test
    public void aDragMovesThePhotoInItsSlotAndATapDoesNot() throws Exception {
        start("predefinedCollage");
        fillGrid(1);
        SingleImageCollageView s = slot(0);
        Object popup = shadowOf(app).getLatestPopupWindow();
        // The picture is red on the left and blue on the right. Dragging 1950 px to the right
        // brings the red half to the centre, and dragging 5000 px left brings the blue half. The
        // popup is still the same object afterwards, so the drags opened no new popup.
        touch(s, MotionEvent.ACTION_DOWN, 50, 50);
        touch(s, MotionEvent.ACTION_MOVE, 2000, 50);
        touch(s, MotionEvent.ACTION_UP, 2000, 50);
        assertEquals(Color.RED, pixel(s, .5f, .5f));
        touch(s, MotionEvent.ACTION_DOWN, 2000, 50);
        touch(s, MotionEvent.ACTION_MOVE, -3000, 50);
        touch(s, MotionEvent.ACTION_UP, -3000, 50);
        assertEquals(Color.BLUE, pixel(s, .5f, .5f));
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void layoutTabsOpenTheirGridsAndTemplates() throws Exception {
        start("predefinedCollage");
        activity.findViewById(R.id.layout_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_panel).getVisibility());
        // The grid_3_5 thumbnail turns layer 1 into a three-slot poster.
        thumb(R.drawable.collage_grid_3_5);
        assertTrue(layer(1) instanceof ThreeImagePosterView);
        assertEquals(3, ((ViewGroup) layer(1)).getChildCount());
        // Each tab's thumbnails open layouts of its photo count, the last one a template.
        int[] tabs = {R.id.tab_two, R.id.tab_three, R.id.tab_four, R.id.tab_five, R.id.tab_six, R.id.tab_all};
        // Each row of items matches the tab at the same index; the last entry of each row is
        // clicked.
        int[][] items = {AppConstants.FRAME_ITEMS, AppConstants.GRID_ITEMS, AppConstants.STICKER_CATEGORY_K,
                AppConstants.BORDER_STYLE_ITEMS, AppConstants.BACKGROUND_ITEMS, AppConstants.TEMPLATE_ITEMS};
        // The shown class name is cut from "Image" onward, so ThreeImagePosterView gives "Three".
        // For tab_six (i == 4) layer 1 itself is checked, and for every other tab its first child.
        String[] last = {"One", "Three", "Four", "Five", "Six", "Five"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            settle();
            thumb(items[i][items[i].length - 1]);
            View shown = i == 4 ? layer(1) : ((ViewGroup) layer(1)).getChildAt(0);
            assertEquals(last[i], shown.getClass().getSimpleName().replaceAll("Image.*", ""));
        }
    }

    @Test
    public void aTemplateFrameTakesThePickedPhotoAndCountsForSaving() throws Exception {
        start("predefinedCollage");
        activity.findViewById(R.id.layout_button).performClick();
        activity.findViewById(R.id.tab_two).performClick();
        thumb(R.drawable.collage_frame_1_1);
        TemplateCollageView frame = (TemplateCollageView) ((ViewGroup) layer(1)).getChildAt(0);
        assertTrue(frame instanceof OneImageCollageView);
        // Before the pick the frame is not complete. After a red picture it is complete and draws
        // red at its centre.
        tap(frame, frame.getWidth() / 2f, frame.getHeight() / 2f);
        Intent pick = popupPick(R.id.popup_gallery);
        assertFalse(frame.isComplete());
        result(pick, new Intent().setData(picture("t.png", Color.RED, Color.RED)));
        assertTrue(frame.isComplete());
        assertEquals(Color.RED, pixel(frame, .5f, .5f));
        // Back to a grid: its own empty slots decide, not the template left behind.
        thumb(R.drawable.collage_grid_2_0);
        // After switching to grid_2_0, save warns that all images must be selected, though the
        // template is complete. It opens the preview only once both grid slots are filled.
        activity.save(null);
        settle();
        assertEquals(activity.getString(R.string.select_all_images), ShadowToast.getTextOfLatestToast());
        fillGrid(2);
        activity.save(null);
        settle();
        assertEquals(FinalImagePreviewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void saveKeepsTheCollageAndOpensThePreviewShareSendsIt() throws Exception {
        start("predefinedCollage");
        // Share with empty slots only shows the warning toast and starts nothing. Once filled, it
        // starts a chooser wrapping a JPEG stream intent and leaves the activity open.
        activity.share(null);
        settle();
        assertEquals(activity.getString(R.string.select_all_images), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        fillGrid(2);
        activity.share(null);
        settle();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(activity.isFinishing());
        // Save writes the file into Pictures/HairStyle under the name passed to the preview,
        // passes a URI and the preview_only flag, and finishes the editor.
        activity.save(null);
        settle();
        Intent preview = next();
        assertEquals(FinalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("preview_only", false));
        String name = preview.getStringExtra("art_file_name");
        assertTrue(name, name.matches("MyPhotoCollage.+\\.jpg"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairStyle/" + name);
        assertTrue(saved.length() > 0);
        assertNotNull(preview.getParcelableExtra("extra_uri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeCollageTakesCroppedPhotosFromGalleryAndPageTaps() throws Exception {
        // The free collage hides the aspect option. Its tool starts a pick, and the picked photo
        // goes to EffectNCropActivity. That screen is built from the crop intent and its done is
        // called before the result is delivered without data. The page then holds one photo, green
        // at its centre.
        start("mannualCollage");
        ManualCollageView page = (ManualCollageView) layer(1);
        assertEquals(View.GONE, activity.findViewById(R.id.aspect_option).getVisibility());
        activity.findViewById(R.id.manual_tool_two).performClick();
        Intent pick = next();
        result(pick, new Intent().setData(picture("m.png", Color.GREEN, Color.GREEN)));
        Intent crop = next();
        assertEquals(EffectNCropActivity.class.getName(), crop.getComponent().getClassName());
        EffectNCropActivity cropScreen = Robolectric.buildActivity(EffectNCropActivity.class, crop).setup().get();
        cropScreen.done(null);
        result(crop, null);
        assertEquals(1, page.getColllageImagesCount());
        assertEquals(Color.GREEN, pixel(page, .5f, .5f));
        // A tap on the photo selects it; one beside it asks for the next photo.
        tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        // A tap on the centred photo opens no popup at all, while the tap at (5, 5) beside it
        // opens the source popup.
        assertNull(shadowOf(app).getLatestPopupWindow());
        tap(page, 5, 5);
        assertEquals(Intent.ACTION_PICK, popupPick(R.id.popup_gallery).getAction());
    }

    @Test
    public void cornersAndGapFollowTheSlider() throws Exception {
        start("predefinedCollage");
        fillGrid(1);
        activity.findViewById(R.id.adjust_button).performClick();
        // The gap and corners buttons get only ACTION_UP, at (1, 1) of the button.
        touch(activity.findViewById(R.id.gap_button), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slider_panel).getVisibility());
        settle();
        View slider = activity.findViewById(R.id.slider);
        // The thumb is as wide as the slider is high: its centre runs from h/2 (0%) to w - h/2 (100%).
        float full = slider.getWidth() - slider.getHeight() / 2f, none = slider.getHeight() / 2f;
        // Full gap leaves the slot's left edge transparent at mid-height, and no gap brings red
        // back. With corners full, the top-left corner pixel is transparent while the left edge at
        // mid-height stays red.
        touch(slider, MotionEvent.ACTION_DOWN, full, 1);
        assertEquals(0, Color.alpha(pixel(slot(0), 0, .5f)));
        touch(slider, MotionEvent.ACTION_DOWN, none, 1);
        assertEquals(Color.RED, pixel(slot(0), 0, .5f));
        touch(activity.findViewById(R.id.corners_button), MotionEvent.ACTION_UP, 1, 1);
        touch(slider, MotionEvent.ACTION_DOWN, full, 1);
        assertEquals(0, Color.alpha(pixel(slot(0), 0, 0)));
        assertEquals(Color.RED, pixel(slot(0), 0, .5f));
    }

    @Test
    public void aspectRatioAndBackgroundChangeTheCollage() throws Exception {
        start("predefinedCollage");
        activity.findViewById(R.id.aspect_button).performClick();
        activity.findViewById(R.id.aspect_ratio_1).performClick();
        settle();
        // Aspect ratio 1 makes the container square.
        assertEquals(container.getWidth(), container.getHeight());
        activity.findViewById(R.id.background_button).performClick();
        thumb(R.drawable.bg_1);
        // The bg_1 thumbnail gives the background sticker view a background and leaves layer 1
        // with a transparent colour. bg_none removes it. bg_gallery goes through a pick and then a
        // crop before a background is set again.
        StickerView background = (StickerView) layer(0);
        assertTrue(background.hasBackground());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) layer(1).getBackground()).getColor());
        thumb(R.drawable.bg_none);
        assertFalse(background.hasBackground());
        thumb(R.drawable.bg_gallery);
        Intent crop = next();
        result(crop, new Intent().setData(picture("b.png", Color.YELLOW, Color.YELLOW)));
        crop = next();
        Robolectric.buildActivity(EffectNCropActivity.class, crop).setup().get().done(null);
        result(crop, null);
        assertTrue(background.hasBackground());
    }

    @Test
    public void aPickedBorderFramesTheCollageAndALaterPickReplacesIt() {
        start("predefinedCollage");
        activity.findViewById(R.id.border_button).performClick();
        thumb(R.drawable.collage_border_2);
        View top = layer(2);
        // The border's top-left pixel has the colour checked here, while its centre stays
        // transparent. Picking collage_border_4 afterwards changes the same layer's corner colour,
        // so the later pick replaces the first border.
        assertEquals(0xFFE53935, pixel(top, 0, 0));
        assertEquals(0, Color.alpha(pixel(top, .5f, .5f)));
        thumb(R.drawable.collage_border_4);
        assertEquals(0xFFFB8C00, pixel(top, 0, 0));
    }

    @Test
    public void theStickerListsOfferOnlyFreeStickersUnpaid() {
        start("predefinedCollage");
        activity.findViewById(R.id.more_button).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        ListView categories = more.findViewById(R.id.more_list);
        ListView list = more.findViewById(R.id.sticker_list);
        // Each of the first ten categories must list at least one sticker, and AppUtils.isLocked
        // must be false for each listed item.
        for (int category = 0; category < 10; category++) {
            categories.getAdapter().getView(category, null, categories).performClick();
            assertTrue(list.getAdapter().getCount() > 0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                assertFalse(AppUtils.isLocked(activity, (Integer) list.getAdapter().getItem(i)));
            }
        }
    }

    @Test
    public void textAndStickersGoOnTop() throws Exception {
        // The text size must come out finite and above zero even with the preset scale at 0.
        PosterPresets.currentPoster.scale = 0; // as before the hair editor ever ran
        start("predefinedCollage");
        activity.findViewById(R.id.text_button).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.text_input)).setText("Hello");
        // Done adds the text as the first sticker on layer 2 and shows a toast.
        text.findViewById(R.id.done_button).performClick();
        assertEquals(activity.getString(R.string.text_added), ShadowToast.getTextOfLatestToast());
        StickerView stickers = (StickerView) layer(2);
        TextSticker hello = (TextSticker) stickers.getStickers().get(0);
        assertEquals("Hello", hello.getText());
        assertTrue(Float.isFinite(hello.getTextSize()) && hello.getTextSize() > 0);
        activity.findViewById(R.id.more_button).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        ListView categories = more.findViewById(R.id.more_list);
        // Category 0 shows the sticker panel. Clicking item 2 closes the dialog and adds a second
        // sticker to the same view.
        categories.getAdapter().getView(0, null, categories).performClick();
        assertEquals(View.VISIBLE, more.findViewById(R.id.sticker_list_panel).getVisibility());
        ListView list = more.findViewById(R.id.sticker_list);
        list.getAdapter().getView(2, null, list).performClick();
        assertFalse(more.isShowing());
        assertEquals(2, stickers.getStickers().size());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() {
        start("predefinedCollage");
        activity.findViewById(R.id.aspect_button).performClick();
        // The first back closes the edit panel. The second shows the exit dialog, where No
        // dismisses it and keeps the activity. A third back followed by Yes finishes it.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.edit_panel).getVisibility());
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.exit_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePictureFromTheEditorStaysInTheFirstSlot() throws Exception {
        start(new Intent().putExtra("collageType", "predefinedCollage").putExtra("from editor", true)
                .putExtra("image", picture("e.png", Color.RED, Color.RED)));
        // The editor's picture fills slot 0 and stays there after switching to the three-slot
        // grid, while slot 2 stays empty.
        assertNotNull(slot(0).getImage());
        activity.findViewById(R.id.layout_button).performClick();
        thumb(R.drawable.collage_grid_3_0);
        assertNotNull(slot(0).getImage());
        assertNull(slot(2).getImage());
    }

    @Test
    public void everyGridLayoutCoversThePosterWithItsSlots() {
        for (int n = 2; n <= 6; n++) {
            for (String layout : GridPosterView.LAYOUTS[n]) {
                // Each layout for n photos gives n cells, each holding left, top, right and bottom
                // with left < right and top < bottom. Their areas must add to 1 within 1e-4; for
                // example, two halves give 0.5 + 0.5.
                float[][] cells = GridPosterView.cells(layout);
                assertEquals(layout, n, cells.length);
                float area = 0;
                for (float[] c : cells) {
                    assertTrue(layout, c[0] < c[2] && c[1] < c[3]);
                    area += (c[2] - c[0]) * (c[3] - c[1]);
                }
                // One layout lays a middle slot over four quarters.
                assertEquals(layout, layout.endsWith("3399") ? 1.25f : 1f, area, 1e-4);
            }
        }
    }
}
