/*
 * Builds and runs the gradient editor dialog and its color picker, keeping all editor state in
 * static fields shared by every listener in this package. showGradientDialog resets that state,
 * wires sliders and radio groups that write both to gradientSettings and to gradientDrawable, then
 * seeds two colors. The colors list and the swatch row are kept in step: addColorSwatch is always
 * called before the matching colors.add, so each swatch's view id equals its index in colors.
 * Every color change goes through refresh to updatePreview, which rebuilds the color array and
 * redraws previewView. showGradientDialog must run before any other entry point here, since
 * previewView, gradientDrawable and gradientSettings are only assigned there.
 */
package app.gradient;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.callback.ColorCallback;
import app.callback.PositionListener;
import app.crop.ColorSwatchView;

import com.renlazo.hairstylephoto.hairnew.viewgroups.PosterViewLayout;
import com.renlazo.hairstylephoto.hairnew.views.ColorTabview2;
import com.renlazo.hairstylephoto.hairnew.views.GradientPopUpSliderView;
import com.renlazo.hairstylephoto.hairnew.views.NameArtDialogSelectColorView;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;

import java.util.ArrayList;
import java.util.HashSet;

import util.ColorArrayUtils;

import hairstyle.codes.GradientSettings;

import storage.Connectivity;

/**
 * Helper class where all the gradient palette generator logic will go
 */

public abstract class GradientPaletteHelper {

    /**
     * The index order here matches the 0 to 7 indices chosen by the orientation radio handler in
     * showGradientDialog.
     */
    static GradientDrawable.Orientation[] orientations = {GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.RIGHT_LEFT,
            GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.TL_BR,
            GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM};
    /**
     * Recreated by each showGradientDialog call and set to null when the dialog is closed or
     * cancelled.
     */
    public static GradientDrawable gradientDrawable;
    static ImageView previewView;
    public static GradientSettings gradientSettings;

    /**
     * refresh the gradient
     */

    static void refresh() {
        updatePreview();
    }

    /**
     * Both centers are kept so that moving one slider resends the other's last value. 0.5 is the
     * middle. They are reset to the middle each time a dialog opens.
     */
    private static float centerX = 0.5f;
    private static float centerY = 0.5f;
    /**
     * Ordered swatch colors; position i belongs to the swatch whose view id is i.
     */
    static ArrayList<Integer> colors = new ArrayList<>();
    /**
     * True only while the sweep type is selected; updatePreview then repeats the first color at
     * the end.
     */
    private static boolean closedLoop = false;

