/*
 * Stacks three children vertically at full width: child 0 at the top, child 2 pinned to the
 * bottom, and child 1 filling the space between. The top and bottom are measured first so the
 * middle gets only the remaining height. Children past index 2 are neither measured nor laid out.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SokobanCustomViewGroup_3L extends ViewGroup {
    //至少3个childView
    public SokobanCustomViewGroup_3L(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() >= 3) {
            View childView0 = getChildAt(0);// 顶部
            childView0.layout(0, 0, getMeasuredWidth(), childView0.getMeasuredHeight());
            View childView2;
            childView2 = getChildAt(2);// 底部
            childView2.layout(0, getMeasuredHeight() - childView2.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
            View childView1 = getChildAt(1);// 居中
            // The middle spans from the bottom of the top child to the top of the bottom child,
            // matching the height it was measured with.
            childView1.layout(0, childView0.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight() - childView2.getMeasuredHeight());

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() >= 3) {
            View childView0, childView1, childView2;
            childView0 = getChildAt(0);
            childView1 = getChildAt(1);
            childView2 = getChildAt(2);
            measureChild(childView0, widthMeasureSpec, heightMeasureSpec);
            measureChild(childView2, widthMeasureSpec, heightMeasureSpec);
            // With 1000 px offered, a 150 px top and a 200 px bottom leave 650 px for the middle.
            int heightMiddle = MeasureSpec.getSize(heightMeasureSpec) - childView0.getMeasuredHeight() - childView2.getMeasuredHeight();
            measureChild(childView1, widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightMiddle, MeasureSpec.getMode(heightMeasureSpec)));
        }
        // The group always takes the full offered size, even with fewer than three children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

}
