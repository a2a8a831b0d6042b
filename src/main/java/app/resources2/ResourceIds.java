/*
 * Holds a single mutable static integer resource identifier.
 */
package app.resources2;

public abstract class ResourceIds
{
	public static int resId = 2131952713;
}
