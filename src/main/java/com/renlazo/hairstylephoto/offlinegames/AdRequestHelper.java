/*
 * Returns a newly built f_2 on each call, made by calling c() on a fresh f_2.a_2.
 */
package com.renlazo.hairstylephoto.offlinegames;

import android.content.Context;

import k5.f_2;

public abstract class AdRequestHelper {
    
    public static f_2 build(Context context) {
        return new f_2.a_2().c();
    }
}
