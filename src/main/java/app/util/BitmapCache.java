/*
 * Process-wide cache of resource bitmaps keyed by resource id. getBitmap decodes a resource once
 * and then returns the same instance, and recycleAll frees every cached bitmap.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public abstract class BitmapCache {
    private static HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    public static void recycleAll() {
        for (Bitmap bmp : bitmaps.values()) {
            if (bmp != null && !bmp.isRecycled())
                bmp.recycle();
        }
        bitmaps.clear();
        System.gc();
    }

    public static Bitmap getBitmap(int resId, Context context) {
        // A null decode result is cached as well, so later requests return null without decoding
        // again.
        if (bitmaps.containsKey(resId)) {
            return bitmaps.get(resId);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmaps.put(resId, bmp);
            return bmp;
        }
    }
}
