/*
 * A text item for the poster editor that draws its text, possibly on several lines, turned about
 * its centre. When handles are shown it also draws an outline and three handle images at the
 * corners. draw measures the widest line, builds a StaticLayout from a copy of the shared paint,
 * and then has computeCorners place the four corner points from that layout's size. hitTest reads
 * the layout left by the last draw, so it only gives a hit once draw has run. Setters only store
 * values, which take effect at the next draw, and copy clones the style into a new sticker shifted
 * down and right.
 */
package hairstyle.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import utils.AppUtils;
import app.util.BitmapCache;

import presets.PosterPresets;

import com.renlazo.hairstylephoto.ResourceIds;

import java.util.Random;

public class TextSticker extends EditableItem {
  /**
   * Opacity applied after the colour on each draw, so it replaces the colour's own alpha; it
   * starts fully opaque.
   */
  private int alpha;
  private boolean locked;
  private int shadowColor;
  private float shadowRadius;
  private int backgroundColor;
  private int highlightColor;
  private String text;
  private Paint paint;
  private int bottomHandleResId;
  private int topHandleResId;
  private int sideHandleResId;
  private String fontAsset;
  private float padding;
  private Context context;
  private TextPaint textPaint;
  /**
   * Rebuilt on every draw; hitTest takes its width and height, so it reflects the last drawn size.
   */
  private StaticLayout layout;
  /**
   * Null until an alignment is set; getAlignmentCode reports null as 1.
   */
  private Layout.Alignment alignment;
  private int color;
  private float textSize;

  public TextSticker(String str, int width, int height, Context context) {
    super(context);
    this.context = context;
    alpha = 255;
    shadowRadius = 0;
    backgroundColor = Color.WHITE;
    highlightColor = Color.WHITE;
    paint = new Paint();
    Random rnd = new Random();
    bottomHandleResId = ResourceIds.handleBottom;
    topHandleResId = ResourceIds.handleTop;
    sideHandleResId = ResourceIds.handleSide;
    textPaint = new TextPaint();
    this.text = str;
    this.width = width;
    this.height = height;
    // Starting size is 60 divided by the poster scale, converted from dp to pixels, then cut to
    // 70%.
    textSize=AppUtils.dpToPx(60/PosterPresets.currentPoster.scale, context)*.7f;
    paint.setTextSize(textSize);
    paint.setDither(true);
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    // The sticker starts at the middle of the given area; the shift halves, so a width of 1080
    // gives 540.
    centerX = width >> 1;
    centerY = height >> 1;
    color = Color.BLACK;
    padding = AppUtils.dpToPx(5, context)/PosterPresets.currentPoster.scale;
  }

  @Override
  void applyScale(float scale) {
    // Goes through setTextSize, so the 2%-of-width minimum still applies.
    setTextSize(this.scale * scale);
  }

  /**
   * Each of the four corners starts at the centre and is moved half a diagonal out along its own
   * direction, turned by rotation. Multiplying degrees by -0.017453293 gives radians with the sign
   * flipped.
   */
  public void computeCorners(int width, int height) {
    topX = centerX;
    topY = centerY;
    bottomX = centerX;
    bottomY = centerY;
    sideX = centerX;
    sideY = centerY;
    baseX = centerX;
    baseY = centerY;
    float w2 = width/2;
    float h2 = height/2;
    double angle = ((Math.atan(w2/h2) * 180) / Math.PI);
    int radius = (int) (Math.sqrt(width * width + height * height)) >> 1;
    // each corner lies half a diagonal away from the center, rotated with the sticker
    double r = radius;
    // For a 200 by 100 box at rotation 0, angle is about 63.4 and r is 111. This puts bottom at
    // (+99, -50) from the centre and base opposite it at (-99, +50). With the second angle of
    // about 26.6, side lands at (+99, +50) and top at (-99, -50).
    double bottomSin = Math.sin((rotation + angle) * -0.017453293);
    float bottomCos = (float) (Math.cos((rotation + angle) * -0.017453293) * r);
    bottomX -= (float) (bottomSin * r);
    bottomY -= bottomCos;
    float baseSin = (float) (Math.sin((rotation + angle + 180) * -0.017453293) * r);
    float baseCos = (float) (Math.cos((rotation + angle + 180) * -0.017453293) * r);
    baseX -= baseSin;
    baseY -= baseCos;
    // Side and top use the other diagonal, so the four points make a rectangle and not a rhombus.
    angle = ((Math.atan(h2/w2) * 180) / Math.PI);
    float sideSin = (float) (Math.sin((rotation + angle + 90) * -0.017453293) * r);
    float sideCos = (float) (Math.cos((rotation + angle + 90) * -0.017453293) * r);
    sideX -= sideSin;
    sideY -= sideCos;
    float topSin = (float) (Math.sin((rotation + angle + 270) * -0.017453293) * r);
    float topCos = (float) (Math.cos((rotation + angle + 270) * -0.017453293) * r);
    topX -= topSin;
    topY -= topCos;
  }

