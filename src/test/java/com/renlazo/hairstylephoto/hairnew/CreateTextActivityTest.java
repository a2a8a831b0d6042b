/*
 * Robolectric tests of the CreateTextActivity editor, driven through its real views and dialogs:
 * picks and crops, the sticker picker, sticker handles, text dialogs, layers, backgrounds, save
 * and reopen, recreation and loading saved art. Native graphics mode lets the tests read real
 * pixels from captured layouts. setUp repoints external storage and empties FileProvider's cache
 * of roots before each test. Static helpers open the editor directly or through a home button's
 * intent, answer the pick and crop results, build touch events with chosen timestamps, and click
 * dialog list rows through their adapters. addSticker and pickColour act on whichever dialog was
 * shown last.
 */
package com.renlazo.hairstylephoto.hairnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;


import com.renlazo.hairstylephoto.HairStyleHomeActivity;
import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.hairstylephoto.hairnew.views.ColorTabview2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.crop.StickerView;
import config.AppConstants;
import hairstyle.codes.ArtLoader;
import hairstyle.codes.Layer;
import hairstyle.codes.Poster;
import hairstyle.codes.PosterElement;
import hairstyle.codes.PosterSpec;
import hairstyle.sticker.BaseTabActivity;
import hairstyle.sticker.EditableItem;
import hairstyle.sticker.HairSticker;
import hairstyle.sticker.TextSticker;
import layers.LayerListAdapter;
import layers.LayerTouchCallback;
import presets.PosterPresets;
import storage.Connectivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTextActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because the cache it clears is static and outlives a single
        // test.
        useHostStorage();
    }

    static void useHostStorage() throws Exception {
        // The host keeps the public Pictures folder outside "external storage"; a device keeps it
        // inside, where the FileProvider's external-path finds it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider keeps the roots it found first; each test has other folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible and then read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Clicks a home button on a new home screen and returns the intent it started. The editor then
     * opens with the extras a user's tap would give, such as HsPickup=HsGallery for the gallery
     * button.
     */
    static Intent fromHome(int button) {
        HairStyleHomeActivity home = Robolectric.buildActivity(HairStyleHomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static CreateTextActivity editor(Intent intent) {
        // setup runs the lifecycle through resume and makes the activity visible, so its views are
        // laid out and clickable when the test touches them.
        return Robolectric.buildActivity(CreateTextActivity.class, intent).setup().get();
    }

    static CreateTextActivity editor() {
        // An explicit intent with no extras, for tests that start from the editor's plain opening.
        return editor(new Intent(RuntimeEnvironment.getApplication(), CreateTextActivity.class));
    }

    /** 0 is the background canvas, 1 the sticker canvas. */
    static StickerView canvas(CreateTextActivity editor, int which) {
        // The index is the child position inside canvas_container, so these tests depend on the
        // order of the two canvases there.
        return (StickerView) ((ViewGroup) editor.findViewById(R.id.canvas_container)).getChildAt(which);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then. Tests
        // use it to let delayed layout, animation or save work finish before they assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Uri image(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single flat colour lets a later pixel read tell whether this image is the one drawn.
        bitmap.eraseColor(color);
        return image(bitmap);
    }

    static Uri image(Bitmap bitmap) throws Exception {
        // createTempFile gives each image its own name in the app cache, so a test that writes
        // several images never overwrites one of them.
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri, so the pick result points at a real file the crop screen can open.
        return Uri.fromFile(file);
    }

    /** Answers the gallery pick with the image and runs the crop screen it opens. */
    static ShadowActivity.IntentForResult pickAndCrop(CreateTextActivity editor, Uri image) {
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The editor's gallery pick uses request code 64; the crop that follows carries its own
        // code.
        assertEquals(64, pick.requestCode);
        // Answers the pick with RESULT_OK and the image Uri as data, and the editor replies by
        // starting the crop screen.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EffectNCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from the intent the editor sent, so it loads the image the
        // editor passed on.
        EffectNCropActivity cropScreen = Robolectric.buildActivity(EffectNCropActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop result is returned with no data. Callers then compare against
        // EffectNCropActivity.croppedBitmap and croppedImagePath, static fields rather than
        // anything carried in the result.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The crop request is returned so callers can check its code: 100 for a background photo
        // and 321 for a sticker photo.
        return crop;
    }

    static void touch(View view, int action, float x, float y, long time) {
        // The down time and event time are the same value. Passing an explicit time lets a test
        // space events apart, as the double-tap check does with gaps of 20 and 100 ms.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event came from the shared pool through obtain, so it is recycled once it has been
        // dispatched.
        event.recycle();
    }

    static void touch(View view, int action, float x, float y) {
        touch(view, action, x, y, SystemClock.uptimeMillis());
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Presses at (x, y), moves by (dx, dy) and lets go; whole pixels, as the view truncates the move. */
    static void drag(View view, float x, float y, float dx, float dy) {
        // The start point is rounded so that, with whole-pixel deltas, the end point is whole too.
        // For example, a start at 100.4 becomes 100 and a dx of 10 ends at 110, not 110.4, which
        // keeps the 0.5-pixel tolerances below valid.
        x = Math.round(x);
        y = Math.round(y);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A halfway move is sent first, so the view receives two MOVE steps rather than one jump
        // to the end.
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    static void clickRow(Dialog dialog, int list, int position) {
        ListView listView = dialog.findViewById(list);
        // The row view is built with getView and clicked directly, so the click reaches listeners
        // the adapter sets on its rows whether or not that row is laid out on screen. A ListView
        // item-click listener would not fire this way.
        listView.getAdapter().getView(position, null, listView).performClick();
    }

    @Test
    public void aGalleryPhotoIsCroppedAndBecomesTheBackgroundSizingTheCanvas() throws Exception {
        // Because the editor is opened through the gallery button, it starts the gallery pick on
        // its own, and pickAndCrop can read that pick straight away.
        CreateTextActivity editor = editor(fromHome(R.id.homeHairGallery));
        ShadowActivity.IntentForResult crop = pickAndCrop(editor, image(300, 200, Color.RED));
        assertEquals(100, crop.requestCode);
        // ratioFree asks the crop screen for a free aspect ratio, so the crop can keep the photo's
        // own proportions.
        assertTrue(crop.intent.getBooleanExtra("ratioFree", false));

        // The canvas takes the cropped bitmap's size rather than a preset size.
        assertEquals(EffectNCropActivity.croppedBitmap.getWidth(), PosterPresets.currentPoster.width);
        assertEquals(EffectNCropActivity.croppedBitmap.getHeight(), PosterPresets.currentPoster.height);
        // The wait gives delayed work time to place the background before the background canvas is
        // read.
        idle(600);
        StickerView background = canvas(editor, 0);
        assertTrue(background.hasBackground());
        // zOrder 3 marks a photo background; the add-menu test reads 1 for a plain colour and 4
        // for a gradient.
        assertEquals(3, background.getBgClass().zOrder);
        assertEquals(EffectNCropActivity.croppedImagePath, background.getBgClass().text);
        Bitmap shot = editor.captureLayout(editor.canvasContainer);
        // A red centre pixel in the captured canvas shows that the photo itself was drawn, not
        // only recorded.
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    @Test
    public void aPhotoTurnedInTheCropScreenStaysTurnedAfterALaterLayout() throws Exception {
        Bitmap redLeftBlueRight = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        redLeftBlueRight.eraseColor(Color.RED);
        // Columns 20 to 39 are painted blue, so the left half of the 40x20 image is red and the
        // right half is blue.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                redLeftBlueRight.setPixel(x, y, Color.BLUE);
            }
        }
        EffectNCropActivity crop = Robolectric.buildActivity(EffectNCropActivity.class,
                new Intent().putExtra("image", image(redLeftBlueRight))).setup().get();
        crop.findViewById(R.id.crop_rotate_right).performClick();
        View view = ((ViewGroup) crop.findViewById(R.id.crop_frame)).getChildAt(0);
        // Forcing a new layout and letting it run checks that the turn is kept when the view lays
        // itself out again, and is not only applied at the moment of the click.
        view.requestLayout();
        idle(10);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // A quarter turn to the right puts the left half on top.
        int top = shot.getPixel(view.getWidth() / 2, view.getHeight() / 4);
        int bottom = shot.getPixel(view.getWidth() / 2, view.getHeight() * 3 / 4);
        // Channels are compared rather than exact colours, because scaling the image to the view
        // can blend colours near the edges.
        assertTrue(Color.red(top) > Color.blue(top));
        assertTrue(Color.blue(bottom) > Color.red(bottom));
    }

    @Test
    public void theStickerPickerAddsAFreeStyleAndLocksAPremiumOne() {
        CreateTextActivity editor = editor();
        StickerView stickers = canvas(editor, 1);
        // addSticker places the first style of the first category, so the canvas holds one sticker
        // before the premium attempt.
        assertEquals(AppConstants.stickerCategory1[0], addSticker(editor).getStyleId());

        editor.findViewById(R.id.btn_stickers).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Row 9 is the tenth category, whose styles come from AppConstants.stickerCategory10; the
        // last of those is the premium one.
        clickRow(picker, R.id.category_list, 9);
        clickRow(picker, R.id.sticker_list, AppConstants.stickerCategory10.length - 1);
        // No ad is available under the test runner, so the watch-ad button can only toast its
        // failure.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_watch_ad).performClick();
        assertEquals("Unable to Show Ad. Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        // The locked style must not be added: the canvas still holds only the sticker added
        // earlier.
        assertEquals(1, stickers.getStickers().size());
    }

    /** Adds the first style of category 1 through the picker and selects it. */
    static HairSticker addSticker(CreateTextActivity editor) {
        editor.findViewById(R.id.btn_stickers).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        clickRow(picker, R.id.category_list, 0);
        // Choosing a category must reveal the style list before a style row can be chosen.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.sticker_list_container).getVisibility());
        clickRow(picker, R.id.sticker_list, 0);
        // Choosing a style closes the picker, which is why every call opens it again.
        assertFalse(picker.isShowing());
        StickerView stickers = canvas(editor, 1);
        HairSticker sticker = (HairSticker) stickers.getStickers().lastElement();
        // The midpoint of corners 1 and 3 is the sticker's centre, away from the corner handles,
        // so this tap selects the sticker rather than triggering a handle.
        tap(stickers, (sticker.getX1() + sticker.getX3()) / 2, (sticker.getY1() + sticker.getY3()) / 2);
        assertTrue(sticker.isSelected());
        return sticker;
    }

    @Test
    public void theHandlesOfASelectedStickerMoveScaleRotateWarpAndDeleteIt() {
        CreateTextActivity editor = editor();
        StickerView stickers = canvas(editor, 1);
        HairSticker sticker = addSticker(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layer_tools_panel).getVisibility());

        float x1 = sticker.getX1(), y1 = sticker.getY1();
        // Dragging from the centre moves the whole sticker: a drag of (10, 6) shifts corner 1 by
        // the same amount, within half a pixel.
        drag(stickers, (x1 + sticker.getX3()) / 2, (y1 + sticker.getY3()) / 2, 10, 6);
        assertEquals(x1 + 10, sticker.getX1(), 0.5f);
        assertEquals(y1 + 6, sticker.getY1(), 0.5f);

        float width = sticker.getWidth();
        // Corner 3 is the scale handle in the normal handle mode, so dragging it outward widens
        // the sticker.
        drag(stickers, sticker.getX3(), sticker.getY3(), 12, 12);
        assertTrue(sticker.getWidth() > width);

        drag(stickers, sticker.getX2(), sticker.getY2(), -10, 30);
        // Dragging corner 2 by (-10, 30) must turn the sticker by more than one degree, the delta
        // passed to assertNotEquals.
        assertNotEquals(0, sticker.getRotation(), 1);

        editor.findViewById(R.id.btn_flip).performClick();
        // The flip button switches the sticker to its alternate handles, in which corner 3 warps
        // the shape instead of scaling it.
        assertTrue(sticker.isAlternateHandles());
        x1 = sticker.getX1();
        float x3 = sticker.getX3();
        drag(stickers, sticker.getX3(), sticker.getY3(), 8, 0);
        assertEquals(x3 + 8, sticker.getX3(), 0.5f);
        // In warp mode only the dragged corner moves: corner 3 gains 8 pixels while corner 1 stays
        // where it was.
        assertEquals(x1, sticker.getX1(), 0.01f);
        // Flipping back restores the normal handles before the next tap, so corner 1 acts as the
        // delete handle.
        editor.findViewById(R.id.btn_flip).performClick();

        tap(stickers, sticker.getX1(), sticker.getY1());
        assertTrue(stickers.getStickers().isEmpty());
    }

    @Test
    public void hairColourHueOpacityAndNudgeChangeTheSelectedSticker() {
        CreateTextActivity editor = editor();
        HairSticker sticker = addSticker(editor);
        // The sticker's centre, in whole pixels, where the colour change is measured.
        int cx = (int) ((sticker.getX1() + sticker.getX3()) / 2), cy = (int) ((sticker.getY1() + sticker.getY3()) / 2);
        int before = editor.captureLayout(editor.canvasContainer).getPixel(cx, cy);

        editor.findViewById(R.id.btn_style).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.frame_panel).getVisibility());
        ViewGroup frames = editor.findViewById(R.id.frame_pager);
        // A short idle lets the pager lay out its children before the second child is clicked.
        idle(10);
        frames.getChildAt(1).performClick();
        int coloured = editor.captureLayout(editor.canvasContainer).getPixel(cx, cy);
        // The first colour choice must cut the red channel at the sticker's centre to under a
        // quarter of its earlier value.
        assertTrue(Color.red(coloured) < Color.red(before) / 4);

        editor.findViewById(R.id.btn_opacity).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adjust_panel).getVisibility());
        idle(10);
        View opacity = editor.findViewById(R.id.opacity_slider);
        // A single DOWN event is sent; the slider must apply its value on press, since no MOVE or
        // UP follows.
        touch(opacity, MotionEvent.ACTION_DOWN, opacity.getWidth() * 0.75f, opacity.getHeight() / 2f);
        assertTrue(sticker.getAlpha() < 128);
        View hue = editor.findViewById(R.id.color_slider);
        touch(hue, MotionEvent.ACTION_DOWN, hue.getWidth() * 0.25f, hue.getHeight() / 2f);
        assertTrue(sticker.getTint() < -60);

        float x1 = sticker.getX1(), y1 = sticker.getY1();
        editor.findViewById(R.id.btn_move_right).performClick();
        editor.findViewById(R.id.btn_move_down).performClick();
        editor.findViewById(R.id.btn_move_down).performClick();
        // Each nudge moves the sticker by 2 pixels: one right press adds 2 to x and two down
        // presses add 4 to y.
        assertEquals(x1 + 2, sticker.getX1(), 0.01f);
        assertEquals(y1 + 4, sticker.getY1(), 0.01f);
    }

    @Test
    public void aPhotoFromTheGalleryBecomesASticker() throws Exception {
        CreateTextActivity editor = editor();
        editor.findViewById(R.id.btn_stickers).performClick();
        // The sticker picker's gallery button runs the same pick and crop as a background, but
        // with its own request code.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_gallery).performClick();
        ShadowActivity.IntentForResult crop = pickAndCrop(editor, image(40, 60, Color.BLUE));
        assertEquals(321, crop.requestCode);
        HairSticker photo = (HairSticker) canvas(editor, 1).getStickers().lastElement();
        assertEquals(EffectNCropActivity.croppedImagePath, photo.getTag());
        // The sticker keeps the cropped file's path as its tag and is marked as coming from a file
        // rather than a built-in style.
        assertTrue(photo.isFromFile());
    }

    /** Picks a palette cell (x, y as fractions) in the open colour picker and presses OK. */
    static int pickColour(float x, float y) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The idle gives the palette its size before the fractions are turned into pixels.
        idle(10);
        ColorTabview2 palette = picker.findViewById(R.id.colorTabView);
        touch(palette, MotionEvent.ACTION_DOWN, palette.getWidth() * x, palette.getHeight() * y);
        touch(palette, MotionEvent.ACTION_UP, palette.getWidth() * x, palette.getHeight() * y);
        picker.findViewById(R.id.colorPickerOkButton).performClick();
        // The chosen colour is returned so the caller can compare it with what the text sticker
        // received.
        return palette.getSelectedColorCode();
    }

    @Test
    public void theTextDialogAddsATextWithItsFontColourAlignmentOpacityAndShadow() {
        CreateTextActivity editor = editor();
        editor.findViewById(R.id.btn_add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(10);
        ((EditText) dialog.findViewById(R.id.text_input)).setText("Hello");
        View font = dialog.findViewById(R.id.font_5);
        ((View) font.getParent()).performClick();
        dialog.findViewById(R.id.color_3).performClick();
        dialog.findViewById(R.id.btn_align_left).performClick();
        View opacity = dialog.findViewById(R.id.text_opacity_slider);
        // A press halfway along each slider should give an alpha of about 127 (half of 255) and a
        // shadow radius of 10, both checked below.
        touch(opacity, MotionEvent.ACTION_DOWN, opacity.getWidth() / 2f, 1);
        View shadow = dialog.findViewById(R.id.text_shadow_slider);
        touch(shadow, MotionEvent.ACTION_DOWN, shadow.getWidth() / 2f, 1);
        // This button opens the colour picker that pickColour answers.
        dialog.findViewById(R.id.btn_shadow_color).performClick();
        int shadowColour = pickColour(0.1f, 0.5f);
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals("Text saved", ShadowToast.getTextOfLatestToast());
        TextSticker text = (TextSticker) canvas(editor, 1).getStickers().get(0);
        assertEquals("Hello", text.getText());
        assertEquals(font.getTag(), text.getFontAsset());
        // The colour_3 swatch stands for 0xFFE53935.
        assertEquals(0xFFE53935, text.getColor());
        // Left alignment is stored as Layout.Alignment.ALIGN_NORMAL.
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.getAlignment());
        assertEquals(127, text.getAlpha(), 2);
        assertEquals(10, text.getShadowRadius(), 0.5f);
        assertEquals(shadowColour, text.getShadowColor());
        assertFalse(text.isLocked());
        // A picked colour is saved in the SAVED_COLORS set as its decimal string, the form that ""
        // + shadowColour produces.
        assertTrue(Connectivity.getStringSet(editor, Connectivity.SAVED_COLORS).contains("" + shadowColour));
    }

    @Test
    public void aTextIsEditedByButtonOrDoubleTapAndTheColourPickerRecoloursIt() {
        CreateTextActivity editor = editor();
        StickerView stickers = canvas(editor, 1);
        editor.findViewById(R.id.btn_add_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_input)).setText("Hello");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        TextSticker text = (TextSticker) stickers.getStickers().get(0);
        // The canvas is captured once, so it has been drawn before the tap uses the text's
        // coordinates.
        editor.captureLayout(editor.canvasContainer);
        tap(stickers, text.getX(), text.getY());
        // Selected, its bottom (green) and side (blue) handles stand at their own corners.
        Bitmap shown = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(shown));
        // The handle pixels are checked at the text's own corners 2 and 3 in a drawing of the
        // sticker canvas.
        assertEquals(0xFF43A047, shown.getPixel((int) text.getX2(), (int) text.getY2()));
        assertEquals(0xFF1E88E5, shown.getPixel((int) text.getX3(), (int) text.getY3()));

        editor.findViewById(R.id.btn_edit_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.text_input);
        assertEquals("Hello", input.getText().toString());
        input.setText("Hi");
        // Clicking the colour_0 swatch opens the colour picker, which pickColour then answers.
        dialog.findViewById(R.id.color_0).performClick();
        int colour = pickColour(0.5f, 0.3f);
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals("Hi", text.getText());
        assertEquals(colour, text.getColor());
        // Editing changes the existing text in place; no second sticker is added.
        assertEquals(1, stickers.getStickers().size());

        // Two taps at the same point, with the second DOWN 100 ms after the first UP, count as a
        // double tap. The double tap reopens the text dialog holding the current text.
        long t = SystemClock.uptimeMillis();
        touch(stickers, MotionEvent.ACTION_DOWN, text.getX(), text.getY(), t);
        touch(stickers, MotionEvent.ACTION_UP, text.getX(), text.getY(), t + 20);
        touch(stickers, MotionEvent.ACTION_DOWN, text.getX(), text.getY(), t + 120);
        touch(stickers, MotionEvent.ACTION_UP, text.getX(), text.getY(), t + 140);
        assertEquals("Hi", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_input)).getText().toString());
    }

    @Test
    public void theSpecialKeyboardTypesALockedText() {
        CreateTextActivity editor = editor();
        editor.findViewById(R.id.btn_keyboard_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In keyboard mode the font row holding font_30 is hidden, two levels above that view.
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.font_30).getParent().getParent()).getVisibility());
        dialog.findViewById(R.id.keyboard_key_1).performClick();
        dialog.findViewById(R.id.btn_keyboard_page_2).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.keyboard_page_2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.keyboard_page_1).getVisibility());
        dialog.findViewById(R.id.keyboard_key_2).performClick();
        dialog.findViewById(R.id.keyboard_done_2).performClick();
        TextSticker text = (TextSticker) canvas(editor, 1).getStickers().get(0);
        // Key 1 on page 1 followed by key 2 on page 2 types these two characters.
        assertEquals("\u0905\u0915", text.getText());
        assertTrue(text.isLocked());
        // Text typed with the special keyboard is locked and takes the special default font.
        assertEquals(editor.getString(R.string.special_default_font_path), text.getFontAsset());
    }

    @Test
    public void theLayersPanelListsSelectsAndReordersTheElements() {
        CreateTextActivity editor = editor();
        editor.findViewById(R.id.btn_layers).performClick();
        // With no elements on the canvas, the layers button only toasts.
        assertEquals(editor.getString(R.string.no_layers_message), ShadowToast.getTextOfLatestToast());
        // No panel opened, so back goes on to the exit question.
        editor.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.btn_exit_yes));
        // Answering no closes the question and keeps the editor open.
        exit.findViewById(R.id.btn_exit_no).performClick();
        HairSticker first = addSticker(editor), second = addSticker(editor);
        editor.findViewById(R.id.btn_layers).performClick();
        // 300 ms lets the panel's slide-in finish, at which point its translationX has reached 0.
        idle(300);
        assertEquals(0, editor.findViewById(R.id.layers_panel).getTranslationX(), 0.01f);
        RecyclerView list = editor.findViewById(R.id.layers_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // List position 0 is the first sticker added, so clicking it selects that sticker and
        // deselects the second.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());
        float firstX = first.getX(), secondX = second.getX();
        editor.findViewById(R.id.btn_move_right).performClick();
        assertTrue(first.getX() > firstX);
        idle(10);
        // Moving row 0 onto row 1 through LayerTouchCallback reorders the canvas itself, giving
        // [second, first].
        new LayerTouchCallback((LayerListAdapter) list.getAdapter()).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(second, first), canvas(editor, 1).getStickers());
        firstX = first.getX();
        editor.findViewById(R.id.btn_move_right).performClick();
        assertTrue(first.getX() > firstX);
        // After the reorder the nudge still moves the selected sticker, so the selection follows
        // the object and not its index. The other sticker stays where it was.
        assertEquals(secondX, second.getX(), 0.01f);
    }

    @Test
    public void saveWritesThePictureAndItsArtOpensThePreviewAndEditingRestoresTheArt() {
        CreateTextActivity editor = editor();
        HairSticker sticker = addSticker(editor);
        editor.findViewById(R.id.btn_add_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_input)).setText("Hello");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        // The wait lets the save finish and start the preview.
        idle(400);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // The picture is written under Pictures/HairStyle, named by the art_file_name extra handed
        // to the preview.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairStyle/" + preview.getStringExtra("art_file_name"));
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getWidth() > 0);

        // The collection opens the preview of the saved picture, whose edit button reopens the editor.
        FinalImagePreviewActivity previewScreen = Robolectric.buildActivity(FinalImagePreviewActivity.class, new Intent()
                .putExtra("extra_uri", (Uri) preview.getParcelableExtra("extra_uri")).putExtra("extra_path", picture.getPath())).setup().get();
        previewScreen.findViewById(R.id.editButton).performClick();
        CreateTextActivity reopened = editor(shadowOf(previewScreen).getNextStartedActivity());
        Vector<EditableItem> items = canvas(reopened, 1).getStickers();
        assertEquals(2, items.size());
        // Reopening restores both elements in their saved order: the sticker first, then the text.
        assertEquals(sticker.getStyleId(), ((HairSticker) items.get(0)).getStyleId());
        assertEquals("Hello", ((TextSticker) items.get(1)).getText());
    }

    @Test
    public void aSaveThatFailsToastsAndClosesItsProgress() throws Exception {
        CreateTextActivity editor = editor();
        // A file stands where the pictures' folder goes, so the picture can't be written.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // createNewFile returns true only if nothing stood there before, so the plain file is
        // certain to block the folder.
        assertTrue(new File(pictures, "HairStyle").createNewFile());
        editor.findViewById(R.id.btn_save).performClick();
        // The dialog shown right after the save click is its progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        idle(400);
        assertEquals("Image Save Error... Try Later", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aRecreatedEditorRestoresItsArtOnceAndKeepsLaterEdits() {
        ActivityController<CreateTextActivity> controller = Robolectric.buildActivity(CreateTextActivity.class).setup();
        addSticker(controller.get());
        // recreate rebuilds the activity through the same controller, so the saved state restores
        // the one sticker.
        controller.recreate();
        CreateTextActivity editor = controller.get();
        assertEquals(1, canvas(editor, 1).getStickers().size());
        addSticker(editor);
        StickerView background = canvas(editor, 0);
        // A layout one pixel shorter makes the background canvas lay out again. The count of 2
        // shows that this does not restore the art a second time and lose the sticker added after
        // recreation.
        background.layout(background.getLeft(), background.getTop(), background.getRight(), background.getBottom() - 1);
        assertEquals(2, canvas(editor, 1).getStickers().size());
    }

    @Test
    public void theAddMenuSetsAColourAGradientOrAPickedBackground() {
        CreateTextActivity editor = editor();
        StickerView background = canvas(editor, 0);
        editor.findViewById(R.id.btn_extra).performClick();
        editor.findViewById(R.id.add_menu_color).performClick();
        int colour = pickColour(0.3f, 0.5f);
        assertEquals(1, background.getBgClass().zOrder);
        // Pixel (2, 2) sits near the corner, away from any element, so it shows the background
        // colour.
        assertEquals(colour, editor.captureLayout(editor.canvasContainer).getPixel(2, 2));

        editor.findViewById(R.id.btn_extra).performClick();
        editor.findViewById(R.id.add_menu_gradient).performClick();
        Dialog gradient = ShadowDialog.getLatestDialog();
        gradient.findViewById(R.id.radialRadio).performClick();
        gradient.findViewById(R.id.applyButton).performClick();
        assertEquals(4, background.getBgClass().zOrder);
        // For a gradient, the background's shadow field holds the GradientDrawable type chosen in
        // the dialog.
        assertEquals(GradientDrawable.RADIAL_GRADIENT, background.getBgClass().shadow.type);

        editor.findViewById(R.id.btn_extra).performClick();
        editor.findViewById(R.id.add_menu_background).performClick();
        // Choosing an entry hides the add menu before the background picker starts.
        assertEquals(View.GONE, editor.findViewById(R.id.add_menu_panel).getVisibility());
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        Activity picker = Robolectric.buildActivity(BaseTabActivity.class, pick.intent).setup().get();
        // The picker's list is the first child of its content view.
        ListView backgrounds = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        backgrounds.getAdapter().getView(2, null, backgrounds).performClick();
        // The picker's own result code is passed back with no data; the editor then takes the
        // image path from EffectNCropActivity.croppedImagePath.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        assertEquals(3, background.getBgClass().zOrder);
        assertTrue(background.hasBackground());
        assertEquals(EffectNCropActivity.croppedImagePath, background.getBgClass().text);
    }

    @Test
    public void aCameraShotOrAGalleryPickAfterACancelledLogoPickStillReachesTheCrop() throws Exception {
        CreateTextActivity editor = editor(fromHome(R.id.homeHairCamera));
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera button starts ACTION_IMAGE_CAPTURE with request code 1.
        assertEquals(1, camera.requestCode);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(100, crop.requestCode);
        // After the shot, the crop is given the same Uri the camera was told to write to.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getParcelableExtra("image"));

        editor.startGalleryForLogo(null);
        ShadowActivity.IntentForResult logo = shadowOf(editor).getNextStartedActivityForResult();
        // A cancelled logo pick is answered first, to check that it does not change how the next
        // gallery result is handled.
        shadowOf(editor).receiveResult(logo.intent, Activity.RESULT_CANCELED, null);
        editor.findViewById(R.id.btn_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_gallery).performClick();
        // The later gallery pick still reaches the background crop, request code 100.
        assertEquals(100, pickAndCrop(editor, image(30, 30, Color.GREEN)).requestCode);
    }

    @Test
    public void openingArtThatIsMissingToastsAndClosesAndAStyleBackgroundShowsItsSelection() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateTextActivity.class).putExtra("is path there", true);
        // Only create is run, because the editor toasts and finishes while it is being created
        // when the named art is missing.
        CreateTextActivity missing = Robolectric.buildActivity(CreateTextActivity.class, new Intent(open).putExtra("path_string", "NoSuchArt")).create().get();
        assertEquals(missing.getString(R.string.art_load_error), ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());

        Poster poster = new Poster();
        // A minimal poster: a 200x200 size, one element with zOrder 2 and no layers, saved under a
        // name the editor can open.
        poster.size = new PosterSpec(200, 200, "test", 0, "test");
        poster.element = new PosterElement();
        poster.element.zOrder = 2;
        poster.element.bounds = new RectF(0.5f, 0.5f, 1, 1);
        poster.layers = new Layer[0];
        ArtLoader.saveNamed(RuntimeEnvironment.getApplication(), poster, "StyleBackground");
        // Opening art saved with an element of zOrder 2 gives the background canvas a background.
        assertTrue(canvas(editor(new Intent(open).putExtra("path_string", "StyleBackground")), 0).hasBackground());
    }
}
