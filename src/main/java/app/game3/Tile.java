/*
 * Holds one mutable integer tile code, whose meanings SokobanGame defines.
 */
package app.game3;

public class Tile {

    private int type;

    public Tile(int type)
    {
        setType(type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
