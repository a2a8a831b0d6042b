/*
 * Tracks one piece of constraint state and fans its changes out to registered listeners. The first
 * addListener reads the initial state and calls onStart. The last removeListener calls onStop.
 * Subclasses push new values through setState, whose notifications run on the task executor rather
 * than on the caller's thread.
 */
package app.constraints;

import android.content.Context;

import app.listeners.ConstraintListener;
import app.logging.Logger;
import app.tasks.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker {
    private static final String TAG = Logger.makeTag("ConstraintTracker");
    protected final Context appContext;
    /**
     * Insertion-ordered, so listeners are notified in the order they were added; adding a listener
     * that is already present is ignored.
     */
    private final Set listeners = new LinkedHashSet();
    private final Object lock = new Object();
    Object state;
    protected final TaskExecutor taskExecutor;

    ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void addListener(ConstraintListener constraintListener) {
        synchronized (this.lock) {
            if (this.listeners.add(constraintListener)) {
                // Only the step from zero to one listener reads the state and starts tracking;
                // later listeners reuse the stored value.
                if (this.listeners.size() == 1) {
                    this.state = readInitialState();
                    Logger.getInstance().log(TAG, String.format("%s: initial state = %s", getClass().getSimpleName(), this.state));
                    onStart();
                }
                // Called under the lock, so a newly added listener has the current value before
                // addListener returns.
                constraintListener.onStateChanged(this.state);
            }
        }
    }

    public void removeListener(ConstraintListener constraintListener) {
        synchronized (this.lock) {
            // Removing an unknown listener, or one that leaves others registered, does not call
            // onStop.
            if (this.listeners.remove(constraintListener) && this.listeners.isEmpty()) {
                onStop();
            }
        }
    }

    public void setState(Object obj) {
        synchronized (this.lock) {
            Object obj2 = this.state;
            // Null to null and equal values cause no notification, while null to a value or a
            // value to null does.
            if (obj2 != obj && (obj2 == null || !obj2.equals(obj))) {
                this.state = obj;
                // Snapshot taken under the lock, so later add or remove calls do not change who is
                // told this round.
                final List arrayList = new ArrayList(this.listeners);
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        for (ConstraintListener constraintListener : (List<ConstraintListener>) arrayList) {
                            // Reads the field when the runnable runs rather than the value set
                            // above, so if state changes again first, listeners receive the newer
                            // value.
                            constraintListener.onStateChanged(ConstraintTracker.this.state);
                        }
                    }
                };
                this.taskExecutor.getExecutor().execute(runnable);
            }
        }
    }

    public abstract Object readInitialState();

    public abstract void onStart();

    public abstract void onStop();
}
