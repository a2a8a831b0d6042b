// Stands in for Google Mobile Ads' InitializationStatus (obfuscated q5.b_2).
package q5;

public class b_2 {
}
