// Stands in for a Play Services Task (obfuscated k5.e_2, HairStyleEditActivity's build): always complete and unsuccessful.
package k5;

public class e_2 {
    public interface Listener {
        void a(e_2 task);
    }

    /** isSuccessful. */
    public boolean i() {
        return false;
    }

    /** getResult. */
    public Object g() {
        return null;
    }

    /** addOnCompleteListener: the task is complete, so the listener runs at once. */
    public e_2 a(Listener listener) {
        listener.a(this);
        return this;
    }

    /** addOnFailureListener. */
    public e_2 c(i7.e_2 listener) {
        listener.d(new Exception("Not available"));
        return this;
    }

    /** addOnSuccessListener: never called, the task is unsuccessful. */
    public e_2 e(i7.f_2 listener) {
        return this;
    }
}
