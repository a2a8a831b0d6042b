/*
 * Describes a poster's pixel size and normalised aspect ratios, computed once at construction,
 * plus title, label and template type; describe formats them for display.
 */
package hairstyle.codes;

public class PosterSpec
{
	public int width;
	public int height;
	public float widthRatio;
	public float heightRatio;
	public int templateType;
	public float scale;
	public String title;
	public String label;

	public PosterSpec(int w, int h, String t, int templateType,
		String label)
	{
		this.width = w;
		this.height = h;
		this.title = t;
		// The longer side gets ratio 1: 1080 wide by 1920 high gives widthRatio 0.5625; equal
		// sides take the else branch, both 1.
		if (w > h)
		{
			widthRatio = 1;
			heightRatio = (float)h / w;
		}
		else
		{
			heightRatio = 1;
			widthRatio = (float)w / h;
		}
		this.templateType = templateType;
		this.label = label;
	}

	public int getHeight()
	{
		return height;
	}

	public int getWidth()
	{
		return width;
	}

	public String describe()
	{
		String size = "Poster Size : " + width + " x " + height;
		String ratio = "Width Ratio : " + widthRatio + "   Height Ratio : " + heightRatio;
		String scale = "Scale Variable : " + this.scale;
		return "Title :- " + title + "\n" + size + "\n" + ratio + "\n" + scale;
	}
}
