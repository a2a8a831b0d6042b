// Stands in for Play In-App Review's ReviewManager (obfuscated h5.b_2, HairStyleEditActivity's build): every task completes unsuccessful, no UI.
package h5;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

import k5.e_2;

public class b_2 {
    /** requestReviewFlow. */
    public e_2 b() {
        return new e_2();
    }

    /** launchReviewFlow. */
    public e_2 a(Activity activity, ReviewInfo reviewInfo) {
        return new e_2();
    }
}
