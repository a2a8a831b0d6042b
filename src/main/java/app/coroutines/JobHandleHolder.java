/*
 * Scope state that holds a ParentHandle fixed at construction and reports itself as inactive;
 * toString falls back to Object's identity string.
 */
package app.coroutines;

public final class JobHandleHolder implements ScopeState {
    private final ParentHandle handle;

    public JobHandleHolder(ParentHandle handle) {
        this.handle = handle;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public ParentHandle getHandle() {
        return this.handle;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
