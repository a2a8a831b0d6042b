package renlazo.level;

import java.io.Serializable;

/**
 * A pair of floats. RenlazoGame's path stores x in posX and y in posY.
 */
public class Vec2 implements Serializable{
	private float posX;
	private float posY;

	public Vec2 (float x, float y) {
		this.posX = x;
		this.posY = y;
	}

	public float getPosX() {
		return posX;
	}
	
	public float getPosY(){
		return posY;
	}

	/** Setters that ObjectAnimator finds for the properties "X" and "Y". */
	public void setX(float x) {
		posX = x;
	}

	public void setY(float y) {
		posY = y;
	}
}
