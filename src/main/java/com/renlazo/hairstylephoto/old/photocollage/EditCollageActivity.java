/*
 * Edits a photo collage in one activity. The collage area stacks three layers: a background
 * StickerView at the bottom, then the collage itself, then a StickerView for stickers and text.
 * The collage is a ManualCollageView, a predefined N-image poster of SingleImageCollageView
 * frames, or a one- to five-image template view. Toolbar buttons swap the bottom panels and attach
 * thumbnail pagers. Taps in those pagers rebuild the layout through setPredefinedLayout or
 * setManualLayout, set borders and backgrounds, or open the text dialog that creates or edits
 * TextStickers. Image picks go out as gallery or camera intents, and onActivityResult routes each
 * result by its request code and by the pickingBackground, pickingOverlayImage and isCameraPic
 * flags, which must be set before the intent is launched. imageUris keeps picked URIs by frame
 * index across layout changes and saved state, and exporting snapshots the container into a bitmap
 * that is saved and then shared or previewed.
 */
package com.renlazo.hairstylephoto.old.photocollage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import utils.AppUtils;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.hairnew.FinalImagePreviewActivity;
import com.renlazo.hairstylephoto.hairnew.views.MyCustomTextView;
import com.renlazo.hairstylephoto.hairnew.views.NameArtDialogSelectColorView;
import com.renlazo.hairstylephoto.hairnew.views.NameArtPopUpSliderView;
import com.renlazo.hairstylephoto.old.photocollage.viewgroups.ThreeLayoutViewGroup;
import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.hairstylephoto.old.photocollage.views.SingleImageCollageView;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Vector;

import adapters.ImageAdapter;
import adapters.StickerAdapter;

import com.renlazo.hairstylephoto.offlinegames.AdRequestHelper;
import stickers.StickerPagerAdapter;
import hairstyle.sticker.TextSticker;

import listeners.ImagePickListener;
import listeners.ItemSelectListener;
import app.callback.ResultCallback;

import poster.FiveImagePosterView;
import poster.FourImagePosterView;
import poster.view.PosterLayout;
import poster.SixImagePosterView;
import poster.ThreeImagePosterView;
import poster.TwoImagePosterView;

import config.AppConstants;
import storage.Connectivity;
import app.util2.UiUtils;
import util.ImageSaveCallback;

import collage.FiveImageCollageView;
import collage.FourImageCollageView;
import collage.ManualCollageView;
import collage.OneImageCollageView;
import app.crop.StickerView;
import collage.ThreeImageCollageView;
import collage.TwoImageCollageView;

import app.gradient.GradientPaletteHelper;

import app.callback.ColorCallback;
import app.callback.PositionListener;
import presets.PosterPresets;

/**
 * All editing state lives in fields that the view listeners, the dialogs and onActivityResult read
 * and write. The routing flags must be set before an intent is launched, because the result
 * handler reads them, not the returned intent, to decide where an image goes.
 */
public class EditCollageActivity extends Activity {
    /**
     * Bottom-bar containers. mainMenu and editPanel swap visibility with each other. Inside
     * editPanel, each toolbar handler shows one of itemsPanel, adjustPanel, sliderPanel or
     * aspectRatioPanel and hides the rest.
     */
    private LinearLayout editPanel, mainMenu, layoutTabs;
    /**
     * aspectOption is hidden for manual collages and shown for predefined ones, as set in
     * onCreate.
     */
    private LinearLayout itemsPanel, adjustPanel, sliderPanel, aspectOption;

    /**
     * Stack of layers, bottom to top: backgroundView, then the collage (posterLayout or a manual
     * collageView), then stickerView. Every layout rebuild removes all children and re-adds them
     * in that order, so stickers always draw above the pictures. Export snapshots this whole
     * container.
     */
    private RelativeLayout collageContainer;
    /**
     * Read once from the intent extra and compared with the literal strings "mannualCollage" and
     * "predefinedCollage". Any other value makes most branches do nothing and makes hasAllImages
     * return false.
     */
    private String collageType;
    /**
     * Holds the predefined layout index passed to the N-image poster view, or the template index
     * after setManualLayout. In onCreate it is still zero when the first two-image layout is
     * built.
     */
    private int layoutType;
    /**
     * Number of image slots in the current layout. addFramesToCollage creates this many frames,
     * and setPredefinedLayout trims or pads imageUris to this count.
     */
    private int imageCount;
    /**
     * Null after setPredefinedLayout. In manual mode it holds a ManualCollageView, and after
     * setManualLayout it holds a one- to five-image template view. Code that casts it must check
     * its class first.
     */
    private View collageView;
    /**
     * In predefined mode, the parent of the frames; each frame's child index equals its request
     * code. After setManualLayout it is a PosterLayout holding a single template view.
     */
    private ViewGroup posterLayout;
    /**
     * At most one source popup exists at a time, because showImagePopup dismisses the previous one
     * before building a new one.
     */
    private PopupWindow imagePopup;

    /**
     * Pager of thumbnails. Its adapter is replaced each time a toolbar button or layout tab is
     * chosen, and that adapter's item-select listener decides what a tap does.
     */
    private ViewPager itemsPager;
    private ImageView layoutButton, adjustButton, borderButton, aspectButton, moreButton, backgroundButton;

    private ImageView textButton, closeEditButton, closeSliderButton, cornersButton, gapButton;

    private LinearLayout allTab, twoTab, threeTab, fourTab, fiveTab, sixTab;

    /**
     * One slider shared by the corner and gap tools; the adjusting flags decide which property its
     * position updates.
     */
    private NameArtPopUpSliderView slider;
    /**
     * Picked image URIs indexed by predefined frame index, with null for empty frames. The vector
     * survives layout changes and activity recreation, so a new layout can refill its frames with
     * earlier picks.
     */
    private Vector imageUris = new Vector();
    /**
     * Routing flags read by onActivityResult. pickingBackground sends the result into the
     * background crop flow, and pickingOverlayImage sends it to stickerView's background.
     * isCameraPic means the image is in cameraFile rather than in the returned intent.
     */
    private boolean pickingOverlayImage, pickingBackground, isCameraPic;
    /**
     * stickerView is the top layer holding stickers and text; backgroundView is the bottom layer
     * holding the background image.
     */
    private StickerView stickerView, backgroundView;
    private StickerPagerAdapter pagerAdapter;
    /**
     * When the corners or gap tool opens, its flag is set and the other two are cleared, which
     * routes later slider changes to that property.
     */
    private boolean adjustingCorners, adjustingGap, adjustingOther;
    /**
     * Last slider positions for each tool, restored into the slider thumb when that tool is
     * reopened.
     */
    private float cornersRadius, gapSize;

    private ImageView sliderIcon;
    /**
     * Target file of the last camera capture. Its path is kept in saved state because the activity
     * can be recreated while the camera app is in front.
     */
    private File cameraFile;
    /**
     * Frame index whose pick popup was last started, set by the frame listeners in
     * addFramesToCollage.
     */
    private int pickedFrameIndex = -1;
    /**
     * Every layout entry from initLayoutTable, stored as int arrays.
     */
    private Vector allLayouts = new Vector();
    /**
     * Entries for the current tab, in allLayouts order. Pager positions index this vector, so it
     * must be refilled before the matching adapter is attached.
     */
    private Vector filteredLayouts = new Vector();

    /**
     * Container that applies the chosen aspect ratio, indexes 0 to 5 from the aspect buttons.
     */
    private ThreeLayoutViewGroup aspectLayout;
    private Button aspectRatioButton0, aspectRatioButton1, aspectRatioButton2, aspectRatioButton3, aspectRatioButton4, aspectRatioButton5;
    private LinearLayout aspectRatioPanel;
    /**
     * Holds a loaded interstitial. The load callbacks clear it on load failure, dismissal and show
     * failure, and both save and exit check it for null before using it.
     */
    private v5.a_2 interstitialAd;
    /**
     * Indexes of the chosen font and swatch. The Done handler writes them and stores them on the
     * TextSticker through setBackgroundColor and setHighlightColor, so a later edit can restore
     * both selections.
     */
    private int selectedFontIndex, selectedColorIndex;

    /**
     * Input of the most recently built text dialog; the dialog's listeners and the Done handler
     * all read this field.
     */
    private EditText textInput;
    /**
     * Alignment for the sticker. The alignment buttons map left to ALIGN_NORMAL and right to
     * ALIGN_OPPOSITE.
     */
    private Layout.Alignment textAlignment;
    /**
     * Shadow radius and opacity (0 to 1), shared between the text dialog's sliders and its Done
     * handler. They are reset for a new sticker and read from the sticker when editing.
     */
    float shadowRadius = 0, textOpacity = 1.0f;
    /**
     * Shadow color. No dialog control changes it, so new stickers get black and edited stickers
     * keep their own.
     */
    int shadowColor = Color.BLACK;

    /**
     * Opens the text dialog in standard mode. With null, Done creates a new sticker; with a
     * sticker, Done edits it in place.
     */
    private void showTextEditor(TextSticker t) {
        buildTextDialog(t, false);
    }

