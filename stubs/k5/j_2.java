// Stands in for Google Mobile Ads' FullScreenContentCallback (obfuscated k5.j_2); no ad is ever shown, so nothing calls it.
package k5;

public abstract class j_2 {
    /** Dismissed. */
    public void b() {
    }

    /** Failed to show. */
    public void c(a_2 adError) {
    }

    /** Shown. */
    public void e() {
    }
}
