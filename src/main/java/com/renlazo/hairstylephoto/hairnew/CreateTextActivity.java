/*
 * Runs an Android editing screen where a picture is built from a background layer and a layer of
 * stickers and text, then saved as poster data. Two StickerView canvases are stacked in
 * canvasContainer: backgroundCanvas holds the background and stickerCanvas holds movable hair
 * stickers and text stickers. Toolbar listeners act on whichever element stickerCanvas reports as
 * selected. Images arrive through a chain of activity results: a camera or gallery pick goes to
 * EffectNCropActivity, whose static croppedBitmap and croppedImagePath are read when the crop
 * result returns, and boolean flags tell onActivityResult what each pick was for. Work survives
 * recreation because onSaveInstanceState writes the poster through ArtLoader and the background
 * canvas's layout loads it back, while ads load only when Connectivity does not report ad-free
 * mode.
 */
package com.renlazo.hairstylephoto.hairnew;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.hairnew.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.hairstylephoto.hairnew.views.MyCustomTextView;
import com.renlazo.hairstylephoto.hairnew.views.NameArtDialogSelectColorView;
import com.renlazo.hairstylephoto.hairnew.views.NameArtPopUpSliderView;
import com.renlazo.hairstylephoto.hairnew.views.NameArtPopUpSliderViewColorize;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.FrameAdapter;
import adapters.ImageAdapter;
import adapters.PreviewAdapter;
import adapters.StickerAdapter;
import ads.AdRequestBuilder;
import app.callback.ColorCallback;
import app.callback.PositionListener;
import app.callback.ResultCallback;
import config.AppConstants;
import storage.Connectivity;
import app.gradient.GradientPaletteHelper;
import java.io.File;
import java.util.Vector;
import layers.DragStartListener;
import layers.LayerListAdapter;
import layers.LayerTouchCallback;
import listeners.FrameListener;
import hairstyle.codes.ArtLoader;
import hairstyle.codes.GradientSettings;
import hairstyle.codes.Layer;
import hairstyle.codes.Poster;
import hairstyle.codes.PosterSpec;
import hairstyle.codes.StyleCodes;
import hairstyle.codes.Transform;
import presets.PosterPresets;
import hairstyle.sticker.BaseTabActivity;
import hairstyle.sticker.EditableItem;
import hairstyle.sticker.HairSticker;
import hairstyle.sticker.TextSticker;
import utils.AppUtils;
import widget.PageIndicator;
import app.crop.StickerView;

/**
 * Implements DragStartListener so rows of the layers list can hand a drag start back to the
 * activity, which passes it to the ItemTouchHelper built in showLayers.
 */
public class CreateTextActivity extends AppCompatActivity implements DragStartListener {


    // toolbar buttons
    private ImageView addTextButton, editTextButton, backgroundsButton, extraButton;
    private ImageView keyboardButton, opacityButton, flipButton, styleButton, stickersButton;
    private NameArtPopUpSliderView opacitySlider;
    private NameArtPopUpSliderViewColorize colorSlider;
    private int pickRequestCode = 9876;
    private Vector pendingTexts = new Vector();
    private ImageView rewardAdButton;
    private AdView bannerAd;
    /**
     * default shadow Values of the Text you create
     */
    float shadowRadius = 0;
    /**
     * Indices of the font and colour swatch chosen when a text was last confirmed. Confirm stores
     * the font index through setBackgroundColor and the colour index through setHighlightColor,
     * and reopening a text uses them to index fontViews (0 to 49) and colorViews (0 to 19).
     */
    private int selectedFontIndex;
    private int selectedColorIndex = 2;
    /**
     * Opacity (0 to 1), shadow radius and shadow colour are shared between the open text dialog
     * and its confirm listener: the sliders write them and confirm copies them into the
     * TextSticker. Each dialog opening resets them to defaults or to the edited text's values.
     */
    float textOpacity = 1;
    int shadowColor = Color.BLACK;
    /**
     * Alignment chosen in the text dialog; reset to centre whenever a dialog opens and replaced by
     * an edited text's own alignment.
     */
    private Layout.Alignment textAlignment;
    /**
     * EditText of the most recently opened text dialog; the custom key handlers insert into it,
     * and the field keeps pointing at it after the dialog closes.
     */
    private EditText textEditor;
    /**
     * Target file for the camera's full-size output; its path goes into the saved bundle so a
     * result arriving after recreation can still find the photo.
     */
    private File cameraFile;
    /**
     * True from openCamera until the next activity result, letting onActivityResult tell a camera
     * return from a gallery return under the same purpose flag.
     */
    private boolean cameraCaptureInProgress;
    private Poster savedPosterData;
    private Transform posterSettings = new Transform();
    /**
     * this belongs to the Background class of Stickers
     */
    private StickerView backgroundCanvas;
    /**
     * this belongs to the Sticker class of Stickers
     */
    private StickerView stickerCanvas;
    /**
     * Layout holding the background and sticker canvases
     */
    RelativeLayout canvasContainer;
    /**
     * Pager inside framePanel that lists the frame set for the style button; a new adapter is set
     * on every press.
     */
    private ViewPager framePager;
    /**
     * What happens to this logo when left by user
     */
    enum PendingAction {
        CANCEL_CREATING_LOGO,
        SHOW_PREVIEW,
        SHOW_CUSTOM_ART,
        NOTHING;
    }

    /**
     * Activity started by the SHOW_PREVIEW action when it is set.
     */
    Intent pendingIntent;
    /**
     * Flags naming the purpose of an outstanding pick. onActivityResult checks them in a fixed
     * order and clears all of them at its end, so each flag applies to one result only.
     */
    private boolean pickingBackground;
    private boolean pickingStickerImage;
    /**
     * Each ad field stays null until its ad loads and is set back to null after use or failure, so
     * a null check before showing is the readiness test.
     */
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private RewardedAd rewardedAd;
    PendingAction pendingAction;
    /**
     * Layers panel
     */
    private boolean layersVisible = false;
    /**
     * layersPanel slides in and out through translationX; layerToolsPanel holds the nudge buttons
     * shown while an element is selected; mainToolsPanel is the toolbar hidden while framePanel is
     * open.
     */
    private LinearLayout layersPanel, layerToolsPanel, mainToolsPanel;
    private RecyclerView layersRecycler;
    private ItemTouchHelper itemTouchHelper;

    private LinearLayout framePanel, optionsPanel, adjustPanel, defaultToolbar, addMenuPanel;
    /**
     * File name returned when the poster was saved for recreation, read back from the saved bundle
     * in onCreate.
     */
    private String savedArtFileName = null;
    /**
     * Poster loaded from that saved name; the background canvas's next changed layout prefers it
     * over the intent's file and then clears it.
     */
    private Poster restoredPosterData;
    /**
     * Set by startGalleryForLogo so the gallery result is cropped and added as a sticker rather
     * than used as a background.
     */
    private boolean pickingGalleryForLogo = false;

    private FirebaseAnalytics analytics;

    /**
     * Does nothing until loadRewardedAd has stored an ad. The trigger button is stopped and hidden
     * while the ad shows, and only a newly loaded ad makes it visible again.
     */
    private void showRewardedAd() {
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }

