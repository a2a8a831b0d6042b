/*
 * Measures the two bars first at full width, subtracts their heights from the available height,
 * and fits the middle child into what remains using the selected ratio. onLayout then pins the
 * bars to the edges and centres the middle child in the gap. Ratios 0 to 5 come from RATIOS; ratio
 * 6 comes from the picture size passed to setImageAspectRatio. With fewer than three children,
 * neither pass places anything.
 */
package com.renlazo.hairstylephoto.old.photocollage.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stacks three children: the first on top and the third at the bottom at their own heights; the
 * second (the collage) takes the space between, at the chosen aspect ratio (or the picture's) and
 * centred in it.
 */
public class ThreeLayoutViewGroup extends ViewGroup {
    /** Width / height of the ratios 0 to 5: free (all the space), 1:1, 4:3, 3:4, 16:9, 9:16. */
    private static final float[] RATIOS = {0, 1f, 4f / 3, 3f / 4, 16f / 9, 9f / 16};
    /**
     * Values 0 to 5 index RATIOS; the value 6 selects imageRatio instead.
     */
    private int aspectRatio;
    private float imageRatio;

    public ThreeLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    /** Ratio 6: the picture's own width / height. */
    public void setImageAspectRatio(int ratio, int width, int height) {
        imageRatio = (float) width / height;
        setAspectRatio(ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        if (getChildCount() < 3) {
            return;
        }
        // Only children 0 and 2 are measured here, since i steps by 2. A GONE bar is still
        // measured but adds no height.
        int bars = 0;
        for (int i = 0; i < 3; i += 2) {
            View bar = getChildAt(i);
            measureChild(bar, MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            bars += bar.getVisibility() == GONE ? 0 : bar.getMeasuredHeight();
        }
        int cw = w, ch = Math.max(0, h - bars);
        float ratio = aspectRatio == 6 ? imageRatio : RATIOS[aspectRatio];
        if (ratio > 0) {
            // Example: a 1080x1500 space at 16:9 is limited by its width, so ch becomes round(1080
            // / 1.778) = 608. At 9:16, 1080 > 1500 * 0.5625 = 843.75, so cw becomes 844.
            if (cw > ch * ratio) {
                cw = Math.round(ch * ratio);
            } else {
                ch = Math.round(cw / ratio);
            }
        }
        // The middle child gets exact dimensions. With ratio 0 it takes the full width and all the
        // height left over.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 3) {
            return;
        }
        View top = getChildAt(0), middle = getChildAt(1), bottom = getChildAt(2);
        int w = r - l, h = b - t;
        int topH = top.getVisibility() == GONE ? 0 : top.getMeasuredHeight();
        int bottomH = bottom.getVisibility() == GONE ? 0 : bottom.getMeasuredHeight();
        top.layout(0, 0, w, topH);
        bottom.layout(0, h - bottomH, w, h);
        // Leftover space is split evenly on both sides; integer division puts an odd extra pixel
        // on the right or at the bottom.
        int x = (w - middle.getMeasuredWidth()) / 2, y = topH + (h - topH - bottomH - middle.getMeasuredHeight()) / 2;
        middle.layout(x, y, x + middle.getMeasuredWidth(), y + middle.getMeasuredHeight());
    }
}
