// Stands in for Google Mobile Ads' OnUserEarnedRewardListener (obfuscated k5.n_2); rewarded ads never reward.
package k5;

public interface n_2 {
    void a(c6.b_2 reward);
}
