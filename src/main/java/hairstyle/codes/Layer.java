/*
 * Mutable style record for one text layer: content, colour, font, spacing, shadow, transform
 * matrix and animation repeat settings, with scale resizing its pixel distances.
 */
package hairstyle.codes;

import android.animation.ValueAnimator;
import android.graphics.Color;

public class Layer
{
	public String content;
	public int color = Color.BLACK;
	public float offsetX;
	public float offsetY;
	public float blurRadius;
	public float shadowDx;
	public float shadowDy;
	public int shadowColor;
	public String fontPath;
	public float letterSpacing;
	public int gravity;
	public int maxLines;
	public float lineSpacing;
	public int alignment;
	public boolean italic;
	public boolean bold;
	public boolean underline;
	public boolean outlined = false;
	public boolean enabled = true;
	public String fontName;
	public int fontSize;
	public int repeatCount = 1;
	public int repeatMode = ValueAnimator.RESTART;

	public float[] matrixValues;
	public boolean shadowEnabled;

	/**
	 * Multiplies only the offset, blur and shadow-offset distances; fontSize, spacings and
	 * matrixValues stay unchanged, e.g. factor 2 turns offsetX 10 into 20.
	 */
	public void scale(float factor)
	{
		offsetX *= factor;
		offsetY *= factor;
		blurRadius *= factor;
		shadowDx *= factor;
		shadowDy *= factor;
	}
}
