/*
 * Fills the whole view with a vertical gradient, from a dark blue-grey at the top to a lighter
 * blue at the bottom. onLayout builds the shader and the rectangle only when the bounds change.
 * onDraw just paints that rectangle with the shared Paint.
 */
package com.renlazo.hairstylephoto.offlinegames.braintest.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class BrainTestBackgroundGradiantView extends View {
	
	private Paint paint;
	private RectF bounds;
	
	/**
	 * Creates the anti-aliased paint once, so a repeat call does not replace a paint that already
	 * carries the shader.
	 */
	private void initPaint() {
		if (paint==null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
	}

    public BrainTestBackgroundGradiantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(bounds, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
        	// The gradient spans y from 0 to the current height, so it is rebuilt whenever the
        	// layout changes; CLAMP keeps the end colours beyond that span.
        	LinearGradient lg = new LinearGradient(0, 0, 0, getHeight(), new int[] {Color.rgb(38, 48, 66),Color.rgb(88, 117, 149)},null, Shader.TileMode.CLAMP);
        	paint.setShader(lg);
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }

    }
}
