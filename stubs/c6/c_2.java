// Stands in for Google Mobile Ads' RewardedAd (obfuscated c6.c_2): load never calls back, show does nothing and never rewards.
package c6;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    /** load. */
    public static void b(Context context, String adUnitId, k5.f_2 request, d_2 callback) {
    }

    /** show. */
    public void d(Activity activity, k5.n_2 listener) {
    }
}
