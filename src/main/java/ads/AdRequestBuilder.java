package ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the plain ad request the banners load with.
 */
public abstract class AdRequestBuilder {
    public static AdRequest create() {
        return new AdRequest.Builder().build();
    }
}
