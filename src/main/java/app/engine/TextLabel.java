package app.engine;

/**
 * Stores the text and number given at construction.
 */
public abstract class TextLabel {

    private String text;
    private int y;

    public TextLabel(String text, int y) {
        this.text = text;
        this.y = y;
    }
}
