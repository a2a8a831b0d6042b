package com.renlazo.hairstylephoto;

import android.app.Activity;
import android.util.Log;

/**
 * Told when the in-app review flow started on leaving the hair style editor completed; nothing
 * else follows it, so it is only logged.
 */
class ReviewTaskCallback implements i7.f_2 {
    private final Activity activity;

    ReviewTaskCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void c(Object result) {
        Log.d("HAIR_STYLE", "In-app review done in " + activity.getLocalClassName());
    }
}
