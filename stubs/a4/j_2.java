// Stands in for Glide's DiskCacheStrategy (obfuscated a4.j_2).
package a4;

public class j_2 {
}
