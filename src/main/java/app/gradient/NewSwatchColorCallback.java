/*
 * Color-picker callback that appends a new swatch and its color, then redraws the preview, using
 * the context and layout of the listener that opened the picker.
 */
package app.gradient;

import app.callback.ColorCallback;

class NewSwatchColorCallback implements ColorCallback {
    final GradientCreatorClickListener owner;

    NewSwatchColorCallback(GradientCreatorClickListener gradientCreatorClickListener) {
        this.owner = gradientCreatorClickListener;
    }

	@Override
	public void onColorSelected(int color) {
	    GradientPaletteHelper.addColorSwatch(this.owner.context, this.owner.layout, color);
	    GradientPaletteHelper.colors.add(color);
	    GradientPaletteHelper.refresh();
	}
}
