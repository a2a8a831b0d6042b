// Stands in for Google Mobile Ads' AdRequest (obfuscated k5.f_2), with its Builder as a_2.
package k5;

public class f_2 extends com.google.android.gms.ads.AdRequest {
    public static class a_2 {
        /** Obfuscated name of build(). */
        public f_2 c() {
            return new f_2();
        }
    }
}
