/*
 * Draws a square player avatar: the profile bitmap stretched to fill the view, a white ring, and
 * optional layers on top for edit mode, a player status and a coloured key. The profile bitmap
 * comes from a request started through GlideViewHelper in loadImages; its callback stores the
 * bitmap and schedules a redraw. The edit and status icons are static, decoded once and shared by
 * every instance. Setters change the layer flags, and only setEdit and setPlayerStatus request a
 * redraw themselves. onMeasure sizes the view as a square of viewSize, capped by the offered
 * width.
 */
package com.renlazo.hairstylephoto.offlinegames.views;

import a4.q_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.offlinegames.GlideViewHelper;

import app.util2.BoardPaths;
import app.util2.Helper;
import app.util2.PrefsStore;
import app.util2.UiUtils;

import q4.g_2;

import x3.a_2;

import r4.d_2;

public class ProfileImageView extends View {

    /**
     * The default picture is the guest image stored in preferences, used as an index into
     * BoardPaths.profileImages.
     */
    private int profileId = BoardPaths.profileImages[(int)PrefsStore.getPreference(getContext(), PrefsStore.keyGuestProfileImage)];
    private Bitmap profileBitmap;
    /**
     * 60 dp converted to pixels. onMeasure may lower it to the offered width.
     */
    private int viewSize = UiUtils.dipToPxInt(getContext(), 60);
    private static Bitmap editIcon;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private boolean editMode;
    private Matrix matrix = new Matrix();

    /**
     * These are static, so they are decoded once and shared by all instances. There is no icon for
     * status 4.
     */
    private static Bitmap statusIcon1, statusIcon2, statusIcon3, statusIcon5;
    /**
     * 6 matches none of the status branches in onDraw, so by default no status icon is drawn.
     */
    private int playerStatus = 6;

    private Uri profileUri;
    /**
     * When true, onMeasure always takes the full offered width.
     */
    private boolean takeFullSize = false;
    private boolean drawKey;
    private int keyColor;
    private Bitmap keyBitmap;

    /**
     * Sets the id before loading, so the request uses it rather than the preference default.
     */
    public ProfileImageView(Context context, int profileId) {
        super(context);
        this.profileId = profileId;
        loadImages();
    }

