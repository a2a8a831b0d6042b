/*
 * Decodes resource bitmaps once into one static map shared by all callers, and composes maze cell
 * images from the tile and wall bitmaps, caching them beside the resources.
 */
package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.ResourceIds;

import java.util.HashMap;

/**
 * The maze's bitmaps, kept until clearCache. Cell images are the tile with the wall image on each
 * closed side (open bits: 1 top, 2 bottom, 4 left, 8 right); eye images look left (1001), right
 * (1002), up (1003) or down (1004).
 */
public class BitmapLoader {
    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    public static synchronized Bitmap getBitmap(int resId, Context context) {
        // The "res" and "cell" key prefixes keep resource ids and open masks apart in the one map.
        Bitmap bitmap = cache.get("res" + resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            cache.put("res" + resId, bitmap);
        }
        return bitmap;
    }

    public static synchronized Bitmap getCellBitmap(int open, Context context) {
        Bitmap bitmap = cache.get("cell" + open);
        if (bitmap == null) {
            // Copying as a mutable ARGB_8888 bitmap lets walls be drawn without altering the
            // cached tile.
            bitmap = getBitmap(ResourceIds.tileImage, context).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap wall = getBitmap(ResourceIds.wallImage, context);
            Canvas canvas = new Canvas(bitmap);
            int s = bitmap.getWidth(), w = wall.getWidth();
            // Each closed side gets a strip as thick as the wall's width; for open 5 (top and left
            // open), only the bottom and right strips are drawn.
            if ((open & 1) == 0) canvas.drawBitmap(wall, null, new Rect(0, 0, s, w), null);
            if ((open & 2) == 0) canvas.drawBitmap(wall, null, new Rect(0, s - w, s, s), null);
            if ((open & 4) == 0) canvas.drawBitmap(wall, null, new Rect(0, 0, w, s), null);
            if ((open & 8) == 0) canvas.drawBitmap(wall, null, new Rect(s - w, 0, s, s), null);
            cache.put("cell" + open, bitmap);
        }
        return bitmap;
    }

    public static synchronized Bitmap getEyeBitmap(int code, Context context) {
        // Any code other than 1001 to 1003 yields the down image.
        int resId = code == 1001 ? R.drawable.maze_eye_left : code == 1002 ? R.drawable.maze_eye_right
                : code == 1003 ? R.drawable.maze_eye_up : R.drawable.maze_eye_down;
        return getBitmap(resId, context);
    }

    public static synchronized void clearCache() {
        // Drops references without recycling, so bitmaps already handed out stay usable.
        cache.clear();
    }
}
