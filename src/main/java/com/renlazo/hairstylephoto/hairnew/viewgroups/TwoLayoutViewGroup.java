/*
 * Stacks two children vertically. onMeasure gives the first child half of the available height and
 * the second child whatever height the group has left under it. onLayout places the first child at
 * the top-left at its measured size. It then stretches the second child across the full width,
 * from the first child's bottom to the group's bottom. setAspectRatio stores a ratio and asks for
 * a new layout pass.
 */
package com.renlazo.hairstylephoto.hairnew.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TwoLayoutViewGroup extends ViewGroup {
    private float aspectRatio = 1;

    public TwoLayoutViewGroup(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child, child2;

        // Positions children only when there are exactly two; with any other count nothing is
        // placed.
        if (getChildCount() == 2) {
            child = getChildAt(0);
            child2 = getChildAt(1);

            child.layout(0,
                    0,
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight()
                    );

            // The second child's bounds come from the group's size, not its own measured size, so
            // it always fills the rest of the group.
            child2.layout(0,
                    child.getMeasuredHeight(),
                    getWidth(),
                    getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the group's own size from the incoming specs before the children are measured,
        // since the second child's height is derived from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 1) {
            int childWidthSpec, childHeightSpec;
            View child = getChildAt(0);
            View child2 = getChildAt(1);

            //child 1: half of the available height
            childWidthSpec = widthMeasureSpec;
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) / 2,
                    MeasureSpec.getMode(heightMeasureSpec));

            measureChild(child,
                    childWidthSpec,
                    childHeightSpec);

            //child 2: the remaining height
            childHeightSpec = getMeasuredHeight() -getChildAt(0).getMeasuredHeight();
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth(),
                    MeasureSpec.getMode(widthMeasureSpec));

            childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                    childHeightSpec,
                    MeasureSpec.getMode(heightMeasureSpec));

            measureChild(child2,
                    childWidthSpec,
                    childHeightSpec);
        }
    }

    /**
     * Stores the ratio and asks for a new measure, layout and redraw.
     */
    public void setAspectRatio(float ar) {
        aspectRatio = ar;
        requestLayout();
        forceLayout();
        postInvalidate();
    }
}
