/*
 * Hosts a game screen: builds a GameView into the layout, registers itself as its ball-hit, score
 * and menu listener, and reacts with game-over, pause and help dialogs. Score updates from the
 * view are padded to two digits, shown, and saved as the best score when higher; the best score is
 * reloaded on each resume. A bound BgMusicService is paused and resumed with the activity
 * lifecycle and the pause dialog, and isResumed covers a binding that completes after onResume. An
 * interstitial request is made at creation and on every other maybeShowAd call, each time only
 * when PrefsStore.isConnected returns false.
 */
package com.renlazo.hairstylephoto.offlinegames.circlerun;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.renlazo.hairstylephoto.StyleIds;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;

import app.game2.GameView;
import app.maze.MazeGame;
import app.maze.ThemeUtils;
import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import app.listener.BallHitListener;
import app.listener.MazeScoreListener;

import k5.f_2;
import k5.j_2;
import k5.k_2;

import v5.b_2;

public class CircleRunPlayScreenActivity extends FragmentActivity implements BallHitListener, MazeScoreListener, GameView.PlayScreenListener {
    /**
     * Holds the most recently loaded ad object; cleared when loading fails and in the callbacks
     * logged as shown or failed to show, so maybeShowAd only calls e on a value that has not been
     * spent.
     */
    private v5.a_2 interstitialAd;
    /**
     * Counts maybeShowAd calls, plus one when the help dialog opens at start; only even values run
     * the ad logic, so from 0 the first, third and fifth calls act.
     */
    private int adCounter = 0;
    private GameView gameView;
    private int lastScore;
    private TextView currentScoreView;
    private TextView bestScoreView;

    /**
     * Set false when a pause or game-over dialog opens and true by its buttons; the cancel
     * listeners read it before deciding to close the screen.
     */
    private boolean actionTaken;
    private SoundManager adManager;
    private BgMusicService musicService;
    /**
     * True between onResume and onPause; onServiceConnected reads it so a late binding only starts
     * music while the activity is in the foreground.
     */
    private boolean isResumed;

