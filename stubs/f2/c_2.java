// Stands in for Google Mobile Ads' AdListener (obfuscated f2.c_2, HairStyleEditActivity's build); banners never load, so nothing calls it.
package f2;

public abstract class c_2 extends com.google.android.gms.ads.AdListener {
    /** Obfuscated name of onAdLoaded. */
    public void i() {
    }
}
