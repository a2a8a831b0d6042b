// Stands in for a Play Services Task (obfuscated i7.i_2): always complete and unsuccessful.
package i7;

public class i_2 {
    public interface Listener {
        void a(i_2 task);
    }

    /** isSuccessful. */
    public boolean p() {
        return false;
    }

    /** getResult. */
    public Object l() {
        return null;
    }

    /** addOnCompleteListener: the task is complete, so the listener runs at once. */
    public i_2 b(Listener listener) {
        listener.a(this);
        return this;
    }

    /** addOnFailureListener. */
    public i_2 d(e_2 listener) {
        listener.d(new Exception("Not available"));
        return this;
    }

    /** addOnSuccessListener: never called, the task is unsuccessful. */
    public i_2 f(f_2 listener) {
        return this;
    }
}
