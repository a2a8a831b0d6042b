/*
 * Minimal scope view: an activity flag and the parent handle.
 */
package app.coroutines;

public interface ScopeState {
    boolean isActive();

    ParentHandle getHandle();
}