    /**
     * Guards unbindMusicService so unbindService runs only after bindMusicService and at most once
     * per binding.
     */
    private boolean isServiceBound = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to BgMusicService.LocalBinder, so this connection relies on the
            // service returning that binder type.
            musicService = ((BgMusicService.LocalBinder) service).getService();
            // If binding finishes after onResume already ran, onResume found musicService null and
            // skipped resuming; this covers that case.
            if (musicService != null)   if (isResumed) musicService.resumeIfEnabled(CircleRunPlayScreenActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference turns every later musicService call here into a no-op through
            // their null checks.
            musicService = null;
        }
    };


    private void initAdManager() {
        // Shared instance whose sounds are loaded once; the pause and game-over buttons play their
        // click sounds through it.
        adManager = SoundManager.getInstance();
        adManager.loadSounds(this);
    }

    private void loadInterstitialAd() {
        // Builds a request with the nested builder and passes it with the unit id string and a
        // callback; each result either stores or clears interstitialAd.
        f_2 adRequest = new f_2.a_2().c();

        v5.a_2.b(this, getString(StringIds.interstitialAdUnitId), adRequest, new b_2() {
            @Override
            public void a(k_2 loadAdError) {
                Log.i("Ads", loadAdError.c());
                interstitialAd = null;
            }

            @Override
            public void b(Object o) {
                // Success path receives an untyped Object and casts it to v5.a_2 before storing
                // it.
                handleLoadedAd((v5.a_2) o);
            }

            public void handleLoadedAd(v5.a_2 ad) {
                CircleRunPlayScreenActivity.this.interstitialAd = ad;
                Log.i("Ads", "onAdLoaded");
                // The shown and failed-to-show handlers null the field so a spent ad is not
                // reused; the dismissed handler only logs.
                interstitialAd.c(new j_2() {
                    @Override
                    public void b() {
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void c(k5.a_2 adError) {
                        Log.d("TAG", "The ad failed to show.");
                        interstitialAd = null;
                    }

                    @Override
                    public void e() {
                        Log.d("TAG", "The ad was shown.");
                        interstitialAd = null;
                    }
                });
            }
        });
    }

    private void showGameOverDialog(final MazeGame mazeGame) {
        // Refreshes the on-screen best score first, since onScoreChanged may just have raised the
        // stored value.
        int bestScore = ThemeUtils.getInt(getApplicationContext(), "bestScore");
        // Pads to two digits: 7 becomes "07", 12 stays "12".
        bestScoreView.setText((bestScore <10? (0+""):"")+bestScore);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        UiUtils.applyDialogLocale(dialog);
        dialog.setContentView(ResourceIdsSecondary.gameOverDialog);
        // Pauses the game before the dialog appears so play stops while the player chooses.
        gameView.setGamePaused(true);
        dialog.show();
        actionTaken = false;
        LinearLayout homeButton = dialog.findViewById(ResourceIdsPrimary.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.playClickSound(CircleRunPlayScreenActivity.this);
                actionTaken = true;
                dialog.dismiss();
                gameView.stopThread();
                finish();

            }
        });

        LinearLayout replayButton = dialog.findViewById(ResourceIdsPrimary.replayButton);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.playClickSound(CircleRunPlayScreenActivity.this);
                actionTaken = true;
                dialog.dismiss();
                // Replay resets the game in place; the dismiss listener then unpauses it and calls
                // maybeShowAd.
                gameView.resetGame();
            }
        });

        TextView currentScore = dialog.findViewById(ResourceIdsPrimary.currentScoreText);
        TextView burstsScore = dialog.findViewById(ResourceIdsPrimary.bestScoreText);
        TextView totalBurstScore = dialog.findViewById(ResourceIdsPrimary.totalScoreText);
        // Stored "myTheme" true selects white text, otherwise black, for the three score labels.
        int textColor = ThemeUtils.getBoolean(getApplicationContext(), "myTheme") ? Color.WHITE : Color.BLACK;
        currentScore.setTextColor(textColor);
        burstsScore.setTextColor(textColor);
        totalBurstScore.setTextColor(textColor);


        currentScore.setText(lastScore<10?"0"+lastScore:""+lastScore);

        // Builds the best label, a space, the score label and " : " from string resources, adding
        // a leading 0 under ten, so a best of 5 ends in ": 05".
        burstsScore.setText((bestScore < 10 ? getString(StringIds.bestLabel) + ' ' + getString(StringIds.scoreLabel) + " : 0" : getString(StringIds.bestLabel) + ' ' + getString(StringIds.scoreLabel) + " : ") + bestScore);
        // Runs after any dismissal, button or back key: restores the down button, redraws, counts
        // toward the ad and unpauses.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                gameView.setDownButtonVisibilty(true);
                gameView.invalidate();
                maybeShowAd();
                gameView.setGamePaused(false);
            }
        });
        // Back-key cancel: with no button pressed, the thread is stopped, maybeShowAd runs and the
        // screen closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                gameView.setGamePaused(false);
                gameView.stopThread();
                if (!actionTaken) {
                    gameView.stopThread();
                    maybeShowAd();
                    finish();
                }
            }
        });
    }

    private void showPauseDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        UiUtils.applyDialogLocale(dialog);
        dialog.setContentView(ResourceIdsSecondary.pauseDialog);
        dialog.show();

        // Hides the down button while paused; the dismiss and cancel listeners show it again.
        gameView.setDownButtonVisibilty(false);

        // Pause music when pause dialog opens
        if (musicService != null) musicService.pause();

        TextView pauseTextview = dialog.findViewById(ResourceIdsPrimary.pauseTitleText);
        pauseTextview.setTextColor(ThemeUtils.getBoolean(getApplicationContext(), "myTheme") ? Color.WHITE : Color.BLACK);

        gameView.setGamePaused(true);
        actionTaken = false;
        LinearLayout homeButton = dialog.findViewById(ResourceIdsPrimary.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.playClickSound(CircleRunPlayScreenActivity.this);
                actionTaken = true;
                dialog.dismiss();
                // Going home from pause resets and stops the game before closing the screen.
                gameView.resetGame();
                gameView.stopThread();
                finish();
            }
        });

        // Resumes rendering and restarts music if enabled; the dismiss listener then unpauses the
        // game.
        LinearLayout replayButton = dialog.findViewById(ResourceIdsPrimary.resumeButton);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adManager.playClickSound(CircleRunPlayScreenActivity.this);
                actionTaken = true;
                dialog.dismiss();
                gameView.resumeRendering();
                if (musicService != null) musicService.resumeIfEnabled(CircleRunPlayScreenActivity.this);
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                gameView.setDownButtonVisibilty(true);
                gameView.setGamePaused(false);
            }
        });
        // Cancelling with the back key, rather than a button, closes the screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                gameView.setDownButtonVisibilty(true);
                gameView.setGamePaused(false);
                if (!actionTaken) {
                    gameView.stopThread();
                    finish();
                }
            }
        });
    }

    private void showHelpDialog() {
        // Uses a non-fullscreen translucent theme with a custom window animation, and unlike the
        // other dialogs it does not pause the game.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        UiUtils.applyDialogLocale(dialog);
        dialog.setContentView(ResourceIdsSecondary.helpDialog);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = StyleIds.dialogAnimation;
        }

        ImageView closeButton = dialog.findViewById(ResourceIdsPrimary.helpCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBallHit(MazeGame game) {
        // The button is hidden on the calling thread, while the dialog is posted through
        // runOnUiThread so it is built on the UI thread whatever thread reports the hit.
        gameView.setDownButtonVisibilty(false);
        final MazeGame mazeGame = game;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGameOverDialog(mazeGame);
            }
        });
    }

    public void maybeShowAd() {
        // Example: counter 0 acts and becomes 1; counter 1 only increments; counter 2 acts again.
        // The counter advances even when no ad is shown.
        if (adCounter % 2 == 0) {
            // A stored ad is passed to e first, then a fresh request starts right away to refill
            // the field.
            if (!PrefsStore.isConnected(this)) {
                if (interstitialAd != null) {
                    interstitialAd.e(this);
                }
                loadInterstitialAd();
            }
        }
        adCounter++;
    }

    void bindMusicService() {
        Intent intent = new Intent(this, com.renlazo.hairstylephoto.offlinegames.BgMusicService.class);
        this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Set as soon as the bind request is made, without waiting for onServiceConnected.
        isServiceBound = true;
    }

    void unbindMusicService() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    @Override
    public void onMenuAction(String action, MazeGame mazeGame) {
        // The view sends "pause" to open the pause dialog and "setting" to open sound settings
        // with musicService, which can still be null before binding completes.
        if (action == "pause") {
            showPauseDialog();
        } else if (action == "setting") {
            UiUtils.showSoundSettings(this, musicService);
        }
    }


    @Override
    public void onScoreChanged(int score, int burstCount) {
        // Saves every new high at once, so the best score persists even if the game never reaches
        // game over.
        if (score > ThemeUtils.getInt(getApplicationContext(), "bestScore")) {
            ThemeUtils.putInt(getApplicationContext(), "bestScore", score);

        }
        final int score1 = score;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same two-digit padding as the best score, applied on the UI thread.
                currentScoreView.setText((score1 < 10 ? (0 + "") : "") + score1);
            }
        });
        // Kept for the game-over dialog, which shows this value.
        lastScore = score;
    }

    public void onAchivements(View view) {

    }

    public void onLeaderboard(View view) {
    }

    @Override
    public void finish() {
        // Every path that ends the screen through finish, dialog buttons included, stops the game
        // thread here first.
        gameView.stopThread();
        super.finish();
    }


    @Override
    public void onBackPressed() {
        if (gameView != null) {
            // A back press while playing pauses and opens the pause dialog; otherwise the thread
            // is stopped and default handling closes the screen. Nothing happens while gameView is
            // null.
            if (gameView.pauseIfPlaying()) {
                showPauseDialog();
            } else {
                gameView.stopThread();
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored locale is applied before super.onCreate and setContentView so the layout
        // inflates in that language.
        UiUtils.applyStoredLocale(getApplicationContext(),this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityCircleRunPlayScreen);
        // Binding starts early; a connection arriving after onResume is handled through isResumed.
        bindMusicService();
        if (!PrefsStore.isConnected(this)) {
            loadInterstitialAd();
        }
        currentScoreView = findViewById(ResourceIdsPrimary.currentScoreText);
        bestScoreView = findViewById(ResourceIdsPrimary.bestScoreText);

           // The view is created in code, added to the game container, then wired to this
           // activity's listeners.
           gameView = new GameView(this);

        LinearLayout mainLayout = findViewById(ResourceIdsPrimary.gameContainer);
        mainLayout.addView(gameView);

        gameView.setBallHitListener(this);
        gameView.setScoreChangeListener(this);
        gameView.setPlayScreenViewClickInterface(this);
        // Create the help click listener
        GameView.HelpClickListener helpClickListener = new GameView.HelpClickListener() {
            @Override
            public void onHelpClick() {
                showHelpDialog();
            }
        };
        gameView.setHelpClickListener(helpClickListener);
        initAdManager();
        // When stored "showHelp" is true, help is shown once, the flag is cleared, and adCounter
        // becomes 1 so the next maybeShowAd call skips.
        if (ThemeUtils.getBoolean(this, "showHelp")) {
            showHelpDialog();
            ThemeUtils.putBoolean(this, "showHelp", Boolean.FALSE);
            adCounter++;
        }
    }

    @Override
    protected void onDestroy() {
        unbindMusicService();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music pauses whenever the activity leaves the foreground, and isResumed false keeps a
        // late connection from restarting it.
        if (musicService != null) musicService.pause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the best score so changes made while away appear.
        int bestScore = ThemeUtils.getInt(getApplicationContext(), "bestScore");
        bestScoreView.setText((bestScore <10? (0+""):"")+bestScore);
        if (musicService != null) musicService.resumeIfEnabled(this);
        isResumed = true;
    }
}
