// Stands in for Google Mobile Ads' RewardedAd (obfuscated x2.b_2, HairStyleEditActivity's build): load never calls back, show does nothing and never rewards.
package x2;

import android.app.Activity;
import android.content.Context;

public class b_2 {
    /** load. */
    public static void b(Context context, String adUnitId, f2.f_2 request, c_2 callback) {
    }

    /** setFullScreenContentCallback. */
    public void c(f2.k_2 callback) {
    }

    /** show. */
    public void d(Activity activity, f2.p_2 listener) {
    }
}
