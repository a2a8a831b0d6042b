/*
 * Game model for a rocket that circles a centre point while diamonds ride the circle. update
 * retires one finished diamond and scores it, then calls advance, which turns the rocket by
 * elapsed time, checks contacts and tops up the diamond ring. draw carries out the radial hop that
 * startReverse begins, paints the circle, rocket and diamonds, and plays the sparkle burst. Score
 * changes go to the touch listener and the end of a burst goes to the state listener. Difficulty
 * rises every ten streak points and eases in onDiamondHit.
 */
package app.maze;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import app.listener.BallHitListener;
import app.listener.MazeScoreListener;
import app.util.PointUtils;
import app.util2.Helper;
import app.util2.UiUtils;
import com.renlazo.hairstylephoto.ResourceIds;

import java.util.Random;
import java.util.Vector;

public class MazeGame implements Diamond.DiamondListener {
    private float angle;
    private Bitmap[] bitmapRocket;
    private Canvas canvas;
    // False while the rocket is moving between the inner and the outer radius.
    private boolean currentLocatoinFinished;
    /**
     * Distance of the rocket from centre; it sits at minRadius or maxRadius except during a hop.
     */
    private float currentRadius;
    /**
     * 1 means the next hop goes outward from minRadius and 2 means inward from maxRadius; draw
     * flips it when a hop ends.
     */
    private int direction;
    private Vector diamonds;
    /**
     * Diamonds keep being added while their angular span is at most this many degrees; the value
     * stays between 60 and 200.
     */
    private int gapLimit;
    private float height;
    private Matrix matrix;
    private float maxRadius;
    private float minRadius;
    private Random random;
    private int score;
    /**
     * Degrees added to angle per 17 ms of elapsed time; starts at 1.2.
     */
    private float speed;
    private int streak;
    private BallHitListener stateListener;
    /**
     * Radial pixels moved per draw call during a hop, derived from 6 dp.
     */
    private float step;
    private Paint strokePaint;
    private float strokeW;
    private MazeScoreListener touchListener;
    /**
     * Fractional frame counter, truncated to pick one of the three rocket bitmaps.
     */
    private float bitmapRocketIndex = 0.0f;
    /**
     * True while the sparkle burst plays; during that time advance does nothing and the rocket is
     * not drawn.
     */
    private boolean sartBlast;
    private SparkleEffect sparkle;
    private int shotInterval;
    private long shotCounter;
    private PointF center;
    private Context context;
    private PointF posicion;
    private Paint imagePaint;
    /**
     * Contact distance for isNear and hits: one third of the width of the first rocket frame.
     */
    private float max;

    public MazeGame(float maxRadius, float minRadius, float height, PointF center, Context context) {
        this.streak = 0;
        this.score = 0;
        this.random = new Random();
        this.gapLimit = 60;
        this.speed = 1.2f;
        this.angle = 250.0f;
        this.bitmapRocket = new Bitmap[3];
        this.diamonds = new Vector();
        this.shotInterval = 12;
        this.shotCounter = 1L;
        this.currentLocatoinFinished = true;
        this.step = UiUtils.dipToPx(context, 6.0f);
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.height = height;
        this.center = center;
        this.context = context;
        this.posicion = new PointF();
        this.posicion = PointUtils.pointOnCircle(minRadius, this.angle, center);
        this.direction = 1;
        this.currentRadius = minRadius;
        initializeDiamonds();
        this.strokeW = UiUtils.dipToPx(context, 3.0f);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeWidth(this.strokeW);
        this.imagePaint = new Paint();
        this.imagePaint.setFilterBitmap(true);
        this.bitmapRocket[0] = BitmapCache.loadBitmap(context, ResourceIds.rocketFrame0);
        this.bitmapRocket[1] = BitmapCache.loadBitmap(context, ResourceIds.rocketFrame1);
        this.bitmapRocket[2] = BitmapCache.loadBitmap(context, ResourceIds.rocketFrame2);
        this.strokePaint.setColor(-65322);
        this.max = this.bitmapRocket[(int) this.bitmapRocketIndex].getWidth() / 3;
        this.matrix = new Matrix();
        // The translation centres the bitmap on the rocket position, and the rotation turns it
        // about that same point so the sprite spins in place; 115 degrees matches the resting
        // offset used in advance.
        this.matrix.postTranslate(this.posicion.x - (this.bitmapRocket[(int) this.bitmapRocketIndex].getWidth() / 2), this.posicion.y - (this.bitmapRocket[(int) this.bitmapRocketIndex].getHeight() / 2));
        Matrix matrix = this.matrix;
        float f = this.angle + 115.0f;
        PointF pointF = this.posicion;
        matrix.postRotate(f, pointF.x, pointF.y);
    }

