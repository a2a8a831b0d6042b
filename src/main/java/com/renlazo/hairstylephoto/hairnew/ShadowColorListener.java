/*
 * Applies a picked color as the text shadow. It stores the color in activity.shadowColor, then
 * calls setShadowLayer with the activity's current shadowRadius and zero offsets, so the shadow
 * sits centered under the glyphs.
 */
package com.renlazo.hairstylephoto.hairnew;

import app.callback.ColorCallback;

class ShadowColorListener implements ColorCallback {
    final ShadowClickListener shadowClickListener;

    ShadowColorListener(ShadowClickListener listener) {
        this.shadowClickListener =
                listener;
    }

    @Override
    public void onColorSelected(int color) {
        ShadowClickListener listener =
                shadowClickListener;
        CreateTextActivity activity =
                listener.activity;
        activity.shadowColor = color;
        listener.editText.setShadowLayer(
                activity.shadowRadius,
                0.0f,
                0.0f,
                color);
        // postInvalidate schedules a redraw and can be called from any thread.
        shadowClickListener.editText
                .postInvalidate();
    }
}
