package com.renlazo.hairstylephoto.offlinegames.braintest.utils;

/**
 * One of the stacked question circles: position, radius, the name index (the word shown) and the
 * code index (the ink colour or the arrow), and whether it is a colour circle or a direction one.
 * ObjectAnimator moves it through the "CircleY" and "CircleRadius" properties.
 */
public class MainCircleData {

	private float circleX;
	private float circleY;
	private float circleRadius;
	private int colorNameIndex;
	private int colorCodeIndex;
	private boolean colorTheme;

	public MainCircleData (float circleX, float circleY, float circleRadius, int colorNameIndex, int colorCodeIndex, boolean colorTheme) {
		this.circleX = circleX;
		this.circleY = circleY;
		this.circleRadius = circleRadius;
		this.colorNameIndex = colorNameIndex;
		this.colorCodeIndex = colorCodeIndex;
		this.colorTheme = colorTheme;
	}

	public float getCircleX () {
		return circleX;
	}

	public float getCircleY () {
		return circleY;
	}

	public void setCircleY (float circleY) {
		this.circleY = circleY;
	}

	public float getCircleRadius () {
		return circleRadius;
	}

	public void setCircleRadius (float circleRadius) {
		this.circleRadius = circleRadius;
	}

	public int getColorNameIndex () {
		return colorNameIndex;
	}

	public int getColorCodeIndex () {
		return colorCodeIndex;
	}

	public boolean isColorTheame () {
		return colorTheme;
	}
}
