// Stands in for Google Mobile Ads' RewardedAdLoadCallback (obfuscated c6.d_2); loads never call back.
package c6;

public abstract class d_2 {
    /** Failed to load. */
    public void a(k5.k_2 error) {
    }

    /** Loaded. */
    public void b(Object ad) {
    }
}
