/*
 * Paints a fixed grid of computed colours and outlines the cell whose colour equals the selected
 * one. The selection is stored as a colour value, not a cell, so a colour set from outside is
 * outlined only if the palette contains it exactly. Touches update the selection live and report
 * it to the listener when the finger lifts.
 */
package com.renlazo.hairstylephoto.hairnew.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback.ColorCallback;

/**
 * The colour picker's palette: columns of hues, each row a shade from light to dark, and a last
 * column of greys. A tap selects a cell and tells the listener.
 */
public class ColorTabview2 extends View {
    private static final int COLUMNS = 13;
    private static final int ROWS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Black matches no cell, since the darkest grey is (31, 31, 31) and every hue keeps a
     * brightness of at least 0.25, so no cell is outlined until a palette colour is set or tapped.
     */
    private int selectedColor = Color.BLACK;
    private ColorCallback listener;

    public ColorTabview2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour of the cell in column (hue, or the greys in the last) and row (light to dark). */
    static int colorAt(int column, int row) {
        // shade runs from 1/8 on row 0 to 7/8 on row 6. For hues, saturation is min(1, 2 * shade)
        // and brightness is min(1, 2 - 2 * shade): row 0 gives 0.25 and 1 (pale), row 3 gives 1
        // and 1 (pure), row 6 gives 1 and 0.25 (dark). Greys run from 223 down to 31.
        float shade = (row + 1f) / (ROWS + 1f);
        if (column == COLUMNS - 1) {
            int grey = (int) (255 * (1 - shade));
            return Color.rgb(grey, grey, grey);
        }
        // Hue steps by 360 / 12 = 30 degrees, from 0 at column 0 to 330 at column 11.
        float hue = 360f * column / (COLUMNS - 1);
        return Color.HSVToColor(new float[]{hue, Math.min(1, shade * 2), Math.min(1, 2 - shade * 2)});
    }

    public int getSelectedColorCode() {
        return selectedColor;
    }

    public void setSelectedColorCode(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnView2ClickListener(ColorCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width * 7 / 13, which makes the cells square, for example 100 px cells at a
        // width of 1300; resolveSize still honours the parent's limit.
        setMeasuredDimension(width, resolveSize(width * ROWS / COLUMNS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / COLUMNS;
        float h = (float) getHeight() / ROWS;
        for (int column = 0; column < COLUMNS; column++) {
            for (int row = 0; row < ROWS; row++) {
                int color = colorAt(column, row);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawRect(column * w, row * h, (column + 1) * w, (row + 1) * h, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(h / 8);
                    // Rows 0 to 2 are the light shades and get a black frame; rows 3 to 6 get a
                    // white one.
                    paint.setColor(row < ROWS / 2 ? Color.BLACK : Color.WHITE);
                    canvas.drawRect(column * w + h / 8, row * h + h / 8, (column + 1) * w - h / 8, (row + 1) * h - h / 8, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before layout leaves the event unconsumed.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamping keeps a finger dragged past an edge on the nearest cell.
        int column = Math.max(0, Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth())));
        int row = Math.max(0, Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight())));
        setSelectedColorCode(colorAt(column, row));
        // The selection follows the finger on every event, but the listener hears only the cell
        // under the lift.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
