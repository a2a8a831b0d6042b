/*
 * A TextLabel subclass that adds nothing and passes text and y straight through.
 */
package app.game;

import app.engine.TextLabel;

public class GameLabel extends TextLabel {

    public GameLabel(String text, int y) {
        super(text, y);
    }
}
