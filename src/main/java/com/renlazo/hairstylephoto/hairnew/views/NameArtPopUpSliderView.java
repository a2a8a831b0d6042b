package com.renlazo.hairstylephoto.hairnew.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slider of the opacity and text shadow settings; it works like the colorize slider.
 */
public class NameArtPopUpSliderView extends NameArtPopUpSliderViewColorize {
    public NameArtPopUpSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
