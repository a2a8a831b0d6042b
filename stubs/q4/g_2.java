// Stands in for Glide's RequestListener (obfuscated q4.g_2).
package q4;

import a4.q_2;

public interface g_2 {
    /** onResourceReady. */
    boolean b(Object resource, Object model, r4.d_2 target, x3.a_2 dataSource, boolean isFirstResource);

    /** onLoadFailed. */
    boolean c(q_2 e, Object model, r4.d_2 target, boolean isFirstResource);
}
