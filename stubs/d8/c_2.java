// Stands in for Play In-App Review's ReviewManager (obfuscated d8.c_2): every task completes unsuccessful, no UI.
package d8;

import android.app.Activity;

import i7.i_2;

public class c_2 {
    /** requestReviewFlow. */
    public i_2 b() {
        return new i_2();
    }

    /** launchReviewFlow. */
    public i_2 a(Activity activity, b_2 reviewInfo) {
        return new i_2();
    }
}