    /**
     * Expects the layout to already hold at least two trailing children, and expects the caller to
     * append color to colors afterwards, so the id taken from colors.size() becomes this color's
     * index. With two colors present the new swatch gets id 2.
     */
    static void addColorSwatch(final Context context, final LinearLayout layout, int color) {
        final ColorSwatchView swatch = new ColorSwatchView(context, color);
        swatch.setId(colors.size());
        swatch.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 20, 0);
        swatch.setLayoutParams(params);
        // keep the last two children of the layout at the end
        layout.addView(swatch, layout.getChildCount() - 2);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showColorPicker(context, new ColorCallback() {
                    @Override
                    public void onColorSelected(int color) {
                        swatch.setColor(color);
                        swatch.invalidate();
                        // The clicked view is the swatch, so its id is the index of the color to
                        // replace.
                        colors.set(view.getId(), color);
                        refresh();
                    }
                });
            }
        });
    }

    /**
     * Needs at least two colors to build a gradient; with one color the preview shows that flat
     * color, with none it shows white.
     */
    private static void updatePreview() {
        if (colors.size() > 1) {
            int[] colors2;
            if (closedLoop) {
                // repeat the first color at the end so the sweep closes smoothly
                colors2 = new int[colors.size() + 1];
                int[] ints = ColorArrayUtils.toIntArray(colors);
                for (int i = 0; i < ints.length; i++) {
                    colors2[i] = ints[i];
                }
                // For colors [A, B] this gives [A, B, A].
                colors2[colors2.length - 1] = ints[0];
            } else {
                colors2 = ColorArrayUtils.toIntArray(colors);
            }
            // The settings get the same array as the drawable, closing color included.
            gradientSettings.colors = colors2;
            gradientDrawable.setColors(colors2);
            previewView.setImageDrawable(gradientDrawable);
            previewView.postInvalidate();
        } else {
            previewView.setImageDrawable(null);
            previewView.setBackgroundColor(colors.size() == 1 ? colors.get(0) : Color.WHITE);
        }
    }

    /**
     * Shows a picker dialog listing previously saved colors; on OK it passes the selected color to
     * the callback and saves it for later picker dialogs.
     */
    public static void showColorPicker(final Context context, final ColorCallback callback) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        final View v = LayoutInflater.from(context).inflate(ResourceIdsSecondary.colorPickerDialog, null);
        dialog.setContentView(v);
        final ColorTabview2 colorTabView = (ColorTabview2) dialog.findViewById(ResourceIdsPrimary.colorTabView);
        final LinearLayout swatchContainer = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.savedColorsContainer);
        swatchContainer.removeAllViews();
        // Saved colors are stored as decimal strings and parsed back below; HashSet iteration
        // order is not fixed, so the order of saved swatches can change between openings.
        HashSet<String> set = (HashSet<String>) Connectivity.getStringSet(context, Connectivity.SAVED_COLORS);
        if (set.size() > 0) {
            for (String color : set) {
                // The saved-colors section only becomes visible when at least one saved color
                // exists.
                dialog.findViewById(ResourceIdsPrimary.savedColorsSection).setVisibility(View.VISIBLE);
                int p = Integer.parseInt(color);
                final NameArtDialogSelectColorView swatchView = new NameArtDialogSelectColorView(context);
                swatchView.setFromColorPickerDialog(true);
                swatchView.setColor(p);
                swatchContainer.addView(swatchView);

                swatchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the selection on every saved swatch before marking the clicked
                        // one, so one saved swatch is selected at a time.
                        int size = swatchContainer.getChildCount();
                        for (int i = 0; i < size; i++) {
                            NameArtDialogSelectColorView swatchView = (NameArtDialogSelectColorView) swatchContainer.getChildAt(i);
                            swatchView.setSelected(false);
                        }
                        // This swatchView is the captured outer one, because the loop's variable
                        // of the same name is out of scope here.
                        colorTabView.setSelectedColorCode(swatchView.getColor());
                        swatchView.setSelected(true);
                    }
                });
            }
        }

        colorTabView.setOnView2ClickListener(new ColorCallback() {
            @Override
            public void onColorSelected(int color) {
                // Picking from the tab view clears any saved-swatch selection, so the two sources
                // never look selected together.
                int size = swatchContainer.getChildCount();
                for (int i = 0; i < size; i++) {
                    NameArtDialogSelectColorView swatchView = (NameArtDialogSelectColorView) swatchContainer.getChildAt(i);
                    swatchView.setSelected(false);
                }
            }
        });
        ((Button) dialog.findViewById(ResourceIdsPrimary.colorPickerOkButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the color before it is saved; the value is written with +
                // "" so it matches the parseInt read above.
                callback.onColorSelected(colorTabView.getSelectedColorCode());
                Connectivity.addToStringSet(context, Connectivity.SAVED_COLORS, colorTabView.getSelectedColorCode() + "");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Resets the shared state, inflates the editor, wires each control to update both
     * gradientSettings and gradientDrawable, and seeds two starting colors after showing the
     * dialog. listener is only called by the done and apply buttons.
     */
    public static void showGradientDialog(final Context context, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        final View v = LayoutInflater.from(context).inflate(ResourceIdsSecondary.gradientDialog, null);
        dialog.setContentView(v);
        // Start every dialog as a non-sweep gradient with a centered focus, whatever the last
        // dialog left behind.
        closedLoop = false;
        centerX = 0.5f;
        centerY = 0.5f;
        previewView = (ImageView) dialog.findViewById(ResourceIdsPrimary.gradientPreview);
        gradientSettings = new GradientSettings();
        final LinearLayout swatchLayout = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.swatchLayout);
        final PosterViewLayout posterLayout = (PosterViewLayout) dialog.findViewById(ResourceIdsPrimary.posterLayout);
        posterLayout.refresh();
        // Cleared before the seed colors are added, so the swatch ids assigned below restart at 0.
        colors.clear();
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);


        final GradientPopUpSliderView slider = (GradientPopUpSliderView) dialog.findViewById(ResourceIdsPrimary.radiusSlider);
        slider.setOnPositionChangeListener(new PositionListener() {

            @Override
            public void onPositionChanged(float position) {

                // The stored radius does not depend on the view size; position 50 gives 0.05 + 150
                // / 100 = 1.55.
                gradientSettings.radius = (0.05f + ((position * 3) / 100));

                // The drawable radius is in pixels, scaled by the preview width: width 400 at
                // position 50 gives 0.05 + 400 * 1.5 = 600.05. Before layout the width is 0 and
                // the radius is 0.05.
                gradientDrawable.setGradientRadius(0.05f + (previewView.getWidth() * position * 3 / 100));
                previewView.setImageDrawable(gradientDrawable);
                previewView.postInvalidate();

            }
        });
        final GradientPopUpSliderView centerXSlider = (GradientPopUpSliderView) dialog.findViewById(ResourceIdsPrimary.centerXSlider);
        centerXSlider.setOnPositionChangeListener(new PositionListener() {

            @Override
            public void onPositionChanged(float position) {
                // Slider positions 0 to 100 map to 0 to 1, so 25 gives a center at a quarter of
                // the width.
                centerX = position / 100;
                gradientSettings.centerX = centerX;
                // The stored centerY is resent so that moving X keeps the last Y.
                gradientDrawable.setGradientCenter(centerX, centerY);
                previewView.setImageDrawable(gradientDrawable);
                previewView.postInvalidate();
            }
        });
        final GradientPopUpSliderView centerYSlider = (GradientPopUpSliderView) dialog.findViewById(ResourceIdsPrimary.centerYSlider);
        centerYSlider.setOnPositionChangeListener(new PositionListener() {

            @Override
            public void onPositionChanged(float position) {
                centerY = position / 100;
                gradientSettings.centerY = centerY;
                // The stored centerX is resent so that moving Y keeps the last X.
                gradientDrawable.setGradientCenter(centerX, centerY);
                previewView.setImageDrawable(gradientDrawable);
                previewView.postInvalidate();
            }
        });
        final RadioGroup gradientTypeRadioGroup = (RadioGroup) dialog.findViewById(ResourceIdsPrimary.gradientTypeGroup);

        gradientTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonID) {
                Log.d("HAIR_STYLE", "Gradient Style : onCheckedChanged: " + radioButtonID);

                // Type codes stored in gradientSettings are 0 linear, 1 radial, 2 sweep. Linear
                // shows only the orientation controls.
                if (radioButtonID == ResourceIdsPrimary.linearRadio) {
                    closedLoop = false;
                    gradientSettings.type = 0;
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                    dialog.findViewById(ResourceIdsPrimary.centerLayout).setVisibility(View.GONE);
                    dialog.findViewById(ResourceIdsPrimary.radiusLayout).setVisibility(View.GONE);
                    dialog.findViewById(ResourceIdsPrimary.orientationLayout).setVisibility(View.VISIBLE);
                } else if (radioButtonID == ResourceIdsPrimary.radialRadio) {
                    closedLoop = false;
                    gradientSettings.type = 1;
                    // Both values match the radius slider at position 50: 0.05 + 150 / 100 = 1.55,
                    // and the pixel radius uses the same 1.5 times the width.
                    gradientSettings.radius = 1.55f;

                    gradientDrawable.setGradientRadius(0.05f + (previewView.getWidth() * 150 / 100.0f));

                    gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

                    dialog.findViewById(ResourceIdsPrimary.centerLayout).setVisibility(View.VISIBLE);
                    dialog.findViewById(ResourceIdsPrimary.radiusLayout).setVisibility(View.VISIBLE);
                    dialog.findViewById(ResourceIdsPrimary.orientationLayout).setVisibility(View.GONE);

                } else if (radioButtonID == ResourceIdsPrimary.sweepRadio) {
                    // Turning on closedLoop makes the following refresh append the first color so
                    // the sweep has no seam.
                    closedLoop = true;
                    gradientSettings.type = 2;
                    gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
                    dialog.findViewById(ResourceIdsPrimary.centerLayout).setVisibility(View.VISIBLE);
                    dialog.findViewById(ResourceIdsPrimary.radiusLayout).setVisibility(View.GONE);
                    dialog.findViewById(ResourceIdsPrimary.orientationLayout).setVisibility(View.GONE);

                }
                // Needed because closedLoop may have changed, which changes the length of the
                // color array.
                refresh();
                previewView.postInvalidate();
            }
        });
        final RadioGroup orientationRadioGroup = (RadioGroup) dialog.findViewById(ResourceIdsPrimary.orientationGroup);
        orientationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonID) {
                Log.d("HAIR_STYLE", "Gradient Style : onCheckedChanged: " + radioButtonID);

                // An id matching no branch keeps index 0, which is BL_TR.
                int orientationIndex = 0;
                if (radioButtonID == ResourceIdsPrimary.orientationBlTr) {
                    orientationIndex = 0;
                } else if (radioButtonID == ResourceIdsPrimary.orientationBottomTop) {
                    orientationIndex = 1;

                } else if (radioButtonID == ResourceIdsPrimary.orientationLeftRight) {
                    orientationIndex = 2;

                } else if (radioButtonID == ResourceIdsPrimary.orientationRightLeft) {
                    orientationIndex = 3;

                } else if (radioButtonID == ResourceIdsPrimary.orientationBrTl) {
                    orientationIndex = 4;

                } else if (radioButtonID == ResourceIdsPrimary.orientationTlBr) {
                    orientationIndex = 5;

                } else if (radioButtonID == ResourceIdsPrimary.orientationTrBl) {
                    orientationIndex = 6;

                } else if (radioButtonID == ResourceIdsPrimary.orientationTopBottom) {
                    orientationIndex = 7;

                }
                // The enum constant's name, such as "TOP_BOTTOM", is stored as text in
                // gradientSettings.
                gradientSettings.orientation = orientations[orientationIndex].name();
                gradientDrawable.setOrientation(orientations[orientationIndex]);
                previewView.setImageDrawable(gradientDrawable);
                previewView.postInvalidate();

            }
        });
        ((ImageButton) dialog.findViewById(ResourceIdsPrimary.addColorButton)).setOnClickListener(new GradientCreatorClickListener(context, swatchLayout));
        ((ImageButton) dialog.findViewById(ResourceIdsPrimary.removeColorButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least two colors must remain; the removed view at childCount - 3 is the last
                // swatch, just before the two trailing children kept by addColorSwatch.
                if (colors.size() > 2) {
                    colors.remove(colors.size() - 1);
                    swatchLayout.removeViewAt(swatchLayout.getChildCount() - 3);
                    refresh();
                } else {
                    Toast.makeText(context, StringIds.minimumColorsMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(ResourceIdsPrimary.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards the drawable without calling listener.
                gradientDrawable = null;
                dialog.dismiss();
            }
        });
        dialog.findViewById(ResourceIdsPrimary.doneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done and apply behave alike: dismiss, then pass the clicked view to listener.
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        ((Button) dialog.findViewById(ResourceIdsPrimary.applyButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        ((Button) dialog.findViewById(ResourceIdsPrimary.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel acts the same as the close button.
                gradientDrawable = null;
                dialog.dismiss();
            }
        });

        dialog.show();
        // Seeding happens after show, swatch first and then colors.add, so ids 0 and 1 match list
        // indices 0 and 1.
        addColorSwatch(context,swatchLayout,-16711834);
        colors.add(-16711834);
        addColorSwatch(context,swatchLayout,Color.BLUE);
        colors.add(Color.BLUE);
        // Draws the first preview from the two seed colors; closedLoop is false here, so no
        // closing color is added.
        updatePreview();
    }

}
