/*
 * Holds one moving obstacle. In GameScene, kind 11 to 14 picks the direction, and width is the
 * distance moved per 27 ms. limit is the fraction of the panel where its group spawns the next
 * wave. enabled is cleared after that trigger.
 */
package app.game;

public class Sprite {

    private int kind = 0;
    private int subtype = 0;
    private float width = 0;
    private float posX = 0;
    private float posY = 0;
    /**
     * Its value is compared against panelX or panelY scaled by this fraction.
     */
    private float limit = 0;
    private float velocity = 0;
    /**
     * Starts true; once false, the limit check in GameScene is skipped.
     */
    private boolean enabled = true;

    public Sprite(float posX, float posY, float width, int kind, int subtype, float limit) {
        this.kind = kind;
        this.subtype = subtype;
        this.width = width;
        this.posX = posX;
        this.posY = posY;
        this.limit = limit;
    }

    public void setLimit(float limit) {
        this.limit = limit;
    }

    public int getKind() {
        return kind;
    }

    public float getLimit() {
        return limit;
    }

    public int getSubtype() {
        return subtype;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
