package app.game;

import android.content.Context;

/**
 * Pixel sizes from dp, the level for a score, and the hit test between the hero and a circle.
 */
public class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPxInt(context, dp);
    }

    /**
     * A new level every 10 collected targets: 0 to 9 give 1, 10 to 19 give 2.
     */
    public static int phaseFor(int stepCount) {
        return stepCount / 10 + 1;
    }

    /**
     * True when the circle of radius r at (x, y) overlaps the hero's circle.
     */
    public static boolean collides(Cell hero, float x, float y, float r) {
        float dx = hero.getPosX() - x;
        float dy = hero.getPosY() - y;
        return Math.sqrt(dx * dx + dy * dy) < hero.getRadius() + r;
    }
}
