/*
 * Draws a color swatch as an anti-aliased filled circle in the swatch color, with an overlay
 * bitmap drawn over it. It sizes itself to that overlay bitmap, whatever the parent's measure
 * specs. A zero color given to the constructor becomes black, and the selected state is kept in
 * this class's own field.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;

public class ColorSwatchView extends View {
    private Paint paint = new Paint();
    private float lastHeight;
    private int color;
    private boolean selected;
    private Bitmap overlayBitmap;
    private float measuredHeight;

    public ColorSwatchView(Context context, int color) {
        super(context);
        initColor(color);
    }

    /**
     * A color of 0, which is fully transparent, is replaced with black here; setColor stores its
     * value as given, with no such substitution and no redraw request.
     */
    private void initColor(int color) {
        paint.setAntiAlias(true);
        this.color = color;
        if (color == 0) {
            this.color = Color.BLACK;
        }
        overlayBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.color_swatch_overlay);
    }

    /**
     * return the color of this view
     */
    public int getColor() {
        return color;
    }

    /**
     * Returns the selected state of this view
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // The radius is width / 2.5, so the circle spans 80% of the width: a 100 px wide view gets
        // radius 40, centered at (50, height / 2).
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2.5f, paint);
        if (overlayBitmap == null) {
            overlayBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.color_swatch_overlay);
        }
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(overlayBitmap.getWidth(), overlayBitmap.getHeight());
        lastHeight = measuredHeight = getMeasuredHeight();
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setSelected(boolean b) {
        selected = b;
        invalidate();
    }

}
