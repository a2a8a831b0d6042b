package presets;

import hairstyle.codes.PosterSpec;

/**
 * The canvas sizes. currentPoster is the size the editor works on: the editor resets it to the
 * first preset, an opened picture or a cropped photo replaces it, and PosterViewLayout writes its
 * scale (canvas to screen) when it fits the canvas.
 */
public abstract class PosterPresets {
    public static PosterSpec[] posterPresets = {new PosterSpec(1080, 1080, "HairStyle", 0, "square")};
    public static PosterSpec currentPoster = posterPresets[0];
}
