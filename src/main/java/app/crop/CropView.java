/*
 * Shows a bitmap fitted into the view, rotated in quarter turns and flipped through imageMatrix,
 * and lets the user move a crop rectangle by dragging inside it or resize it from its corners.
 * Crop sizes follow the ratios of PosterPresets.currentPoster, a shared static that is set to the
 * first preset wherever it is found null. Each measure pass, rotation or flip runs updateMatrix,
 * which re-fits the image, recomputes the image bounds that hold the crop edges, and resets the
 * crop rectangle. getCropB maps the rectangle back to bitmap pixels and returns the cut bitmap
 * with its transform state.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import presets.PosterPresets;
import utils.AppUtils;
import com.renlazo.hairstylephoto.ResourceIds;

import hairstyle.codes.PosterSpec;

public class CropView extends View implements View.OnTouchListener {

    /**
     * Outline drawn by onDraw, rebuilt from the four crop edge fields; those fields are the live
     * state that touches, grid lines and shading read.
     */
    private RectF cropRect;
    private Paint paint = new Paint();
    private Matrix imageMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * Set when getCropB hands back the constructor's bitmap itself, so detaching leaves that
     * bitmap unrecycled.
     */
    private boolean bitmapReturned;
    private boolean flipVertical = false, flipHorizontal = false;
    /**
     * Degrees, stepped by 90 and kept between -360 and 360 by rotateLeft and rotateRight.
     */
    private float rotation;
    private boolean isDragging;
    private float cropLeft, cropRight, cropTop, cropBottom;
    private boolean canResizeFromLeftTop, canResizeFromRightBottom, canResizeFromRightTop, canResizeFromLeftBottom;
    private float minCropSize;
    private float touchDownX, touchDownY;
    /**
     * Half the side of the square hit area around each corner, and also the inset that separates
     * an interior drag from a corner.
     */
    private float touchRadius;
    /**
     * On-screen bounds of the displayed image; the crop edges are kept inside them and the shading
     * covers them.
     */
    private float imageLeft, imageTop, imageDisplayHeight, imageDisplayWidth;
    private boolean ratioFree;
    private float imageHeight, imageWidth;
    private float scaleX;
    private float scaleY;
    private Bitmap topLeftHandle;
    private Bitmap topRightHandle;
    private Bitmap bottomLeftHandle;
    private Bitmap bottomRightHandle;

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;

        paint.setColor(Color.WHITE);
        paint.setStyle(Style.STROKE);

        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        Log.d("bit w h ",imageWidth+" "+imageHeight);

        // Starts at 100 dp but is capped at a third of the bitmap's shorter side, e.g. a 240 x 600
        // bitmap caps it at 80.
        minCropSize = AppUtils.dpToPx(100, context);
        if (minCropSize > Math.min(imageHeight, imageWidth) / 3) {
            minCropSize = Math.min(imageHeight, imageWidth) / 3;
        }
        touchRadius = AppUtils.dpToPx(30, context);

        topLeftHandle = BitmapFactory.decodeResource(getResources(),ResourceIds.crop_handle_top_left);
        topRightHandle = BitmapFactory.decodeResource(getResources(),ResourceIds.crop_handle_top_right);
        bottomLeftHandle = BitmapFactory.decodeResource(getResources(),ResourceIds.crop_handle_bottom_left);
        bottomRightHandle = BitmapFactory.decodeResource(getResources(),ResourceIds.crop_handle_bottom_right);
    }

    /**
     * Left and top sit half of minCropSize before the view center; the width is minCropSize /
     * heightRatio and the height minCropSize / widthRatio. The checks first lower minCropSize,
     * permanently, so each side is at most half the measured width. With a 1000 x 1600 view,
     * minCropSize 300, heightRatio 1.5 and widthRatio 1, neither check fires and the edges are
     * 350, 650, 550, 950. The halves use integer division, so a 1001 px width gives 500.
     */
    private void computeCropRect() {

        PosterSpec speci = PosterPresets.currentPoster;
        if (speci == null) {
            speci = PosterPresets.posterPresets[0];
            PosterPresets.currentPoster = speci;
        }

        if (minCropSize / speci.heightRatio > getMeasuredWidth() / 2) {
            minCropSize = (getMeasuredWidth() / 2) * speci.heightRatio;
        }
        if (minCropSize / speci.widthRatio > getMeasuredWidth() / 2) {
            minCropSize = (getMeasuredWidth() / 2) * speci.widthRatio;
        }

        cropLeft = getMeasuredWidth() / 2 - minCropSize / 2;
        cropTop = getMeasuredHeight() / 2 - minCropSize / 2;
        cropRight = cropLeft + minCropSize / speci.heightRatio;
        cropBottom = cropTop + minCropSize / speci.widthRatio;


        cropRect = new RectF(cropLeft, cropTop, cropRight, cropBottom);

    }

    /**
     * Moves the left and bottom edges by the pointer's movement since the previous event,
     * truncated to whole pixels. The step applies only if both edges stay inside the image and at
     * least minCropSize from the opposite edges; otherwise it is dropped.
     */
    private void resizeFromBottomLeft(float x, float y) {
        int difX = (int) (x - touchDownX);
        int difY = (int) (y - touchDownY);

        PosterSpec speci = PosterPresets.currentPoster;
        if (speci == null) {
            speci = PosterPresets.posterPresets[0];
            PosterPresets.currentPoster = speci;
        }
        float hRatio = speci.heightRatio;
        float wRatio = speci.widthRatio;

        // with a locked ratio the corner moves along the diagonal
        int adjustedX, adjustedY;
        // For a locked ratio the larger axis drives and the other takes the opposite sign: difX
        // -10 and difY 4 give -10 and 10, moving left outward and bottom down. On equal magnitudes
        // the vertical delta drives.
        if (Math.abs(difX) > Math.abs(difY)) {
            adjustedX = difX;
            adjustedY = -difX;
        } else {
            adjustedX = -difY;
            adjustedY = difY;
        }

        if (!ratioFree) {
            difX = adjustedX;
            difY = adjustedY;
        }
        // The bounds test and the applied move both use the delta scaled by the spec ratios.
        float changeX = difX * wRatio;
        float changeY = difY * hRatio;
        if (cropLeft + changeX >= imageLeft && cropLeft + changeX <= cropRight - minCropSize &&
                cropBottom + changeY >= cropTop + minCropSize &&
                cropBottom + changeY < imageTop + imageDisplayHeight) {

            cropLeft += changeX;
            cropBottom += changeY;
        }
    }


    /**
     * Moves the right and bottom edges; the horizontal bound is tested first and the vertical only
     * if it passes, so both edges change together or not at all.
     */
    private void resizeFromBottomRight(float x, float y) {
        int difx = (int) (x - touchDownX);
        int dify = (int) (y - touchDownY);
        PosterSpec speci = PosterPresets.currentPoster;
        if (speci == null) {
            speci = PosterPresets.posterPresets[0];
            PosterPresets.currentPoster = speci;
        }
        float hRatio = speci.heightRatio;
        float wRatio = speci.widthRatio;


        // with a locked ratio both axes follow the larger movement
        int dominant = Math.abs(difx) > Math.abs(dify) ? difx : dify;

        // Locked: both deltas take the dominant value with its sign, e.g. difx 6 and dify -2
        // become 6 and 6, so the corner grows down and right; on equal magnitudes dify wins.
        if (!ratioFree) {
            difx = dominant;
            dify = difx;
        }
        Log.d("HAIR_STYLE", "resizeFromBottomRight: " + difx + " " + dify);
        float changeX = difx * wRatio;
        if (cropRight + changeX >= cropLeft + minCropSize && cropRight + changeX <= imageLeft + imageDisplayWidth) {
            Log.d("HAIR_STYLE", "resizeFromBottomRight: X calculation is true");
            float changeY = dify * hRatio;
            if (cropBottom + changeY >= cropTop + minCropSize && cropBottom + changeY < imageTop + imageDisplayHeight) {
                Log.d("HAIR_STYLE", "resizeFromBottomRight: Y calculation is true so applying the changes to crop Rect....");
                cropRight += changeX;

                cropBottom += changeY;


            }
        }
    }

    /**
     * Moves the left and top edges, each kept within the image and at least minCropSize before the
     * opposite edge; when locked, both follow the dominant delta with the same sign, as in
     * resizeFromBottomRight.
     */
    private void resizeFromTopLeft(float x, float y) {
        int difx = (int) (x - touchDownX);
        int dify = (int) (y - touchDownY);

        PosterSpec speci = PosterPresets.currentPoster;
        if (speci == null) {
            speci = PosterPresets.posterPresets[0];
            PosterPresets.currentPoster = speci;
        }
        float hRatio = speci.heightRatio;
        float wRatio = speci.widthRatio;
        // with a locked ratio both axes follow the larger movement
        int dominant = Math.abs(difx) > Math.abs(dify) ? difx : dify;

        if (!ratioFree) {
            difx = dominant;
            dify = difx;
        }
        Log.d("HAIR_STYLE", "resizeFromTopLeftCorner: " + difx + " " + dify);
        float changeX = difx * wRatio;
        float changeY = dify * hRatio;
        if (cropLeft + changeX >= imageLeft && cropLeft + changeX <= cropRight - minCropSize) {
            if (cropTop + changeY >= imageTop && cropTop + changeY <= cropBottom - minCropSize) {
                cropLeft += changeX;

                cropTop += changeY;

            }
        }
    }

    /**
     * Moves the right and top edges; when locked, the dominant delta is mirrored as in
     * resizeFromBottomLeft, so moving right by 8 moves the top up by 8 before scaling.
     */
    private void resizeFromTopRight(float x, float y) {
        Log.d("HAIR_STYLE", "resizeFromTopRightCorner: ");
        int difx = (int) (x - touchDownX);
        int dify = (int) (y - touchDownY);

        PosterSpec speci = PosterPresets.currentPoster;
        if (speci == null) {
            speci = PosterPresets.posterPresets[0];
            PosterPresets.currentPoster = speci;
        }
        float hRatio = speci.heightRatio;
        float wRatio = speci.widthRatio;

        // with a locked ratio the corner moves along the diagonal
        int adjustedX, adjustedY;
        if (Math.abs(difx) > Math.abs(dify)) {
            adjustedX = difx;
            adjustedY = -difx;
        } else {
            adjustedX = -dify;
            adjustedY = dify;
        }

        if (!ratioFree) {
            difx = adjustedX;
            dify = adjustedY;
        }
        float changeX = difx * wRatio;
        float changeY = dify * hRatio;
        if (cropRight + changeX >= cropLeft + minCropSize &&
                cropRight + changeX <= imageLeft + imageDisplayWidth) {
            if (cropTop + changeY >= imageTop && cropTop + changeY <= cropBottom - minCropSize) {
                cropRight += changeX;

                cropTop += changeY;

            }
        }
    }


    private void updateMatrix() {
        imageMatrix.reset();

        // For a quarter turn the on-screen width holds the bitmap's height: a 2000 x 1000 bitmap
        // in a 1000 x 1600 view gives min(1000/1000, 1600/2000) = 0.8 and an 800 x 1600 display.
        float min = Math.min((float) getMeasuredWidth() / (float) bitmap.getHeight(), (float) getMeasuredHeight()
                / (float) bitmap.getWidth());

        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {

            imageDisplayHeight = bitmap.getWidth() * min;

            imageDisplayWidth = bitmap.getHeight() * min;

            imageLeft = ((float) getMeasuredWidth() - imageDisplayWidth) / 2;

            imageTop = ((float) getMeasuredHeight() - imageDisplayHeight) / 2;

            // iX and iY center the unrotated image, whose width here is imageDisplayHeight, so
            // rotating it about the view center lands it on imageLeft and imageTop.
            float iX = ((float) getMeasuredWidth() - imageDisplayHeight) / 2;
            float iY = ((float) getMeasuredHeight() - imageDisplayWidth) / 2;
            // Each flip translates to the far edge and scales negatively about that point,
            // mirroring the image within the same box: bitmap x 0 maps to iX + imageDisplayHeight,
            // and the bitmap's right edge maps to iX.
            if (flipHorizontal) {
                if (!flipVertical) {
                    imageMatrix.preTranslate(iX + imageDisplayHeight, iY);
                    imageMatrix.postScale(-min, min, iX + imageDisplayHeight, iY);
                } else {
                    imageMatrix.preTranslate(iX + imageDisplayHeight, iY + imageDisplayWidth);
                    imageMatrix.postScale(-min, -min, iX + imageDisplayHeight, iY + imageDisplayWidth);
                }
            } else {
                if (flipVertical) {
                    imageMatrix.preTranslate(iX, iY + imageDisplayWidth);
                    imageMatrix.postScale(min, -min, iX, iY + imageDisplayWidth);
                } else {
                    imageMatrix.preTranslate(iX, iY);
                    imageMatrix.postScale(min, min, iX, iY);
                }
            }
        } else {
            layoutImage();
            imageLeft = ((getMeasuredWidth() / 2) - (imageDisplayWidth / 2));
            imageTop = ((getMeasuredHeight() / 2) - (imageDisplayHeight / 2));

        }

        imageMatrix.postRotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // The crop rectangle returns to its default on every rebuild, so rotating or flipping
        // discards the user's selection.
        computeCropRect();

        invalidate();
    }

    /**
     * Fits the unrotated bitmap at the smaller axis scale and centers it: a 2000 x 1000 bitmap in
     * a 1000 x 1600 view scales by 0.5 to 1000 x 500, at left 0 and top 550.
     */
    private void layoutImage() {

        scaleX = getMeasuredWidth() / imageWidth;
        scaleY = getMeasuredHeight() / imageHeight;

        float minScale = Math.min(scaleX, scaleY);
        imageDisplayHeight = imageHeight * minScale;
        imageDisplayWidth = imageWidth * minScale;
        imageLeft = (((float) getMeasuredWidth() - imageDisplayWidth) / 2);
        imageTop = (((float) getMeasuredHeight() - imageDisplayHeight) / 2);

        imageMatrix.reset();
        if (flipHorizontal) {
            if (!flipVertical) {
                imageMatrix.preTranslate(imageLeft + imageDisplayWidth, imageTop);
                imageMatrix.postScale(-minScale, minScale, imageLeft + imageDisplayWidth, imageTop);
            } else {
                imageMatrix.preTranslate(imageLeft + imageDisplayWidth, imageTop + imageDisplayHeight);
                imageMatrix.postScale(-minScale, -minScale, imageLeft + imageDisplayWidth, imageTop + imageDisplayHeight);
            }
        } else {
            if (flipVertical) {
                imageMatrix.preTranslate(imageLeft, imageTop + imageDisplayHeight);
                imageMatrix.postScale(minScale, -minScale, imageLeft, imageTop + imageDisplayHeight);
            } else {
                imageMatrix.preTranslate(imageLeft, imageTop);
                imageMatrix.postScale(minScale, minScale, imageLeft, imageTop);
            }
        }

        // minCropSize drops to 20 dp when it is at least the value AppUtils.dpToPx gives for the
        // displayed image height.
        if (minCropSize >= AppUtils.dpToPx(imageDisplayHeight, getContext()))
            minCropSize = AppUtils.dpToPx(20.0F, getContext());
    }

    public boolean isRatioFree() {
        return ratioFree;
    }


    /**
     * Returns {Bitmap, RectF or null, Float rotation, Boolean flipVertical, Boolean
     * flipHorizontal}; callers index by this order. It rewrites the crop edge fields in place,
     * first relative to the image's top-left and then in bitmap pixels, so the view's crop state
     * no longer holds view coordinates afterwards.
     */
    public Object[] getCropB() {
        cropTop = cropTop - imageTop;
        cropBottom = cropBottom - imageTop;
        cropLeft = cropLeft - imageLeft;
        cropRight = cropRight - imageLeft;

        Bitmap croppedBitmap;
        Matrix mtx = new Matrix();
        if (flipHorizontal) {
            if (flipVertical) {
                mtx.preTranslate(bitmap.getWidth(), bitmap.getHeight());
                mtx.postScale(-1, -1);
            } else {
                mtx.preTranslate(bitmap.getWidth(), 0);
                mtx.postScale(-1, 1);
            }
        } else {
            if (flipVertical) {
                mtx.preTranslate(0, bitmap.getHeight());
                mtx.postScale(1, -1);
            }
        }

        mtx.postRotate(rotation, getMeasuredWidth() >> 1, getMeasuredHeight() >> 1);

        // && binds tighter than ||, so a new bitmap is made when either flip is set or rotation is
        // neither 0 nor 360; otherwise the original is used as is.
        if (flipHorizontal || flipVertical || rotation != 0 && rotation != 360)
            croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        else
            croppedBitmap = bitmap;

        float ratio;
        // ratio is the display scale, in view pixels per bitmap pixel, with the sides swapped for
        // quarter turns: 100 view px at ratio 0.5 becomes 200 bitmap px.
        if (Math.abs(rotation) != 90 && Math.abs(rotation) != 270) {

            ratio = Math.min((float) getMeasuredWidth() / (float) bitmap.getWidth(),
                    (float) getMeasuredHeight() / (float) bitmap.getHeight());
        } else {
            ratio = Math.min((float) getMeasuredWidth() / (float) bitmap.getHeight(),
                    (float) getMeasuredHeight() / (float) bitmap.getWidth());
        }
        //It is a ratio to convert onView coordinates to original Bitmap scale
        float cropWidth = cropRight - cropLeft, cropHeight = cropBottom - cropTop;
        cropLeft /= ratio;
        cropTop /= ratio;
        cropWidth /= ratio;
        cropHeight /= ratio;

        // Negative values become small positive ones, and a crop running past the bitmap is cut to
        // end one pixel inside it: left 1900 and width 200 on a 2000 px bitmap gives width 99.
        if (cropLeft < 0) cropLeft = 1;
        if (cropTop < 0) cropTop = 1;
        if (cropWidth < 0) cropWidth = 2;
        if (cropHeight < 0) cropHeight = 2;
        if (cropLeft + cropWidth > croppedBitmap.getWidth())
            cropWidth = croppedBitmap.getWidth() - cropLeft - 1;
        if (cropTop + cropHeight > croppedBitmap.getHeight())
            cropHeight = croppedBitmap.getHeight() - cropTop - 1;
        RectF ratioRect = null;

        // If createBitmap throws, croppedBitmap keeps the full bitmap and ratioRect stays null.
        try {
            if (cropLeft >= 0 && cropTop >= 0 && cropWidth <= croppedBitmap.getWidth() && cropHeight <= croppedBitmap.getHeight()) {
                Bitmap result = Bitmap.createBitmap(croppedBitmap, (int) cropLeft, (int) cropTop, (int) cropWidth, (int) cropHeight);
                // Holds left, top, width and height as fractions of the original bitmap's size,
                // not right and bottom.
                ratioRect = new RectF(cropLeft / bitmap.getWidth(), cropTop / bitmap.getHeight(), cropWidth / bitmap.getWidth(), cropHeight / bitmap.getHeight());
                croppedBitmap = result;
            }
        } catch (Exception e) {
        }

        // Only the untransformed, uncut original sets this flag, so any newly made bitmap leaves
        // the original to be recycled on detach.
        if (croppedBitmap == bitmap) bitmapReturned = true;
        return new Object[]{croppedBitmap, ratioRect, rotation, flipVertical, flipHorizontal};
    }

    @Override
    protected void onAttachedToWindow() {
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    /**
     * The constructor's bitmap is recycled here unless getCropB returned it. It must not be used
     * after detach, and getCropB must run before detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
        if (!bitmapReturned) bitmap.recycle();
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        canvas.drawBitmap(bitmap, imageMatrix, null);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.LTGRAY);
        if (cropRect != null) {
            canvas.drawRect(cropRect, paint);
        }
        float incrY = (cropBottom - cropTop) / 3;
        float incrX = (cropRight - cropLeft) / 3;
        paint.setStrokeWidth(2f);
        //drawing inner lines
        canvas.drawLine(cropLeft, cropTop + incrY, cropRight, cropTop + incrY, paint);
        canvas.drawLine(cropLeft, cropTop + 2 * incrY, cropRight, cropTop + 2 * incrY, paint);
        canvas.drawLine(cropLeft + incrX, cropTop, cropLeft + incrX, cropBottom, paint);
        canvas.drawLine(cropLeft + 2 * incrX, cropTop, cropLeft + 2 * incrX, cropBottom, paint);
        //drawing shaded area
        paint.setStyle(Style.FILL);
        // An ARGB value with alpha 102 of 255 and no color, which gives a translucent black.
        paint.setColor(102 << 24);
        paint.setStrokeWidth(0);
        // The four rectangles tile the image minus the crop area without overlap: a full-width
        // band above, a left band below cropTop, a band under the crop from cropLeft, and a band
        // right of the crop.
        canvas.drawRect(imageLeft, imageTop, imageLeft + imageDisplayWidth, cropTop, paint);
        canvas.drawRect(imageLeft, cropTop, cropLeft, imageTop + imageDisplayHeight, paint);
        canvas.drawRect(cropLeft, cropBottom, imageLeft + imageDisplayWidth, imageTop + imageDisplayHeight, paint);
        canvas.drawRect(cropRight, cropTop, imageLeft + imageDisplayWidth, cropBottom, paint);
        //draw indicators on four corners
        canvas.drawBitmap(topLeftHandle, cropLeft - (int)(topLeftHandle.getWidth()*0.4), cropTop - (int)(topLeftHandle.getWidth()*0.4), null);
        canvas.drawBitmap(topRightHandle, cropRight - (int)(topLeftHandle.getWidth()*0.6), cropTop - (int)(topLeftHandle.getWidth()*0.4), null);
        canvas.drawBitmap(bottomLeftHandle, cropLeft - (int)(topLeftHandle.getWidth()*0.4), cropBottom - (int)(topLeftHandle.getWidth()*0.6), null);
        canvas.drawBitmap(bottomRightHandle, cropRight -(int) (topLeftHandle.getWidth()*0.6), cropBottom - (int)(topLeftHandle.getWidth()*0.6), null);

    }

    /**
     * Each measure pass re-fits the image and resets the crop rectangle through updateMatrix.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.AT_MOST));
        updateMatrix();
    }

    /**
     * Consumes every event. A down event chooses between dragging the whole rectangle and resizing
     * one corner, a move event applies the change since the previous event, and an up event clears
     * every mode.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The drag area and the corner squares never share an x value, so one touch never both
            // drags and resizes.
            if (x > cropLeft + touchRadius && x < cropRight - touchRadius &&
                    y > cropTop + touchRadius && y < cropBottom + touchRadius) {
                isDragging = true;

                touchDownX = event.getX();
                touchDownY = event.getY();
            } else {
                isDragging = false;
            }
            Log.d("HAIR_STYLE", "onTouch: isInside : " + isDragging);

            // Each corner test is a square of side 2 * touchRadius; on a small rectangle several
            // can hold, and the move branch then picks one.
            if (x >= cropLeft - touchRadius && x <= cropLeft + touchRadius &&
                    y >= cropTop - touchRadius && y <= cropTop + touchRadius) {
                touchDownX = event.getX();
                touchDownY = event.getY();
                canResizeFromLeftTop = true;

            } else {
                canResizeFromLeftTop = false;
            }
            Log.d("HAIR_STYLE", "onTouch: canResizeFromLeftTop : " + canResizeFromLeftTop);
            if (x >= cropRight - touchRadius && x <= cropRight + touchRadius &&
                    y >= cropTop - touchRadius && y <= cropTop + touchRadius) {
                touchDownX = event.getX();
                touchDownY = event.getY();
                canResizeFromRightTop = true;

            } else {
                canResizeFromRightTop = false;
            }
            Log.d("HAIR_STYLE", "onTouch: canResizeFromRightTop : " + canResizeFromRightTop);
            if (x >= cropRight - touchRadius && x <= cropRight + touchRadius &&
                    y >= cropBottom - touchRadius && y <= cropBottom + touchRadius) {
                touchDownX = event.getX();
                touchDownY = event.getY();
                canResizeFromRightBottom = true;

            } else {
                canResizeFromRightBottom = false;
            }
            Log.d("HAIR_STYLE", "onTouch: canResizeFromRightBottom : " + canResizeFromRightBottom);
            if (x >= cropLeft - touchRadius && x <= cropLeft + touchRadius &&
                    y >= cropBottom - touchRadius && y <= cropBottom + touchRadius) {
                touchDownX = event.getX();
                touchDownY = event.getY();
                canResizeFromLeftBottom = true;
            } else {
                canResizeFromLeftBottom = false;
            }
            Log.d("HAIR_STYLE", "onTouch: canResizeFromLeftBottom : " + canResizeFromLeftBottom);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isDragging) {
                float changeX = x - touchDownX;
                float changeY = y - touchDownY;

                // Each axis is bounded separately, so at an image edge the rectangle still slides
                // along the other axis.
                if (cropLeft + changeX >= imageLeft && cropRight + changeX <= imageLeft + imageDisplayWidth) {
                    cropLeft += changeX;
                    cropRight += changeX;
                }
                if (cropTop + changeY >= imageTop && cropBottom + changeY <= imageTop + imageDisplayHeight) {
                    cropTop += changeY;
                    cropBottom += changeY;
                }
            }

            // Priority when several corners were hit: top-left, bottom-right, top-right,
            // bottom-left.
            if (canResizeFromLeftTop) {
                resizeFromTopLeft(x, y);
            } else if (canResizeFromRightBottom) {
                resizeFromBottomRight(x, y);
            } else if (canResizeFromRightTop) {
                resizeFromTopRight(x, y);
            } else if (canResizeFromLeftBottom) {
                resizeFromBottomLeft(x, y);
            }
            // The reference point follows the pointer on every move, so each resize sees only the
            // movement since the last event.
            touchDownX = x;
            touchDownY = y;

            cropRect = new RectF(cropLeft, cropTop, cropRight, cropBottom);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            canResizeFromLeftTop = false;
            canResizeFromRightBottom = false;
            canResizeFromRightTop = false;
            canResizeFromLeftBottom = false;
            isDragging = false;

        }

        invalidate();
        return true;
    }

    /**
     * Resetting at ±360 before the step keeps the cycle going: -270 becomes -360, and the next
     * call gives 0 and then -90. Like rotateRight, it resets the crop rectangle.
     */
    public void rotateLeft() {
        if (Math.abs(rotation) == 360)
            rotation = 0;
        rotation -= 90;
        updateMatrix();
    }

    public void rotateRight() {
        if (Math.abs(rotation) == 360)
            rotation = 0;
        rotation += 90;
        updateMatrix();
    }

    /**
     * Affects only corner resizes made afterwards; dragging the whole rectangle ignores it.
     */
    public void setIsRatioFree(boolean value) {
        ratioFree = value;
    }

    /**
     * Keeps the current left and top and sizes the rectangle from minCropSize and the spec, or as
     * a 100 px square when there is no spec; it does not fall back to the first preset.
     */
    public void initCropRect() {
        RectF iniR = null;
        PosterSpec speci = PosterPresets.currentPoster;
        if (speci != null) {

            cropRight = cropLeft + minCropSize / speci.heightRatio;
            cropBottom = cropTop + minCropSize / speci.widthRatio;
            iniR = new RectF(cropLeft, cropTop, cropRight, cropBottom);
        } else {
            iniR = new RectF(cropLeft, cropTop, cropLeft + 100, cropTop + 100);
        }
        cropRect = iniR;
        invalidate();
    }


    public void flipHorizontal() {
        flipHorizontal = !flipHorizontal;
        updateMatrix();
    }

    public void flipVertical() {
        flipVertical = !flipVertical;
        updateMatrix();
    }

}
