/*
 * Stores an int given at construction and returns it unchanged as the IndexSource index.
 */
package game.ludo.player;

import source.IndexSource;

public class IndexHolder implements IndexSource {

    private int index;

    public IndexHolder(int index) {

        this.index = index;

    }

    @Override
    public int getIndex() {

     return index;

    }
}
