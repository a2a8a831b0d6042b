// Stands in for Glide's DataSource (obfuscated x3.a_2).
package x3;

public class a_2 {
}
