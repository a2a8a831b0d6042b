/*
 * Record for one placed element: text, bounds, offset, stacking order, rotation, flags and
 * gradient shadow.
 */
package hairstyle.codes;

import android.graphics.RectF;

public class PosterElement
{
	public String text;
	public RectF bounds;
	public int offsetX;
	public int offsetY;
	public int zOrder = 0;
	public float rotation;
	public boolean locked;
	public boolean visible;
	public GradientSettings shadow;
}
