/*
 * Subclass of Glide's j_2 whose b returns GlideRequestBuilder and whose u hands the parent
 * GlideRequestOptions.
 */
package com.renlazo.hairstylephoto.offlinegames;

import android.content.Context;

import com.bumptech.glide.j_2;

import n4.h_2;
import n4.n_2;

public class GlideRequestManager extends j_2 {
    
    public GlideRequestManager(com.bumptech.glide.c_2 glide, h_2 lifecycle, n_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void u(q4.h_2 options) {
        // Options of another type are passed to a on a new GlideRequestOptions, so the parent
        // receives that subclass.
        super.u(options instanceof GlideRequestOptions ? options : new GlideRequestOptions().a(options));
    }

    @Override
    public GlideRequestBuilder b(Class resourceClass) {
        return new GlideRequestBuilder(X, this, resourceClass, Y);
    }

    @Override
    public GlideRequestBuilder c() {
        return (GlideRequestBuilder) super.c();
    }

}
