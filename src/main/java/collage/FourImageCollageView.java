package collage;

import android.content.Context;

/**
 * The frame templates for 4 photos (see TemplateCollageView).
 */
public class FourImageCollageView extends TemplateCollageView {
    public FourImageCollageView(Context context, int style) {
        super(context, 4, style);
    }
}
