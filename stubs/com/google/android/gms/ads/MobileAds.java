// Stands in for Google Mobile Ads' MobileAds: initialising reports back at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Obfuscated name of initialize(Context, OnInitializationCompleteListener). */
    public static void a(Context context, q5.c_2 listener) {
        listener.a(new q5.b_2());
    }
}
