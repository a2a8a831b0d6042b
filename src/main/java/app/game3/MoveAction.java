/*
 * Carries a single user action into SokobanGame. The action code is fixed when the action is
 * built. The game writes the player's row and column into it while validating, then sets the
 * pushed and stone-count flags while performing the move. The same object therefore carries the
 * player's position into the move and the move's results back out.
 */
package app.game3;

import app.input.UserAction;

public class MoveAction implements UserAction{

    /**
     * Left at 0 until SokobanGame.locatePlayer stores the player's position.
     */
    private int row;
    private int column;
    private int actionCode;
    /**
     * The move methods set this to TRUE whenever the neighbouring cell holds a stone, before
     * checking whether the push can go through.
     */
    private Boolean pushed=Boolean.FALSE;

    private Boolean active=Boolean.TRUE;

    /**
     * Set by updateStoneStatus together with stoneCountDropped. At most one of the two is true
     * after a move.
     */
    private boolean stoneCountSteady = false;

    private boolean stoneCountDropped = false;

    public MoveAction(int actionCode) {
        this.actionCode = actionCode;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Boolean getPushed() {
        return pushed;
    }

    public int getActionCode() {
        return actionCode;
    }

    public boolean isStoneCountSteady() {
        return stoneCountSteady;
    }

    public boolean isStoneCountDropped() {
        return stoneCountDropped;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setPushed(Boolean pushed) {
        this.pushed = pushed;
    }

    public void setStoneCountSteady(boolean stoneCountSteady) {
        this.stoneCountSteady = stoneCountSteady;
    }

    public void setStoneCountDropped(boolean stoneCountDropped) {
        this.stoneCountDropped = stoneCountDropped;
    }
}
