/*
 * Converts polar coordinates to a point, with the angle in degrees. For example, radius 10 at 90°
 * gives (center.x, center.y + 10).
 */
package app.util;

import android.graphics.PointF;

public abstract class PointUtils {

    public static PointF pointOnCircle(float radius, double angle, PointF center) {
        float x = (float) (radius * Math.cos(Math.toRadians(angle))) + center.x;
        float y = (float) (radius * Math.sin(Math.toRadians(angle))) + center.y;
        return new PointF(x, y);
    }
}
