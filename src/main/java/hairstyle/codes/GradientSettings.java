/*
 * Settings holder for a gradient drawable, defaulting to linear, bottom-left to top-right,
 * centred.
 */
package hairstyle.codes;

import android.graphics.drawable.GradientDrawable;

public class GradientSettings
{
	public int type = GradientDrawable.LINEAR_GRADIENT;
	public String orientation = GradientDrawable.Orientation.BL_TR.name();
	public float radius = 1.5f;
	public float centerX = 0.5f;
	public float centerY = 0.5f;
	public int[] colors;
}
