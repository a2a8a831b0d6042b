/*
 * Lays out its children as a centered grid of equal square cells, rows by cols, in row-major
 * order. The cell side is the smaller of width/cols and height/rows, so the grid fills one
 * dimension and leaves equal margins in the other.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SokobanPlayBoardViewGroup extends ViewGroup {
    /**
     * Defaults of 1 keep the divisions in measure and layout defined before setRow and setCol are
     * called.
     */
    private int rows = 1;
    private int cols = 1;

    public SokobanPlayBoardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (getChildCount() > 0) {
            int destinationBoxW;
            int boxW = getWidth() / cols;
            int boxH = getHeight() / rows;
            // For a 1080 x 1500 view with 8 cols and 10 rows, cells are min(135, 150) = 135. That
            // gives a 1080 x 1350 grid with offsets 0 and 75.
            int destinationBoxH = destinationBoxW = Math.min(boxW, boxH);
            int ww = 0;
            int hh = 0;
            for (int row = 0; row < rows; row++) {
                hh += destinationBoxH;
            }
            for (int col = 0; col < cols; col++) {
                ww += destinationBoxW;
            }
            int left = getWidth() - ww;
            int top = getHeight() - hh;
            int left3 = left / 2;//偏移量
            int top3 = top / 2;

            // n walks the children row by row, so at least rows * cols children must exist.
            for (int n = 0, row = 0; row < rows; row++) {
                int left4 = left3;
                for (int col = 0; col < cols; col++) {
                    View child = getChildAt(n);

                    child.layout(left4, top3, left4 + destinationBoxW, top3 + destinationBoxH);//view 的左上角坐标为偏移值
                    left4 += destinationBoxW;

                    n += 1;
                }
                top3 += destinationBoxH;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            int availableW = MeasureSpec.getSize(widthMeasureSpec);
            int availableH = MeasureSpec.getSize(heightMeasureSpec);
            int boxW = availableW / cols;
            int boxH = availableH / rows;
            int maxW = Math.min(boxW, boxH);
            int maxH = maxW;

            int specW = MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.getMode(widthMeasureSpec));
            int specH = MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.getMode(heightMeasureSpec));

            // Every child is measured with the same square cell spec.
            measureChildren(specW, specH);

        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Only stores the value; the grid changes on the next measure and layout pass. setRow behaves
     * the same way.
     */
    public void setCol(int cols) {
        this.cols = cols;
    }


    public void setRow(int rows) {
        this.rows = rows;
    }


}
