/*
 * Runs one session of the survival game: it builds the screen, places a custom board view into the
 * layout and creates a GameScene from that board's geometry. The scene reports board changes back
 * through the listener set on it, and this class turns those into level messages, sounds and
 * redraws. Game over runs a zoom-and-fade animation, saves a new high score and shows a panel, and
 * every other panel or exit shows an interstitial ad. Pausing happens from the back key, board
 * buttons or leaving the screen, and resuming waits for the panel's hide animation. Background
 * music comes from a bound service that is paused and resumed with the activity.
 */
package com.renlazo.hairstylephoto.offlinegames.thesurvivalgame;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renlazo.hairstylephoto.AnimRes;
import com.renlazo.hairstylephoto.LayoutIds;
import com.renlazo.hairstylephoto.StringIds;
import com.renlazo.hairstylephoto.StyleIds;
import com.renlazo.hairstylephoto.ViewIds;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import app.game.GameLabel;
import app.game.GameScene;
import app.game.GameView;
import app.game.PrefStore;
import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import app.engine.GameHolder;
import engine.GameResult;

import listeners.GameOverListener;
import listeners.GameStateListener;
import listeners.MoveListener;

import events.GameEvent;

import k5.f_2;
import k5.k_2;

import v5.a_2;
import v5.b_2;

public class SurvivalPlayScreenActivity extends FragmentActivity implements GameStateListener, MoveListener, GameOverListener {

    private GameScene gameModel;
    private GameView boardView = null;
    private TextView statusText = null;
    private RelativeLayout rootLayout = null;
    /**
     * Passed as the second argument of every startMoving call, with 10L as the first; nothing in
     * this class changes it from 25.
     */
    private int selectedGameSpeed = 25;
    private LinearLayout gameOverPanel = null;
    private LinearLayout pausePanel = null;
    private TextView scoreValue = null;
    private Animation statusAnim = null;
    /**
     * Set in onPause and not cleared here, so every onResume after the first pause calls
     * boardView.startAnimation().
     */
    private boolean wasPaused = false;
    private SoundManager soundManager;
    /**
     * Gates interstitials by parity: an ad is tried when the count is even, then it is
     * incremented. Starting at 0, the first game over or exit tries one, the second skips, the
     * third tries. Showing the help dialog in onCreate bumps it once, which shifts that pattern by
     * one.
     */
    private int itrstlCount = 0;
    private boolean isLoading = false;
    private boolean isRestarting = false;
    /**
     * Kept so the play-again branch of restartButton can cancel the game-over animation before
     * playing its reverse.
     */
    private AnimatorSet animSet;
    private a_2 interstitialAd;
    private BgMusicService musicService;
    /**
     * True between onResume and onPause, so a service connection that arrives late resumes music
     * only while the screen is in front.
     */
    private boolean isResumed;
    private boolean serviceBound = false;