    // Adds diamonds until they cover more than gapLimit degrees of the circle.
    private void initializeDiamonds() {
        Diamond firstDiamond = new Diamond(this.minRadius, this.maxRadius, this.height, this.center, this.context);
        firstDiamond.setAngle(270);
        this.diamonds.add(firstDiamond);

        while (true) {
            int gap;
            int firstAngle = ((Diamond) this.diamonds.get(0)).getAngle();
            Vector vector = this.diamonds;
            // Span from the first to the last diamond angle. When the list wraps past 360, for
            // example first 270 and last 20, the span is 90 + 20 = 110.
            if (firstAngle > ((Diamond) vector.get(vector.size() - 1)).getAngle()) {
                gap = 360;
                int firstAngle1 = gap - ((Diamond) this.diamonds.get(0)).getAngle();
                Vector vector2 = this.diamonds;
                gap = firstAngle1 + ((Diamond) vector2.get(vector2.size() - 1)).getAngle();
            } else {
                Vector vector3 = this.diamonds;
                gap = ((Diamond) vector3.get(vector3.size() - 1)).getAngle() - ((Diamond) this.diamonds.get(0)).getAngle();
            }

            if (gap > this.gapLimit) {
                return;
            }

            Diamond diamond = new Diamond(this.minRadius, this.maxRadius, this.height, this.center, this.context);
            Vector vector4 = this.diamonds;
            diamond.reset(((Diamond) vector4.get(vector4.size() - 1)).getAngle(), this.score);
            this.diamonds.add(diamond);
        }
    }

    @Override
    public void onDiamondHit(Diamond diamond) {
        // Eases difficulty: gapLimit falls by 10 down to 60 (80, 70, 60) and speed falls by 0.1
        // while above 1.2.
        int i = this.gapLimit;
        if (i > 60) {
            this.gapLimit = i - 10;
        }
        float f = this.speed;
        if (f > 1.2f) {
            this.speed = f - 0.1f;
        }
        Helper.join("MazeDiamond", "diamondHit111 " + this.speed + "    " + this.gapLimit);
    }
    public void startReverse()
    {
        // Starts a hop from the radius that matches direction; draw then moves currentRadius by
        // step each call until the far radius is reached.
        this.currentLocatoinFinished = false;
        this.currentRadius = direction == 1 ? minRadius : maxRadius;
    }

    public void update(long l, boolean flag) {
        // The same value l goes to every diamond as its start time and to advance as elapsed
        // milliseconds.
        for (int i = 0; i < this.diamonds.size(); i++)
        {
            Diamond diamond = (Diamond) this.diamonds.get(i);
            diamond.setStartTime(l);
        }
        for (int i = 0; i < this.diamonds.size(); i++)
        {
            Diamond diamond = (Diamond) this.diamonds.get(i);
            if (!diamond.shouldRemove())
                continue;
            // The break below means at most one diamond is removed per call, so the index shift
            // after remove skips nothing.
            diamonds.remove(i);
            streak++;
            if (streak % 10 == 0)
            {
                score++;
                // Every tenth streak point widens gapLimit by 20 up to 200 and raises speed by 0.2
                // to about 3.2.
                if (gapLimit <= 180)
                    gapLimit += 20;
                if (speed <= 3.0f)
                    speed += 0.2f;
            }

            if (touchListener != null)
                touchListener.onScoreChanged(streak, score);
            break;
        }
        advance(flag, l);
    }

