/*
 * Runs one Sokoban level as an Android screen. It takes the current SokobanGame from GameManager,
 * builds three stacked grids of ImageViews from the level's tile grid, and turns swipes and button
 * taps into MoveAction codes that it dispatches through GameManager. Finished actions come back
 * through onActionCompleted, which animates the changed cells, keeps the per-cell view arrays in
 * step and, during a solution replay, starts the next queued move. The inputEnabled flag is the
 * shared gate: animations clear it and their end callbacks set it again, so a new move waits for
 * the previous one to finish drawing. The pause and level-complete dialogs stop the timer and can
 * restart the screen with a fresh game; the win path and the reward path also record progress in
 * "levelPref", and ads and a bound music service follow the activity lifecycle.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import listener.GameEventListener;
import listener.ScreenListener;

import actions.GameAction;

import events.GameEvent;
import events.GameManager;

import app.game3.ImageUtils;
import app.game3.LevelChoice;
import app.game3.LevelLoader;
import app.game3.GridPosition;
import app.game3.MoveAction;
import app.game3.SokobanGame;
import app.game3.Tile;
import app.game3.TileBitmaps;

import app.util2.Helper;
import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Vector;

/**
 * Registered with GameManager as both a game event listener and a screen listener in onCreate;
 * both registrations are removed in finish and again in onDestroy.
 */
public class SokobanPlayScreen extends Activity implements GameEventListener, ScreenListener {

    //properties
    private SokobanGame level;
    /**
     * Three stacked boards sized to the grid in onCreate: playBoard holds the floorImages views,
     * floorBoard holds boxImages and markerBoard holds targetImages.
     */
    private SokobanPlayBoardViewGroup playBoard, floorBoard, markerBoard;
    /**
     * Copied from the game in onCreate; used for restarts, progress saving, the stored solution
     * lookup and the 220-level cap.
     */
    private int levelNumber;
    /**
     * Gate checked by every moveX method and by undo. Box animations clear it when they start, and
     * processMoveQueue or an undo animation's end sets it again, so a move requested mid-animation
     * is dropped rather than queued.
     */
    private Boolean inputEnabled = true;
    /**
     * Static, so pauseActive is shared by every instance of this screen and outlives a single
     * instance; onResume reads it to keep the timer stopped while a pause dialog is up, and
     * onSaveInstanceState saves it as "pauseClicked".
     */
    private static Boolean trueValue = true, pauseActive = false;
    /**
     * SoundManager singleton set in initAds; every sound in this screen is played through it.
     */
    private SoundManager adHelper;
    /**
     * Per-cell views indexed [row][column], the same shape as the level grid. onActionCompleted
     * reassigns entries as things move, so two slots can refer to the same view.
     */
    private ImageView[][] floorImages, boxImages, targetImages;
    /**
     * Holds accumulated pixel offsets that serve as animation start points, not grid cells:
     * horizontal moves change its row by one cell width and vertical moves change its column by
     * one cell height.
     */
    private GridPosition playerPosition;
    /**
     * Stores a counter of how often the help overlay was shown; onResume shows the overlay only
     * while the count is below 1.
     */
    private SharedPreferences helpPreferences;
    private SharedPreferences.Editor helpPreferencesEditor;
    /**
     * Comma-terminated record of each dispatched move, using the same codes playMoves reads, so a
     * left move followed by an up move gives "1,3,". It is logged when the level is won.
     */
    private String solutionLog = "";
    /**
     * Loaded once in onCreate; the three player animations are set to fill after, so the player
     * view keeps its end state.
     */
    private Animation clickAnimation, moveAnimation, blinkAnimation, slideAnimation;
    private SokobanTimerView timerView;
    private TextView movesText, levelText;
    private ImageView soundButton, playerView, completionView, pauseButton;
    private SokobanCustomViewGroup_3L touchView = null;
    private Dialog pauseDialog;
    /**
     * solutionMode comes from the "solution_key" intent extra and blocks arrow input; adsEnabled
     * is cleared before a reward-driven restart so finish shows no interstitial; resumed tracks
     * foreground state for the music callback; dialogDismissed keeps a dialog's close handling
     * from running twice.
     */
    private boolean solutionMode, adsEnabled = true, resumed, dialogDismissed;
    /**
     * Touch-down point and last swipe deltas in pixels; touchSlop is the travel needed on at least
     * one axis before a swipe counts.
     */
    private int touchDownX = 0, touchDownY = 0, swipeDeltaX = 0, swipeDeltaY = 0, touchSlop;
    /**
     * The loaded interstitial. It is null while loading, after a load failure and as soon as the
     * ad has shown.
     */
    private InterstitialAd interstitialAd;

    // Background music
    private BgMusicService musicService;
    /**
     * Set when bindService is called so that unbindMusicService unbinds only once, and only after
     * a bind was made.
     */
    private boolean musicBound = false;
    /**
     * Binding is asynchronous, so the service can arrive after onResume has already run with
     * musicService null. The resumed flag lets this callback start music only while the screen is
     * in the foreground.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((BgMusicService.LocalBinder) service).getService();
            if (musicService != null && resumed) {
                musicService.resumeIfEnabled(SokobanPlayScreen.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes onPause and onResume skip the service until it connects
            // again.
            musicService = null;
        }
    };

    /**
     * Raw Vector of Integer move codes 1 to 4, consumed from the front by playMoves. It is filled
     * only in solution mode and cleared in finish.
     */
    private Vector moveQueue = new Vector();
    /**
     * Set by loadRewardedAd and cleared right after show, so each loaded ad is shown at most once.
     */
    private RewardedAd rewardedAd;
    /**
     * Set by the reward listener and read when the ad closes; it is reset before each show so an
     * earlier reward does not carry over.
     */
    private boolean rewardEarned = false;
    /**
     * True while the level-complete dialog is up; it is saved as "gameoverDialog" so that a
     * recreated screen shows that dialog again.
     */
    private Boolean gameOverShown = false;

    /**
     * Gets the SoundManager singleton and loads its sounds; the ads themselves are requested by
     * loadInterstitialAd and loadRewardedAd.
     */
    private void initAds() {
        adHelper = SoundManager.getInstance();
        adHelper.loadSounds(this);

    }

