/*
 * Drives HairStyleEditActivity under Robolectric with native graphics, so drawn pixels can be read
 * back and checked. Each test starts the activity with intent extras that choose the manual or the
 * predefined collage, then acts through the real views: tool buttons, the tool pager's items,
 * touches on the editing layout and the image-source popups. The test answers the activities the
 * editor starts (camera, gallery, crop) itself through receiveResult, and it runs the crop screen
 * for real. The editing layout has three layers: 0 is a background StickerView, 1 is the collage
 * or poster view, and 2 is the StickerView that holds hair, text and sticker items.
 */
package com.renlazo.hairstylephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.hairstylephoto.old.photocollage.HelpActivity;
import com.renlazo.hairstylephoto.old.photocollage.views.SingleImageCollageView;

import app.crop.StickerView;
import collage.TemplateCollageView;
import poster.TwoImagePosterView;
import config.AppConstants;
import hairstyle.sticker.EditableItem;
import hairstyle.sticker.HairSticker;
import hairstyle.sticker.TextSticker;
import utils.AppUtils;
import collage.ManualCollageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairStyleEditActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HairStyleEditActivity activity;
    private ViewGroup editing;

    @Before
    public void picturesOnExternalStorage() throws Exception {
        // As on a device, Pictures lies in external storage, the FileProvider's root; each test
        // has its own folders, so the provider forgets the roots it found before.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots in this static field, which survives from one test to the
        // next in the same JVM. The field is private, so it is opened by reflection.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private void start(Intent extras) {
        activity = Robolectric.buildActivity(HairStyleEditActivity.class,
                extras.setClass(app, HairStyleEditActivity.class)).setup().get();
        settle();
        editing = activity.findViewById(R.id.editingLayout);
    }

    /** The manual editor with a 300 x 200 picture handed over by another screen. */
    private void startWithPicture() throws Exception {
        // The editor reads the value mannualCollage exactly as spelled. The extra "from editor",
        // together with the path in "image", makes the editor open that picture as its main photo.
        start(new Intent().putExtra("collageType", "mannualCollage").putExtra("from editor", true)
                .putExtra("image", picture(300, 200, Color.BLUE).getPath()));
    }

    private void startPredefined() {
        start(new Intent().putExtra("collageType", "predefinedCollage").putExtra("HsPickup", ""));
    }

    private static void settle() {
        // Advances the paused main looper by 1100 ms and runs everything posted up to then,
        // delayed tasks included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static void png(OutputStream out, int w, int h, int color) throws Exception {
        // Closes the stream itself, so callers can pass a content-resolver stream that is already
        // open.
        try (OutputStream o = out) {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private Uri picture(int w, int h, int color) throws Exception {
        // A new temporary file in the cache directory, unique for each call, handed over as a file
        // Uri.
        File f = File.createTempFile("pic", ".png", app.getCacheDir());
        png(new FileOutputStream(f), w, h, color);
        return Uri.fromFile(f);
    }

    private View layer(int i) {
        return editing.getChildAt(i);
    }

    private StickerView editor() {
        return (StickerView) layer(2);
    }

    private static void touch(View v, int action, float x, float y) {
        touch(v, action, x, y, SystemClock.uptimeMillis());
    }

    private static void touch(View v, int action, float x, float y, long time) {
        // Sets both the down time and the event time to time, which lets the double-tap check
        // place a second tap 100 ms later.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The tool buttons act when the finger lifts. */
    private void tool(int id) {
        // Any point inside the button works because only ACTION_UP is sent.
        touch(activity.findViewById(id), MotionEvent.ACTION_UP, 1, 1);
        settle();
    }

    private void tap(View v, float x, float y) {
        // Adds the offset of each ancestor up to editing, turning the point local to v into
        // editing's coordinates. The touch is then dispatched to editing, so it reaches v through
        // the normal view hierarchy.
        for (View p = v; p != editing; p = (View) p.getParent()) {
            x += p.getX();
            y += p.getY();
        }
        touch(editing, MotionEvent.ACTION_DOWN, x, y);
        touch(editing, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Every item view of the tool pager, page by page; a neighbour page's items can come twice. */
    private List<View> items() {
        List<View> items = new ArrayList<>();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Setting each page makes the pager build that page and its neighbours. Only those rows
        // are children at that moment, which is why neighbour items can come back twice.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) pager.getChildAt(i);
                // Rows hold either ImageView thumbnails or swatch views. Empty thumbnail slots are
                // included and have no drawable.
                for (int k = 0; k < row.getChildCount(); k++) {
                    items.add(row.getChildAt(k));
                }
            }
        }
        return items;
    }

    /** Clicks the item of the tool pager that shows drawable resId (a thumbnail) or colour (a swatch). */
    private void pick(int resId) {
        for (View t : items()) {
            // A thumbnail matches on the resource id its drawable was created from. Any other item
            // is treated as a swatch and matched on its background colour, so colours such as
            // 0xFF3B2219 or -1 are passed in as resId.
            if (t instanceof ImageView ? ((ImageView) t).getDrawable() != null
                    && shadowOf(((ImageView) t).getDrawable()).getCreatedFromResId() == resId
                    : ((ColorDrawable) t.getBackground()).getColor() == resId) {
                (t instanceof ImageView ? t : (View) t.getParent()).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + resId);
    }

    private void slide(int id, float percent) {
        View s = activity.findViewById(id);
        // Presses at the point lying percent of the way along the track, which starts and ends
        // half the slider's height in from each end. 0 gives x = height / 2 and 100 gives x =
        // width - height / 2. Only ACTION_DOWN is sent, and the checks that follow rely on that
        // press alone.
        touch(s, MotionEvent.ACTION_DOWN, s.getHeight() / 2f + (s.getWidth() - s.getHeight()) * percent / 100f, 1);
    }

    private IntentForResult started() {
        // Takes the next recorded startActivityForResult call, so each call to started moves on to
        // the following one.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void result(IntentForResult started, Intent data) {
        // Delivers RESULT_OK with the given data for the same intent, as the system does when the
        // started activity returns.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        settle();
    }

    /** Answers the camera with a 40 x 80 photo and returns the crop screen it leads to. */
    private IntentForResult shoot(IntentForResult camera, int requestCode) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        // Writes a 40 x 80 green PNG to the Uri the editor put in EXTRA_OUTPUT, as a camera app
        // would. The result then comes back with null data, so the editor has to read the photo
        // from that Uri.
        png(app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 40, 80, Color.GREEN);
        result(camera, null);
        return started();
    }

    /** Runs the crop screen on its picture and hands its result back. */
    private void crop(IntentForResult crop, int requestCode) {
        assertEquals(EffectNCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(requestCode, crop.requestCode);
        // Builds the crop activity from the editor's own intent and taps done. The result goes
        // back with null data; the camera check compares the canvas with
        // EffectNCropActivity.croppedBitmap.
        Robolectric.buildActivity(EffectNCropActivity.class, crop.intent).setup().get().findViewById(R.id.crop_done).performClick();
        result(crop, null);
    }

    private static int pixel(View v, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Reads the pixel at a fraction of the view's size: (0.5, 0.5) is the centre and (1, 1) is
        // the bottom-right pixel.
        return b.getPixel((int) (fx * (v.getWidth() - 1)), (int) (fy * (v.getHeight() - 1)));
    }

    /** Presses the item (drawn first, so it can be hit) to select it. */
    private EditableItem select(EditableItem item) {
        // The returned pixel is discarded. Only the draw matters here.
        pixel(editor(), 0, 0);
        // The midpoint between corners 1 and 3 is taken as the item's middle, and the press lands
        // there.
        float x = (item.getX1() + item.getX3()) / 2, y = (item.getY1() + item.getY3()) / 2;
        touch(editor(), MotionEvent.ACTION_DOWN, x, y);
        touch(editor(), MotionEvent.ACTION_UP, x, y);
        assertTrue(item.isSelected());
        return item;
    }

    private EditableItem last() {
        // The most recently added item, which is last in the editor's vector.
        return editor().getStickers().lastElement();
    }

    @Test
    public void startsOnAPictureFromAnotherScreenAtItsAspectRatio() throws Exception {
        startWithPicture();
        // A 300 x 200 picture gives a ratio of 1.5, and the canvas must match it within 0.02.
        assertEquals(1.5f, editing.getWidth() / (float) editing.getHeight(), 0.02f);
        assertEquals(Color.BLUE, pixel(editing, .5f, .5f));
        // A picture handed over from another screen hides the collage picker.
        assertEquals(View.GONE, activity.findViewById(R.id.selectCollageButtonLayout).getVisibility());
    }

    @Test
    public void cameraStartCropsThePhotoIntoTheCanvas() throws Exception {
        // The HsPickup value HsCamera makes the editor open the camera as soon as it starts.
        start(new Intent().putExtra("collageType", "mannualCollage").putExtra("HsPickup", "HsCamera"));
        // The camera runs under request code 56147, and the crop screen that follows runs under
        // 56148.
        IntentForResult crop = shoot(started(), 56147);
        // The photo is handed to the crop screen as the path of a .jpg file.
        assertTrue(crop.intent.getStringExtra("image").endsWith(".jpg"));
        crop(crop, 56148);
        Bitmap cropped = EffectNCropActivity.croppedBitmap;
        // The canvas takes the aspect ratio of the cropped bitmap.
        assertEquals(cropped.getWidth() / (float) cropped.getHeight(), editing.getWidth() / (float) editing.getHeight(), 0.02f);
        assertEquals(Color.GREEN, pixel(editing, .5f, .5f));
        // A loaded image sets the flag IMAGE_LOADED in Connectivity's preferences. getPreference
        // returns it boxed, so the check compares against Boolean.TRUE.
        assertEquals(Boolean.TRUE, storage.Connectivity.getPreference(app, "IMAGE_LOADED"));
        // The camera button of the top bar takes another main photo the same way.
        activity.reloadImageFromCamera(null);
        // The top-bar camera uses the same request code as the camera opened at start.
        assertEquals(56147, started().requestCode);
    }

    @Test
    public void galleryStartReadsThePickedFileAndSaysWhenItCannot() throws Exception {
        start(new Intent().putExtra("collageType", "mannualCollage").putExtra("HsPickup", "HsGallery"));
        IntentForResult pick = started();
        // The gallery opens with ACTION_PICK under the same 56147 code as the camera.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(56147, pick.requestCode);
        // A picture in the media store, as the gallery hands it over.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "red.png");
        // An insert into Robolectric's media store gives a content Uri, as a gallery app hands
        // back, and the editor must turn it into a file the crop screen can read.
        Uri media = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        png(app.getContentResolver().openOutputStream(media), 60, 60, Color.RED);
        result(pick, new Intent().setData(media));
        IntentForResult crop = started();
        // The picked content reaches the crop screen as the path of a file that exists.
        assertTrue(new File(crop.intent.getStringExtra("image")).isFile());
        crop(crop, 56148);
        assertEquals(Color.RED, pixel(editing, .5f, .5f));
        activity.reloadImageFromGallery(null);
        // A pick that returns no data shows the failure toast instead of opening a crop screen.
        result(started(), null);
        assertEquals("Unable to load image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menHairStylesAddFreeStylesAndOfferTheUnlockForPremiumOnes() throws Exception {
        startWithPicture();
        // A style tool opens the extra-tools panel with its pager of thumbnails.
        tool(R.id.hairStyleMenBtn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.extraToolsParentlayout).getVisibility());
        // Entry 0 of stickerCategory1 is added at once as a HairSticker with that style id.
        pick(AppConstants.stickerCategory1[0]);
        assertEquals(AppConstants.stickerCategory1[0], ((HairSticker) last()).getStyleId());
        // Entry 63 adds nothing while unpaid and opens the unlock dialog instead.
        pick(AppConstants.stickerCategory1[63]);
        assertEquals(1, editor().getStickers().size());
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        // No rewarded ad ever loads here, so the unlock cannot be had.
        unlock.findViewById(R.id.reward_watch_ad_btn).performClick();
        assertEquals("Unable to Show Ad. Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        // The dialog closes after the attempt to show the ad fails.
        assertFalse(unlock.isShowing());
    }

    @Test
    public void beardGlassesTurbanAndStickerPickersOfferAndAddOnlyFreeStylesUnpaid() throws Exception {
        startWithPicture();
        // Each of these tools fills the pager with thumbnails. Every thumbnail offered must be
        // unlocked while nothing is paid, and the first one is then added.
        int[] tools = {R.id.beardStyleBtn, R.id.glassesStyleBtn, R.id.turbanStyleBtn, R.id.stickerButton};
        for (int tool : tools) {
            tool(tool);
            // LinkedHashSet drops the items that neighbour pages repeat and keeps the first
            // offered style first.
            Set<Integer> offered = new LinkedHashSet<>();
            for (View t : items()) {
                // Empty slots have no drawable and are skipped.
                if (((ImageView) t).getDrawable() != null) {
                    offered.add(shadowOf(((ImageView) t).getDrawable()).getCreatedFromResId());
                }
            }
            assertFalse(offered.isEmpty());
            for (int style : offered) {
                // isLocked is false for every non-premium id, so any premium style in the pager
                // fails here unless ads were removed or a rewarded unlock is under a day old.
                assertFalse(AppUtils.isLocked(activity, style));
            }
            int style = offered.iterator().next();
            pick(style);
            assertEquals(style, ((HairSticker) last()).getStyleId());
        }
        // One sticker from each of the four tools, so four items in all.
        assertEquals(4, editor().getStickers().size());
    }

    @Test
    public void hairColourFlipAndThreeDActOnTheSelectedSticker() throws Exception {
        startWithPicture();
        tool(R.id.naBtn3D);
        // 3D with no item selected only shows a toast.
        assertEquals("Please select a Sticker Or Text first !!!", ShadowToast.getTextOfLatestToast());
        tool(R.id.hairStyleMenBtn);
        pick(AppConstants.stickerCategory1[0]);
        HairSticker hair = (HairSticker) select(last());
        // The sticker's middle expressed as fractions of the editor's size, which is the form
        // pixel expects.
        float x = (hair.getX1() + hair.getX3()) / 2 / editor().getWidth(), y = (hair.getY1() + hair.getY3()) / 2 / editor().getHeight();
        int plain = pixel(editor(), x, y);
        tool(R.id.hairColorButton);
        pick(0xFF3B2219);
        int tinted = pixel(editor(), x, y);
        // The tint multiplies the hair's colour: red scales by 0x3B / 255 and green by 0x22 / 255,
        // with a tolerance of 2 for rounding.
        assertEquals(Color.red(plain) * 0x3B / 255, Color.red(tinted), 2);
        assertEquals(Color.green(plain) * 0x22 / 255, Color.green(tinted), 2);
        // -1 is opaque white, the swatch that brings back the untinted pixel.
        pick(-1);
        assertEquals(plain, pixel(editor(), x, y));
        tool(R.id.flipButton);
        // One flip sets the flip state to -1.
        assertEquals(-1, hair.getFlipState());
        tool(R.id.sliderOkButton);
        // Off the middle of the sticker by 0.4 of its width, inside it until it is tilted.
        float side = x + 0.4f * (hair.getX3() - hair.getX1()) / editor().getWidth();
        // While the sticker is flat, this point 0.4 of its width off the middle is fully opaque.
        assertEquals(255, Color.alpha(pixel(editor(), side, y)));
        tool(R.id.naBtn3D);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFor3D).getVisibility());
        // Slider percents map linearly onto angles: X at 75% gives 30 and Y at 0% gives -60, which
        // fits a -60..60 range; Z at 25% gives 90, which fits 0..360. The text case below, with Y
        // at 100% giving 60 and Z at 50% giving 180, agrees.
        slide(R.id.D3XSlider, 75);
        slide(R.id.D3YSlider, 0);
        slide(R.id.D3ZSlider, 25);
        assertEquals(30, hair.getRotateX());
        assertEquals(-60, hair.getRotateY());
        assertEquals(90, hair.getRotation(), 1);
        // Once tilted, the sticker no longer covers that side point, which now reads fully
        // transparent.
        assertEquals(0, Color.alpha(pixel(editor(), side, y)));
        activity.close3DOptions(null);
        // close3DOptions brings the main tool bar back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolsParentLayout).getVisibility());
    }

    @Test
    public void textDialogAddsTextAndADoubleTapEditsIt() throws Exception {
        startWithPicture();
        tool(R.id.textButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addeditText)).setText("Hello");
        // The font view numbered 2 and the colour view numbered 3 are chosen, and both come back
        // as index 2 on the item.
        dialog.findViewById(R.id.fontTypetextView2).performClick();
        dialog.findViewById(R.id.dialogSelectColorView3).performClick();
        dialog.findViewById(R.id.doneButtonLayout).performClick();
        TextSticker text = (TextSticker) last();
        assertEquals("Hello", text.getText());
        assertEquals(0xFFE53935, text.getColor());
        assertEquals("fonts/font_c.ttf", text.getFontAsset());
        // The font and colour indices are kept on the item for the next edit.
        assertEquals(2, text.getBackgroundColor());
        assertEquals(2, text.getHighlightColor());
        select(text);
        // A second tap 100 ms after now counts as a double tap on the selected text. It reopens
        // the dialog with the text and the colour it had.
        long second = SystemClock.uptimeMillis() + 100;
        touch(editor(), MotionEvent.ACTION_DOWN, text.getX(), text.getY(), second);
        touch(editor(), MotionEvent.ACTION_UP, text.getX(), text.getY(), second);
        dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.addeditText);
        assertEquals("Hello", input.getText().toString());
        // The stored colour index preselects the same colour view.
        assertTrue(dialog.findViewById(R.id.dialogSelectColorView3).isSelected());
        input.setText("Bye");
        dialog.findViewById(R.id.doneButtonLayout).performClick();
        assertEquals("Bye", text.getText());
        // Editing changes the text in place, so no second item is added.
        assertEquals(1, editor().getStickers().size());
        // The 3D sliders tilt a selected text too.
        tool(R.id.naBtn3D);
        slide(R.id.D3YSlider, 100);
        slide(R.id.D3ZSlider, 50);
        assertEquals(60, text.getRotateY());
        assertEquals(180, text.getRotation(), 1);
    }

    @Test
    public void framesLayAnOverlayOnTopAndF0TakesItOff() throws Exception {
        startWithPicture();
        tool(R.id.framesButton);
        pick(R.drawable.hs_frame_1);
        // The frame is set as the editor's background on the top layer, so the top edge of the
        // canvas no longer shows the blue photo.
        assertTrue(editor().hasBackground());
        assertNotEquals(Color.BLUE, pixel(editing, 0.5f, 0.02f));
        // f0 is the item that clears the frame.
        pick(R.drawable.f0);
        assertFalse(editor().hasBackground());
        assertEquals(Color.BLUE, pixel(editing, 0.5f, 0.02f));
    }

    @Test
    public void backgroundsGoBehindTheCollageAndAPhotoIsCroppedFirst() throws Exception {
        startPredefined();
        // In the predefined collage, layer 0 takes the backgrounds and sits behind the collage
        // layer.
        StickerView background = (StickerView) layer(0);
        tool(R.id.backgroundButton);
        pick(R.drawable.bg_1);
        assertTrue(background.hasBackground());
        // With a background set, the collage layer turns transparent so the background shows
        // through it.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) layer(1).getBackground()).getColor());
        pick(R.drawable.bg_none);
        assertFalse(background.hasBackground());
        // A cancelled photo pick with no background brings the white back.
        pick(R.drawable.bg_gallery);
        IntentForResult gallery = started();
        // The background's gallery pick runs under request code 1.
        assertEquals(1, gallery.requestCode);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick with no background set makes the collage layer white again.
        assertEquals(Color.WHITE, ((ColorDrawable) layer(1).getBackground()).getColor());
        pick(R.drawable.bg_camera);
        // The background camera also uses code 1, and its crop uses 100.
        crop(shoot(started(), 1), 100);
        assertTrue(background.hasBackground());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) layer(1).getBackground()).getColor());
    }

    @Test
    public void aspectRatioButtonsReshapeTheCanvas() throws Exception {
        startWithPicture();
        tool(R.id.effectButton);
        // The aspect buttons sit in the effect panel. Each click needs a settle before the new
        // size is laid out.
        activity.findViewById(R.id.aspectRatio1x1Layout).performClick();
        settle();
        assertEquals(editing.getWidth(), editing.getHeight());
        activity.findViewById(R.id.aspectRatio9x16Layout).performClick();
        settle();
        assertEquals(9 / 16f, editing.getWidth() / (float) editing.getHeight(), 0.02f);
    }

    /** Picks the image source in the popup the last tap opened. */
    private IntentForResult popup(int sourceId) {
        // The popup is the application's latest PopupWindow, and its content view holds the source
        // buttons.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(sourceId).performClick();
        return started();
    }

    @Test
    public void layoutPickerSwitchesGridsAndFramesWhosePopupsFillThem() throws Exception {
        startPredefined();
        // The predefined start shows a TwoImagePosterView as layer 1.
        assertTrue(layer(1) instanceof TwoImagePosterView);
        tool(R.id.collageButton);
        activity.findViewById(R.id.threeFramesSelectLayout).performClick();
        pick(R.drawable.collage_grid_3_1);
        // Grid 3_1 fills layer 1 with slot views. Child 1 is the second slot.
        SingleImageCollageView slot = (SingleImageCollageView) ((ViewGroup) layer(1)).getChildAt(1);
        tap(slot, 5, 5);
        // The popup asks for the slot's own index.
        IntentForResult gallery = popup(R.id.popupGalleryButtonimageView);
        // The gallery request code equals the slot's index, here 1.
        assertEquals(1, gallery.requestCode);
        result(gallery, new Intent().setData(picture(80, 80, Color.RED)));
        assertNotNull(slot.getImage());
        pick(R.drawable.collage_frame_3_0);
        // A frame layout replaces the grid, with a TemplateCollageView as child 0.
        TemplateCollageView frames = (TemplateCollageView) ((ViewGroup) layer(1)).getChildAt(0);
        tap(frames, frames.getWidth() / 2f, frames.getHeight() / 2f);
        // A frame tap starts the camera with code 2000. shoot returns null because no crop screen
        // follows.
        assertNull(shoot(popup(R.id.popupCameraButtonimageView), 2000));
        // Frame 0 took the slot's photo, frame 1 the camera's; frame 2 is empty.
        assertFalse(frames.isComplete());
        activity.save(null);
        // Saving a frame layout with an empty frame only shows a toast.
        assertEquals(app.getString(R.string.collage_not_complete), ShadowToast.getTextOfLatestToast());
        // Back on a two-photo grid, its slots take the two photos and it saves.
        activity.findViewById(R.id.twoFramesSelectLayout).performClick();
        pick(R.drawable.collage_grid_2_0);
        ShadowToast.reset();
        activity.save(null);
        // With both grid slots filled, save shows a progress dialog and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void cornersAndGapFollowTheSlider() throws Exception {
        startPredefined();
        SingleImageCollageView slot = (SingleImageCollageView) ((ViewGroup) layer(1)).getChildAt(0);
        tap(slot, 5, 5);
        // Fills slot 0 so its edges can be read.
        result(popup(R.id.popupGalleryButtonimageView), new Intent().setData(picture(80, 80, Color.RED)));
        tool(R.id.styleButton);
        tool(R.id.gapButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stylesToolsItemsLayout).getVisibility());
        slide(R.id.stylesToolsSliderView, 100);
        // A full gap leaves the slot's left edge transparent, and a zero gap brings the red photo
        // back to that edge.
        assertEquals(0, Color.alpha(pixel(slot, 0, .5f)));
        slide(R.id.stylesToolsSliderView, 0);
        assertEquals(Color.RED, pixel(slot, 0, .5f));
        tool(R.id.roundedCornersButton);
        slide(R.id.stylesToolsSliderView, 100);
        // Full rounding clears the corner but leaves the middle of the left edge red.
        assertEquals(0, Color.alpha(pixel(slot, 0, 0)));
        assertEquals(Color.RED, pixel(slot, 0, .5f));
    }

    @Test
    public void aTapOnTheFreeCanvasAddsACroppedPhoto() throws Exception {
        startWithPicture();
        // A tap on the free manual canvas opens the image-source popup.
        tap(editing, editing.getWidth() / 2f, editing.getHeight() / 2f);
        // The camera runs under code 1000 and its crop under 200. The crop becomes one image in
        // the ManualCollageView.
        crop(shoot(popup(R.id.popupCameraButtonimageView), 1000), 200);
        assertEquals(1, ((ManualCollageView) layer(1)).getColllageImagesCount());
    }

    @Test
    public void saveDeselectsThenShowsThePictureWithShareRateAndMoreApps() throws Exception {
        startWithPicture();
        tool(R.id.hairStyleMenBtn);
        pick(AppConstants.stickerCategory1[0]);
        // At the top-left corner, where a touch at (0, 0) would select it again.
        EditableItem hair = last();
        hair.setX(hair.getX() - hair.getX1() - 10);
        hair.setY(hair.getY() - hair.getY1() - 10);
        select(hair);
        activity.save(null);
        // Save clears the selection before it draws the picture.
        assertFalse(hair.isSelected());
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The after-save dialog shows a bitmap as wide as the canvas.
        assertEquals(editing.getWidth(), ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.afterSaveMainImage)).getDrawable()).getBitmap().getWidth());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairStyle").listFiles();
        // The picture is saved under Pictures/HairStyle with a name starting MyHairStyle. Each
        // test starts with its own empty folders, so saved[0] is this save.
        assertTrue(saved[0].getName().startsWith("MyHairStyle"));
        dialog.findViewById(R.id.imageButtonShareCollage).performClick();
        // Share starts a chooser that wraps an ACTION_SEND carrying the picture as EXTRA_STREAM.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        dialog.findViewById(R.id.imageButtonRateApp).performClick();
        // Rate opens the app's store web page, and more apps opens a store search page.
        assertEquals("https://play.google.com/store/apps/details?id=com.renlazo.hairstylephoto", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.imageButtonMoreApps).performClick();
        assertEquals("http://play.google.com/store/search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheSavedPictureWithTheShareText() throws Exception {
        startWithPicture();
        // Share saves the picture and sends it as image/jpeg together with AppConstants.shareText.
        activity.share(null);
        settle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(AppConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClosesAToolPanelFirstThenAsksBeforeLeaving() throws Exception {
        startWithPicture();
        tool(R.id.beardStyleBtn);
        // The first back closes the open tool panel and shows the main tools again.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.extraToolsParentlayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolsParentLayout).getVisibility());
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // In the exit dialog, yes only closes the dialog and keeps the activity, and no finishes
        // it.
        exit.findViewById(R.id.yesButtonSureToExit).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.noButtonSureToExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpOpensTheCollageHelp() throws Exception {
        startWithPicture();
        activity.showHelp(null);
        // Help starts HelpActivity.
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
