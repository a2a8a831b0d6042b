// Stands in for Google Mobile Ads' AdRequest (obfuscated f2.f_2, HairStyleEditActivity's build), with its Builder as a_2.
package f2;

public class f_2 {
    public static class a_2 {
        /** Obfuscated name of build(). */
        public f_2 c() {
            return new f_2();
        }
    }
}
