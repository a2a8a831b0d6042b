/*
 * Paints soft shadows for a rectangle's corners and edges using gradients that fade from a base
 * color to transparent. setBaseColor derives three alpha steps that both draw methods read. The
 * gradient color and stop arrays are static, shared by all instances, and rewritten on every call.
 * Both draw methods change the RectF passed in and apply the given matrix inside a save/restore
 * pair.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/** Draws the shadow pieces for a rectangle  */
public class ShadowDrawer {

  private static final int[] linearColors = new int[3];

  private static final float[] linearStops = new float[] { 0.0F, 0.5F, 1.0F };

  private int startColor;

  private int midColor;

  private int endColor;

  private final Paint paint;

  private final Paint cornerPaint;

  private final Paint edgePaint;

  private final Path path = new Path();

  private final Paint pathPaint = new Paint();

  private static final int[] radialColors = new int[4];

  /**
   * drawCorner overwrites stops 1 and 2 on every call.
   */
  private static final float[] radialStops = new float[] { 0F, 0F, 0.5F, 1.0F };

  public ShadowDrawer() {
    this(Color.BLACK);
  }

  public ShadowDrawer(int baseColor) {
    paint = new Paint();
    setBaseColor(baseColor);
    pathPaint.setColor(Color.TRANSPARENT);
    cornerPaint = new Paint(Paint.DITHER_FLAG);
    cornerPaint.setStyle(Paint.Style.FILL);
    edgePaint = new Paint(cornerPaint);
  }

  /**
   * Draws one of the corner shadow pieces.
   */
  public void drawCorner(Canvas canvas, Matrix matrix, RectF bounds, int size, float startAngle, float sweepAngle) {
    // A negative sweep draws the exterior variant: the colors run from end to start, and the
    // bounds are neither grown nor clipped.
    boolean drawExterior = sweepAngle < 0;
    if (drawExterior) {
      radialColors[0] = 0;
      radialColors[1] = endColor;
      radialColors[2] = midColor;
      radialColors[3] = startColor;
    } else {
      // The wedge of the original bounds is kept as a path so it can be clipped out once the
      // bounds grow, leaving only the ring outside it.
      path.rewind();
      path.moveTo(bounds.centerX(), bounds.centerY());
      path.arcTo(bounds, startAngle, sweepAngle);
      path.close();
      //grow the bounds outwards by the shadow size
      bounds.inset(-size, -size);
      radialColors[0] = 0;
      radialColors[1] = startColor;
      radialColors[2] = midColor;
      radialColors[3] = endColor;
    }
    float radius = bounds.width() / 2f;
    if (radius > 0) {
      //start from ratio of size
      float p0 = 1 - (size / radius);
      radialStops[1] = p0;
      radialStops[2] = p0 + (1 - p0) / 2f;
      RadialGradient shader = new RadialGradient(bounds.centerX(), bounds.centerY(), radius,
          radialColors, radialStops, Shader.TileMode.CLAMP);
      cornerPaint.setShader(shader);
      canvas.save();
      canvas.concat(matrix);
      // Scaling y by height/width stretches the circular gradient to the aspect of the bounds.
      canvas.scale(1, bounds.height() / bounds.width());
      if (!drawExterior) {
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawPath(path, pathPaint);
      }
      canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
      canvas.restore();
    }
  }

  public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int size) {
    // The net effect moves the top up by size and leaves the bottom in place: top 0, bottom 10 and
    // size 4 become top −4 and bottom 10. The gradient runs from transparent at the top to
    // startColor at the bottom.
    bounds.bottom += size;
    bounds.offset(0, -size);
    linearColors[0] = endColor;
    linearColors[1] = midColor;
    linearColors[2] = startColor;
    Shader shader =
        new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, linearColors,
            linearStops, Shader.TileMode.CLAMP);
    edgePaint.setShader(shader);
    canvas.save();
    canvas.concat(matrix);
    canvas.drawRect(bounds, edgePaint);
    canvas.restore();
  }

  /**
   * Gets the Paint object that is configured with the shadow base color.
   */
  public Paint getPaint() {
    return paint;
  }

  /**
   * Sets the base shadow color. The corner and edge gradients use it with varying alpha values,
   * see {@link #drawCorner(Canvas, Matrix, RectF, int, float, float)} and
   * {@link #drawEdge(Canvas, Matrix, RectF, int)}.
   */
  public void setBaseColor(int color) {
    // The alphas are 68, 20 and 0 out of 255, and the plain paint uses the darkest one.
    startColor = ColorUtils.setAlphaComponent(color, 68);
    midColor =  ColorUtils.setAlphaComponent(color, 20);
    endColor =  ColorUtils.setAlphaComponent(color, 0);
    paint.setColor(startColor);
  }
}
