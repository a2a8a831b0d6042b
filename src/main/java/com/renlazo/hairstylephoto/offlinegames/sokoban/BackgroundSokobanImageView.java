/*
 * Fills the whole view with a bitmap tile repeated in both directions, decoded once at
 * construction into a shader-backed paint.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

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

public class BackgroundSokobanImageView extends View {

    private Paint tilePaint;
    private Rect boundsRect;

    private void initShader() {

        Bitmap inputBmp1 = BitmapFactory.decodeResource(getResources(), ResourceIds.sokoban_background_tile);

        tilePaint = new Paint();
        // BitmapShader tiles from the canvas origin, so the pattern lines up with the view's
        // top-left corner at any size.
        tilePaint.setShader(new BitmapShader(inputBmp1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        boundsRect = new Rect();

    }

    public BackgroundSokobanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShader();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is reused and resized to the current view size on each draw, which avoids
        // allocating in onDraw.
        boundsRect.set(0, 0, getWidth(), getHeight());

        canvas.drawRect(boundsRect, tilePaint);

    }


}
