/*
 * Fits the first child into this view at the aspect of the current poster spec and centres it.
 * onMeasure works out a fit scale from the measured size and the poster size, keeps it in the
 * scale field, and measures the child at poster size times that scale. onLayout reads that field,
 * so a measure pass must come before it. It then centres the child at the scaled size and writes a
 * second fit factor into the spec's scale, which is applied as the child's view scale. Both passes
 * fall back to the first preset when PosterPresets.currentPoster is null, and store that preset
 * back as the current poster.
 */
package com.renlazo.hairstylephoto.hairnew.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import presets.PosterPresets;

import r3.PosterContainer;

import hairstyle.codes.PosterSpec;

/**
 * Centers the first child at the poster size and scales it to fit. The spec is shared through
 * PosterPresets.currentPoster.
 */
public class PosterViewLayout extends ViewGroup implements PosterContainer {

    /**
     * Written by onMeasure and read by onLayout; it stays 0 until the first measure.
     */
    float scale;
    public PosterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Asks for a new measure and layout and a redraw, for example after the current poster spec
     * changes.
     */
    public void refresh() {
        requestLayout();
        forceLayout();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {


        if (getChildCount() > 0) {
            PosterSpec specs = PosterPresets.currentPoster;

            if (specs == null) {

                specs = PosterPresets.posterPresets[0];
                PosterPresets.currentPoster = specs;
            }

            int hlayout = getWidth();
            int vlayout = getHeight();
            // Already-fitted size. For a 1080x1920 view and a 2000x3000 poster, onMeasure picks
            // scale 0.54, so this gives 1080x1620.
            int posterwidth = (int) (specs.getWidth() * scale);
            int posterheight = (int) (specs.getHeight() * scale);

            float hscale = (float) hlayout / posterwidth;
            float vscale = (float) vlayout / posterheight;

            // With the example sizes, hscale is 1080/1080 = 1 and vscale is 1920/1620 ≈ 1.19, so
            // specs.scale becomes 1.
            if (hscale < vscale) {
                specs.scale = hscale;
            } else specs.scale = vscale;
            Log.d("HAIR_STYLE", "onLayout: Updating the Scale Variable of Poster : " + hscale + " " + vscale + "  " + specs.scale + " " + posterwidth + " " + posterheight);
            View child = getChildAt(0);
            // Centres the child: the example gives posX 0 and posY (1920 - 1620) / 2 = 150.
            int posX = (getWidth() - posterwidth) / 2;
            int posY = (getHeight() - posterheight) / 2;
            child.layout(posX, posY, posterwidth + posX, posterheight + posY);
            Log.d("layout ", posX + " " + posY);

            // Before any measure both the layout size and the poster size can be 0, and 0/0 gives
            // NaN; the view scale is left unchanged then.
            if (!Float.isNaN(specs.scale)) {
                child.setScaleX(specs.scale);
                child.setScaleY(specs.scale);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {
            int posterWidth, posterheight;
            float hlayout, vlayout;
            float scaleX, scaleY;
            View child = getChildAt(0);
            PosterSpec spec = PosterPresets.currentPoster;

            if (spec == null) {
                // Same fallback as onLayout, so the scale is computed for the spec that gets laid out.
                spec = PosterPresets.posterPresets[0];
                PosterPresets.currentPoster = spec;
            }

            if (spec != null) {
                posterWidth = spec.getWidth();
                posterheight = spec.getHeight();

                hlayout = getMeasuredWidth();
                vlayout = getMeasuredHeight();
                Log.d("width height", hlayout + "   " + vlayout);

                scaleX = (float) hlayout / (float) posterWidth;
                scaleY = (float) vlayout / (float) posterheight;
                // Taking the smaller ratio keeps the whole poster inside the measured area.
                scale = Math.min(scaleX, scaleY);

                // The child's specs keep the parent's measure modes but carry the fitted sizes.
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (posterWidth * scale),
                        View.MeasureSpec.getMode(widthMeasureSpec));

                int childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (posterheight * scale),
                        View.MeasureSpec.getMode(heightMeasureSpec));

                measureChild(child,
                        childWidthSpec,
                        childHeightSpec);
            }
        }


    }
}
