package poster;

import android.content.Context;

/**
 * The grid collages of 3 photos (GridPosterView.LAYOUTS[3] holds their styles).
 */
public class ThreeImagePosterView extends GridPosterView {
    public ThreeImagePosterView(Context context, int style) {
        super(context, 3, style);
    }
}
