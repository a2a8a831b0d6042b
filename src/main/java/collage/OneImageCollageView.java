package collage;

import android.content.Context;

/**
 * The frame templates for 1 photo (see TemplateCollageView).
 */
public class OneImageCollageView extends TemplateCollageView {
    public OneImageCollageView(Context context, int style) {
        super(context, 1, style);
    }
}
