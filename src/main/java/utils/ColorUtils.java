package utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the hair stickers.
 */
public abstract class ColorUtils {

    /**
     * A filter that changes brightness (-100..100, added to each channel), contrast (-100..100),
     * saturation (-100..100) and hue (-180..180 degrees); 0 leaves that part unchanged.
     */
    public static ColorFilter tintFilter(int brightness, int contrast, int saturation, int hue) {
        ColorMatrix matrix = new ColorMatrix();
        float c = 1 + contrast / 100f;
        float offset = brightness + 128 * (1 - c);
        matrix.set(new float[]{c, 0, 0, 0, offset, 0, c, 0, 0, offset, 0, 0, c, 0, offset, 0, 0, 0, 1, 0});
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(1 + saturation / 100f);
        matrix.postConcat(saturationMatrix);
        matrix.postConcat(hueMatrix(hue));
        return new ColorMatrixColorFilter(matrix);
    }

    // Rotation of the colours about the grey axis, with the luminance weights kept.
    private static ColorMatrix hueMatrix(float degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
