package poster;

import android.content.Context;

/**
 * The grid collages of 6 photos (GridPosterView.LAYOUTS[6] holds their styles).
 */
public class SixImagePosterView extends GridPosterView {
    public SixImagePosterView(Context context, int style) {
        super(context, 6, style);
    }
}
