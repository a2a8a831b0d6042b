// Stands in for Google Mobile Ads' AdError (obfuscated f2.a_2, HairStyleEditActivity's build).
package f2;

public class a_2 {
}
