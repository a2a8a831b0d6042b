package collage;

import android.content.Context;

/**
 * The frame templates for 3 photos (see TemplateCollageView).
 */
public class ThreeImageCollageView extends TemplateCollageView {
    public ThreeImageCollageView(Context context, int style) {
        super(context, 3, style);
    }
}
