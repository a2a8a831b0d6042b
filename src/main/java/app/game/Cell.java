package app.game;

/**
 * The hero: its cell (state 1 to 9, row by row), the centre it is drawn at, its radius and its
 * animation frame (count 0 or 1, reversed picks the alternate frame) for the last direction.
 */
public class Cell {

    private int state = 0;
    private int radius = 0;
    private int step = 0;
    private float posX = 0;
    private float posY = 0;
    private int count = 0;
    private boolean reversed = false;
    private int direction = 0;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
