/*
 * Opens the color picker and hands it a NewSwatchColorCallback that appends the picked color as a
 * new swatch; holds the context and the swatch row for that callback.
 */
package app.gradient;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

class GradientCreatorClickListener implements View.OnClickListener {
    final Context context;
    final LinearLayout layout;

    GradientCreatorClickListener(Context context, LinearLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        GradientPaletteHelper.showColorPicker(this.context, new NewSwatchColorCallback(this));
        Log.d("HAIR_STYLE", "showGradientCreatorDialog: " + GradientPaletteHelper.previewView.getMeasuredWidth() + "   " + GradientPaletteHelper.previewView.getMeasuredHeight());
        // Runs as soon as the picker opens, not after a pick: it sizes the shared drawable to the
        // preview's current width and height.
        GradientPaletteHelper.gradientDrawable.setSize(GradientPaletteHelper.previewView.getWidth(), GradientPaletteHelper.previewView.getHeight());
    }
}
