package util;

import android.net.Uri;

/**
 * Told where a saved picture went: its Uri, or null when the save failed.
 */
public interface ImageSaveCallback {
    void onImageSaved(Uri uri);
}
