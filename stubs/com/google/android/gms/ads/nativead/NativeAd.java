// Stands in for Google Mobile Ads' NativeAd.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public void destroy() {
    }
}
