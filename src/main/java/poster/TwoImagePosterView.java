package poster;

import android.content.Context;

/**
 * The grid collages of 2 photos (GridPosterView.LAYOUTS[2] holds their styles).
 */
public class TwoImagePosterView extends GridPosterView {
    public TwoImagePosterView(Context context, int style) {
        super(context, 2, style);
    }
}