    /**
     * Recreates the paints, fills the shared icons if any is missing, then starts the profile
     * request. onDraw repeats the icon check and draws nothing while any icon is null.
     */
    private void loadImages() {
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        // If any one icon is missing, all five are decoded again.
        if (editIcon == null || statusIcon1 == null || statusIcon2 == null || statusIcon3 == null || statusIcon5 == null) {
            editIcon = BitmapFactory.decodeResource(getResources(), ResourceIds.editIcon);
            statusIcon1 = BitmapFactory.decodeResource(getResources(), ResourceIds.playerStatusOne);
            statusIcon2 = BitmapFactory.decodeResource(getResources(), ResourceIds.playerStatusTwo);
            statusIcon3 = BitmapFactory.decodeResource(getResources(), ResourceIds.playerStatusThree);
            statusIcon5 = BitmapFactory.decodeResource(getResources(), ResourceIds.playerStatusFive);
        }
        try {
            GlideViewHelper.with(this)
                    .c()
                    .y0(viewSize)
                    .l0(profileUri == null ? profileId : profileUri)
                    .v0(new g_2() {
                        // Stores the result, schedules a redraw and returns true only when the
                        // bitmap is non-null.
                        public boolean onBitmapReady(Bitmap resource, Object model, d_2 target, a_2 dataSource, boolean isFirstResource) {
                            profileBitmap = resource;
                            boolean consumed = profileBitmap != null;
                            Helper.join("chore", "Bit ready "+resource.getWidth()+"   "+resource.getHeight());
                            postInvalidateOnAnimation();
                            return consumed;
                        }

                        @Override
                        public boolean b(Object resource, Object model, d_2 target, a_2 dataSource, boolean isFirstResource) {
                            // Forwards to onBitmapReady with the resource cast to Bitmap.
                            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        @Override
                        public boolean c(q_2 e, Object model, d_2 target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .o0();
        } catch (Exception e) {
            Log.d("GlideException", e.toString());
        }
    }

    /**
     * Unlike the id constructor, this one does not call loadImages. The paints and bitmap stay
     * null, and onDraw returns early, until setProfileId is called.
     */
    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getKeyColor() {
        return keyColor;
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
        // Nothing is drawn until the profile bitmap and every shared icon exist.
        if (profileBitmap == null) {
            return;
        }
        if (editIcon == null || statusIcon1 == null || statusIcon2 == null || statusIcon3 == null || statusIcon5 == null) {
            return;
        }

        matrix.reset();
        // Each axis is stretched separately, so a non-square bitmap is distorted to fill the
        // square.
        matrix.preScale(1.0f * getWidth() / profileBitmap.getWidth(), 1.0f * getHeight() / profileBitmap.getHeight(), 0, 0);

        canvas.drawBitmap(profileBitmap, matrix, bitmapPaint);

        // Same ring sizing as the selection view: the stroke is 5% of the width, and the radius is
        // inset by half of it.
        borderPaint.setStrokeWidth(getWidth() * 0.05f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - getWidth() * 0.025f,
                borderPaint);

        if (editMode) {
            matrix.reset();
            // Scales the edit icon to a quarter of the view and moves it to 70% across and down.
            // At 200 px, it covers 140 to 190 px on each axis.
            matrix.preScale(0.25f * getWidth() / editIcon.getWidth(), 0.25f * getHeight() / editIcon.getHeight(), 0, 0);
            matrix.postTranslate(getWidth() * 0.7f, getHeight() * 0.7f);

            canvas.drawBitmap(editIcon, matrix, bitmapPaint);
        }

        // Status icons 5, 1, 2 and 3 each cover the whole view. At most one of them is drawn,
        // since every check tests the same value.
        if (playerStatus == 5) {
            matrix.reset();
            matrix.preScale(1.0f * getWidth() / statusIcon5.getWidth(), 1.0f * getHeight() / statusIcon5.getHeight(), 0, 0);

            canvas.drawBitmap(statusIcon5, matrix, bitmapPaint);
        }

        if (playerStatus == 1) {
            matrix.reset();
            float scale = getWidth() * 1.0f / statusIcon1.getWidth();
            matrix.preScale(scale, 1.0f * getHeight() / statusIcon1.getHeight(), 0, 0);

            canvas.drawBitmap(statusIcon1, matrix, bitmapPaint);
        }

        if (playerStatus == 2) {
            matrix.reset();
            float scale = getWidth() * 1.0f / statusIcon2.getWidth();
            matrix.preScale(scale, 1.0f * getHeight() / statusIcon2.getHeight(), 0, 0);

            canvas.drawBitmap(statusIcon2, matrix, bitmapPaint);
        }

        if (playerStatus == 3) {
            matrix.reset();
            float scale = getWidth() * 1.0f / statusIcon3.getWidth();
            matrix.preScale(scale, 1.0f * getHeight() / statusIcon3.getHeight(), 0, 0);

            canvas.drawBitmap(statusIcon3, matrix, bitmapPaint);
        }

        // keyBitmap stays null until setKeyColor receives a value from 1 to 4.
        if (drawKey && keyBitmap != null) {
            matrix.reset();
            // The key is 35% of the view wide, and its height scale is 1.176 times the width
            // scale, anchored at the top left. With a 200 px view and a 70 px wide key, the scales
            // are 1.0 and 1.176.
            float scale = getWidth() * 0.35f / keyBitmap.getWidth();
            matrix.preScale(scale, scale*1.176f, 0, 0);

            canvas.drawBitmap(keyBitmap, matrix, bitmapPaint);
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. The view is a square of viewSize unless the offered width is
        // smaller or takeFullSize is set. In that case the offered width is used and kept in
        // viewSize, so viewSize 180 with 150 offered gives 150×150, and later passes start from
        // 150.
        if (viewSize > android.view.View.MeasureSpec.getSize(widthMeasureSpec) || takeFullSize) {
            viewSize = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec), android.view.View.MeasureSpec.getSize(widthMeasureSpec));
        } else {
            setMeasuredDimension(viewSize, viewSize);
        }
    }

    public void setEdit(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    /**
     * Values 1 to 4 pick a key bitmap; any other value keeps the previous one. No redraw is
     * requested here.
     */
    public void setKeyColor(int keyColor) {
        this.keyColor = keyColor;
        if (keyColor == 1) {
            keyBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.keyOne);
        } else if (keyColor == 4) {
            keyBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.keyFour);
        } else if (keyColor == 2) {
            keyBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.keyTwo);
        } else if (keyColor == 3) {
            keyBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.keyThree);
        }
    }

    public void setPlayerStatus(int value) {
        playerStatus = value;
        postInvalidateOnAnimation();
    }

    public void setProfileId(int profileId) {
        // Starts a new request. If profileUri is set, it is used instead of this id.
        this.profileId = profileId;
        loadImages();
    }

    public void setProfileUri(Uri profileUri) {
        // Only stored. The next loadImages call, from setProfileId, uses it.
        this.profileUri = profileUri;
    }

    public void setTakeFullSize(boolean takeFullSize) {
        // Takes effect at the next measure pass.
        this.takeFullSize = takeFullSize;
    }

    public void setToDrawKey(boolean draw) {
        // No redraw is requested here.
        drawKey = draw;
    }

    public void setViewSize(int viewSize) {
        // Used by the next onMeasure and the next loadImages request.
        this.viewSize = viewSize;
    }
}
