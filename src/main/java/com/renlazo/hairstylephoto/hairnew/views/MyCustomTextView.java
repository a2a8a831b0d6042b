package com.renlazo.hairstylephoto.hairnew.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A font sample: its android:tag is the asset path of a font, which it shows itself in.
 */
public class MyCustomTextView extends TextView {
    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getTag() instanceof String && !isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), (String) getTag()));
        }
    }
}
