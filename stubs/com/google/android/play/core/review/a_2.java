// Stands in for Play In-App Review's ReviewManagerFactory (obfuscated a_2).
package com.google.android.play.core.review;

import android.content.Context;

public class a_2 {
    /** create. */
    public static h5.b_2 a(Context context) {
        return new h5.b_2();
    }
}
