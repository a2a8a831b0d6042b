package com.renlazo.hairstylephoto;

import android.app.Activity;
import android.util.Log;

/**
 * Told when the in-app review flow started on leaving the hair style editor failed; the editor is
 * closing anyway, so the failure is only logged.
 */
class ReviewTaskListener implements i7.e_2 {
    private final Activity activity;

    ReviewTaskListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void d(Exception exception) {
        Log.d("HAIR_STYLE", "In-app review failed in " + activity.getLocalClassName() + ": " + exception.getMessage());
    }
}
