/*
 * Runs on the UI thread once a save yields a Uri and picks the follow-up from
 * SavePosterTask.shareMode. On either path the progress dialog is dismissed before the method
 * returns.
 */
package com.renlazo.hairstylephoto.hairnew;

import android.content.Intent;
import android.net.Uri;

import com.renlazo.hairstylephoto.StringIds;

import config.AppConstants;

class ShareOrPreviewTask implements Runnable {
    final SaveCallback saveCallback;
    final Uri uri;

    ShareOrPreviewTask(
            SaveCallback callback,
            Uri uri) {
        this.saveCallback = callback;
        this.uri = uri;
    }

    @Override
    public void run() {
        SavePosterTask task = saveCallback.savePosterTask;
        // Share mode opens a chooser with the image as a JPEG stream plus AppConstants.shareText,
        // and the editing activity stays open.
        if (task.shareMode) {
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra(
                    "android.intent.extra.STREAM",
                    uri);
            shareIntent.putExtra(
                    "android.intent.extra.TEXT",
                    AppConstants.shareText);
            shareIntent.setType("image/jpeg");
            CreateTextActivity activity =
                    task.activity;
            activity.startActivity(
                    Intent.createChooser(
                            shareIntent,
                            activity.getResources().getString(
                                    StringIds.stringResShareChooser)));
            task.progressDialog.dismiss();
            return;
        }

        // Otherwise the preview intent is stored on the activity rather than started.
        // art_file_name holds the full saved name, such as MyHairStyleT.jpg, and preview_only true
        // hides the preview's edit button.
        task.activity.pendingIntent =
                new Intent(
                        task.activity,
                        FinalImagePreviewActivity.class);
        task.activity.pendingIntent.putExtra(
                "extra_uri",
                uri);
        task.activity.pendingIntent.putExtra(
                "art_file_name",
                saveCallback.fileName);
        task.activity.pendingIntent.putExtra(
                "preview_only",
                true);
        // pendingIntent and pendingAction are both set before finishAndShowAd, so they are in
        // place when it runs.
        task.activity.pendingAction =
                CreateTextActivity.PendingAction.SHOW_PREVIEW;
        task.progressDialog.dismiss();
        task.activity.finishAndShowAd();
    }
}
