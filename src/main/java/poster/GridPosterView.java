package poster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid collage of count photo slots: child i (slot i, added by the activity) is laid into the
 * i-th rectangle of the style, and the grid fills the space it is given. Later rectangles lie on
 * top of earlier ones where they overlap.
 */
public abstract class GridPosterView extends ViewGroup {
    /**
     * The styles per image count (2 to 6): rectangles "ltrb" in twelfths of the width and height,
     * each coordinate one digit 0-9, A (10), B (11) or C (12).
     */
    public static final String[][] LAYOUTS = {null, null,
            {"006C 60CC", "00C6 06CC"},
            {"004C 408C 80CC", "00C4 04C8 08CC", "006C 60C6 66CC", "00C6 066C 66CC", "0066 066C 60CC",
                    "0066 60C6 06CC", "008C 80C6 86CC", "00C8 086C 68CC", "0046 064C 40CC", "0064 60C4 04CC"},
            {"0066 60C6 066C 66CC", "003C 306C 609C 90CC", "00C3 03C6 06C9 09CC", "006C 60C4 64C8 68CC",
                    "00C6 064C 468C 86CC", "0064 0468 086C 60CC", "0046 4086 80C6 06CC", "00C4 0468 64C8 08CC",
                    "004C 4086 468C 80CC"},
            {"0066 60C6 064C 468C 86CC", "0046 4086 80C6 066C 66CC", "006C 60C3 63C6 66C9 69CC",
                    "0063 0366 0669 096C 60CC", "00C6 063C 366C 669C 96CC", "0036 3066 6096 90C6 06CC",
                    "0066 60C6 066C 66CC 3399", "00C4 0468 64C8 086C 68CC", "0064 60C4 04C8 086C 68CC",
                    "0064 60C4 0468 64C8 08CC", "004C 4086 468C 80C6 86CC", "0046 064C 408C 80C6 86CC",
                    "0046 064C 4086 468C 80CC", "008C 80C3 83C6 86C9 89CC", "00C8 083C 386C 689C 98CC",
                    "0066 066C 60C4 64C8 68CC", "0064 0468 086C 60C6 66CC", "0068 60C8 084C 488C 88CC",
                    "0044 4084 80C4 046C 64CC", "0036 063C 309C 90C6 96CC", "0063 60C3 03C9 096C 69CC",
                    "0088 80C4 84C8 088C 88CC"},
            {"0064 60C4 0468 64C8 086C 68CC", "0046 4086 80C6 064C 468C 86CC", "0088 80C4 84C8 084C 488C 88CC",
                    "40C8 0044 0448 084C 488C 88CC", "0044 4084 80C4 048C 84C8 88CC", "002C 204C 406C 608C 80AC A0CC",
                    "00C2 02C4 04C6 06C8 08CA 0ACC", "0066 60C6 0669 66C9 096C 69CC", "0066 60C6 063C 366C 669C 96CC",
                    "0036 3066 6096 90C6 066C 66CC"}};

    private final float[][] cells;

    protected GridPosterView(Context context, int count, int style) {
        super(context);
        cells = cells(LAYOUTS[count][style]);
    }

    /** The rectangles of a layout string as fractions {left, top, right, bottom}. */
    public static float[][] cells(String layout) {
        String[] rects = layout.split(" ");
        float[][] cells = new float[rects.length][4];
        for (int i = 0; i < rects.length; i++) {
            for (int k = 0; k < 4; k++) {
                cells[i][k] = Character.digit(rects[i].charAt(k), 13) / 12f;
            }
        }
        return cells;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount() && i < cells.length; i++) {
            float[] c = cells[i];
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.round(c[2] * w) - Math.round(c[0] * w), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(c[3] * h) - Math.round(c[1] * h), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount() && i < cells.length; i++) {
            float[] c = cells[i];
            View child = getChildAt(i);
            child.layout(Math.round(c[0] * w), Math.round(c[1] * h), Math.round(c[2] * w), Math.round(c[3] * h));
        }
    }
}
