/*
 * Fills the whole view with a background pattern bitmap repeated in both directions. The
 * constructor builds a paint whose shader tiles the bitmap, and each draw paints one rectangle
 * covering the view with that paint.
 */
package com.renlazo.hairstylephoto.offlinegames.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;

import app.util2.BitmapCache;

public class BgRepeatView extends View {

    private Paint paint;
    private Rect bounds;

    public BgRepeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
       Bitmap bitmap = BitmapCache.getBitmap(getContext(), ResourceIds.bgPattern);
       paint = new Paint();
       paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
       bounds = new Rect();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is reset on every frame so it follows size changes. The unmatrixed shader
        // tiles from the canvas origin.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);
    }
}
