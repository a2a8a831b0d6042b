// Stands in for Glide's Lifecycle (obfuscated n4.h_2).
package n4;

public interface h_2 {
}
