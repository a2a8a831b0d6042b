// Stands in for Glide's RequestManager (obfuscated j_2).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

import q4.h_2;

public class j_2 {
    protected final c_2 X;
    protected final Context Y;
    h_2 options;

    public j_2(c_2 glide, n4.h_2 lifecycle, n4.n_2 treeNode, Context context) {
        X = glide;
        Y = context;
        u(new h_2());
    }

    /** setRequestOptions: default options for every builder made here. */
    protected void u(h_2 options) {
        this.options = options;
    }

    /** as(Class). */
    public i_2 b(Class<?> resourceClass) {
        return new i_2(X, this, resourceClass, Y);
    }

    /** asBitmap. */
    public i_2 c() {
        return b(Bitmap.class);
    }
}
