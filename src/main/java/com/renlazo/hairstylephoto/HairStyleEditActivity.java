/*
 * Runs a photo editor that stacks three layers in editingLayout: overlayView for a background, a
 * collage surface (a ManualCollageView, or a poster or frame view inside collageContainer), and
 * editorView on top for stickers, text and hair colour. Toolbar touch handlers swap
 * toolsParentLayout for extraToolsLayout and give one shared ViewPager an adapter whose selection
 * edits a layer or rebuilds the collage through loadCollageLayout or loadFrameCollage. Picks leave
 * through openCamera or openGallery with a request code. onActivityResult routes each result by
 * the pickingBackground flag, by code, or as a slot index, often through EffectNCropActivity under
 * a second code. Saving runs saveCollage, then canSaveCollage, then SaveCollageTask.
 */
package com.renlazo.hairstylephoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import poster.FiveImagePosterView;
import poster.FourImagePosterView;
import poster.view.PosterLayout;
import poster.SixImagePosterView;
import poster.ThreeImagePosterView;
import poster.TwoImagePosterView;
import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.hairstylephoto.old.photocollage.HelpActivity;
import com.renlazo.hairstylephoto.old.photocollage.viewgroups.ThreeLayoutViewGroup;
import com.renlazo.hairstylephoto.hairnew.views.NameArtDialogSelectColorView;
import com.renlazo.hairstylephoto.hairnew.views.MyCustomTextView;
import com.renlazo.hairstylephoto.hairnew.views.NameArtPopUpSliderViewColorize;
import com.renlazo.hairstylephoto.hairnew.views.NameArtPopUpSliderView;
import com.renlazo.hairstylephoto.old.photocollage.views.SingleImageCollageView;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;

import collage.FiveImageCollageView;
import collage.FourImageCollageView;
import collage.OneImageCollageView;
import widget.PageIndicator;
import app.crop.StickerView;
import collage.ThreeImageCollageView;
import collage.TwoImageCollageView;
import f2.p_2;
import com.renlazo.hairstylephoto.offlinegames.AdRequestHelper;
import stickers.StickerPagerAdapter;
import hairstyle.sticker.HairSticker;
import hairstyle.sticker.TextSticker;
import listeners.ImagePickListener;
import listeners.ItemSelectListener;
import app.callback.PositionListener;
import app.callback.ResultCallback;
import config.AppConstants;
import storage.Connectivity;
import utils.AppUtils;

import adapters.FrameAdapter;
import adapters.PreviewAdapter;
import app.util2.PrefsStore;
import app.util2.UiUtils;
import collage.ManualCollageView;
import listeners.FrameListener;
import presets.PosterPresets;

import java.io.File;
import java.util.Random;
import java.util.Vector;

/**
 * The fields hold the views bound by findViews and the state that links a pick request to its
 * result. onCreate must call findViews before setupListeners, because the listeners read these
 * fields as soon as they fire and several of them are null until findViews runs.
 */
public class HairStyleEditActivity extends Activity {
    private Button aspectRatio16x9Button;
    private Button aspectRatio1x1Button;
    private Button aspectRatio3x4Button;
    private Button aspectRatio4x3Button;
    private Button aspectRatio9x16Button;
    private Button aspectRatioFreeFormButton;
    /**
     * Row of aspect ratio buttons. Only effectButton makes it VISIBLE; collageButton, styleButton,
     * framesButton, textButton and the sticker and background pickers hide it again.
     */
    private LinearLayout aspectRatiosLayout;
    private ImageView backgroundButton;
    private ImageView beardStyleButton;

    /**
     * One pager shared by every picker. Each toolbar button gives it a new adapter, so only the
     * listener of the adapter set last is active.
     */
    private ViewPager viewPager;
    private ImageView collageButton;
    private LinearLayout collageToolsLayout;
    private ImageView stickerButton;
    private ImageView styleButton;
    private ImageView framesButton;
    private LinearLayout stylesToolsLayout;
    private ImageView effectButton;
    private ImageView hairStyleMenButton;
    private ImageView hairStyleWomenButton;
    private ImageView hairColorButton;
    private ImageView turbanStyleButton;
    private ImageView glassesStyleButton;
    private ImageView textButton;
    private LinearLayout stylesToolsItemsLayout;
    /**
     * One slider drives both corner radius and gap. cornersMode and gapMode decide which value its
     * position changes.
     */
    private NameArtPopUpSliderView stylesToolsSlider;
    private ImageView stylesToolsItemsOkButton;
    private ImageView stylesToolsIcon;
    private ImageView roundedCornersButton;
    private ImageView gapButton;
    /**
     * extraToolsLayout and toolsParentLayout are a swapped pair. Opening a tool sets the main bar
     * INVISIBLE and this panel VISIBLE. sliderOkButton, close3DOptions, onBackPressed and a
     * granted reward reverse that.
     */
    private LinearLayout extraToolsLayout;
    private LinearLayout toolsParentLayout;
    private ImageView sliderOkButton;
    /**
     * At most one add-items popup is kept. showAddItemsPopup dismisses the old one before it
     * builds a new one.
     */
    private PopupWindow addItemsPopup;
    /**
     * Set only on the predefined path. It is a PosterLayout that wraps one frame view, or a poster
     * view whose children are SingleImageCollageView slots. On the manual path it stays null.
     */
    private ViewGroup collageContainer;
    /**
     * Holds the layers in z-order: overlayView first (bottom), then the collage, then editorView
     * (top). Both loaders empty it and add the layers again in that order.
     */
    RelativeLayout editingLayout;
    private LinearLayout fiveFramesSelectLayout;
    private LinearLayout allFramesSelectLayout;
    private LinearLayout twoFramesSelectLayout;
    private LinearLayout threeFramesSelectLayout;
    private LinearLayout fourFramesSelectLayout;
    private LinearLayout sixFramesSelectLayout;
    /**
     * Null until a load succeeds and null again after a load failure or once the registered
     * callback clears it. Every use checks for null first.
     */
    private q2.a_2 interstitialAd;
    /**
     * Null until loadRewardedAd succeeds. showRewardDialog and showRewardedAd check it before use,
     * and the dismissal and failure callbacks clear it.
     */
    private x2.b_2 rewardedAd;
    /**
     * Shown, with an animation, only once a rewarded ad has loaded. showRewardedAd hides it again.
     */
    private ImageView rewardedVideoButton;
    /**
     * Target file of the last camera capture. It is written to the saved-instance bundle so a
     * camera result can still find the file after the activity is recreated.
     */
    private File cameraFile;
    /**
     * cornersMode and gapMode are set as a pair by their buttons, so at most one is true, and
     * stylesToolsSlider acts only on that one.
     */
    private boolean cornersMode;
    /**
     * Last slider position used for corners. The corners button puts it back on the shared slider
     * so the slider shows the earlier value.
     */
    private float cornersThumb;
    /**
     * Style index of the current layout. It is passed to the poster or frame view constructor and
     * is 0 by default, which is the style onCreate uses for its first predefined layout.
     */
    private int frameStyle;
    /**
     * Slot or frame count of the current layout. It must be set before addSingleImageViews or the
     * prefill loops in loadFrameCollage run, because they loop up to it.
     */
    private int frameCount;
    private boolean gapMode;
    /**
     * Last slider position used for the gap, put back on the slider when the gap button is
     * pressed.
     */
    private float gapThumb;
    /**
     * True from openCamera until the result is handled. It picks cameraFile over intent data as
     * the image source, and onActivityResult resets it at the end of every result.
     */
    private boolean isCameraPicture;
    private boolean noSliderMode;
    /**
     * Set by the background picker's camera and gallery items. onActivityResult checks it before
     * it checks most request codes, so a background pick under request code 1 is not taken for
     * slot 1.
     */
    private boolean pickingBackground;
    /**
     * The ManualCollageView on the manual path, the One- to FiveImageCollageView after
     * loadFrameCollage, and null after loadCollageLayout. canSaveCollage and the 2000 result
     * branch read it with instanceof checks.
     */
    private View collageView;
    /**
     * Cleared by both popup buttons and by the result branch that reads it. When set, the picked
     * image becomes editorView's background.
     */
    private boolean pickingEditorImage;
    /**
     * -1 until a slot reports onPickStarted.
     */
    private int selectedSlotIndex = -1;

    /**
     * File paths of picked images, appended on each pick. The loaders read them by index to fill
     * the slots or frames of a newly built layout.
     */
    private Vector<String> imagePaths = new Vector<>();
    /**
     * Every layout option in a fixed order: {count, style} entries go to loadCollageLayout and
     * {count, style, 1} entries go to loadFrameCollage. initLayoutOptions fills it once in
     * onCreate.
     */
    private Vector<int[]> layoutOptions = new Vector<>();
    /**
     * The click handlers index this vector with the pager position. Its order and length therefore
     * have to line up with the image array given to the same StickerPagerAdapter, and a position
     * past its end makes get(i) throw.
     */
    private Vector<int[]> filteredLayoutOptions = new Vector<>();
    private LinearLayout selectFramesNumberLayout;
    /**
     * Replaced by each picker button; it is the adapter the shared viewPager currently shows.
     */
    private StickerPagerAdapter optionsAdapter;
    private FrameAdapter colorAdapter;
    private LinearLayout selectCollageLayout;
    /**
     * Top layer. Stickers, text, frames and hair colour are applied here, and its selection feeds
     * the 3D sliders.
     */
    private StickerView editorView;
    /**
     * Bottom layer. It carries the chosen background, and its hasBackground result decides whether
     * the collage surface is painted white or left transparent.
     */
    private StickerView overlayView;
    /**
     * The three 3D sliders are bound in setupListeners with findViewById, not in findViews.
     */
    private NameArtPopUpSliderViewColorize slider3dX;
    private NameArtPopUpSliderViewColorize slider3dY;
    private LinearLayout threeDLayout;
    private NameArtPopUpSliderViewColorize slider3dZ;
    private ImageView naButton3D;


    /**
     * Prepared ahead so the save dialog can show it at once. It stays null on ad-free installs and
     * is replaced after each save dialog closes.
     */
    private AdView saveDialogAd;
    /**
     * Prepared in onCreate for the exit dialog. back detaches it from any earlier parent before it
     * adds it again.
     */
    private AdView exitDialogAd;
    /**
     * Takes the aspect ratio codes from applyAspectRatio and applyImageCanvas.
     */
    private ThreeLayoutViewGroup threeLayoutGroup;
    /**
     * Written by the text dialog's done button and kept between dialogs, so a later text reuses it
     * when no colour view is selected.
     */
    private int selectedColorIndex;
    /**
     * Written by the done button like selectedColorIndex, and kept the same way when no font view
     * is selected.
     */
    private int selectedFontIndex;
    private ImageView flipButton;
    /**
     * Read from the launching intent. Only "mannualCollage" and "predefinedCollage" are handled;
     * with any other value both layout branches are skipped and canSaveCollage returns false.
     */
    private String collageType;

