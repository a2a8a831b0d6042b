/*
 * Carries one input through the event system: GameScene reads type as a move code in canHandle and
 * handleEvent, and fireEvent sets pressed on a sprite hit.
 */
package app.game;

import app.events.Event;

public class GameEvent implements Event {

    private boolean pressed = false;
    
    private int type = 0;

    public int getType() {
        return type;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setType(int moveLeft) {
        this.type = moveLeft;
    }

}
