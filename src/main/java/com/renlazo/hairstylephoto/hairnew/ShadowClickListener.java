/*
 * Click handler that opens the color picker from GradientPaletteHelper for the given activity; the
 * chosen color reaches ShadowColorListener, which applies it as the EditText's shadow.
 */
package com.renlazo.hairstylephoto.hairnew;

import android.view.View;
import android.widget.EditText;

import app.gradient.GradientPaletteHelper;

class ShadowClickListener implements View.OnClickListener {
    final CreateTextActivity activity;
    final EditText editText;

    ShadowClickListener(CreateTextActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        GradientPaletteHelper.showColorPicker(
                activity, new ShadowColorListener(this));
    }
}
