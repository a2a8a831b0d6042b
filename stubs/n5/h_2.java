// Stands in for an obfuscated Google Mobile Ads object (n5.h_2) whose a() releases it.
package n5;

public class h_2 {
    public void a() {
    }
}
