package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renlazo.hairstylephoto.ResourceIds;

import java.util.HashMap;

/**
 * The maze's bitmaps, kept until clearCache. Cell images are the tile with the wall image on each
 * closed side (open bits: 1 top, 2 bottom, 4 left, 8 right); eye images are drawn looking left
 * (1001), right (1002), up (1003) or down (1004).
 */
public class BitmapLoader {
    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    public static synchronized Bitmap getBitmap(int resId, Context context) {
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
            bitmap = getBitmap(ResourceIds.tileImage, context).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap wall = getBitmap(ResourceIds.wallImage, context);
            Canvas canvas = new Canvas(bitmap);
            int s = bitmap.getWidth(), w = wall.getWidth();
            if ((open & 1) == 0) canvas.drawBitmap(wall, null, new Rect(0, 0, s, w), null);
            if ((open & 2) == 0) canvas.drawBitmap(wall, null, new Rect(0, s - w, s, s), null);
            if ((open & 4) == 0) canvas.drawBitmap(wall, null, new Rect(0, 0, w, s), null);
            if ((open & 8) == 0) canvas.drawBitmap(wall, null, new Rect(s - w, 0, s, s), null);
            cache.put("cell" + open, bitmap);
        }
        return bitmap;
    }

    public static synchronized Bitmap getEyeBitmap(int code, Context context) {
        Bitmap bitmap = cache.get("eye" + code);
        if (bitmap == null) {
            int s = getBitmap(ResourceIds.tileImage, context).getWidth();
            bitmap = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(21, 101, 192));
            canvas.drawCircle(s / 2f, s / 2f, s * 0.45f, paint);
            float dx = code == 1001 ? -0.2f : code == 1002 ? 0.2f : 0;
            float dy = code == 1003 ? -0.2f : code == 1004 ? 0.2f : 0;
            paint.setColor(Color.WHITE);
            canvas.drawCircle(s * (0.5f + dx), s * (0.5f + dy), s * 0.2f, paint);
            cache.put("eye" + code, bitmap);
        }
        return bitmap;
    }

    public static synchronized void clearCache() {
        cache.clear();
    }
}
