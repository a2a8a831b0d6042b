// Stands in for Google Mobile Ads' AdSize constants (obfuscated k5.g_2).
package k5;

import com.google.android.gms.ads.AdSize;

public class g_2 {
    /** Obfuscated name of AdSize.BANNER. */
    public static final AdSize m = AdSize.BANNER;
}
