package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Brain test's bitmaps, each decoded once. The games hub clears it before opening another game.
 */
public abstract class BitmapLoader {
    private static HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

    public static Bitmap loadBitmap(int resId, Context context) {
        Bitmap bmp = bitmaps.get(resId);
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmaps.put(resId, bmp);
        }
        return bmp;
    }

    /**
     * Bitmaps handed out earlier become unusable after this; later loads decode again.
     */
    public static void clearCache() {
        for (Bitmap bmp : bitmaps.values()) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        bitmaps.clear();
    }
}
