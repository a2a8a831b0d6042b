package com.renlazo.hairstylephoto.old.photocollage;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * The text dialog's clear button: empties the text input.
 */
class ClearTextListener implements View.OnClickListener {
    private final EditText input;

    ClearTextListener(Context context, EditText input) {
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        input.setText("");
    }
}
