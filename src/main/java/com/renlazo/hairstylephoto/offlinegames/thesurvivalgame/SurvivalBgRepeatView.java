/*
 * Fills the whole view with one background bitmap tiled in both directions. The single constructor
 * decodes the image once and wraps it in a repeating BitmapShader on a Paint. Each draw then
 * paints a reused rectangle covering the current width and height with that Paint, so the tiles
 * start at the view's top-left corner.
 */
package com.renlazo.hairstylephoto.offlinegames.thesurvivalgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;

public class SurvivalBgRepeatView extends View {

    private Paint paint;
    private Rect bounds;

    private void initPaint() {
        // Load the background bitmap
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.survivalBackground);

        // Initialize the paint with the background bitmap shader
        paint = new Paint();
        paint.setShader(new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        // Initialize the reusable bounds rectangle
        bounds = new Rect();
    }

    public SurvivalBgRepeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resized on every draw rather than once, since the view's size is only known after layout
        // and can change later.
        bounds.set(0, 0, getWidth(), getHeight()); // Update the bounds
        canvas.drawRect(bounds, paint); // Draw the background
    }
}
