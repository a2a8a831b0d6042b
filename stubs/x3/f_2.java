// Stands in for Glide's Key (obfuscated x3.f_2).
package x3;

public interface f_2 {
}
