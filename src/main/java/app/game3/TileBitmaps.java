/*
 * Turns tile codes into decoded Bitmaps and caches them in a static Hashtable keyed by the code as
 * a decimal string. loadBitmap returns null for empty space (11). Otherwise it returns the cached
 * bitmap, or decodes the resource that tileResourceId maps the code to and caches the result if
 * decoding produced one. clearBitmapCache recycles every cached bitmap and empties the cache, so
 * any bitmap handed out before that call must not be drawn afterwards. Codes without a case in
 * tileResourceId, such as 12 to 15 and 18, fall to its default.
 */
package app.game3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util2.Helper;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class TileBitmaps {
    /**
     * Keys are codes as strings, so 9 is stored under "9". Values are Bitmaps, and all callers
     * share the table.
     */
    public static Hashtable bitmapCache= new Hashtable();

    public static void clearBitmapCache()
    {

        // Each cached bitmap is recycled before the table is cleared. A recycled Bitmap can no
        // longer be drawn.
        for(Enumeration enu = bitmapCache.elements(); enu.hasMoreElements(); )
            ((Bitmap)(enu.nextElement())).recycle();

        bitmapCache.clear();

        // System.gc is only a request to the VM to collect.
        System.gc();
    }

    public static Bitmap loadBitmap(Context context, int id)
    {
        // empty space has no image
        if(id==11)
        {
            return (null);
        }


        // The key must be built the same way as at put time: the string form of the code.
        Bitmap aBitmap = (Bitmap)bitmapCache.get(""+id);

        if (aBitmap == null) {

            aBitmap = BitmapFactory.decodeResource(context.getResources(), tileResourceId(id));

            Helper.join("imageloaded", "image loaded");
            // Only successful decodes are cached, so a code whose decode returned null is decoded
            // again on the next call.
            if (aBitmap != null)
                bitmapCache.put("" + id, aBitmap);
        }

        return (aBitmap);
    }

    /**
     * Codes with a case return their resource id. Every other code returns 1000 as it stands.
     */
    private static int tileResourceId(int id)
    {
        switch(id){
            case 9: return com.renlazo.hairstylephoto.ResourceIds.stone ;
            case 201: return com.renlazo.hairstylephoto.ResourceIds.tile201 ;
            case 202: return com.renlazo.hairstylephoto.ResourceIds.tile202 ;
            case 1: return com.renlazo.hairstylephoto.ResourceIds.playerDown ;
            case 2: return com.renlazo.hairstylephoto.ResourceIds.playerUp ;
            case 3: return com.renlazo.hairstylephoto.ResourceIds.playerLeft ;
            case 4: return com.renlazo.hairstylephoto.ResourceIds.playerRight ;
            case 5: return com.renlazo.hairstylephoto.ResourceIds.wall ;
            case 6: return com.renlazo.hairstylephoto.ResourceIds.goal ;
            case 1000: return com.renlazo.hairstylephoto.ResourceIds.tile1000 ;
            case 1001: return com.renlazo.hairstylephoto.ResourceIds.tile1001 ;
            case 1002: return com.renlazo.hairstylephoto.ResourceIds.tile1002 ;
            case 1003: return com.renlazo.hairstylephoto.ResourceIds.tile1003 ;
            case 1004: return com.renlazo.hairstylephoto.ResourceIds.tile1004 ;
            case 1005: return com.renlazo.hairstylephoto.ResourceIds.tile1005 ;
            case 1006: return com.renlazo.hairstylephoto.ResourceIds.tile1006 ;
            case 1007: return com.renlazo.hairstylephoto.ResourceIds.tile1007 ;
            case 1008: return com.renlazo.hairstylephoto.ResourceIds.tile1008 ;
            case 1009: return com.renlazo.hairstylephoto.ResourceIds.tile1009 ;
            default: return 1000;
        }

    }

}
