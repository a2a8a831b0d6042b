/*
 * Holds the target's position, size, alpha, cell and state flags as plain fields with setters and
 * enforces no ranges or transitions, so keeping them consistent is up to the code that owns it.
 * Only gap and animating cannot be read back.
 */
package app.game;

/**
 * The glowing target: the centre of its cell (cellIndex 1 to 9), its size and alpha while it
 * pulses, shown while visible; triggered once collected, fading when it leaves at a level's end,
 * matched until the screen has played the collect sound.
 */
public class Indicator {

    private int x = 0;
    private int y = 0;
    /**
     * startX and startY are stored separately from x and y, and nothing here links the two pairs.
     */
    private int startX = 0;
    private int startY = 0;
    private float size = 0;
    /**
     * 255 is fully opaque in Android's 0 to 255 alpha range; later values are stored unclamped.
     */
    private int alpha = 255;
    /**
     * 0 means no cell has been assigned yet, since it lies outside the 1 to 9 range.
     */
    private int cellIndex = 0;
    private int gap = 0;
    /**
     * All flags start false, so a new indicator is hidden and neither collected nor matched until
     * its owner sets them.
     */
    private boolean visible = false;
    private boolean fading = false;
    private boolean triggered = false;
    private boolean matched = false;
    private boolean animating = false;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public void setCellIndex(int cellIndex) {
        // There is no range check, so values outside 1 to 9 are stored as given.
        this.cellIndex = cellIndex;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isFading() {
        return fading;
    }

    public void setFading(boolean fading) {
        this.fading = fading;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
