/*
 * Holds a rotation angle and per-axis scale, defaulting to identity.
 */
package hairstyle.codes;

public class Transform
{
	public int angle = 0;
	public float scaleX = 1;
	public float scaleY = 1;
}
