// Stands in for Google Mobile Ads' AdSize; sizes carry nothing, since no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    /** Obfuscated name of another fixed size. */
    public static final AdSize o = new AdSize();

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
