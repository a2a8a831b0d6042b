/*
 * Paints a decorative backdrop in three layers: a solid base color, a diagonal multi-stop linear
 * gradient over the measured area, then a grid of faint dots whose size follows the view width.
 * onMeasure supplies the gradient bounds and the dot radius, and onDraw reads both, so drawing
 * relies on a measure pass having run first.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class SnakeLadderBackgroundView extends View {

    private GradientDrawable gradientDrawable;
    private Rect boundsRect;
    private Paint dotPaint;
    private float dotRadius;
    private float dotX, dotY, rowOffset;

    public SnakeLadderBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    private void initDrawing() {
        dotX = 0;
        dotY = 0;
        // At construction dotRadius is still 0, so this is 0 here; onDraw sets it again once
        // onMeasure has given the radius.
        rowOffset = dotRadius * 2;

        int[] colors = new int[6];
        colors[0] = Color.parseColor("#ff612378");
        colors[1] = Color.parseColor("#ff6d2780");
        colors[2] = Color.parseColor("#ff46237d");
        colors[3] = Color.parseColor("#ff3e2277");
        colors[4] = Color.parseColor("#ff341c66");
        colors[5] = Color.parseColor("#ff331c64");

        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float radius = (float) (60 * Math.sqrt(2));
        gradientDrawable.setGradientRadius(radius);

        dotPaint = new Paint();
        dotPaint.setColor(0x22222222);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xff223344);

        gradientDrawable.setBounds(boundsRect);

        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.draw(canvas);

        // Position and stagger are reset on each draw so every frame starts the pattern from the
        // top-left corner.
        dotX = 0;
        dotY = 0;
        rowOffset = dotRadius * 2;

        // staggered rows of dots: every other row starts shifted by rowOffset
        while (dotRadius > 0 && dotY < getHeight()) {
            // The loop's dotRadius > 0 test prevents an endless loop: with a zero radius dotX
            // never advances past the width.
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
            dotX += dotRadius * 4;
            // For width 1000 the radius is 22 and dots are 88 px apart; a row ends once dotX
            // passes 1088. The next row starts at 44, the one after at 0, and rows sit 66 px
            // apart.
            if (dotX > getWidth() + dotRadius * 4) {
                dotX = rowOffset;
                if (dotX == 0) {
                    rowOffset = dotRadius * 2;
                } else {
                    rowOffset = (float) 0;
                }
                dotY += dotRadius * 3;
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        boundsRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The dot radius is 2.2% of the measured width, and the bounds match the measured size.
        dotRadius = getMeasuredWidth() * 0.022f;
    }
}
