package poster;

import android.content.Context;

/**
 * The grid collages of 5 photos (GridPosterView.LAYOUTS[5] holds their styles).
 */
public class FiveImagePosterView extends GridPosterView {
    public FiveImagePosterView(Context context, int style) {
        super(context, 5, style);
    }
}
