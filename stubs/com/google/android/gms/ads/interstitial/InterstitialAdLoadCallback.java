// Stands in for Google Mobile Ads' InterstitialAdLoadCallback; loads never call back.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Obfuscated name of onAdFailedToLoad. */
    public void a(k5.k_2 error) {
    }

    /** Obfuscated name of onAdLoaded. */
    public void b(Object ad) {
    }
}
