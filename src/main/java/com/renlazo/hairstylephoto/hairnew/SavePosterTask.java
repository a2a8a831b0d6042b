/*
 * Saves the edited poster and hands off to SaveCallback. run names the file from the share flag
 * and AppUtils.timeStamp(), then calls activity.savePosterToPath with that name and logs its
 * result. It then passes a capture of canvasContainer to AppUtils.saveImage under the HairStyle
 * folder name. The progress dialog is not dismissed here; the posted follow-up tasks dismiss it.
 */
package com.renlazo.hairstylephoto.hairnew;

import android.app.ProgressDialog;
import android.util.Log;

import utils.AppUtils;

class SavePosterTask implements Runnable {
    final CreateTextActivity activity;
    final ProgressDialog progressDialog;
    final boolean shareMode;

    SavePosterTask(
            CreateTextActivity activity,
            boolean shareMode,
            ProgressDialog progressDialog) {
        this.activity = activity;
        this.shareMode = shareMode;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        String imageName;
        StringBuilder builder = new StringBuilder();
        // With a stamp T the name is MyHairStyle_shareT.jpg in share mode and MyHairStyleT.jpg
        // otherwise.
        if (shareMode) {
            builder.append("MyHairStyle_share");
        } else {
            builder.append("MyHairStyle");
        }

        imageName =
                builder.append(AppUtils.timeStamp())
                        .append(".jpg")
                        .toString();

        String posterData =
                activity.savePosterToPath(imageName);
        Log.d(
                "HAIR_STYLE",
                "run: Poster saved with file Name : "
                        + imageName);
        Log.d(
                "HAIR_STYLE",
                "run: Data  : " + posterData);

        // The same imageName goes to SaveCallback, which later hands it to the preview as
        // art_file_name.
        AppUtils.saveImage(
                "HairStyle",
                imageName,
                activity.captureLayout(activity.canvasContainer),
                activity.getApplicationContext(),
                new SaveCallback(this, imageName));
    }
}
