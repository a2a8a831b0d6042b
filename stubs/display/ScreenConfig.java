// Stands in for Google Mobile Ads' adaptive banner AdSize (display.ScreenConfig).
package display;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;

public class ScreenConfig extends AdSize {
    public static ScreenConfig forWidth(Activity activity, int widthDp) {
        return new ScreenConfig();
    }
}