  public void draw(Canvas canvas, Context context) {
    Paint _p = paint;
    _p.setTextSize(textSize);
    _p.setAntiAlias(true);

    // The stored value itself is capped, so getShadowRadius returns at most 20 after a draw.
    if(shadowRadius>20){
      shadowRadius = 20;
    }
    _p.setShadowLayer(shadowRadius, 0, 0, shadowColor);
    _p.setColor(color);
    // Must follow setColor, which replaces the paint's alpha with the colour's.
    _p.setAlpha(alpha);
    float w = 0;
    // The layout width is the widest line, so no line wraps unless the cap below shrinks it.
    String[] tokens = text.split("\n");
    for(String s: tokens){
      float tw = _p.measureText(s);
      if(w>tw){
        continue;
      }
      w=tw;
    }
    // Text wider than the canvas is limited to the canvas width and wraps inside the layout.
    if(w>=canvas.getWidth()){
      w = canvas.getWidth();
    }
    // The layout draws with this copy, so it picks up the size, colour, alpha, shadow and typeface
    // set just above.
    textPaint.set(paint);

    layout = new StaticLayout(text, textPaint, (int) w, alignment, 1.0F, 0.0F, false);
    int height = layout.getHeight();
    computeCorners((int)w,height);
    Path p = new Path();
    p.moveTo(baseX, baseY);
    p.lineTo(sideX, sideY);

    canvas.save();
    // Rotating first and then translating places the layout's top-left so that the text box is
    // centred on the sticker's centre and turned with it.
    canvas.rotate(rotation, centerX, centerY);
    canvas.translate(centerX-w/2,centerY-height/2);
    layout.draw(canvas);
    canvas.restore();

    if (showHandles) {
      _p.setStyle(Paint.Style.STROKE);
      p.reset();
      p.moveTo(topX, topY);
      p.lineTo(bottomX, bottomY);
      p.lineTo(sideX, sideY);
      p.lineTo(baseX, baseY);
      p.lineTo(topX, topY);
      // Outline from top through bottom, side and base, which at rotation 0 runs clockwise around
      // the box.
      _p.setColor(0xffaf21ef);
      canvas.drawPath(p, _p);
      Bitmap img = BitmapCache.getBitmap(topHandleResId, context);
      Bitmap img2 = BitmapCache.getBitmap(bottomHandleResId, context);
      Bitmap img3 = BitmapCache.getBitmap(sideHandleResId, context);
      Matrix m = new Matrix();
      // Centres the handle image on the corner, turns it with the sticker, then scales it by the
      // inverse of the poster scale about that corner.
      m.preTranslate(topX - (img.getWidth() >> 1), topY - (img.getHeight() >> 1));
      m.postRotate(rotation, topX, topY);
      float _s = 1F/ PosterPresets.currentPoster.scale;
      m.postScale(_s, _s, topX, topY);
      canvas.drawBitmap(img, m, null);
      m.reset();
      m.preTranslate(bottomX - (img2.getWidth() >> 1), bottomY - (img2.getHeight() >> 1));
      m.postRotate(rotation, bottomX, bottomY);
      float _s2 = 1F/PosterPresets.currentPoster.scale;
      m.postScale(_s2, _s2, bottomX, bottomY);
      canvas.drawBitmap(img2, m, null);
      m.reset();
      m.preTranslate(sideX - (img3.getWidth() >> 1), sideY - (img3.getHeight() >> 1));
      m.postRotate(rotation, sideX, sideY);
      float _s3 = 1F/PosterPresets.currentPoster.scale;
      m.postScale(_s3, _s3, sideX, sideY);
      canvas.drawBitmap(img3, m, null);
      // The paint is shared with the next draw, whose textPaint copy would otherwise render the
      // text as outlines only.
      _p.setStyle(Paint.Style.FILL_AND_STROKE);
    }
  }

  @Override
  public void onMatrixChanged(Matrix matrix) {
  }

  public int getColor() {
    return color;
  }

  public int getHighlightColor() {
    return highlightColor;
  }

