/*
 * Holds the changeable state of one blinking circle: its centre, alpha, radius and visibility. The
 * play board reads these values on each frame to draw the circle. It shifts x toward the button's
 * side and passes alpha to Paint.setAlpha after casting it to int.
 */
package com.renlazo.hairstylephoto.offlinegames.braintest.utils;

public class BlinkCircleData {

	private float circleX;
	private float circleY;
	/**
	 * The play board truncates this to an int alpha, so only 0 to 255 is meaningful; 127.9 draws
	 * as 127.
	 */
	private float circleAlpha;
	private float circleRadius;
	private boolean isCircleVisible;
	
	public BlinkCircleData (float circleX,float circleY,float circleAlpha,float circleRadius,boolean isCircleVisible) {
		this.circleX = circleX;
		this.circleY = circleY;
		this.circleAlpha = circleAlpha;
		this.circleRadius = circleRadius;
		this.isCircleVisible = isCircleVisible;
	}
	
	public float getCircleAlpha () {
		return circleAlpha;
	}
	
	public float getCircleRadius () {
		return circleRadius;
	}
	
	public float getCircleX () {
		return circleX;
	}
	
	public float getCircleY () {
		return circleY;
	}
	
	public boolean isCircleVisible () {
		return isCircleVisible;
	}
	
	public void setCircleAlpha (float circleAlpha) {
		this.circleAlpha = circleAlpha;
	}
	
	public void setCircleRadius (float circleRadius) {
		this.circleRadius = circleRadius;
	}
	
	public void setCircleVisible (boolean isCircleVisible) {
		this.isCircleVisible = isCircleVisible;
	}
	
	public void setCircleX (float circleX) {
		this.circleX = circleX;
	}
	
	public void setCircleY (float circleY) {
		this.circleY = circleY;
	}
}
