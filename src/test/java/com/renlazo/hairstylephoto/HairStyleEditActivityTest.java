package com.renlazo.hairstylephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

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

import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;

import app.crop.StickerView;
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
        start(new Intent().putExtra("collageType", "mannualCollage").putExtra("from editor", true)
                .putExtra("image", picture(300, 200, Color.BLUE).getPath()));
    }

    private void startPredefined() {
        start(new Intent().putExtra("collageType", "predefinedCollage").putExtra("HsPickup", ""));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private Uri picture(int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("pic", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private View layer(int i) {
        return editing.getChildAt(i);
    }

    private StickerView editor() {
        return (StickerView) layer(2);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The tool buttons act when the finger lifts. */
    private void tool(int id) {
        touch(activity.findViewById(id), MotionEvent.ACTION_UP, 1, 1);
        settle();
    }

    private void tap(View v, float x, float y) {
        for (View p = v; p != editing; p = (View) p.getParent()) {
            x += p.getX();
            y += p.getY();
        }
        touch(editing, MotionEvent.ACTION_DOWN, x, y);
        touch(editing, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Clicks the item of the tool pager that shows drawable resId (a thumbnail) or colour (a swatch). */
    private void pick(int resId) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) pager.getChildAt(i);
                for (int k = 0; k < row.getChildCount(); k++) {
                    View t = row.getChildAt(k);
                    if (t instanceof ImageView ? ((ImageView) t).getDrawable() != null
                            && shadowOf(((ImageView) t).getDrawable()).getCreatedFromResId() == resId
                            : ((ColorDrawable) t.getBackground()).getColor() == resId) {
                        (t instanceof ImageView ? t : row).performClick();
                        settle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no item " + resId);
    }

    private void slide(int id, float percent) {
        View s = activity.findViewById(id);
        touch(s, MotionEvent.ACTION_DOWN, s.getHeight() / 2f + (s.getWidth() - s.getHeight()) * percent / 100f, 1);
    }

    private IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void result(IntentForResult started, Intent data) {
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        settle();
    }

    /** Answers the camera with a 40 x 80 photo and returns the crop screen it leads to. */
    private IntentForResult shoot(int requestCode) throws Exception {
        IntentForResult camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap b = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.GREEN);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        result(camera, null);
        return started();
    }

    /** Runs the crop screen on its picture and hands its result back. */
    private void crop(IntentForResult crop, int requestCode) {
        assertEquals(EffectNCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(requestCode, crop.requestCode);
        Robolectric.buildActivity(EffectNCropActivity.class, crop.intent).setup().get().findViewById(R.id.crop_done).performClick();
        result(crop, null);
    }

    private static int pixel(View v, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) (fx * (v.getWidth() - 1)), (int) (fy * (v.getHeight() - 1)));
    }

    @Test
    public void startsOnAPictureFromAnotherScreenAtItsAspectRatio() throws Exception {
        startWithPicture();
        assertEquals(1.5f, editing.getWidth() / (float) editing.getHeight(), 0.02f);
        assertTrue(layer(1) instanceof ManualCollageView);
        assertEquals(Color.BLUE, pixel(editing, .5f, .5f));
        assertEquals(View.GONE, activity.findViewById(R.id.selectCollageButtonLayout).getVisibility());
    }
}
