/*
 * Burst animation of dots flying out from a point. The constructor lays twelve straight rays, one
 * every 30 degrees, out to 1.5 times the radius. Each drawFrame call moves a dot along every ray
 * and fades all the dots, and reports when the burst has ended.
 */
package app.maze;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import app.util.PointUtils;
import app.util2.UiUtils;

import java.util.Vector;

public class SparkleEffect {
    private float dotRadius;
    private PointF endPoint;
    private float offset;
    private Paint paint;
    private PathMeasure pm;
    private PointF point;
    private Vector rays;
    private float radius;
    private float[] pos;
    private Context context;
    private final float stepRatio = 0.2f;
    private final int angleStep = 30;
    private int alpha = 255;

    public SparkleEffect(PointF centro, float radius, Context context) {
        this.paint = new Paint();
        this.rays = new Vector();
        this.pm = new PathMeasure();
        this.endPoint = new PointF();
        this.pos = new float[2];
        this.point = centro;
        this.radius = radius;
        this.context = context;
        this.dotRadius = UiUtils.dipToPx(context, 2.0f);
        for (int a = 0; a < 360; a += angleStep) {
            this.endPoint = PointUtils.pointOnCircle(radius * 1.5f, a, centro);
            Path path = new Path();
            path.moveTo(centro.x, centro.y);
            path.lineTo(this.endPoint.x, this.endPoint.y);
            this.rays.add(path);
        }
        if (ThemeUtils.isDarkTheme(context, "myTheme")) {
            this.paint.setColor(-1);
        } else {
            this.paint.setColor(-16776961);
        }
    }

    // Draws one frame of dots moving outward along the rays; returns true once fully faded.
    public boolean drawFrame(Canvas canvas) {
        for (int i = 0; i < this.rays.size(); i++) {
            this.pm.setPath((Path) this.rays.get(i), false);
            this.pm.getPosTan(this.offset, this.pos, null);
            this.paint.setAlpha(this.alpha);
            canvas.drawCircle(this.pos[0], this.pos[1], this.dotRadius, this.paint);
        }
        // All rays have the same length, so the last measured path is enough. After five calls the
        // offset reaches the end of the ray, where getPosTan holds the dots.
        this.offset += this.pm.getLength() * this.stepRatio;
        // Alpha goes 255, 235 and so on down to 15 over the first thirteen calls; the thirteenth
        // call then clamps it to 0, so drawFrame returns true on that call.
        if (this.alpha - 20 >= 0) {
            this.alpha -= 20;
        } else {
            this.alpha = 0;
        }
        return this.alpha == 0;
    }
}
