/*
 * Success listener attached in FinalImagePreviewActivity.resolveDynamicLink; c casts its argument
 * to Void and forwards it to handleResult, which does nothing.
 */
package com.renlazo.hairstylephoto.hairnew;

import i7.f_2;

class LoadSuccessListener implements f_2 {
    final FinalImagePreviewActivity activity;

    LoadSuccessListener(FinalImagePreviewActivity activity) {
        this.activity = activity;
    }

    public void handleResult(Void result) {
    }

    @Override
    public void c(Object result) {
        handleResult((Void) result);
    }
}
