/*
 * Shows a profile picture clipped by a rounded drawable with a white ring around it and, when
 * marked selected, an overlay bitmap stretched over the whole view. The view measures itself as a
 * square of the offered width. Each layout pass with changed bounds stores that width in viewSize
 * and starts two requests through GlideViewHelper: one for the overlay resource, and one for the
 * profile URI or, when no URI is set, the profile resource id. Their callbacks store the bitmaps
 * and schedule a redraw. onDraw paints nothing until both bitmaps and the rounded drawable exist.
 */
package com.renlazo.hairstylephoto.offlinegames.views;

import a4.q_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.offlinegames.GlideViewHelper;

import q4.g_2;

import r4.d_2;

import x3.a_2;

/**
 * this profile image does not have as much functionality as that of ProfileImageView
 * This one uses the RoundedBitmapDrawable Class.
 */

public class  ProfileImageSelectionView extends View {

    private int profileId = ResourceIds.defaultProfile;
    private Uri profileUri;
    private Bitmap profileBitmap;
    private Bitmap fullBitmap;

    /**
     * This is only a starting value. onLayout replaces it with the view's width before each
     * loadImages call, and loadImages hands it to both request chains.
     */
    private int viewSize = 60;
    private Paint imagePaint;
    private Paint borderPaint;
    private boolean imageSelected;
    private Matrix matrix = new Matrix();
    /**
     * Wraps profileBitmap and is created only when a non-null profile bitmap arrives. While it is
     * missing, onDraw returns early.
     */
    private RoundedBitmapDrawable roundedDrawable;

    public ProfileImageSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds fresh paints and starts both requests, and is called only from onLayout. profileId
     * and profileUri must therefore be set before a layout pass with changed bounds for them to be
     * used.
     */
    private void loadImages() {
        imagePaint = new Paint();
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);

        GlideViewHelper.with(this)
                .c()
                .y0(viewSize)
                .w0(ResourceIds.profileSelectedOverlay)
                .v0(new g_2() {
                    // Keeps the overlay and schedules a redraw on the next animation frame. It
                    // returns false, as does the failure callback c.
                    public boolean onBitmapReady(Bitmap resource, Object model, d_2 target, a_2 dataSource, boolean isFirstResource) {
                        fullBitmap = resource;
                        postInvalidateOnAnimation();
                        return false;
                    }

                    @Override
                    public boolean b(Object resource, Object model, d_2 target, a_2 dataSource, boolean isFirstResource) {
                        // The resource is cast to Bitmap, so a non-Bitmap result would throw
                        // ClassCastException here.
                        return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean c(q_2 e, Object model, d_2 target, boolean isFirstResource) {
                        return false;
                    }
                })
                .o0();

        GlideViewHelper.with(this)
                .c()
                .y0(viewSize)
                .l0(profileUri == null ? profileId : profileUri)
                .v0(new g_2() {
                    public boolean onBitmapReady(Bitmap resource, Object model, d_2 target, a_2 dataSource, boolean isFirstResource) {

                        profileBitmap = resource;
                        // A null result leaves roundedDrawable as it was: from an earlier load, or
                        // still null.
                        if (profileBitmap != null) {
                            roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), profileBitmap);
                        }
                        postInvalidateOnAnimation();
                        return false;
                    }

                    @Override
                    public boolean b(Object resource, Object model, d_2 target, a_2 dataSource, boolean isFirstResource) {
                        return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean c(q_2 e, Object model, d_2 target, boolean isFirstResource) {

                        return false;
                    }
                })
                .o0();
    }

    public int getProfileId() {
        return profileId;
    }

    public Uri getProfileUri() {
        return profileUri;
    }

    public int getViewSize() {
        return viewSize;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The three images arrive asynchronously and in any order, so drawing waits for the last
        // of them.
        if (profileBitmap == null || roundedDrawable == null || fullBitmap == null){
            return;
        }

        roundedDrawable.setBounds(0, 0, getWidth(), getHeight());
        // The radius comes from the bitmap's size, not the view's. For example, a 120×100 bitmap
        // gives a radius of 60.
        roundedDrawable.setCornerRadius(
                Math.max(profileBitmap.getWidth(), profileBitmap.getHeight()) / 2.0f);
        roundedDrawable.draw(canvas);

        // The stroke is 5% of the width, and the circle radius is pulled in by half of that so the
        // ring's outer edge meets the view edge. At 200 px wide, the stroke is 10 and the radius
        // 95, so the ring covers 90 to 100 px from the centre.
        borderPaint.setStrokeWidth(getWidth()*0.05f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - getWidth()*0.025f,
                borderPaint);

        if (imageSelected) {
            matrix.reset();
            // Scales the overlay to the view size on each axis separately. For example, a 100×100
            // overlay in a 200×200 view is scaled by 2.
            matrix.preScale((float)getWidth() / (float)fullBitmap.getWidth(),
                    (float)getHeight() / (float)fullBitmap.getHeight(), 0, 0);

          canvas.drawBitmap(fullBitmap, matrix, imagePaint);
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Requests restart only when the bounds change, and viewSize becomes the laid-out width.
        if (changed) {
            viewSize = getWidth();
            Log.d("view Size  ", viewSize+"");
            loadImages();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is read; the height spec is ignored, so the view is always square.
        int w = android.view.View.MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(w, w);
    }

    public boolean isImageSelected() {
        return imageSelected;
    }

    /**
     * Redraws right away, using whatever overlay is already loaded.
     */
    public void setImageSelected(boolean imageSelected) {
        this.imageSelected = imageSelected;
        invalidate();
    }

    public void setProfileId(int profileId) {
        // The id is only stored. No new request starts until the next layout with changed bounds
        // calls loadImages.
        this.profileId = profileId;
    }

    public void setProfileUri(Uri profileUri) {
        // Only stored. It is used on the next layout with changed bounds, where it takes priority
        // over profileId.
        this.profileUri = profileUri;
    }

    public void setViewSize(int viewSize) {
        // onLayout overwrites this with the width before every loadImages call, so the set value
        // only shows through getViewSize until then.
        this.viewSize = viewSize;
    }
}
