/*
 * Places a hair image on a poster as an editable quadrilateral: the bitmap is stretched onto four
 * corner points that can be moved, resized, dragged one corner at a time, mirrored and hit-tested.
 * Geometry is held twice, in the eight-float cornerPoints array and in the inherited corner
 * fields. applyMatrix maps the fields into a fresh array, and updateCorners copies an array back
 * into the fields. The constructor sizes the sticker from its bitmap and places the corners at the
 * given position. draw renders the bitmap and, when selected and editing, an outline with four
 * corner handles sized by the current poster scale. Tint and colour overlay share one Paint colour
 * filter, so whichever is set last wins.
 */
package hairstyle.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import presets.PosterPresets;

import app.util.BitmapCache;
import utils.AppUtils;
import utils.ColorUtils;

import com.renlazo.hairstylephoto.ResourceIds;

import java.io.Serializable;

public class HairSticker extends EditableItem implements Serializable {
    private int styleId;
    private String tag;
    /**
     * Last tint passed to setTint or applyTint; copy reapplies it before copying the paint's
     * actual colour filter.
     */
    private int tint;
    /**
     * Paint alpha from 0 to 255, applied to the bitmap on each draw; the outline and handles do
     * not use it.
     */
    private int alpha = 255;
    /**
     * 1 draws normally and draw mirrors for any other value; toggleFlip negates it, so from the
     * initial 1 it alternates between 1 and -1.
     */
    private int flipState;
    private Bitmap bitmap;
    private boolean locked;
    private boolean fromFile;
    /**
     * Half the bottom-right handle icon's width divided by the poster scale, computed once in the
     * constructor.
     */
    private float extraSpace;
    private boolean alternateHandles;
    private boolean opaque;
    /**
     * Eight floats, x then y, in the order top-left, top-right, bottom-right, bottom-left;
     * applyMatrix replaces the array object, so a reference taken from getCornerPoints goes stale
     * after it.
     */
    private float[] cornerPoints;
    /**
     * Scratch buffer that rotateCorners fills and returns; each call overwrites the previous
     * result.
     */
    private float[] tempPoints;
    private Paint strokePaint;
    private Context context;
    private int bottomRightIconId;
    private int topLeftIconId;
    private int topRightIconId;
    private int bottomLeftIconId;
    private Paint bitmapPaint;
    /**
     * -1 means no overlay; see setColorOverlay.
     */
    private int colorOverlay;
    /**
     * Reused by draw for the bitmap mapping, and reset by the flip setters before an identity
     * applyMatrix.
     */
    Matrix matrix;
    /**
     * Reference size: the long side of elongated bitmaps is 40% of it and the final padding is
     * 1.5% of it.
     */
    private float baseSize;
    /**
     * Only passed on to copies.
     */
    private float pixelDensity;

    public HairSticker(Context context, float x, float y, Bitmap bitmap, boolean isEditing, float baseSize, float pixelDensity) {
        // Delegates with style id 0.
        this(context, x, y, bitmap, isEditing, 0, baseSize, pixelDensity);
    }

    public HairSticker(Context context, float x, float y, Bitmap bitmap, boolean isEditing, int styleId, float baseSize, float pixelDensity) {
        // Requests a square box of 120 dp divided by the current poster scale, then fits it to the
        // bitmap; for example, poster scale 2 asks for 60 dp converted to pixels.
        this(context, x, y, bitmap, AppUtils.dpToPx(120.0F / PosterPresets.currentPoster.scale, context), AppUtils.dpToPx(120.0F / PosterPresets.currentPoster.scale, context), isEditing, styleId, true, baseSize, pixelDensity);
    }

