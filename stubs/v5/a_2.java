// Stands in for Google Mobile Ads' InterstitialAd (obfuscated v5.a_2): load never calls back, show does nothing.
package v5;

import android.app.Activity;
import android.content.Context;

public class a_2 {
    /** load. */
    public static void b(Context context, String adUnitId, k5.f_2 request, b_2 callback) {
    }

    /** setFullScreenContentCallback. */
    public void c(k5.j_2 callback) {
    }

    /** show. */
    public void e(Activity activity) {
    }
}
