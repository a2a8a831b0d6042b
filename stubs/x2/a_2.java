// Stands in for Google Mobile Ads' RewardItem (obfuscated x2.a_2, HairStyleEditActivity's build).
package x2;

public class a_2 {
}
