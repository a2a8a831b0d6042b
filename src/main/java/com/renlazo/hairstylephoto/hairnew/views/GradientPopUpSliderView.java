package com.renlazo.hairstylephoto.hairnew.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slider of the gradient dialog (centre and radius); it works like the colorize slider.
 */
public class GradientPopUpSliderView extends NameArtPopUpSliderViewColorize {
    public GradientPopUpSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
