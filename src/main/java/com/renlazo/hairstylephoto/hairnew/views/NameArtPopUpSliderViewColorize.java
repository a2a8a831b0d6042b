/*
 * Draws a horizontal slider whose track runs from the screen center toward the thumb, and reports
 * the thumb position as a percent through a PositionListener. The thumb's center x is the single
 * piece of state: setThumb, onLayout and onTouch all write it, and onDraw reads it. Because a
 * percent set before measuring has no width to scale against, setThumb also keeps it in
 * pendingPercent so that onLayout can apply it once the view has a size. The view's height is
 * always the thumb bitmap's height.
 */
package com.renlazo.hairstylephoto.hairnew.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback.PositionListener;

import utils.AppUtils;

import com.renlazo.hairstylephoto.ResourceIds;

public class NameArtPopUpSliderViewColorize extends View implements View.OnTouchListener {

    private NinePatchDrawable thumbDrawable;
    private Bitmap thumbBitmap;
    /**
     * Horizontal center of the thumb in pixels; it ranges from half the thumb width to the
     * measured width minus half the thumb width.
     */
    private int thumbX;
    private PositionListener positionListener;
    /**
     * Percent waiting for a real width; onLayout treats 0 as nothing pending.
     */
    private float pendingPercent;
    private NinePatchDrawable trackDrawable;

    Paint paint = new Paint();

    /**
     * In the layout editor this skips loading resources, and onDraw then only paints the view red.
     */
    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }

        this.thumbDrawable = (NinePatchDrawable)getResources().getDrawable(ResourceIds.sliderThumbPatch);
        this.trackDrawable = (NinePatchDrawable)getResources().getDrawable(ResourceIds.sliderTrackPatch);
        this.thumbBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.sliderThumb);
        // Places the thumb at the left end of the track.
        this.thumbX = this.thumbBitmap.getWidth() >> 1;
        // During construction the measured width is 0, so with a 40px thumb this gives (0 - 40) *
        // 0.5 + 20 = 0; the stored 50 is applied again in onLayout.
        setThumb(50);

    }

    public void setOnPositionChangeListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public NameArtPopUpSliderViewColorize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnTouchListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            canvas.drawColor(0xffff0000);
            return;
        }
        // Full track
        paint.setColor(0xFFCACACA);
        // The gray track is inset by half the thumb width on each side and is 25% of the thumb
        // height tall, centered vertically.
        canvas.drawRect(this.thumbBitmap.getWidth() >> 1, (getMeasuredHeight() - (int) ((float) this.thumbBitmap.getHeight() * .25f)) >> 1, getMeasuredWidth() - (this.thumbBitmap.getWidth() >> 1), (getMeasuredHeight() + (int) ((float) this.thumbBitmap.getHeight() * .25f)) >> 1, paint);

        // Filled part between the center and the thumb
        paint.setColor(0xFF242134);

        // The dark bar is 22% of the thumb height tall and always spans between the view center
        // and the thumb, on whichever side the thumb is.
        if (thumbX > getWidth() / 2) {
            canvas.drawRect((getWidth() >> 1), (getMeasuredHeight() - (int) ((float) this.thumbBitmap.getHeight() * .22f)) >> 1, thumbX, (getMeasuredHeight() + (int) ((float) this.thumbBitmap.getHeight() * .22f)) >> 1, paint);
        } else {
            canvas.drawRect(thumbX, (getMeasuredHeight() - (int) ((float) this.thumbBitmap.getHeight() * .22f)) >> 1, (getWidth() >> 1), (getMeasuredHeight() + (int) ((float) this.thumbBitmap.getHeight() * .22f)) >> 1, paint);
        }
        // Center marker
        paint.setColor(0xFF242134);
        // The center marker is 2dp on each side of the midline and spans the full height.
        canvas.drawRect(getWidth() / 2 - AppUtils.dpToPx(2, getContext()), 0, getWidth() / 2 + AppUtils.dpToPx(2, getContext()), getHeight(), paint);

        // Shift binds more loosely than subtraction, so the top is (height - thumbHeight) >> 1,
        // which is 0 because onMeasure sets the height to the thumb height.
        canvas.drawBitmap(this.thumbBitmap, null,
                new Rect(this.thumbX - (this.thumbBitmap.getWidth() >> 1), getMeasuredHeight() - this.thumbBitmap.getHeight() >> 1, this.thumbX - (this.thumbBitmap.getWidth() >> 1) + this.thumbBitmap.getWidth(), (getMeasuredHeight() - this.thumbBitmap.getHeight() >> 1) + this.thumbBitmap.getHeight()), null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            return;
        }
        // Apply a percent set before the view had its size
        if ((r - l) > 0 && (b - t) > 0 && this.pendingPercent > 0) {
            this.thumbX = (int) ((getMeasuredWidth() - this.thumbBitmap.getWidth()) * this.pendingPercent / 100f) + (this.thumbBitmap.getWidth() >> 1);
            this.pendingPercent = 0;
            invalidate();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the width from the spec and ignores the spec's height mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (1.0f * this.thumbBitmap.getHeight()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        float percent;
        // DOWN and MOVE move the thumb only while x is inside the track ends; outside them the
        // thumb stays where it was.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() >= this.thumbBitmap.getWidth() >> 1) && (event.getX() <= getMeasuredWidth() - (this.thumbBitmap.getWidth() >> 1))) {
            this.thumbX = (int) event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && (event.getX() >= this.thumbBitmap.getWidth() >> 1) && (event.getX() <= getMeasuredWidth() - (this.thumbBitmap.getWidth() >> 1))) {
            this.thumbX = (int) event.getX();
        }
        // Percent is computed on every event, UP included. Example: width 440, thumb 40, thumbX
        // 120 gives (120 - 20) / 400 * 100 = 25.
        percent = ((float) (this.thumbX - (this.thumbBitmap.getWidth() >> 1))) / (float) (getMeasuredWidth() - (this.thumbBitmap.getWidth())) * 100f;
        // The listener is called without a null check, so it must be set before the view gets
        // touches.
        this.positionListener.onPositionChanged(percent);
        this.invalidate();
        return true;
    }

    public void setThumb(float percent) {
        this.pendingPercent = percent;
        // Uses the same formula as onLayout, so the result is only correct once the view has been
        // measured.
        this.thumbX = (int) ((getMeasuredWidth() - this.thumbBitmap.getWidth()) * this.pendingPercent / 100f) + (this.thumbBitmap.getWidth() >> 1);
        invalidate();
    }

}
