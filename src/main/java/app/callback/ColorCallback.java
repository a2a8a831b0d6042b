package app.callback;

/**
 * Receives the colour the user picked.
 */
public interface ColorCallback {
    void onColorSelected(int color);
}
