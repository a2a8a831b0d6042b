// Stands in for Google Mobile Ads' AdView: an empty banner that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends k5.i_2 {
    public AdView(Context context) {
        super(context);
    }
}
