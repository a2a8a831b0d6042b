// Stands in for Glide's Transformation (obfuscated x3.l_2).
package x3;

public interface l_2<T> {
}