    /**
     * Builds a full-screen translucent dialog with a three-page options pager, 50 font rows, 20
     * color swatches, alignment buttons, and opacity and shadow sliders. The controls write into
     * textInput and the activity fields, and the Done handler turns them into a new TextSticker or
     * writes them back into t. newTemplate adds a custom keyboard, three apply buttons and three
     * option panels, and hides fonts 31 to 50.
     */
    private void buildTextDialog(TextSticker t, boolean newTemplate) {
        // ---------- TextSticker dialog ----------
        final Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                View keyboard = findViewById(R.id.custom_keyboard);
                if (newTemplate && keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
                    keyboard.setVisibility(View.GONE);
                } else
                    super.onBackPressed();
            }
        };

        // Inflated with no parent, so the dialog's content container resolves the layout's root
        // params.
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_collage_text, null);
        d.setContentView(content);

        // Tab label rows. Each holds a TextView as its first child, which the handlers recolor.
        final LinearLayout tabBar = d.findViewById(R.id.text_tabs),
                tabLabel1 = d.findViewById(R.id.tab_one_label),
                tabLabel2 = d.findViewById(R.id.tab_two_label),
                tabLabel3 = d.findViewById(R.id.tab_three_label);

        // Indicator strips under the three tabs. The selected one gets the tab_indicator drawable
        // and the others are made transparent.
        final LinearLayout tabHeader1 = d.findViewById(R.id.tab_one_indicator),
                tabHeader2 = d.findViewById(R.id.tab_two_indicator),
                tabHeader3 = d.findViewById(R.id.tab_three_indicator);

        // Adapter that hands out the three pages already inflated in the dialog instead of
        // creating views. destroyItem does nothing, so the pages are never removed from the pager.
        class FontStylePagerAdapter_ extends PagerAdapter {

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View p1, Object p2) {
                // Each page is returned as its own key, so an identity comparison is enough.
                return p1 == (View) p2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = null;
                // Positions map to page_one, page_two and page_three; getCount keeps positions
                // within 0 to 2.
                switch (position) {
                    case 0:
                        v = d.findViewById(R.id.page_one);
                        break;
                    case 1:
                        v = d.findViewById(R.id.page_two);
                        break;
                    case 2:
                        v = d.findViewById(R.id.page_three);
                        break;
                }
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        }

        FontStylePagerAdapter_ adapter = new FontStylePagerAdapter_();
        final ViewPager pager = d.findViewById(R.id.text_options_pager);

        // With three pages, a limit of two keeps every page attached whichever one is shown.
        pager.setOffscreenPageLimit(2);

        pager.setAdapter(adapter);

        // Runs for swipes and for tab taps, since moving to another page with setCurrentItem also
        // reports a page selection. It moves the indicator strip and gives the selected label its
        // color.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int p1) {
                switch (p1) {
                    case 0:
                        tabHeader1.setBackgroundResource(R.drawable.tab_indicator);
                        // 0x00FFFFFF is fully transparent, which hides the other two indicators.
                        tabHeader2.setBackgroundColor(0x00FFFFFF);
                        tabHeader3.setBackgroundColor(0x00FFFFFF);
                        ((TextView) tabLabel1.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_selected));
                        ((TextView) tabLabel3.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                        ((TextView) tabLabel2.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                        break;
                    case 1:
                        tabHeader2.setBackgroundResource(R.drawable.tab_indicator);
                        tabHeader1.setBackgroundColor(0x00FFFFFF);
                        tabHeader3.setBackgroundColor(0x00FFFFFF);
                        ((TextView) tabLabel2.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_selected));
                        ((TextView) tabLabel3.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                        ((TextView) tabLabel1.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                        break;
                    case 2:
                        tabHeader3.setBackgroundResource(R.drawable.tab_indicator);
                        tabHeader1.setBackgroundColor(0x00FFFFFF);
                        tabHeader2.setBackgroundColor(0x00FFFFFF);
                        ((TextView) tabLabel3.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_selected));
                        ((TextView) tabLabel1.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                        ((TextView) tabLabel2.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int p1) {
            }

            @Override
            public void onPageScrolled(int p1, float p2, int p3) {
            }
        });

        // A tab tap jumps to its page and recolors the labels at once; the page change callback
        // then repeats the recoloring.
        tabLabel1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                pager.setCurrentItem(0, true);
                ((TextView) tabLabel1.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_selected));
                ((TextView) tabLabel2.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                ((TextView) tabLabel3.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
            }
        });

        tabLabel2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                pager.setCurrentItem(1, true);
                ((TextView) tabLabel2.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_selected));
                ((TextView) tabLabel1.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                ((TextView) tabLabel3.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
            }
        });

        tabLabel3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                pager.setCurrentItem(2, true);
                ((TextView) tabLabel3.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_selected));
                ((TextView) tabLabel1.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
                ((TextView) tabLabel2.getChildAt(0)).setTextColor(getResources().getColor(R.color.tab_unselected));
            }
        });

        // Fifty font views in id order; the array index is the font index stored on stickers. Each
        // view's tag holds its font asset path. An id missing from the layout gives a null entry,
        // and every loop over this array skips nulls.
        final MyCustomTextView[] htmlFont = new MyCustomTextView[]{
                (MyCustomTextView) content.findViewById(R.id.font_1),
                (MyCustomTextView) content.findViewById(R.id.font_2),
                (MyCustomTextView) content.findViewById(R.id.font_3),
                (MyCustomTextView) content.findViewById(R.id.font_4),
                (MyCustomTextView) content.findViewById(R.id.font_5),
                (MyCustomTextView) content.findViewById(R.id.font_6),
                (MyCustomTextView) content.findViewById(R.id.font_7),
                (MyCustomTextView) content.findViewById(R.id.font_8),
                (MyCustomTextView) content.findViewById(R.id.font_9),
                (MyCustomTextView) content.findViewById(R.id.font_10),


                (MyCustomTextView) content.findViewById(R.id.font_11),
                (MyCustomTextView) content.findViewById(R.id.font_12),
                (MyCustomTextView) content.findViewById(R.id.font_13),
                (MyCustomTextView) content.findViewById(R.id.font_14),
                (MyCustomTextView) content.findViewById(R.id.font_15),
                (MyCustomTextView) content.findViewById(R.id.font_16),
                (MyCustomTextView) content.findViewById(R.id.font_17),
                (MyCustomTextView) content.findViewById(R.id.font_18),
                (MyCustomTextView) content.findViewById(R.id.font_19),
                (MyCustomTextView) content.findViewById(R.id.font_20),
                (MyCustomTextView) content.findViewById(R.id.font_21),
                (MyCustomTextView) content.findViewById(R.id.font_22),
                (MyCustomTextView) content.findViewById(R.id.font_23),
                (MyCustomTextView) content.findViewById(R.id.font_24),
                (MyCustomTextView) content.findViewById(R.id.font_25),
                (MyCustomTextView) content.findViewById(R.id.font_26),
                (MyCustomTextView) content.findViewById(R.id.font_27),
                (MyCustomTextView) content.findViewById(R.id.font_28),
                (MyCustomTextView) content.findViewById(R.id.font_29),
                (MyCustomTextView) content.findViewById(R.id.font_30),
                (MyCustomTextView) content.findViewById(R.id.font_31),
                (MyCustomTextView) content.findViewById(R.id.font_32),
                (MyCustomTextView) content.findViewById(R.id.font_33),
                (MyCustomTextView) content.findViewById(R.id.font_34),
                (MyCustomTextView) content.findViewById(R.id.font_35),
                (MyCustomTextView) content.findViewById(R.id.font_36),
                (MyCustomTextView) content.findViewById(R.id.font_37),
                (MyCustomTextView) content.findViewById(R.id.font_38),
                (MyCustomTextView) content.findViewById(R.id.font_39),
                (MyCustomTextView) content.findViewById(R.id.font_40),
                (MyCustomTextView) content.findViewById(R.id.font_41),
                (MyCustomTextView) content.findViewById(R.id.font_42),
                (MyCustomTextView) content.findViewById(R.id.font_43),
                (MyCustomTextView) content.findViewById(R.id.font_44),
                (MyCustomTextView) content.findViewById(R.id.font_45),
                (MyCustomTextView) content.findViewById(R.id.font_46),
                (MyCustomTextView) content.findViewById(R.id.font_47),
                (MyCustomTextView) content.findViewById(R.id.font_48),
                (MyCustomTextView) content.findViewById(R.id.font_49),
                (MyCustomTextView) content.findViewById(R.id.font_50)};

        // Template mode hides the rows of fonts 31 to 50 (indexes 30 to 49) by hiding each font
        // view's grandparent container.
        if (newTemplate) {
            for (int i = 30; i < 50; i++) {
                if (htmlFont[i] != null) {
                    View parent = (View) (htmlFont[i].getParent().getParent());
                    parent.setVisibility(View.GONE);
                }
            }
        }

        // Twenty swatches. Index 0 opens a color picker and the rest apply their own color; the
        // array index is the swatch index stored on stickers.
        final NameArtDialogSelectColorView[] color = new NameArtDialogSelectColorView[20];
        color[0] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_1);
        // The first swatch opens the color picker
        color[0].setColor(-2);
        color[1] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_2);
        color[2] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_3);
        color[3] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_4);
        color[4] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_5);
        color[5] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_6);
        color[6] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_7);
        color[7] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_8);
        color[8] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_9);
        color[9] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_10);
        color[10] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_11);
        color[11] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_12);
        color[12] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_13);
        color[13] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_14);
        color[14] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_15);
        color[15] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_16);
        color[16] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_17);
        color[17] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_18);
        color[18] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_19);
        color[19] = (NameArtDialogSelectColorView) content.findViewById(R.id.color_20);

        textInput = (EditText) content.findViewById(R.id.text_input);
        // Black by default; an edited sticker's color replaces it further down.
        textInput.setTextColor(Color.BLACK);

        // Default for new stickers; an edited sticker's alignment overrides it below.
        textAlignment = Layout.Alignment.ALIGN_CENTER;

        content.findViewById(R.id.align_center).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                textInput.setGravity(Gravity.CENTER);
                EditCollageActivity.this.textAlignment = Layout.Alignment.ALIGN_CENTER;
            }
        });

        content.findViewById(R.id.align_left).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                textInput.setGravity(Gravity.LEFT);
                EditCollageActivity.this.textAlignment = Layout.Alignment.ALIGN_NORMAL;
            }
        });

        content.findViewById(R.id.align_right).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                textInput.setGravity(Gravity.RIGHT);
                EditCollageActivity.this.textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        });

        // Initialize
        if (t == null) {
            // New sticker. The template and standard modes load their default typeface from a
            // string resource and highlight font row 21 or 30. The highlight matters if the user
            // taps Done without choosing, because Done reads the selected row's tag, not the
            // typeface shown in the input.
            AssetManager am = getAssets();
            if (newTemplate) {
                textInput.setTypeface(Typeface.createFromAsset(am, getString(R.string.font_template_default)));
                selectFontTab(htmlFont, 21);
            } else {
                textInput.setTypeface(Typeface.createFromAsset(am, getString(R.string.font_default)));
                selectFontTab(htmlFont, 30);
            }
            // Shadow and opacity reset for a new sticker. When editing, they are read from the
            // sticker below.
            shadowRadius = 0;
            textOpacity = 1;
            shadowColor = Color.BLACK;
            // Swatch 1 starts selected for a new sticker.
            selectColorSwatch(color, 1);
        } else {
            // Editing. Sticker alpha 0 to 255 becomes opacity 0 to 1; for example, 204 gives 0.8.
            // The shadow is read back so the preview and the sliders start from the sticker's
            // values.
            textOpacity = t.getAlpha() / 255f;
            shadowRadius = t.getShadowRadius();
            shadowColor = t.getShadowColor();
            textInput.setAlpha(textOpacity);
            textInput.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        }
        // -------- Only for newTemplate --------
        if (newTemplate) {
            // Template mode keeps the system keyboard from opening on focus, so the custom
            // keyboard is used instead.
            textInput.setShowSoftInputOnFocus(false);

            // One-element array, so the anonymous listeners can update and read a flag the method
            // owns.
            final boolean[] isOpened = {false};

            final View activityRootView = d.findViewById(R.id.dialog_root);
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The keyboard counts as open when the screen height minus the dialog root's
                    // height exceeds 20 percent of the screen. With a 2000-pixel root and a
                    // 1400-pixel dialog, 600 exceeds 400, so it is open.
                    double keypadHeight = activityRootView.getRootView().getHeight() - activityRootView.getHeight(),
                            screenHeight20percent = activityRootView.getRootView().getHeight() * 0.2;
                    if (keypadHeight > screenHeight20percent) {
                        // Keyboard is opened
                        isOpened[0] = true;
                    } else {
                        // Keyboard is closed
                        isOpened[0] = false;
                    }
                }
            });

            final Dialog dialog = d;
            // Tapping the input shows the custom keyboard only while the system keyboard is
            // closed.
            textInput.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    if (!isOpened[0]) {
                        View ll = dialog.findViewById(R.id.custom_keyboard);
                        if (ll.getVisibility() == View.GONE) {
                            ll.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // The toggle switches to the system keyboard: it hides the custom keyboard, then
            // toggles soft input from this window.
            content.findViewById(R.id.keyboard_toggle).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    View ll = dialog.findViewById(R.id.custom_keyboard);
                    ll.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder windowToken = p1.getApplicationWindowToken();
                    imm.toggleSoftInputFromWindow(windowToken, InputMethodManager.SHOW_IMPLICIT, 0);
                }
            });
        }

        ((android.widget.ImageView) content.findViewById(R.id.clear_text_button)).setOnClickListener(new ClearTextListener(EditCollageActivity.this, textInput));

        // The thumb starts at 100 times (1 minus opacity), the inverse of the listener's mapping,
        // so opacity 0.8 puts the thumb at 20.
        final NameArtPopUpSliderView nps_opacity = d.findViewById(R.id.opacity_slider);
        nps_opacity.setThumb(100f * (1f - textOpacity));
        nps_opacity.setOnPositionChangeListener(new PositionListener() {
            @Override
            public void onPositionChanged(float position) {
                // The position (0–100) is scaled to 0–255 and inverted: 0 gives opacity 1.0, 20
                // gives 0.8 and 100 gives 0.
                EditCollageActivity.this.textOpacity = 1f - AppUtils.scaleToRange(0, 255, position) / 255f;
                textInput.setAlpha(EditCollageActivity.this.textOpacity);
                textInput.postInvalidate();
            }
        });

        final NameArtPopUpSliderView nps_shadow = d.findViewById(R.id.shadow_slider);
        // The thumb starts at five times the radius, the inverse of the listener's 0–100 to 0–20
        // mapping, so radius 6 puts it at 30.
        nps_shadow.setThumb(5f * shadowRadius);
        nps_shadow.setOnPositionChangeListener(new PositionListener() {
            @Override
            public void onPositionChanged(float position) {
                // The position (0–100) is scaled to a radius of 0–20, so a position of 30 gives 6.
                EditCollageActivity.this.shadowRadius = AppUtils.scaleToRange(0, 20, position);
                textInput.setShadowLayer(EditCollageActivity.this.shadowRadius, 0, 0, EditCollageActivity.this.shadowColor);
                textInput.postInvalidate();
            }
        });

        // Editing. Loads text, alignment, opacity, shadow, color, swatch and font from the
        // sticker. Gravity follows alignment, and anything other than center or opposite is shown
        // left-aligned.
        if (t != null) {
            textInput.setText(t.getText());
            textOpacity = t.getAlpha() / 255f;
            textAlignment = t.getAlignment();
            if (textAlignment == Layout.Alignment.ALIGN_CENTER) {
                textInput.setGravity(Gravity.CENTER);
            } else if (textAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
                textInput.setGravity(Gravity.RIGHT);
            } else {
                textInput.setGravity(Gravity.LEFT);
            }
            textInput.setAlpha(textOpacity);
            textInput.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            // A color of -1 rebuilds the text with one span per character, cycling through
            // AppConstants.rainbowColors. With n colors, character i gets colors[i mod n], so the
            // palette repeats along long text.
            if (t.getColor() == -1) {
                String str = textInput.getText().toString();
                Spannable s = new SpannableString(str);
                int[] colors = AppConstants.rainbowColors;
                for (int i = 0; i < str.length(); i++)
                    s.setSpan(new ForegroundColorSpan(colors[i % colors.length]), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textInput.setText(s);
            } else
                textInput.setTextColor(t.getColor());
            // The Done handler stores the swatch index in the sticker's highlight color and the
            // font index in its background color, so both selections are restored here. The stored
            // font index must point to a row that exists in the layout.
            selectColorSwatch(color, t.getHighlightColor());
            textInput.setTypeface(Typeface.createFromAsset(getAssets(), (String) htmlFont[t.getBackgroundColor()].getTag()));
            selectFontTab(htmlFont, t.getBackgroundColor());
            textInput.setText(t.getText());
            // The cursor goes after the last character, so typing appends.
            textInput.setSelection(t.getText().length());
        }

        // Each font's parent row gets a click handler. It loads the tag's asset as the input
        // typeface and highlights that row, which is the row Done later reads.
        for (int i = 0; i < 50; i++) {
            final int index_ = i;
            final MyCustomTextView fontView = htmlFont[i];
            if (fontView != null) {
                // The font tag contains the font asset path
                LinearLayout li = (LinearLayout) fontView.getParent();
                li.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Typeface tf_ = Typeface.createFromAsset(getAssets(), (String) fontView.getTag());
                        textInput.setTypeface(tf_);
                        selectFontTab(htmlFont, index_);
                    }
                });
            }
        }

        final NameArtDialogSelectColorView[] colorRef = color;

        // Swatch handlers. Index 0 opens the gradient picker and applies the picked color; the
        // others apply their own color. Both first reset the text to a plain string, dropping
        // rainbow spans so the single color shows, then mark the tapped swatch selected.
        for (int j = 0; j < 20; j++) {
            final int k = j;
            NameArtDialogSelectColorView c = colorRef[j];
            c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (k == 0) {
                        GradientPaletteHelper.showColorPicker(EditCollageActivity.this, new ColorCallback() {
                            @Override
                            public void onColorSelected(int color) {
                                String text = textInput.getText().toString();
                                textInput.setText(text);
                                textInput.setTextColor(color);
                            }
                        });
                    } else {
                        // Update the text view
                        String text = textInput.getText().toString();
                        textInput.setText(text);
                        textInput.setTextColor(c.getColor());
                    }
                    selectColorSwatch(colorRef, k);
                }
            });
        }

        final Dialog dialogHolder = d;

        // Done. Takes the first selected swatch and the first selected font, or black and no font
        // asset when none is selected. If the input is not empty, it creates or updates the
        // sticker. The keyboard is hidden and the dialog dismissed in every case.
        final View.OnClickListener onDone = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                int color = Color.BLACK;
                for (int k = 0; k < colorRef.length; k++) {
                    NameArtDialogSelectColorView c = colorRef[k];
                    if (c.isSelected()) {
                        selectedColorIndex = k;
                        color = c.getColor();
                        break;
                    }
                }
                String fp = null;
                for (int k = 0; k < htmlFont.length; k++) {
                    MyCustomTextView ftv = htmlFont[k];
                    if (ftv != null && ftv.isSelected()) {
                        selectedFontIndex = k;
                        fp = (String) (htmlFont[k].getTag());
                        break;
                    }
                }
                // Empty text leaves the stickers untouched; the dialog still closes below.
                if (!TextUtils.isEmpty(textInput.getText().toString())) {
                    if (t == null) {
                        // A new sticker is sized to stickerView's current width and height and
                        // added there as a text object.
                        TextSticker sticker = new TextSticker(textInput.getText().toString(),
                                stickerView.getWidth(),
                                stickerView.getHeight(),
                                EditCollageActivity.this);
                        sticker.setShadowColor(shadowColor);
                        sticker.setShadowRadius(shadowRadius);
                        // Opacity goes back to 0–255, truncated, so 0.8 gives 204.
                        sticker.setAlpha((int) (255 * textOpacity));
                        sticker.setAlignment(textAlignment);
                        if (fp != null) {
                            sticker.setFontAsset(fp);
                        } else
                            sticker.setFontAsset(null);
                        // The font index and swatch index travel in the background and highlight
                        // color fields; the edit path reads them back.
                        sticker.setBackgroundColor(selectedFontIndex);
                        sticker.setHighlightColor(selectedColorIndex);
                        // -1 marks the multi-colored text
                        if (color != -1) {
                            color = textInput.getCurrentTextColor();
                        }
                        sticker.setColor(color);
                        stickerView.addTextObject(sticker);
                    } else {
                        t.setText(textInput.getText().toString());
                        t.setAlignment(textAlignment);
                        // A radius below 1 leaves the sticker's previous shadow settings
                        // unchanged.
                        if (shadowRadius >= 1) {
                            t.setShadowColor(shadowColor);
                            t.setShadowRadius(shadowRadius);
                        }
                        t.setAlpha((int) (255 * textOpacity));
                        if (fp != null) {
                            t.setFontAsset(fp);
                        } else
                            t.setFontAsset(null);
                        t.setBackgroundColor(selectedFontIndex);
                        t.setHighlightColor(selectedColorIndex);
                        if (color != -1)
                            color = textInput.getCurrentTextColor();
                        t.setColor(color);
                        // Redraws stickerView, since the existing sticker changed in place.
                        stickerView.invalidate();
                    }
                }
                // The keyboard is hidden with the input's window token before the dialog goes
                // away.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                IBinder windowToken = dialogHolder.findViewById(R.id.text_input).getApplicationWindowToken();
                imm.hideSoftInputFromWindow(windowToken, 0);

                dialogHolder.dismiss();

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_added), Toast.LENGTH_SHORT).show();
            }
        };

        ((LinearLayout) content.findViewById(R.id.done_button)).setOnClickListener(onDone);

        // Template-only controls. The three apply buttons share the Done handler, and each option
        // button shows one of three option panels while hiding the other two. The alt buttons
        // repeat options two and three.
        if (newTemplate) {
            d.findViewById(R.id.apply_button_1).setOnClickListener(onDone);
            d.findViewById(R.id.apply_button_2).setOnClickListener(onDone);
            d.findViewById(R.id.apply_button_3).setOnClickListener(onDone);
            d.findViewById(R.id.option_one_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogHolder.findViewById(R.id.option_panel_three).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_two).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_one).setVisibility(View.VISIBLE);
                }
            });
            d.findViewById(R.id.option_two_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogHolder.findViewById(R.id.option_panel_three).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_one).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_two).setVisibility(View.VISIBLE);
                }
            });
            d.findViewById(R.id.option_two_button_alt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogHolder.findViewById(R.id.option_panel_three).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_one).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_two).setVisibility(View.VISIBLE);
                }
            });
            d.findViewById(R.id.option_three_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogHolder.findViewById(R.id.option_panel_one).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_two).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_three).setVisibility(View.VISIBLE);
                }
            });
            d.findViewById(R.id.option_three_button_alt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogHolder.findViewById(R.id.option_panel_one).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_two).setVisibility(View.GONE);
                    dialogHolder.findViewById(R.id.option_panel_three).setVisibility(View.VISIBLE);
                }
            });
        }

        d.show();
    }

    /**
     * Replaces the dialog's sticker list with one row per resource id in font. Tapping a row adds
     * that drawable to stickerView and closes the dialog.
     */
    private void showFontList(Dialog d, final int[] font) {
        final Dialog fd = d;
        ListView lv = (ListView) d.findViewById(R.id.sticker_list);
        lv.setAdapter(new ImageAdapter(this, 0, font, false) {

            @Override
            public void onItemClick(int position) {
                stickerView.addStickerFromRes(font[position]);
                fd.dismiss();
            }
        });
    }

    /**
     * Shows a gallery/camera popup near a tap at (x, y) inside collageContainer and launches the
     * chosen source with requestCode. onActivityResult uses that code to decide where the image
     * goes.
     */
    private void showImagePopup(ViewGroup rOot, float x, float y, final int requestCode) {
        if (imagePopup != null) {
            imagePopup.dismiss();
        }
        imagePopup = new PopupWindow(this, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        imagePopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        imagePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Measured before showing so its width is known. The popup is centered on x with its top
        // at y, both shifted by the container's position. A tap at x 300 in a container at x 0,
        // with a 200-pixel popup, puts its left edge at 200.
        View layout = LayoutInflater.from(this).inflate(R.layout.popup_image_source, rOot, false);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED));

        imagePopup.setContentView(layout);

        imagePopup.setFocusable(true);
        imagePopup.setTouchable(true);
        // A background drawable plus outside-touchable lets a touch outside dismiss the popup.
        imagePopup.setBackgroundDrawable(new BitmapDrawable());
        imagePopup.setOutsideTouchable(true);
        int _x_ = (int) (x + collageContainer.getX()) - (layout.getMeasuredWidth() >> 1);
        int _y = (int) (y + collageContainer.getY());
        imagePopup.showAtLocation(collageContainer, Gravity.NO_GRAVITY, _x_, _y);

        ((ImageView) layout.findViewById(R.id.popup_gallery)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                // Both flags are cleared so the result is routed by request code alone.
                pickingOverlayImage = false;
                pickingBackground = false;
                launchGallery(requestCode);
                EditCollageActivity.this.imagePopup.dismiss();
            }
        });

        ((ImageView) layout.findViewById(R.id.popup_camera)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                pickingOverlayImage = false;
                pickingBackground = false;
                launchCamera(requestCode);
                imagePopup.dismiss();
            }
        });
    }

    /**
     * Shows a list of category icons n. A category opens the sticker list panel, which
     * showFontList fills with that category's array. Promo icons close the panel and open an app
     * page. Back hides the list panel before closing the dialog.
     */
    private void showMoreDialog(final int[] n) {
        Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (findViewById(R.id.sticker_list_panel).getVisibility() == View.VISIBLE)
                    findViewById(R.id.sticker_list_panel).setVisibility(View.GONE);
                else
                    super.onBackPressed();
            }
        };
        View contet = LayoutInflater.from(this).inflate(R.layout.dialog_more, null);
        d.setContentView(contet);
        final Dialog mdialog = d;
        // The info panel starts hidden.
        mdialog.findViewById(R.id.more_info_panel).setVisibility(View.GONE);
        ListView lv = (ListView) contet.findViewById(R.id.more_list);
        lv.setAdapter(new StickerAdapter(this, 0, n) {
            @Override
            public void onItemClick(int position) {
                mdialog.findViewById(R.id.sticker_list_panel).setVisibility(View.VISIBLE);
                int t = n[position];
                if (t == R.drawable.sticker_category_1) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_A);
                } else if (t == R.drawable.sticker_category_2) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_B);
                } else if (t == R.drawable.sticker_category_3) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_C);
                } else if (t == R.drawable.sticker_category_4) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_D);
                } else if (t == R.drawable.sticker_category_5) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_E);
                } else if (t == R.drawable.sticker_category_6) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_F);
                } else if (t == R.drawable.sticker_category_7) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_G);
                } else if (t == R.drawable.sticker_category_8) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_H);
                } else if (t == R.drawable.sticker_category_9) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_I);
                } else if (t == R.drawable.sticker_category_10) {
                    showFontList(mdialog, AppConstants.FONT_STYLES_J);
                } else if (t == R.drawable.promo_ludopunch) {
                    mdialog.findViewById(R.id.sticker_list_panel).setVisibility(View.GONE);
                    AppUtils.openAppPage(EditCollageActivity.this, "com.example.promo.first");
                } else if (t == R.drawable.promo_lightbulb) {
                    mdialog.findViewById(R.id.sticker_list_panel).setVisibility(View.GONE);
                    AppUtils.openAppPage(EditCollageActivity.this, "com.example.promo.second");
                }
            }
        });
        d.show();
    }

    /**
     * Captures into a new timestamped JPEG under Pictures/HairStyle/CameraPics. The camera writes
     * through a FileProvider URI, so the returned intent carries no data; isCameraPic tells the
     * result handler to read cameraFile instead.
     */
    private void launchCamera(int requestCode) {
        isCameraPic = true;
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String tempImageName = "HairStyle" + File.separator + "CameraPics" + File.separator + AppUtils.timeStamp() + ".jpg";
        cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + tempImageName);
        // Creates any missing parent folders so the capture has a folder to be written into.
        cameraFile.getParentFile().mkdirs();
        i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(EditCollageActivity.this, "com.renlazo.hairstylephoto.com.renlazo.hairstylephoto.provider", cameraFile));
        startActivityForResult(i, requestCode);
    }

    /**
     * Picks from the external images collection; the selected item's content URI comes back as the
     * result intent's data.
     */
    private void launchGallery(int requestCode) {
        Log.d("DEBUG", "startGallery " + requestCode);
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Adds imageCount SingleImageCollageView frames to the given layout. Frame i reloads
     * imageUris[i] when present, so moving from a four-image to a three-image layout keeps the
     * first three pictures. Each frame's pick popup uses i as its request code, which sends the
     * result back to that frame.
     */
    private void addFramesToCollage(ViewGroup collgaeLayout) {
        Log.d("onCreate", "addFrramesToCollage");

        for (int i = 0; i < imageCount; i++) {
            SingleImageCollageView frame = new SingleImageCollageView(this);
            collgaeLayout.addView(frame);

            if (imageUris.size() > 0 && i < imageUris.size() && imageUris.get(i) != null) {
                Uri image = (Uri) imageUris.get(i);
                if (image != null) {
                    frame.setImagePath(image);
                }
            }
            // Copied into a final local so each listener keeps its own index.
            final int requestCode = i;
            frame.setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                    pickedFrameIndex = requestCode;
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    showImagePopup(posterLayout, x, y, requestCode);
                }
            });
        }
        // The new children need a layout pass and a redraw.
        posterLayout.requestLayout();
        collageContainer.invalidate();
    }

    /**
     * Applies aspect ratio index 0 to 5, then redraws stickerView a second later, after the
     * container has been laid out at the new size.
     */
    private void setAspectRatio(int ratio) {
        aspectLayout.setAspectRatio(ratio);
        stickerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickerView.invalidate();
            }
        }, 1000);
    }

    /**
     * Rebuilds the container as background, an N-image poster view with fresh frames, then
     * stickers; counts 2 to 6 are handled. Frames reload earlier picks by index, and imageUris is
     * resized to the new count. Going from 4 to 2 drops the third and fourth picks; going from 2
     * to 6 pads with nulls.
     */
    private void setPredefinedLayout(int numberOfImages, int layoutType) {

        // The old layout's frames are cleared before being detached. imageUris is left as it is,
        // so the picks can fill the new frames.
        clearCollageImages();
        // No manual template is active in predefined mode.
        collageView = null;

        collageContainer.removeAllViews();
        collageContainer.addView(backgroundView);

        imageCount = numberOfImages;
        this.layoutType = layoutType;

        if (numberOfImages == 2) {
            TwoImagePosterView v = new TwoImagePosterView(this, layoutType);
            posterLayout = v;
            addFramesToCollage(posterLayout);
            collageContainer.addView(posterLayout);

        } else if (numberOfImages == 3) {
            ThreeImagePosterView v = new ThreeImagePosterView(this, layoutType);
            posterLayout = v;
            addFramesToCollage(posterLayout);
            collageContainer.addView(posterLayout);

        } else if (numberOfImages == 4) {
            FourImagePosterView v = new FourImagePosterView(this, layoutType);
            posterLayout = v;
            addFramesToCollage(posterLayout);
            collageContainer.addView(posterLayout);

        } else if (numberOfImages == 5) {
            FiveImagePosterView v = new FiveImagePosterView(this, layoutType);
            posterLayout = v;
            addFramesToCollage(posterLayout);
            collageContainer.addView(posterLayout);

        } else if (numberOfImages == 6) {
            SixImagePosterView v = new SixImagePosterView(this, layoutType);
            posterLayout = v;
            addFramesToCollage(posterLayout);
            collageContainer.addView(posterLayout);

        }

        collageContainer.addView(stickerView);
        // White until a background image exists, then transparent so the background layer shows
        // through.
        posterLayout.setBackgroundColor(backgroundView.hasBackground() ? Color.TRANSPARENT : Color.WHITE);
        // Resized after the frames are filled, so each frame index stays below the vector's size
        // for later slot replacement.
        imageUris.setSize(imageCount);
    }

    /**
     * Rebuilds the container with a one- to five-image template view inside a new PosterLayout.
     * Here layoutType is the image count and orientation the template index; they are stored into
     * imageCount and this.layoutType. Template picks use request code 2000 and go straight into
     * the template view without cropping.
     */
    private void setManualLayout(int layoutType, int orientation) {

        clearCollageImages();

        collageContainer.removeAllViews();
        collageContainer.addView(backgroundView);

        imageCount = layoutType;
        this.layoutType = orientation;

        if (layoutType == 1) {
            posterLayout = new PosterLayout(this);
            collageView = new OneImageCollageView(this, orientation);
            ((OneImageCollageView) collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    showImagePopup(collageContainer, x, y, 2000);
                }
            });
            posterLayout.addView(collageView);
            collageContainer.addView(posterLayout);
            // Replays earlier picks in order. setClickedFrameIndex(i) chooses the slot before
            // setImage fills it, so pick i returns to slot i.
            for (int i = 0; i < imageCount; i++) {
                if (imageUris.size() > 0 && i < imageUris.size() && imageUris.get(i) != null) {
                    ((OneImageCollageView) collageView).setClickedFrameIndex(i);
                    Uri image = (Uri) imageUris.get(i);
                    if (image != null) {
                        ((OneImageCollageView) collageView).setImage(image, true);
                    }
                }
            }
        } else if (layoutType == 2) {
            posterLayout = new PosterLayout(this);
            collageView = new TwoImageCollageView(this, orientation);
            ((TwoImageCollageView) collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    showImagePopup(collageContainer, x, y, 2000);
                }
            });
            posterLayout.addView(collageView);
            collageContainer.addView(posterLayout);
            for (int i = 0; i < imageCount; i++) {
                if (imageUris.size() > 0 && i < imageUris.size() && imageUris.get(i) != null) {
                    ((TwoImageCollageView) collageView).setClickedFrameIndex(i);
                    Uri image = (Uri) imageUris.get(i);
                    if (image != null) {
                        ((TwoImageCollageView) collageView).setImage(image, true);
                    }
                }
            }
        } else if (layoutType == 3) {
            posterLayout = new PosterLayout(this);
            collageView = new ThreeImageCollageView(this, orientation);
            ((ThreeImageCollageView) collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    showImagePopup(collageContainer, x, y, 2000);
                }
            });
            posterLayout.addView(collageView);
            collageContainer.addView(posterLayout);
            for (int i = 0; i < imageCount; i++) {
                if (imageUris.size() > 0 && i < imageUris.size() && imageUris.get(i) != null) {
                    ((ThreeImageCollageView) collageView).setClickedFrameIndex(i);
                    Uri image = (Uri) imageUris.get(i);
                    if (image != null) {
                        ((ThreeImageCollageView) collageView).setImage(image, true);
                    }
                }
            }
        } else if (layoutType == 4) {
            posterLayout = new PosterLayout(this);
            collageView = new FourImageCollageView(this, orientation);
            ((FourImageCollageView) collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    showImagePopup(collageContainer, x, y, 2000);
                }
            });
            posterLayout.addView(collageView);
            collageContainer.addView(posterLayout);
            for (int i = 0; i < imageCount; i++) {
                if (imageUris.size() > 0 && i < imageUris.size() && imageUris.get(i) != null) {
                    ((FourImageCollageView) collageView).setClickedFrameIndex(i);
                    Uri image = (Uri) imageUris.get(i);
                    if (image != null) {
                        ((FourImageCollageView) collageView).setImage(image, true);
                    }
                }
            }
        } else if (layoutType == 5) {
            posterLayout = new PosterLayout(this);
            collageView = new FiveImageCollageView(this, orientation);
            ((FiveImageCollageView) collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    showImagePopup(collageContainer, x, y, 2000);
                }
            });
            posterLayout.addView(collageView);
            collageContainer.addView(posterLayout);
            for (int i = 0; i < imageCount; i++) {
                if (imageUris.size() > 0 && i < imageUris.size() && imageUris.get(i) != null) {
                    ((FiveImageCollageView) collageView).setClickedFrameIndex(i);
                    Uri image = (Uri) imageUris.get(i);
                    if (image != null) {
                        ((FiveImageCollageView) collageView).setImage(image, true);
                    }
                }
            }
        }
        collageContainer.addView(stickerView);
        posterLayout.setBackgroundColor(backgroundView.hasBackground() ? Color.TRANSPARENT : Color.WHITE);
    }

    /**
     * Loads a typeface from an asset path.
     */
    private Typeface loadTypeface(String path) {
        return Typeface.createFromAsset(getAssets(), path);
    }

    /**
     * Entries are {image count, layout index}; an entry with a third element
     * is a manual collage template instead of a predefined layout.
     */
    private void initLayoutTable() {
        // Predefined entries come first, grouped by image count. filterLayouts keeps this order,
        // and each tab's thumbnail array must list its items in the same order, because pager
        // positions index the filtered list.
        allLayouts.add(new int[]{2, 0});
        allLayouts.add(new int[]{2, 1});
        allLayouts.add(new int[]{3, 0});
        allLayouts.add(new int[]{3, 1});
        allLayouts.add(new int[]{3, 2});
        allLayouts.add(new int[]{3, 3});
        allLayouts.add(new int[]{3, 4});
        allLayouts.add(new int[]{3, 5});
        allLayouts.add(new int[]{3, 6});
        allLayouts.add(new int[]{3, 7});
        allLayouts.add(new int[]{3, 8});
        allLayouts.add(new int[]{3, 9});
        allLayouts.add(new int[]{4, 0});
        allLayouts.add(new int[]{4, 1});
        allLayouts.add(new int[]{4, 2});
        allLayouts.add(new int[]{4, 3});
        allLayouts.add(new int[]{4, 4});
        allLayouts.add(new int[]{4, 5});
        allLayouts.add(new int[]{4, 6});
        allLayouts.add(new int[]{4, 7});
        allLayouts.add(new int[]{4, 8});
        allLayouts.add(new int[]{5, 0});
        allLayouts.add(new int[]{5, 1});
        allLayouts.add(new int[]{5, 2});
        allLayouts.add(new int[]{5, 3});
        allLayouts.add(new int[]{5, 4});
        allLayouts.add(new int[]{5, 5});
        allLayouts.add(new int[]{5, 6});
        allLayouts.add(new int[]{5, 7});
        allLayouts.add(new int[]{5, 8});
        allLayouts.add(new int[]{5, 9});
        allLayouts.add(new int[]{5, 10});
        allLayouts.add(new int[]{5, 11});
        allLayouts.add(new int[]{5, 12});
        allLayouts.add(new int[]{5, 13});
        allLayouts.add(new int[]{5, 14});
        allLayouts.add(new int[]{5, 15});
        allLayouts.add(new int[]{5, 16});
        allLayouts.add(new int[]{5, 17});
        allLayouts.add(new int[]{5, 18});
        allLayouts.add(new int[]{5, 19});
        allLayouts.add(new int[]{5, 20});
        allLayouts.add(new int[]{5, 21});
        allLayouts.add(new int[]{6, 0});
        allLayouts.add(new int[]{6, 1});
        allLayouts.add(new int[]{6, 2});
        allLayouts.add(new int[]{6, 3});
        allLayouts.add(new int[]{6, 4});
        allLayouts.add(new int[]{6, 5});
        allLayouts.add(new int[]{6, 6});
        allLayouts.add(new int[]{6, 7});
        allLayouts.add(new int[]{6, 8});
        allLayouts.add(new int[]{6, 9});

        // Manual templates. The first value is the image count passed to setManualLayout, the
        // second the template index; the third value only marks the entry as a template.
        allLayouts.add(new int[]{2, 0, 1});
        allLayouts.add(new int[]{2, 1, 1});
        allLayouts.add(new int[]{2, 2, 1});
        allLayouts.add(new int[]{2, 3, 1});
        allLayouts.add(new int[]{2, 4, 1});

        // One-image templates have no tab of their own; filterLayouts adds them to the two-image
        // tab.
        allLayouts.add(new int[]{1, 0, 1});
        allLayouts.add(new int[]{1, 1, 1});
        allLayouts.add(new int[]{1, 2, 1});
        allLayouts.add(new int[]{1, 3, 1});
        allLayouts.add(new int[]{1, 4, 1});
        allLayouts.add(new int[]{1, 5, 1});
        allLayouts.add(new int[]{1, 6, 1});
        allLayouts.add(new int[]{1, 7, 1});

        allLayouts.add(new int[]{3, 0, 1});
        allLayouts.add(new int[]{3, 1, 1});
        allLayouts.add(new int[]{3, 2, 1});
        allLayouts.add(new int[]{3, 3, 1});
        allLayouts.add(new int[]{3, 4, 1});
        allLayouts.add(new int[]{3, 5, 1});
        allLayouts.add(new int[]{3, 6, 1});
        allLayouts.add(new int[]{3, 7, 1});
        allLayouts.add(new int[]{3, 8, 1});
        allLayouts.add(new int[]{3, 9, 1});
        allLayouts.add(new int[]{3, 10, 1});
        allLayouts.add(new int[]{3, 11, 1});
        allLayouts.add(new int[]{3, 12, 1});
        allLayouts.add(new int[]{3, 13, 1});
        allLayouts.add(new int[]{3, 14, 1});
        allLayouts.add(new int[]{3, 15, 1});
        allLayouts.add(new int[]{3, 16, 1});
        allLayouts.add(new int[]{3, 17, 1});
        allLayouts.add(new int[]{3, 18, 1});
        allLayouts.add(new int[]{3, 19, 1});
        allLayouts.add(new int[]{3, 20, 1});
        allLayouts.add(new int[]{3, 21, 1});
        allLayouts.add(new int[]{3, 22, 1});
        allLayouts.add(new int[]{3, 23, 1});
        allLayouts.add(new int[]{3, 24, 1});
        allLayouts.add(new int[]{3, 25, 1});

        allLayouts.add(new int[]{4, 0, 1});
        allLayouts.add(new int[]{4, 1, 1});
        allLayouts.add(new int[]{4, 2, 1});
        allLayouts.add(new int[]{4, 3, 1});
        allLayouts.add(new int[]{4, 4, 1});
        allLayouts.add(new int[]{4, 5, 1});
        allLayouts.add(new int[]{4, 6, 1});
        allLayouts.add(new int[]{4, 7, 1});

        allLayouts.add(new int[]{5, 0, 1});
        allLayouts.add(new int[]{5, 1, 1});
        allLayouts.add(new int[]{5, 2, 1});
    }

    /**
     * Looks up every view field. It must run before setupListeners, which attaches handlers to
     * these fields.
     */
    private void bindViews() {
        layoutTabs = (LinearLayout) findViewById(R.id.layout_tabs);
        mainMenu = (LinearLayout) findViewById(R.id.main_menu);
        collageContainer = (RelativeLayout) findViewById(R.id.collage_container);
        editPanel = (LinearLayout) findViewById(R.id.edit_panel);
        itemsPanel = (LinearLayout) findViewById(R.id.items_panel);
        adjustPanel = (LinearLayout) findViewById(R.id.adjust_panel);
        sliderPanel = (LinearLayout) findViewById(R.id.slider_panel);
        aspectOption = (LinearLayout) findViewById(R.id.aspect_option);
        layoutButton = (ImageView) findViewById(R.id.layout_button);
        adjustButton = (ImageView) findViewById(R.id.adjust_button);
        borderButton = (ImageView) findViewById(R.id.border_button);
        aspectButton = (ImageView) findViewById(R.id.aspect_button);
        moreButton = (ImageView) findViewById(R.id.more_button);
        backgroundButton = (ImageView) findViewById(R.id.background_button);
        textButton = (ImageView) findViewById(R.id.text_button);
        cornersButton = (ImageView) findViewById(R.id.corners_button);
        gapButton = (ImageView) findViewById(R.id.gap_button);
        closeEditButton = (ImageView) findViewById(R.id.close_edit_button);
        closeSliderButton = (ImageView) findViewById(R.id.close_slider_button);
        allTab = (LinearLayout) findViewById(R.id.tab_all);
        twoTab = (LinearLayout) findViewById(R.id.tab_two);
        threeTab = (LinearLayout) findViewById(R.id.tab_three);
        fourTab = (LinearLayout) findViewById(R.id.tab_four);
        fiveTab = (LinearLayout) findViewById(R.id.tab_five);
        sixTab = (LinearLayout) findViewById(R.id.tab_six);
        slider = (NameArtPopUpSliderView) findViewById(R.id.slider);
        itemsPager = (ViewPager) findViewById(R.id.items_pager);
        sliderIcon = (ImageView) findViewById(R.id.slider_icon);

        aspectRatioButton0 = (Button) findViewById(R.id.aspect_ratio_0);
        aspectRatioButton1 = (Button) findViewById(R.id.aspect_ratio_1);
        aspectRatioButton2 = (Button) findViewById(R.id.aspect_ratio_2);
        aspectRatioButton3 = (Button) findViewById(R.id.aspect_ratio_3);
        aspectRatioButton4 = (Button) findViewById(R.id.aspect_ratio_4);
        aspectRatioButton5 = (Button) findViewById(R.id.aspect_ratio_5);
        aspectRatioPanel = (LinearLayout) findViewById(R.id.aspect_ratio_panel);
        aspectLayout = (ThreeLayoutViewGroup) findViewById(R.id.aspect_layout);
    }

    // Check if all imageviews have a picked image
    private boolean hasAllImages() {
        // Predefined mode: when posterLayout has more than one child, every frame must have an
        // image; then, if a template view is active, its isComplete result replaces that check.
        // After setManualLayout, posterLayout has a single child, so only isComplete counts.
        // Manual mode needs a ManualCollageView holding at least one image. Incomplete collages
        // show a toast, except that a null collageView in manual mode or an unknown type returns
        // false silently.
        if (collageType.equals("predefinedCollage")) {
            boolean isFull = true;
            if (posterLayout.getChildCount() > 1) {
                for (int i = 0; i < posterLayout.getChildCount(); i++) {
                    if (!(((SingleImageCollageView) posterLayout.getChildAt(i)).getImage() != null)) {
                        isFull = false;
                    }
                }
            }
            if (collageView != null) {
                if (collageView instanceof OneImageCollageView) {
                    isFull = ((OneImageCollageView) collageView).isComplete();
                } else if (collageView instanceof TwoImageCollageView) {
                    isFull = ((TwoImageCollageView) collageView).isComplete();
                } else if (collageView instanceof ThreeImageCollageView) {
                    isFull = ((ThreeImageCollageView) collageView).isComplete();
                } else if (collageView instanceof FourImageCollageView) {
                    isFull = ((FourImageCollageView) collageView).isComplete();
                } else if (collageView instanceof FiveImageCollageView) {
                    isFull = ((FiveImageCollageView) collageView).isComplete();
                }
            }

            if (isFull) {
                return true;
            }
        } else if (collageType.equals("mannualCollage")) {
            if (collageView == null) {
                return false;
            } else if (((ManualCollageView) collageView).getColllageImagesCount() > 0) {
                return true;
            }
        } else {
            return false;
        }
        Toast.makeText(this, R.string.select_all_images, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Adds a banner to ad_container. It stays hidden until the listener's overridden callback
     * makes it visible and requests layout.
     */
    private void loadBannerAd() {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adView.setAdSize(UiUtils.getAdSize(this));

        adView.setVisibility(View.GONE);
        adView.setAdListener(new k5.c_2() {
            @Override
            public void g() {
                super.g();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });

        adView.b(AdRequestHelper.build(this));
        adContainer.addView(adView);
    }

    /**
     * Starts loading an interstitial and stores the loaded object in interstitialAd. The callbacks
     * that log a load failure, a dismissal or a show failure set the field back to null, so it is
     * not used again.
     */
    private void loadInterstitialAd() {
        k5.f_2 req = new k5.f_2.a_2().c();

        v5.a_2.b(this, getString(R.string.interstitial_ad_unit_id),
                req, new v5.b_2() {

                    @Override
                    public void a(k5.k_2 p1) {
                        Log.i("Ads", p1.c());
                        interstitialAd = null;
                    }

                    @Override
                    public void b(Object p) {
                        onInterstitialLoaded((v5.a_2) p);
                    }

                    public void onInterstitialLoaded(v5.a_2 loadedAd) {
                        interstitialAd = loadedAd;
                        Log.i("Ads", "onAdLoaded");
                        interstitialAd.c(new k5.j_2() {
                            @Override
                            public void b() {
                                Log.d("TAG", "The ad was dismissed.");
                                interstitialAd = null;
                            }

                            @Override
                            public void c(k5.a_2 p1) {
                                Log.d("TAG", "The ad failed to show.");
                                interstitialAd = null;
                            }

                            @Override
                            public void e() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    // Clear the collage images
    private void clearCollageImages() {
        // Clears images from every frame or template view under posterLayout; imageUris is
        // untouched.
        if (posterLayout != null) {
            for (int i = 0; i < posterLayout.getChildCount(); i++) {
                if (posterLayout.getChildAt(i) instanceof SingleImageCollageView) {
                    ((SingleImageCollageView) posterLayout.getChildAt(i)).clearImage();
                } else if (posterLayout.getChildAt(i) instanceof OneImageCollageView) {
                    ((OneImageCollageView) posterLayout.getChildAt(i)).clearImages();
                } else if (posterLayout.getChildAt(i) instanceof TwoImageCollageView) {
                    ((TwoImageCollageView) posterLayout.getChildAt(i)).clearImages();
                } else if (posterLayout.getChildAt(i) instanceof ThreeImageCollageView) {
                    ((ThreeImageCollageView) posterLayout.getChildAt(i)).clearImages();
                } else if (posterLayout.getChildAt(i) instanceof FourImageCollageView) {
                    ((FourImageCollageView) posterLayout.getChildAt(i)).clearImages();
                } else if (posterLayout.getChildAt(i) instanceof FiveImageCollageView) {
                    ((FiveImageCollageView) posterLayout.getChildAt(i)).clearImages();
                }
            }
        }
    }

    /**
     * Before saving, a synthetic ACTION_DOWN at negative coordinates, outside the views' visible
     * area, is sent to the collage and sticker layers, and the container is redrawn. After the
     * completeness check, the snapshot is taken 300 ms later, once that redraw has had time to
     * run.
     */
    private void exportCollage(final boolean shareMode) {
        if (collageType.equals("mannualCollage")) {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            int metaState = 5363534;
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    -200,
                    -500,
                    metaState
            );
            // Dispatch touch event to view
            collageView.dispatchTouchEvent(motionEvent);
            stickerView.dispatchTouchEvent(motionEvent);
            // Recycled once both layers have handled it.
            motionEvent.recycle();
            collageContainer.postInvalidate();
        } else if (collageType.equals("predefinedCollage")) {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            int metaState = 5363534;
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    -200,
                    -500,
                    metaState
            );
            // Dispatch touch event to view
            posterLayout.dispatchTouchEvent(motionEvent);
            stickerView.dispatchTouchEvent(motionEvent);
            motionEvent.recycle();
            collageContainer.postInvalidate();
        }
        if (hasAllImages()) {

            // Cancelable progress dialog shown while the bitmap is saved.
            final ProgressDialog progress = new ProgressDialog(this, 0);
            progress.setCancelable(true);

            String progressMessage = getResources().getString(R.string.saving);
            progress.setMessage(progressMessage);

            progress.show();

            collageContainer.postDelayed(new Runnable() {
                @Override
                public void run() {

                    collageContainer.setDrawingCacheEnabled(true);
                    // The cache is copied before caching is turned off, because disabling the
                    // drawing cache frees it.
                    Bitmap bitmap = Bitmap.createBitmap(collageContainer.getDrawingCache());
                    collageContainer.setDrawingCacheEnabled(false);

                    // If we are going to share, always save to the same file, overwriting previous image
                    final String fileName = shareMode ? "MyPhotoCollage_last_shared.jpg" : "MyPhotoCollage" + AppUtils.timeStamp() + ".jpg";

                    // Sharing reuses one fixed file name, overwriting the last share; saving uses
                    // a timestamped name. The callback's work is posted with runOnUiThread before
                    // it starts activities or dismisses the dialog.
                    AppUtils.saveImage("HairStyle", fileName, bitmap, getApplicationContext(),
                            new ImageSaveCallback() {

                                @Override
                                public void onImageSaved(final Uri filePathUri) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            // Share: opens a chooser with the saved URI and the
                                            // share text, and the activity stays open.
                                            if (shareMode) {
                                                Intent i = new Intent();
                                                i.setAction(Intent.ACTION_SEND);
                                                i.putExtra(Intent.EXTRA_STREAM, filePathUri);
                                                i.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
                                                i.setType("image/jpeg");
                                                startActivity(Intent.createChooser(i, getResources().getString(R.string.share_via)));
                                                progress.dismiss();
                                                return;
                                            }

                                            // Save: opens the preview with the URI and file name,
                                            // uses the loaded interstitial if there is one, then
                                            // finishes this activity.
                                            Intent intent = new Intent(EditCollageActivity.this, FinalImagePreviewActivity.class);
                                            intent.putExtra("extra_uri", filePathUri);
                                            intent.putExtra("art_file_name", fileName);
                                            intent.putExtra("preview_only", true);
                                            startActivity(intent);
                                            if (interstitialAd != null) {
                                                interstitialAd.e(EditCollageActivity.this);
                                            }
                                            progress.dismiss();
                                            finish();
                                        }
                                    });
                                }
                            });
                }
            }, 300);
        }
    }

    /**
     * Fills filteredLayouts from allLayouts in table order. It keeps entries whose image count
     * equals filterIndex, adds the one-image templates when filterIndex is 2, and keeps everything
     * when it is 0. With the table as built, tab 2 gets 15 entries (2 predefined, 5 two-image and
     * 8 one-image templates), tab 5 gets 25, and tab 0 all 103.
     */
    private void filterLayouts(int filterIndex) {
        filteredLayouts.removeAllElements();
        for (int i = 0; i < allLayouts.size(); i++) {
            if (((int[]) allLayouts.get(i))[0] == filterIndex) {
                filteredLayouts.add(((int[]) allLayouts.get(i)));
            }
            if (filterIndex == 2 && ((int[]) allLayouts.get(i)).length == 3 && ((int[]) allLayouts.get(i))[0] == 1) {
                filteredLayouts.add(((int[]) allLayouts.get(i)));
            }
            if (filterIndex == 0) {
                filteredLayouts.add(((int[]) allLayouts.get(i)));
            }
        }
    }

    /**
     * Predefined layouts only: the child at index must be a SingleImageCollageView.
     */
    private void setImageAt(int index, Uri uri) {
        ((SingleImageCollageView) posterLayout.getChildAt(index)).setImagePath(uri);
    }

    /**
     * Wires the toolbar, tabs, slider and aspect buttons. Toolbar buttons switch the bottom
     * panels; where a pager is used, they build a fresh StickerPagerAdapter whose select listener
     * decides what the tapped position does.
     */
    private void setupListeners() {
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Layout tool: shows the tab row and thumbnails, resets the tab highlight to All,
                // and lists every layout.
                mainMenu.setVisibility(View.INVISIBLE);
                editPanel.setVisibility(View.VISIBLE);
                layoutTabs.setVisibility(View.VISIBLE);
                itemsPanel.setVisibility(View.VISIBLE);
                adjustPanel.setVisibility(View.GONE);
                sliderPanel.setVisibility(View.GONE);
                aspectRatioPanel.setVisibility(View.GONE);
                allTab.setBackgroundResource(R.drawable.tab_selected_bg);
                twoTab.setBackgroundResource(R.drawable.tab_normal_bg);
                threeTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fourTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fiveTab.setBackgroundResource(R.drawable.tab_normal_bg);
                sixTab.setBackgroundResource(R.drawable.tab_normal_bg);
                // Every tab gets 10 dp padding on the left, top and right and none at the bottom,
                // whether selected or not.
                allTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                twoTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                threeTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fourTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fiveTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                sixTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                // The filter must run before the adapter is attached, because its listener indexes
                // filteredLayouts by pager position.
                filterLayouts(0);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.TEMPLATE_ITEMS, null, true);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Two-value entries are predefined layouts (count, layout index);
                        // three-value entries are manual templates (count, template index).
                        if (((int[]) filteredLayouts.get(position)).length == 2) {
                            setPredefinedLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        } else if (((int[]) filteredLayouts.get(position)).length == 3) {
                            setManualLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        adjustButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                mainMenu.setVisibility(View.INVISIBLE);
                editPanel.setVisibility(View.VISIBLE);
                itemsPanel.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.VISIBLE);
                sliderPanel.setVisibility(View.GONE);
                layoutTabs.setVisibility(View.GONE);
                aspectRatioPanel.setVisibility(View.GONE);
            }
        });
        borderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                mainMenu.setVisibility(View.INVISIBLE);
                editPanel.setVisibility(View.VISIBLE);
                itemsPanel.setVisibility(View.VISIBLE);
                adjustPanel.setVisibility(View.GONE);
                sliderPanel.setVisibility(View.GONE);
                layoutTabs.setVisibility(View.GONE);
                aspectRatioPanel.setVisibility(View.GONE);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.BORDER_ITEMS, AppConstants.BORDER_ITEMS, false);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Border items: the tapped position is passed as an index to stickerView,
                        // with no path.
                        stickerView.setBackgroundPath(null, position, false);
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        aspectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                mainMenu.setVisibility(View.INVISIBLE);
                editPanel.setVisibility(View.VISIBLE);
                itemsPanel.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                sliderPanel.setVisibility(View.GONE);
                layoutTabs.setVisibility(View.GONE);
                aspectRatioPanel.setVisibility(View.VISIBLE);
            }
        });
        moreButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                // Online users get the premium sticker set, offline users the free one.
                showMoreDialog(Connectivity.isOnline(EditCollageActivity.this) ? AppConstants.premiumStickers : AppConstants.freeStickers);
            }
        });
        backgroundButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                mainMenu.setVisibility(View.INVISIBLE);
                editPanel.setVisibility(View.VISIBLE);
                layoutTabs.setVisibility(View.GONE);
                itemsPanel.setVisibility(View.VISIBLE);
                adjustPanel.setVisibility(View.GONE);
                sliderPanel.setVisibility(View.GONE);
                aspectRatioPanel.setVisibility(View.GONE);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.STICKER_ITEMS, null, false);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The value is compared with drawable ids. None and clear remove the
                        // background. Camera and gallery start a background pick with request code
                        // 1 and pickingBackground set. Any other item becomes the background, and
                        // the collage is made transparent.
                        if (position == R.drawable.bg_none || position == R.drawable.bg_clear) {
                            backgroundView.clearBackground(true);
                        } else if (position == R.drawable.bg_camera) {
                            pickingBackground = true;
                            launchCamera(1);
                        } else if (position == R.drawable.bg_gallery) {
                            pickingBackground = true;
                            launchGallery(1);
                        } else {
                            backgroundView.setBackgroundPath(null, position, false);
                            if (collageType.equals("mannualCollage")) {
                                collageView.setBackgroundColor(Color.TRANSPARENT);
                            } else if (collageType.equals("predefinedCollage")) {
                                posterLayout.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        textButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                // Opens the text dialog for a new sticker.
                itemsPanel.setVisibility(View.VISIBLE);
                adjustPanel.setVisibility(View.GONE);
                aspectRatioPanel.setVisibility(View.GONE);
                showTextEditor(null);
            }
        });
        // Acts on ACTION_UP only and returns true for every event, consuming the whole gesture.
        // Points the shared slider at the corner radius and restores its last value.
        cornersButton.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                switch (p2.getAction()) {
                    case MotionEvent.ACTION_UP:
                        adjustingCorners = true;
                        adjustingGap = false;
                        adjustingOther = false;
                        adjustPanel.setVisibility(View.INVISIBLE);
                        sliderPanel.setVisibility(View.VISIBLE);
                        sliderIcon.setImageResource(R.drawable.ic_corners);
                        slider.setThumb(cornersRadius);
                        break;
                }
                return true;
            }
        });
        gapButton.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                switch (p2.getAction()) {
                    case MotionEvent.ACTION_UP:
                        adjustingCorners = false;
                        adjustingGap = true;
                        adjustingOther = false;
                        adjustPanel.setVisibility(View.INVISIBLE);
                        sliderPanel.setVisibility(View.VISIBLE);
                        sliderIcon.setImageResource(R.drawable.ic_gap);
                        slider.setThumb(gapSize);
                        break;
                }
                return true;
            }
        });
        // Routes the slider position to the active tool and remembers it. In manual mode only a
        // ManualCollageView is updated. In predefined mode the corner radius goes to each frame,
        // and the gap goes to each frame or template view under posterLayout.
        slider.setOnPositionChangeListener(new PositionListener() {

            @Override
            public void onPositionChanged(float position) {
                if (adjustingCorners) {
                    cornersRadius = position;
                    if (collageType.equals("mannualCollage")) {
                        if (collageView instanceof ManualCollageView) {
                            ((ManualCollageView) collageView).setCornersRadius(position);
                        }
                    } else {
                        for (int i = 0; i < posterLayout.getChildCount(); i++) {
                            if (posterLayout.getChildAt(i) instanceof SingleImageCollageView) {
                                ((SingleImageCollageView) posterLayout.getChildAt(i)).setCornersRadius(position);
                            }
                        }
                    }
                } else {
                    if (adjustingGap) {
                        gapSize = position;
                        if (collageType.equals("mannualCollage")) {
                            if (collageView instanceof ManualCollageView) {
                                ((ManualCollageView) collageView).setGap(position);
                            }
                        } else {
                            for (int i = 0; i < posterLayout.getChildCount(); i++) {
                                if (posterLayout.getChildAt(i) instanceof SingleImageCollageView) {
                                    ((SingleImageCollageView) posterLayout.getChildAt(i)).setGap(position);
                                } else if (posterLayout.getChildAt(i) instanceof OneImageCollageView) {
                                    ((OneImageCollageView) posterLayout.getChildAt(i)).setGap(position);
                                } else if (posterLayout.getChildAt(i) instanceof TwoImageCollageView) {
                                    ((TwoImageCollageView) posterLayout.getChildAt(i)).setGap(position);
                                } else if (posterLayout.getChildAt(i) instanceof ThreeImageCollageView) {
                                    ((ThreeImageCollageView) posterLayout.getChildAt(i)).setGap(position);
                                } else if (posterLayout.getChildAt(i) instanceof FourImageCollageView) {
                                    ((FourImageCollageView) posterLayout.getChildAt(i)).setGap(position);
                                } else if (posterLayout.getChildAt(i) instanceof FiveImageCollageView) {
                                    ((FiveImageCollageView) posterLayout.getChildAt(i)).setGap(position);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Returns from the slider to the adjust panel.
        closeSliderButton.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                switch (p2.getAction()) {
                    case MotionEvent.ACTION_UP:
                        adjustPanel.setVisibility(View.VISIBLE);
                        sliderPanel.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        // Closes the edit panel and brings back the main menu, as the back key does.
        closeEditButton.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                switch (p2.getAction()) {
                    case MotionEvent.ACTION_UP:
                        editPanel.setVisibility(View.GONE);
                        mainMenu.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });
        // All tabs follow one pattern: highlight the tapped tab, filter layouts by its image count
        // (0 for all), and attach that tab's thumbnail array, whose order must match the filtered
        // entries.
        allTab.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                allTab.setBackgroundResource(R.drawable.tab_selected_bg);
                twoTab.setBackgroundResource(R.drawable.tab_normal_bg);
                threeTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fourTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fiveTab.setBackgroundResource(R.drawable.tab_normal_bg);
                sixTab.setBackgroundResource(R.drawable.tab_normal_bg);
                allTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                twoTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                threeTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fourTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fiveTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                sixTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                filterLayouts(0);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.TEMPLATE_ITEMS, null, true);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (((int[]) filteredLayouts.get(position)).length == 2) {
                            setPredefinedLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        } else if (((int[]) filteredLayouts.get(position)).length == 3) {
                            setManualLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        twoTab.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                allTab.setBackgroundResource(R.drawable.tab_normal_bg);
                twoTab.setBackgroundResource(R.drawable.tab_selected_bg);
                threeTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fourTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fiveTab.setBackgroundResource(R.drawable.tab_normal_bg);
                sixTab.setBackgroundResource(R.drawable.tab_normal_bg);
                allTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                twoTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                threeTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fourTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fiveTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                sixTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                // Filter 2 also brings in the one-image templates.
                filterLayouts(2);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.FRAME_ITEMS, null, true);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {

                        if (((int[]) filteredLayouts.get(position)).length == 2) {
                            setPredefinedLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        } else if (((int[]) filteredLayouts.get(position)).length == 3) {
                            setManualLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        threeTab.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                allTab.setBackgroundResource(R.drawable.tab_normal_bg);
                twoTab.setBackgroundResource(R.drawable.tab_normal_bg);
                threeTab.setBackgroundResource(R.drawable.tab_selected_bg);
                fourTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fiveTab.setBackgroundResource(R.drawable.tab_normal_bg);
                sixTab.setBackgroundResource(R.drawable.tab_normal_bg);
                allTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                twoTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                threeTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fourTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fiveTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                sixTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                filterLayouts(3);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.GRID_ITEMS, null, true);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (((int[]) filteredLayouts.get(position)).length == 2) {
                            setPredefinedLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        } else if (((int[]) filteredLayouts.get(position)).length == 3) {
                            setManualLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        fourTab.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                allTab.setBackgroundResource(R.drawable.tab_normal_bg);
                twoTab.setBackgroundResource(R.drawable.tab_normal_bg);
                threeTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fourTab.setBackgroundResource(R.drawable.tab_selected_bg);
                fiveTab.setBackgroundResource(R.drawable.tab_normal_bg);
                sixTab.setBackgroundResource(R.drawable.tab_normal_bg);
                allTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                twoTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                threeTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fourTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fiveTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                sixTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                filterLayouts(4);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.STICKER_CATEGORY_K, null, true);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (((int[]) filteredLayouts.get(position)).length == 2) {
                            setPredefinedLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        } else if (((int[]) filteredLayouts.get(position)).length == 3) {
                            setManualLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        fiveTab.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                allTab.setBackgroundResource(R.drawable.tab_normal_bg);
                twoTab.setBackgroundResource(R.drawable.tab_normal_bg);
                threeTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fourTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fiveTab.setBackgroundResource(R.drawable.tab_selected_bg);
                sixTab.setBackgroundResource(R.drawable.tab_normal_bg);
                allTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                twoTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                threeTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fourTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fiveTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                sixTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                filterLayouts(5);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.BORDER_STYLE_ITEMS, null, true);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (((int[]) filteredLayouts.get(position)).length == 2) {
                            setPredefinedLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        } else if (((int[]) filteredLayouts.get(position)).length == 3) {
                            setManualLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        sixTab.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                allTab.setBackgroundResource(R.drawable.tab_normal_bg);
                twoTab.setBackgroundResource(R.drawable.tab_normal_bg);
                threeTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fourTab.setBackgroundResource(R.drawable.tab_normal_bg);
                fiveTab.setBackgroundResource(R.drawable.tab_normal_bg);
                sixTab.setBackgroundResource(R.drawable.tab_selected_bg);
                allTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                twoTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                threeTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fourTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                fiveTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                sixTab.setPadding((int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(10, EditCollageActivity.this)), (int) (AppUtils.dpToPx(0, EditCollageActivity.this)));
                filterLayouts(6);
                pagerAdapter = new StickerPagerAdapter(EditCollageActivity.this, null, AppConstants.BACKGROUND_ITEMS, null, true);
                pagerAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (((int[]) filteredLayouts.get(position)).length == 2) {
                            setPredefinedLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        } else if (((int[]) filteredLayouts.get(position)).length == 3) {
                            setManualLayout(((int[]) filteredLayouts.get(position))[0], ((int[]) filteredLayouts.get(position))[1]);
                        }
                    }
                });
                itemsPager.setAdapter(pagerAdapter);
            }
        });
        // The aspect buttons pass indexes 0 to 5 to setAspectRatio.
        aspectRatioButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAspectRatio(0);
            }
        });
        aspectRatioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAspectRatio(1);
            }
        });
        aspectRatioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAspectRatio(2);
            }
        });
        aspectRatioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAspectRatio(3);
            }
        });
        aspectRatioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAspectRatio(4);
            }
        });
        aspectRatioButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAspectRatio(5);
            }
        });
    }

    /**
     * Marks the swatch at index as selected and clears the rest; an index outside 0 to 19 clears
     * them all.
     */
    private void selectColorSwatch(NameArtDialogSelectColorView[] color, int index) {
        for (int i = 0; i < color.length; i++) {
            if (i == index) {
                color[i].setSelected(true);
            } else {
                color[i].setSelected(false);
            }
        }
    }

    /**
     * Highlights the font row at index with its selected background and clears the others; null
     * entries are skipped.
     */
    private void selectFontTab(MyCustomTextView[] font, int index) {
        for (int i = 0; i < font.length; i++) {
            final MyCustomTextView fontView = font[i];
            if (fontView != null) {
                LinearLayout li = (LinearLayout) fontView.getParent();
                if (i == index) {
                    li.setBackgroundResource(R.drawable.font_selected_bg);
                    font[i].setSelected(true);
                } else {
                    li.setBackgroundResource(R.drawable.font_normal_bg);
                    font[i].setSelected(false);
                }
            }
        }
    }

    /**
     * Sends a manual-collage pick into EffectNCropActivity under requestCode. A camera image is
     * passed as a FileProvider URI on Android 13 and up, and as a file path before that. A gallery
     * pick is passed as its URI on Android 13 and up; on earlier versions its file path is looked
     * up through the MediaStore DATA column.
     */
    public void handleCropResult(int requestCode, Intent i) {
        if (isCameraPic) {
            Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.putExtra("image", FileProvider.getUriForFile(EditCollageActivity.this, "com.renlazo.hairstylephoto.com.renlazo.hairstylephoto.provider", cameraFile));
            } else
                intent.putExtra("image", cameraFile.getAbsolutePath());
            startActivityForResult(intent, requestCode);
            isCameraPic = false;
        } else {
            if (i == null) {
                // No intent data, so there is nothing to crop.
                Toast.makeText(this, "Unable to load image", Toast.LENGTH_LONG).show();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                intent.putExtra("image", i.getData());
                startActivityForResult(intent, requestCode);
            } else {
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(i.getData(), filePath, null, null, null);
                String picturePath;
                // The cursor is closed even if reading the column fails.
                try {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    picturePath = c.getString(columnIndex);
                } finally {
                    c.close();
                }
                Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                intent.putExtra("image", picturePath);
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Shows a non-cancelable exit confirmation. Yes closes the dialog, uses the loaded
     * interstitial if there is one, and finishes; No only closes the dialog.
     */
    public void back(View v) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        ImageButton bYes = (android.widget.ImageButton) dialog.findViewById(R.id.exit_yes);
        ImageButton bNo = (ImageButton) dialog.findViewById(R.id.exit_no);

        bYes.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                dialog.dismiss();
                if (interstitialAd != null) {
                    interstitialAd.e(EditCollageActivity.this);
                }
                finish();
            }
        });
        bNo.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View p1) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Routes a finished pick or crop. The order of checks matters: request 1000 first, then the
     * pickingBackground and pickingOverlayImage flags, then request codes 2000, 100 and 200, and
     * last any other code as a predefined frame index. Background picks use request code 1, so the
     * flag must be tested before that fallback, which would otherwise treat them as frame 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                // Manual pick: it is cropped with request 200. When that crop returns, the bitmap
                // is read from EffectNCropActivity.croppedBitmap and added to the
                // ManualCollageView.
                handleCropResult(200, i);
            } else if (pickingBackground) {
                // Background pick: it is cropped with request 100, using the camera file path or
                // the gallery URI as input. The flag is cleared so the crop result is routed by
                // its request code.
                if (isCameraPic) {
                    Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent.putExtra("image", cameraFile.getAbsolutePath());
                    startActivityForResult(intent, 100);
                    isCameraPic = false;
                } else {
                    Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent.putExtra("image", i.getData());
                    startActivityForResult(intent, 100);
                }
                pickingBackground = false;
            } else if (pickingOverlayImage) {
                // Overlay pick: the picked URI is resolved to a file path and set as stickerView's
                // background.
                stickerView.setBackgroundPath(AppUtils.getFilePathFromUri(i.getData(), EditCollageActivity.this), 0, false);
                pickingOverlayImage = false;
            } else if (requestCode == 2000) {
                // Template pick: the image goes straight into the active template view without a
                // crop.
                if (isCameraPic) {
                    Uri u = FileProvider.getUriForFile(EditCollageActivity.this, "com.renlazo.hairstylephoto.com.renlazo.hairstylephoto.provider", cameraFile);
                    if (collageView instanceof OneImageCollageView) {
                        ((OneImageCollageView) collageView).setImage(u, false);
                    } else if (collageView instanceof TwoImageCollageView) {
                        ((TwoImageCollageView) collageView).setImage(u, false);
                    } else if (collageView instanceof ThreeImageCollageView) {
                        ((ThreeImageCollageView) collageView).setImage(u, false);
                    } else if (collageView instanceof FourImageCollageView) {
                        ((FourImageCollageView) collageView).setImage(u, false);
                    } else if (collageView instanceof FiveImageCollageView) {
                        ((FiveImageCollageView) collageView).setImage(u, false);
                    }
                    isCameraPic = false;
                    // Appended to imageUris rather than stored in a slot, unlike frame picks.
                    imageUris.add(u);
                } else {
                    if (collageView instanceof OneImageCollageView) {
                        ((OneImageCollageView) collageView).setImage(i.getData(), false);
                    } else if (collageView instanceof TwoImageCollageView) {
                        ((TwoImageCollageView) collageView).setImage(i.getData(), false);
                    } else if (collageView instanceof ThreeImageCollageView) {
                        ((ThreeImageCollageView) collageView).setImage(i.getData(), false);
                    } else if (collageView instanceof FourImageCollageView) {
                        ((FourImageCollageView) collageView).setImage(i.getData(), false);
                    } else if (collageView instanceof FiveImageCollageView) {
                        ((FiveImageCollageView) collageView).setImage(i.getData(), false);
                    }
                    imageUris.add(i.getData());
                }
            } else if (requestCode == 100) {
                // Background crop finished: the background layer is refreshed and the collage made
                // transparent so the background shows.
                backgroundView.setBackgroundPath(null, 0, false);
                if (collageType.equals("mannualCollage")) {
                    collageView.setBackgroundColor(Color.TRANSPARENT);
                } else if (collageType.equals("predefinedCollage")) {
                    posterLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            } else if (requestCode == 200) {
                ((ManualCollageView) collageView).addCroppedImage(EffectNCropActivity.croppedBitmap);
            } else {
                // The request code is the index of the predefined frame
                Log.d("onCreate", "requestCode " + requestCode);
                // Camera pick for a predefined frame: the FileProvider URI of cameraFile fills the
                // frame. Removing and then inserting at the frame index replaces that slot; with
                // imageUris size 3 and frame 1, slot 1 is swapped and the size stays 3.
                // setPredefinedLayout keeps the vector imageCount long, so the index is in range.
                if (isCameraPic) {
                    Uri u = FileProvider.getUriForFile(EditCollageActivity.this, "com.renlazo.hairstylephoto.com.renlazo.hairstylephoto.provider", cameraFile);
                    setImageAt(requestCode, u);
                    if (requestCode < imageUris.size()) {
                        imageUris.remove(requestCode);
                    }
                    imageUris.insertElementAt(u, requestCode);
                    isCameraPic = false;
                } else {
                    // Gallery pick for a frame: the same slot replacement with the returned URI. A
                    // missing intent or URI changes nothing, and exceptions are swallowed.
                    if (i != null) {
                        try {
                            Uri selectedImage = i.getData();
                            if (selectedImage != null) {
                                setImageAt(requestCode, selectedImage);
                                if (requestCode < imageUris.size()) {
                                    imageUris.remove(requestCode);
                                }
                                imageUris.insertElementAt(selectedImage, requestCode);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                Log.d("onCreate", "imageUriLength " + imageUris.size());
            }
        } else {
            // Canceled or failed: if a background pick left no background, the collage gets its
            // white fill back.
            if (pickingBackground) {
                if (!backgroundView.hasBackground()) {
                    if (collageType.equals("mannualCollage")) {
                        collageView.setBackgroundColor(Color.WHITE);
                    } else if (collageType.equals("predefinedCollage")) {
                        posterLayout.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        }
        // Cleared after every result, including canceled camera captures.
        isCameraPic = false;
    }

    /**
     * Back first closes the edit panel; from the main menu it asks whether to exit.
     */
    @Override
    public void onBackPressed() {
        if (editPanel.getVisibility() == View.VISIBLE) {
            editPanel.setVisibility(View.GONE);
            mainMenu.setVisibility(View.VISIBLE);
        } else {
            back(null);
        }
    }

    /**
     * Manual collage camera: request 1000 sends the capture through cropping.
     */
    public void onCameraClick(View v) {
        pickingOverlayImage = false;
        pickingBackground = false;
        launchCamera(1000);
    }

    /**
     * Restores picks and camera state, builds the views and the layout table, creates the sticker
     * and background layers, then sets up the collage for the intent's type. Saved state is read
     * before any layout is built, so the first predefined layout can refill its frames from
     * imageUris.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_collage);
        // The canvases draw at screen size: stickers and text are sized at a canvas scale of 1.
        PosterPresets.currentPoster.scale = 1;
        Log.d("onCreateEdit", "onCreateEdit");
        // imageUris is rebuilt with null slots kept, so each URI stays at its frame index.
        if (savedInstanceState != null) {
            isCameraPic = savedInstanceState.getBoolean("isCameraPic");
            String filePath = savedInstanceState.getString("cameraFilePath");
            if (filePath != null) {
                cameraFile = new File(filePath);
            }
            Parcelable[] imageArray = savedInstanceState.getParcelableArray("imageUris");
            if (imageArray != null) {
                for (Parcelable p : imageArray) {
                    if (p != null) {
                        Log.d("onCreateEdit", "uri " + p.toString());
                        imageUris.add((Uri) p);
                    } else {
                        imageUris.add(null);
                    }
                }
            }
        }
        // Order matters: the views must be bound before listeners are attached, and the layout
        // table built before it is filtered.
        bindViews();
        setupListeners();
        // The slider starts at zero, matching the initial corner radius and gap.
        slider.setThumb(0f);
        initLayoutTable();
        // The All filter is ready before any tab is tapped.
        filterLayouts(0);
        itemsPager.setOffscreenPageLimit(2);
        itemsPager.setPadding(20, 5, 20, 5);
        itemsPager.setPageMargin(10);

        // Should be "mannualCollage" or "predefinedCollage"
        collageType = getIntent().getStringExtra("collageType");
        // Sticker layer whose element-selected hook sends a synthetic ACTION_DOWN at (0, 0) to the
        // collage layer below it and redraws that layer.
        stickerView = new StickerView(this) {
            @Override
            public void onElementSelected() {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                int metaState = 5363534;
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        0,
                        0,
                        metaState
                );
                if (collageType.equals("mannualCollage")) {
                    // Dispatch touch event to view
                    collageView.dispatchTouchEvent(motionEvent);
                    // Recycled after its single dispatch.
                    motionEvent.recycle();
                    collageView.postInvalidate();
                } else if (collageType.equals("predefinedCollage")) {
                    posterLayout.dispatchTouchEvent(motionEvent);
                    motionEvent.recycle();
                    posterLayout.postInvalidate();
                }
            }
        };
        // Editing a text sticker reopens the text dialog for that sticker.
        stickerView.setOnTextEditListener(new ResultCallback() {
            @Override
            public void onResult(TextSticker sticker) {
                showTextEditor(sticker);
            }
        });

        backgroundView = new StickerView(this);

        // Manual mode: background, ManualCollageView and stickers go into the container in that
        // order. The aspect option is hidden, and picks use request 1000, which leads to cropping.
        if (collageType.equals("mannualCollage")) {
            aspectOption.setVisibility(View.GONE);
            collageContainer.addView(backgroundView);
            collageView = new ManualCollageView(this);
            collageView.setBackgroundColor(Color.WHITE);
            collageContainer.addView(collageView);
            collageContainer.addView(stickerView);
            if (!backgroundView.hasBackground()) {
                collageView.setBackgroundColor(Color.WHITE);
            }
            ((ManualCollageView) collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    showImagePopup(collageContainer, x, y, 1000);
                }
            });
        } else if (collageType.equals("predefinedCollage")) {
            // Predefined mode starts with a two-image layout; the two manual-only tools are
            // hidden.
            aspectOption.setVisibility(View.VISIBLE);
            setPredefinedLayout(2, layoutType);
            findViewById(R.id.manual_tool_one).setVisibility(View.GONE);
            findViewById(R.id.manual_tool_two).setVisibility(View.GONE);
        }
        // Launched from the editor with an image. Predefined mode puts it in frame 0, which works
        // because setPredefinedLayout sized imageUris to two. Manual mode passes the string extra
        // as a path.
        if (getIntent().getBooleanExtra("from editor", false)) {
            if (collageType.equals("predefinedCollage")) {
                imageUris.set(0, (Uri) getIntent().getParcelableExtra("image"));
                setImageAt(0, (Uri) getIntent().getParcelableExtra("image"));
            } else {
                ((ManualCollageView) collageView).setImagePath(getIntent().getStringExtra("image"));
            }
        }
        // The help screen opens once; a preference then marks it as shown.
        if (!(Boolean) Connectivity.getPreference(this, Connectivity.PREF_HELP_SHOWN)) {
            showHelp(null);
            Connectivity.setPreference(this, Connectivity.PREF_HELP_SHOWN, true);
        }

        // Load ads
        if (Connectivity.isOnline(this)) {
            // Ads are requested only when online.
            loadBannerAd();
            loadInterstitialAd();
        }
    }

    /**
     * Manual collage gallery pick: request 1000 sends it through cropping.
     */
    public void onGalleryClick(View v) {
        pickingOverlayImage = false;
        pickingBackground = false;
        launchGallery(1000);
    }

    /**
     * Saves the camera flag, the capture path and imageUris as a Uri array. Null slots stay null,
     * so frame indexes survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isCameraPic", isCameraPic);
        if (cameraFile != null) {
            outState.putString("cameraFilePath", cameraFile.getAbsolutePath());
        }
        // convert vector to parcelable array
        Uri[] imageArray = new Uri[imageUris.size()];
        outState.putParcelableArray("imageUris", (Uri[]) imageUris.toArray(imageArray));
        super.onSaveInstanceState(outState);
    }

    // Export/Share Handler
    public void save(View v) {
        // Save exports under a timestamped name, then opens the preview.
        exportCollage(false);
    }

    public void share(View v) {
        // Share overwrites one fixed file and opens a chooser.
        exportCollage(true);
    }

    // Help handler
    public void showHelp(View v) {
        // Opens the help screen; onCreate also calls it on first launch.
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }
}
