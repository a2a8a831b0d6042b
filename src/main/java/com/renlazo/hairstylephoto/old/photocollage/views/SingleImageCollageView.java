package com.renlazo.hairstylephoto.old.photocollage.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.InputStream;

import listeners.ImagePickListener;
import utils.AppUtils;

/**
 * One photo slot of a grid collage. Empty, it shows a grey field with a plus; a photo fills it
 * (cut to the slot's shape) and moves with one finger and zooms with two. A press tells the
 * listener a pick starts, a tap asks for the image source popup. The gap (slider percent) insets
 * the photo by up to 20dp, the corners (slider percent) round it up to a circle's curve.
 */
public class SingleImageCollageView extends View {
    /** Longest side a photo is decoded at. */
    private static final int MAX_SIDE = 1024;
    private Bitmap image;
    private float zoom = 1, offsetX, offsetY;
    private float cornersRadius, gap;
    private ImagePickListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private final RectF box = new RectF();
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public SingleImageCollageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1, Math.min(5, zoom * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    /** Decodes the picture behind the Uri, halved until its longest side is at most maxSide; null when unreadable. */
    public static Bitmap decode(Context context, Uri uri, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(context, uri, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return read(context, uri, options);
    }

    private static Bitmap read(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.e("COLLAGE", "cannot read " + uri, e);
            return null;
        }
    }

    public void setImagePath(Uri uri) {
        image = decode(getContext(), uri, MAX_SIDE);
        zoom = 1;
        offsetX = offsetY = 0;
        invalidate();
    }

    /** The photo, null while the slot is empty. */
    public Bitmap getImage() {
        return image;
    }

    public void clearImage() {
        if (image != null) {
            image.recycle();
            image = null;
        }
        invalidate();
    }

    public void setCornersRadius(float percent) {
        cornersRadius = percent;
        invalidate();
    }

    public void setGap(float percent) {
        gap = percent;
        invalidate();
    }

    public void setOnImagePickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = AppUtils.dpToPx(gap / 5f, getContext());
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (box.width() <= 0 || box.height() <= 0) {
            return;
        }
        float radius = cornersRadius / 100f * Math.min(box.width(), box.height()) / 2;
        clip.reset();
        clip.addRoundRect(box, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        if (image == null) {
            drawEmpty(canvas, box, paint);
        } else {
            float scale = Math.max(box.width() / image.getWidth(), box.height() / image.getHeight()) * zoom;
            // The photo always covers the slot: it moves at most as far as it overhangs.
            float maxX = (image.getWidth() * scale - box.width()) / 2, maxY = (image.getHeight() * scale - box.height()) / 2;
            offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
            offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
            canvas.translate(box.centerX() + offsetX, box.centerY() + offsetY);
            canvas.scale(scale, scale);
            canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, paint);
        }
        canvas.restore();
    }

    /** The empty-slot look: a light grey field with a grey plus in the middle. */
    public static void drawEmpty(Canvas canvas, RectF box, Paint paint) {
        paint.setColor(0xFFE0E0E0);
        canvas.drawRect(box, paint);
        paint.setColor(0xFF9E9E9E);
        float arm = Math.min(box.width(), box.height()) / 6, bar = arm / 4;
        canvas.drawRect(box.centerX() - arm, box.centerY() - bar / 2, box.centerX() + arm, box.centerY() + bar / 2, paint);
        canvas.drawRect(box.centerX() - bar / 2, box.centerY() - arm, box.centerX() + bar / 2, box.centerY() + arm, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (listener != null) {
                    listener.onPickStarted();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch is no tap.
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the photo.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && image != null) {
                    offsetX += x - lastX;
                    offsetY += y - lastY;
                    invalidate();
                }
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    listener.onPickPopupRequested(getLeft() + x, getTop() + y);
                }
                break;
        }
        return true;
    }
}
