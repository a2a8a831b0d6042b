package app.callback;

/**
 * Receives a slider's position in percent (0 to 100).
 */
public interface PositionListener {
    void onPositionChanged(float position);
}
