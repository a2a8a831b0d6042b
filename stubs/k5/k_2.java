// Stands in for Google Mobile Ads' LoadAdError (obfuscated k5.k_2).
package k5;

public class k_2 {
    /** Obfuscated name of getMessage(). */
    public String c() {
        return "No ad";
    }
}
