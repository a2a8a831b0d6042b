package listener;

/**
 * The screen that shows the end of a level.
 */
public interface ScreenListener {
    void showWinDialog(int nextLevel);
}