    public void advance(boolean active, long elapsedTime)
    {
        // While a burst plays the rocket is frozen: no turning, no contact checks and no new
        // diamonds.
        if (!sartBlast)
        {
            matrix.reset();
            matrix.postTranslate(posicion.x - (bitmapRocket[(int)bitmapRocketIndex].getWidth() / 2), posicion.y - (bitmapRocket[(int)bitmapRocketIndex].getHeight() / 2));
            float angleC = angle;
            // Sprite tilt depends on the hop: an offset of 90 degrees moving outward, 140 moving
            // inward and 115 at rest.
            if (!currentLocatoinFinished && direction == 1)
                angleC += 90;
            else if (!currentLocatoinFinished && direction == 2)
                angleC += 140;
            else {
                angleC += 115;
            }
            matrix.postRotate(angleC, posicion.x, posicion.y);
            if(active)
            {
                // Scaled so that 17 ms moves speed degrees; for example, 34 ms at speed 1.2 adds
                // 2.4 degrees.
                angle += this.speed * (elapsedTime/ 17.0F);
                if(currentRadius == maxRadius)
                    angle -= 0.1f;
                if(angle >= 360.0f)
                    angle -= 360.0f;
                // The index runs 0.25, 0.5, and so on up to 2.0, then resets to 0, so frames 0 and
                // 1 each show for four ticks and frame 2 for one.
                bitmapRocketIndex += 0.25f;
                if (bitmapRocketIndex > 2.0f) {
                    bitmapRocketIndex = 0.0f;
                }
                Helper.join("bitmapRocketIndex", bitmapRocketIndex +" ");

                posicion = PointUtils.pointOnCircle(currentRadius, angle, center);

                for (int i = 0; i < diamonds.size(); i++)
                {
                    if (((Diamond) diamonds.get(i)).isNear(posicion, max))
                    {
                        // sparkle is assigned only here and never cleared, so at most one burst
                        // starts per instance. The burst is centred on the track circle at the
                        // near diamond's angle, with a radius of 0.3 times height.
                        if (!sartBlast && sparkle == null)
                        {
                            PointF centro = PointUtils.pointOnCircle(height, ((Diamond) diamonds.get(i)).getAngle(), center);
                            sparkle = new SparkleEffect(centro, height * 0.3F, this.context);
                            sartBlast = true;
                        }
                    }
                    ((Diamond) diamonds.get(i)).rotate(angle);
                    // A hit adds to streak and may raise score, as a removal in update does, but
                    // leaves gapLimit and speed unchanged.
                    if (((Diamond) diamonds.get(i)).hits(posicion, max))
                    {
                        streak++;
                        if (streak % 10 == 0)
                            score += 1;
                        if (touchListener != null)
                            touchListener.onScoreChanged(streak, score);
                    }
                }
                // Angular span covered by the diamonds, wrapping around at 360 degrees.
                int distance;
                if (((Diamond) diamonds.get(0)).getAngle() > ((Diamond) diamonds.get(diamonds.size() - 1)).getAngle())
                    distance = (360 - ((Diamond) diamonds.get(0)).getAngle()) + ((Diamond) diamonds.get(diamonds.size() - 1)).getAngle();
                else
                    distance = ((Diamond) diamonds.get(diamonds.size() - 1)).getAngle() - ((Diamond) diamonds.get(0)).getAngle();
                // At most one diamond is added per frame, so a wide gap fills over several frames.
                if (distance <= gapLimit)
                {
                    // The counter starts at 1 and is incremented before the test, so with interval
                    // 12 the 11th added diamond is special. After the reset, an interval of n
                    // makes the (n-1)th following diamond special.
                    shotCounter += 1;
                    Diamond diamonds1 = new Diamond(minRadius, maxRadius, height, center, this.context);
                    diamonds1.reset(((Diamond) diamonds.get(this.diamonds.size() - 1)).getAngle(), this.score);
                    // Every shotInterval-th diamond is special; the interval is then re-rolled.
                    if (shotCounter % shotInterval == 0L)
                    {
                        diamonds1.markSpecial();
                        shotInterval = random.nextInt(5) + 5;
                        shotCounter = 1L;
                    }
                    diamonds1.setListener(this);
                    diamonds.add(diamonds1);
                }
            }
        }
    }

    public void draw(Canvas canvas, boolean hitFlag, boolean paused, boolean hide)
    {
        this.canvas = canvas;

        // The hop advances once per draw call. With min 100, max 130 and step 12 the radius goes
        // 112, then 124; 136 would pass 130, so it snaps to 130, direction becomes 2 and the hop
        // ends.
        if (!currentLocatoinFinished)
        {
            if (direction == 1)
            {
                if (currentRadius + step > maxRadius)
                {
                    currentRadius = maxRadius;
                    direction = 2;
                    currentLocatoinFinished = true;
                }
                else {
                    currentRadius = currentRadius + step;
                }
            }
            else
            {
                if (currentRadius - step < minRadius)
                {
                    currentRadius = minRadius;
                    direction = 1;
                    currentLocatoinFinished = true;
                }
                else
                {
                    currentRadius = currentRadius - step;
                }
            }
        }

        canvas.drawCircle(center.x, center.y, height, strokePaint);

        // Every diamond is drawn when hitFlag or paused is set, twice if both are set. Otherwise
        // only the first diamond is drawn, together with the rocket unless a burst plays or hide
        // is set.
        if (hitFlag) {
            for (int i = 0; i < diamonds.size(); i++) {
                Diamond diamond = (Diamond) diamonds.get(i);
                diamond.draw(canvas);
            }
        }

        if (paused) {
            for (int i = 0; i < diamonds.size(); i++) {
                Diamond diamond = (Diamond) diamonds.get(i);
                diamond.draw(canvas);
            }
        } else {
            if (!sartBlast && !hide) {
                canvas.drawBitmap(bitmapRocket[(int) bitmapRocketIndex], matrix, imagePaint);
            }
            Diamond diamond = (Diamond) diamonds.get(0);
            diamond.draw(canvas);
        }

        if (sartBlast) {
            // Once the burst has faded it ends, which lets advance run again, and the state
            // listener is called with a null argument.
            boolean isWin = sparkle.drawFrame(canvas);
            if (isWin) {
                sartBlast = false;
                if (stateListener != null) {
                    stateListener.onBallHit(null);
                }
            }
        }
    }

    public void onVisibilityChanged(boolean z) {
    }

    public void setStateListener(BallHitListener ballHitListener) {
        this.stateListener = ballHitListener;
    }

    public void setTouchListener(MazeScoreListener mazeScoreListener) {
        this.touchListener = mazeScoreListener;
    }
}
