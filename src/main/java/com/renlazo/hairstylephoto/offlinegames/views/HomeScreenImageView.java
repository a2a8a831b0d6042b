/*
 * Draws a home-button bitmap on top of the ImageView's own content, in a band from 15% to 85%
 * across and 62% to 85% down the view. While the view is pressed, it switches to a pressed bitmap
 * drawn in a slightly smaller band.
 */
package com.renlazo.hairstylephoto.offlinegames.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renlazo.hairstylephoto.ResourceIds;

import app.util2.BitmapCache;
import app.util2.UiUtils;

public class HomeScreenImageView extends ImageView {

    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private Paint paint;
    private RectF bounds;

    public HomeScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        normalBitmap = BitmapCache.getBitmap(context, ResourceIds.homeButton);
        pressedBitmap = BitmapCache.getBitmap(context, ResourceIds.homeButtonPressed);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The rectangle is reused and reset on every draw, so onDraw allocates no rectangle.
        bounds = new RectF();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(
                getWidth() * 0.15f,
                getHeight() * 0.62f,
                getWidth() * 0.85f,
                getHeight() * 0.85f);

        Bitmap bitmap;
        if (!isPressed()) {
            bitmap = normalBitmap;
        } else {
            // Shrinks the band by 5 dp on each side and 1 dp top and bottom. In a 200×100 px view
            // at one pixel per dp, the 140×23 px band becomes 130×21 px.
            bounds.inset(UiUtils.dipToPx(getContext(), 5.0f), UiUtils.dipToPx(getContext(), 1.0f));
            bitmap = pressedBitmap;
        }

        canvas.drawBitmap(
                bitmap,
                null,
                bounds,
                paint);
    }
}
