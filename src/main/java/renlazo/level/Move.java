/*
 * A game action carrying a direction code and a forced flag; each constructor sets only one of
 * them, so the other keeps its default of zero direction or false.
 */
package renlazo.level;

import action.GameAction;

public class Move implements GameAction {
	private int direction;

	private boolean forced = false;

	public Move(int d) {
		this.setDirection(d);
	}

	public int getDirection() {
		return direction;
	}
	
	public boolean isForced(){
		return this.forced;
	}
	
	public void setForced(boolean state){
		this.forced = state;
	}
	public void setDirection(int d) {
		this.direction = d;
	}
	public Move(boolean b) {
		this.setForced(b);
	}
}
