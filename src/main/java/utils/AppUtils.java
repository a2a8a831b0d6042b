package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import config.AppConstants;
import storage.Connectivity;
import util.ImageSaveCallback;

/**
 * The editor's helpers: unit conversion, sampled decoding, the premium lock, store pages, file
 * names and the picture save.
 */
public abstract class AppUtils {
    /** The FileProvider declared in the manifest; it serves Pictures (camera shots, saved pictures). */
    public static final String PROVIDER = "com.renlazo.hairstylephoto.com.renlazo.hairstylephoto.provider";
    private static final long UNLOCK_TIME = 24 * 60 * 60 * 1000L;

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** min + (max - min) * percent / 100. */
    public static float scaleToRange(float min, float max, float percent) {
        return min + (max - min) * percent / 100f;
    }

    /**
     * A premium style (one of AppConstants.lockGroups) is locked unless ads were removed or a
     * rewarded ad unlocked the styles less than a day ago.
     */
    public static boolean isLocked(Context context, int resId) {
        boolean premium = false;
        for (int id : AppConstants.lockGroups) {
            premium |= id == resId;
        }
        if (!premium || Connectivity.isAdFree(context)) {
            return false;
        }
        return System.currentTimeMillis() - Connectivity.getUnlockTime(context, Connectivity.unlockKey) >= UNLOCK_TIME;
    }

    /** Opens the store page of the package, on the web when no store app takes it. */
    public static void openAppPage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** True when the package is installed on the device. */
    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Local date and time, for file names: 20240131_235959. */
    public static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /** The file path behind a file Uri or a media store Uri; null when there is none. */
    public static String getFilePathFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
        } catch (RuntimeException e) {
            Log.e("HAIR_STYLE", "getFilePathFromUri: " + uri, e);
        }
        return null;
    }

    /** Decodes a drawable at full size. */
    public static Bitmap loadResourceBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Decodes a drawable, sampled down by powers of two while it stays at least width x height. */
    public static Bitmap loadScaledBitmap(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /** Decodes an image file the same way; null when it is no image. */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The signed angle in radians, turning clockwise on screen, from the press point (px, py) to
     * the new point (nx, ny) around the centre (cx, cy).
     */
    public static double angleAround(double px, double py, double nx, double ny, double cx, double cy) {
        double angle = Math.atan2(ny - cy, nx - cx) - Math.atan2(py - cy, px - cx);
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < -Math.PI) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    /** A sticker without a style (a cropped photo) is opaque; the hairstyle drawables are not. */
    public static boolean isOpaqueStyle(int styleId) {
        return styleId == 0;
    }

    /**
     * Saves the bitmap as a JPEG under Pictures/folder/fileName (where the collection lists the
     * saved pictures) and tells the callback its content Uri, or null when the save failed.
     */
    public static void saveImage(String folder, String fileName, Bitmap bitmap, Context context, ImageSaveCallback callback) {
        Uri uri = null;
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
            dir.mkdirs();
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            uri = FileProvider.getUriForFile(context, PROVIDER, file);
        } catch (Exception e) {
            Log.e("HAIR_STYLE", "saveImage: " + fileName, e);
        }
        callback.onImageSaved(uri);
    }
}
