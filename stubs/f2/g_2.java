// Stands in for Google Mobile Ads' AdSize constants (obfuscated f2.g_2, HairStyleEditActivity's build).
package f2;

import com.google.android.gms.ads.AdSize;

public class g_2 {
    /** Obfuscated name of AdSize.BANNER. */
    public static final AdSize m = AdSize.BANNER;
}
