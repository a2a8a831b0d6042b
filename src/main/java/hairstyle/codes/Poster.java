/*
 * Bundles a poster's element, size spec, transform and layer array.
 */
package hairstyle.codes;

public class Poster
{
	public PosterElement element;
	public PosterSpec size;
	public Transform transform;
	public Layer[] layers;
}
