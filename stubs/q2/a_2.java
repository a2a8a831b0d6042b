// Stands in for Google Mobile Ads' InterstitialAd (obfuscated q2.a_2, HairStyleEditActivity's build): load never calls back, show does nothing.
package q2;

import android.app.Activity;
import android.content.Context;

public class a_2 {
    /** load. */
    public static void b(Context context, String adUnitId, f2.f_2 request, b_2 callback) {
    }

    /** setFullScreenContentCallback. */
    public void c(f2.k_2 callback) {
    }

    /** show. */
    public void e(Activity activity) {
    }
}
