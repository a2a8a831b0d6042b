package com.renlazo.hairstylephoto.hairnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.renlazo.hairstylephoto.HairStyleHomeActivity;
import com.renlazo.hairstylephoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTextActivityTest {

    @Before
    public void setUp() {
        // The host keeps the public Pictures folder outside "external storage"; a device keeps it
        // inside, where the FileProvider's external-path finds it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    private static Intent fromHome(int button) {
        HairStyleHomeActivity home = Robolectric.buildActivity(HairStyleHomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheCameraOrTheGalleryForTheBackground() {
        CreateTextActivity editor = Robolectric.buildActivity(CreateTextActivity.class, fromHome(R.id.homeHairCamera)).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        editor = Robolectric.buildActivity(CreateTextActivity.class, fromHome(R.id.homeHairGallery)).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(64, gallery.requestCode);
    }
}
