/*
 * Final subclass of Glide's h_2 whose overrides each call the parent and cast the result back to
 * GlideRequestOptions, so chained option calls keep this type. GlideRequestManager.u wraps options
 * of any other type in one of these by calling a on a new instance. The casts hold only while each
 * parent method returns this object or an instance of the same runtime class; the cast after
 * super.clone has the same requirement. Being final, no further subclass can change these return
 * types.
 */
package com.renlazo.hairstylephoto.offlinegames;

import a4.j_2;

import android.graphics.Bitmap;

import com.bumptech.glide.g_2;

import q4.h_2;

import x3.f_2;
import x3.l_2;

public final class GlideRequestOptions extends h_2 implements Cloneable {

    @Override
    public GlideRequestOptions a(q4.a_2<?> requestOptions) {
        return (GlideRequestOptions) super.a(requestOptions);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }


    @Override
    public GlideRequestOptions f(Class<?> clazz) {
        return (GlideRequestOptions) super.f(clazz);
    }

    @Override
    public GlideRequestOptions j(j_2 strategy) {
        return (GlideRequestOptions) super.j(strategy);
    }


    @Override
    public GlideRequestOptions K() {
        return (GlideRequestOptions) super.K();
    }

    @Override
    public GlideRequestOptions M(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.M(overrideWidth, overrideHeight);
    }


    @Override
    public GlideRequestOptions N(g_2 priority) {
        return (GlideRequestOptions) super.N(priority);
    }
    
    @Override
    public GlideRequestOptions Q(f_2 key) {
        return (GlideRequestOptions) super.Q(key);
    }
    
    @Override
    public GlideRequestOptions R(float sizeMultiplier) {
        return (GlideRequestOptions) super.R(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions S(boolean isCacheable) {
        return (GlideRequestOptions) super.S(isCacheable);
    }


    @Override
    public GlideRequestOptions U(l_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.U(transformation);
    }

    @Override
    public GlideRequestOptions W(boolean isTransformationAllowed) {
        return ((GlideRequestOptions) super.W(isTransformationAllowed));
    }


}
