/*
 * An ImageView that also stores an integer arrow position. The draw and layout overrides only call
 * ImageView's own, so the position does not change what is drawn.
 */
package com.renlazo.hairstylephoto.offlinegames.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ArrowView extends ImageView {

    /**
     * Starts at 1 and is read or set only through the accessors.
     */
    private int arrowPosition = 1;

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getArrowPosition() {
        return arrowPosition;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
    }
}
