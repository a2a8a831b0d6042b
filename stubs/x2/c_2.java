// Stands in for Google Mobile Ads' RewardedAdLoadCallback (obfuscated x2.c_2, HairStyleEditActivity's build); loads never call back.
package x2;

public abstract class c_2 {
    /** Failed to load. */
    public void a(f2.l_2 error) {
    }

    /** Loaded. */
    public void b(b_2 ad) {
    }
}
