package com.renlazo.hairstylephoto.old.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.renlazo.hairstylephoto.R;

import poster.TwoImagePosterView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCollageActivityTest {

    private EditCollageActivity start(String type) {
        Intent intent = new Intent().putExtra("collageType", type);
        EditCollageActivity activity = Robolectric.buildActivity(EditCollageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void shot(View v, String name) throws Exception {
        v = v.getRootView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void gridCollageOpensOnTheTwoPhotoLayoutAndShowsHelpOnce() throws Exception {
        EditCollageActivity activity = start("predefinedCollage");
        ViewGroup container = activity.findViewById(R.id.collage_container);
        assertEquals(3, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof TwoImagePosterView);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shot(container, "collage-grid.png");
    }

    @Test
    public void freeCollageOpensOnAnEmptyPage() throws Exception {
        EditCollageActivity activity = start("mannualCollage");
        ViewGroup container = activity.findViewById(R.id.collage_container);
        assertTrue(container.getChildAt(1) instanceof collage.ManualCollageView);
        assertEquals(View.GONE, activity.findViewById(R.id.aspect_option).getVisibility());
        shot(container, "collage-free.png");
    }
}
