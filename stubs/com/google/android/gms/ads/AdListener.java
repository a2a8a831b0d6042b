// Stands in for Google Mobile Ads' AdListener; banners never load, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** Obfuscated name of onAdLoaded. */
    public void g() {
    }
}