    /**
     * Rebuilds the canvas for a {count, style, 1} option. Old images are released, editingLayout
     * is emptied and overlayView is added first so it stays at the bottom. For counts 1 to 5 a
     * PosterLayout wraps the matching frame view, which also becomes collageView. Example: option
     * {3, 4, 1} builds a ThreeImageCollageView with style 4.
     */
    private void loadFrameCollage(int count, int style) {
        releaseCollageViews();
        this.editingLayout.removeAllViews();
        this.editingLayout.addView(this.overlayView);
        // Set before the prefill loop below, which runs up to frameCount.
        this.frameCount = count;
        this.frameStyle = style;
        int index = 0;
        if (count == 1) {
            this.collageContainer = new PosterLayout(this);
            OneImageCollageView frameView = new OneImageCollageView(this, style);
            this.collageView = frameView;
            // The frame view asks for the popup with request code 2000, so onActivityResult hands
            // the picked image to collageView as a whole and not to a slot index. onPickStarted
            // does nothing here.
            frameView.setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    HairStyleEditActivity.this.showAddItemsPopup(HairStyleEditActivity.this.editingLayout, x, y, 2000);
                }
            });
            this.collageContainer.addView(this.collageView);
            this.editingLayout.addView(this.collageContainer);
            // Prefills frames from stored paths. For each index below frameCount with a non-null
            // path, the frame is chosen with setClickedFrameIndex and then given the image.
            // Example: with three stored paths and count 2, paths 0 and 1 are loaded and the third
            // is ignored.
            while (index < this.frameCount) {
                if (this.imagePaths.size() > 0 && index < this.imagePaths.size() && this.imagePaths.get(index) != null) {
                    frameView.setClickedFrameIndex(index);
                    String path = this.imagePaths.get(index);
                    if (path != null) {
                        frameView.setImage(Uri.fromFile(new File(path)), true);
                    }
                }
                index++;
            }
        } else if (count == 2) {
            // Same steps as the one-image branch, with a TwoImageCollageView; its picks also
            // return under 2000.
            this.collageContainer = new PosterLayout(this);
            TwoImageCollageView frameView = new TwoImageCollageView(this, style);
            this.collageView = frameView;
            frameView.setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    HairStyleEditActivity.this.showAddItemsPopup(HairStyleEditActivity.this.editingLayout, x, y, 2000);
                }
            });
            this.collageContainer.addView(this.collageView);
            this.editingLayout.addView(this.collageContainer);
            while (index < this.frameCount) {
                if (this.imagePaths.size() > 0 && index < this.imagePaths.size() && this.imagePaths.get(index) != null) {
                    frameView.setClickedFrameIndex(index);
                    String path = this.imagePaths.get(index);
                    if (path != null) {
                        frameView.setImage(Uri.fromFile(new File(path)), true);
                    }
                }
                index++;
            }
        } else if (count == 3) {
            // Same steps with a ThreeImageCollageView.
            this.collageContainer = new PosterLayout(this);
            ThreeImageCollageView frameView = new ThreeImageCollageView(this, style);
            this.collageView = frameView;
            frameView.setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    HairStyleEditActivity.this.showAddItemsPopup(HairStyleEditActivity.this.editingLayout, x, y, 2000);
                }
            });
            this.collageContainer.addView(this.collageView);
            this.editingLayout.addView(this.collageContainer);
            while (index < this.frameCount) {
                if (this.imagePaths.size() > 0 && index < this.imagePaths.size() && this.imagePaths.get(index) != null) {
                    frameView.setClickedFrameIndex(index);
                    String path = this.imagePaths.get(index);
                    if (path != null) {
                        frameView.setImage(Uri.fromFile(new File(path)), true);
                    }
                }
                index++;
            }
        } else if (count == 4) {
            // Same steps with a FourImageCollageView.
            this.collageContainer = new PosterLayout(this);
            FourImageCollageView frameView = new FourImageCollageView(this, style);
            this.collageView = frameView;
            frameView.setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    HairStyleEditActivity.this.showAddItemsPopup(HairStyleEditActivity.this.editingLayout, x, y, 2000);
                }
            });
            this.collageContainer.addView(this.collageView);
            this.editingLayout.addView(this.collageContainer);
            while (index < this.frameCount) {
                if (this.imagePaths.size() > 0 && index < this.imagePaths.size() && this.imagePaths.get(index) != null) {
                    frameView.setClickedFrameIndex(index);
                    String path = this.imagePaths.get(index);
                    if (path != null) {
                        frameView.setImage(Uri.fromFile(new File(path)), true);
                    }
                }
                index++;
            }
        } else if (count == 5) {
            // Same steps with a FiveImageCollageView, the largest frame count handled here.
            this.collageContainer = new PosterLayout(this);
            FiveImageCollageView frameView = new FiveImageCollageView(this, style);
            this.collageView = frameView;
            frameView.setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    HairStyleEditActivity.this.showAddItemsPopup(HairStyleEditActivity.this.editingLayout, x, y, 2000);
                }
            });
            this.collageContainer.addView(this.collageView);
            this.editingLayout.addView(this.collageContainer);
            while (index < this.frameCount) {
                if (this.imagePaths.size() > 0 && index < this.imagePaths.size() && this.imagePaths.get(index) != null) {
                    frameView.setClickedFrameIndex(index);
                    String path = this.imagePaths.get(index);
                    if (path != null) {
                        frameView.setImage(Uri.fromFile(new File(path)), true);
                    }
                }
                index++;
            }
        }
        // Added last so it draws above the collage and is first in line for touches, which keeps
        // stickers and text editable over the images.
        this.editingLayout.addView(this.editorView);
        // With no overlay background the collage is painted opaque white (-1); otherwise it is
        // made transparent (0) so the overlay shows through.
        if (!this.overlayView.hasBackground()) {
            this.collageContainer.setBackgroundColor(-1);
        } else {
            this.collageContainer.setBackgroundColor(0);
        }
    }

    /**
     * The path is an asset path taken from a font view's tag. Typeface.createFromAsset throws if
     * that asset does not exist.
     */
    private Typeface loadFontFromAsset(String path) {
        return Typeface.createFromAsset(getAssets(), path);
    }

    /**
     * Appends 103 options: 53 two-element entries, then 50 three-element entries. Pager positions
     * index a filtered copy of this list, so the order must match the image arrays in
     * AppConstants. It is called once from onCreate; a second call would append duplicates.
     */
    private void initLayoutOptions() {
        // Two-element entries {count, style} with counts 2 to 6 feed loadCollageLayout, which
        // builds that many SingleImageCollageView slots.
        this.layoutOptions.add(new int[]{2, 0});
        this.layoutOptions.add(new int[]{2, 1});
        this.layoutOptions.add(new int[]{3, 0});
        this.layoutOptions.add(new int[]{3, 1});
        this.layoutOptions.add(new int[]{3, 2});
        this.layoutOptions.add(new int[]{3, 3});
        this.layoutOptions.add(new int[]{3, 4});
        this.layoutOptions.add(new int[]{3, 5});
        this.layoutOptions.add(new int[]{3, 6});
        this.layoutOptions.add(new int[]{3, 7});
        this.layoutOptions.add(new int[]{3, 8});
        this.layoutOptions.add(new int[]{3, 9});
        this.layoutOptions.add(new int[]{4, 0});
        this.layoutOptions.add(new int[]{4, 1});
        this.layoutOptions.add(new int[]{4, 2});
        this.layoutOptions.add(new int[]{4, 3});
        this.layoutOptions.add(new int[]{4, 4});
        this.layoutOptions.add(new int[]{4, 5});
        this.layoutOptions.add(new int[]{4, 6});
        this.layoutOptions.add(new int[]{4, 7});
        this.layoutOptions.add(new int[]{4, 8});
        this.layoutOptions.add(new int[]{5, 0});
        this.layoutOptions.add(new int[]{5, 1});
        this.layoutOptions.add(new int[]{5, 2});
        this.layoutOptions.add(new int[]{5, 3});
        this.layoutOptions.add(new int[]{5, 4});
        this.layoutOptions.add(new int[]{5, 5});
        this.layoutOptions.add(new int[]{5, 6});
        this.layoutOptions.add(new int[]{5, 7});
        this.layoutOptions.add(new int[]{5, 8});
        this.layoutOptions.add(new int[]{5, 9});
        this.layoutOptions.add(new int[]{5, 10});
        this.layoutOptions.add(new int[]{5, 11});
        this.layoutOptions.add(new int[]{5, 12});
        this.layoutOptions.add(new int[]{5, 13});
        this.layoutOptions.add(new int[]{5, 14});
        this.layoutOptions.add(new int[]{5, 15});
        this.layoutOptions.add(new int[]{5, 16});
        this.layoutOptions.add(new int[]{5, 17});
        this.layoutOptions.add(new int[]{5, 18});
        this.layoutOptions.add(new int[]{5, 19});
        this.layoutOptions.add(new int[]{5, 20});
        this.layoutOptions.add(new int[]{5, 21});
        this.layoutOptions.add(new int[]{6, 0});
        this.layoutOptions.add(new int[]{6, 1});
        this.layoutOptions.add(new int[]{6, 2});
        this.layoutOptions.add(new int[]{6, 3});
        this.layoutOptions.add(new int[]{6, 4});
        this.layoutOptions.add(new int[]{6, 5});
        this.layoutOptions.add(new int[]{6, 6});
        this.layoutOptions.add(new int[]{6, 7});
        this.layoutOptions.add(new int[]{6, 8});
        this.layoutOptions.add(new int[]{6, 9});
        // Three-element entries {count, style, 1} with counts 1 to 5 feed loadFrameCollage. Only
        // the length of the array is checked; the third element is never read.
        this.layoutOptions.add(new int[]{2, 0, 1});
        this.layoutOptions.add(new int[]{2, 1, 1});
        this.layoutOptions.add(new int[]{2, 2, 1});
        this.layoutOptions.add(new int[]{2, 3, 1});
        this.layoutOptions.add(new int[]{2, 4, 1});
        // The {1, style, 1} entries have count 1, so filterLayoutOptions lists them only under
        // count 0 and, through its extra clause, under count 2.
        this.layoutOptions.add(new int[]{1, 0, 1});
        this.layoutOptions.add(new int[]{1, 1, 1});
        this.layoutOptions.add(new int[]{1, 2, 1});
        this.layoutOptions.add(new int[]{1, 3, 1});
        this.layoutOptions.add(new int[]{1, 4, 1});
        this.layoutOptions.add(new int[]{1, 5, 1});
        this.layoutOptions.add(new int[]{1, 6, 1});
        this.layoutOptions.add(new int[]{1, 7, 1});
        this.layoutOptions.add(new int[]{3, 0, 1});
        this.layoutOptions.add(new int[]{3, 1, 1});
        this.layoutOptions.add(new int[]{3, 2, 1});
        this.layoutOptions.add(new int[]{3, 3, 1});
        this.layoutOptions.add(new int[]{3, 4, 1});
        this.layoutOptions.add(new int[]{3, 5, 1});
        this.layoutOptions.add(new int[]{3, 6, 1});
        this.layoutOptions.add(new int[]{3, 7, 1});
        this.layoutOptions.add(new int[]{3, 8, 1});
        this.layoutOptions.add(new int[]{3, 9, 1});
        this.layoutOptions.add(new int[]{3, 10, 1});
        this.layoutOptions.add(new int[]{3, 11, 1});
        this.layoutOptions.add(new int[]{3, 12, 1});
        this.layoutOptions.add(new int[]{3, 13, 1});
        this.layoutOptions.add(new int[]{3, 14, 1});
        this.layoutOptions.add(new int[]{3, 15, 1});
        this.layoutOptions.add(new int[]{3, 16, 1});
        this.layoutOptions.add(new int[]{3, 17, 1});
        this.layoutOptions.add(new int[]{3, 18, 1});
        this.layoutOptions.add(new int[]{3, 19, 1});
        this.layoutOptions.add(new int[]{3, 20, 1});
        this.layoutOptions.add(new int[]{3, 21, 1});
        this.layoutOptions.add(new int[]{3, 22, 1});
        this.layoutOptions.add(new int[]{3, 23, 1});
        this.layoutOptions.add(new int[]{3, 24, 1});
        this.layoutOptions.add(new int[]{3, 25, 1});
        this.layoutOptions.add(new int[]{4, 0, 1});
        this.layoutOptions.add(new int[]{4, 1, 1});
        this.layoutOptions.add(new int[]{4, 2, 1});
        this.layoutOptions.add(new int[]{4, 3, 1});
        this.layoutOptions.add(new int[]{4, 4, 1});
        this.layoutOptions.add(new int[]{4, 5, 1});
        this.layoutOptions.add(new int[]{4, 6, 1});
        this.layoutOptions.add(new int[]{4, 7, 1});
        this.layoutOptions.add(new int[]{5, 0, 1});
        this.layoutOptions.add(new int[]{5, 1, 1});
        this.layoutOptions.add(new int[]{5, 2, 1});
    }

    /**
     * Binds the fields from the layout; each cast must match the view type in that layout, or a
     * ClassCastException follows. textButton and the three 3D sliders are bound in setupListeners
     * instead.
     */
    private void findViews() {
        this.rewardedVideoButton = (ImageView) findViewById(R.id.rewardedVideoAdBtn);
        this.selectFramesNumberLayout = (LinearLayout) findViewById(R.id.selectFramesNumberLayout);
        this.toolsParentLayout = (LinearLayout) findViewById(R.id.toolsParentLayout);
        this.extraToolsLayout = (LinearLayout) findViewById(R.id.extraToolsParentlayout);
        this.editingLayout = (RelativeLayout) findViewById(R.id.editingLayout);
        this.collageToolsLayout = (LinearLayout) findViewById(R.id.collageToolsLayout);
        this.stylesToolsLayout = (LinearLayout) findViewById(R.id.stylesToolsLayout);
        this.stylesToolsItemsLayout = (LinearLayout) findViewById(R.id.stylesToolsItemsLayout);
        this.selectCollageLayout = (LinearLayout) findViewById(R.id.selectCollageButtonLayout);
        this.collageButton = (ImageView) findViewById(R.id.collageButton);
        this.styleButton = (ImageView) findViewById(R.id.styleButton);
        this.framesButton = (ImageView) findViewById(R.id.framesButton);
        this.effectButton = (ImageView) findViewById(R.id.effectButton);
        this.hairStyleMenButton= (ImageView) findViewById(R.id.hairStyleMenBtn);
        this.beardStyleButton = (ImageView) findViewById(R.id.beardStyleBtn);
        this.hairStyleWomenButton = (ImageView) findViewById(R.id.hairStyleWomenBtn);
        this.turbanStyleButton = (ImageView) findViewById(R.id.turbanStyleBtn);
        this.glassesStyleButton = (ImageView) findViewById(R.id.glassesStyleBtn);
        this.flipButton = (ImageView) findViewById(R.id.flipButton);
        this.hairColorButton = (ImageView) findViewById(R.id.hairColorButton);
        this.stickerButton = (ImageView) findViewById(R.id.stickerButton);
        this.backgroundButton = (ImageView) findViewById(R.id.backgroundButton);
        this.roundedCornersButton = (ImageView) findViewById(R.id.roundedCornersButton);
        this.gapButton = (ImageView) findViewById(R.id.gapButton);
        this.sliderOkButton = (ImageView) findViewById(R.id.sliderOkButton);
        this.stylesToolsItemsOkButton = (ImageView) findViewById(R.id.stylesToolsItemsOkImageView);
        this.allFramesSelectLayout = (LinearLayout) findViewById(R.id.allFramesSelectLayout);
        this.twoFramesSelectLayout = (LinearLayout) findViewById(R.id.twoFramesSelectLayout);
        this.threeFramesSelectLayout = (LinearLayout) findViewById(R.id.threeFramesSelectLayout);
        this.fourFramesSelectLayout = (LinearLayout) findViewById(R.id.fourFramesSelectLayout);
        this.fiveFramesSelectLayout = (LinearLayout) findViewById(R.id.fiveFramesSelectLayout);
        this.sixFramesSelectLayout = (LinearLayout) findViewById(R.id.sixFramesSelectLayout);
        this.stylesToolsSlider = (NameArtPopUpSliderView) findViewById(R.id.stylesToolsSliderView);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.stylesToolsIcon = (ImageView) findViewById(R.id.stylesToolsItemsIconImageView);
        this.aspectRatioFreeFormButton = (Button) findViewById(R.id.aspectRatioFreeFormLayout);
        this.aspectRatio1x1Button = (Button) findViewById(R.id.aspectRatio1x1Layout);
        this.aspectRatio4x3Button = (Button) findViewById(R.id.aspectRatio4x3Layout);
        this.aspectRatio3x4Button = (Button) findViewById(R.id.aspectRatio3x4Layout);
        this.aspectRatio16x9Button = (Button) findViewById(R.id.aspectRatio16x9Layout);
        this.aspectRatio9x16Button = (Button) findViewById(R.id.aspectRatio9x16Layout);
        this.aspectRatiosLayout = (LinearLayout) findViewById(R.id.aspectRatiosLayout);
        this.threeLayoutGroup = (ThreeLayoutViewGroup) findViewById(R.id.threeLayoutViewGroup1);
        this.naButton3D=(ImageView) findViewById(R.id.naBtn3D);
        this.threeDLayout=(LinearLayout) findViewById(R.id.layoutFor3D);
    }

    /**
     * Decides whether saving may go on. A predefined collage needs every slot filled, or the frame
     * view's isComplete when collageView is a frame view, and shows a toast when it is not
     * complete. A manual collage only needs a collageView; any other type returns false without a
     * toast.
     */
    private boolean canSaveCollage() {
        boolean complete;
        if (this.collageType.equals("predefinedCollage")) {
            // More than one child means a slot poster, and each child must then hold an image. One
            // child means a PosterLayout around a frame view, which is judged just below.
            if (this.collageContainer.getChildCount() > 1) {
                complete = true;
                for (int i = 0; i < this.collageContainer.getChildCount(); i++) {
                    if (((SingleImageCollageView) this.collageContainer.getChildAt(i)).getImage() == null) {
                        complete = false;
                    }
                }
            } else {
                complete = true;
            }
            // After loadFrameCollage collageView is the frame view, and its own isComplete
            // replaces the result above. After loadCollageLayout it is null, so the slot check
            // stands.
            View view = this.collageView;
            if (view != null) {
                if (view instanceof OneImageCollageView) {
                    complete = ((OneImageCollageView) view).isComplete();
                } else if (view instanceof TwoImageCollageView) {
                    complete = ((TwoImageCollageView) view).isComplete();
                } else if (view instanceof ThreeImageCollageView) {
                    complete = ((ThreeImageCollageView) view).isComplete();
                } else if (view instanceof FourImageCollageView) {
                    complete = ((FourImageCollageView) view).isComplete();
                } else if (view instanceof FiveImageCollageView) {
                    complete = ((FiveImageCollageView) view).isComplete();
                }
            }
            if (complete) {
                return true;
            }
            Toast.makeText(this, R.string.collage_not_complete, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!this.collageType.equals("mannualCollage") || this.collageView == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Callback for one of the review flow listeners; the result is not used.
     */
    private static void onReviewFinished(k5.e_2 task) {
    }

    /**
     * Continues the review request from requestReview: when task.i() is true, its g() result is
     * passed to reviewManager.a, and three listeners are attached to the returned task. Any
     * exception in this chain is caught and ignored, so a failed review never reaches the caller.
     */
    private void launchReviewFlow(h5.b_2 reviewManager, k5.e_2 task) {
        try {
            if (task.i()) {
                ReviewInfo reviewInfo = (ReviewInfo) task.g();
                k5.e_2 flowTask = reviewManager.a(this, reviewInfo);
                flowTask.a(result -> onReviewFinished(result));
                flowTask.c(new ReviewTaskListener(this));
                flowTask.e(new ReviewTaskCallback(this));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The banner starts GONE and is made VISIBLE by the listener override once that fires, so
     * no empty space is reserved before then.
     */
    private void loadBannerAd() {
        // Builds the bottom banner in adViewLayout with the size from UiUtils.getAdSize. onCreate
        // calls it only when Connectivity.isAdFree is false.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adViewLayout);
        AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(UiUtils.getAdSize(this));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new f2.c_2() {
            @Override
            public void i() {
                super.i();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        // The request from AdRequestHelper is handed to adView.b before the view is attached to
        // the layout.
        adView.b(AdRequestHelper.build(this));
        linearLayout.addView(adView);
    }

    /**
     * Creates the exit dialog's AdView ahead of time. On ad-free installs the field stays null,
     * and back then shows no banner.
     */
    private void loadExitDialogAd() {
        if (!Connectivity.isAdFree(this)) {
            AdView adView = new AdView(this);
            this.exitDialogAd = adView;
            adView.setAdUnitId("YOUR_EXIT_DIALOG_AD_UNIT_ID");
            this.exitDialogAd.setAdSize(f2.g_2.m);
            this.exitDialogAd.b(AdRequestHelper.build(this));
        }
    }

    /**
     * Creates the save dialog's AdView. It runs from onCreate and again each time a save dialog
     * closes, because the earlier view is still attached to that dialog's layout.
     */
    private void loadSaveDialogAd() {
        if (!Connectivity.isAdFree(this)) {
            AdView adView = new AdView(this);
            this.saveDialogAd = adView;
            adView.setAdUnitId("YOUR_SAVE_DIALOG_AD_UNIT_ID");
            this.saveDialogAd.setAdSize(f2.g_2.m);
            this.saveDialogAd.b(AdRequestHelper.build(this));
        }
    }

    /**
     * Loads an interstitial into interstitialAd through q2.a_2.b. The field is set on success and
     * cleared on failure, and the callers check for null.
     */
    private void loadInterstitialAd() {
        q2.a_2.b(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new f2.f_2.a_2().c(), new q2.b_2() {
            @Override
            public void a(f2.l_2 loadAdError) {
                Log.i("Ads", loadAdError.c());
                HairStyleEditActivity.this.interstitialAd = null;
            }

            @Override
            public void b(q2.a_2 ad) {
                HairStyleEditActivity.this.interstitialAd = ad;
                Log.i("Ads", "onAdLoaded");
                // The registered callback clears the field in its c and e overrides and only logs
                // in b, so each loaded interstitial passes the callers' null checks once. The
                // 56148 result branch loads a new one right after using it.
                HairStyleEditActivity.this.interstitialAd.c(new f2.k_2() {
                    @Override
                    public void b() {
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void c(f2.a_2 adError) {
                        Log.d("TAG", "The ad failed to show.");
                        HairStyleEditActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void e() {
                        Log.d("TAG", "The ad was shown.");
                        HairStyleEditActivity.this.interstitialAd = null;
                    }
                });
            }
        });
    }

    /**
     * Loads a rewarded ad into rewardedAd through x2.b_2.b. onCreate calls it only while lock
     * group 0 is locked, and showRewardedAd calls it again after a dismissal if that group is
     * still locked.
     */
    private void loadRewardedAd() {
        x2.b_2.b(this, "YOUR_REWARDED_AD_UNIT_ID", new f2.f_2.a_2().c(), new x2.c_2() {
            @Override
            public void a(f2.l_2 loadAdError) {
                Log.d("TAG", loadAdError.c());
                HairStyleEditActivity.this.rewardedAd = null;
            }

            @Override
            public void b(x2.b_2 ad) {
                HairStyleEditActivity.this.rewardedAd = ad;
                Log.d("TAG", "Ad was loaded.");
                // The button becomes visible, with the bobble animation, only after an ad has
                // loaded; showRewardedAd clears the animation and hides it.
                Animation loadAnimation = AnimationUtils.loadAnimation(HairStyleEditActivity.this.getApplicationContext(), R.anim.bobble_anim);
                HairStyleEditActivity.this.rewardedVideoButton.startAnimation(loadAnimation);
                HairStyleEditActivity.this.rewardedVideoButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens a store page: this app's details when appPage is true, a publisher search when false.
     * The store app is tried first through a market: URI.
     */
    private void openStoreLink(boolean appPage) {
        String str;
        try {
            // getPackageInfo throws when that package is not installed, which sends control to the
            // catch block. A failing startActivity in the try block takes the same route.
            getPackageManager().getPackageInfo("com.android.vending", 0);
            if (appPage) {
                // The Java package of this class is used as the id in the store link.
                str = "market://details?id=" + getClass().getPackage().getName();
            } else {
                str = "market://search?q=pub:Sample+Studio";
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            intent.addFlags(268959744);
            startActivity(intent);
        } catch (Exception ignored) {
            // Fallback: the same page as a web URL, opened by whatever app handles it. This
            // startActivity is not guarded.
            if (appPage) {
                str = "https://play.google.com/store/apps/details?id=" + getClass().getPackage().getName();
            } else {
                str = "http://play.google.com/store/search?q=pub:Sample+Studio";
            }
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(str));
            intent2.addFlags(268959744);
            startActivity(intent2);
        }
    }

    /**
     * Calls clearImage or clearImages on each known slot or frame view in collageContainer.
     * Callers remove these views right after. A manual collage is not touched.
     */
    private void releaseCollageViews() {
        // collageContainer is null on the manual path and before the first predefined layout, so
        // nothing is released then.
        if (this.collageContainer != null) {
            for (int i = 0; i < this.collageContainer.getChildCount(); i++) {
                if (this.collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                    ((SingleImageCollageView) this.collageContainer.getChildAt(i)).clearImage();
                } else if (this.collageContainer.getChildAt(i) instanceof OneImageCollageView) {
                    ((OneImageCollageView) this.collageContainer.getChildAt(i)).clearImages();
                } else if (this.collageContainer.getChildAt(i) instanceof TwoImageCollageView) {
                    ((TwoImageCollageView) this.collageContainer.getChildAt(i)).clearImages();
                } else if (this.collageContainer.getChildAt(i) instanceof ThreeImageCollageView) {
                    ((ThreeImageCollageView) this.collageContainer.getChildAt(i)).clearImages();
                } else if (this.collageContainer.getChildAt(i) instanceof FourImageCollageView) {
                    ((FourImageCollageView) this.collageContainer.getChildAt(i)).clearImages();
                } else if (this.collageContainer.getChildAt(i) instanceof FiveImageCollageView) {
                    ((FiveImageCollageView) this.collageContainer.getChildAt(i)).clearImages();
                }
            }
        }
    }

    /**
     * Saves, or saves and shares when share is true. Selection is cleared with a synthetic touch,
     * canSaveCollage is checked, and then SaveCollageTask runs later on the UI thread with the
     * share flag and the progress dialog.
     */
    private void saveCollage(boolean share) {
        // A synthetic touch far outside the views deselects every item before saving
        if (this.collageType.equals("mannualCollage")) {
            MotionEvent obtain = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, 0, -2100.0f, -1100.0f, 5363534);
            this.collageView.dispatchTouchEvent(obtain);
            this.editorView.dispatchTouchEvent(obtain);
            obtain.recycle();
            this.editingLayout.postInvalidate();
        } else if (this.collageType.equals("predefinedCollage")) {
            MotionEvent obtain2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, 0, -2100.0f, -1100.0f, 5363534);
            this.collageContainer.dispatchTouchEvent(obtain2);
            this.editorView.dispatchTouchEvent(obtain2);
            obtain2.recycle();
            this.editingLayout.postInvalidate();
        }
        // An incomplete collage stops here: no dialog is shown and no task is posted.
        if (canSaveCollage()) {
            // The dialog is handed to SaveCollageTask together with the share flag.
            ProgressDialog progressDialog = new ProgressDialog(this, 0);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(getResources().getString(R.string.saving_collage));
            progressDialog.show();
            // The 300 ms delay lets the redraw posted just above run before SaveCollageTask
            // starts.
            this.editingLayout.postDelayed(new SaveCollageTask(this, share, progressDialog), 300);
        }
    }

    /**
     * Rebuilds filteredLayoutOptions from layoutOptions in their original order. Count 0 keeps all
     * 103. Count 2 gives 15 (two slot layouts, five two-frame layouts, eight one-frame layouts), 3
     * gives 36, 4 gives 17, 5 gives 25 and 6 gives 10. The entries are the same arrays, not
     * copies.
     */
    private void filterLayoutOptions(int count) {
        this.filteredLayoutOptions.removeAllElements();
        for (int i = 0; i < this.layoutOptions.size(); i++) {
            if (this.layoutOptions.get(i)[0] == count) {
                this.filteredLayoutOptions.add(this.layoutOptions.get(i));
            }
            // Only the count-2 list also takes the one-frame {1, style, 1} entries. They come
            // after the count-2 entries because the loop keeps the list order.
            if (count == 2 && this.layoutOptions.get(i).length == 3 && this.layoutOptions.get(i)[0] == 1) {
                this.filteredLayoutOptions.add(this.layoutOptions.get(i));
            }
            // Count 0 adds every entry. No entry starts with 0, so the first check never matches
            // then and nothing is added twice.
            if (count == 0) {
                this.filteredLayoutOptions.add(this.layoutOptions.get(i));
            }
        }
    }

    /**
     * index is a child index in collageContainer and must point at a SingleImageCollageView, which
     * holds only after loadCollageLayout. The gallery caller catches the failure; the camera
     * caller does not.
     */
    private void setCollageImage(int index, String path) {
        ((SingleImageCollageView) this.collageContainer.getChildAt(index)).setImagePath(Uri.fromFile(new File(path)));
    }

    /**
     * Most buttons act on ACTION_UP and return true for every event. Returning true on
     * ACTION_DOWN is what keeps the rest of the gesture, including ACTION_UP, coming to the
     * listener.
     */
    private void setupListeners() {

        // Opens the 3D rotation panel only when editorView has a selected element; otherwise a
        // centred toast asks for a selection and the panels stay as they are.
        naButton3D.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP) {

                    if (editorView.getSelectedElement()!=null) {
                        toolsParentLayout.setVisibility(View.INVISIBLE);
                        collageToolsLayout.setVisibility(View.GONE);
                        threeDLayout.setVisibility(View.VISIBLE);
                        extraToolsLayout.setVisibility(View.VISIBLE);
                    } else {
                        Toast toast=Toast.makeText(HairStyleEditActivity.this, "Please select a Sticker Or Text first !!!",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }
                return true;
            }
        });

        // Rotation about X. A selected text is checked first, so when both a text and a sticker
        // could answer, only the text turns.
        slider3dX=(NameArtPopUpSliderViewColorize) findViewById(R.id.D3XSlider);
        slider3dX.setOnPositionChangeListener(new PositionListener(){

            @Override
            public void onPositionChanged(float position) {

                TextSticker textView=editorView.getSeletectedTextView();
                if(textView!=null){
                    // slider position mapped to a rotation between -60 and 60
                    textView.setRotateX((int)(AppUtils.scaleToRange(0.0f,120.0f,position))-60);

                }
                else{
                    HairSticker sticker=editorView.getSeletectedSticker();

                      if(sticker!=null){
                          sticker.setRotateX((int) (AppUtils.scaleToRange(0.0f,120.0f,position))-60);

                      }
                }
                editorView.postInvalidate();
            }
        });

        // Rotation about Y, with the same -60 to 60 mapping and the same text-first order as the X
        // slider.
        slider3dY=(NameArtPopUpSliderViewColorize) findViewById(R.id.D3YSlider);
        slider3dY.setOnPositionChangeListener(new PositionListener(){

            @Override
            public void onPositionChanged(float position) {

                    TextSticker textView=editorView.getSeletectedTextView();
                if(textView!=null){
                    textView.setRotateY((int)(AppUtils.scaleToRange(0.0f,120.0f,position))-60);

                }
                else{
                    HairSticker sticker=editorView.getSeletectedSticker();

                    if(sticker!=null){
                        sticker.setRotateY((int) (AppUtils.scaleToRange(0.0f,120.0f,position))-60);

                    }
                }
                editorView.postInvalidate();

            }
        });

        // Flat rotation, mapped to 0 to 360 with no offset. A text gets the float value and a
        // sticker gets it truncated to an int.
        slider3dZ=(NameArtPopUpSliderViewColorize) findViewById(R.id.D3ZSlider);
        slider3dZ.setOnPositionChangeListener(new PositionListener(){

            @Override
            public void onPositionChanged(float position) {

                TextSticker textView=editorView.getSeletectedTextView();
                if(textView!=null){
                    textView.setRotation(AppUtils.scaleToRange(0.0f,360.0f,position));



                }
                else{
                    HairSticker sticker=editorView.getSeletectedSticker();

                    if(sticker!=null){
                        sticker.setRotation((int)AppUtils.scaleToRange(0.0f,360.0f,position));


                    }
                }
                editorView.postInvalidate();
            }
        });



        // Opens the layout picker on the "all" tab: it shows the frame-count row and the collage
        // tools, hides the other panels and lists every layout option.
        this.collageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // INVISIBLE keeps the main toolbar's space while the extra tools panel
                    // (VISIBLE, 0) covers it. sliderOkButton and the back press swap them back.
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    // The "all" tile gets the selected background and the other five get the
                    // boundary background, matching the allFramesSelectLayout handler.
                    HairStyleEditActivity.this.allFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                    HairStyleEditActivity.this.twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    HairStyleEditActivity.this.threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    HairStyleEditActivity.this.fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    HairStyleEditActivity.this.fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    HairStyleEditActivity.this.sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                    // setBackgroundResource can replace a view's padding with the drawable's own,
                    // so the 10, 10, 10, 0 dp padding is set again on all six tiles afterwards.
                    HairStyleEditActivity.this.allFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                    HairStyleEditActivity.this.twoFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                    HairStyleEditActivity.this.threeFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                    HairStyleEditActivity.this.fourFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                    HairStyleEditActivity.this.fiveFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                    HairStyleEditActivity.this.sixFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                    // The filter must be rebuilt before the adapter, because the listener below
                    // indexes filteredLayoutOptions with the pager position.
                    HairStyleEditActivity.this.filterLayoutOptions(0);
                    // TEMPLATE_ITEMS supplies the thumbnails, so it must list one image per layout
                    // option in layoutOptions order, 103 in all.
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.TEMPLATE_ITEMS, null, true);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            // Two elements rebuild slot posters and three rebuild frame views.
                            // Example with the full list: position 0 is {2, 0}, which gives
                            // loadCollageLayout(2, 0); position 53 is {2, 0, 1}, the first
                            // three-element entry, which gives loadFrameCollage(2, 0).
                            if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 2) {
                                HairStyleEditActivity.this.loadCollageLayout(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                            } else if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 3) {
                                HairStyleEditActivity.this.loadFrameCollage(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                            }
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });
        // Opens the style panel with the corners and gap buttons; the collage tools and the pager
        // are hidden.
        this.styleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Mirrors the selected HairSticker. A selected text is not flipped, and editorView is
        // redrawn either way.
        this.flipButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairSticker selected = HairStyleEditActivity.this.editorView.getSeletectedSticker();
                    if (selected != null) selected.toggleFlip();
                    HairStyleEditActivity.this.editorView.invalidate();
                }
                return true;
            }
        });
        // Opens the frame picker over the shared pager. Frames go onto editorView, the top layer,
        // unlike backgrounds, which go onto overlayView.
        this.framesButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    // AppConstants.frames is passed as both image arrays of the adapter.
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.frames, AppConstants.frames, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            // Here i is compared with drawable ids, so this listener treats it as
                            // a resource id, while the layout pickers use it as a list position.
                            // R.drawable.f0 clears the frame.
                            if (i == R.drawable.f0) {
                                HairStyleEditActivity.this.editorView.clearBackground(false);
                            } else {
                                HairStyleEditActivity.this.editorView.setBackgroundPath(null, i, false);
                            }
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });
        // Opens the aspect ratio row; every other tool panel is hidden.
        this.effectButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                motionEvent.getAction();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.VISIBLE);
                }
                motionEvent.getAction();
                return true;
            }
        });

        // Opens the hair colour picker. It uses a FrameAdapter over AppConstants.frameSet, and
        // hs_color_three is passed as an extra drawable.
        this.hairColorButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.colorAdapter = new FrameAdapter(HairStyleEditActivity.this, null, AppConstants.frameSet, R.drawable.hs_color_three);
                    HairStyleEditActivity.this.colorAdapter.setFrameListener(new FrameListener() {
                        @Override
                        public void onFrameSelected(int i) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            // The chosen value goes straight to editorView.setHairColor, so it
                            // changes whatever hair element the editor colours, not the pager.
                            HairStyleEditActivity.this.editorView.setHairColor(i);
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.colorAdapter);
                }
                return true;
            }
        });
        // Opens the general sticker picker. A choice is added to editorView as a new sticker, with
        // no lock check.
        this.stickerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.stickers, null, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            HairStyleEditActivity.this.editorView.addStickerFromRes(i);
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });


        this.hairStyleMenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    // stickerCategory1 items are added to editorView unless they are locked, and a
                    // locked item opens the reward dialog.
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.stickerCategory1, null, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            Log.d("DEBUG", "ON CLick To set Frame");

                            // Items that AppUtils.isLocked reports as locked open the reward dialog
                            // instead of being added.
                            if(AppUtils.isLocked(HairStyleEditActivity.this,i)){
                                showRewardDialog(null);
                            }
                            else {
                                editorView.addStickerFromRes(i);
                            }
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });

        // Same flow as the men's picker, over stickerCategory2, with the same lock check before a
        // sticker is added.
        this.hairStyleWomenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.stickerCategory2, null, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            if(AppUtils.isLocked(HairStyleEditActivity.this,i)){
                                showRewardDialog(null);
                            }
                            else {
                                editorView.addStickerFromRes(i);
                            }
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });

        // Glasses from AppConstants.glasses are added directly; this picker has no lock check.
        this.glassesStyleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.glasses, null, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            editorView.addStickerFromRes(i);
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });

        // Turbans from AppConstants.turbans are added directly, with no lock check.
        this.turbanStyleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.turbans, null, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            editorView.addStickerFromRes(i);
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });
        // Beard styles from AppConstants.beardStyles are added directly, with no lock check.
        this.beardStyleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.beardStyles, null, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            Log.d("DEBUG", "ON CLick To set Frame");
                            editorView.addStickerFromRes(i);
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });



        // Opens the background picker over AppConstants.STICKER_ITEMS. Its choices act on
        // overlayView, the bottom layer.
        this.backgroundButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.selectFramesNumberLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.STICKER_ITEMS, null, false);
                    HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            // bg_none and bg_clear remove the background. bg_camera and
                            // bg_gallery start a pick with request code 1, flagged by
                            // pickingBackground. Any other id becomes the background directly.
                            if (!(i == R.drawable.bg_none || i == R.drawable.bg_clear)) {
                                if (i == R.drawable.bg_camera) {
                                    // The flag is set before the pick starts so onActivityResult
                                    // sends the result to the background crop under code 100 and
                                    // not to slot 1.
                                    HairStyleEditActivity.this.pickingBackground = true;
                                    HairStyleEditActivity.this.openCamera(1);
                                } else if (i == R.drawable.bg_gallery) {
                                    HairStyleEditActivity.this.pickingBackground = true;
                                    HairStyleEditActivity.this.openGallery(1);
                                } else {
                                    // A ready-made background goes onto the overlay, and the
                                    // collage surface is made transparent so the background shows.
                                    // Which surface depends on collageType: collageView for
                                    // manual, collageContainer for predefined.
                                    HairStyleEditActivity.this.overlayView.setBackgroundPath(null, i, false);
                                    if (HairStyleEditActivity.this.collageType.equals("mannualCollage")) {
                                        HairStyleEditActivity.this.collageView.setBackgroundColor(0);
                                    } else if (HairStyleEditActivity.this.collageType.equals("predefinedCollage")) {
                                        HairStyleEditActivity.this.collageContainer.setBackgroundColor(0);
                                    }
                                }
                            } else {
                                // bg_none and bg_clear both end here and call
                                // clearBackground(true) on the overlay.
                                HairStyleEditActivity.this.overlayView.clearBackground(true);
                            }
                        }
                    });
                    HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
                }
                return true;
            }
        });




        // textButton is bound here rather than in findViews.
        this.textButton = (ImageView) findViewById(R.id.textButton);
        this.textButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.collageToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.aspectRatiosLayout.setVisibility(View.GONE);
                    // A null argument makes the dialog create a new text instead of editing one.
                    HairStyleEditActivity.this.showAddTextDialog(null);
                }
                return true;
            }
        });
        // Switches the shared slider to corner radius: the style buttons give way to the slider
        // row, and the icon and slider position are set for corners.
        this.roundedCornersButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.cornersMode = true;
                    HairStyleEditActivity.this.gapMode = false;
                    HairStyleEditActivity.this.noSliderMode = false;
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsIcon.setImageResource(R.drawable.hs_btn_round_corner);
                    // The saved corner value is put back so the slider starts where the user left
                    // it.
                    HairStyleEditActivity.this.stylesToolsSlider.setThumb(HairStyleEditActivity.this.cornersThumb);
                }
                return true;
            }
        });
        // Switches the shared slider to gap, with the gap icon and the last gap position.
        this.gapButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.cornersMode = false;
                    HairStyleEditActivity.this.gapMode = true;
                    HairStyleEditActivity.this.noSliderMode = false;
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.INVISIBLE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsIcon.setImageResource(R.drawable.hs_btn_gap);
                    HairStyleEditActivity.this.stylesToolsSlider.setThumb(HairStyleEditActivity.this.gapThumb);
                }
                return true;
            }
        });
        // Applies the slider position to the collage in the current mode. With neither mode set,
        // nothing changes.
        this.stylesToolsSlider.setOnPositionChangeListener(new PositionListener() {
            @Override
            @SuppressLint({"NewApi"})
            public void onPositionChanged(float f) {
                int i = 0;
                if (HairStyleEditActivity.this.cornersMode) {
                    // The position is stored first so the corners button can restore it later.
                    HairStyleEditActivity.this.cornersThumb = f;
                    // On the manual path only a ManualCollageView is changed, and the method
                    // returns before the container loop, because collageContainer is null there.
                    if (HairStyleEditActivity.this.collageType.equals("mannualCollage")) {
                        if (HairStyleEditActivity.this.collageView instanceof ManualCollageView) {
                            ((ManualCollageView) HairStyleEditActivity.this.collageView).setCornersRadius(f);
                            return;
                        }
                        return;
                    }
                    // Only SingleImageCollageView slots take a corner radius; the frame views from
                    // loadFrameCollage are left unchanged.
                    while (i < HairStyleEditActivity.this.collageContainer.getChildCount()) {
                        if (HairStyleEditActivity.this.collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) HairStyleEditActivity.this.collageContainer.getChildAt(i)).setCornersRadius(f);
                        }
                        i++;
                    }
                } else if (HairStyleEditActivity.this.gapMode) {
                    // Stored for the gap button, like cornersThumb.
                    HairStyleEditActivity.this.gapThumb = f;
                    if (HairStyleEditActivity.this.collageType.equals("mannualCollage")) {
                        if (HairStyleEditActivity.this.collageView instanceof ManualCollageView) {
                            ((ManualCollageView) HairStyleEditActivity.this.collageView).setGap(f);
                        }
                        return;
                    }
                    // Unlike corners, the gap reaches every known slot and frame view type in the
                    // container.
                    while (i < HairStyleEditActivity.this.collageContainer.getChildCount()) {
                        if (HairStyleEditActivity.this.collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) HairStyleEditActivity.this.collageContainer.getChildAt(i)).setGap(f);
                        } else if (HairStyleEditActivity.this.collageContainer.getChildAt(i) instanceof OneImageCollageView) {
                            ((OneImageCollageView) HairStyleEditActivity.this.collageContainer.getChildAt(i)).setGap(f);
                        } else if (HairStyleEditActivity.this.collageContainer.getChildAt(i) instanceof TwoImageCollageView) {
                            ((TwoImageCollageView) HairStyleEditActivity.this.collageContainer.getChildAt(i)).setGap(f);
                        } else if (HairStyleEditActivity.this.collageContainer.getChildAt(i) instanceof ThreeImageCollageView) {
                            ((ThreeImageCollageView) HairStyleEditActivity.this.collageContainer.getChildAt(i)).setGap(f);
                        } else if (HairStyleEditActivity.this.collageContainer.getChildAt(i) instanceof FourImageCollageView) {
                            ((FourImageCollageView) HairStyleEditActivity.this.collageContainer.getChildAt(i)).setGap(f);
                        } else if (HairStyleEditActivity.this.collageContainer.getChildAt(i) instanceof FiveImageCollageView) {
                            ((FiveImageCollageView) HairStyleEditActivity.this.collageContainer.getChildAt(i)).setGap(f);
                        }
                        i++;
                    }
                }
            }
        });
        // Closes the slider row and brings back the corners and gap buttons.
        this.stylesToolsItemsOkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.stylesToolsLayout.setVisibility(View.VISIBLE);
                    HairStyleEditActivity.this.stylesToolsItemsLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Closes the whole tool panel and brings back the main toolbar.
        this.sliderOkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // Same result as collageButton's layout picker, minus the panel switching: the "all" tile
        // is highlighted and the full option list is shown over TEMPLATE_ITEMS.
        this.allFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.allFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                HairStyleEditActivity.this.twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.allFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.twoFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.threeFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fourFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fiveFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.sixFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.filterLayoutOptions(0);
                HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.TEMPLATE_ITEMS, null, true);
                HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 2) {
                            HairStyleEditActivity.this.loadCollageLayout(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        } else if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 3) {
                            HairStyleEditActivity.this.loadFrameCollage(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        }
                    }
                });
                HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
            }
        });
        // Two-image tab. FRAME_ITEMS must hold the 15 thumbnails of filterLayoutOptions(2) in
        // order: two slot layouts, five two-frame layouts, then eight one-frame layouts. Example:
        // position 7 is {1, 0, 1}, which gives loadFrameCollage(1, 0).
        this.twoFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                HairStyleEditActivity.this.threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.allFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.twoFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.threeFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fourFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fiveFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.sixFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.filterLayoutOptions(2);
                HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.FRAME_ITEMS, null, true);
                HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 2) {
                            HairStyleEditActivity.this.loadCollageLayout(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        } else if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 3) {
                            HairStyleEditActivity.this.loadFrameCollage(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        }
                    }
                });
                HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
            }
        });
        // Three-image tab. GRID_ITEMS must match the 36 filtered options: ten slot layouts {3, 0}
        // to {3, 9}, then 26 frame layouts.
        this.threeFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                HairStyleEditActivity.this.fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.allFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.twoFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.threeFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fourFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fiveFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.sixFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.filterLayoutOptions(3);
                HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.GRID_ITEMS, null, true);
                HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 2) {
                            HairStyleEditActivity.this.loadCollageLayout(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        } else if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 3) {
                            HairStyleEditActivity.this.loadFrameCollage(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        }
                    }
                });
                HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
            }
        });
        // Four-image tab. STICKER_CATEGORY_K must match the 17 filtered options: nine slot
        // layouts, then eight frame layouts.
        this.fourFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                HairStyleEditActivity.this.fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.allFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.twoFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.threeFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fourFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fiveFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.sixFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.filterLayoutOptions(4);
                HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.STICKER_CATEGORY_K, null, true);
                HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 2) {
                            HairStyleEditActivity.this.loadCollageLayout(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        } else if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 3) {
                            HairStyleEditActivity.this.loadFrameCollage(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        }
                    }
                });
                HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
            }
        });
        // Five-image tab. BORDER_STYLE_ITEMS must match the 25 filtered options: 22 slot layouts,
        // then three frame layouts.
        this.fiveFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                HairStyleEditActivity.this.sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.allFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.twoFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.threeFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fourFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fiveFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.sixFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.filterLayoutOptions(5);
                HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.BORDER_STYLE_ITEMS, null, true);
                HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 2) {
                            HairStyleEditActivity.this.loadCollageLayout(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        } else if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 3) {
                            HairStyleEditActivity.this.loadFrameCollage(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        }
                    }
                });
                HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
            }
        });
        // Six-image tab. No three-element option starts with 6, so all 10 entries are slot layouts
        // and BACKGROUND_ITEMS must hold 10 matching thumbnails.
        this.sixFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                HairStyleEditActivity.this.sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                HairStyleEditActivity.this.allFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.twoFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.threeFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fourFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.fiveFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.sixFramesSelectLayout.setPadding((int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(10.0f, HairStyleEditActivity.this), (int) AppUtils.dpToPx(0.0f, HairStyleEditActivity.this));
                HairStyleEditActivity.this.filterLayoutOptions(6);
                HairStyleEditActivity.this.optionsAdapter = new StickerPagerAdapter(HairStyleEditActivity.this, null, AppConstants.BACKGROUND_ITEMS, null, true);
                HairStyleEditActivity.this.optionsAdapter.setOnItemSelectListener(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int i) {
                        if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 2) {
                            HairStyleEditActivity.this.loadCollageLayout(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        } else if (((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i)).length == 3) {
                            HairStyleEditActivity.this.loadFrameCollage(((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[0], ((int[]) HairStyleEditActivity.this.filteredLayoutOptions.get(i))[1]);
                        }
                    }
                });
                HairStyleEditActivity.this.viewPager.setAdapter(HairStyleEditActivity.this.optionsAdapter);
            }
        });
        // Each button passes its code to applyAspectRatio, with the mapping listed on that method.
        this.aspectRatioFreeFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.applyAspectRatio(0);
            }
        });
        this.aspectRatio1x1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.applyAspectRatio(1);
            }
        });
        this.aspectRatio4x3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.applyAspectRatio(2);
            }
        });
        this.aspectRatio3x4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.applyAspectRatio(3);
            }
        });
        this.aspectRatio16x9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.applyAspectRatio(4);
            }
        });
        this.aspectRatio9x16Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.applyAspectRatio(5);
            }
        });
    }

    /**
     * Leaves exactly one colour view selected when selected is in range; an out-of-range index,
     * including a negative one, deselects them all.
     */
    private void selectColorView(NameArtDialogSelectColorView[] dialogSelectColorViewArr, int selected) {
        for (int i = 0; i < dialogSelectColorViewArr.length; i++) {
            if (i == selected) {
                dialogSelectColorViewArr[i].setSelected(true);
            } else {
                dialogSelectColorViewArr[i].setSelected(false);
            }
        }
    }

    /**
     * Font counterpart of selectColorView, with the same rule for out-of-range indexes.
     */
    private void selectFontView(MyCustomTextView[] myCustomTextViewArr, int selected) {
        for (int i = 0; i < myCustomTextViewArr.length; i++) {
            if (i == selected) {
                myCustomTextViewArr[i].setSelected(true);
            } else {
                myCustomTextViewArr[i].setSelected(false);
            }
        }
    }

    /**
     * Opens the full-screen text dialog. A null textItem creates a new TextSticker on done; a
     * non-null one is edited in place. The preview view shows the chosen text, font and colour
     * while the user edits.
     */
    private void showAddTextDialog(final TextSticker textItem) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View inflate = LayoutInflater.from(this).inflate(R.layout.add_text_dialog_layout, null);
        dialog.setContentView(inflate);
        // 21 font views. Each tag holds the asset path that loadFontFromAsset and setFontAsset
        // use.
        final MyCustomTextView[] myCustomTextViewArr = {(MyCustomTextView) inflate.findViewById(R.id.fontTypetextView0), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView1), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView2), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView3), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView4), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView5), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView6), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView7), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView8), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView9), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView10), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView11), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView12), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView13), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView14), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView15), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView16), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView17), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView18), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView19), (MyCustomTextView) inflate.findViewById(R.id.fontTypetextView20)};
        // The first font and the first colour start selected, so the done loop below normally
        // finds a selection.
        selectFontView(myCustomTextViewArr, 0);
        final NameArtDialogSelectColorView[] dialogSelectColorViewArr = {(NameArtDialogSelectColorView) inflate.findViewById(R.id.dialogSelectColorView1), (NameArtDialogSelectColorView) inflate.findViewById(R.id.dialogSelectColorView2), (NameArtDialogSelectColorView) inflate.findViewById(R.id.dialogSelectColorView3), (NameArtDialogSelectColorView) inflate.findViewById(R.id.dialogSelectColorView4), (NameArtDialogSelectColorView) inflate.findViewById(R.id.dialogSelectColorView5), (NameArtDialogSelectColorView) inflate.findViewById(R.id.dialogSelectColorView6), (NameArtDialogSelectColorView) inflate.findViewById(R.id.dialogSelectColorView7)};
        selectColorView(dialogSelectColorViewArr, 0);
        final MyCustomTextView myCustomTextView = (MyCustomTextView) inflate.findViewById(R.id.hinttextView);
        final EditText editText = (EditText) inflate.findViewById(R.id.addeditText);
        // For an existing text the stored indexes pick the colour and font views, so
        // getHighlightColor must be 0 to 6 and getBackgroundColor 0 to 20, or the array access
        // throws.
        if (textItem != null) {
            myCustomTextView.setText(textItem.getText());
            // The colour index is read through getHighlightColor, matching the setHighlightColor
            // call in the done handler.
            myCustomTextView.setTextColor(dialogSelectColorViewArr[textItem.getHighlightColor()].getColor());
            selectColorView(dialogSelectColorViewArr, textItem.getHighlightColor());
            // The font index is read through getBackgroundColor, matching the setBackgroundColor
            // call in the done handler.
            myCustomTextView.setTypeface(loadFontFromAsset((String) myCustomTextViewArr[textItem.getBackgroundColor()].getTag()));
            selectFontView(myCustomTextViewArr, textItem.getBackgroundColor());
            editText.setText(textItem.getText());
            // Puts the cursor at the end of the prefilled text.
            editText.setSelection(textItem.getText().length());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Mirrors each edit into the preview view.
                myCustomTextView.setText(charSequence.toString());
            }
        });
        // The bound of 21 matches the font array; each listener keeps its own index copy for
        // selectFontView.
        for (int i = 0; i < 21; i++) {
            final int fontIndex = i;
            final MyCustomTextView fontView = myCustomTextViewArr[i];
            fontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myCustomTextView.setTypeface(loadFontFromAsset((String) fontView.getTag()));
                    HairStyleEditActivity.this.selectFontView(myCustomTextViewArr, fontIndex);
                }
            });
        }

        // The bound of 7 matches the colour array.
        for(int i=0;i<7;i++){
            final int colorIndex = i;
            final NameArtDialogSelectColorView dialogSelectColorView=dialogSelectColorViewArr[i];
            dialogSelectColorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCustomTextView.setTextColor(dialogSelectColorView.getColor());
                    selectColorView(dialogSelectColorViewArr,colorIndex);

                }
            });

        }
        ((LinearLayout) inflate.findViewById(R.id.doneButtonLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("DEBUG", "Adding Text");
                // Opaque black (0xFF000000) in case no colour view is selected.
                int color = -16777216;
                // The last selected view wins. selectColorView keeps exactly one selected, so that
                // is the chosen colour, and its index is saved to the activity field.
                for (int i = 0; i < dialogSelectColorViewArr.length; i++) {
                    if (dialogSelectColorViewArr[i].isSelected()) {
                        HairStyleEditActivity.this.selectedColorIndex = i;
                        color = dialogSelectColorViewArr[i].getColor();
                    }
                }

                // fontPath stays null only when no font view is selected; setFontAsset is then
                // skipped and the text keeps its current font.
                String fontPath = null;
                for(int i=0;i<myCustomTextViewArr.length;i++){
                    if(myCustomTextViewArr[i].isSelected()){
                        HairStyleEditActivity.this.selectedFontIndex=i;
                        fontPath=(String) myCustomTextViewArr[i].getTag();
                    }
                }
                // TextUtils.isEmpty tests only for length zero, so whitespace-only text is still
                // added.
                if(!TextUtils.isEmpty(editText.getText().toString())) {
                    if (textItem == null) {
                        Log.d("DEBUG", "Adding new Text object");
                        // The new text is sized against editorView's current width and height.
                        TextSticker newTextItem = new TextSticker(editText.getText().toString(), editorView.getWidth(), editorView.getHeight(), HairStyleEditActivity.this);
                        if(fontPath!=null){
                            newTextItem.setFontAsset(fontPath);
                        }
                        // The font index goes through setBackgroundColor and the colour index
                        // through setHighlightColor; the prefill code above reads them back the
                        // same way.
                        newTextItem.setBackgroundColor(selectedFontIndex);
                        newTextItem.setHighlightColor(selectedColorIndex);
                        newTextItem.setColor(color);
                        editorView.addTextObject(newTextItem);
                    } else {
                        Log.d("DEBUG", "Setting text to previous ");
                        // Editing changes the existing sticker, so only a redraw is needed and
                        // nothing is added.
                        textItem.setText(editText.getText().toString());
                        if(fontPath!=null){
                            textItem.setFontAsset(fontPath);
                        }
                        textItem.setBackgroundColor(selectedFontIndex);
                        textItem.setHighlightColor(selectedColorIndex);
                        textItem.setColor(color);
                        editorView.invalidate();

                    }
                }
                else {
                    Log.d("DEBUG", "Empty Text");
                }
                // The dialog closes in every case, including empty text.
                dialog.dismiss();
            }
        });
        ((LinearLayout) inflate.findViewById(R.id.cancelButtonLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the preview changes; the sticker is only updated from the done
                // handler.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the saved bitmap with share, rate and more-apps buttons. uri is the content shared by
     * the share button. Closing the dialog may show the interstitial and prepares a new save
     * dialog AdView.
     */
    final void showSaveDialog(Bitmap bitmap, final Uri uri) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // Feature 1 (no title) has to be requested before setContentView; requesting a window
        // feature after content has been added throws.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1250581));
        dialog.setContentView(R.layout.save_dialog_new);
        ((ImageView) dialog.findViewById(R.id.afterSaveMainImage)).setImageBitmap(bitmap);
        // Without ad-free status the ad area shows either the prepared banner or, at random, a
        // promotion tile for one package. With that package installed, the banner is always used.
        if (!Connectivity.isAdFree(this)) {

            if(AppUtils.isAppInstalled("com.shuttergames.ludopunch", getPackageManager())){
                dialog.findViewById(R.id.adLudoOnlineHolder).setVisibility(View.GONE);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.adViewHolder);
                if (this.saveDialogAd != null) {
                    linearLayout.addView(this.saveDialogAd);
                }
            }
            else if(new Random().nextBoolean()){
                // The coin chose the promotion tile; a tap opens that package's store page through
                // AppUtils.openAppPage.
                dialog.findViewById(R.id.adLudoOnlineHolder).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.adLudoOnline).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openAppPage(HairStyleEditActivity.this,"com.shuttergames.ludopunch");

                    }
                });
            }
            else {
                // The coin chose the banner. Nothing is added when the AdView has not been
                // prepared.
                dialog.findViewById(R.id.adLudoOnlineHolder).setVisibility(View.GONE);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.adViewHolder);
                if (this.saveDialogAd != null) {
                    linearLayout.addView(this.saveDialogAd);
                }
            }
        } else {
            // Ad-free installs hide the whole ad area.
            dialog.findViewById(R.id.saveDialogAdView).setVisibility(View.GONE);
        }
        ((ImageButton) dialog.findViewById(R.id.imageButtonShareCollage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the saved image with the share text through a chooser; the type is fixed
                // to image/jpeg.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.putExtra("android.intent.extra.TEXT", AppConstants.shareText);
                intent.setType("image/jpeg");
                HairStyleEditActivity.this.startActivity(Intent.createChooser(intent, HairStyleEditActivity.this.getResources().getString(R.string.share_collage)));
            }
        });
        ((ImageButton) dialog.findViewById(R.id.imageButtonRateApp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.openStoreLink(true);
            }
        });
        ((ImageButton) dialog.findViewById(R.id.imageButtonMoreApps)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.openStoreLink(false);
            }
        });
        // Closing the dialog shows the interstitial if one is loaded. A fresh save AdView is then
        // built, because the old one stays attached to this dialog's layout and a view can have
        // only one parent.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (HairStyleEditActivity.this.interstitialAd != null) {
                    HairStyleEditActivity.this.interstitialAd.e(HairStyleEditActivity.this);
                }
                HairStyleEditActivity.this.saveDialogAd = null;
                HairStyleEditActivity.this.loadSaveDialogAd();
            }
        });
        // Runs the same steps as the dismiss listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (HairStyleEditActivity.this.interstitialAd != null) {
                    HairStyleEditActivity.this.interstitialAd.e(HairStyleEditActivity.this);
                }
                HairStyleEditActivity.this.saveDialogAd = null;
                HairStyleEditActivity.this.loadSaveDialogAd();
            }
        });

        dialog.show();
    }

    /**
     * Shows the gallery/camera chooser at a touch point in the editing layout. Both buttons
     * request requestCode: 1000 for the manual collage, 2000 for a frame, the slot index for a
     * slot.
     */
    private void showAddItemsPopup(ViewGroup viewGroup, float x, float y, int requestCode) {
        // Only one popup is kept; the previous one is dismissed before a new one is built.
        PopupWindow popupWindow = this.addItemsPopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        this.addItemsPopup = new PopupWindow(this, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.addItemsPopup.setWidth(-2);
        this.addItemsPopup.setHeight(-2);
        View inflate = LayoutInflater.from(this).inflate(R.layout.add_collage_items_popup_layout, viewGroup, false);
        // Measured with UNSPECIFIED specs so the content reports its natural width, which the
        // centring below needs before the popup is shown.
        inflate.measure(View.MeasureSpec.makeMeasureSpec(100, 0), View.MeasureSpec.makeMeasureSpec(100, 0));
        this.addItemsPopup.setContentView(inflate);
        this.addItemsPopup.setFocusable(true);
        this.addItemsPopup.setTouchable(true);
        this.addItemsPopup.setBackgroundDrawable(new BitmapDrawable());
        this.addItemsPopup.setOutsideTouchable(true);

        PopupWindow popupWindow2 = this.addItemsPopup;
        RelativeLayout relativeLayout = this.editingLayout;
        // The popup's top edge sits at the touch point and is centred across it. Example: touch x
        // 300, editingLayout at x 20, measured width 160: left = 320 - 80 = 240.
        popupWindow2.showAtLocation(relativeLayout, 0, ((int) (x + relativeLayout.getX())) - (inflate.getMeasuredWidth() >> 1), (int) (y + this.editingLayout.getY()));
        ((ImageView) inflate.findViewById(R.id.popupGalleryButtonimageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are cleared so onActivityResult routes this pick by requestCode, even
                // if an earlier background pick left pickingBackground set.
                HairStyleEditActivity.this.pickingEditorImage = false;
                HairStyleEditActivity.this.pickingBackground = false;
                HairStyleEditActivity.this.openGallery(requestCode);
                HairStyleEditActivity.this.addItemsPopup.dismiss();
            }
        });
        ((ImageView) inflate.findViewById(R.id.popupCameraButtonimageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairStyleEditActivity.this.pickingEditorImage = false;
                HairStyleEditActivity.this.pickingBackground = false;
                HairStyleEditActivity.this.openCamera(requestCode);
                HairStyleEditActivity.this.addItemsPopup.dismiss();
            }
        });
    }

    /**
     * Shows the unlock offer with a paged preview. The watch button plays the rewarded ad when one
     * is loaded and closes parentDialog first if it is showing. Every call here passes null for
     * parentDialog.
     */
    private void showRewardDialog(final Dialog parentDialog) {
        final Dialog dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog2.setContentView(R.layout.reward_dialog);
        ImageView imageView = (ImageView) dialog2.findViewById(R.id.reward_watch_ad_btn);
        ImageView imageView2 = (ImageView) dialog2.findViewById(R.id.reward_dilog_close_btn);
        LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.reward_dialog_view_pager);
        // A ViewPager normally fills its parent's height. This subclass measures every child and
        // fixes its own height to the tallest one, so the dialog fits its pages.
        ViewPager viewPager2 = new ViewPager(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int maxHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View childAt = getChildAt(i);
                    childAt.measure(widthMeasureSpec, heightMeasureSpec);
                    int measuredHeight = childAt.getMeasuredHeight();
                    if (measuredHeight > maxHeight) {
                        maxHeight = measuredHeight;
                    }
                }
                // 1073741824 is MeasureSpec.EXACTLY, so the pager is exactly maxHeight tall.
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, 1073741824));
            }
        };
        // The indicator starts on page 0 and follows the pager through onPageSelected.
        final PageIndicator pageIndicator = new PageIndicator(this, true);
        pageIndicator.setCurrentPage(0);
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentPage(position);
            }
        });
        // The screen size in pixels is passed to PreviewAdapter for sizing its pages.
        WindowManager windowManager = (WindowManager) getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        viewPager2.setAdapter(new PreviewAdapter(this, displayMetrics.widthPixels, displayMetrics.heightPixels));
        linearLayout.addView(viewPager2);
        linearLayout.addView(pageIndicator);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no ad loaded only a centred toast is shown. The dialog closes in both
                // cases.
                if (HairStyleEditActivity.this.rewardedAd == null) {
                    Toast makeText = Toast.makeText(HairStyleEditActivity.this, "Unable to Show Ad. Please Try Again Later.", Toast.LENGTH_SHORT);
                    makeText.setGravity(17, 0, 0);
                    makeText.show();
                } else {
                    if (parentDialog != null && parentDialog.isShowing()) {
                        parentDialog.dismiss();
                    }
                    HairStyleEditActivity.this.showRewardedAd();
                }
                dialog2.dismiss();
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Plays the loaded rewarded ad. Its button is hidden first, a full-screen callback is
     * registered with rewardedAd.c, and the reward listener is passed to rewardedAd.d.
     */
    private void showRewardedAd() {
        if (this.rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }
        this.rewardedVideoButton.clearAnimation();
        this.rewardedVideoButton.setVisibility(View.GONE);
        this.rewardedAd.c(new f2.k_2() {
            @Override
            public void b() {
                // After the dismissal logged here the field is cleared, and a new ad is loaded
                // only while lock group 0 still reports locked.
                HairStyleEditActivity.this.rewardedAd = null;
                Log.d("ADS", "onAdDismissedFullScreenContent");
                if (AppUtils.isLocked(HairStyleEditActivity.this, AppConstants.lockGroups[0])) {
                    HairStyleEditActivity.this.loadRewardedAd();
                }
            }

            @Override
            public void c(f2.a_2 adError) {
                Log.d("ADS", "onAdFailedToShowFullScreenContent");
                // A failure to show clears the field without loading a new ad.
                HairStyleEditActivity.this.rewardedAd = null;
            }

            @Override
            public void e() {
                Log.d("ADS", "onAdShowedFullScreenContent");
            }
        });
        // The listener passed to rewardedAd.d grants the unlock described in the comment below.
        this.rewardedAd.d(this, new p_2() {
            @Override
            public void a(x2.a_2 rewardItem) {
                // On reward, the extra tools panel is closed if open, and the unlock is recorded
                // as the current time under Connectivity.unlockKey, which AppUtils.isLocked reads.
                if (HairStyleEditActivity.this.extraToolsLayout.getVisibility() == View.VISIBLE) {
                    HairStyleEditActivity.this.extraToolsLayout.setVisibility(View.GONE);
                    HairStyleEditActivity.this.toolsParentLayout.setVisibility(View.VISIBLE);
                }
                Connectivity.saveUnlockTime(HairStyleEditActivity.this, Connectivity.unlockKey, System.currentTimeMillis());
                Toast.makeText(HairStyleEditActivity.this, "Congratulations, Stickers and Backgrounds are Unlocked For One Day. Enjoy!!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts a capture into a new file and marks the pick as a camera pick. requestCode travels to
     * onActivityResult, which reads the image from cameraFile and not from the result intent.
     */
    private void openCamera(int requestCode) {
        this.isCameraPicture = true;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The file name is HS plus AppUtils.timeStamp(), under Pictures/HairStyle/CameraPics in
        // public external storage.
        String fileName = "HS" + AppUtils.timeStamp();
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        StringBuilder sb = new StringBuilder();
        sb.append(externalStoragePublicDirectory);
        String separator = File.separator;
        sb.append(separator);
        sb.append("HairStyle");
        sb.append(separator);
        sb.append("CameraPics");
        sb.append(separator);
        sb.append(fileName);
        sb.append(".jpg");
        this.cameraFile = new File(sb.toString());
        // mkdirs also returns false when the folder already exists, so the logged value does not
        // show whether the capture can succeed.
        Log.d("mkdris ", "mkdirs " + this.cameraFile.getParentFile().mkdirs() + " " + this.cameraFile.getAbsolutePath());
        // The camera app receives a FileProvider content URI under the authority built from the
        // package name. That authority has to be declared for this app, or getUriForFile throws.
        intent.putExtra("output", FileProvider.getUriForFile(this, getPackageName() + ".com.renlazo.hairstylephoto.provider", this.cameraFile));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system picker for external images; the chosen item's URI arrives as the result
     * intent's data.
     */
    private void openGallery(int requestCode) {
        Log.d("DEBUG", "startGallery " + requestCode);
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * Adds frameCount empty slots to the poster view and fills slot i from imagePaths[i] when that
     * path exists. Example: with two stored paths and frameCount 4, slots 0 and 1 show images and
     * slots 2 and 3 stay empty.
     */
    private void addSingleImageViews(ViewGroup viewGroup) {
        for (int i = 0; i < this.frameCount; i++) {
            final SingleImageCollageView singleImageCollageView = new SingleImageCollageView(this);
            viewGroup.addView(singleImageCollageView);
            if (this.imagePaths.size() > 0 && i < this.imagePaths.size() && this.imagePaths.get(i) != null) {
                String path = this.imagePaths.get(i);
                if (path != null) {
                    singleImageCollageView.setImagePath(Uri.fromFile(new File(path)));
                }
            }
            // Each listener keeps its own slot index. onPickStarted records it, and onPickPopupRequested
            // passes it on as the requestCode argument.
            final int slotIndex = i;
            singleImageCollageView.setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                    HairStyleEditActivity.this.selectedSlotIndex = slotIndex;
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    HairStyleEditActivity.this.showAddItemsPopup(HairStyleEditActivity.this.collageContainer, x, y, slotIndex);
                }
            });
        }
        // The new children need a layout pass, and the editing area is redrawn to show them.
        this.collageContainer.requestLayout();
        this.editingLayout.invalidate();
    }

    /**
     * Starts the review request and hands the finished task to launchReviewFlow with the same
     * manager.
     */
    private void requestReview() {
        final h5.b_2 reviewManager = com.google.android.play.core.review.a_2.a(this);
        reviewManager.b().a(task -> HairStyleEditActivity.this.launchReviewFlow(reviewManager, task));
    }

    /**
     * The buttons pass 0 for free form, 1 for 1x1, 2 for 4x3, 3 for 3x4, 4 for 16x9 and 5 for
     * 9x16; applyImageCanvas uses 6. the redraw is deferred 1000 ms so it runs after the group
     * has been laid out at the new ratio.
     */
    private void applyAspectRatio(int aspectRatio) {
        this.threeLayoutGroup.setAspectRatio(aspectRatio);
        this.editorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                HairStyleEditActivity.this.editorView.invalidate();
            }
        }, 1000L);
    }

    /**
     * Variant of applyAspectRatio that passes the image size as well; callers pass code 6 with a
     * bitmap's width and height, and the redraw is deferred 1000 ms the same way.
     */
    private void applyImageCanvas(int aspectRatio, int width, int height) {
        this.threeLayoutGroup.setImageAspectRatio(aspectRatio, width, height);
        this.editorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                HairStyleEditActivity.this.editorView.invalidate();
            }
        }, 1000L);
    }

    /**
     * Rebuilds the canvas for a {count, style} option with counts 2 to 6. It follows
     * loadFrameCollage, except that the poster view itself is the container and holds count
     * SingleImageCollageView slots.
     */
    private void loadCollageLayout(int count, int style) {
        releaseCollageViews();
        // No frame view exists now, so the instanceof branches that read collageView (in
        // canSaveCollage and the 2000 result) are skipped.
        this.collageView = null;
        this.editingLayout.removeAllViews();
        this.editingLayout.addView(this.overlayView);
        // Must be set before addSingleImageViews, which creates one slot per frameCount.
        this.frameCount = count;
        this.frameStyle = style;
        if (count == 2) {
            TwoImagePosterView collageLayout = new TwoImagePosterView(this, style);
            // collageContainer is assigned before addSingleImageViews because that method calls
            // requestLayout on the field, not on its argument.
            this.collageContainer = collageLayout;
            addSingleImageViews(collageLayout);
            this.editingLayout.addView(this.collageContainer);
        } else if (count == 3) {
            ThreeImagePosterView collageLayout = new ThreeImagePosterView(this, style);
            this.collageContainer = collageLayout;
            addSingleImageViews(collageLayout);
            this.editingLayout.addView(this.collageContainer);
        } else if (count == 4) {
            FourImagePosterView collageLayout = new FourImagePosterView(this, style);
            this.collageContainer = collageLayout;
            addSingleImageViews(collageLayout);
            this.editingLayout.addView(this.collageContainer);
        } else if (count == 5) {
            FiveImagePosterView collageLayout = new FiveImagePosterView(this, style);
            this.collageContainer = collageLayout;
            addSingleImageViews(collageLayout);
            this.editingLayout.addView(this.collageContainer);
        } else if (count == 6) {
            SixImagePosterView collageLayout = new SixImagePosterView(this, style);
            this.collageContainer = collageLayout;
            addSingleImageViews(collageLayout);
            this.editingLayout.addView(this.collageContainer);
        }
        // Top layer again, so stickers and text stay above the slots.
        this.editingLayout.addView(this.editorView);
        // Same rule as in loadFrameCollage: white without an overlay background, transparent with
        // one.
        if (!this.overlayView.hasBackground()) {
            this.collageContainer.setBackgroundColor(-1);
        } else {
            this.collageContainer.setBackgroundColor(0);
        }
    }

    /**
     * Sends the picked image to EffectNCropActivity under a new request code, so the cropped result can
     * be told apart. A camera pick uses cameraFile. A gallery pick resolves the file path through
     * the "_data" column of the returned URI, and a missing intent or cursor ends with a toast.
     */
    public void handlePickedImage(int requestCode, Intent intent) {
        // The gallery path reads the file path from the "_data" column of the result URI. A null
        // intent, a null cursor, an empty cursor or a missing column all end with the toast below.
        if (!this.isCameraPicture) {
            if (intent != null) {
                String[] strArr = {"_data"};
                Cursor query = getContentResolver().query(intent.getData(), strArr, null, null, null);
                if (query != null) {
                    boolean found = false;
                    String string = null;
                    try {
                        int columnIndex = query.getColumnIndex(strArr[0]);
                        // The row and the column index are both checked before reading, so an
                        // empty result does not throw.
                        if (query.moveToFirst() && columnIndex >= 0) {
                            string = query.getString(columnIndex);
                            found = true;
                        }
                    } finally {
                        // The cursor is closed on every path, including when a read throws.
                        query.close();
                    }
                    if (found) {
                        Intent intent2 = new Intent(getApplicationContext(), EffectNCropActivity.class);
                        intent2.putExtra("image", string);
                        // The crop screen is launched under the code passed in, for example 56148
                        // or 200, so its result can be told apart from the raw pick.
                        startActivityForResult(intent2, requestCode);
                        return;
                    }
                }
            }
            Toast.makeText(this, "Unable to load image", Toast.LENGTH_LONG).show();
            return;
        }
        // Camera path: the file written by openCamera goes to the crop screen, and the flag is
        // cleared afterwards.
        Intent intent3 = new Intent(getApplicationContext(), EffectNCropActivity.class);
        intent3.putExtra("image", this.cameraFile.getAbsolutePath());
        startActivityForResult(intent3, requestCode);
        this.isCameraPicture = false;
    }

    /**
     * Shows the exit dialog, which may contain a promotion tile or the prepared exit banner. The
     * tile rotates through AppConstants.promoAppPackages, starting from an index stored in
     * PrefsStore.
     */
    public void back(View view) {

        final Dialog dialog=new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.rewarded_sure_to_exit_dialog);
        ((ImageView) dialog.findViewById(R.id.noButtonSureToExit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button ends the activity. Before that it shows a loaded interstitial on
                // non-ad-free installs; when none is loaded it starts a review request.
                dialog.dismiss();
                if (interstitialAd != null) {
                    if (!Connectivity.isAdFree(HairStyleEditActivity.this)) {
                        interstitialAd.e(HairStyleEditActivity.this);
                    }
                }
                else {
                    requestReview();
                }
                // finish runs right after those calls, without waiting for either one to complete.
                finish();
            }
        });
        ((ImageView) dialog.findViewById(R.id.yesButtonSureToExit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the dialog and the user stays in the editor.
                dialog.dismiss();
            }
        });


        // The stored index must be a valid index of promoAppPackages, or the lookup below throws.
        final int index = (Integer) PrefsStore.getPreference(this, PrefsStore.exitAdCount);

        boolean showAd = false;

        int temp = index;
        int counter = 0;


        // Scans at most promoAppPackages.length entries from the stored index, wrapping to 0, and
        // stops at the first package not installed; temp then holds its index. Example: three
        // packages, stored index 2, package 2 installed and package 0 not: temp wraps to 0 and
        // showAd becomes true.
        while(counter<AppConstants.promoAppPackages.length){
            if(!AppUtils.isAppInstalled(AppConstants.promoAppPackages[temp],getPackageManager())){
                showAd = true;
                break;
            }
            temp++;
            if(temp>= AppConstants.promoAppPackages.length){
                temp = 0;
            }
            counter++;
        }

        // The exit AdView may still be attached to an earlier dialog, and a view with a parent
        // cannot be added again, so it is detached first.
        if(exitDialogAd!=null&&exitDialogAd.getParent()!=null){
            ((ViewGroup)exitDialogAd.getParent()).removeView(exitDialogAd);
        }





        // The coin picks between the promotion tile, when one was found, and the exit banner. When
        // it chooses the tile and none was found, the banner is used instead.
        Random random = new Random();
        boolean openGoogleAd = random.nextBoolean();
        if(openGoogleAd){
            if(showAd){
                ImageView imageView = (ImageView)dialog.findViewById(R.id.exit_dialog_ad_image_view);
                // promoAppImages must line up index by index with promoAppPackages.
                imageView.setImageResource(AppConstants.promoAppImages[temp]);

                final String packageToHit = AppConstants.promoAppPackages[temp];
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openAppPage(HairStyleEditActivity.this,packageToHit);
                    }
                });


                // The next exit starts after the package shown now. Continuing the example,
                // package 0 is shown and index 1 is stored.
                int tempIndex = temp + 1;
                if(tempIndex>= AppConstants.promoAppPackages.length){
                    tempIndex = 0;
                }
                PrefsStore.putPreference(this, PrefsStore.exitAdCount, tempIndex);
            }
            else {
                if(exitDialogAd!=null) {
                    RelativeLayout adLayout = (RelativeLayout) dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                    adLayout.addView(exitDialogAd);
                }

            }
        }
        else{
            if(exitDialogAd!=null) {
                RelativeLayout adLayout = (RelativeLayout) dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                adLayout.addView(exitDialogAd);
            }
        }

        // Clearing the ad layout on dismiss detaches the exit AdView so it can be added to the
        // next exit dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                RelativeLayout adLayout = (RelativeLayout) dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                adLayout.removeAllViews();

            }
        });

        // Runs the same cleanup as the dismiss listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                RelativeLayout adLayout = (RelativeLayout) dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                adLayout.removeAllViews();
            }
        });

        dialog.show();

    }

    /**
     * Closes the 3D rotation panel and the tool panel and brings back the main toolbar.
     */
    public void close3DOptions(View v){

        threeDLayout.setVisibility(View.GONE);
        extraToolsLayout.setVisibility(View.GONE);
        toolsParentLayout.setVisibility(View.VISIBLE);
        threeDLayout.setVisibility(View.GONE);
    }

    /**
     * Routes every pick and crop result. The order of the checks matters: 1000 and 56147 first,
     * then the background and editor-image flags, then the fixed codes, and last any other code as
     * a slot index for setCollageImage. Codes 1000, 56147 and the background pick go on to the
     * crop screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK. A cancelled or failed pick only reaches the background branch near the
        // end.
        if (resultCode == -1) {
            // A manual-collage pick is cropped under 200, and the 200 branch adds the cropped
            // bitmap to the ManualCollageView.
            if (requestCode == 1000) {
                handlePickedImage(200, intent);
            } else if (requestCode == 56147) {
                // The main-image pick from the reload buttons or onCreate is cropped
                // and returns as 56148.
                handlePickedImage(56148, intent);
            } else if (this.pickingBackground) {
                // A background pick goes through EffectNCropActivity with request code 100, whether it
                // came from the camera or the gallery. The flag is cleared either way so the next
                // result is routed normally.
                if (this.isCameraPicture) {
                    Intent intent2 = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent2.putExtra("image", this.cameraFile.getAbsolutePath());
                    startActivityForResult(intent2, 100);
                    this.isCameraPicture = false;
                } else {
                    Intent intent3 = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent3.putExtra("image", AppUtils.getFilePathFromUri(intent.getData(), this));
                    startActivityForResult(intent3, 100);
                }
                this.pickingBackground = false;
            } else if (this.pickingEditorImage) {
                this.editorView.setBackgroundPath(AppUtils.getFilePathFromUri(intent.getData(), this), 0, false);
                this.pickingEditorImage = false;
            } else if (requestCode == 2000) {
                if (this.isCameraPicture) {
                    View view = this.collageView;
                    if (view instanceof OneImageCollageView) {
                        ((OneImageCollageView) view).setImage(Uri.fromFile(new File(this.cameraFile.getAbsolutePath())), false);
                    } else if (view instanceof TwoImageCollageView) {
                        ((TwoImageCollageView) view).setImage(Uri.fromFile(new File(this.cameraFile.getAbsolutePath())), false);
                    } else if (view instanceof ThreeImageCollageView) {
                        ((ThreeImageCollageView) view).setImage(Uri.fromFile(new File(this.cameraFile.getAbsolutePath())), false);
                    } else if (view instanceof FourImageCollageView) {
                        ((FourImageCollageView) view).setImage(Uri.fromFile(new File(this.cameraFile.getAbsolutePath())), false);
                    } else if (view instanceof FiveImageCollageView) {
                        ((FiveImageCollageView) view).setImage(Uri.fromFile(new File(this.cameraFile.getAbsolutePath())), false);
                    }
                    this.isCameraPicture = false;
                    this.imagePaths.add(this.cameraFile.getAbsolutePath());
                } else {
                    View view2 = this.collageView;
                    if (view2 instanceof OneImageCollageView) {
                        ((OneImageCollageView) view2).setImage(Uri.fromFile(new File(AppUtils.getFilePathFromUri(intent.getData(), this))), false);
                    } else if (view2 instanceof TwoImageCollageView) {
                        ((TwoImageCollageView) view2).setImage(Uri.fromFile(new File(AppUtils.getFilePathFromUri(intent.getData(), this))), false);
                    } else if (view2 instanceof ThreeImageCollageView) {
                        ((ThreeImageCollageView) view2).setImage(Uri.fromFile(new File(AppUtils.getFilePathFromUri(intent.getData(), this))), false);
                    } else if (view2 instanceof FourImageCollageView) {
                        ((FourImageCollageView) view2).setImage(Uri.fromFile(new File(AppUtils.getFilePathFromUri(intent.getData(), this))), false);
                    } else if (view2 instanceof FiveImageCollageView) {
                        ((FiveImageCollageView) view2).setImage(Uri.fromFile(new File(AppUtils.getFilePathFromUri(intent.getData(), this))), false);
                    }
                    this.imagePaths.add(AppUtils.getFilePathFromUri(intent.getData(), this));
                }
            } else if (requestCode == 100) {
                this.overlayView.setBackgroundPath(null, 0, false);
                if (this.collageType.equals("mannualCollage")) {
                    this.collageView.setBackgroundColor(0);
                } else if (this.collageType.equals("predefinedCollage")) {
                    this.collageContainer.setBackgroundColor(0);
                }
            } else if (requestCode == 200) {
                ((ManualCollageView) this.collageView).addCroppedImage(EffectNCropActivity.croppedBitmap);
            } else if (requestCode == 56148) {
                // 56148 is the cropped main image, read from EffectNCropActivity's static fields. A null
                // bitmap leaves the current image in place and only shows the toast. Otherwise the
                // collage is cleared, the bitmap becomes the main image and the canvas takes ratio
                // code 6 at the bitmap's size.
                if (EffectNCropActivity.croppedBitmap != null) {
                    ((ManualCollageView) this.collageView).clearImages();
                    ((ManualCollageView) this.collageView).setMainImage(EffectNCropActivity.croppedBitmap);
                    applyImageCanvas(6, EffectNCropActivity.croppedBitmap.getWidth(), EffectNCropActivity.croppedBitmap.getHeight());
                    if (!((Boolean) Connectivity.getPreference(this, "IMAGE_LOADED"))) {
                        Connectivity.putFlag(this, "IMAGE_LOADED", true);
                    }
                    if (this.interstitialAd != null && !Connectivity.isAdFree(this)) {
                        this.interstitialAd.e(this);
                        loadInterstitialAd();
                    }
                } else {
                    Toast.makeText(this, "Unable To Load Image", Toast.LENGTH_LONG).show();
                }
            } else if (this.isCameraPicture) {
                setCollageImage(requestCode, this.cameraFile.getAbsolutePath());
                this.imagePaths.add(this.cameraFile.getAbsolutePath());
                this.isCameraPicture = false;
            } else {
                // A missing intent or a failed path lookup is caught and ignored, so the slot
                // simply stays empty.
                try {
                    setCollageImage(requestCode, AppUtils.getFilePathFromUri(intent.getData(), this));
                    this.imagePaths.add(AppUtils.getFilePathFromUri(intent.getData(), this));
                } catch (Exception ignored) {
                }
            }
        } else if (this.pickingBackground && !this.overlayView.hasBackground()) {
            if (this.collageType.equals("mannualCollage")) {
                this.collageView.setBackgroundColor(-1);
            } else if (this.collageType.equals("predefinedCollage")) {
                this.collageContainer.setBackgroundColor(-1);
            }
        }
        // Every result ends with the camera flag cleared, so the next gallery result is not read
        // from cameraFile.
        this.isCameraPicture = false;
    }

    /**
     * Back first closes an open tool panel, including the 3D panel, and only opens the exit dialog
     * when the main toolbar is showing.
     */
    @Override
    public void onBackPressed() {
        if (this.extraToolsLayout.getVisibility() == View.VISIBLE) {
            this.extraToolsLayout.setVisibility(View.GONE);
            threeDLayout.setVisibility(View.GONE);
            this.toolsParentLayout.setVisibility(View.VISIBLE);
            return;
        }
        back((View) null);
    }

    /**
     * Builds the editor for collageType. It restores the camera state, binds views and listeners,
     * and creates both sticker layers before either layout path adds them. It then loads the
     * handed-over image or starts a pick, and finally loads the ads on non-ad-free installs.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_hair_style_edit);
        // Restores what onSaveInstanceState stored, so a camera result that arrives after the
        // activity was recreated can still read cameraFile.
        if (bundle != null) {
            this.isCameraPicture = bundle.getBoolean("isCameraPic");
            String string = bundle.getString("cameraFilePath");
            if (string != null) {
                this.cameraFile = new File(string);
            }
        }
        findViews();
        setupListeners();
        // The reward button and the rewarded ad are set up only while lock group 0 is locked.
        if (AppUtils.isLocked(this, AppConstants.lockGroups[0])) {
            this.rewardedVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRewardDialog(null);
                }
            });
            loadRewardedAd();
        }
        this.stylesToolsSlider.setThumb(0.0f);
        // The option list must exist before it is filtered.
        initLayoutOptions();
        filterLayoutOptions(0);
        // Keeps two pages on each side of the shared pager in memory, with 20 px side padding and
        // a 10 px gap between pages.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setPadding(20, 5, 20, 5);
        this.viewPager.setPageMargin(10);
        this.collageType = getIntent().getStringExtra("collageType");
        // The canvases draw at screen size: stickers and text are sized at a canvas scale of 1.
        PosterPresets.currentPoster.scale = 1;
        // Top layer. onElementSelected moves the X and Y sliders to the selection's current
        // rotation, and onElementsChanged forwards a synthetic down event at (0, 0) to the collage
        // surface and redraws it.
        this.editorView = new StickerView(this) {
            @Override
            public void onElementSelected() {
                HairSticker sticker = getSeletectedSticker();
                if (sticker != null) {
                    // Inverse of the slider mapping, on a 0 to 100 thumb scale: thumb = (rotation
                    // + 60) / 120 * 100. Example: rotation 30 gives (90 / 120) * 100 = 75.
                    slider3dX.setThumb(((sticker.getRotateX()+60f)/120.0f)*100);
                    slider3dY.setThumb(((sticker.getRotateY()+60.0f)/120.0f)*100);
                } else {
                    TextSticker seletectedTextView = getSeletectedTextView();
                    if (seletectedTextView != null) {
                        slider3dX.setThumb(((seletectedTextView.getRotateX()+60.0f)/120.0f)*100);
                        slider3dY.setThumb(((seletectedTextView.getRotateY()+60.0f)/120.0f)*100);
                    }
                }

            }

            @Override
            public void onElementsChanged() {
                // Same synthetic down event as in saveCollage, but at (0, 0); manual collages get
                // it on collageView, predefined ones on collageContainer.
                MotionEvent obtain = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, 0, 0.0f, 0.0f, 5363534);
                if (HairStyleEditActivity.this.collageType.equals("mannualCollage")) {
                    HairStyleEditActivity.this.collageView.dispatchTouchEvent(obtain);
                    obtain.recycle();
                    HairStyleEditActivity.this.collageView.postInvalidate();
                } else if (HairStyleEditActivity.this.collageType.equals("predefinedCollage")) {
                    HairStyleEditActivity.this.collageContainer.dispatchTouchEvent(obtain);
                    obtain.recycle();
                    HairStyleEditActivity.this.collageContainer.postInvalidate();
                }
            }
        };
        // Edit requests from the editor reopen the text dialog for that sticker.
        this.editorView.setOnTextEditListener(new ResultCallback() {
            @Override
            public void onResult(TextSticker textItem) {
                HairStyleEditActivity.this.showAddTextDialog(textItem);
            }
        });
        // Created before either layout path runs, since both add it and loadCollageLayout reads
        // hasBackground.
        this.overlayView = new StickerView(this);

        // Manual path: the layers are overlay, ManualCollageView and editor, in that order. Picks
        // from the collage use request code 1000.
        if (this.collageType.equals("mannualCollage")) {
            this.selectCollageLayout.setVisibility(View.GONE);
            this.editingLayout.addView(this.overlayView);
            this.collageView = new ManualCollageView(this);
            this.collageView.setBackgroundColor(-1);
            this.editingLayout.addView(this.collageView);
            this.editingLayout.addView(this.editorView);
            if (!this.overlayView.hasBackground()) {
                this.collageView.setBackgroundColor(-1);
            }
            ((ManualCollageView) this.collageView).setOnImagePickListener(new ImagePickListener() {
                @Override
                public void onPickStarted() {
                }

                @Override
                public void onPickPopupRequested(float x, float y) {
                    HairStyleEditActivity.this.showAddItemsPopup(HairStyleEditActivity.this.editingLayout, x, y, 1000);
                }
            });
        } else if (this.collageType.equals("predefinedCollage")) {
            this.selectCollageLayout.setVisibility(View.VISIBLE);
            loadCollageLayout(2, this.frameStyle);
        }
        // An image handed over from another screen is decoded with the screen size passed to
        // AppUtils.decodeSampledFile and set straight onto the manual collage. This path casts collageView
        // to ManualCollageView, so it needs collageType "mannualCollage".
        if (getIntent().getBooleanExtra("from editor", false)) {
            // The image path comes from the "image" extra. The decoded bitmap's size sets the
            // canvas through ratio code 6.
            String stringExtra = getIntent().getStringExtra("image");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            Bitmap bitmap = AppUtils.decodeSampledFile(stringExtra, displayMetrics.widthPixels, displayMetrics.heightPixels);
            ((ManualCollageView) this.collageView).setMainImage(bitmap);
            applyImageCanvas(6, bitmap.getWidth(), bitmap.getHeight());
        } else if (getIntent().getStringExtra("HsPickup").equals("HsCamera")) {
            // A non-null bundle means the activity was recreated, and the camera is not opened a
            // second time.
            if (bundle == null) {
                openCamera(56147);
            }
        } else if (getIntent().getStringExtra("HsPickup").equals("HsGallery")) {
            openGallery(56147);
        }
        // Banner, save dialog, exit dialog and interstitial ads are all skipped on ad-free
        // installs.
        if (!Connectivity.isAdFree(this)) {
            loadInterstitialAd();
            loadBannerAd();
            loadSaveDialogAd();
            loadExitDialogAd();
        }
    }

    /**
     * Keeps the camera flag and file path across recreation; onCreate reads them back under the
     * same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("isCameraPic", this.isCameraPicture);
        File file = this.cameraFile;
        if (file != null) {
            bundle.putString("cameraFilePath", file.getAbsolutePath());
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Replaces the main image with a new camera capture; it is cropped under 56147 and set as the
     * main image when the 56148 result arrives.
     */
    public void reloadImageFromCamera(View view) {
        openCamera(56147);
    }

    /**
     * Replaces the main image from the gallery, through the same 56147 and 56148 codes.
     */
    public void reloadImageFromGallery(View view) {
        openGallery(56147);
    }

    /**
     * Saves without sharing; saveCollage passes false on to SaveCollageTask.
     */
    public void save(View view) {
        saveCollage(false);
    }

    /**
     * Saves and then shares, by passing true on to SaveCollageTask.
     */
    public void share(View view) {
        saveCollage(true);
    }

    public void showHelp(View view) {
        startActivity(new Intent(this, HelpActivity.class));
    }
}