    public HairSticker(Context context, float x, float y, Bitmap bitmap, float width, float height, boolean isEditing, int styleId, boolean fitToBitmap, float baseSize, float pixelDensity) {
        super(context);
        this.flipState = 1;
        this.fromFile = false;
        this.cornerPoints = new float[8];
        this.tempPoints = new float[8];
        this.strokePaint = new Paint();
        this.matrix = new Matrix();
        this.bottomRightIconId = ResourceIds.handleBottomRight;
        this.topLeftIconId = ResourceIds.handleTopLeft;
        this.topRightIconId = ResourceIds.handleTopRight;
        this.bottomLeftIconId = ResourceIds.handleBottomLeft;
        this.bitmapPaint = new Paint();
        this.colorOverlay = -1;
        this.styleId = styleId;
        this.opaque = AppUtils.isOpaqueStyle(styleId);
        this.editing = isEditing;
        this.width = width;
        this.height = height;
        this.baseSize = baseSize;
        this.pixelDensity = pixelDensity;
        // bitmap must be non-null with non-zero width and height here, because the ratio test
        // below divides by both.
        if (fitToBitmap) {
            // Integer aspect ratio: bitmaps less than twice as long as wide keep the given height
            if (Math.max(Math.abs(bitmap.getWidth() / bitmap.getHeight()), Math.abs(bitmap.getHeight() / bitmap.getWidth())) < 2) {
                // Keeps the requested height and derives width from the bitmap aspect; for
                // example, a 300x200 bitmap passes the test (300/200 = 1, 200/300 = 0), and with
                // height 120 it gets width 180.
                this.width = bitmap.getWidth() * this.height / bitmap.getHeight();
                this.setPaddingX(this.width * 0.4f);
                this.setPaddingY(this.height * 0.4f);
            } else {
                final int bitmapWidth = bitmap.getWidth();
                final int bitmapHeight = bitmap.getHeight();
                // Elongated bitmaps ignore the requested box: the longer side becomes 40% of
                // baseSize and the other follows the aspect, so baseSize 1000 and a 600x200 bitmap
                // give 400 by about 133.
                final float longSide = 0.4f * baseSize;
                if (bitmapWidth > bitmapHeight) {
                    this.width = longSide;
                    this.height = longSide * (bitmap.getHeight() * 1.0f / bitmap.getWidth());
                } else {
                    this.height = longSide;
                    this.width = longSide * (bitmap.getWidth() * 1.0f / bitmap.getHeight());
                }
                this.setPaddingX(this.width * 0.2f);
                this.setPaddingY(this.height * 0.2f);
            }
        } else {
            this.setPaddingX(width * 0.2f);
            this.setPaddingY(this.height * 0.2f);
        }
        // Replaces the padding set in the branches above, so the final padding is 1.5% of baseSize
        // on both axes, for example 15 for baseSize 1000.
        final float padding = baseSize * 0.015f;
        this.setPaddingX(padding);
        this.setPaddingY(padding);
        // Handles are drawn at 1/scale of their icon size, so this is half a handle's drawn width.
        this.extraSpace = BitmapCache.getBitmap(this.bottomRightIconId, context).getWidth() / (PosterPresets.currentPoster.scale * 2.0f);
        Log.d("HAIR_STYLE", "EditCharacters: Extra space when creating a sticker   " + extraSpace + "   without scaling to " + PosterPresets.currentPoster.scale);
        this.posX = x;
        this.posY = y;
        this.bitmap = bitmap;
        // Scale factors map bitmap pixels onto the chosen box; the prev values track the last
        // factor used by setWidth and setHeight.
        this.scaleY = this.height / bitmap.getHeight();
        this.scaleX = this.width / bitmap.getWidth();
        this.prevScaleY = this.scaleY;
        this.prevScaleX = this.scaleX;
        this.strokePaint.setStrokeWidth(AppUtils.dpToPx(1f, context));
        this.strokePaint.setColor(-5299729);
        // initCorners reads bitmap, so it must come after the assignment above; it places the
        // corner fields on the bitmap's pixel rectangle at the origin.
        this.initCorners();
        this.context = context;
        // Translates the pixel rectangle to (posX, posY), then scales it about that point, so the
        // corners span width by height from the position; for example, a 200x100 bitmap at (50,
        // 50) with scale 1.2 ends at (50, 50) to (290, 170).
        final Matrix matrix = new Matrix();
        matrix.setTranslate(this.posX, this.posY);
        this.applyMatrix(matrix);
        matrix.reset();
        matrix.setScale(this.scaleX, this.scaleY, this.posX, this.posY);
        this.applyMatrix(matrix);
    }

