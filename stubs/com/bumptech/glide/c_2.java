// Stands in for Glide's Glide (obfuscated c_2); u(View) also plays the app's annotation-generated request-manager factory (missing here) and creates the app's GlideRequestManager.
package com.bumptech.glide;

import android.view.View;

import com.renlazo.hairstylephoto.offlinegames.GlideRequestManager;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    /** with(View). */
    public static j_2 u(View view) {
        return new GlideRequestManager(INSTANCE, null, null, view.getContext());
    }
}
