/*
 * Caps a vertical LinearLayout's width at 400 dp by shrinking the incoming width spec before the
 * normal LinearLayout measure runs.
 */
package com.renlazo.hairstylephoto.offlinegames.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * A vertical list, such as the result rows, that grows no wider than 400 dp.
 */
public class MaxWidthLayoutViewGroup extends LinearLayout {

    public MaxWidthLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
        // Only the size is clamped and the mode is kept. An EXACTLY 1200 px spec at density 2
        // becomes EXACTLY 800 px; narrower specs pass through unchanged.
        if (MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
