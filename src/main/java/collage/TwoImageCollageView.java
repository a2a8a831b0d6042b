package collage;

import android.content.Context;

/**
 * The frame templates for 2 photos (see TemplateCollageView).
 */
public class TwoImageCollageView extends TemplateCollageView {
    public TwoImageCollageView(Context context, int style) {
        super(context, 2, style);
    }
}
