/*
 * Failure listener attached in FinalImagePreviewActivity.resolveDynamicLink; its d method ignores
 * the exception it receives.
 */
package com.renlazo.hairstylephoto.hairnew;

import i7.e_2;

class LoadFailureListener implements e_2 {
    final FinalImagePreviewActivity activity;

    LoadFailureListener(FinalImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(Exception exception) {
    }
}
