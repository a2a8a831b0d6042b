// Stands in for Google Mobile Ads' InterstitialAdLoadCallback (obfuscated v5.b_2); loads never call back.
package v5;

public abstract class b_2 {
    /** Failed to load. */
    public void a(k5.k_2 error) {
    }

    /** Loaded. */
    public void b(Object ad) {
        b((a_2) ad);
    }

    /** Loaded. */
    public void b(a_2 ad) {
    }
}
