// Stands in for Play Services' OnSuccessListener (obfuscated i7.f_2).
package i7;

public interface f_2 {
    void c(Object result);
}
