/*
 * Casts c_2.u(view) to GlideRequestManager, throwing ClassCastException for any other result type.
 */
package com.renlazo.hairstylephoto.offlinegames;

import android.view.View;

public abstract class GlideViewHelper {
    
    public static GlideRequestManager with(View view) {
        return (GlideRequestManager) com.bumptech.glide.c_2.u(view);
    }
}
