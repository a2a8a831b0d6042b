/*
 * Process-wide cache of decoded resource bitmaps keyed by resource id. loadBitmap decodes each id
 * once, and clearCache recycles every cached bitmap and empties the table.
 */
package app.maze;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class BitmapCache {
    private static Hashtable cache = new Hashtable();

    public static void clearCache() {
        Enumeration e = cache.elements();
        while (e.hasMoreElements()) {
            ((Bitmap) e.nextElement()).recycle();
        }
        // Bitmaps handed out earlier have been recycled by the loop above, so callers must load
        // them again rather than draw the old ones.
        cache.clear();
        System.gc();
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        if (cache.containsKey(resId)) {
            return (Bitmap) cache.get(resId);
        }
        Bitmap newBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Hashtable rejects null values, so a resource that fails to decode throws here.
        cache.put(resId, newBitmap);
        return newBitmap;
    }
}
