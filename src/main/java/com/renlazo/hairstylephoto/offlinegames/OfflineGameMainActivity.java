/*
 * Main screen of an offline games hub: it reads the display size, shows the stored player name and
 * profile image, binds a background music service, sets up a banner ad, and starts game activities
 * from click handlers. Every single-game launcher passes through the canLaunchGame flag, which
 * blocks a second launch until onResume or onActivityResult turns it back on. Before a launch, a
 * GameType value picks which bitmap caches clearImageCache empties. Dialogs built in code handle
 * profile editing, settings, language, game mode and exit, with values kept in PrefsStore. Music
 * follows the lifecycle: onResume resumes it, onPause pauses it and onDestroy unbinds.
 */
package com.renlazo.hairstylephoto.offlinegames;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.hairstylephoto.BaseActivity;
import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.renlazo.hairstylephoto.SupportUsActivity;
import com.renlazo.hairstylephoto.offlinegames.braintest.BrainTestPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.circlerun.CircleRunPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.maze.MazeMainActivity;
import com.renlazo.hairstylephoto.offlinegames.snakeladder.SLVsCompActivity;
import com.renlazo.hairstylephoto.offlinegames.sokoban.SokobanLevelScreen;
import com.renlazo.hairstylephoto.offlinegames.thesurvivalgame.SurvivalPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.unlockthelock.PopLockPlayScreenActivity;
import com.renlazo.hairstylephoto.offlinegames.views.ProfileImageSelectionView;
import com.renlazo.hairstylephoto.offlinegames.views.ProfileImageView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.util2.Helper;
import app.util2.PrefsStore;
import app.util2.BoardPaths;
import app.util2.SoundManager;
import app.util2.UiUtils;
import storage.Connectivity;
import app.game3.TileBitmaps;

import i7.i_2;

import java.util.HashMap;
import java.util.Locale;

import k5.g_2;

public class OfflineGameMainActivity extends BaseActivity {
    /**
     * Display size in pixels, written in onCreate from the default display. The fields are static,
     * so they hold the values of the most recently created instance. showExitDialog compares
     * screenWidth against 400.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Reset to false by the exit button just before finish(); protected, so subclasses can read
     * it.
     */
    protected boolean exitDialogShown = false;
    /**
     * Request code for activities started from the game-mode dialog. On return, onActivityResult
     * reruns initConsent but leaves canLaunchGame alone.
     */
    private final int gameRequestCode = 53435;
    /**
     * Request code shared by every single-game launcher. On return, onActivityResult sets
     * canLaunchGame back to true and reruns initConsent.
     */
    private final int playRequestCode = 555454;
    /**
     * Set when the binding connects and cleared on disconnect. It is null until the background
     * bind in onCreate completes, so every use checks for null first.
     */
    private BgMusicService musicService;
    /**
     * Set right after bindService is called, so that unbindMusicService only calls unbindService
     * for a binding that was made.
     */
    private boolean serviceBound = false;
    /**
     * onResume restarts these animations and onPause clears them, but only when all four fields
     * are non-null.
     */
    private Animation firstAnimation;
    private Animation secondAnimation;
    private ImageView firstAnimatedView;
    private ImageView secondAnimatedView;
    private ImageView headerImage;
    /**
     * SoundManager singleton, assigned in onCreate. It must be set before any click handler or
     * onResume uses it for click sounds or sound loading.
     */
    private SoundManager adController;
    /**
     * Created only by loadBannerAd, so it stays null when PrefsStore.isConnected returns true;
     * showExitDialog checks it for null.
     */
    private AdView bannerAd;
    /**
     * True between onResume and onPause. It lets onServiceConnected start music when the binding
     * finishes while the screen is in the foreground.
     */
    private boolean resumed;
    /**
     * Double-tap guard for the game launchers: each launcher sets it false before starting an
     * activity. onResume and a playRequestCode result set it true again.
     */
    private boolean canLaunchGame = true;
    /**
     * Receives the local binder of BgMusicService; bindMusicService and unbindMusicService pass it
     * to bindService and unbindService.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only because BgMusicService returns a LocalBinder, which means the
            // binding is in-process.
            BgMusicService.LocalBinder binder = (BgMusicService.LocalBinder) service;
            musicService = binder.getService();
            // The bind starts on a background thread in onCreate, so it can complete after
            // onResume has already found musicService null. Checking resumed here starts the music
            // that onResume could not.
            if (musicService != null && resumed) {
                musicService.resumeIfEnabled(OfflineGameMainActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the null checks in onPause, onResume and the music
            // checkbox skip the lost service.
            musicService = null;
        }
    };

    /**
     * Runs when a launched activity returns, for either request code. The callback registered on
     * consentManager.b() hands its result to showConsentFormIfRequired.
     */
    private void initConsent() {
        final d8.c_2 consentManager = d8.d_2.a(this);
        consentManager.b().b(result -> showConsentFormIfRequired(consentManager, result));
    }

