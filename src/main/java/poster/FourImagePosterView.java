package poster;

import android.content.Context;

/**
 * The grid collages of 4 photos (GridPosterView.LAYOUTS[4] holds their styles).
 */
public class FourImagePosterView extends GridPosterView {
    public FourImagePosterView(Context context, int style) {
        super(context, 4, style);
    }
}
