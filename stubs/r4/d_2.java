// Stands in for Glide's Target (obfuscated r4.d_2).
package r4;

public interface d_2 {
}