        rewardAdButton.clearAnimation();
        rewardAdButton.setVisibility(View.GONE);

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // A shown rewarded ad is not reused, so the field is cleared; another ad is
                // requested only while the first lock group is still locked, so after unlocking no
                // further ad is loaded.
                rewardedAd = null;
                Log.d("HAIR_STYLE", "onAdDismissedFullScreenContent");
                if (AppUtils.isLocked(CreateTextActivity.this, AppConstants.lockGroups[0])) {
                    loadRewardedAd();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("HAIR_STYLE", "onAdFailedToShowFullScreenContent");
                rewardedAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("HAIR_STYLE", "onAdShowedFullScreenContent");
            }
        });


        // On reward, an open frame panel is closed with the same steps onBackPressed uses,
        // restoring touch on the sticker canvas and the main toolbar, and the current time in
        // milliseconds is stored under Connectivity.unlockKey.
        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                if (framePanel.getVisibility() == View.VISIBLE) {
                    stickerCanvas.setTouchEnable(true);
                    framePanel.setVisibility(View.GONE);
                    mainToolsPanel.setVisibility(View.VISIBLE);
                }
                Connectivity.saveUnlockTime(CreateTextActivity.this, Connectivity.unlockKey, System.currentTimeMillis());
                Toast.makeText(CreateTextActivity.this, "Congratulations, Stickers and Backgrounds are Unlocked For One Day. Enjoy!!", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Always opens the picker in category mode, with isSticker false.
     */
    private void showStickerPicker(final int[] sticker) {
        showStickerDialog(sticker, false);
    }

    /**
     * With isSticker true the given set is shown directly as images; with false it is a list of
     * category images, and tapping one fills the image list beside it with that category's array.
     */
    private void showStickerDialog(final int[] set, final boolean isSticker) {
        final Dialog dialog = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                // Back first closes an open image list to return to the categories; in direct
                // sticker mode, or with the list already hidden, it closes the dialog.
                if (isSticker || findViewById(R.id.sticker_list_container).getVisibility() != View.VISIBLE) {
                    super.onBackPressed();
                } else {
                    findViewById(R.id.sticker_list_container).setVisibility(View.GONE);
                }
            }
        };

        int layoutId = R.layout.dialog_sticker_picker;
        View parentView = LayoutInflater.from(CreateTextActivity.this).inflate(layoutId, null);
        dialog.setContentView(parentView);

        // The gallery button starts the logo pick, whose crop result comes back under request code
        // 321 and is added to stickerCanvas as a new sticker.
        View btnOpenGallery = dialog.findViewById(R.id.btn_open_gallery);
        btnOpenGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGalleryForLogo(view);
                dialog.dismiss();
            }
        });

        if (isSticker) {
            dialog.findViewById(R.id.sticker_list_container).setVisibility(View.VISIBLE);
            showImagePicker(dialog, set);
        } else {
            final ListView lv = (ListView) dialog.findViewById(R.id.category_list);
            lv.setAdapter(new StickerAdapter(this, 0, set) {
                @Override
                public void onItemClick(int position) {
                    dialog.findViewById(R.id.sticker_list_container).setVisibility(View.VISIBLE);

                    int imageId = set[position];

                    // Categories are matched by drawable id rather than list position, so
                    // reordering the set keeps each mapping; an id with no branch only reveals the
                    // list container without changing its adapter.
                    if (imageId == R.drawable.sticker_category_1) {
                        showImagePicker(dialog, AppConstants.stickerCategory1);
                    } else if (imageId == R.drawable.sticker_category_2) {
                        showImagePicker(dialog, AppConstants.stickerCategory2);
                    } else if (imageId == R.drawable.sticker_category_3) {
                        showImagePicker(dialog, AppConstants.stickerCategory3);
                    } else if (imageId == R.drawable.sticker_category_4) {
                        showImagePicker(dialog, AppConstants.stickerCategory4);
                    } else if (imageId == R.drawable.sticker_category_5) {
                        showImagePicker(dialog, AppConstants.stickerCategory5);
                    } else if (imageId == R.drawable.sticker_category_6) {
                        showImagePicker(dialog, AppConstants.stickerCategory6);
                    } else if (imageId == R.drawable.sticker_category_7) {
                        showImagePicker(dialog, AppConstants.stickerCategory7);
                    } else if (imageId == R.drawable.sticker_category_8) {
                        showImagePicker(dialog, AppConstants.stickerCategory8);
                    } else if (imageId == R.drawable.sticker_category_9) {
                        showImagePicker(dialog, AppConstants.stickerCategory9);
                    } else if (imageId == R.drawable.sticker_category_10) {
                        showImagePicker(dialog, AppConstants.stickerCategory10);
                    } else if (imageId == R.drawable.promo_ludopunch) {
                        dialog.findViewById(R.id.sticker_list_container).setVisibility(View.GONE);
                        AppUtils.openAppPage(CreateTextActivity.this, "com.shuttergames.ludopunch");
                    } else if (imageId == R.drawable.promo_lightbulb) {
                        dialog.findViewById(R.id.sticker_list_container).setVisibility(View.GONE);
                        AppUtils.openAppPage(CreateTextActivity.this, "com.renlazo.lightbulb");
                    }
                }
            });
        }

        dialog.show();
    }


    /**
     * The flag is set first so onActivityResult treats the next result as a camera return. The
     * photo goes to Pictures/HairStyle/CameraPics/HS plus a timestamp plus .jpg in public storage
     * and is shared with the camera app through the app's FileProvider authority; any exception,
     * including no camera app to start, ends in a toast.
     */
    private void openCamera(int cameraCode) {
        cameraCaptureInProgress = true;
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String imageTimeStamp = "HS" + AppUtils.timeStamp();
            cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + (File.separator + "HairStyle" + File.separator + "CameraPics" + File.separator + imageTimeStamp + ".jpg"));
            // Creates the HairStyle/CameraPics folder chain on first use so the camera has a
            // folder to write into.
            cameraFile.getParentFile().mkdirs();
            Uri imageUri = FileProvider.getUriForFile(this, "com.renlazo.hairstylephoto.com.renlazo.hairstylephoto.provider", cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, cameraCode);
        } catch (Exception e) {
            Toast.makeText(this, "Unable to Open Camera", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The request code sent is always 64, the code handleGalleryResult checks; what the pick is
     * for is carried by the picking flags set before this call.
     */
    private void openGallery(int openCode) {
        Log.d("DEBUG","startGallery "+openCode);
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 64);
    }


    /**
     * Forwards a gallery pick to EffectNCropActivity with ratioFree set, using roundForWhat as the
     * request code of the crop result: 100 makes the crop a background and 321 a sticker. Nothing
     * happens unless requestCode is 64 and the result carries a Uri.
     */
    private void handleGalleryResult(int roundForWhat, int requestCode, Intent imagePickedData) {
        if (requestCode == 64) {
            if (imagePickedData != null && imagePickedData.getData() != null) {
                Uri selectedImageUri = imagePickedData.getData();
                String imagePath;
                // From API 31 the Uri itself is passed; older versions read the file path from the
                // DATA column and pass it as a String, so the crop screen receives the image extra
                // in either form.
                if (Build.VERSION.SDK_INT >= 31) {
                    Intent effectIntent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    effectIntent.putExtra("ratioFree", true);
                    effectIntent.putExtra("image", selectedImageUri);
                    startActivityForResult(effectIntent, roundForWhat);
                } else {
                    // Below API 31 the file path is read from the media store
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    if (selectedImageUri != null) {
                        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                        try {
                            // When the query yields no row, no crop screen opens and the pick ends
                            // there; the cursor is closed in finally in every case.
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                imagePath = cursor.getString(columnIndex);
                                Intent effectIntent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                                effectIntent.putExtra("ratioFree", true);
                                effectIntent.putExtra("image", imagePath);
                                startActivityForResult(effectIntent, roundForWhat);
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else {
                        analytics.logEvent("kitkat_gallery_image_load_error", null);
                    }
                }
            }
        }
    }


    /**
     * Builds the adaptive banner size for the screen width
     */
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // The width is converted to dp because the adaptive size is given in dp: 1080 px at
        // density 2.75 is 392.7, which the int cast truncates to 392.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the poster data, saves it and returns the saved file name
     */
    private String buildPosterJson() {
        // Gathers the current size preset, the background canvas's element and the sticker
        // canvas's layers into one Poster; ArtLoader.save writes it and returns the file name,
        // which onSaveInstanceState keeps so onCreate can reload the work.
        Poster posterObject = new Poster();
        //set size first
        Log.d("HAIR_STYLE", "savePosterJson: Current Poster " + PosterPresets.currentPoster);
        if (PosterPresets.currentPoster != null) {
            Log.d("HAIR_STYLE", "savePosterJson: With Size " + PosterPresets.currentPoster.describe());
        }
        // The size is the global PosterPresets.currentPoster, set in onCreate and replaced when a
        // loaded file or a background crop supplies its own size.
        posterObject.size = PosterPresets.currentPoster;
        //Create Background Data
        posterObject.element = backgroundCanvas.getBgClass();
        posterObject.layers = stickerCanvas.getStickersAndTextClassArray();

        //set any other transforms
        posterObject.transform = posterSettings;

        return ArtLoader.save(this, posterObject);
    }

    /**
     * Must run after setContentView and before setupListeners, which attaches listeners to the
     * views stored here.
     */
    private void bindViews() {
        layersRecycler = findViewById(R.id.layers_recycler);

        layersPanel = (LinearLayout) findViewById(R.id.layers_panel);
        adjustPanel = findViewById(R.id.adjust_panel);
        layerToolsPanel = findViewById(R.id.layer_tools_panel);
        addMenuPanel = findViewById(R.id.add_menu_panel);

        editTextButton = (ImageView) findViewById(R.id.btn_edit_text);
        addTextButton = (ImageView) findViewById(R.id.btn_add_text);
        keyboardButton = (ImageView) findViewById(R.id.btn_keyboard_text);
        stickersButton = (ImageView) findViewById(R.id.btn_stickers);
        opacityButton = (ImageView) findViewById(R.id.btn_opacity);
        backgroundsButton = (ImageView) findViewById(R.id.btn_backgrounds);
        flipButton = (ImageView) findViewById(R.id.btn_flip);
        styleButton = (ImageView) findViewById(R.id.btn_style);
        extraButton = (ImageView) findViewById(R.id.btn_extra);
        mainToolsPanel = findViewById(R.id.main_tools_panel);
        canvasContainer = (RelativeLayout) findViewById(R.id.canvas_container);
        framePanel = (LinearLayout) findViewById(R.id.frame_panel);
        optionsPanel = (LinearLayout) findViewById(R.id.options_panel);
        opacitySlider = findViewById(R.id.opacity_slider);
        framePager = findViewById(R.id.frame_pager);
        rewardAdButton = findViewById(R.id.btn_reward_ad);
        defaultToolbar = findViewById(R.id.default_toolbar);

    }

    /**
     * The banner stays GONE until it loads, so a failed request leaves no empty band in
     * ad_container; its size comes from buildAdSize.
     */
    private void loadInlineAd() {
        LinearLayout adContainer = findViewById(R.id.ad_container);
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.inline_banner_ad_unit_id));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(buildAdSize());
        adView.loadAd(adRequest);

    }

    /**
     * Creates and loads the exit banner without attaching it; back() places it inside the exit
     * dialog. In ad-free mode bannerAd stays null and back() skips it.
     */
    private void loadBannerAd() {
        if (Connectivity.isAdFree(this)) {
            return;
        }
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.exit_banner_ad_unit_id));
        bannerAd.setAdSize(AdSize.BANNER);
        AdRequest adRequest = AdRequestBuilder.create();
        bannerAd.loadAd(adRequest);
    }

    /**
     * On load the ad is stored and given a callback that clears the field on dismissal or failure,
     * so finishAndShowAd does not show a used ad again.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The interstitialAd failed to load.
                Log.i("HAIR_STYLE", adError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The interstitialAd was loaded.
                CreateTextActivity.this.interstitialAd = interstitialAd;
                Log.i("HAIR_STYLE", "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        CreateTextActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        CreateTextActivity.this.interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Stores the ad and starts the reward button's animation once it loads; after a failure
     * rewardedAd is null, so the unlock dialog reports that no ad can be shown.
     */
    private void loadRewardedAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d("HAIR_STYLE", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("HAIR_STYLE", "Ad was loaded.");

                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.reward_button_animation);
                        rewardAdButton.startAnimation(animation);
                        rewardAdButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * SHOW_PREVIEW has no break, so after starting pendingIntent it continues into finish() just
     * as CANCEL_CREATING_LOGO does; both cases end the activity.
     */
    private void handlePendingAction() {
        switch (pendingAction) {
            case SHOW_PREVIEW: {
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                }
            }
            case CANCEL_CREATING_LOGO:
                finish();
                break;
        }
    }

    /**
     * Saving is split so the canvas can redraw first: a touch at (-2100, -1100), far outside the
     * canvas, is sent to stickerCanvas, the container is invalidated and disabled, and
     * SavePosterTask runs 300 ms later with the share flag and the cancelable progress dialog.
     */
    private void saveWithProgress(final boolean share) {
        // synthetic touch far outside the canvas before saving
        long time = SystemClock.uptimeMillis() + 100;
        // The down time is now and the event time 100 ms later; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), time, MotionEvent.ACTION_DOWN, -2100, -1100, 5363534);
        stickerCanvas.dispatchTouchEvent(motionEvent);
        motionEvent.recycle();
        canvasContainer.postInvalidate();

        final ProgressDialog progressDialog = new ProgressDialog(this, 0);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.saving_message));
        progressDialog.show();
        canvasContainer.setEnabled(false);
        canvasContainer.postDelayed(new SavePosterTask(CreateTextActivity.this, share, progressDialog), 300);
    }

    /**
     * Builds the same Poster as buildPosterJson but saves it under the part of path before its
     * first dot, so "art.v2.png" is saved as "art". A path without a dot makes substring throw and
     * a null path throws too; both are caught and null is returned.
     */
    final String savePosterToPath(String path) {
        String imageName=null;
        try {
            imageName = path.substring(0,path.indexOf('.'));
            Poster posterObject = new Poster();
            //set size first
            Log.d("HAIR_STYLE", "savePosterJson: Current Poster " + PosterPresets.currentPoster);
            if (PosterPresets.currentPoster != null) {
                Log.d("HAIR_STYLE", "savePosterJson: With Size " + PosterPresets.currentPoster.describe());
            }
            posterObject.size = PosterPresets.currentPoster;
            //Create Background Data
            posterObject.element = backgroundCanvas.getBgClass();
            posterObject.layers = stickerCanvas.getStickersAndTextClassArray();

            //set any other transforms
            posterObject.transform = posterSettings;
            return ArtLoader.saveNamed(this, posterObject, imageName);
        }catch (Exception e){
            Log.e("HAIR_STYLE", "savePosterJson: Something went wrong while saving the poster data : ",e);
            return null;
        }

    }

    private void setupListeners() {
        opacitySlider = findViewById(R.id.opacity_slider);
        colorSlider = findViewById(R.id.color_slider);
        // The tint is AppUtils.scaleToRange(0, 360, v) minus 180, so a scaled value of 90 gives
        // -90 and 360 gives 180; only a selected hair sticker is tinted, though the canvas is
        // redrawn either way.
        colorSlider.setOnPositionChangeListener(new PositionListener() {
            @Override
            public void onPositionChanged(float v) {
                HairSticker selectedActivity = stickerCanvas.getSeletectedSticker();
                if (selectedActivity != null) {
                    int scaledValue = (int) AppUtils.scaleToRange(0f, 360f, v) - 180;
                    selectedActivity.applyTint(scaledValue);
                }
                stickerCanvas.postInvalidate();
            }
        });
        // The slider is inverted: the scaled value is subtracted from 255, so a scaled 0 gives
        // full alpha 255 and a scaled 255 gives 0. When both a sticker and a text are selected,
        // both change.
        opacitySlider.setOnPositionChangeListener(new PositionListener() {
            @Override
            public void onPositionChanged(float v) {
                HairSticker selectedActivity = stickerCanvas.getSeletectedSticker();
                int scaledValue;
                if (selectedActivity != null) {
                    scaledValue = 255 - (int) AppUtils.scaleToRange(0f, 255f, v);
                    selectedActivity.setAlpha(scaledValue);
                    stickerCanvas.postInvalidate();
                }

                TextSticker selectedText = stickerCanvas.getSeletectedTextView();
                if (selectedText != null) {
                    scaledValue = 255 - (int) AppUtils.scaleToRange(0f, 255f, v);
                    selectedText.setAlpha(scaledValue);
                    stickerCanvas.postInvalidate();
                }
            }
        });

        // Opens the text dialog in special mode, with the custom key pages and locked marking, and
        // slides the layers panel away.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionsPanel.setVisibility(View.VISIBLE);
                    showTextEditDialog(null, true);
                    hideLayers(null);
                }

            });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsPanel.setVisibility(View.VISIBLE);
                openTextEditor(null);
            }
        });
        // Reopens the selected text in the mode it was created in, since confirm stored the
        // special flag through setLocked.
        editTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPanel.setVisibility(View.VISIBLE);
                TextSticker selectedText = stickerCanvas.getSeletectedTextView();
                if (selectedText == null) {
                    Toast.makeText(CreateTextActivity.this, "Please select a Text first !!!", Toast.LENGTH_LONG).show();
                } else {
                    showTextEditDialog(selectedText, selectedText.isLocked());
                }
            }
        });
        // Stickers and backgrounds open the same category picker; ad-free users get the premium
        // category set and others the free one.
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickerPicker(Connectivity.isAdFree(CreateTextActivity.this) ? AppConstants.premiumStickers : AppConstants.freeStickers);
            }
        });
        backgroundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStickerPicker(Connectivity.isAdFree(CreateTextActivity.this) ? AppConstants.premiumStickers : AppConstants.freeStickers);
            }
        });
        // Toggles the selected sticker's alternate-handles flag; with only a text selected, the
        // select-sticker toast appears instead.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairSticker selectedSticker = stickerCanvas.getSeletectedSticker();
                if (selectedSticker != null) {
                    selectedSticker.setAlternateHandles(!selectedSticker.isAlternateHandles());
                } else {
                    Toast.makeText(CreateTextActivity.this, getString(R.string.select_sticker_first), Toast.LENGTH_SHORT).show();
                }
                stickerCanvas.invalidate();
            }
        });
        // A selected sticker takes precedence and opens the frame pager, whose choice goes to
        // stickerCanvas.setHairColor. Only when no sticker is selected does a selected text get
        // the colour picker.
        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairSticker selectedSticker = stickerCanvas.getSeletectedSticker();
                final TextSticker selectedText = stickerCanvas.getSeletectedTextView();
                if (selectedSticker != null) {

                    framePanel.setVisibility(View.VISIBLE);
                    FrameAdapter adapter = new FrameAdapter(CreateTextActivity.this, null, AppConstants.frameSet, R.drawable.frame_item_background);
                    adapter.setFrameListener(new FrameListener() {
                        @Override
                        public void onFrameSelected(int which) {
                            Log.d("DEBUG","ON CLick To set Frame");
                            stickerCanvas.setHairColor(which);
                        }
                    });
                    framePager.setAdapter(adapter);
                } else {
                    // pick a color for the selected text
                    if (selectedText != null) {
                        GradientPaletteHelper.showColorPicker(CreateTextActivity.this, new ColorCallback() {
                            @Override
                            public void onColorSelected(int colorCode) {
                                selectedText.setColor(colorCode);
                                stickerCanvas.invalidate();
                            }
                        });
                    } else {
                        Toast.makeText(CreateTextActivity.this, getString(R.string.select_sticker_first), Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

        // Swaps the default toolbar for the adjust panel and sets the thumb from the current alpha
        // as (1 - alpha/255) * 100, so alpha 255 shows 0 and alpha 51 shows 80; a sticker is read
        // in preference to a text.
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HairSticker selectedSticker = stickerCanvas.getSeletectedSticker();
                TextSticker selectedText = stickerCanvas.getSeletectedTextView();
                if (selectedSticker == null && selectedText == null) {
                    Toast.makeText(CreateTextActivity.this, "Please select a Sticker or Text first !!!", Toast.LENGTH_LONG).show();
                } else {
                    defaultToolbar.setVisibility(View.GONE);
                    layerToolsPanel.setVisibility(View.GONE);
                    adjustPanel.setVisibility(View.VISIBLE);
                    if (selectedSticker != null) {
                        opacitySlider.setThumb((1 - selectedSticker.getAlpha() / 255f) * 100f);
                    } else {
                        opacitySlider.setThumb((1 - selectedText.getAlpha() / 255f) * 100f);
                    }
                }
            }
        });


        // Nudge buttons move the selected sticker or text by the pixel value AppUtils.dpToPx
        // returns for 2 and redraw; with nothing selected they do nothing.
        findViewById(R.id.btn_move_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditableItem selectedElement = stickerCanvas.getSelectedElement();
                if (selectedElement != null) {
                    float scaleValue = 2;
                    float xProposal = selectedElement.getX() - (AppUtils.dpToPx(scaleValue, CreateTextActivity.this));
                    selectedElement.setX(xProposal);
                    stickerCanvas.invalidate();

                }
            }
        });
        // Screen y grows downward, so moving up subtracts from y and moving down adds.
        findViewById(R.id.btn_move_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditableItem selectedElement = stickerCanvas.getSelectedElement();
                if (selectedElement != null) {
                    float yProposal = selectedElement.getY() - (AppUtils.dpToPx(2, CreateTextActivity.this));
                    selectedElement.setY(yProposal);
                    stickerCanvas.invalidate();

                }

            }
        });

        findViewById(R.id.btn_move_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditableItem selectedElement = stickerCanvas.getSelectedElement();
                if (selectedElement != null) {
                    float xProposal = selectedElement.getX() + (AppUtils.dpToPx(2, CreateTextActivity.this));
                    selectedElement.setX(xProposal);
                    stickerCanvas.invalidate();

                }


            }
        });

        findViewById(R.id.btn_move_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditableItem selectedElement = stickerCanvas.getSelectedElement();
                if (selectedElement != null) {
                    float yProposal = selectedElement.getY() + (AppUtils.dpToPx(2, CreateTextActivity.this));
                    selectedElement.setY(yProposal);
                    stickerCanvas.invalidate();

                }
            }
        });
        // Opens the camera-or-gallery dialog, whose two choices both pick a new background.
        findViewById(R.id.btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddOptions();

            }
        });


        // btn_extra opens the add menu, the way to the camera, gallery, colour, gradient and
        // background picker items below.
        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMenuPanel.setVisibility(View.VISIBLE);
            }
        });
        // pickingBackground is set before the camera opens so the photo follows the background
        // crop path with request code 100.
        findViewById(R.id.add_menu_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingBackground=true;
                openCamera(1);
                addMenuPanel.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.add_menu_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickingBackground=true;
                openGallery(1);
                addMenuPanel.setVisibility(View.GONE);

            }
        });
        // Clears the current background before applying the picked colour.
        findViewById(R.id.add_menu_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradientPaletteHelper.showColorPicker(CreateTextActivity.this, new ColorCallback() {
                    @Override
                    public void onColorSelected(int colorCode) {
                        backgroundCanvas.clearBackground(true);
                        backgroundCanvas.setBgColorCode(colorCode);
                    }
                });

                addMenuPanel.setVisibility(View.GONE);

            }
        });
        // The dialog reports through a click listener; the static GradientPaletteHelper fields
        // hold the last chosen drawable and settings, and nothing is applied when no gradient
        // drawable exists.
        findViewById(R.id.add_menu_gradient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradientPaletteHelper.showGradientDialog(CreateTextActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (GradientPaletteHelper.gradientDrawable != null) {
                            GradientSettings gradientSettings = GradientPaletteHelper.gradientSettings;
                            Log.d("HAIR_STYLE", "onClick: " + backgroundCanvas.getWidth() + "   " + backgroundCanvas.getHeight());
                            Log.d("HAIR_STYLE", "onClick: " + gradientSettings.radius + "  " + gradientSettings.centerX + "  " + gradientSettings.centerY);

                            GradientDrawable gradient = new GradientDrawable();
                            // The drawable is 100 px narrower and shorter than the canvas, and the
                            // radius is a fraction of canvas width, so 0.5 on a 1000 px canvas is
                            // 500 px. Orientation.valueOf throws IllegalArgumentException if the
                            // stored name is not an Orientation constant.
                            gradient.setSize(backgroundCanvas.getWidth() - 100, backgroundCanvas.getHeight() - 100);
                            gradient.setColors(gradientSettings.colors);
                            gradient.setGradientType(gradientSettings.type);
                            gradient.setOrientation(GradientDrawable.Orientation.valueOf(gradientSettings.orientation));
                            gradient.setGradientRadius(gradientSettings.radius * backgroundCanvas.getWidth());
                            gradient.setGradientCenter(gradientSettings.centerX, gradientSettings.centerY);
                            backgroundCanvas.setBgColorCode(0xFFFFFF);
                            backgroundCanvas.setGradientBackground(gradient, gradientSettings);


                        }
                    }
                });

                addMenuPanel.setVisibility(View.GONE);

            }
        });
        // BaseTabActivity's result returns under request code 200, where the background is set
        // from EffectNCropActivity.croppedImagePath.
        findViewById(R.id.add_menu_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //background picker is BaseTabActivity


                Intent backgroundPicker = new Intent(CreateTextActivity.this, BaseTabActivity.class);
                addMenuPanel.setVisibility(View.GONE);
                startActivityForResult(backgroundPicker, 200);
            }
        });
        findViewById(R.id.add_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addMenuPanel.setVisibility(View.GONE);

            }
        });
    }

    /**
     * makes the specific view selected
     *
     * @param views all the View that can be selected
     * @param which this is the View That needs to get selected
     */
    private void selectColorView(NameArtDialogSelectColorView[] views, int which) {
        // Exactly one view ends up selected when which is in range; an out-of-range value
        // deselects all. The confirm listener finds the chosen colour through this selected state.
        for (int i = 0; i < views.length; i++) {
            if (i == which) {
                views[i].setSelected(true);
            } else {
                views[i].setSelected(false);
            }
        }
    }

    private void applyBackgroundClass(int id) {

    }

    /**
     * highlights the selected font view
     *
     * @param views : All the Views that Represents the Font selection
     * @param which : View to be selected
     */
    private void highlightFontView(MyCustomTextView[] views, int which) {
        // Null slots are skipped because fontViews holds 50 slots and findViewById leaves a slot
        // null when the inflated layout has no view with that id; the selected flag set here is
        // what confirm reads to choose the font.
        for (int i = 0; i < views.length; i++) {
            MyCustomTextView v = views[i];
            if (v != null) {
                LinearLayout parent = (LinearLayout) v.getParent();
                if (i == which) {
                    parent.setBackgroundResource(R.drawable.font_item_selected);
                    views[i].setSelected(true);
                } else {
                    parent.setBackgroundResource(R.drawable.font_item_normal);
                    views[i].setSelected(false);
                }
            }
        }
    }


    /**
     * A tap checks the image id against its lock state: a locked image opens the unlock dialog
     * over the picker, and an unlocked one is added to stickerCanvas from its resource and closes
     * the picker.
     */
    private void showImagePicker(final Dialog d, final int[] set) {
        ListView lv = d.findViewById(R.id.sticker_list);
        lv.setAdapter(new ImageAdapter(this, 0, set, true) {
            @Override
            public void onItemClick(int pos) {
                Log.d("HAIR_STYLE","imageSelected: of Index : "+pos);
                boolean locked = AppUtils.isLocked(CreateTextActivity.this, set[pos]);
                if (locked) {
                    showUnlockDialog(d);
                } else {
                    stickerCanvas.addStickerFromRes(set[pos]);
                    d.dismiss();
                }
            }
        });
    }

    /**
     * Both options set pickingBackground, so the photo becomes the background through the crop
     * result under request code 100.
     */
    private void showAddOptions() {
        final Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(R.layout.dialog_add_photo);
        d.findViewById(R.id.option_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingBackground=true;
                openCamera(1);
                addMenuPanel.setVisibility(View.GONE);
                d.dismiss();
            }
        });
        d.findViewById(R.id.option_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingBackground=true;
                openGallery(1);
                addMenuPanel.setVisibility(View.GONE);
                d.dismiss();
            }
        });
        d.findViewById(R.id.option_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();

            }
        });
        d.show();
    }

    /**
     * Runs the pending action first, which on the exit path calls finish(); a loaded interstitial
     * is shown after that call.
     */
    final void finishAndShowAd() {
        handlePendingAction();
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }

    }

    private void openTextEditor(TextSticker textActivity) {
        showTextEditDialog(textActivity, false);
    }

    /**
     * Builds one dialog for creating a text (textActivity null) or editing a TextSticker.
     * isSpecialStory picks the layout with the custom key pages and hides fonts 30 to 49. Choices
     * live in the dialog's views and the shared opacity, shadow and alignment fields until a done
     * button builds or updates the sticker.
     */
    private void showTextEditDialog(final TextSticker textActivity, final boolean isSpecialStory) {
        final Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                // In special mode the first back press hides the custom keyboard and only the next
                // one closes the dialog.
                View keyboardView = findViewById(R.id.custom_keyboard);
                if (isSpecialStory && keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.setVisibility(View.GONE);
                } else {
                    super.onBackPressed();
                }
            }
        };


        Window window = d.getWindow();
        View v;

        // Special mode keeps the system keyboard hidden and stops it from resizing the window,
        // since the custom keys take its place; the normal layout pans the window to keep the
        // input visible.
        if (isSpecialStory) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            v = LayoutInflater.from(this).inflate(R.layout.dialog_keyboard_text, null);
            Button p1 = v.findViewById(R.id.keyboard_key_1);
            Button p2 = v.findViewById(R.id.keyboard_key_2);
            Button p3 = v.findViewById(R.id.keyboard_key_3);
            Typeface faceP = Typeface.createFromAsset(getAssets(), getString(R.string.keyboard_font_path));
            p1.setTypeface(faceP);
            p2.setTypeface(faceP);
            p3.setTypeface(faceP);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            v = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        }
        d.setContentView(v);

        LinearLayout fontOptionsContainer = d.findViewById(R.id.font_options_container);
        final LinearLayout fontsL1 = d.findViewById(R.id.font_tab_1);
        final LinearLayout fontsL2 = d.findViewById(R.id.font_tab_2);
        final LinearLayout fontsL3 = d.findViewById(R.id.font_tab_3);
        final LinearLayout font_topicL1 = d.findViewById(R.id.font_tab_marker_1);
        final LinearLayout font_topicL2 = d.findViewById(R.id.font_tab_marker_2);
        final LinearLayout font_topicL3 = d.findViewById(R.id.font_tab_marker_3);


        // The three font pages are views found by id in the dialog, so instantiateItem returns
        // them instead of inflating new ones and destroyItem leaves them in place; the offscreen
        // limit of 2 keeps all three pages alive.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int viewId = 0;
                switch (position) {
                    case 0:
                        viewId = R.id.font_page_1;
                        break;
                    case 1:
                        viewId = R.id.font_page_2;
                        break;
                    case 2:
                        viewId = R.id.font_page_3;
                        break;

                }

                return d.findViewById(viewId);
            }


            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == (View) o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        final ViewPager pager = d.findViewById(R.id.font_pager);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {

                // 0xFFFFFF has a zero alpha byte, so unselected markers are painted transparent
                // and only the current page's marker shows the tab drawable.
                if (page == 0) {
                    font_topicL1.setBackgroundResource(R.drawable.font_tab_selected);
                    font_topicL2.setBackgroundColor(0xFFFFFF);
                    font_topicL3.setBackgroundColor(0xFFFFFF);
                    ((TextView) (fontsL1.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_selected));
                    ((TextView) (fontsL3.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
                    ((TextView) (fontsL2.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));

                } else if (page == 1) {
                    font_topicL2.setBackgroundResource(R.drawable.font_tab_selected);
                    font_topicL1.setBackgroundColor(0xFFFFFF);
                    font_topicL3.setBackgroundColor(0xFFFFFF);
                    ((TextView) (fontsL2.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_selected));
                    ((TextView) (fontsL3.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
                    ((TextView) (fontsL1.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));

                } else if (page == 2) {
                    font_topicL3.setBackgroundResource(R.drawable.font_tab_selected);
                    font_topicL1.setBackgroundColor(0xFFFFFF);
                    font_topicL2.setBackgroundColor(0xFFFFFF);
                    ((TextView) (fontsL1.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
                    ((TextView) (fontsL3.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_selected));
                    ((TextView) (fontsL2.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Tapping a tab header moves the pager; the page-change listener then also recolours the
        // markers and labels.
        fontsL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0, true);
                ((TextView) (fontsL1.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_selected));
                ((TextView) (fontsL2.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
                ((TextView) (fontsL3.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
            }
        });
        fontsL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1, true);
                ((TextView) (fontsL2.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_selected));
                ((TextView) (fontsL1.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
                ((TextView) (fontsL3.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));

            }
        });
        fontsL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2, true);
                ((TextView) (fontsL3.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_selected));
                ((TextView) (fontsL2.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
                ((TextView) (fontsL1.getChildAt(0))).setTextColor(getResources().getColor(R.color.tab_text_normal));
            }
        });

        // One slot per font id; each view's tag holds the font's asset path, and the slot index is
        // what is stored on the sticker.
        final MyCustomTextView[] fontViews = new MyCustomTextView[50];

        fontViews[0] = v.findViewById(R.id.font_0);

        fontViews[1] = v.findViewById(R.id.font_1);
        fontViews[2] = v.findViewById(R.id.font_2);
        fontViews[3] = v.findViewById(R.id.font_3);

        fontViews[4] = v.findViewById(R.id.font_4);

        fontViews[5] = v.findViewById(R.id.font_5);
        fontViews[6] = v.findViewById(R.id.font_6);
        fontViews[7] = v.findViewById(R.id.font_7);
        fontViews[8] = v.findViewById(R.id.font_8);
        fontViews[9] = v.findViewById(R.id.font_9);
        fontViews[10] = v.findViewById(R.id.font_10);
        fontViews[11] = v.findViewById(R.id.font_11);
        fontViews[12] = v.findViewById(R.id.font_12);
        fontViews[13] = v.findViewById(R.id.font_13);
        fontViews[14] = v.findViewById(R.id.font_14);
        fontViews[15] = v.findViewById(R.id.font_15);
        fontViews[16] = v.findViewById(R.id.font_16);

        fontViews[17] = v.findViewById(R.id.font_17);


        fontViews[18] = v.findViewById(R.id.font_18);
        fontViews[19] = v.findViewById(R.id.font_19);
        fontViews[20] = v.findViewById(R.id.font_20);
        fontViews[21] = v.findViewById(R.id.font_21);
        fontViews[22] = v.findViewById(R.id.font_22);
        fontViews[23] = v.findViewById(R.id.font_23);
        fontViews[24] = v.findViewById(R.id.font_24);
        fontViews[25] = v.findViewById(R.id.font_25);
        fontViews[26] = v.findViewById(R.id.font_26);
        fontViews[27] = v.findViewById(R.id.font_27);
        fontViews[28] = v.findViewById(R.id.font_28);
        fontViews[29] = v.findViewById(R.id.font_29);

        fontViews[30] = v.findViewById(R.id.font_30);
        fontViews[31] = v.findViewById(R.id.font_31);
        fontViews[32] = v.findViewById(R.id.font_32);
        fontViews[33] = v.findViewById(R.id.font_33);
        fontViews[34] = v.findViewById(R.id.font_34);
        fontViews[35] = v.findViewById(R.id.font_35);
        fontViews[36] = v.findViewById(R.id.font_36);
        fontViews[37] = v.findViewById(R.id.font_37);
        fontViews[38] = v.findViewById(R.id.font_38);
        fontViews[39] = v.findViewById(R.id.font_39);
        fontViews[40] = v.findViewById(R.id.font_40);
        fontViews[41] = v.findViewById(R.id.font_41);
        fontViews[42] = v.findViewById(R.id.font_42);
        fontViews[43] = v.findViewById(R.id.font_43);
        fontViews[44] = v.findViewById(R.id.font_44);
        fontViews[45] = v.findViewById(R.id.font_45);
        fontViews[46] = v.findViewById(R.id.font_46);
        fontViews[47] = v.findViewById(R.id.font_47);
        fontViews[48] = v.findViewById(R.id.font_48);

        fontViews[49] = v.findViewById(R.id.font_49);
        // Special mode hides fonts 30 to 49 by hiding each one's grandparent, which is why its
        // default font index is 21 rather than 30.
        if (isSpecialStory) {
            for (int i = 30; i < 50; i++) {
                MyCustomTextView fontView = fontViews[i];
                if (fontView != null) {
                    ((View) (fontView.getParent().getParent())).setVisibility(View.GONE);
                }
            }
        }

        // The twenty colour views are used without null checks, so both dialog layouts need every
        // colour id.
        final NameArtDialogSelectColorView[] colorViews = new NameArtDialogSelectColorView[20];
        colorViews[0] = v.findViewById(R.id.color_0);
        // Swatch 0 opens a free colour picker rather than applying its own colour; its value is
        // not Color.WHITE, so selecting it never takes the WHITE branch on confirm.
        colorViews[0].setColor(0xfffffffe);
        colorViews[1] = v.findViewById(R.id.color_1);
        colorViews[2] = v.findViewById(R.id.color_2);
        colorViews[3] = v.findViewById(R.id.color_3);
        colorViews[4] = v.findViewById(R.id.color_4);
        colorViews[5] = v.findViewById(R.id.color_5);
        colorViews[6] = v.findViewById(R.id.color_6);
        colorViews[7] = v.findViewById(R.id.color_7);
        colorViews[8] = v.findViewById(R.id.color_8);
        colorViews[9] = v.findViewById(R.id.color_9);
        colorViews[10] = v.findViewById(R.id.color_10);
        colorViews[11] = v.findViewById(R.id.color_11);
        colorViews[12] = v.findViewById(R.id.color_12);
        colorViews[13] = v.findViewById(R.id.color_13);
        colorViews[14] = v.findViewById(R.id.color_14);
        colorViews[15] = v.findViewById(R.id.color_15);
        colorViews[16] = v.findViewById(R.id.color_16);
        colorViews[17] = v.findViewById(R.id.color_17);
        colorViews[18] = v.findViewById(R.id.color_18);
        colorViews[19] = v.findViewById(R.id.color_19);
        final EditText editText = v.findViewById(R.id.text_input);
        textEditor = editText;
        // Every opening starts from black, centred text; edit mode overwrites these further down.
        editText.setTextColor(0xff000000);
        textAlignment = Layout.Alignment.ALIGN_CENTER;
        // Alignment buttons set both the visible gravity and the Layout.Alignment stored on
        // confirm: ALIGN_NORMAL pairs with left and ALIGN_OPPOSITE with right.
        v.findViewById(R.id.btn_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setGravity(Gravity.CENTER);
                textAlignment = Layout.Alignment.ALIGN_CENTER;
            }
        });
        v.findViewById(R.id.btn_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setGravity(Gravity.LEFT);
                textAlignment = Layout.Alignment.ALIGN_NORMAL;

            }
        });
        v.findViewById(R.id.btn_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setGravity(Gravity.RIGHT);
                textAlignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        });
        // New text gets default font 30 (21 in special mode), swatch 1, full opacity and no
        // shadow; an edited text's opacity and shadow are applied to the preview instead.
        if (textActivity == null) {
            int tindex = 30;
            if (isSpecialStory) {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.special_default_font_path)));
                tindex = 21;

            } else {
                editText.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.default_font_path)));
            }
            highlightFontView(fontViews, tindex);
            selectColorView(colorViews, 1);
            textOpacity = 1;
            shadowRadius = 0;
            shadowColor = Color.BLACK;
        } else {
            // Alpha 0 to 255 becomes opacity 0 to 1, so 204 gives 0.8.
            textOpacity = textActivity.getAlpha() / 255f;
            shadowColor = textActivity.getShadowColor();
            shadowRadius = textActivity.getShadowRadius();
            editText.setAlpha(textOpacity);
            editText.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        }
        // Special mode sends taps to the custom keyboard: setShowSoftInputOnFocus(false) stops
        // focus from raising the system keyboard, and the layout listener tracks whether it is up
        // anyway.
        if (isSpecialStory) {
            textEditor.setShowSoftInputOnFocus(false);
            // A one-element array so the anonymous listeners can share and change the flag.
            final boolean[] showing = {false};
            final View rootView = (View) (d.findViewById(R.id.text_dialog_root));
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // The system keyboard counts as up when the window's root is more than 20%
                    // taller than the dialog root: with a 2000 px root and a 1500 px dialog, 500
                    // exceeds 400, so showing becomes true.
                    double heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                    double requiredSize = rootView.getRootView().getHeight() * 0.2;
                    if (heightDiff > requiredSize) { //keyboard up
                        showing[0] = true;
                    } else {
                        showing[0] = false;
                    }

                }
            });
            textEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The custom keyboard appears only while the system keyboard is down, so the
                    // two never overlap.
                    if (!showing[0]) {
                        View keyboard = d.findViewById(R.id.custom_keyboard);
                        if (keyboard.getVisibility() == View.GONE) {
                            keyboard.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Switches to the system keyboard by hiding the custom keys and toggling the soft
            // input.
            v.findViewById(R.id.btn_system_keyboard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((View) (d.findViewById(R.id.custom_keyboard))).setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                }
            });
        }

        ((ImageView) v.findViewById(R.id.btn_shadow_color)).setOnClickListener(new ShadowClickListener(this, editText));

        // The thumb shows transparency, (1 - opacity) * 100, so opacity 0.8 sits at 20; moving it
        // sets opacity to 1 - scaled/255 and applies it to the preview at once.
        final NameArtPopUpSliderView alphaSlider = d.findViewById(R.id.text_opacity_slider);
        alphaSlider.setThumb((1 - textOpacity) * 100f);
        alphaSlider.setOnPositionChangeListener(new PositionListener() {
            @Override
            public void onPositionChanged(float v) {
                textOpacity = 1 - AppUtils.scaleToRange(0f, 255f, v) / 255f;
                editText.setAlpha(textOpacity);
                editText.postInvalidate();
            }
        });

        final NameArtPopUpSliderView shadowSlider = d.findViewById(R.id.text_shadow_slider);
        // The thumb is radius times five and the radius is scaleToRange(0, 20, v), so radius 20
        // puts the thumb at 100 and radius 4 at 20.
        shadowSlider.setThumb(shadowRadius * 5);
        shadowSlider.setOnPositionChangeListener(new PositionListener() {
            @Override
            public void onPositionChanged(float v) {
                shadowRadius = AppUtils.scaleToRange(0f, 20f, v);

                editText.setShadowLayer(shadowRadius, 0, 0, shadowColor);
                editText.postInvalidate();
            }
        });


        // Restores an existing text: getBackgroundColor is read back as the fontViews index and
        // getHighlightColor as the colorViews index, matching what confirm stored.
        if (textActivity != null) {

            editText.setText(textActivity.getText());
            textOpacity = textActivity.getAlpha() / 255f;
            shadowColor = textActivity.getShadowColor();
            shadowRadius = textActivity.getShadowRadius();

            // Maps the stored alignment back to gravity; anything other than centre or opposite
            // shows as left.
            Layout.Alignment alignment = textActivity.getAlignment();
            textAlignment = alignment;
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                editText.setGravity(Gravity.CENTER);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                editText.setGravity(Gravity.RIGHT);
            } else {
                editText.setGravity(Gravity.LEFT);
            }


            //set UI elements
            editText.setAlpha(textOpacity);
            editText.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            // A stored colour of Color.WHITE is previewed with one ForegroundColorSpan per
            // character, cycling AppConstants.rainbowColors by index modulo its length; with seven
            // colours the eighth character reuses the first. Any other colour is applied plainly.
            if (textActivity.getColor() == Color.WHITE) {
                String text = editText.getText().toString();
                SpannableString str = new SpannableString(text);

                int[] rainbowColors = AppConstants.rainbowColors;

                for (int i = 0; i < text.length(); i++) {

                    ForegroundColorSpan color = new ForegroundColorSpan(rainbowColors[i % rainbowColors.length]);
                    str.setSpan(color, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                editText.setText(str);
            } else {
                editText.setTextColor(textActivity.getColor());
            }
            selectColorView(colorViews, textActivity.getHighlightColor());

            String path = (String) fontViews[textActivity.getBackgroundColor()].getTag();
            Typeface mFont = Typeface.createFromAsset(getAssets(), path);
            editText.setTypeface(mFont);
            highlightFontView(fontViews, textActivity.getBackgroundColor());
            // Setting the text again and moving the selection to its length leaves the caret after
            // the last character.
            textEditor.setText(textActivity.getText());
            textEditor.setSelection(textActivity.getText().length());

        }
        // Each font row's parent layout takes the click, loads the Typeface from the asset path in
        // the view's tag and marks that index selected for confirm.
        for (int i = 0; i < 50; i++) {
            final int j = i;
            final MyCustomTextView fontItem = fontViews[i];
            if (fontItem != null) {
                final LinearLayout container = (LinearLayout) fontItem.getParent();
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Typeface mFont = Typeface.createFromAsset(getAssets(), (String) fontItem.getTag());
                        editText.setTypeface(mFont);
                        highlightFontView(fontViews, j);
                    }
                });
            }
        }
        // A swatch tap resets the text to plain content before recolouring, which drops any
        // rainbow spans; swatch 0 asks for a colour through the picker first.
        for (int i = 0; i < 20; i++) {
            NameArtDialogSelectColorView colorView = colorViews[i];
            final int colorPos = i;
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (colorPos == 0) {
                        GradientPaletteHelper.showColorPicker(CreateTextActivity.this, new ColorCallback() {
                            @Override
                            public void onColorSelected(int colorCode) {
                                textEditor.setText(textEditor.getText().toString());
                                textEditor.setTextColor(colorCode);
                            }
                        });
                    } else {
                        editText.setText(editText.getText().toString());
                        editText.setTextColor(colorView.getColor());
                    }
                    selectColorView(colorViews, colorPos);
                }
            });
        }
        // Reads the first selected swatch and font from the view state, then creates or updates a
        // sticker only if the text is non-empty; empty input just closes the dialog. The soft
        // input is toggled and the dialog dismissed in every case.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ff = null;
                int selectedColor = Color.BLACK;
                for (int i = 0; i < colorViews.length; i++) {
                    if (colorViews[i].isSelected()) {
                        selectedColorIndex = i;
                        selectedColor = colorViews[i].getColor();
                        break;
                    }
                }
                // ff stays null when no font view is selected, and the sticker then gets a null
                // font asset.
                for (int i = 0; i < fontViews.length; i++) {
                    if (fontViews[i] != null && fontViews[i].isSelected()) {
                        selectedFontIndex = i;
                        ff = (String) fontViews[i].getTag();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(textEditor.getText().toString())) {

                    if (textActivity == null) {
                        // A new sticker is sized against stickerCanvas and marked locked in
                        // special mode, which is how editing later reopens it in the same mode.
                        TextSticker newText = new TextSticker(textEditor.getText().toString(), stickerCanvas.getWidth(), stickerCanvas.getHeight(), CreateTextActivity.this);
                        newText.setLocked(isSpecialStory);
                        newText.setShadowColor(shadowColor);
                        newText.setShadowRadius(shadowRadius);
                        newText.setAlpha((int) (textOpacity * 255));
                        newText.setAlignment(textAlignment);
                        if (ff != null) {
                            newText.setFontAsset(ff);
                        } else {
                            newText.setFontAsset(null);
                        }
                        newText.setBackgroundColor(selectedFontIndex);
                        newText.setHighlightColor(selectedColorIndex);
                        // A selected swatch whose colour equals Color.WHITE is stored as WHITE;
                        // otherwise the preview's current text colour is stored, which covers
                        // colours from the free picker.
                        if (selectedColor == Color.WHITE) {
                            newText.setColor(selectedColor);
                        } else {
                            newText.setColor(editText.getCurrentTextColor());
                        }


                        stickerCanvas.addTextObject(newText);
                    } else {
                        textActivity.setText(textEditor.getText().toString());
                        textActivity.setAlignment(textAlignment);
                        // When editing, the shadow is written only for a radius of at least 1, so
                        // a radius below 1 leaves the sticker's earlier shadow in place.
                        if (shadowRadius >= 1) {
                            textActivity.setShadowColor(shadowColor);
                            textActivity.setShadowRadius(shadowRadius);
                        }
                        // Opacity 0.8 is stored as (int)(0.8 * 255) = 204.
                        textActivity.setAlpha((int) (textOpacity * 255));
                        if (ff != null) {
                            textActivity.setFontAsset(ff);
                        } else {
                            textActivity.setFontAsset(null);
                        }
                        textActivity.setBackgroundColor(selectedFontIndex);
                        textActivity.setHighlightColor(selectedColorIndex);
                        if (selectedColor == Color.WHITE) {
                            textActivity.setColor(selectedColor);
                        } else {
                            textActivity.setColor(editText.getCurrentTextColor());

                        }
                        stickerCanvas.invalidate();
                    }
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(d.findViewById(R.id.text_input).getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                d.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_saved_message), Toast.LENGTH_SHORT).show();

            }
        };
        ((LinearLayout) v.findViewById(R.id.btn_done)).setOnClickListener(confirmListener);
        // The done keys on each custom key page confirm through the same listener as the main done
        // button.
        if (isSpecialStory) {
            d.findViewById(R.id.keyboard_done_1).setOnClickListener(confirmListener);
            d.findViewById(R.id.keyboard_done_2).setOnClickListener(confirmListener);
            d.findViewById(R.id.keyboard_done_3).setOnClickListener(confirmListener);
            // Each page button shows one of the three key pages and hides the other two; the _alt
            // buttons are second routes to pages 1 and 3.
            d.findViewById(R.id.btn_keyboard_page_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.findViewById(R.id.keyboard_page_3).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_1).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_2).setVisibility(View.VISIBLE);
                }
            });
            d.findViewById(R.id.btn_keyboard_page_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.findViewById(R.id.keyboard_page_3).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_2).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_1).setVisibility(View.VISIBLE);

                }
            });
            d.findViewById(R.id.btn_keyboard_page_1_alt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.findViewById(R.id.keyboard_page_3).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_2).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_1).setVisibility(View.VISIBLE);

                }
            });
            d.findViewById(R.id.btn_keyboard_page_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.findViewById(R.id.keyboard_page_2).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_1).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_3).setVisibility(View.VISIBLE);
                }
            });
            d.findViewById(R.id.btn_keyboard_page_3_alt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.findViewById(R.id.keyboard_page_2).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_1).setVisibility(View.GONE);
                    d.findViewById(R.id.keyboard_page_3).setVisibility(View.VISIBLE);

            }
            });
        }
            d.show();
        }
    /**
     * Offers a rewarded ad to unlock content; p is the picker to close before the ad shows, or
     * null when opened from the reward button.
     */
    private void showUnlockDialog(final Dialog p) {
        final Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(R.layout.dialog_unlock);
        View yes = (ImageView) d.findViewById(R.id.btn_watch_ad);
        View no = (ImageView) d.findViewById(R.id.btn_unlock_cancel);
        LinearLayout layout = d.findViewById(R.id.unlock_preview_container);

        // Measures every page with the incoming specs and fixes the pager height to the tallest
        // child, so the preview pager takes its pages' height inside the wrapping layout.
        final ViewPager pagerPreview = new ViewPager(this){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    int h = child.getMeasuredHeight();
                    if (h > height) {
                        height = h;
                    }
                }

                int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, newHeightSpec);

            }
        };
        final PageIndicator pageIndicator = new PageIndicator(this, true);
        pageIndicator.setCurrentPage(0);
        pagerPreview.setOffscreenPageLimit(1);
        pagerPreview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                pageIndicator.setCurrentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        // The preview adapter receives the full display size in pixels.
        PreviewAdapter adapter = new PreviewAdapter(this, metrics.widthPixels, metrics.heightPixels);
        pagerPreview.setAdapter(adapter);

        layout.addView(pagerPreview);
        layout.addView(pageIndicator);

        // Without a loaded ad the picker stays open and a centred toast appears; the unlock dialog
        // closes in both cases.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardedAd != null) {
                    if (p != null && p.isShowing()) {
                        p.dismiss();
                    }
                    showRewardedAd();

                } else {
                    Toast toast = Toast.makeText(CreateTextActivity.this, "Unable to Show Ad. Please Try Again Later.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                d.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Drag Listener When Using the Layers list
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // itemTouchHelper is created in showLayers, so a drag works only after the layers list has
        // been shown.
        itemTouchHelper.startDrag(viewHolder);
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; a view not yet laid out has
     * zero size, for which createBitmap throws.
     */
    public Bitmap captureLayout(RelativeLayout view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Asks before leaving: yes sets CANCEL_CREATING_LOGO and calls finishAndShowAd, which finishes
     * and then shows an interstitial if one is loaded.
     */
    public void back(View v) {
        final Dialog d = new Dialog(CreateTextActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d.setContentView(R.layout.dialog_exit);
        ((ImageView) d.findViewById(R.id.btn_exit_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                pendingAction = PendingAction.CANCEL_CREATING_LOGO;
                finishAndShowAd();
            }
        });
        ((ImageView) d.findViewById(R.id.btn_exit_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });


        // A view can have only one parent, so the shared banner is detached from any earlier exit
        // dialog before being added here; the dismiss and cancel listeners empty the container
        // again.
        if (bannerAd != null && bannerAd.getParent() != null) {
            ((ViewGroup)bannerAd.getParent()).removeView(bannerAd);
        }
        if (bannerAd != null&&!Connectivity.isAdFree(CreateTextActivity.this)) {
            RelativeLayout adLayout = (RelativeLayout) d.findViewById(R.id.exit_ad_container);
            adLayout.addView(bannerAd);

        }
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RelativeLayout adLayout = (RelativeLayout) d.findViewById(R.id.exit_ad_container);
                adLayout.removeAllViews();
            }
        });
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                RelativeLayout adLayout = (RelativeLayout) d.findViewById(R.id.exit_ad_container);
                adLayout.removeAllViews();
            }
        });
        d.show();

    }

    public void btnRedoClick(View v) {

    }

    public void btnUndoClick(View v) {

    }

    /**
     * Slides the panel right by its own width; before the panel is laid out its width is 0 and it
     * does not move.
     */
    public void hideLayers(View v) {
        layersVisible = false;
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(layersPanel, "translationX", layersPanel.getWidth());
        hideAnimator.setDuration(200);
        hideAnimator.start();
    }

    /**
     * Inserts a key's label at the caret, replacing any selected range; "SPACE" and the return
     * symbol become a space and a newline. Nothing happens until a text dialog has set textEditor.
     */
    public void hindiTextClick(View view) {
        Button b = (Button) view;
        if (textEditor != null) {
            String text;
            if (b.getText().equals("SPACE")) {
                text = " ";
            } else if (b.getText().equals("\u23ce")) {
                text = "\n";
            } else {
                text = b.getText().toString();
            }

            // Selection values of -1 are clamped to 0, and min and max order the ends because a
            // backward selection has start after end; with start 5 and end 2, characters 2 to 5
            // are replaced.
            int start = Math.max(textEditor.getSelectionStart(), 0);
            int end = Math.max(textEditor.getSelectionEnd(), 0);
            textEditor.getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
        }
    }

    public void hindiTextClickBackSpace(View view) {
        Button b = (Button) view;
        if (textEditor != null) {
            // A DEL key down and up is dispatched so the EditText deletes exactly as for a
            // hardware backspace, including removing a selection.
            textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        }
    }

    /**
     * Routes successful results by checking, in order: request code 1000, the logo flag, the
     * background flag, the sticker-image flag, then codes 100, 321 and 200. Flags are tested
     * before codes, so a crop result under 100 or 321 is recognised only because the flags were
     * cleared when its pick returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("HAIR_STYLE","CreateTextActivity - onActivityResult: REQUEST : "+requestCode+"  RESULT CODE : "+resultCode);
        if (resultCode == RESULT_OK) {

            // Code 1000 sends either the camera file or the returned Uri's file path to the crop
            // screen, and the crop result returns as 200.
            if (requestCode == 1000) {
                if (cameraCaptureInProgress) {
                    Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent.putExtra("image", cameraFile.getAbsolutePath());
                    startActivityForResult(intent, (200));
                    cameraCaptureInProgress = false;

                } else {
                    Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent.putExtra("image", AppUtils.getFilePathFromUri(data.getData(), getApplicationContext()));
                    startActivityForResult(intent, (200));
                }
            }
            else if(pickingGalleryForLogo) {
                // The logo pick goes through handleGalleryResult with 321, so its crop comes back
                // to the 321 branch and becomes a sticker.
                handleGalleryResult(321, requestCode, data);
                pickingGalleryForLogo = false;
            }
            else if (pickingBackground) {
                // A camera return passes cameraFile to the crop screen, as a FileProvider Uri from
                // API 31 and as a path before, with the result under 100; a gallery return goes
                // through handleGalleryResult with the same code.
                if (cameraCaptureInProgress) {
                    Intent intent = new Intent(getApplicationContext(), EffectNCropActivity.class);
                    intent.putExtra("ratioFree", true);
                    if (Build.VERSION.SDK_INT >= 31) {
                        Uri imageUri = FileProvider.getUriForFile(this, "com.renlazo.hairstylephoto.com.renlazo.hairstylephoto.provider", cameraFile);
                        intent.putExtra("image", imageUri);
                    } else {
                        intent.putExtra("image", cameraFile.getAbsolutePath());
                    }
                    startActivityForResult(intent, (100));
                    cameraCaptureInProgress = false;

                } else {
                    handleGalleryResult(100, requestCode, data);
                }
                pickingBackground = false;
            }
            else if (pickingStickerImage) {

                // The picked file's path becomes stickerCanvas's background path.
                stickerCanvas.setBackgroundPath(AppUtils.getFilePathFromUri(data.getData(), getApplicationContext()), 0, false);
                pickingStickerImage = false;
            }else if (requestCode == 100) {
                // A background crop sets the poster size to the cropped bitmap's size, so a 1200 x
                // 800 crop gives a 1200 x 800 PosterSpec; half a second later the background path
                // is reset and any restored poster is pointed at croppedImagePath with zOrder 3.
                if(EffectNCropActivity.croppedBitmap!=null){
                    PosterPresets.currentPoster=new PosterSpec(EffectNCropActivity.croppedBitmap.getWidth(),EffectNCropActivity.croppedBitmap.getHeight(),"WomenHairStyle",0xffff00,"custom");

                View editorLayout = findViewById(R.id.editor_layout);
                // CountDownTimer(500, 500) serves only to delay onFinish by half a second on the
                // main thread.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        backgroundCanvas.setBackgroundPath(null, 0, false);
                        if (restoredPosterData != null) {
                            restoredPosterData.element.zOrder = 3;
                            restoredPosterData.element.text = EffectNCropActivity.croppedImagePath;
                        }

                    }

                }.start();
                editorLayout.requestLayout();
            }
            } else if(requestCode==321){
                // The new sticker is centred on the canvas: a 1080 x 1350 canvas gives (540, 675),
                // the shift by one halving each size. Without a cropped bitmap the position stays
                // (0, 0).
                int sX=0,sY=0;
                if(EffectNCropActivity.croppedBitmap!=null) {
                    int Zx = EffectNCropActivity.croppedBitmap.getWidth();
                    int Zy = EffectNCropActivity.croppedBitmap.getHeight();
                    int Sx =  stickerCanvas.getWidth();
                    int Sy = stickerCanvas.getHeight();
                    float dx= Math.abs(Sx-Zx);
                    float dy=Math.abs(Sy-Zy);
                    sX = stickerCanvas.getWidth()>>1;
                    sY = stickerCanvas.getHeight()>>1;
                }
                HairSticker sticker = new HairSticker(this,sX,sY, EffectNCropActivity.croppedBitmap, true,stickerCanvas.getWidth(),stickerCanvas.getHeight());
                sticker.setLocked(false);
                // The sticker keeps the cropped file path as its tag and is marked as loaded from
                // a file.
                sticker.setTag(EffectNCropActivity.croppedImagePath);
                sticker.setFromFile(true);
                stickerCanvas.addStickerObject(sticker);
            } else if (requestCode == 200) {
                // Background taken from the crop screen's saved path.
                backgroundCanvas.setBackgroundPath(EffectNCropActivity.croppedImagePath, 0, false);


            }

        }
        // This runs for every result, including RESULT_CANCELED, so an abandoned camera, gallery
        // or logo pick cannot make the next result look like one of those picks.
        cameraCaptureInProgress = false;
        pickingBackground = false;
        pickingStickerImage = false;
        pickingGalleryForLogo = false;

    }

    /**
     * Back closes one layer of interface at a time: layers panel, add menu, tool or adjust panels,
     * then frame panel; only when none is open does the exit dialog appear.
     */
    @Override
    public void onBackPressed() {
        if (layersVisible) {
            hideLayers(null);
            return;
        }
        if(addMenuPanel.getVisibility()==View.VISIBLE){
            addMenuPanel.setVisibility(View.GONE);
            return;
        }
        if (layerToolsPanel.getVisibility() == View.VISIBLE || adjustPanel.getVisibility() == View.VISIBLE) {
            layerToolsPanel.setVisibility(View.GONE);
            adjustPanel.setVisibility(View.GONE);
            defaultToolbar.setVisibility(View.VISIBLE);
            return;
        }
        if (framePanel.getVisibility() == View.VISIBLE) {
            stickerCanvas.setTouchEnable(true);
            framePanel.setVisibility(View.GONE);
            adjustPanel.setVisibility(View.GONE);
            mainToolsPanel.setVisibility(View.VISIBLE);
            return;
        }
        back(null);
    }

    /**
     * Order matters: bindViews before setupListeners, both canvases created before they are added
     * to canvasContainer, and an opened file read for its size before the canvases lay out and
     * load its content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_text);
        // Restores the pick flags and camera file so a result arriving after recreation is still
        // routed, and reloads work written by onSaveInstanceState.
        if (savedInstanceState != null) {
            cameraCaptureInProgress = savedInstanceState.getBoolean("isCameraPic");
            pickingBackground = savedInstanceState.getBoolean("isToPickBackGround");
            Log.d("BHM_NAMEART", "onSaveinstance get " + pickingBackground);
            String path = savedInstanceState.getString("cameraFilePath");
            if (path != null) {
                cameraFile = new File(path);
            }
            savedArtFileName = savedInstanceState.getString("artSavedFileName");
            if (savedArtFileName != null && savedArtFileName.trim().length() > 0) {
                restoredPosterData = ArtLoader.loadArt(this, savedArtFileName);
            }
        }
        // Starts from the first size preset; an opened file or a background crop replaces it.
        PosterPresets.currentPoster = PosterPresets.posterPresets[0];
        analytics = FirebaseAnalytics.getInstance(this);

        // No ad is requested in ad-free mode, and bannerAd then stays null.
        if (!Connectivity.isAdFree(CreateTextActivity.this)) {
            loadInlineAd();
            loadInterstitialAd();
            loadBannerAd();
        }
        bindViews();
        setupListeners();
        // While the first lock group is locked, the reward button opens the unlock dialog and a
        // rewarded ad is preloaded.
        if (AppUtils.isLocked(this, AppConstants.lockGroups[0])) {
            rewardAdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnlockDialog(null);
                }
            });
            loadRewardedAd();
        }
        framePager.setOffscreenPageLimit(2);
        framePager.setPadding(20, 5, 20, 5);
        framePager.setPageMargin(10);
        // These overrides tie canvas selection to the toolbars: selecting shows the nudge tools,
        // and a change of elements hides them when no sticker is selected and brings back the
        // default toolbar.
        stickerCanvas = new StickerView(this) {
            @Override
            public void startScale() {

            }

            @Override
            public void onElementSelected() {
                // The nudge tools show while an element is selected; onElementsChanged hides them.
                layerToolsPanel.setVisibility(View.VISIBLE);
                hideLayers(null);
            }

            @Override
            public void onElementsChanged() {
                // layerToolsPanel becomes INVISIBLE rather than GONE, keeping its space; the
                // adjust panel closes only when neither a sticker nor a text is selected.
                if (getSeletectedSticker() == null) {
                    layerToolsPanel.setVisibility(View.INVISIBLE);
                    if (getSeletectedTextView() == null) {
                        adjustPanel.setVisibility(View.GONE);
                    }
                }
                if (layerToolsPanel.getVisibility() != View.VISIBLE && adjustPanel.getVisibility() != View.VISIBLE) {
                    defaultToolbar.setVisibility(View.VISIBLE);
                }
                hideLayers(null);
            }
        };
        stickerCanvas.clearBackground(false);

        // Opening a text from the canvas reuses the dialog in the text's own mode.
        stickerCanvas.setOnTextEditListener(new ResultCallback() {
            @Override
            public void onResult(TextSticker textActivity) {
                showTextEditDialog(textActivity, textActivity.isLocked());
            }
        });

        // Loading runs on a layout pass that changed the bounds, so both canvases have their sizes
        // when layers are applied; updateTouchArea runs on every such pass.
        backgroundCanvas = new StickerView(this) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                if (changed) {
                    // Loads when the intent names a file and nothing is loaded yet, or when
                    // restored data is waiting; once savedPosterData is set, later layouts do not
                    // reload the intent's file.
                    if ((savedPosterData == null && getIntent().getBooleanExtra("is path there", false)) || restoredPosterData != null) {
                        String path = getIntent().getStringExtra("path_string");
                        Log.d("LOGO_ART", "File Name of the art that is being opened: " + path);
                        String textUserEntered = getIntent().getStringExtra("user_text");
                        String userText[] = null;
                        if (textUserEntered != null) {
                            // user_text is split on single spaces and empty parts are dropped, so
                            // "  red  hair " gives ["red", "hair"], which applyTexts places into
                            // the layers.
                            String[] temp = textUserEntered.trim().split(" ");
                            Vector<String> list = new Vector<>();
                            for (int i = 0; i < temp.length; i++) {
                                String part = temp[i].trim();
                                if (part.length() > 0) {
                                    list.add(part);
                                }
                            }
                            userText = new String[list.size()];
                            list.copyInto(userText);
                        }
                        // The intent's file is read from assets or storage according to
                        // from_assets, then replaced by restored data when present, which is
                        // cleared so it applies once.
                        savedPosterData = getIntent().getBooleanExtra("from_assets", false) ?
                                ArtLoader.loadFromAssets(CreateTextActivity.this.getApplicationContext(), path, getAssets())
                                : ArtLoader.loadFromPath(CreateTextActivity.this.getApplicationContext(), path);

                        if (restoredPosterData != null) {
                            savedPosterData = restoredPosterData;
                            restoredPosterData = null;
                        }
                        Log.d("JSON_DATA", "onCreate: " + savedPosterData);
                        if (savedPosterData != null) {
                            backgroundCanvas.setBgClass(savedPosterData.element);
                            if (savedPosterData.element.zOrder == 2) {
                                int id = StyleCodes.baseResId(savedPosterData.element.offsetY);
                                applyBackgroundClass(id);
                            }

                            int srcType = savedPosterData.element.zOrder;

                            StickerView stickerView = stickerCanvas;
                            Layer[] allLayers = savedPosterData.layers;
                            // User words go through applyTexts; without them the layers are set as
                            // stored.
                            if (userText != null) {
                                stickerView.applyTexts(allLayers, userText);
                            } else {
                                stickerView.setStickersAndTextClassArray(allLayers);

                            }

                            backgroundCanvas.postInvalidate();
                            stickerCanvas.postInvalidate();

                        }
                    }
                    backgroundCanvas.updateTouchArea();
                    stickerCanvas.updateTouchArea();
                }

            }
        };
        backgroundCanvas.setBackgroundClass(true);
        // backgroundCanvas is added first, so stickerCanvas is drawn above it and receives touches
        // before it.
        canvasContainer.addView(backgroundCanvas);
        canvasContainer.addView(stickerCanvas);
        backgroundCanvas.hasBackground();
        {
            // Reads the file only to copy its size into PosterPresets.currentPoster before layout;
            // a missing file, or a size with width 0 or less, shows an error and finishes.
            // savedPosterData is then cleared so the layout pass still loads the content.
            String openedFilePath = getIntent().getStringExtra("path_string");
            if (openedFilePath != null) {
                Log.d("LOGO_ART", "onCreate: Opening file for the logo already craeted....... " + openedFilePath);
                //Load logo data
                boolean fromAsset = getIntent().getBooleanExtra("from_assets", false);
                savedPosterData = fromAsset ? ArtLoader.loadFromAssets(CreateTextActivity.this.getApplicationContext(), openedFilePath, getAssets())
                        : ArtLoader.loadFromPath(CreateTextActivity.this.getApplicationContext(), openedFilePath);
                if (savedPosterData == null || savedPosterData.size == null || savedPosterData.size.width <= 0) {
                    Toast.makeText(this, getString(R.string.art_load_error), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Log.d("HAIR_STYLE", "onCreate: " + savedPosterData.size.describe());
                    PosterPresets.currentPoster = savedPosterData.size;
                }
                savedPosterData = null;
            }
        }
        // HsPickup starts a camera or gallery background pick at once, but only on first creation,
        // so recreating the activity does not open the picker a second time.
        String stickerPick = getIntent().getStringExtra("HsPickup");
        if (stickerPick != null) {
            if (stickerPick.equals("HsCamera")) {
                if (savedInstanceState == null) {
                    // the activity is created for the first time, not restored by the OS

                    pickingBackground = true;
                    openCamera(1);

                }
            } else if (stickerPick.equals("HsGallery")) {
                if (savedInstanceState == null) {
                    pickingBackground = true;
                    openGallery(1);
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        // Releases the native ad if one was set.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Saves the pick flags and camera path for routing results after recreation, and writes the
     * whole poster through buildPosterJson, keeping the returned file name for onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("isCameraPic", cameraCaptureInProgress);
        Log.d("BHM_NAMEART", "onSaveinstance put " + pickingBackground);
        bundle.putBoolean("isToPickBackGround", pickingBackground);
        if (cameraFile != null) {
            bundle.putString("cameraFilePath", cameraFile.getAbsolutePath());
        }
        bundle.putString("artSavedFileName", buildPosterJson());
        super.onSaveInstanceState(bundle);
    }

    /**
     * Saves without sharing; SavePosterTask does the work after the progress dialog appears.
     */
    public void save(View v) {
        saveWithProgress(false);
    }

    public void share(View v) {
    }

    public void showHelp(View v) {
    }

    /**
     * Displays layers
     */
    public void showLayers(View v) {
        // Needs at least one element. Each call builds a new adapter over
        // stickerCanvas.getStickers() and a new ItemTouchHelper; a reorder triggers onDataChanged,
        // which resyncs the canvas's selected index and redraws.
        Vector<EditableItem> elements = stickerCanvas.getStickers();
        if (elements.size() < 1) {
            Toast.makeText(this, R.string.no_layers_message, Toast.LENGTH_SHORT).show();
            return;
        }
        layersVisible = true;


        LayerListAdapter adapter = new LayerListAdapter(elements, CreateTextActivity.this) {
            @Override
            protected void onDataChanged() {
                super.onDataChanged();
                stickerCanvas.syncSelectedIndex();
                stickerCanvas.postInvalidate();
            }
        };

        Log.d("HAIR_STYLE", "showLayers: setting adaptor to the Recycler view...");
        ItemTouchHelper.Callback callback = new LayerTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(layersRecycler);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                Log.d("HAIR_STYLE", "onItemRangeMoved: From : "+fromPosition+"   To : "+toPosition+"   with total items ");
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                stickerCanvas.postInvalidate();

            }
        });

        layersRecycler.setLayoutManager(layoutManager);
        layersRecycler.setAdapter(adapter);
        // translationX 0 returns the panel to its resting place; hideLayers moves it out by its
        // width.
        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(layersPanel, "translationX", 0f);
        showAnimation.setDuration(200);
        showAnimation.start();

    }

    /**
     * Marks the pick as a logo before opening the gallery with code 64, so onActivityResult hands
     * it to handleGalleryResult with 321.
     */
    public void startGalleryForLogo(View view) {
        pickingGalleryForLogo=true;
        Intent gallery = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, 64);

    }
}