    // Swaps the left and right corners so the bitmap is drawn mirrored
    private float[] rotateCorners(final float[] array) {
        // Returns the shared tempPoints buffer, so the caller must use the result before the next
        // call; the input array is left unchanged.
        final float topLeftX = array[0];
        final float topLeftY = array[1];
        this.tempPoints[0] = array[2];
        this.tempPoints[1] = array[3];
        this.tempPoints[2] = topLeftX;
        this.tempPoints[3] = topLeftY;
        final float bottomRightX = array[4];
        final float bottomRightY = array[5];
        this.tempPoints[4] = array[6];
        this.tempPoints[5] = array[7];
        this.tempPoints[6] = bottomRightX;
        this.tempPoints[7] = bottomRightY;
        return this.tempPoints;
    }

    /**
     * Copies the array into the inherited corner fields in cornerPoints order but does not keep
     * the array itself.
     */
    private void updateCorners(final float[] array) {
        Log.d("checkSetCornerPoints", "setCorner  " + this.bottomRightX + "  " + array[4]);
        this.topLeftX = array[0];
        this.topLeftY = array[1];
        this.topRightX = array[2];
        this.topRightY = array[3];
        this.bottomRightX = array[4];
        this.bottomRightY = array[5];
        this.bottomLeftX = array[6];
        this.bottomLeftY = array[7];
    }

    @Override
    protected void resetOffset() {
        // While editing, the position and touch offset are left alone; otherwise the position is
        // pinned to the current top-left corner and the touch offset is cleared.
        if (this.editing) {
            return;
        }
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.posX = this.topLeftX;
        this.posY = this.topLeftY;
    }

    @Override
    public void scale(final float factor) {
        this.setWidth(this.width * factor);
        this.setHeight(this.height * factor);
    }

