// Stands in for Google Mobile Ads' OnUserEarnedRewardListener (obfuscated f2.p_2, HairStyleEditActivity's build); rewarded ads never reward.
package f2;

public interface p_2 {
    void a(x2.a_2 rewardItem);
}
