// Stands in for Google Mobile Ads' InterstitialAdLoadCallback (obfuscated q2.b_2, HairStyleEditActivity's build); loads never call back.
package q2;

public abstract class b_2 {
    /** Failed to load. */
    public void a(f2.l_2 error) {
    }

    /** Loaded. */
    public void b(a_2 ad) {
    }
}
