// Stands in for Google Mobile Ads' FullScreenContentCallback (obfuscated f2.k_2, HairStyleEditActivity's build); no ad is ever shown, so nothing calls it.
package f2;

public abstract class k_2 {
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
