package com.renlazo.hairstylephoto.hairnew;

import android.widget.Toast;

/**
 * Posted to the UI thread when the save callback receives a null Uri. The 0 is Toast.LENGTH_SHORT.
 * The progress dialog is dismissed here too, as on the success path.
 */
class SaveErrorToast implements Runnable {
    final SaveCallback saveCallback;

    SaveErrorToast(SaveCallback callback) {
        this.saveCallback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(
                saveCallback.savePosterTask.activity,
                "Image Save Error... Try Later",
                0).show();
        saveCallback.savePosterTask.progressDialog.dismiss();
    }
}