    private static void handleConsentStatus(final i_2 formResult) {
    }

    /**
     * Acts only when result.p() is true; it then passes this activity and result.l(), cast to
     * d8.b_2, to consentManager.a. Any exception, including a failed cast, is caught and ignored,
     * so the screen stays as it was.
     */
    private void showConsentFormIfRequired(final d8.c_2 consentManager, final i_2 result) {
        try {
            if (result.p()) {
                consentManager.a(this, (d8.b_2) result.l())
                        .b(OfflineGameMainActivity::handleConsentStatus);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears cached game bitmaps before a game is opened and logs for which game.
     */
    private void clearImageCache(GameType g) {

        // Stays empty until a branch names the cleared game; the final log call runs only when a
        // branch matched.
        String log_message = "";
        // SURVIVAL clears the same five caches as ALL_GAME. Every other game skips exactly one:
        // ROCKET_RUN keeps app.maze.BitmapCache, SOKOBAN keeps TileBitmaps, MAZE keeps
        // images.BitmapLoader, BRAIN_TEST keeps imaging.BitmapLoader, and POP_LOCK keeps
        // app.util.BitmapCache.
        if (g == GameType.ALL_GAME) {
            TileBitmaps.clearBitmapCache();
            app.maze.BitmapCache.clearCache();
            images.BitmapLoader.clearCache();
            imaging.BitmapLoader.clearCache();
            app.util.BitmapCache.recycleAll();
            log_message = "Clear image All";

        } else if (g == GameType.SURVIVAL) {
            TileBitmaps.clearBitmapCache();
            app.maze.BitmapCache.clearCache();
            images.BitmapLoader.clearCache();
            imaging.BitmapLoader.clearCache();
            app.util.BitmapCache.recycleAll();

            log_message = "Clear image from Survival";
        } else if (g == GameType.ROCKET_RUN) {
            TileBitmaps.clearBitmapCache();
            images.BitmapLoader.clearCache();
            imaging.BitmapLoader.clearCache();
            app.util.BitmapCache.recycleAll();
            log_message = "Clear image from Rocket Run";
        } else if (g == GameType.SOKOBAN) {
            images.BitmapLoader.clearCache();
            app.maze.BitmapCache.clearCache();
            imaging.BitmapLoader.clearCache();
            app.util.BitmapCache.recycleAll();
            log_message = "Clear image from Sokoban";
        } else if (g == GameType.MAZE) {
            TileBitmaps.clearBitmapCache();
            app.maze.BitmapCache.clearCache();
            imaging.BitmapLoader.clearCache();
            app.util.BitmapCache.recycleAll();
            log_message = "Clear image from Maze";
        } else if (g == GameType.BRAIN_TEST) {
            TileBitmaps.clearBitmapCache();
            app.maze.BitmapCache.clearCache();
            images.BitmapLoader.clearCache();
            app.util.BitmapCache.recycleAll();
            log_message = "Clear image from Maze";
        } else if (g == GameType.POP_LOCK) {
            TileBitmaps.clearBitmapCache();
            app.maze.BitmapCache.clearCache();
            images.BitmapLoader.clearCache();
            imaging.BitmapLoader.clearCache();
            log_message = "Clear image from Maze";
        } else {
            // All seven GameType values have their own branch, so this is reached only for a null
            // argument, which returns without clearing or logging.
            return;
        }

        Helper.join("Clear image", log_message);

    }

    private void onGameLaunched() {
    }

    /**
     * Opens SupportUsActivity; the click sound plays after startActivity has been called. The
     * (View) parameter matches the signature that android:onClick handlers need.
     */
    public void removeAds(View view) {
        Intent intentStore = new Intent(this, SupportUsActivity.class);
        startActivity(intentStore);
        adController.playClickSound(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Builds the two-choice mode dialog. The tapped view decides both the picture and the target:
     * R.id.startGamePlay leads to VsCompActivity, and any other view leads to SLVsCompActivity.
     * Unlike the single-game launchers, this method sets canLaunchGame to true on entry instead of
     * checking it, and both choices start with gameRequestCode.
     */
    public void showLudoGameMode(final View view) {
        canLaunchGame = true;
        adController.playClickSound(this);

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Applies the locale to this dialog before its layout is inflated on the next line.
        UiUtils.applyDialogLocale(dialog);
        dialog.setContentView(LayoutInflater
                .from(this)
                .inflate(ResourceIdsSecondary.dialogGameMode, null));

        // The cross only closes the dialog; nothing is launched and no state changes.
        dialog.findViewById(R.id.viewCross).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ((ImageView) dialog.findViewById(R.id.imageDialog)).setImageResource(
                view.getId() == R.id.startGamePlay ? ResourceIds.ludoModeImage
                        : ResourceIds.snakeLadderModeImage);

        dialog.findViewById(R.id.layoutPassAndPlay).setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View view2) {
                        // Starts as null, but both branches below assign it before putExtra is
                        // called.
                        Intent intent = null;
                        // Tests view, the outer button that opened the dialog, not view2, the
                        // dialog row that was tapped. This lets one listener serve both games.
                        if (view.getId() == R.id.startGamePlay) {
                            adController.playClickSound(OfflineGameMainActivity.this);
                            intent = new Intent(OfflineGameMainActivity.this, VsCompActivity.class);
                        } else {
                            adController.playClickSound(OfflineGameMainActivity.this);
                            intent = new Intent(OfflineGameMainActivity.this, SLVsCompActivity.class);
                        }

                        // The passAndPlay extra is the only difference between this row and the
                        // vs-computer row below.
                        intent.putExtra("passAndPlay", true);
                        // Uses gameRequestCode, so the result only reruns initConsent.
                        startActivityForResult(intent, gameRequestCode);
                        onGameLaunched();
                        dialog.dismiss();
                    }
                });

        // Same target choice as the pass-and-play row, but it sends passAndPlay false.
        dialog.findViewById(R.id.layoutVsComp).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view1) {
                Intent intent = null;
                if (view.getId() == R.id.startGamePlay) {
                    adController.playClickSound(OfflineGameMainActivity.this);
                    intent = new Intent(OfflineGameMainActivity.this, VsCompActivity.class);
                } else {
                    adController.playClickSound(OfflineGameMainActivity.this);
                    intent = new Intent(OfflineGameMainActivity.this, SLVsCompActivity.class);
                }

                intent.putExtra("passAndPlay", false);
                startActivityForResult(intent, gameRequestCode);
                onGameLaunched();
                dialog.dismiss();
            }
        });

