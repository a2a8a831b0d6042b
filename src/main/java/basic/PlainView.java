package basic;

import android.content.Context;
import android.view.View;

/**
 * A minimal view with no custom behaviour of its own.
 */
public class PlainView extends View {

    /**
     * Only the context constructor exists, so XML layouts cannot inflate this view.
     */
    public PlainView(Context context) {
        super(context);
    }

}
