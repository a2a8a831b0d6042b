package collage;

import android.content.Context;

/**
 * The frame templates for 5 photos (see TemplateCollageView).
 */
public class FiveImageCollageView extends TemplateCollageView {
    public FiveImageCollageView(Context context, int style) {
        super(context, 5, style);
    }
}
