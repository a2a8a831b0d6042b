package app.maze;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.util.PointUtils;

import java.util.Random;

/**
 * An obstacle on the rocket's track: it sits at an angle on the inner or the outer lane and grows
 * in when placed. The rocket touching it bursts; once the rocket has left it behind it is removed
 * and counts to the streak. A special one is a bonus instead: touching it collects it.
 */
public class Diamond {
    // Degrees the rocket must be past a diamond before it is removed.
    private static final float PASS_MARGIN = 20f;
    // Play time in milliseconds a new diamond takes to grow to full size.
    private static final float GROW_TIME = 300f;
    private static final Random random = new Random();

    private final float minRadius, maxRadius;
    private final PointF center;
    private final float size;
    private float radius;
    private int angle;
    private long grownTime;
    // Degrees from the rocket forward to this diamond; null until the rocket first moves.
    private Float ahead;
    private float lastRocketAngle;
    private boolean special, collected;
    private DiamondListener listener;
    private final Paint paint = new Paint();
    private final Path path = new Path();

    public interface DiamondListener {
        void onDiamondHit(Diamond diamond);
    }

    /**
     * A new diamond stands on the outer lane, where the first one leaves the rocket (starting on
     * the inner lane) a safe start; reset places the following ones.
     */
    public Diamond(float minRadius, float maxRadius, float trackRadius, PointF center, Context context) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.center = center;
        this.radius = maxRadius;
        // Half the diagonal: a third of the distance between the lanes.
        this.size = (maxRadius - minRadius) / 3;
        paint.setAntiAlias(true);
        paint.setColor(0xFF00E5FF);
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Places this diamond 40 to 69 degrees after lastAngle, less one degree per point of score
     * (at most 10), on a random lane.
     */
    public void reset(int lastAngle, int score) {
        angle = (lastAngle + 40 + random.nextInt(30) - Math.min(score, 10)) % 360;
        radius = random.nextBoolean() ? minRadius : maxRadius;
        grownTime = 0;
    }

    /** Adds the frame time to the grow-in animation. */
    public void setStartTime(long frameTime) {
        grownTime += frameTime;
    }

    /** Follows the rocket's angle; steps are normalised so that crossing 0 degrees is one step. */
    public void rotate(float rocketAngle) {
        if (ahead == null) {
            ahead = ((angle - rocketAngle) % 360 + 360) % 360;
        } else {
            float step = rocketAngle - lastRocketAngle;
            if (step < -180) step += 360;
            if (step >= 180) step -= 360;
            ahead -= step;
        }
        lastRocketAngle = rocketAngle;
    }

    public boolean shouldRemove() {
        return ahead != null && ahead < -PASS_MARGIN;
    }

    /** A plain diamond within reach of the rocket: the rocket bursts. */
    public boolean isNear(PointF rocket, float reach) {
        return !special && touches(rocket, reach);
    }

    /** A special diamond within reach is collected once, and the listener told. */
    public boolean hits(PointF rocket, float reach) {
        if (!special || collected || !touches(rocket, reach))
            return false;
        collected = true;
        if (listener != null)
            listener.onDiamondHit(this);
        return true;
    }

    private boolean touches(PointF rocket, float reach) {
        PointF p = PointUtils.pointOnCircle(radius, angle, center);
        return Math.hypot(rocket.x - p.x, rocket.y - p.y) < reach + size;
    }

    public void markSpecial() {
        special = true;
        paint.setColor(0xFFFFD600);
    }

    public void setListener(DiamondListener listener) {
        this.listener = listener;
    }

    /** A diamond pointing away from the centre, growing in over GROW_TIME. */
    public void draw(Canvas canvas) {
        if (collected)
            return;
        float s = size * Math.min(1f, grownTime / GROW_TIME);
        PointF outer = PointUtils.pointOnCircle(radius + s, angle, center);
        PointF inner = PointUtils.pointOnCircle(radius - s, angle, center);
        PointF mid = PointUtils.pointOnCircle(radius, angle, center);
        float dx = (outer.y - inner.y) * 0.25f, dy = (inner.x - outer.x) * 0.25f;
        path.reset();
        path.moveTo(outer.x, outer.y);
        path.lineTo(mid.x + dx, mid.y + dy);
        path.lineTo(inner.x, inner.y);
        path.lineTo(mid.x - dx, mid.y - dy);
        path.close();
        canvas.drawPath(path, paint);
    }
}
