/*
 * Draws one colour swatch as a filled disc inside a ring, and the ring grows and changes colour
 * when the swatch is selected. The colour is read once from the swatchColor styled attribute in
 * the XML constructor and can be replaced later through setColor, which redraws. Swatches flagged
 * by setFromColorPickerDialog ignore the parent's measure spec and take a fixed 40 dp square.
 */
package com.renlazo.hairstylephoto.hairnew.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.hairstylephoto.R;

import utils.AppUtils;

/**
 * A colour swatch: a filled circle, ringed when selected. Its colour comes from the swatchColor
 * attribute or setColor; swatches made in code for the colour picker's saved colours size
 * themselves.
 */
public class NameArtDialogSelectColorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;
    private boolean selected;
    private boolean fromColorPickerDialog;

    public NameArtDialogSelectColorView(Context context) {
        super(context);
    }

    public NameArtDialogSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read, then the TypedArray is recycled straight away; without a
        // swatchColor value the swatch stays black.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NameArtDialogSelectColorView);
        color = a.getColor(R.styleable.NameArtDialogSelectColorView_swatchColor, Color.BLACK);
        a.recycle();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public void setFromColorPickerDialog(boolean fromColorPickerDialog) {
        this.fromColorPickerDialog = fromColorPickerDialog;
        // This calls requestLayout, not just invalidate, because the flag changes what onMeasure
        // reports.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fromColorPickerDialog) {
            // The size is fixed whatever the spec says: 40 dp, which is 120 px at a density of 3.
            int size = (int) AppUtils.dpToPx(40, getContext());
            setMeasuredDimension(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All sizes follow the shorter side. On a 100x60 view the radius is 30, the disc 21 and
        // the stroke 3.6. The ring is centred at 26.4 when selected and at 21.6 otherwise, so an
        // unselected ring overlaps the disc's edge.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.12f);
        paint.setColor(selected ? 0xFF7E57C2 : 0xFFBDBDBD);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * (selected ? 0.88f : 0.72f), paint);
    }
}
