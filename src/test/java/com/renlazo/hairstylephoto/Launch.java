/*
 * Renders one activity off-device and writes its window to a PNG. start takes the class name from
 * the "activity" system property and stubs media playback. It then hands a real BgMusicService
 * binder to bindService calls, builds and sets up the activity, and draws its decor view into an
 * ARGB bitmap that is saved as target/screenshot.png.
 */
package com.renlazo.hairstylephoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

/**
 * The start command (README): runs the launcher, or the activity that -Dactivity names, under
 * Robolectric and saves its window as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity");
        // The host's part: Android creates the bound music service and plays its file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService call for BgMusicService is answered with the binder of a service set up
        // here, so the activity's connection receives a working binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BgMusicService.class),
                Robolectric.setupService(BgMusicService.class).onBind(null));
        // The property must name an Activity subclass; asSubclass throws ClassCastException for
        // any other class.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        View window = activity.getWindow().getDecorView();
        // Each side is raised to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height, which a window that was never laid out can report.
        Bitmap shot = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // FileOutputStream does not create folders, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
