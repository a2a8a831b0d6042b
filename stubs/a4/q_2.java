// Stands in for Glide's GlideException (obfuscated a4.q_2).
package a4;

public class q_2 extends Exception {
    public q_2(String message, Throwable cause) {
        super(message, cause);
    }
}
