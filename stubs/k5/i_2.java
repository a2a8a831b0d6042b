// Stands in for Google Mobile Ads' BaseAdView (obfuscated k5.i_2): an empty FrameLayout; loads never call back.
package k5;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class i_2 extends FrameLayout {
    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Obfuscated name of loadAd. */
    public void b(AdRequest request) {
        loadAd(request);
    }
}
