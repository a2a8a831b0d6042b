/*
 * Sizes the first child to the aspect of the static EffectNCropActivity.sourceImage bitmap and
 * centres it in this view. onMeasure divides the image size by the larger of the two image-to-view
 * ratios, so the child fits inside the measured bounds. onLayout then places the child at its
 * measured size with equal margins on each side. sourceImage must be set before this view is
 * measured.
 */
package com.renlazo.hairstylephoto.hairnew.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;

import r3.PosterContainer;

public class PosterViewTempLayout extends ViewGroup implements PosterContainer {

    public PosterViewTempLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Centring margins: a child 500 high in a 1000-high view gets posY = 250.
            int posX = (getWidth() - child.getMeasuredWidth()) / 2;
            int posY = (getHeight() - child.getMeasuredHeight()) / 2;

            child.layout(posX, posY,
                    posX + child.getMeasuredWidth(),
                    posY + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {
            int widthSpec, heightSpec, width, height;
            float widthRatio, heightRatio;
            View child = getChildAt(0);
            Log.d("HAIR_STYLE", "onMeasure: MeasuredWidth ----  "+getMeasuredWidth());
            Log.d("HAIR_STYLE", "onMeasure: MeasuredHeight ----  "+getMeasuredHeight());

            // How many times larger the image is than the view in each direction.
            widthRatio = (float)EffectNCropActivity.sourceImage.getWidth()/(float)getMeasuredWidth();
            heightRatio = (float)EffectNCropActivity.sourceImage.getHeight()/(float)getMeasuredHeight();

            Log.d("HAIR_STYLE", "onMeasure: wR - "+widthRatio+"  hR - "+heightRatio );

            // Dividing by the larger ratio makes the tighter side fit exactly: a 2000x1000 image
            // in a 1000x1000 view has ratios 2 and 1, so the child becomes 1000x500.
            if(heightRatio<widthRatio){
                width = (int)((float)EffectNCropActivity.sourceImage.getWidth()/widthRatio);
                height = (int)((float)EffectNCropActivity.sourceImage.getHeight()/widthRatio);
            }
            else{
                width = (int)((float)EffectNCropActivity.sourceImage.getWidth()/heightRatio);
                height = (int)((float)EffectNCropActivity.sourceImage.getHeight()/heightRatio);
            }

            Log.d("HAIR_STYLE", "onMeasure: width - "+width+"   height - "+height );

            // The fitted sizes are paired with the parent's own measure modes.
            widthSpec = View.MeasureSpec.makeMeasureSpec(
                    width,
                    View.MeasureSpec.getMode(widthMeasureSpec));
            heightSpec = View.MeasureSpec.makeMeasureSpec(
                    height,
                    View.MeasureSpec.getMode(heightMeasureSpec));


            Log.d("HAIR_STYLE", "onMeasure:  Width : "+width);
            Log.d("HAIR_STYLE", "onMeasure:  Height : "+height);
            measureChild(child,
                    widthSpec,
                    heightSpec);
        }


    }
}
