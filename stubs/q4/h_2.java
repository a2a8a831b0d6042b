// Stands in for Glide's RequestOptions (obfuscated q4.h_2).
package q4;

public class h_2 extends a_2<h_2> {
}
