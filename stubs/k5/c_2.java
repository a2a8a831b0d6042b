// Stands in for Google Mobile Ads' AdListener (obfuscated k5.c_2); banners never load, so nothing calls it.
package k5;

public abstract class c_2 extends com.google.android.gms.ads.AdListener {
}