  public TextSticker copy() {
    // The copy is shifted 10 dp right and down from the original.
    TextSticker s= new TextSticker(text, (int) width, (int) height,context);
    s.centerX = centerX+AppUtils.dpToPx(10, context);
    s.centerY = centerY+AppUtils.dpToPx(10, context);
    s.rotation = rotation;
    s.padding = padding;
    s.color = color;
    s.shadowColor = shadowColor;
    s.alpha = alpha;
    s.shadowRadius = shadowRadius;
    s.textSize = textSize;
    s.backgroundColor = backgroundColor;
    s.highlightColor = highlightColor;
    s.fontAsset = fontAsset;
    // Assigning the field alone leaves the new paint on the default typeface; this call loads the
    // font into it.
    s.setFontAsset(fontAsset);
    s.locked = locked;
    s.alignment=alignment;
    return s;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public String getFontAsset() {
    return fontAsset;
  }

  public int getAlpha() {
    return alpha;
  }

  public int getShadowColor() {
    return shadowColor;
  }

  public float getShadowRadius() {
    return shadowRadius;
  }

  public float getTextSize() {
    return textSize;
  }

  public String getText() {
    return text;
  }

  public Layout.Alignment getAlignment() {
    return alignment;
  }

  /**
   * Centre maps to 2, opposite to 3, and normal or null to 1. setAlignmentCode turns these back,
   * and any other code becomes normal.
   */
  public int getAlignmentCode() {
    if (alignment == Layout.Alignment.ALIGN_CENTER) {
      return 2;
    } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
      return 3;
    } else {
      return 1;
    }
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * Before the first draw, layout is null and the caught exception makes this return false.
   */
  public boolean hitTest(float x, float y) {
    try {
      int _w = layout.getWidth();
      int _h = layout.getHeight();
      Bitmap handle = BitmapCache.getBitmap(bottomHandleResId, context);
      // Half the handle width at poster scale; a 40 px handle at scale 1 gives 20.
      float handleScale = (handle.getWidth()/(PosterPresets.currentPoster.scale * 2));
      double distance = distanceSquared(x, y);
      // For a 200 by 100 layout with that handle, this is 222 × 122 = 27084, and a point is a hit
      // when distanceSquared is at most that.
      double area = (_w+2+handleScale) * (_h+2+handleScale);
      if (distance <= area) {
        return true;
      }
    } catch (Exception e) {
    }
    return false;
  }

  public void setColor(int _color) {
    this.color = _color;
  }

  public void setHighlightColor(int color) {
    this.highlightColor = color;
  }

  public void setBackgroundColor(int color) {
    this.backgroundColor = color;
  }

  public void setLocked(boolean _locked) {
    this.locked = _locked;
  }

  public void setAlpha(int a) {
    this.alpha = a;
  }

  public void setShadowColor(int shadowColor) {
    this.shadowColor = shadowColor;
  }

  public void setShadowRadius(float shadowRadius) {
    this.shadowRadius = shadowRadius;
  }

  public void setTextSize(float size) {
    // Sizes under 2% of the width are ignored; with a width of 1080 the minimum is 21.6.
    if (size >= width*.02f) {
      textSize = size;
    }
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setAlignment(Layout.Alignment alignment) {
    this.alignment = alignment;
  }

  public void setAlignmentCode(int alignment) {
    this.alignment=alignment == 2 ? Layout.Alignment.ALIGN_CENTER : alignment == 3 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
  }

  public void setFontAsset(String fontAsset) {
    this.fontAsset = fontAsset;
    // The font is loaded again from assets on each call, and null puts the paint back on the
    // default typeface.
    if (fontAsset != null) {
      Typeface face = Typeface.createFromAsset(context.getAssets(), fontAsset);
      paint.setTypeface(face);
    } else {
      paint.setTypeface(null);
    }
  }

  // The base class reads the position and the corners through these; this sticker keeps its
  // position at the centre and its corners in top, bottom, side and base.
  @Override public float getX() { return centerX; }
  @Override public float getY() { return centerY; }
  @Override public void setX(float x) { centerX = x; }
  @Override public void setY(float y) { centerY = y; }
  @Override public float getX1() { return topX; }
  @Override public float getY1() { return topY; }
  @Override public float getX2() { return bottomX; }
  @Override public float getY2() { return bottomY; }
  @Override public float getX3() { return sideX; }
  @Override public float getY3() { return sideY; }
  @Override public float getX4() { return baseX; }
  @Override public float getY4() { return baseY; }
}
