// Stands in for Play Services' OnFailureListener (obfuscated i7.e_2).
package i7;

public interface e_2 {
    void d(Exception exception);
}
