/*
 * Bridges AppUtils.saveImage back to the UI. onImageSaved posts its outcome with runOnUiThread so
 * that dialog and intent work happens on the main thread: ShareOrPreviewTask for a non-null Uri,
 * SaveErrorToast for null. fileName is kept for the preview.
 */
package com.renlazo.hairstylephoto.hairnew;

import android.net.Uri;

import util.ImageSaveCallback;

class SaveCallback implements ImageSaveCallback {
    final String fileName;
    final SavePosterTask savePosterTask;

    SaveCallback(
            SavePosterTask task,
            String fileName) {
        this.savePosterTask = task;
        this.fileName = fileName;
    }

    @Override
    public void onImageSaved(Uri uri) {
        if (uri != null) {
            savePosterTask.activity.runOnUiThread(
                    new ShareOrPreviewTask(this, uri));
            return;
        }

        savePosterTask.activity.runOnUiThread(
                new SaveErrorToast(this));
    }
}
