// Stands in for Google Mobile Ads' LoadAdError (obfuscated f2.l_2, HairStyleEditActivity's build).
package f2;

public class l_2 {
    /** Obfuscated name of getMessage(). */
    public String c() {
        return "No ad";
    }
}
