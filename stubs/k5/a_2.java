// Stands in for Google Mobile Ads' AdError (obfuscated k5.a_2).
package k5;

public class a_2 {
}