    @Override
    protected void moveTo(final float touchX, final float touchY) {
        super.moveTo(touchX, touchY);
        // Only when not editing, the position is recomputed after the base move by mapping the
        // top-left corner through the inverse rotation and inverse scale about the touch point,
        // and the touch point is remembered.
        if (this.editing) {
            return;
        }
        final Matrix matrix = new Matrix();
        matrix.reset();
        final float[] dst = new float[2];
        // Rotating by 360 minus rotation equals rotating by -rotation; both steps pivot on the
        // touch point, so that point stays fixed.
        matrix.preRotate(360.0f - this.rotation, touchX, touchY);
        matrix.postScale(1.0f / this.scaleX, 1.0f / this.scaleY, touchX, touchY);
        matrix.mapPoints(dst, new float[] { this.topLeftX, this.topLeftY });
        this.posX = dst[0];
        this.posY = dst[1];
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public void draw(Canvas canvas, Context context) {
        if (this.bitmap == null) {
            return;
        }
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
        this.bitmapPaint.setAlpha(this.alpha);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setFilterBitmap(true);
        this.matrix.reset();
        float[] cornerPoints;
        // Mirroring swaps the left and right destination corners, so the bitmap's left edge lands
        // on the right side.
        if (this.flipState == 1) {
            cornerPoints = this.cornerPoints;
        } else {
            cornerPoints = this.rotateCorners(this.cornerPoints);
        }
        // Maps the bitmap's four pixel corners onto the four corner points, so the image follows
        // any quadrilateral the corners form, including after single-corner drags.
        this.matrix.setPolyToPoly(new float[] { 0.0f, 0.0f, this.bitmap.getWidth(), 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight(), 0.0f, this.bitmap.getHeight() }, 0, cornerPoints, 0, 4);
        canvas.drawBitmap(this.bitmap, this.matrix, this.bitmapPaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // The outline and handles appear only when the sticker is both selected and editing.
        if (this.selected) {
            this.matrix.reset();
            if (this.editing) {
                final Path path = new Path();
                path.moveTo(this.topLeftX, this.topLeftY);
                path.lineTo(this.topRightX, this.topRightY);
                path.lineTo(this.bottomRightX, this.bottomRightY);
                path.lineTo(this.bottomLeftX, this.bottomLeftY);
                path.lineTo(this.topLeftX, this.topLeftY);
                canvas.drawPath(path, this.strokePaint);
                Bitmap bottomRightIcon = BitmapCache.getBitmap(this.bottomRightIconId, context);
                Bitmap topRightIcon = BitmapCache.getBitmap(this.topRightIconId, context);
                Bitmap topLeftIcon = BitmapCache.getBitmap(this.topLeftIconId, context);
                Bitmap bottomLeftIcon = BitmapCache.getBitmap(this.bottomLeftIconId, context);
                final Bitmap alternateIcon = BitmapCache.getBitmap(ResourceIds.handleAlternate, context);
                // alternateHandles puts the same icon on all four corners.
                if (this.alternateHandles) {
                    topLeftIcon = alternateIcon;
                }
                final Matrix handleMatrix = new Matrix();
                // Centres the icon on the corner using half its size (>> 1), turns it with the
                // sticker, then scales it by 1/poster scale about the corner; for example, poster
                // scale 2 draws a 48 px icon at 24.
                handleMatrix.preTranslate(this.topLeftX - (topLeftIcon.getWidth() >> 1), this.topLeftY - (topLeftIcon.getHeight() >> 1));
                handleMatrix.postRotate(this.rotation, this.topLeftX, this.topLeftY);
                float factor = PosterPresets.currentPoster.scale;
                handleMatrix.postScale(1.0f / factor, 1.0f / factor, this.topLeftX, this.topLeftY);
                canvas.drawBitmap(topLeftIcon, handleMatrix, null);
                if (this.alternateHandles) {
                    topRightIcon = alternateIcon;
                }
                handleMatrix.reset();
                handleMatrix.preTranslate(this.topRightX - (topRightIcon.getWidth() >> 1), this.topRightY - (topRightIcon.getHeight() >> 1));
                handleMatrix.postRotate(this.rotation, this.topRightX, this.topRightY);
                factor = PosterPresets.currentPoster.scale;
                handleMatrix.postScale(1.0f / factor, 1.0f / factor, this.topRightX, this.topRightY);
                canvas.drawBitmap(topRightIcon, handleMatrix, null);
                if (this.alternateHandles) {
                    bottomLeftIcon = alternateIcon;
                }
                handleMatrix.reset();
                handleMatrix.preTranslate(this.bottomLeftX - (bottomLeftIcon.getWidth() >> 1), this.bottomLeftY - (bottomLeftIcon.getHeight() >> 1));
                handleMatrix.postRotate(this.rotation, this.bottomLeftX, this.bottomLeftY);
                factor = PosterPresets.currentPoster.scale;
                handleMatrix.postScale(1.0f / factor, 1.0f / factor, this.bottomLeftX, this.bottomLeftY);
                canvas.drawBitmap(bottomLeftIcon, handleMatrix, null);
                if (this.alternateHandles) {
                    bottomRightIcon = alternateIcon;
                }
                handleMatrix.reset();
                handleMatrix.preTranslate(this.bottomRightX - (bottomRightIcon.getWidth() >> 1), this.bottomRightY - (bottomRightIcon.getHeight() >> 1));
                handleMatrix.postRotate(this.rotation, this.bottomRightX, this.bottomRightY);
                factor = PosterPresets.currentPoster.scale;
                handleMatrix.postScale(1.0f / factor, 1.0f / factor, this.bottomRightX, this.bottomRightY);
                canvas.drawBitmap(bottomRightIcon, handleMatrix, null);
            }
        }
    }

    public void toggleFlip() {
        // Negation alternates between 1 and -1; the identity applyMatrix rebuilds cornerPoints
        // from the corner fields as a new array without moving them.
        this.flipState *= -1;
        this.matrix.reset();
        this.applyMatrix(this.matrix);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getTag() {
        return this.tag;
    }

    public int getTint() {
        return this.tint;
    }

    public HairSticker copy() {
        // The copy is rebuilt from the current size with fitToBitmap on, so its size is re-derived
        // from its height and the bitmap aspect, or from baseSize for elongated bitmaps.
        final HairSticker hairSticker = new HairSticker(this.context, this.posX, this.posY, this.bitmap, this.width, this.height, this.editing, this.styleId, true, this.baseSize, this.pixelDensity);
        // setTint installs a tint filter, then the source paint's filter replaces it, so the copy
        // draws with whatever filter the source currently holds, overlay or tint.
        hairSticker.setTint(this.tint);
        hairSticker.colorOverlay = this.colorOverlay;
        hairSticker.bitmapPaint.setColorFilter(this.bitmapPaint.getColorFilter());
        hairSticker.alpha = this.alpha;
        hairSticker.flipState = this.flipState;
        hairSticker.locked = this.locked;
        hairSticker.tag = this.tag;
        hairSticker.fromFile = this.fromFile;
        hairSticker.rotation = this.rotation;
        // Shifts every corner 10 dp to the right and keeps the y values, which preserves the
        // source's shape and rotation; updateCorners then syncs the fields.
        final float offset = AppUtils.dpToPx(10.0f, this.context);
        hairSticker.cornerPoints[0] = this.cornerPoints[0] + offset;
        hairSticker.cornerPoints[1] = this.cornerPoints[1];
        hairSticker.cornerPoints[2] = this.cornerPoints[2] + offset;
        hairSticker.cornerPoints[3] = this.cornerPoints[3];
        hairSticker.cornerPoints[4] = this.cornerPoints[4] + offset;
        hairSticker.cornerPoints[5] = this.cornerPoints[5];
        hairSticker.cornerPoints[6] = this.cornerPoints[6] + offset;
        hairSticker.cornerPoints[7] = this.cornerPoints[7];
        hairSticker.updateCorners(hairSticker.cornerPoints);
        return hairSticker;
    }

    public int getFlipState() {
        return this.flipState;
    }

    public int getAlpha() {
        return this.alpha;
    }

    protected Path createHandlePath(float x, float y) {
        final Path path = new Path();
        // Builds an axis-aligned square with sides of 20 dp centred on (x, y), used as a touch
        // tolerance area.
        final float halfSize = AppUtils.dpToPx(10.0f, this.context);
        final float left = x - halfSize;
        final float top = y - halfSize;
        path.moveTo(left, top);
        final float right = x + halfSize;
        path.lineTo(right, top);
        final float bottom = y + halfSize;
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.lineTo(left, top);
        path.close();
        return path;
    }

    public int getStyleId() {
        return this.styleId;
    }

    public Path getOutlinePath() {
        final Path path = new Path();
        // Closed quadrilateral through the four corners in order; the first lineTo repeats the
        // start point and adds a zero-length segment.
        path.moveTo(this.cornerPoints[0], this.cornerPoints[1]);
        path.lineTo(this.cornerPoints[0], this.cornerPoints[1]);
        path.lineTo(this.cornerPoints[2], this.cornerPoints[3]);
        path.lineTo(this.cornerPoints[4], this.cornerPoints[5]);
        path.lineTo(this.cornerPoints[6], this.cornerPoints[7]);
        path.close();
        return path;
    }

    public float[] getCornerPoints() {
        return this.cornerPoints;
    }

    public boolean isFromFile() {
        return this.fromFile;
    }

    public boolean isAlternateHandles() {
        return this.alternateHandles;
    }

    public boolean hitTest(final float x, final float y) {
        // A touch hits when its 20 dp square overlaps the outline, so touches up to 10 dp outside
        // still count; when selected, the handle squares are added first, which widens the reach
        // near each corner to 20 dp.
        final Path touchPath = this.createHandlePath(x, y);
        final Path outlinePath = this.getOutlinePath();
        if (this.selected) {
            final Path topLeftHandle = this.createHandlePath(this.cornerPoints[0], this.cornerPoints[1]);
            final Path topRightHandle = this.createHandlePath(this.cornerPoints[2], this.cornerPoints[3]);
            final Path bottomRightHandle = this.createHandlePath(this.cornerPoints[4], this.cornerPoints[5]);
            final Path bottomLeftHandle = this.createHandlePath(this.cornerPoints[6], this.cornerPoints[7]);
            outlinePath.op(topLeftHandle, Path.Op.UNION);
            outlinePath.op(topRightHandle, Path.Op.UNION);
            outlinePath.op(bottomRightHandle, Path.Op.UNION);
            outlinePath.op(bottomLeftHandle, Path.Op.UNION);
        }
        outlinePath.op(touchPath, Path.Op.INTERSECT);
        Log.d("HAIR_STYLE", "isItYouAt: " + !outlinePath.isEmpty());
        return !outlinePath.isEmpty();
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public void applyTint(final int tint) {
        this.tint = tint;
        // ColorUtils.tintFilter builds the filter, and it replaces any colour overlay held by the
        // same paint.
        this.bitmapPaint.setColorFilter(ColorUtils.tintFilter(0, 0, 0, tint));
    }

    public void setTint(final int tint) {
        this.tint = tint;
        // applyTint sets tint again, so setTint and applyTint have the same effect.
        this.applyTint(tint);
    }

    public void initCorners() {
        // Resets only the corner fields to the bitmap's pixel rectangle at the origin;
        // cornerPoints is not updated until an applyMatrix call.
        this.topLeftX = 0.0f;
        this.topLeftY = 0.0f;
        this.topRightX = this.bitmap.getWidth();
        this.topRightY = 0.0f;
        this.bottomRightX = this.bitmap.getWidth();
        this.bottomRightY = this.bitmap.getHeight();
        this.bottomLeftX = 0.0f;
        this.bottomLeftY = this.bitmap.getHeight();
    }

    public void setFlipState(final int flipState) {
        // Any value other than 1 draws mirrored; the identity applyMatrix refreshes cornerPoints
        // from the fields.
        this.flipState = flipState;
        this.matrix.reset();
        this.applyMatrix(this.matrix);
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public void setColorOverlay(final int colorOverlay) {
        this.colorOverlay = colorOverlay;
        // -1 clears the filter; any other colour multiplies each RGB channel by that colour's
        // channel over 255 and adds nothing, and it replaces any tint because the paint holds one
        // filter.
        this.bitmapPaint.setColorFilter(null);
        if (colorOverlay != -1) {
            this.bitmapPaint.setColorFilter(new LightingColorFilter(colorOverlay, 0));
        }
        else {
            this.bitmapPaint.setColorFilter(null);
        }
    }

    public void setHeight(final float newHeight) {
        // scaleY becomes the ratio of new to old height, a relative factor, so going from 100 to
        // 150 gives 1.5; scaleChange is only logged.
        this.scaleY = newHeight / this.height;
        final float scaleChange = this.scaleY - this.prevScaleY;
        this.prevScaleY = this.scaleY;
        this.height = newHeight;
        Log.d("checkScaleee", "scaleChangeHeight " + scaleChange + "   scaleH " + this.scaleY + "   height " + newHeight + "   x3 " + this.bottomRightX + "   y3 " + this.bottomRightY);
        Log.d("cccc", "before  " + this.topLeftX + "  " + this.topLeftY);
        // The Y scale is applied between rotate(-rotation) and rotate(rotation), pivoting on the
        // midpoint of the top-left and bottom-right corners, which is the centre when the corners
        // form a parallelogram.
        this.rotate(-this.rotation);
        final Matrix matrix = new Matrix();
        Log.d("cccc", "mid  " + this.topLeftX + "  " + this.topLeftY + "   xpos  " + this.posX + "   " + this.posY);
        matrix.setScale(1.0f, this.scaleY, (this.topLeftX + this.bottomRightX) / 2.0f, (this.topLeftY + this.bottomRightY) / 2.0f);
        this.applyMatrix(matrix);
        this.rotate(this.rotation);
        Log.d("cccc", "last  " + this.topLeftX + "  " + this.topLeftY);
    }

    public void setFromFile(final boolean fromFile) {
        this.fromFile = fromFile;
    }

    public void setAlternateHandles(final boolean alternateHandles) {
        this.alternateHandles = alternateHandles;
    }

    public void setPaddingY(final float paddingY) {
        this.paddingY = paddingY;
    }

    public void setPaddingX(final float paddingX) {
        this.paddingX = paddingX;
    }

    public void setAlpha(final int alpha) {
        this.alpha = alpha;
    }

    public void setWidth(final float newWidth) {
        // Works like setHeight along X: the factor is new width over old, so going from 180 to 90
        // gives 0.5, applied about the same diagonal midpoint between the two rotate calls.
        this.scaleX = newWidth / this.width;
        final float scaleChange = this.scaleX - this.prevScaleX;
        this.prevScaleX = this.scaleX;
        this.width = newWidth;
        this.rotate(-this.rotation);
        Log.d("checkScaleee", "scaleChangeWidth " + scaleChange + "   scaleW " + this.scaleX + "   width " + newWidth + "   x3 " + this.bottomRightX + "   y3 " + this.bottomRightY);
        final Matrix matrix = new Matrix();
        matrix.setScale(this.scaleX, 1.0f, (this.topLeftX + this.bottomRightX) / 2.0f, (this.topLeftY + this.bottomRightY) / 2.0f);
        this.applyMatrix(matrix);
        this.rotate(this.rotation);
    }

    public void setCornerPoints(final float[] cornerPoints) {
        // Stores the caller's array without syncing the corner fields; the next applyMatrix
        // rebuilds the array from the fields and replaces this reference.
        this.cornerPoints = cornerPoints;
    }

    public void dragBottomLeft(final float dx, final float dy) {
        // Moves one corner in place in the live cornerPoints array and syncs the fields; the other
        // corners stay put, so the shape can become any quadrilateral.
        final float[] cornerPoints = this.getCornerPoints();
        cornerPoints[6] += dx;
        cornerPoints[7] += dy;
        this.updateCorners(cornerPoints);
    }

    public void dragBottomRight(final float dx, final float dy) {
        final float[] cornerPoints = this.getCornerPoints();
        cornerPoints[4] += dx;
        cornerPoints[5] += dy;
        this.updateCorners(cornerPoints);
        // Unlike the other drag methods, this also maps through an identity matrix, which swaps
        // cornerPoints for a fresh array holding the same values.
        this.applyMatrix(new Matrix());
    }

    public void dragTopLeft(final float dx, final float dy) {
        final float[] cornerPoints = this.getCornerPoints();
        cornerPoints[0] += dx;
        cornerPoints[1] += dy;
        this.updateCorners(cornerPoints);
    }

    public void dragTopRight(final float dx, final float dy) {
        final float[] cornerPoints = this.getCornerPoints();
        cornerPoints[2] += dx;
        cornerPoints[3] += dy;
        this.updateCorners(cornerPoints);
    }

    @Override
    public void applyMatrix(final Matrix matrix) {
        // Reads the corner fields, not the current array, so an in-place array edit is kept only
        // if updateCorners ran after it; the mapped result becomes the new cornerPoints array and
        // is copied back into the fields.
        final float[] src = { this.topLeftX, this.topLeftY, this.topRightX, this.topRightY, this.bottomRightX, this.bottomRightY, this.bottomLeftX, this.bottomLeftY };
        final float[] dst = new float[8];
        matrix.mapPoints(this.cornerPoints = dst, src);
        this.updateCorners(this.cornerPoints);
    }
}
