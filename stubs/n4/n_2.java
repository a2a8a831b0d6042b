// Stands in for Glide's RequestManagerTreeNode (obfuscated n4.n_2).
package n4;

public interface n_2 {
}
