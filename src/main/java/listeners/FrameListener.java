package listeners;

/**
 * Told which frame (hair colour) was picked: a colour, or -1 for none.
 */
public interface FrameListener {
    void onFrameSelected(int which);
}
