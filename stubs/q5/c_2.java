// Stands in for Google Mobile Ads' OnInitializationCompleteListener (obfuscated q5.c_2).
package q5;

public interface c_2 {
    void a(b_2 status);
}
