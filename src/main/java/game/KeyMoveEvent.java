package game;

import source.IndexSource;

/**
 * The key a player moves with the rolled dice value; getIndex is the key's index in the player's
 * keys.
 */
public class KeyMoveEvent implements IndexSource {
    private final int keyIndex;
    private final int diceValue;

    public KeyMoveEvent(int keyIndex, int diceValue) {
        this.keyIndex = keyIndex;
        this.diceValue = diceValue;
    }

    @Override
    public int getIndex() {
        return keyIndex;
    }

    public int getDiceValue() {
        return diceValue;
    }
}
