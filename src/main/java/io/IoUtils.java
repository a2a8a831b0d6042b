/*
 * Closes a resource; close failures propagate when e is null, otherwise they are attached to e as
 * suppressed exceptions.
 */
package io;

import java.io.Closeable;
import java.io.IOException;


public abstract class IoUtils {

  public static final void closeWithSuppressed(Closeable closeable, Throwable e) throws IOException {
    if (closeable != null) {
      if (e == null) {
        closeable.close();
      } else {
        try {
          closeable.close();
        } catch (Throwable ce) {
          e.addSuppressed(ce);
        }
      }
    }
  }
}
