// Stands in for Google Mobile Ads' RewardItem (obfuscated c6.b_2).
package c6;

public class b_2 {
}
