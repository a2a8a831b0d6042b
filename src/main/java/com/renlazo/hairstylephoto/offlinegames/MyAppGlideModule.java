/*
 * Registers a Glide module that adds nothing to imageloading.BaseGlideModule.
 */
package com.renlazo.hairstylephoto.offlinegames;

public final class MyAppGlideModule extends imageloading.BaseGlideModule {
}
