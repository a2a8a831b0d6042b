package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Process-wide cache of decoded resource bitmaps. Entries are never removed.
 */
public abstract class BitmapCache {

	// already decoded bitmaps, keyed by resource id
	private static HashMap bitmaps = new HashMap();

	public static Bitmap getBitmap(Context context, int resID) {

		// checking if bitmap already present
		if (bitmaps.containsKey(resID)) {
			return (Bitmap) bitmaps.get(resID);
		}

		// decoding and caching a new bitmap
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resID);
		// A null decode result is cached too, so that id is not decoded again.
		bitmaps.put(resID, bmp);

		return bmp;
	}
	
}
