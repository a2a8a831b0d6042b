package listeners;

/**
 * Called by a timing.TimedTicker after each tick, on the timer's thread.
 */
public interface TimerCallback {
    void onUpdate();
}