        dialog.show();

        // Runs as soon as the dialog is shown, before the player picks a mode, and empties all
        // five caches. Closing the dialog with the cross still leaves the caches cleared.
        clearImageCache(GameType.ALL_GAME);
    }

    public void startViewClick(View view) {
    }

    /**
     * Must run after screenWidth and screenHeight are set in onCreate, because it logs them. The
     * name view keeps its layout text unless a stored name is non-blank.
     */
    private void setupHeader() {
        headerImage = (ImageView) findViewById(R.id.topBoards);

        Helper.join("width height", screenWidth + "  " + screenHeight);

        TextView playerName = (TextView) findViewById(R.id.playerName);
        String name = (String) PrefsStore.getPreference(this, PrefsStore.playerName);
        // A name made only of spaces trims to "" and is skipped, so the layout's default text
        // remains.
        if (name != null && !name.trim().equals("")) {
            playerName.setText(name);
        }
    }

    /**
     * Runs from the MobileAds initialization callback. The banner loads only when
     * PrefsStore.isConnected returns false; otherwise the parent of bannerLayout is hidden. That
     * parent must be a LinearLayout, or the cast throws.
     */
    private void initAds() {

        if (!PrefsStore.isConnected(this)) {
            loadBannerAd();
        } else {
            ((LinearLayout) findViewById(R.id.bannerLayout).getParent()).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Builds the AdView in code, with the unit id from a string resource, size g_2.m and a request
     * from AdRequestHelper.build. Within this class, the view is attached to a layout only by
     * showExitDialog.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(StringIds.bannerAdUnitId));
        bannerAd.setAdSize(g_2.m);
        bannerAd.b(AdRequestHelper.build(this));
    }

    /**
     * Builds the profile dialog. The preview image comes from the stored keyGuestProfileImage
     * index, and a grid of 20 selection views lets the player pick a new one. Stats are filled
     * only when isNew is false. OK saves the trimmed name and, if a grid entry is selected, its
     * index. Dismissing or cancelling the dialog refreshes the main screen.
     */
    private void showProfileDialog(boolean isNew) {
        adController.playClickSound(this);
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(LayoutInflater
                .from(this)
                .inflate(ResourceIdsSecondary.dialogProfile, null));

        final ProfileImageView profileView = (ProfileImageView) dialog.findViewById(
                R.id.profileView);
        // Converts 100 dp to pixels for the preview; the grid views below get a plain 60 with no
        // conversion.
        profileView.setViewSize(UiUtils.dipToPxInt(this, 100.0F));

        profileView.setEdit(true);
        // The stored value must be an Integer within the bounds of BoardPaths.profileImages, or
        // the cast or the array access throws. Unlike the preselection step further down, there is
        // no range check here.
        int account = (Integer) PrefsStore.getPreference(this, PrefsStore.keyGuestProfileImage);
        profileView.setProfileId(BoardPaths.profileImages[account]);

        final EditText username = (EditText) dialog.findViewById(R.id.UserName);
        // Fills the stats only for an existing profile. The win rate is matchWon * 100 /
        // matchPlayed in long integer division: 7 wins out of 20 games gives 700 / 20 = 35, shown
        // as "35%", and 1 out of 3 truncates to "33%". A matchPlayed of 0 or less shows "0%"
        // without dividing. All four counters must be stored as Long, or the casts throw.
        if (!isNew) {
            ((TextView) dialog.findViewById(R.id.textViewGold)).setText(""
                    + PrefsStore.getPreference(this, PrefsStore.playerCoin));
            ((TextView) dialog.findViewById(R.id.textViewWins)).setText(""
                    + PrefsStore.getPreference(this, PrefsStore.matchWon));
            ((TextView) dialog.findViewById(R.id.textViewGamePlayed)).setText(""
                    + PrefsStore.getPreference(this, PrefsStore.matchPlayed));
            ((TextView) dialog.findViewById(R.id.textViewKnock)).setText(""
                    + PrefsStore.getPreference(this, PrefsStore.keyCapture));

            ((TextView) dialog.findViewById(R.id.textViewStats)).setText(
                    (Long) PrefsStore.getPreference(this, PrefsStore.matchPlayed) <= 0 ? "0%"
                            : (((Long) PrefsStore.getPreference(this,
                            PrefsStore.matchWon) * 100L) / (Long) PrefsStore.getPreference(this,
                            PrefsStore.matchPlayed)) + "%");
            ((TextView) dialog.findViewById(R.id.UserNameTextFull)).setText(
                    (String) PrefsStore.getPreference(this, PrefsStore.playerName));
        }
        // Prefills the edit field with the stored name whether the profile is new or not.
        username.setText((String) PrefsStore.getPreference(this, PrefsStore.playerName));

        // Tapping the preview switches to edit mode: it shows the OK button and edit layout, hides
        // viewScreen and calls setEdit(false) on the preview.
        profileView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.editLayout).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.viewScreen).setVisibility(View.GONE);
                profileView.setEdit(false);
            }
        });
        // These four lines run unconditionally, so the dialog always opens in edit mode, whatever
        // isNew is.
        dialog.findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.editLayout).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.viewScreen).setVisibility(View.GONE);
        profileView.setEdit(false);

        final ProfileImageSelectionView[] imageViews = new ProfileImageSelectionView[]{
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageRL),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image00),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image01),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image02),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image10),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image11),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image12),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image20),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image21),
                (ProfileImageSelectionView) dialog.findViewById(R.id.image22),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageLRB),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageLDB),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageRB),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageLB),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageR),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageL),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageRC),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageLC),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imagePhoto),
                (ProfileImageSelectionView) dialog.findViewById(R.id.imageExtra)
        };

        // The 20 matches the number of views in imageViews. BoardPaths.profileImages must hold at
        // least 20 entries. The position of a view here is the index stored as
        // keyGuestProfileImage.
        for (int i = 0; i < 20; i++) {
            // Copied into a final local so the click listener keeps this view's own position in
            // the grid.
            final int index = i;
            final ProfileImageSelectionView selectionView = imageViews[i];
            selectionView.setViewSize(60);
            selectionView.setProfileId(BoardPaths.profileImages[i]);
            selectionView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Acts as a single choice: every view is unselected and then the clicked one
                    // is marked. Any URI on the preview is cleared before the chosen image id is
                    // set.
                    for (int i = 0; i < imageViews.length; i++) {
                        imageViews[i].setImageSelected(false);
                    }
                    selectionView.setImageSelected(true);
                    profileView.setProfileUri(null);
                    profileView.setProfileId(BoardPaths.profileImages[index]);
                }
            });
        }
        // Preselects the stored image only when keyGuestProfileImageSelected is true and the index
        // lies between 0 and imageViews.length - 1; an out-of-range index is skipped.
        if ((boolean) PrefsStore.getPreference(this,
                PrefsStore.keyGuestProfileImageSelected)) {
            int profileImage = (int) PrefsStore.getPreference(this,
                    PrefsStore.keyGuestProfileImage);

            if (profileImage >= 0 && profileImage < imageViews.length) {
                imageViews[profileImage].setImageSelected(true);
            }
        }

        ((ImageView) dialog.findViewById(R.id.btnOK)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Trimmed so that a name of only spaces counts as empty. An empty name shows a
                // toast, and the dialog stays open.
                String uname = username.getText().toString().trim();

                if (uname.length() > 0) {
                    // Stays -1 when no grid view is selected. In that case only the name is saved,
                    // and the stored image index keeps its old value.
                    int index = -1;
                    for (int i = 0; i < imageViews.length; ++i) {
                        if (imageViews[i].isImageSelected()) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        PrefsStore.putPreference(OfflineGameMainActivity.this,
                                PrefsStore.keyGuestProfileImage, index);
                        PrefsStore.putPreference(OfflineGameMainActivity.this,
                                PrefsStore.keyGuestProfileImageSelected, true);
                    }
                    PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.playerName,
                            uname);
                    ((TextView) dialog.findViewById(R.id.UserNameTextFull)).setText(
                            uname);
                    // Dismissing fires the dismiss listener below, which makes the main screen
                    // show the new name and image.
                    dialog.dismiss();
                } else {
                    Toast.makeText(OfflineGameMainActivity.this,
                            StringIds.emptyNameMessage,
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Sets the same edit-mode visibility that was already applied above.
        if (isNew) {
            dialog.findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.editLayout).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.viewScreen).setVisibility(View.GONE);
        }
        // A back press cancels the dialog, and Android then also dismisses it, so
        // refreshProfileView can run twice. It only rereads preferences and sets views, so the
        // second run shows the same values.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) {
                refreshProfileView();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface d) {
                refreshProfileView();
            }
        });

        dialog.show();
    }

    /**
     * Rereads the stored image index and name and shows them on the main screen, then rebinds the
     * profile view so a tap opens the dialog for an existing profile. The index is not
     * range-checked, so it must be valid. It is called from onCreate, ensurePlayerName and the
     * profile dialog's listeners.
     */
    private void refreshProfileView() {
        ProfileImageView profileView = (ProfileImageView) findViewById(R.id.profileView);
        int image = (int) PrefsStore.getPreference(this, PrefsStore.keyGuestProfileImage);
        // Clears any URI before setting the image id, the same order the grid selection uses.
        profileView.setProfileUri(null);
        profileView.setProfileId(BoardPaths.profileImages[image]);
        profileView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showProfileDialog(false);
            }
        });

        ((TextView) findViewById(R.id.playerName)).setText((String) PrefsStore.getPreference(
                this, PrefsStore.playerName));
    }

    /**
     * Shown instead of the default back behaviour. The banner can be moved into this dialog, and
     * the exit button finishes the activity.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(LayoutInflater
                .from(this)
                .inflate(ResourceIdsSecondary.dialogExit, null));

        // Move the banner into the exit dialog when there is room for it
        if (bannerAd != null && !PrefsStore.isConnected(this)) {
            // A view can have only one parent, and addView throws if the banner is still attached
            // elsewhere. Detaching it first makes the move possible.
            if (bannerAd.getParent() != null && bannerAd.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            }
            // Width is in pixels: a 720-pixel-wide display gets the banner, while a 400-pixel one
            // does not because the test is strict.
            if (bannerAd.getParent() == null && screenWidth > 400) {
                ((LinearLayout) dialog.findViewById(R.id.exitBannerLayout)).addView(bannerAd);
            }
        }

        dialog.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Dismisses before finish() so the dialog's window is closed before the activity
                // goes away.
                exitDialogShown = false;
                dialog.dismiss();
                finish();
            }
        });

        dialog.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Continue only closes the dialog; the banner stays in the dismissed dialog's
                // layout.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Binds the same profile-tap listener that refreshProfileView sets, without rereading
     * preferences. Its (View) parameter lets it serve as a click handler.
     */
    public void startOfflineAfterLoginFail(View view) {
        ProfileImageView profileView = (ProfileImageView) findViewById(R.id.profileView);
        profileView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showProfileDialog(false);
            }
        });
    }

    /**
     * Offers 19 language views. Each one calls updateLocale, which stores the choice and recreates
     * the activity.
     */
    private void showLanguageDialog() {
        adController.playClickSound(this);

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(LayoutInflater
                .from(this)
                .inflate(ResourceIdsSecondary.dialogLanguage, null));

        // One listener serves all the language views and branches on the view id; a view id not
        // listed here does nothing.
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                int viewId = v.getId();
                // Locale.ENGLISH stores language "en" with an empty country. Regional entries such
                // as new Locale("bn", "IN") store "bn" and "IN", which is why some choices pass a
                // country and others do not.
                if (viewId == R.id.viewLangEN) {
                    updateLocale(Locale.ENGLISH);
                } else if (viewId == R.id.viewLangARB) {
                    updateLocale(new Locale("ar"));
                } else if (viewId == R.id.viewLangBNF) {
                    updateLocale(new Locale("bn", "IN"));
                } else if (viewId == R.id.viewLangFR) {
                    updateLocale(new Locale("fr"));
                } else if (viewId == R.id.viewLangGY) {
                    updateLocale(new Locale("de"));
                } else if (viewId == R.id.viewLangGUF) {
                    updateLocale(new Locale("gu", "IN"));
                } else if (viewId == R.id.viewLangHNF) {
                    updateLocale(new Locale("hi", "IN"));
                } else if (viewId == R.id.viewLangIND) {
                    updateLocale(new Locale("in"));
                } else if (viewId == R.id.viewLangIT) {
                    updateLocale(new Locale("it"));
                } else if (viewId == R.id.viewLangJP) {
                    updateLocale(new Locale("ja"));
                } else if (viewId == R.id.viewLangKNA) {
                    updateLocale(new Locale("kn", "IN"));
                } else if (viewId == R.id.viewLangKR) {
                    updateLocale(new Locale("ko"));
                } else if (viewId == R.id.viewLangMLM) {
                    updateLocale(new Locale("ml", "IN"));
                } else if (viewId == R.id.viewLangMR) {
                    updateLocale(new Locale("mr", "IN"));
                } else if (viewId == R.id.viewLangPT) {
                    updateLocale(new Locale("pt"));
                } else if (viewId == R.id.viewLangSP) {
                    updateLocale(new Locale("es"));
                } else if (viewId == R.id.viewLangTMIL) {
                    updateLocale(new Locale("ta", "IN"));
                } else if (viewId == R.id.viewLangTEL) {
                    updateLocale(new Locale("te", "IN"));
                } else if (viewId == R.id.viewLangTH) {
                    updateLocale(new Locale("th"));
                }
            }
        };

        // Each language view gets the shared listener; a view left out of this list would never
        // react to taps.
        dialog.findViewById(R.id.viewLangEN).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangARB).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangBNF).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangFR).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangGY).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangGUF).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangHNF).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangIND).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangIT).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangJP).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangKNA).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangKR).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangMLM).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangMR).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangPT).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangSP).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangTMIL).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangTEL).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewLangTH).setOnClickListener(selectListener);
        dialog.findViewById(R.id.viewCross).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Called from the background thread in onCreate. BIND_AUTO_CREATE starts the service if it is
     * not running, and musicConnection receives the binder later on the main thread.
     */
    void bindMusicService() {
        Intent intent = new Intent(this, BgMusicService.class);
        bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * The flag check matters because unbindService throws IllegalArgumentException for a
     * connection that is not bound. Resetting the flag makes a second call do nothing.
     */
    void unbindMusicService() {
        if (serviceBound) {
            unbindService(musicConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a single game turns the launch guard back on, in addition to the reset
        // in onResume.
        if ((requestCode == playRequestCode)) {
            canLaunchGame = true;
            initConsent();
        }

        if ((requestCode == gameRequestCode)) {
            initConsent();
        }
    }

    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.join("chore", "oncreate");
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityMain);

        // Bind the background music service off the main thread
        new Thread() {
            @Override
            public void run() {
                bindMusicService();
                initBilling();
            }
        }.start();

        // initAds runs from the completion callback, so the banner is created only after the ads
        // SDK has been initialized.
        com.google.android.gms.ads.MobileAds.a(this,
                new q5.c_2() {
                    @Override public void a(q5.b_2 status) {
                        initAds();
                    }
                });

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the size of the default display in pixels.
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        setupHeader();
        adController = SoundManager.getInstance();

        // refreshProfileView runs first for the stored values. ensurePlayerName may then write
        // "Player1" and refreshes the screen again so the new name appears.
        refreshProfileView();
        ensurePlayerName();

    }

    @Override
    protected void onDestroy() {
        // Unbinds before releasing sounds and before super.onDestroy, while the activity context
        // is still valid for unbindService.
        unbindMusicService();
        SoundManager.getInstance()
                .release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused only when the binding has connected; if it connects later, resumed being false
        // keeps onServiceConnected from starting the music.
        if (musicService != null) {
            musicService.pause();
        }
        resumed = false;
        if (firstAnimatedView != null && secondAnimatedView != null) {
            firstAnimatedView.clearAnimation();
            secondAnimatedView.clearAnimation();
        }
    }

    @Override
    protected void onPurchasesLoaded(HashMap allPurchases) {
    }

    @Override
    public void onPurchaseRevoked(final String itemId) {
        String key = "";
        switch (itemId) {
            case "remove_ads_generous":
                key = "remove_ad_generous";
                break;
            case "remove_ads_meal":
                key = "remove_ad_meal";
                break;
            case "remove_ads_pizza":
                key = "remove_ad_pizza";
                break;
            case "remove_ads_coffee":
                key = "remove_ad_coffee";
                break;
        }
        switch (itemId) {
            case "remove_ads_generous":
            case "remove_ads_coffee":
            case "remove_ads_pizza":
            case "remove_ads_meal":
                Connectivity.setPurchase(this, key, false);
                break;
        }

        View bannerView = findViewById(R.id.bannerLayout);
        // Checks for null first, because findViewById returns null when the layout has no
        // bannerLayout.
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((LinearLayout) bannerView.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPurchaseCompleted(String itemId) {
        String key = "";
        switch (itemId) {
            case "remove_ads_generous":
                key = "remove_ad_generous";
                break;
            case "remove_ads_meal":
                key = "remove_ad_meal";
                break;
            case "remove_ads_pizza":
                key = "remove_ad_pizza";
                break;
            case "remove_ads_coffee":
                key = "remove_ad_coffee";
                break;
        }
        switch (itemId) {
            case "remove_ads_generous":
            case "remove_ads_coffee":
            case "remove_ads_pizza":
            case "remove_ads_meal":
                Connectivity.setPurchase(this, key, true);
                break;
        }
        View bannerView = findViewById(R.id.bannerLayout);
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((LinearLayout) bannerView.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Resets the launch guard on every return to the foreground, so a game that comes back
        // without a result still re-enables the launchers.
        canLaunchGame = true;
        // Reloads sounds on each resume; onDestroy releases them through the same singleton.
        adController.loadSounds(this);

        if (firstAnimation != null && secondAnimation != null && firstAnimatedView != null
                && secondAnimatedView != null) {
            firstAnimatedView.clearAnimation();
            firstAnimatedView.startAnimation(firstAnimation);

            secondAnimatedView.clearAnimation();
            secondAnimatedView.startAnimation(secondAnimation);
        }
        if (musicService != null) {
            // Handles a binding that connected earlier. A binding that completes after this point
            // is covered by onServiceConnected, because resumed is set next.
            musicService.resumeIfEnabled(this);
        }
        resumed = true;
    }

    /**
     * Each single-game launcher follows the same steps: return if the guard is off, turn the guard
     * off, play a click, clear the caches for its GameType, then start with playRequestCode so
     * that onActivityResult re-enables launching.
     */
    public void openBrainTest(final View view) {
        if (!canLaunchGame) return;
        canLaunchGame = false;
        adController.playClickSound(this);

        clearImageCache(GameType.BRAIN_TEST);

        Intent intent = new Intent(this, BrainTestPlayScreenActivity.class);
        startActivityForResult(intent, playRequestCode);
    }

    /**
     * Clears the caches listed for ROCKET_RUN before opening the circle-run screen.
     */
    public void openCircle360Game(final View view) {
        if (!canLaunchGame) return;
        canLaunchGame = false;
        adController.playClickSound(this);

        clearImageCache(GameType.ROCKET_RUN);

        Intent intent = new Intent(this, CircleRunPlayScreenActivity.class);
        startActivityForResult(intent, playRequestCode);
    }

    /**
     * MAZE keeps one cache, as the comment in clearImageCache lists, and clears the others before
     * MazeMainActivity starts.
     */
    public void openMazeGame(final View view) {
        if (!canLaunchGame) return;
        canLaunchGame = false;
        adController.playClickSound(this);

        clearImageCache(GameType.MAZE);

        Intent intent = new Intent(this, MazeMainActivity.class);
        startActivityForResult(intent, playRequestCode);
    }

    /**
     * Opens the pop-lock screen after clearing the caches for POP_LOCK, with the same guard and
     * request code as the other launchers.
     */
    public void openPopLock(final View view) {
        if (!canLaunchGame) return;
        canLaunchGame = false;
        adController.playClickSound(this);

        clearImageCache(GameType.POP_LOCK);
        Intent intent = new Intent(this, PopLockPlayScreenActivity.class);
        startActivityForResult(intent, playRequestCode);
    }

    public void openSnakeLadder(final View view) {
    }

    /**
     * Starts at the Sokoban level screen rather than a play screen, after clearing the caches for
     * SOKOBAN.
     */
    public void openSokoban(final View view) {
        if (!canLaunchGame) return;
        canLaunchGame = false;
        adController.playClickSound(this);

        clearImageCache(GameType.SOKOBAN);

        Intent intent = new Intent(this, SokobanLevelScreen.class);
        startActivityForResult(intent, playRequestCode);
    }

    public void openSpinAndWinActivity(final View view) {
    }

    /**
     * SURVIVAL clears the same caches as ALL_GAME before the survival screen opens.
     */
    public void openSurvivalGame(final View view) {
        if (!canLaunchGame) return;
        canLaunchGame = false;
        adController.playClickSound(this);

        clearImageCache(GameType.SURVIVAL);
        Intent intent = new Intent(this, SurvivalPlayScreenActivity.class);
        startActivityForResult(intent, playRequestCode);
    }

    /**
     * Builds the settings dialog. The four checkboxes mirror boolean preferences, and the rows
     * open the language dialog, sharing and store pages.
     */
    public void showSettings(View view) {
        adController.playClickSound(this);

        final Dialog dialog =
                new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        UiUtils.applyDialogLocale(dialog);
        dialog.setContentView(LayoutInflater
                .from(this)
                .inflate(ResourceIdsSecondary.dialogSettings, null));

        dialog.findViewById(R.id.viewCross).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ((ImageView) dialog.findViewById(R.id.settingsLanguage)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showLanguageDialog();
            }
        });

        final CheckBox checkSound = (CheckBox) dialog.findViewById(R.id.checkSound);
        final CheckBox checkGameMusic = (CheckBox) dialog.findViewById(R.id.checkGameMusic);
        final CheckBox checkVibrate = (CheckBox) dialog.findViewById(R.id.checkVibrate);
        final CheckBox checkGameChat = (CheckBox) dialog.findViewById(R.id.checkGameChat);

        // The checked states are set before the listeners are attached, so filling them in does
        // not write preferences back. Each stored value must be a Boolean, or the cast throws.
        checkSound.setChecked((boolean) PrefsStore.getPreference(OfflineGameMainActivity.this,
                PrefsStore.keySound));
        checkGameMusic.setChecked((boolean) PrefsStore.getPreference(OfflineGameMainActivity.this,
                PrefsStore.keyMusic));
        checkVibrate.setChecked((boolean) PrefsStore.getPreference(OfflineGameMainActivity.this,
                PrefsStore.keyVibrate));
        checkGameChat.setChecked((boolean) PrefsStore.getPreference(
                OfflineGameMainActivity.this, PrefsStore.keyGameChat));

        dialog.findViewById(R.id.settingShare).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UiUtils.shareApp(OfflineGameMainActivity.this);
            }
        });

        dialog.findViewById(R.id.settingRate).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UiUtils.openPlayStore(OfflineGameMainActivity.this, true);
            }
        });

        dialog.findViewById(R.id.settingSupport).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UiUtils.openPlayStore(OfflineGameMainActivity.this, false);
            }
        });

        // The sound, vibrate and chat toggles only write their preference; nothing else in this
        // class reads them.
        checkSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.keySound,
                        isChecked);
            }
        });
        // The music toggle also acts at once on a bound service. The preference is written first,
        // so resumeIfEnabled sees the new value if it reads keyMusic.
        checkGameMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.keyMusic,
                        isChecked);
                if (musicService != null) {
                    if (!isChecked) {
                        musicService.pause();
                    } else {
                        musicService.resumeIfEnabled(OfflineGameMainActivity.this);
                    }
                }
            }
        });
        checkVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.keyVibrate,
                        isChecked);
            }
        });
        checkGameChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.keyGameChat,
                        isChecked);
            }
        });

        dialog.show();
    }

    public void watchRewardedAd(final View view) {
    }

    /**
     * Writes "Player1" when the stored name is null or blank; a value of "   " trims to length 0
     * and is replaced. It always ends by refreshing the main screen.
     */
    public void ensurePlayerName() {
        Object player = PrefsStore.getPreference(OfflineGameMainActivity.this,
                PrefsStore.playerName);

        if (player == null || ((String) player).trim().length() == 0) {
            PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.playerName,
                    "Player1");
        }

        refreshProfileView();
    }

    /**
     * Stores the language and country codes separately; new Locale("ta", "IN") stores "ta" and
     * "IN". recreate() then rebuilds the activity, and onCreate calls applyStoredLocale again
     * before inflating the layout.
     */
    public void updateLocale(Locale locale) {

        String languageKey = locale.getLanguage();
        String regionKey = locale.getCountry();
        Helper.join("Language", "updateLocaleDataFor:  putting these into Preference : "
                + languageKey
                + "  -- "
                + regionKey);
        PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.keyLanguage,
                languageKey);
        PrefsStore.putPreference(OfflineGameMainActivity.this, PrefsStore.keyCountry, regionKey);

        recreate();
    }

    /**
     * Used only as the argument to clearImageCache. ALL_GAME comes from the game-mode dialog, and
     * the other values come from the single-game launchers.
     */
    enum GameType {
        ALL_GAME, SURVIVAL, ROCKET_RUN, SOKOBAN, MAZE, BRAIN_TEST, POP_LOCK
    }
}
