/*
 * Subclass of Glide's i_2 whose overrides each call the parent method and cast the result to
 * GlideRequestBuilder. A chain of option calls therefore keeps this type and its extra methods
 * without casts at the call site. Each cast holds only while the parent returns this object or one
 * of the same runtime class; otherwise it throws ClassCastException. Instances come from the
 * package-private constructor, which GlideRequestManager.b calls.
 */
package com.renlazo.hairstylephoto.offlinegames;

import a4.j_2;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;

import x3.f_2;

public class GlideRequestBuilder extends i_2 implements Cloneable {


    @Override
    public GlideRequestBuilder N(g_2 priority) {
        return (GlideRequestBuilder) super.N(priority);
    }

    @Override
    public GlideRequestBuilder Q(f_2 key) {
        return (GlideRequestBuilder) super.Q(key);
    }

    @Override
    public GlideRequestBuilder R(float sizeMultiplier) {
        return (GlideRequestBuilder) super.R(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder S(boolean isCacheable) {
        return (GlideRequestBuilder) super.S(isCacheable);
    }

    @Override
    public GlideRequestBuilder W(boolean isTransformationAllowed) {
        return ((GlideRequestBuilder) super.W(isTransformationAllowed));
    }

    @Override
    public GlideRequestBuilder X(q4.g_2 transitionOptions) {
        return ((GlideRequestBuilder) super.X(transitionOptions));
    }

    @Override
    public GlideRequestBuilder a(q4.a_2 requestOptions) {
        return (GlideRequestBuilder) super.a(requestOptions);
    }

    @Override
    public GlideRequestBuilder clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public GlideRequestBuilder j(j_2 diskCacheStrategy) {
        return (GlideRequestBuilder) super.j(diskCacheStrategy);
    }
    
    /**
     * Exposes the parent's j0 under a readable name; unlike the overrides, it adds a method rather
     * than replacing one.
     */
    public GlideRequestBuilder withTransition(q4.g_2 transitionOptions) {
        return ((GlideRequestBuilder) super.j0(transitionOptions));
    }
    
    public GlideRequestBuilder withPlaceholderRes(Integer res) {
        return ((GlideRequestBuilder) super.k0(res));
    }
    @Override
    public GlideRequestBuilder l0(Object model) {
        return ((GlideRequestBuilder) super.l0(model));
    }

    /**
     * Wraps the parent's single-argument L, passing donScaleRatio through unchanged.
     */
    public GlideRequestBuilder withOverrideSize(int donScaleRatio) {
        return ((GlideRequestBuilder) super.L(donScaleRatio));
    }

    @Override
    public GlideRequestBuilder M(int overrideWidth, int overrideHeight) {
        return ((GlideRequestBuilder) super.M(overrideWidth, overrideHeight));
    }

    @Override
    public GlideRequestBuilder f(Class resourceClass) {
        return (GlideRequestBuilder) super.f(resourceClass);
    }
    
    
    /**
     * Package-private, so code outside this package reaches builders through GlideRequestManager.
     */
    GlideRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.j_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
