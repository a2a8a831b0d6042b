// Stands in for Play In-App Review's ReviewManagerFactory (obfuscated d8.d_2).
package d8;

import android.content.Context;

public class d_2 {
    /** create. */
    public static c_2 a(Context context) {
        return new c_2();
    }
}