    /**
     * Binding is asynchronous, so onResume may run while musicService is still null;
     * onServiceConnected covers that case by resuming music itself when isResumed is already true.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            BgMusicService.LocalBinder b = (BgMusicService.LocalBinder) binder;
            musicService = b.getService();
            if (musicService != null && isResumed) {
                musicService.resumeIfEnabled(SurvivalPlayScreenActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Pauses the scene before showing the panel; the null check covers the window before
     * startGameDelayed has built a scene.
     */
    private void showPausePanel() {
        if (gameModel != null) gameModel.pause();
        boardView.startAnimation();
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.showPanel);
        pausePanel.startAnimation(anim);
        pausePanel.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Requests an ad only when PrefsStore.isConnected returns false, the same check that
     * displayInterstitial makes before showing one.
     */
    private void loadAdIfNeeded() {
        if (!PrefsStore.isConnected(this)) {
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        f_2 adRequest = new f_2.a_2().c();
        // The a callback logs the error's message and drops any stored ad; the b callback stores
        // the delivered object for displayInterstitial.
        a_2.b(this, getString(StringIds.interstitialAdUnitId), adRequest, new b_2() {
            @Override
            public void a(k_2 loadAdError) {
                Log.i("Ads", loadAdError.c());
                interstitialAd = null;
            }

            @Override
            public void b(a_2 loadedAd) {
                interstitialAd = loadedAd;
                Log.i("Ads", "onAdLoaded");
            }
        });
    }

    private void openSettings() {
        UiUtils.showSoundSettings(this, musicService);
    }

    /**
     * Reads the board's size and cell geometry, so it only gives a usable scene once the board has
     * been laid out. The level message is shown here, so levelPending is reset for
     * checkLevelChange to wait for the next phase change.
     */
    private void startNewGame() {
        gameModel = new GameScene(getApplicationContext(), boardView.getXposOfBox1(), boardView.getYposOfBox1(),
                boardView.getCellWidth(), boardView.getgapRowCol(), boardView.getWidth(), boardView.getHeight());
        // Registering the scene with the GameHolder singleton is what links it to the state and
        // game-over listeners added in onCreate.
        GameHolder.getInstance().addScene(gameModel, new GameLabel("Player", 1));
        gameModel.setListener(this);
        boardView.loadBoard();
        boardView.showMessage("Level " + gameModel.getPhase());
        gameModel.startMoving(10L, selectedGameSpeed);
        levelPending = false;
    }

    @Override
    public void onGameStart() {
    }

    @Override
    public void onGameReset() {
    }

    /**
     * Only fetches the SoundManager singleton and loads sounds; every playSound call in this class
     * relies on it running in onCreate before any board change or game over.
     */
    private void initAdController() {
        soundManager = SoundManager.getInstance();
        soundManager.loadSounds(this);
    }

    @Override
    public void onBoardChanged() {
        // Read on every change, so a sound setting changed in the settings dialog applies from the
        // next board change.
        boolean enabled = (boolean) PrefsStore.getPreference(this, PrefsStore.keySound);
        // The sound plays only if a target was just collected and sound is enabled. The collect
        // flag is cleared on every board change either way.
        if (gameModel.getIndicator().isMatched() && enabled) soundManager.playSound1(this);
        gameModel.getIndicator().setMatched(false);
        checkLevelChange();
        // Schedules the redraw for the next animation frame; this post variant may be called from
        // a non-UI thread.
        boardView.postInvalidateOnAnimation();
    }

    /**
     * True from the moment a new level is announced until the spawn phase matches the current
     * phase.
     */
    private boolean levelPending = false;

    // Announces a new level once, until the spawn phase catches up with it.
    private void checkLevelChange() {
        // Example: phase becomes 2 while the spawn phase is still 1, so the message and sound fire
        // once and the flag is set. Later changes with spawn phase 1 do nothing, and once the
        // spawn phase reaches 2 the flag clears and the next mismatch can announce level 3.
        if (levelPending) {
            if (gameModel.getSpawnPhase() == gameModel.getPhase()) levelPending = false;
        } else if (gameModel.getSpawnPhase() != gameModel.getPhase()) {
            boardView.showMessage("Level " + gameModel.getPhase());
            levelPending = true;
            boolean enabled = (boolean) PrefsStore.getPreference(this, PrefsStore.keySound);
            if (enabled) soundManager.playSound9(this);
        }
    }

    @Override
    public void onGamePause() {
    }

    @Override
    public void onGameResume() {
    }

    /**
     * The stored ad is handed this activity at most once and then dropped, and a new request is
     * made afterwards whether or not one was shown.
     */
    public void displayInterstitial() {
        Log.d("dispalyInterstitial", "dispalyInterstitial");
        if (PrefsStore.isConnected(this)) return;
        a_2 ad = interstitialAd;
        if (ad != null) {
            ad.e(this);
            interstitialAd = null;
        }
        loadInterstitial();
    }

    @Override
    public void onMoveStarted(GameEvent event) {
    }

    @Override
    public void onMoveEnded(GameEvent event) {
    }

    @Override
    public void onGameOver(GameResult result) {
        // Stops the scene before the sound and animation, so no further moves are made during the
        // 3.5 second game-over sequence.
        boardView.startAnimation();
        gameModel.stop();

        boolean enabled = (boolean) PrefsStore.getPreference(this, PrefsStore.keySound);
        if (enabled) soundManager.playSound6(this);

        // All view work is posted to the UI thread, since the game-over callback may arrive from
        // elsewhere.
        SurvivalPlayScreenActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                // Centring the pivot makes the board grow three times, turn 45 degrees and fade to
                // 40% around its middle rather than its corner.
                boardView.setPivotX(boardView.getWidth() / 2);
                boardView.setPivotY(boardView.getHeight() / 2);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(boardView, "scaleX", 1.0f, 3.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(boardView, "scaleY", 1.0f, 3.0f);
                ObjectAnimator rotation = ObjectAnimator.ofFloat(boardView, "rotation", 0.0f, 45.0f);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(boardView, "alpha", 1.0f, 0.4f);
                scaleX.setDuration(3500);
                scaleY.setDuration(3500);
                rotation.setDuration(3500);
                alpha.setDuration(3500);
                animSet = new AnimatorSet();
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.playTogether(scaleX, scaleY, rotation, alpha);
                animSet.start();
                statusText.setText(getString(StringIds.gameOverText));
                // Stops any earlier high-score animation so the plain game-over text is not left
                // animating.
                if (statusAnim != null) statusAnim.cancel();
                // Only a strictly greater score is saved: with a stored 120, a score of 120 keeps
                // the game-over text and 121 writes 121 and shows the high-score text.
                if (gameModel.getScore() > PrefStore.getInstance(getApplicationContext()).readInt("highScore")) {
                    PrefStore.getInstance(getApplicationContext()).writeInt("highScore", gameModel.getScore());
                    statusAnim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.newHighScore);
                    statusText.setText(getString(StringIds.newHighScore));
                    statusAnim.reset();
                    statusText.startAnimation(statusAnim);
                }
                // Created on the UI thread inside runOnUiThread, so the panel appears 500 ms after
                // the zoom starts, on the main looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        scoreValue.setText("" + gameModel.getScore());
                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.showPanel);
                        gameOverPanel.startAnimation(anim);
                        gameOverPanel.setVisibility(LinearLayout.VISIBLE);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                // The ad is tried only after the panel has finished appearing, so
                                // it does not cover the panel's animation.
                                if (itrstlCount % 2 == 0) {
                                    displayInterstitial();
                                }
                                itrstlCount++;
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationStart(Animation animation) {
                            }
                        });
                    }
                }, 500);
            }
        });
    }

    public void exitButton(View view) {
        finish();
    }

    /**
     * Cleans up after super.finish() and uses the same parity counter, so leaving the screen can
     * also show an interstitial.
     */
    public void finish() {
        super.finish();
        if (gameModel != null) gameModel.stop();
        boardView.stopAnimation();
        GameHolder.getInstance().removeStateListener(this);
        GameHolder.getInstance().removeGameOverListener(this);

        if (itrstlCount % 2 == 0) displayInterstitial();
        itrstlCount++;
    }

    /**
     * During play the first back press pauses; with a panel visible it leaves the screen.
     * Otherwise, such as before the scene exists or while isPressed is true, the press is ignored.
     */
    public void onBackPressed() {
        if (pausePanel.getVisibility() == LinearLayout.GONE && gameOverPanel.getVisibility() == LinearLayout.GONE && gameModel != null && !gameModel.isPressed()) {
            showPausePanel();
        } else if (pausePanel.getVisibility() == LinearLayout.VISIBLE || gameOverPanel.getVisibility() == LinearLayout.VISIBLE) {
            super.onBackPressed();
        }
    }

    /**
     * Guard so one help dialog starts the game at most once even when both of its close listeners
     * fire.
     */
    private boolean helpDismissed = false;

    private void showHelpDialog(final boolean startGameOnDismiss) {
        final Dialog helpDialog = new Dialog(SurvivalPlayScreenActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        UiUtils.applyDialogLocale(helpDialog);
        helpDialog.setContentView(LayoutIds.helpDialog);
        Window window = helpDialog.getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = StyleIds.dialogAnimation;
        }

        // Reset per dialog, so a later dialog opened with startGameOnDismiss true can still start
        // the game.
        helpDismissed = false;
        ImageView closeButton = (ImageView) helpDialog.findViewById(ViewIds.helpCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
            }
        });

        // When the dialog closes (by close button OR back press), start the game once if requested.
        helpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // A back press cancels the dialog, which fires onCancel and then onDismiss; the close
            // button fires only onDismiss. The shared flag makes the second call a no-op.
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!helpDismissed && startGameOnDismiss) {
                    helpDismissed = true;
                    startGameDelayed();
                }
            }
        });
        helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!helpDismissed && startGameOnDismiss) {
                    helpDismissed = true;
                    startGameDelayed();
                }
            }
        });

        helpDialog.show();
    }

    /**
     * Posts the same scene setup as startNewGame 500 ms later on the main looper; onCreate uses it
     * for the first game and the help dialog uses it after closing.
     */
    private void startGameDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                gameModel = new GameScene(SurvivalPlayScreenActivity.this, boardView.getXposOfBox1(),
                        boardView.getYposOfBox1(), boardView.getCellWidth(), boardView.getgapRowCol(),
                        boardView.getWidth(), boardView.getHeight());
                GameHolder.getInstance().addScene(gameModel, new GameLabel("Player", 1));
                gameModel.setListener(SurvivalPlayScreenActivity.this);
                boardView.loadBoard();
                boardView.showMessage("Level " + gameModel.getPhase());
                gameModel.startMoving(10L, selectedGameSpeed);
            }
        }, 500);
    }

    /**
     * Both panels are hidden at once, with the hide animation played only on the one that was
     * visible. The tapped view must be a TextView whose id selects the branch; other ids only hide
     * the panels.
     */
    public void restartButton(View view) {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.hidePanel);
        if (gameOverPanel.getVisibility() == LinearLayout.VISIBLE) gameOverPanel.startAnimation(anim);
        if (pausePanel.getVisibility() == LinearLayout.VISIBLE) pausePanel.startAnimation(anim);
        gameOverPanel.setVisibility(LinearLayout.GONE);
        pausePanel.setVisibility(LinearLayout.GONE);
        boardView.stopAnimation();
        // Refreshed from preferences because onGameOver may have just written a new high score.
        boardView.setHighScore(PrefStore.getInstance(getApplicationContext()).readInt("highScore"));
        TextView btn = (TextView) view;
        // New game starts at once. Play again first reverses the game-over zoom, and the new scene
        // is built in onAnimationEnd, which fires after the longest part, the 700 ms rotation.
        if (btn.getId() == ViewIds.newGameButton) {
            startNewGame();
        } else if (btn.getId() == ViewIds.playAgainButton) {
            animSet.cancel();
            boardView.setPivotX(boardView.getWidth() / 2);
            boardView.setPivotY(boardView.getHeight() / 2);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(boardView, "scaleX", 3.0f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(boardView, "scaleY", 3.0f, 1.0f);
            ObjectAnimator rotation = ObjectAnimator.ofFloat(boardView, "rotation", 45.0f, 0.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(boardView, "alpha", 0.4f, 1.0f);
            scaleX.setDuration(500);
            scaleY.setDuration(500);
            rotation.setDuration(700);
            alpha.setDuration(600);
            AnimatorSet as = new AnimatorSet();
            as.setInterpolator(new AccelerateInterpolator());
            as.playTogether(scaleX, scaleY, rotation, alpha);
            as.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                }
                public void onAnimationEnd(Animator animation) {
                    Log.d("set new game model", "set new game model");
                    startNewGame();
                }
                public void onAnimationRepeat(Animator animation) {
                }
                public void onAnimationStart(Animator animation) {
                }
            });
            as.start();
        }
    }

    /**
     * The scene resumes only when the hide animation ends, so play does not restart under a panel
     * still sliding away.
     */
    public void resumeButton(View view) {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.hidePanel);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                pausePanel.setVisibility(LinearLayout.GONE);
                boardView.stopAnimation();
                gameModel.resume();
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });
        pausePanel.startAnimation(anim);
    }

    public void settingButton(View view) {
        openSettings();
    }

    public void vibrationButton(View view) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The stored locale is applied before super.onCreate and setContentView, so the inflated
        // layout uses it.
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.survivalPlayScreen);
        bindMusicService();
        rootLayout = (RelativeLayout) findViewById(ViewIds.gameContainer);
        statusText = (TextView) findViewById(ViewIds.statusText);
        // Board buttons only act while a scene exists and isPressed is false, and each pauses
        // first. onMessageMidpoint sets the scene active halfway through a level message.
        boardView = new GameView(this) {
            protected void onMessageMidpoint() {
                if (gameModel != null) gameModel.setActive(true);
            }

            protected void onButton1Click() {
                if (gameModel != null && !gameModel.isPressed()) {
                    showPausePanel();
                }
            }

            protected void onButton2Click() {
                if (gameModel != null && !gameModel.isPressed()) {
                    showPausePanel();
                    openSettings();
                }
            }

            protected void onButton3Click() {
                if (gameModel != null && !gameModel.isPressed()) {
                    showPausePanel();
                    showHelpDialog(false);
                }
            }
        };
        // Inserting at index 1 draws the board above the layout's first child and beneath any
        // children after it.
        rootLayout.addView(boardView, 1);
        boardView.setHighScore(PrefStore.getInstance(getApplicationContext()).readInt("highScore"));
        scoreValue = (TextView) findViewById(ViewIds.scoreValue);
        gameOverPanel = (LinearLayout) findViewById(ViewIds.gameOverPanel);
        gameOverPanel.setVisibility(LinearLayout.GONE);
        pausePanel = (LinearLayout) findViewById(ViewIds.pausePanel);
        pausePanel.setVisibility(LinearLayout.GONE);
        // These registrations are undone in finish() and onDestroy().
        GameHolder.getInstance().addStateListener(this);
        GameHolder.getInstance().addGameOverListener(this);

        initAdController();

        loadAdIfNeeded();

        // Check if we need to show help dialog
        boolean showHelp = PrefStore.getInstance(getApplicationContext()).readBoolean("showHelp");
        if (showHelp) {
            showHelpDialog(true);
            PrefStore.getInstance(getApplicationContext()).writeBoolean("showHelp", false);
            itrstlCount++;
        } else {
            startGameDelayed();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu action is consumed without doing anything; other items go to the default
        // handling.
        if (id == ViewIds.menuAction) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onDestroy() {
        // The null check covers destruction before the delayed start has created a scene.
        if (gameModel != null) gameModel.stop();
        GameHolder.getInstance().removeStateListener(this);
        GameHolder.getInstance().removeGameOverListener(this);
        unbindMusicService();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        wasPaused = true;
        // Leaving the screen during play opens the pause panel, so returning needs the resume
        // button to continue.
        if (gameOverPanel.getVisibility() == LinearLayout.GONE && pausePanel.getVisibility() == LinearLayout.GONE) {
            showPausePanel();
        }
        boardView.stopAnimation();
        // Clearing isResumed keeps a late service connection from restarting music while the
        // screen is away.
        if (musicService != null) musicService.pause();
        isResumed = false;
    }

    protected void onResume() {
        super.onResume();
        // Only after a pause, so the first onResume following onCreate skips this call.
        if (wasPaused) {
            boardView.startAnimation();
        }
        if (musicService != null) {
            musicService.resumeIfEnabled(this);
        }
        isResumed = true;
    }

    public void shareScore(View view) {
        UiUtils.shareApp(this);
    }

    public void onClickRate(View view) {
        UiUtils.openPlayStore(this, true);
    }

    public void onClickMore(View view) {
        UiUtils.openPlayStore(this, false);
    }

    public void onClickExit(View view) {
        // Calls the framework's back handling directly, bypassing this class's pause-or-leave
        // rules in onBackPressed.
        super.onBackPressed();
    }

    void bindMusicService() {
        // BIND_AUTO_CREATE starts the service if needed; musicService is set only later in
        // onServiceConnected.
        bindService(new Intent(this, BgMusicService.class), musicConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    void unbindMusicService() {
        // The flag keeps unbindService from being called for a connection that is not bound.
        if (serviceBound) {
            unbindService(musicConnection);
            serviceBound = false;
        }
    }
}