    /**
     * Requests an interstitial. On success it installs callbacks that load a new ad after this one
     * closes or fails to show, so one ad is held at a time and a fresh one follows each showing. A
     * load failure leaves the field null with no retry, and showInterstitialAd then does nothing.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), interstitialAdRequest
                , new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("Ads", "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Helper.join("TAG", "The ad was dismissed.");
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Helper.join("TAG", "The ad failed to show.");
                                loadInterstitialAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad shows, so showInterstitialAd cannot
                                // show the same ad twice; the dismiss callback then loads the next
                                // one.
                                interstitialAd = null;
                                Helper.join("TAG", "The ad was shown.");
                            }

                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Helper.join("Ads", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                });
    }


    /**
     * Dispatches the next queued move after 300 ms. It is called at the end of every move
     * animation, and that is what advances a solution replay one step at a time.
     */
    private void processMoveQueue(Vector moveQueue2) {
        playMoves(moveQueue2, 300);
    }

    /**
     * Takes one code from the front of the queue and dispatches it after delay ms, so each call
     * shrinks the queue by one. The chain goes on only because the resulting move animation calls
     * processMoveQueue when it ends. Example with queue [3,2] in solution mode: onCreate waits
     * 1500 ms and moves up; the up animation ends, processMoveQueue waits 300 ms and moves right;
     * the next call finds the queue empty and only re-enables input.
     */
    private void playMoves(Vector moveQueue2, final int delay) {
        if (moveQueue2.size() > 0) {
            // Unboxes an Integer element; any other object in the raw Vector would throw
            // ClassCastException here.
            final int move = (int) moveQueue2.remove(0);
            // A CountDownTimer whose interval equals its length acts as a one-shot delay; onTick
            // does nothing.
            new CountDownTimer(delay, delay) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // The timer can fire after the screen has closed. The move is skipped once
                    // the activity is finishing or destroyed.
                    if(isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Set before dispatching because the moveX methods act only while input is
                    // enabled, and solution mode disabled it in onCreate. A code outside 1 to 4
                    // dispatches nothing, so no animation follows and the rest of the queue is not
                    // played.
                    inputEnabled = true;
                    if (move == 1) {
                        moveLeft();
                    } else if (move == 2) {
                        moveRight();
                    } else if (move == 3) {
                        moveUp();
                    } else if (move == 4) {
                        moveDown();
                    }
                }
            }.start();
        } else {
            // Empty queue. This is the path that restores input after every ordinary move, because
            // move animations always end in processMoveQueue.
            inputEnabled = true;
        }

    }

    /**
     * Turns one down/up touch pair into at most one move, picking the axis with the larger travel.
     * Screen y grows downward, so a negative y delta is an upward swipe. Example with touchSlop at
     * 60 px: down at (100,100) and up at (180,70) give dx 80 and dy -30, which pass the slop
     * check, land in the right-or-up branch and call right. A dx of -10 with a dy of 100 reaches
     * the left-or-down branch and calls down.
     */
    private void setupSwipeControls(View board) {
        // The pixel value ImageUtils.dpToPx returns for 20. A swipe shorter than this on both axes
        // is treated as a tap and ignored.
        touchSlop = ImageUtils.dpToPx(this, 20);
        board.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only the start point is stored on down; ACTION_MOVE events are not used.
                    touchDownX = (int) event.getX();
                    touchDownY = (int) event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    swipeDeltaX = x - touchDownX;
                    swipeDeltaY = y - touchDownY;

                    // Swipes of equal length on both axes are ignored
                    if (Math.abs(swipeDeltaX) > touchSlop || Math.abs(swipeDeltaY) > touchSlop) {
                        // Together the branches cover every sign pair: dx>0 with dy≤0 gives right
                        // or up; dx>0 with dy>0 gives right or down; dx≤0 with dy>0 gives left or
                        // down; the outer else handles dx≤0 with dy≤0 as left or up. The middle
                        // test can pass only with both deltas positive, because both negative
                        // already fail this outer test.
                        if (swipeDeltaX > 0 || swipeDeltaY > 0) {
                            if (swipeDeltaX >= 0 && swipeDeltaY <= 0) {
                                //Right or up
                                if (Math.abs(swipeDeltaX) > Math.abs(swipeDeltaY)) {
                                    //Right is definitely greater
                                    right(null);
                                } else if (Math.abs(swipeDeltaX) < Math.abs(swipeDeltaY)) {
                                    //Up is definitely greater
                                    up(null);
                                }
                            } else if (swipeDeltaX > 0 || swipeDeltaY < 0) {
                                //Right or down
                                if (swipeDeltaX >= 0 && swipeDeltaY >= 0) {

                                    if (Math.abs(swipeDeltaX) > Math.abs(swipeDeltaY)) {
                                        //Right is definitely greater
                                        right(null);
                                    } else if (Math.abs(swipeDeltaX) < Math.abs(swipeDeltaY)) {
                                        //Down is definitely greater
                                        down(null);
                                    }
                                }
                            } else {
                                //Left or down
                                if (Math.abs(swipeDeltaX) > Math.abs(swipeDeltaY)) {
                                    //Left is definitely greater
                                    left(null);
                                } else if (Math.abs(swipeDeltaX) < Math.abs(swipeDeltaY)) {
                                    //Down is definitely greater
                                    down(null);
                                }
                            }
                        } else {
                            //Left or up
                            if (Math.abs(swipeDeltaX) > Math.abs(swipeDeltaY)) {
                                //Left is definitely greater
                                left(null);
                            } else if (Math.abs(swipeDeltaX) < Math.abs(swipeDeltaY)) {
                                //Up is definitely greater
                                up(null);
                            }
                        }
                    }
                }

                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the later ACTION_UP to this listener.
                return true;
            }


        });
    }

    /**
     * Freezes play by turning input off, stopping the timer and setting pauseActive, then shows a
     * full-screen dialog; every way out either restores play or finishes the screen.
     * dialogDismissed makes the resume work run once: buttons set it before calling dismiss, and a
     * back press runs onCancel first, which sets it so the following onDismiss skips.
     */
    private void showPauseDialog() {
        dialogDismissed = false;
        // Stays true while the dialog is up, so onResume leaves the timer stopped when the app
        // returns from the background; onCreate also uses its saved value to reopen this dialog.
        pauseActive = true;
        pauseButton.setImageResource(R.drawable.ic_play);
        inputEnabled = false;
        timerView.stopTimer();

        pauseDialog = new Dialog(SokobanPlayScreen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        UiUtils.applyDialogLocale(pauseDialog);
        pauseDialog.setContentView(R.layout.dialog_sokoban_pause);
        pauseDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        LinearLayout resumeButton = (LinearLayout) pauseDialog.findViewById(R.id.resume_button), restartButton = (LinearLayout) pauseDialog.findViewById(R.id.restart_button), menuButton = (LinearLayout) pauseDialog.findViewById(R.id.menu_button);
        ImageView callSettings = (ImageView) pauseDialog.findViewById(R.id.close_button);

        // The close icon resumes play exactly as the resume button does.
        callSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseActive = false;
                pauseButton.setImageResource(R.drawable.ic_pause);
                inputEnabled = true;
                timerView.startTimer();
                dialogDismissed = true;
                pauseDialog.dismiss();
            }
        });

        LinearLayout solution_h = (LinearLayout) pauseDialog.findViewById(R.id.solution_button);
        // The solution option appears only when the level has a stored move sequence and this
        // screen is not already replaying it.
        int[] styleSequence = ImageUtils.getStyleSequence(levelNumber);
        if (styleSequence == null || solutionMode) {
            solution_h.setVisibility(View.GONE);
            pauseDialog.findViewById(R.id.solution_label).setVisibility(View.GONE);
        }
        // Shows the rewarded ad if one is loaded; the replay starts only after the ad closes with
        // the reward earned. The field is cleared right after show, and loadRewardedAd runs only
        // in onCreate, so a second tap on this screen shows the not-ready toast.
        solution_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseActive = false;

                rewardEarned = false;
                if (rewardedAd != null) {
                    rewardedAd.show(SokobanPlayScreen.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            rewardEarned = true;
                        }
                    });
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Without an earned reward nothing happens on close and the pause
                            // dialog stays open.
                            if (rewardEarned) {
                                SharedPreferences settings = getSharedPreferences("levelPref", 0);
                                SharedPreferences.Editor editor = settings.edit();
                                int levelState = settings.getInt("levelState", 0);

                                // Progress keeps the highest level number: with 7 stored, level 5
                                // leaves 7 and level 8 writes 8. The solution unlock records the
                                // level here just as a win does.
                                if (levelNumber > levelState) {
                                    editor.putInt("levelState", levelNumber);
                                    editor.commit();
                                }
                                // History is cleared and the new game made current before the new
                                // screen starts, because that screen reads its game from
                                // GameManager in onCreate.
                                SokobanGame.clearActions();
                                SokobanGame level2 = new SokobanGame(levelNumber, new LevelChoice("Player", 100), SokobanPlayScreen.this);
                                GameManager.getInstance().setCurrentLevel(level2);
                                Intent intent = new Intent(SokobanPlayScreen.this, SokobanPlayScreen.class);
                                // The new instance reads this extra into solutionMode and replays
                                // the stored sequence.
                                intent.putExtra("solution_key", true);
                                startActivity(intent);
                                // Turned off before finish so the overridden finish does not show
                                // an interstitial right after the rewarded ad.
                                adsEnabled = false;
                                pauseDialog.dismiss();
                                Toast.makeText(SokobanPlayScreen.this, "Reward unlocked...Showing Solution", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    });
                    rewardedAd = null;
                } else {
                    Toast.makeText(SokobanPlayScreen.this, R.string.rewarded_ad_not_ready, Toast.LENGTH_SHORT).show();
                }
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseActive = false;
                pauseButton.setImageResource(R.drawable.ic_pause);
                inputEnabled = true;
                timerView.startTimer();
                dialogDismissed = true;
                pauseDialog.dismiss();
            }
        });

        // Restart opens a new instance of this screen with a fresh game for the same level instead
        // of resetting views in place. dialogDismissed is set before dismiss so onDismiss does not
        // restart the timer of the closing screen.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseActive = false;
                SokobanGame.clearActions();
                SokobanGame level2 = new SokobanGame(levelNumber, new LevelChoice("Player", 100), SokobanPlayScreen.this);
                GameManager.getInstance().setCurrentLevel(level2);
                Intent intent = new Intent(SokobanPlayScreen.this, SokobanPlayScreen.class);
                startActivity(intent);
                dialogDismissed = true;
                pauseDialog.dismiss();
                finish();
            }
        });

        // Leaves by finishing; the overridden finish may show an interstitial first.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseActive = false;
                SokobanGame.clearActions();
                dialogDismissed = true;
                pauseDialog.dismiss();
                finish();
            }
        });

        // Only the back key or one of the dialog's buttons can close it.
        pauseDialog.setCanceledOnTouchOutside(false);

        // Back key path: restores play once and marks the dialog as handled, so the onDismiss that
        // follows a cancel does nothing.
        pauseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!dialogDismissed) {
                    dialogDismissed = true;
                    pauseActive = false;
                    pauseButton.setImageResource(R.drawable.ic_pause);
                    inputEnabled = true;
                    timerView.startTimer();
                }
            }
        });

        // Covers dismissals that come neither from a button nor from cancel; after either of those
        // the flag makes it a no-op.
        pauseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dialogDismissed) {
                    dialogDismissed = true;
                    pauseActive = false;
                    pauseButton.setImageResource(R.drawable.ic_pause);
                    inputEnabled = true;
                    timerView.startTimer();
                }
            }
        });

        pauseDialog.show();
    }


    /**
     * Shows only when ads are enabled and one is loaded. It is called from finish, so leaving the
     * screen is what triggers an interstitial.
     */
    public void showInterstitialAd() {
        if (adsEnabled && interstitialAd != null) {
            interstitialAd.show(SokobanPlayScreen.this);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the service reference arrives later through
     * musicConnection.
     */
    void bindMusicService() {
        Intent intent = new Intent(this, BgMusicService.class);
        bindService(intent, musicConnection, BIND_AUTO_CREATE);
        musicBound = true;
    }

    void unbindMusicService() {
        if (musicBound) {
            unbindService(musicConnection);
            musicBound = false;
        }
    }

    //methods
    public void moveDown() {
        // The four moveX methods share one pattern: while input is enabled, append the move's
        // replay code to solutionLog and dispatch the MoveAction code that onActionCompleted
        // matches. Down logs 4 and sends 103, left logs 1 and sends 102, right logs 2 and sends
        // 104, and up logs 3 and sends 101.
        if (inputEnabled) {
            solutionLog = solutionLog + "4" + ",";
            GameManager.getInstance().dispatchAction(new MoveAction(103));
        }
    }

    public void moveLeft() {
        if (inputEnabled) {
            solutionLog = solutionLog + "1" + ",";
            GameManager.getInstance().dispatchAction(new MoveAction(102));
        }
    }

    public void moveRight() {
        if (inputEnabled) {
            solutionLog = solutionLog + "2" + ",";
            GameManager.getInstance().dispatchAction(new MoveAction(104));

        }
    }

    /**
     * No work for this callback; the same holds for onGamePaused, onGameResumed, onGameStopped,
     * onGameEvent and onActionStarted.
     */
    @Override
    public void onGameStarted() {

    }

    public void moveUp() {
        if (inputEnabled) {
            solutionLog = solutionLog + "3" + ",";
            GameManager.getInstance().dispatchAction(new MoveAction(101));
        }
    }

    @Override
    public void onGamePaused() {

    }

    @Override
    public void onGameResumed() {

    }

    /**
     * Stores the loaded ad for the pause dialog's solution button. On failure the field stays null
     * and that button shows a toast instead.
     */
    public void loadRewardedAd() {
        RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error.
                Helper.join("sokoban_rewarded", loadAdError.toString());

                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd loadedAd) {
                Helper.join("sokoban_rewarded", "Ad was loaded.");
                rewardedAd = loadedAd;
            }

        });
    }

    @Override
    public void onGameStopped() {

    }

    @Override
    public void onGameEvent(GameEvent event) {

    }

    @Override
    public void onActionStarted(GameAction event) {

    }

    /**
     * Mirrors a finished game action on screen. For codes 101 to 104 it plays the player animation
     * and slides the box-layer view at the action's row and column by one cell; when a box was
     * pushed it also slides the marker-layer view next to it. Each box animation's end updates the
     * array slot and calls processMoveQueue. Code 105 undoes a move using the popped grid state
     * and SokobanGame.lastAction, and the sound is chosen afterwards for every code.
     */
    @Override
    public void onActionCompleted(GameAction event) {
        // The cast expects only MoveAction objects to reach this listener.
        MoveAction moveAction = (MoveAction) event;
        int row = moveAction.getRow();
        int col = moveAction.getColumn();

        // The move counter is refreshed for every action, undo included.
        movesText.setText("" + level.getMoveCount());

        //logic for animation on move up
        if (moveAction.getActionCode() == 101) {
            playerView.startAnimation(moveAnimation);
            if (moveAction.getPushed()) {
                // One cell height, measured on the view at row, col, is the step size. There is no
                // fillAfter, so the marker view springs back when the slide ends; the end listener
                // then shows the moved state by setting bitmaps at row - 1 and row - 2. row - 2
                // must be a valid index, or the listener throws.
                Animation targetMoveUp = new TranslateAnimation(0, 0, 0, -(targetImages[row][col].getHeight()));
                targetMoveUp.setDuration(150);
                targetImages[row - 1][col].startAnimation(targetMoveUp);
                targetMoveUp.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        targetImages[row - 2][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                        targetImages[row - 1][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }
                });
            }
            // TranslateAnimation takes fromX, toX, fromY, toY, so playerPosition's row feeds X and
            // its column feeds Y, and this slides vertically up by one cell height. Example: a
            // stored Y offset of 0 with 90 px cells animates 0 to -90, and the stored column
            // becomes -90 for the next vertical move.
            Animation boxMoveUp = new TranslateAnimation(playerPosition.getRow(), playerPosition.getRow(), playerPosition.getColumn(), (playerPosition.getColumn() - boxImages[row][col].getHeight()));
            boxMoveUp.setDuration(150);
            // The view keeps its translated spot and the next slide starts from playerPosition,
            // which is why the offset is accumulated rather than reset.
            boxMoveUp.setFillAfter(true);
            playerPosition.setColumn(playerPosition.getColumn() - boxImages[row][col].getHeight());
            // Each direction sets its own bitmap on the moving view before the slide: 2 for up, 1
            // for down, 3 for left and 4 for right.
            boxImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 2));
            boxImages[row][col].startAnimation(boxMoveUp);
            boxMoveUp.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Input stays blocked for the 150 ms slide; the end callback reopens it
                    // through processMoveQueue.
                    inputEnabled = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The moved view becomes reachable from the cell above; the old slot still
                    // refers to it as well.
                    boxImages[row - 1][col] = boxImages[row][col];
                    processMoveQueue(moveQueue);
                }
            });
        }
        //logic for animation on move DOWN
        if (moveAction.getActionCode() == 103) {
            playerView.startAnimation(moveAnimation);
            if (moveAction.getPushed()) {
                // Same steps as the up move with the signs flipped: a positive height, and indexes
                // row + 1 and row + 2, which must be inside the grid.
                Animation targetMoveDown = new TranslateAnimation(0, 0, 0, (targetImages[row][col].getHeight()));
                targetMoveDown.setDuration(150);
                targetImages[row + 1][col].startAnimation(targetMoveDown);
                targetMoveDown.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        targetImages[row + 2][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                        targetImages[row + 1][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }
                });
            }
            // Vertical slide down by one cell height from the stored Y offset, which then grows by
            // the same height.
            Animation boxMoveDown = new TranslateAnimation(playerPosition.getRow(), playerPosition.getRow(), playerPosition.getColumn(), (playerPosition.getColumn() + boxImages[row][col].getHeight()));
            boxMoveDown.setDuration(150);
            boxMoveDown.setFillAfter(true);
            playerPosition.setColumn(playerPosition.getColumn() + boxImages[row][col].getHeight());
            boxImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 1));
            boxImages[row][col].startAnimation(boxMoveDown);
            boxMoveDown.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    inputEnabled = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The moved view becomes reachable from the cell below for the next action.
                    boxImages[row + 1][col] = boxImages[row][col];
                    processMoveQueue(moveQueue);
                }
            });
        }

        //logic for animation on move left
        if (moveAction.getActionCode() == 102) {
            playerView.startAnimation(moveAnimation);

            if (moveAction.getPushed()) {
                // Left push: the marker view at col - 1 slides one cell width left, then bitmaps
                // are set at col - 1 and col - 2.
                Animation targetMoveRight = new TranslateAnimation(0, -(targetImages[row][col].getWidth()), 0, 0);
                targetMoveRight.setDuration(150);
                targetImages[row][col - 1].startAnimation(targetMoveRight);

                targetMoveRight.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        targetImages[row][col - 2].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                        targetImages[row][col - 1].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }
                });
            }
            // Horizontal moves feed playerPosition's row as X and shift it by one cell width; a
            // left move subtracts it.
            Animation boxMoveRight = new TranslateAnimation(playerPosition.getRow(), (playerPosition.getRow() - boxImages[row][col].getWidth()), playerPosition.getColumn(), playerPosition.getColumn());
            boxMoveRight.setDuration(150);
            boxMoveRight.setFillAfter(true);
            playerPosition.setRow(playerPosition.getRow() - boxImages[row][col].getWidth());
            boxImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 3));
            boxImages[row][col].startAnimation(boxMoveRight);
            boxMoveRight.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    inputEnabled = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The moved view becomes reachable from the cell to the left.
                    boxImages[row][col - 1] = boxImages[row][col];
                    processMoveQueue(moveQueue);
                }
            });
        }

        //logic for animation on move right
        if (moveAction.getActionCode() == 104) {
            playerView.startAnimation(moveAnimation);
            if (moveAction.getPushed()) {
                // Right push: the marker view at col + 1 slides one width right, then bitmaps are
                // set at col + 1 and col + 2.
                Animation targetMoveRight = new TranslateAnimation(0, (targetImages[row][col].getWidth()), 0, 0);
                targetMoveRight.setDuration(150);
                targetImages[row][col + 1].startAnimation(targetMoveRight);

                targetMoveRight.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        targetImages[row][col + 2].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                        targetImages[row][col + 1].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }
                });
            }
            // A right move adds one cell width to the X offset stored in playerPosition's row.
            Animation boxMoveRight = new TranslateAnimation(playerPosition.getRow(), (playerPosition.getRow() + boxImages[row][col].getWidth()), playerPosition.getColumn(), playerPosition.getColumn());
            boxMoveRight.setDuration(150);
            boxMoveRight.setFillAfter(true);
            playerPosition.setRow(playerPosition.getRow() + boxImages[row][col].getWidth());
            boxImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 4));
            boxImages[row][col].startAnimation(boxMoveRight);
            boxMoveRight.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    inputEnabled = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    boxImages[row][col + 1] = boxImages[row][col];
                    processMoveQueue(moveQueue);
                }
            });
        }

        //logic for animation on undoing moves
        if (moveAction.getActionCode() == 105) {
            // Popped first so previousGameState describes the board before the move being undone.
            // If it is null, none of the branches run and only popAction below does.
            Tile[][] previousGameState = level.popGridState();

            if (previousGameState != null) {
                // lastAction is read before popAction at the end of this block, so it names the
                // move being undone; each branch reverses that move, and this one reverses an up
                // move (101).
                if (SokobanGame.lastAction() == 101) {

                    // Whether the previous state had type 9 or 18 at row, col decides whether the
                    // marker view at row - 1 slides back toward row; otherwise only the bitmap at
                    // row, col is set.
                    if (previousGameState[row][col].getType() == 9 || previousGameState[row][col].getType() == 18) {
                        Animation targetMoveDown = new TranslateAnimation(0, 0, 0, (targetImages[row][col].getHeight()));
                        targetMoveDown.setDuration(150);
                        targetImages[row - 1][col].startAnimation(targetMoveDown);
                        targetMoveDown.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                                targetImages[row - 1][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                            }
                        });
                    } else {
                        targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }
                    // Reverse of the up slide: +height on Y, and playerPosition's column grows by
                    // the same height.
                    Animation boxUndoMoveUp = new TranslateAnimation(playerPosition.getRow(), playerPosition.getRow(), playerPosition.getColumn(), (playerPosition.getColumn() + boxImages[row][col].getHeight()));
                    boxUndoMoveUp.setDuration(150);
                    boxUndoMoveUp.setFillAfter(true);

                    playerPosition.setColumn(playerPosition.getColumn() + boxImages[row][col].getHeight());

                    boxImages[row][col].startAnimation(boxUndoMoveUp);
                    boxUndoMoveUp.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            inputEnabled = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Undo animations re-enable input directly instead of calling
                            // processMoveQueue, so an undo never advances a solution replay.
                            boxImages[row + 1][col] = boxImages[row][col];
                            inputEnabled = true;
                        }
                    });
                }
                // Reverses a down move (103): the marker at row + 1 moves back up and Y shifts by
                // -height.
                if (SokobanGame.lastAction() == 103) {
                    if (previousGameState[row][col].getType() == 9 || previousGameState[row][col].getType() == 18) {
                        Animation targetMoveUp = new TranslateAnimation(0, 0, 0, (-(targetImages[row][col].getHeight())));
                        targetMoveUp.setDuration(150);
                        targetImages[row + 1][col].startAnimation(targetMoveUp);
                        targetMoveUp.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                                targetImages[row + 1][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                            }
                        });
                    } else {
                        targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }

                    Animation boxUndoMoveDown = new TranslateAnimation(playerPosition.getRow(), playerPosition.getRow(), playerPosition.getColumn(), (playerPosition.getColumn() - boxImages[row][col].getHeight()));
                    boxUndoMoveDown.setDuration(150);
                    boxUndoMoveDown.setFillAfter(true);

                    playerPosition.setColumn(playerPosition.getColumn() - boxImages[row][col].getHeight());

                    boxImages[row][col].startAnimation(boxUndoMoveDown);
                    boxUndoMoveDown.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            inputEnabled = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            boxImages[row - 1][col] = boxImages[row][col];
                            inputEnabled = true;
                        }
                    });
                }
                // Reverses a left move (102): the marker at col - 1 moves back right and X grows
                // by one width.
                if (SokobanGame.lastAction() == 102) {
                    if (previousGameState[row][col].getType() == 9 || previousGameState[row][col].getType() == 18) {
                        Animation targetMoveRight = new TranslateAnimation(0, (targetImages[row][col].getWidth()), 0, 0);
                        targetMoveRight.setDuration(150);
                        targetImages[row][col - 1].startAnimation(targetMoveRight);

                        targetMoveRight.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                                targetImages[row][col - 1].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                            }
                        });
                    } else {
                        targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }

                    Animation boxUndoMoveLeft = new TranslateAnimation(playerPosition.getRow(), (playerPosition.getRow() + boxImages[row][col].getWidth()), playerPosition.getColumn(), playerPosition.getColumn());
                    boxUndoMoveLeft.setDuration(150);
                    boxUndoMoveLeft.setFillAfter(true);

                    playerPosition.setRow(playerPosition.getRow() + boxImages[row][col].getWidth());

                    boxImages[row][col].startAnimation(boxUndoMoveLeft);
                    boxUndoMoveLeft.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            inputEnabled = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            boxImages[row][col + 1] = boxImages[row][col];
                            inputEnabled = true;

                        }
                    });
                }
                // Reverses a right move (104): the marker at col + 1 moves back left and X shrinks
                // by one width.
                if (SokobanGame.lastAction() == 104) {
                    if (previousGameState[row][col].getType() == 9 || previousGameState[row][col].getType() == 18) {

                        Animation targetMoveLeft = new TranslateAnimation(0, -(targetImages[row][col].getWidth()), 0, 0);
                        targetMoveLeft.setDuration(150);
                        targetImages[row][col + 1].startAnimation(targetMoveLeft);

                        targetMoveLeft.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 9));
                                targetImages[row][col + 1].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                            }
                        });
                    } else {
                        targetImages[row][col].setImageBitmap(TileBitmaps.loadBitmap(SokobanPlayScreen.this, 11));
                    }

                    Animation boxUndoMoveRight = new TranslateAnimation(playerPosition.getRow(), (playerPosition.getRow() - boxImages[row][col].getWidth()), playerPosition.getColumn(), playerPosition.getColumn());
                    boxUndoMoveRight.setDuration(150);
                    boxUndoMoveRight.setFillAfter(true);

                    playerPosition.setRow(playerPosition.getRow() - boxImages[row][col].getWidth());

                    boxImages[row][col].startAnimation(boxUndoMoveRight);
                    boxUndoMoveRight.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            inputEnabled = false;

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            boxImages[row][col - 1] = boxImages[row][col];
                            inputEnabled = true;
                        }
                    });
                }
                // The size is checked before popAction runs below, so 1 means this undo removes
                // the last recorded action and the player blinks; a larger size gives the nudge
                // animation. Example: after two moves, the first undo sees size 2 and nudges.
                if (SokobanGame.actionHistory.size() == 1) {
                    playerView.startAnimation(blinkAnimation);
                } else if (SokobanGame.actionHistory.size() > 1) {
                    playerView.startAnimation(slideAnimation);
                }
            }
            // Runs for every code 105, whether or not a grid state was popped.
            SokobanGame.popAction();
        }

        // Applies to every action code, undo included; when neither flag is set no sound plays.
        if (moveAction.isStoneCountDropped()) {
            adHelper.playDropSound(this);
        } else if (moveAction.isStoneCountSteady()) {
            adHelper.playSteadySound(this);
        }

    }

    /**
     * Arrow button handler. Swipe code also calls it with null, which skips the click animation,
     * and solution mode ignores it so the replay is not disturbed.
     */
    public void down(View v) {
        if (v != null) {
            v.startAnimation(clickAnimation);
        }
        if (!solutionMode) {
            moveDown();
        }
    }

    /**
     * Exit paths in this screen go through here: it shows the interstitial if allowed, then
     * unregisters listeners and clears moveQueue so a replay stops at its next step. The
     * isFinishing check in playMoves drops a step whose timer was already running.
     */
    @Override
    public void finish() {
        showInterstitialAd();
        super.finish();
        GameManager.getInstance().removeGameEventListener(this);
        GameManager.getInstance().removeScreenListener(this);
        moveQueue.clear();
    }

    /**
     * Only restarts the timer.
     */
    public void helpSkip(View v) {
        timerView.startTimer();
    }

    /**
     * Same as down, for the left move.
     */
    public void left(View v) {
        if (v != null) {
            v.startAnimation(clickAnimation);
        }
        if (!solutionMode) {
            moveLeft();
        }
    }

    /**
     * Back does not leave the screen; it opens the pause dialog, whose buttons decide whether to
     * finish.
     */
    @Override
    public void onBackPressed() {
        showPauseDialog();
    }

    /**
     * Builds the screen from the game GameManager holds. Order matters: the game is read first,
     * views are found before restored state can reopen a dialog, the three cell arrays are filled
     * before the listeners are registered so onActionCompleted finds views, and a solution replay
     * starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sokoban_play);

        // Levels are parsed once and reused while LevelLoader.levels stays set.
        if (LevelLoader.levels == null) {
            LevelLoader.loadLevels(this, R.raw.sokoban_levels);
        }
        level = (SokobanGame) GameManager.getInstance().getCurrentLevel();

        // Without a current game the screen closes at once; the music service is not bound yet, so
        // unbindMusicService in onDestroy does nothing.
        if (level == null) {
            finish();
            return;
        }

        bindMusicService();

        Tile[][] grid = level.getGrid();
        levelNumber = level.getLevelNumber();
        // Defaults to false; only the reward path in the pause dialog sets this extra.
        solutionMode = getIntent().getBooleanExtra("solution_key", false);

        // Replay screens request no ads. Levels 1 and 2 never load an interstitial, so finish
        // shows none for them.
        if (!solutionMode) {
            //User is not connected, show the ad.
            if (levelNumber > 2 && !PrefsStore.isConnected(this)) {
                loadInterstitialAd();
            }
            loadRewardedAd();
        }

        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click); //click ui animation

        moveAnimation = AnimationUtils.loadAnimation(SokobanPlayScreen.this, R.anim.player_move); //player sliding animation

        blinkAnimation = AnimationUtils.loadAnimation(SokobanPlayScreen.this, R.anim.player_blink); //player blinking animation

        slideAnimation = AnimationUtils.loadAnimation(SokobanPlayScreen.this, R.anim.player_nudge); //player slight move animation

        moveAnimation.setFillAfter(true);
        blinkAnimation.setFillAfter(true);
        slideAnimation.setFillAfter(true);

        helpPreferences = getSharedPreferences("helpPreference", 0);
        helpPreferencesEditor = helpPreferences.edit();

        touchView = (SokobanCustomViewGroup_3L) findViewById(R.id.touch_view);

        soundButton = (ImageView) findViewById(R.id.sound_button);
        completionView = (ImageView) findViewById(R.id.completion_view);
        playerView = (ImageView) findViewById(R.id.player_view);
        playerView.startAnimation(blinkAnimation);
        pauseButton = (ImageView) findViewById(R.id.pause_button);
        movesText = (TextView) findViewById(R.id.moves_text);
        levelText = (TextView) findViewById(R.id.level_text);
        timerView = (SokobanTimerView) findViewById(R.id.timer_view);
        timerView.initTextPaint();

        playBoard = (SokobanPlayBoardViewGroup) findViewById(R.id.play_board);
        floorBoard = (SokobanPlayBoardViewGroup) findViewById(R.id.floor_board);
        markerBoard = (SokobanPlayBoardViewGroup) findViewById(R.id.marker_board);

        //Animations for the board entry.
        Animation floorBoardAnimation = AnimationUtils.loadAnimation(this, R.anim.floor_board_entry);
        Animation markerBoardAnimation = AnimationUtils.loadAnimation(this, R.anim.marker_board_entry);
        Animation playBoardAnimation = AnimationUtils.loadAnimation(this, R.anim.play_board_entry);

        if (!solutionMode) {
            floorBoard.startAnimation(floorBoardAnimation);
            markerBoard.startAnimation(markerBoardAnimation);
            playBoard.startAnimation(playBoardAnimation);
        }

        // Restoring after recreation: the timer values come back first. Then an open pause dialog
        // is reopened through onBackPressed, or else a shown level-complete dialog is rebuilt with
        // levelNumber + 1 as the next level. pauseButton and timerView are already found here, and
        // showPauseDialog needs both.
        if (savedInstanceState != null) {
            timerView.setMin(savedInstanceState.getInt("savedMin", 0));
            timerView.setSeconds(savedInstanceState.getInt("savedSec", 0));
            boolean pauseClicked = savedInstanceState.getBoolean("pauseClicked");
            if (pauseClicked) {
                onBackPressed();
            } else {
                boolean gameOverDialog = savedInstanceState.getBoolean("gameoverDialog");
                if (gameOverDialog) {
                    showWinDialog(levelNumber + 1);
                }
            }
        }

        levelText.setText("" + levelNumber);

        // Boards take the grid's size. grid[0] requires at least one row, and every row is taken
        // to be as long as the first.
        playBoard.setRow(grid.length);
        playBoard.setCol(grid[0].length);

        floorBoard.setRow(grid.length);
        floorBoard.setCol(grid[0].length);

        markerBoard.setRow(grid.length);
        markerBoard.setCol(grid[0].length);

        // A fresh position that onActionCompleted adds its offsets to.
        playerPosition = new GridPosition();

        movesText.setText("" + level.getMoveCount());

        floorImages = new ImageView[grid.length][grid[0].length];
        boxImages = new ImageView[grid.length][grid[0].length];
        targetImages = new ImageView[grid.length][grid[0].length];

        // One view per cell and layer, added in row-major order, so each board receives its
        // children in the order i times the column count plus j.
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                ImageView floorImageView = new ImageView(this);
                ImageView boxImageView = new ImageView(this);
                ImageView targetImageView = new ImageView(this);

                floorImageView.setAdjustViewBounds(true);
                boxImageView.setAdjustViewBounds(true);
                targetImageView.setAdjustViewBounds(true);

                Bitmap image = null;

                // Worked cases for the three layers: a type 12 cell gets floor bitmap 6, box
                // bitmap 1 and no marker; a type 18 cell gets floor bitmap 6, no box image and
                // marker bitmap 9; a type 5 cell gets only its own floor bitmap.
                if (grid[i][j].getType() == 5 || grid[i][j].getType() == 6) {
                    image = TileBitmaps.loadBitmap(this, grid[i][j].getType());
                    floorImageView.setImageBitmap(image);

                } else if (grid[i][j].getType() == 18 || grid[i][j].getType() == 12
                        || grid[i][j].getType() == 13
                        || grid[i][j].getType() == 14
                        || grid[i][j].getType() == 15) {
                    image = TileBitmaps.loadBitmap(this, 6);
                    floorImageView.setImageBitmap(image);
                } else {
                    floorImageView.setImageBitmap(null);
                }

                floorImages[i][j] = floorImageView;
                playBoard.addView(floorImageView);

                // Box layer: types 1 to 4 keep their own bitmap, while 12 to 15 all use bitmap 1.
                if (grid[i][j].getType() == 1
                        || grid[i][j].getType() == 2
                        || grid[i][j].getType() == 3
                        || grid[i][j].getType() == 4) {

                    image = TileBitmaps.loadBitmap(this, grid[i][j].getType());
                    boxImageView.setImageBitmap(image);

                } else if (grid[i][j].getType() == 12
                        || grid[i][j].getType() == 13
                        || grid[i][j].getType() == 14
                        || grid[i][j].getType() == 15) {
                    image = TileBitmaps.loadBitmap(this, 1);
                    boxImageView.setImageBitmap(image);
                } else {
                    boxImageView.setImageBitmap(null);
                }
                boxImages[i][j] = boxImageView;
                floorBoard.addView(boxImageView);

                if (grid[i][j].getType() == 9) {
                    image = TileBitmaps.loadBitmap(this, grid[i][j].getType());
                } else if (grid[i][j].getType() == 18) {
                    image = TileBitmaps.loadBitmap(this, 9);
                } else {
                    image = null;
                }
                targetImageView.setImageBitmap(image);
                targetImages[i][j] = targetImageView;
                markerBoard.addView(targetImageView);
            }
        }

        // Swipes are read on touchView, not on the three boards.
        setupSwipeControls(touchView);

        // Registered only after the cell arrays are filled, because onActionCompleted indexes
        // them.
        GameManager.getInstance().addGameEventListener(this);
        GameManager.getInstance().addScreenListener(this);

        initAds();

        // Replay: the stored sequence is copied into moveQueue, input is closed and the first move
        // fires after 1500 ms; each later move follows 300 ms after the previous animation ends.
        // With no stored sequence the screen stays idle, since arrow input is ignored in solution
        // mode.
        if (solutionMode) {
            int[] styleSequence = ImageUtils.getStyleSequence(levelNumber);
            if (styleSequence != null) {
                moveQueue.clear();
                for (int i = 0; i < styleSequence.length; i++) {
                    moveQueue.add(styleSequence[i]);
                }

                inputEnabled = false;
                playMoves(moveQueue, 1500);
            }
        }

    }

    /**
     * Removes the listeners again, which also covers a destroy that did not pass through finish,
     * and unbinds the music service if a bind was made.
     */
    @Override
    protected void onDestroy() {
        GameManager.getInstance().removeGameEventListener(this);
        GameManager.getInstance().removeScreenListener(this);
        unbindMusicService();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the timer and music; clearing resumed keeps a late service connection from starting
     * music while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timerView.stopTimer();
        if (musicService != null) musicService.pause();
        resumed = false;

    }

    /**
     * While a pause dialog is open the timer stays stopped. Otherwise the help overlay shows on
     * the first visit only, counted in helpPreference, and the timer restarts. Music resumes in
     * both cases if the service is already connected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!pauseActive) {
            int helpCounter = helpPreferences.getInt("helpCounter", 0);
            if (helpCounter < 1) {
                ImageUtils.showTranslucentDialog(this);
                helpPreferencesEditor.putInt("helpCounter", helpPreferences.getInt("helpCounter", 0) + 1);
                helpPreferencesEditor.commit();
            }
            timerView.startTimer();
        }

        if (musicService != null) musicService.resumeIfEnabled(this);
        resumed = true;
    }

    /**
     * Saves the timer and dialog state that onCreate restores; the boxed flags are unboxed here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("savedMin", timerView.getMin());
        outState.putInt("savedSec", timerView.getSeconds());
        outState.putBoolean("pauseClicked", pauseActive);
        outState.putBoolean("gameoverDialog", gameOverShown);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pause button handler; it opens the same dialog as the back key.
     */
    public void playPause(View v) {
        v.startAnimation(clickAnimation);

        showPauseDialog();
    }

    /**
     * Same as down, for the right move.
     */
    public void right(View v) {
        if (v != null) {
            v.startAnimation(clickAnimation);
        }
        if (!solutionMode) {
            moveRight();
        }
    }

    /**
     * Plays the completion animation, then after 1500 ms records progress and shows the
     * level-complete dialog. nextLevel is the level the next button loads; the restore path in
     * onCreate passes levelNumber + 1.
     */
    @Override
    public void showWinDialog(final int nextLevel) {
        dialogDismissed = false;
        Animation completionAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.level_complete);
        completionView.startAnimation(completionAnimation);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("solutionString", solutionLog);
                final SharedPreferences settings = getSharedPreferences("levelPref", 0);
                final SharedPreferences.Editor editor = settings.edit();
                int levelState = settings.getInt("levelState", 0);

                // Progress is written before the finishing check, so a win is kept even if the
                // screen closed during the 1500 ms delay.
                if (levelNumber > levelState) {
                    editor.putInt("levelState", levelNumber);
                    editor.commit();
                }

                // A dialog cannot be shown for a finishing or destroyed activity, so the rest is
                // skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                timerView.stopTimer();
                // Lets a recreated screen rebuild this dialog; every button clears it again before
                // leaving.
                gameOverShown = true;
                pauseActive = false;
                // The pauseDialog field now refers to this dialog, and dialogDismissed guards its
                // close handling in the same way.
                pauseDialog = new Dialog(SokobanPlayScreen.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                UiUtils.applyDialogLocale(pauseDialog);
                pauseDialog.setContentView(R.layout.dialog_sokoban_level_complete);
                pauseDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                LinearLayout menuButton = (LinearLayout) pauseDialog.findViewById(R.id.menu_button),
                        restartButton = (LinearLayout) pauseDialog.findViewById(R.id.restart_button),
                        playNext = (LinearLayout) pauseDialog.findViewById(R.id.next_button);

                TextView movesTextDialog = (TextView) pauseDialog.findViewById(R.id.dialog_moves_text), totalTimeText = (TextView) pauseDialog.findViewById(R.id.dialog_time_text);
                TextView revealStyleTextDialog = (TextView) pauseDialog.findViewById(R.id.dialog_level_text);


                revealStyleTextDialog.setText(" " + levelNumber + " ");

                totalTimeText.setText(timerView.getTime());

                movesTextDialog.setText("" + level.getMoveCount());

                menuButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gameOverShown = false;
                        dialogDismissed = true;
                        pauseDialog.dismiss();
                        finish();
                    }
                });

                restartButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gameOverShown = false;
                        // The restart here clears the action history before creating a new game.
                        SokobanGame.clearActions();
                        SokobanGame level2 = new SokobanGame(levelNumber, new LevelChoice(
                                "Player", 100), SokobanPlayScreen.this);
                        GameManager.getInstance().setCurrentLevel(level2);
                        Intent intent = new Intent(SokobanPlayScreen.this,
                                SokobanPlayScreen.class);
                        startActivity(intent);
                        dialogDismissed = true;
                        pauseDialog.dismiss();
                        finish();
                    }
                });

                // 220 is the last level this screen moves on from: at it or beyond, the next
                // button is hidden and the click handler checks again. Example: at level 219 the
                // button loads nextLevel; at 220 it is gone.
                if (levelNumber >= 220) {
                    playNext.setVisibility(View.GONE);
                }
                playNext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gameOverShown = false;
                        // At 220 or above a click only closes the screen.
                        if (levelNumber < 220) {
                            SokobanGame.clearActions();
                            SokobanGame level2 = new SokobanGame(nextLevel, new LevelChoice("Player", 100), SokobanPlayScreen.this);
                            GameManager.getInstance().setCurrentLevel(level2);
                            Intent intent = new Intent(SokobanPlayScreen.this,
                                    SokobanPlayScreen.class);
                            startActivity(intent);
                        }
                        dialogDismissed = true;
                        pauseDialog.dismiss();
                        finish();
                    }
                });

                pauseDialog.setCanceledOnTouchOutside(false);

                // Closing without a button leaves the level by finishing; the flag keeps cancel
                // and dismiss from finishing twice.
                pauseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!dialogDismissed) {
                            dialogDismissed = true;
                            finish();
                        }
                    }
                });

                pauseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!dialogDismissed) {
                            dialogDismissed = true;
                            finish();
                        }
                    }
                });

                pauseDialog.show();
                adHelper.playSound5(SokobanPlayScreen.this);
            }
        }, 1500);
    }

    /**
     * Opens the settings dialog with the current service reference, which is null until the bind
     * completes.
     */
    public void soundOnOf(View v) {
        v.startAnimation(clickAnimation);
        UiUtils.showSettingsDialog(this, musicService, true);
    }

    /**
     * Unlike the arrow handlers this checks only inputEnabled, not solutionMode; the undo itself
     * is drawn in onActionCompleted under code 105.
     */
    public void undo(View v) {
        if (inputEnabled) {
            GameManager.getInstance().dispatchAction(new MoveAction(105));
        }
    }

    /**
     * Same as down, for the up move.
     */
    public void up(View v) {
        if (v != null) {
            v.startAnimation(clickAnimation);
        }
        if (!solutionMode) {
            moveUp();
        }
    }

}
