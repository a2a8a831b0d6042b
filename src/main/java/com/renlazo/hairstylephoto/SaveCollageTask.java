/*
 * Renders the editing layout into a new bitmap, saves it under a timestamped name through
 * AppUtils.saveImage, and acts on the result in the save callback. The share flag picks both the
 * file name prefix and what happens after saving. The caller's progress dialog is owned here from
 * then on and is dismissed whatever the outcome.
 */
package com.renlazo.hairstylephoto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.Toast;

import config.AppConstants;
import util.ImageSaveCallback;
import utils.AppUtils;

/**
 * Saves the editing layout as it shows now (overlay, collage, stickers and text) as a JPEG in
 * Pictures/HairStyle, then either offers it to share or opens the save dialog with it, and closes
 * the progress dialog.
 */
class SaveCollageTask implements Runnable {
    private final HairStyleEditActivity activity;
    private final boolean share;
    private final ProgressDialog progressDialog;

    SaveCollageTask(HairStyleEditActivity activity, boolean share, ProgressDialog progressDialog) {
        this.activity = activity;
        this.share = share;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // The bitmap takes the layout's current size, so the layout must already be measured;
        // Bitmap.createBitmap throws for a zero width or height.
        final Bitmap bitmap = Bitmap.createBitmap(activity.editingLayout.getWidth(), activity.editingLayout.getHeight(), Bitmap.Config.ARGB_8888);
        activity.editingLayout.draw(new Canvas(bitmap));
        String fileName = (share ? "MyHairStyle_share" : "MyHairStyle") + AppUtils.timeStamp() + ".jpg";
        AppUtils.saveImage("HairStyle", fileName, bitmap, activity.getApplicationContext(), new ImageSaveCallback() {
            @Override
            public void onImageSaved(Uri uri) {
                // Dismissed first, so the dialog closes on failure as well as on success.
                progressDialog.dismiss();
                if (uri == null) {
                    Toast.makeText(activity, "Unable to save the picture", Toast.LENGTH_SHORT).show();
                } else if (share) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
                    intent.setType("image/jpeg");
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_collage)));
                } else {
                    // The rendered bitmap is passed along with its Uri, so the save dialog can
                    // show it without decoding the file again.
                    activity.showSaveDialog(bitmap, uri);
                }
            }
        });
    }
}
