/*
 * Runs one screen of the Brain Test circle game. onCreate lays out the views, binds the music
 * service, requests ads unless PrefsStore.isConnected is true, and calls startNewGame.
 * startNewGame builds a CircleGame, registers this activity with the EventDispatcher singleton as
 * game listener, move listener and timer callback, and schedules the timer. Updates reach
 * onUpdate, which redraws the board on the UI thread, refreshes time and hits, and shows the
 * game-over panel once per round. The gameOverShown flag is shared by onUpdate, onBackPressed,
 * onResume and advanceRound to tell a running round from a finished one, while lifecycle callbacks
 * cancel and reschedule the timer and pause and resume music.
 */
package com.renlazo.hairstylephoto.offlinegames.braintest;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlazo.hairstylephoto.AnimRes;
import com.renlazo.hairstylephoto.HairStyleHomeActivity;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.renlazo.hairstylephoto.StyleIds;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;
import com.renlazo.hairstylephoto.offlinegames.braintest.utils.MainCircleData;
import com.renlazo.hairstylephoto.offlinegames.braintest.views.BrainTestPlayBoardView;
import com.google.android.gms.ads.AdView;

import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import timing.EventDispatcher;
import timing.LevelConfig;

import listeners.GameListener;
import listeners.MoveListener;
import listeners.TimerCallback;

import events.GameEvent;

import game.CircleGame;
import game.GameConstants;
import game.NamedConstant;

import storage.ScoreStore;

import java.util.HashSet;
import java.util.Random;
import java.util.Vector;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Game screen for Brain Test. Registers with the EventDispatcher singleton as game and move
 * listener, and as callback on each CircleGame it starts. finish() removes both listeners so the
 * singleton stops calling into a closed screen.
 */
public class BrainTestPlayScreenActivity extends AppCompatActivity implements TimerCallback,
        GameListener, MoveListener, GameConstants {
    private boolean paused = false;
    private boolean finished = false;
    /**
     * Read only by startNewGame, where nextInt(2) gives a 50/50 choice of which side starts.
     */
    private Random random = new Random();
    /**
     * True from the tick that first sees the game finished until advanceRound starts the next
     * round; it stops onUpdate from showing the panel twice and makes back and resume behave as
     * after a game.
     */
    private boolean gameOverShown;

    private TextView timeView;
    private TextView scoreView;
    private BrainTestPlayBoardView boardView;
    /**
     * Holds the SoundManager singleton; every sound on this screen plays through it, so
     * initAdManager must run before any tap or dialog close.
     */
    private SoundManager adHelper;
    /**
     * Filled by startNewGame; showGameOverView sizes its text from it, so it depends on a game
     * having been started first.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Null until a load succeeds, and set back to null after it is shown, when the load fails, or
     * after advanceRound's callbacks run; showInterstitialAd and advanceRound test it before use.
     */
    private v5.a_2 interstitialAd;
    private RelativeLayout gameOverLayout;
    /**
     * Loaded ahead by loadBannerAd but left detached until showExitDialog places it inside the
     * dialog.
     */
    private AdView bannerAdView;
    private BgMusicService musicService;
    /**
     * True between onResume and onPause; onServiceConnected reads it, so a connection that arrives
     * while the screen is hidden does not start music.
     */
    private boolean resumed;
    /**
     * Guards unbindMusicService so unbindService is only called after bindMusicService has run,
     * and only once.
     */
    private boolean serviceBound = false;
    /**
     * Kept in a field so onResume and onBackPressed can check whether the dialog is still showing.
     */
    private Dialog exitDialog;
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binding is asynchronous, so this can arrive before or after onResume; the resumed
            // check covers both orders.
            musicService = ((BgMusicService.LocalBinder) service).getService();
            if (musicService != null && resumed) {
                musicService.resumeIfEnabled(BrainTestPlayScreenActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so onPause and onResume skip the service, and the sound button passes null
            // to the settings dialog.
            musicService = null;
        }
    };

    /**
     * Called in onCreate before startNewGame, so sounds are loaded before any move can arrive.
     */
    private void initAdManager() {
        adHelper = SoundManager.getInstance();
        adHelper.loadSounds(this);
    }

    /**
     * Called once per round from onUpdate on the UI thread; it fills the panel, stores a new best
     * score, wires the buttons and starts the share button pulsing.
     */
    private void showGameOverView() {
        gameOverLayout.setVisibility(View.VISIBLE);

        TextView tvSocre1 = (TextView) findViewById(ResourceIdsPrimary.gameOverScoreLabel);
        TextView tvSocre2 = (TextView) findViewById(ResourceIdsPrimary.gameOverBestScoreLabel);

        tvSocre1.setText(getString(StringIds.yourScore) + " : ");
        tvSocre2.setText(getString(StringIds.bestScore) + " : ");

        TextView tvTitle = (TextView) findViewById(ResourceIdsPrimary.gameOverTitle);
        TextView tvExit = (TextView) findViewById(ResourceIdsPrimary.gameOverExitText);

        LinearLayout llRetry = (LinearLayout) findViewById(ResourceIdsPrimary.retryButton);
        LinearLayout llExit = (LinearLayout) findViewById(ResourceIdsPrimary.exitButton);

        final ImageView shareButton = (ImageView) findViewById(ResourceIdsPrimary.shareButton);

        final TextView tvPlayerScore = (TextView) findViewById(ResourceIdsPrimary.playerScoreText);
        // Text sizes are fractions of the screen height in pixels; with heightPixels 1920 the
        // round score is 134.4 px and the best score 96 px.
        tvPlayerScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMetrics.heightPixels * 0.07F);

        final TextView tvBestScore = (TextView) findViewById(ResourceIdsPrimary.bestScoreText);
        tvBestScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMetrics.heightPixels * 0.05F);

        tvPlayerScore.setText("" + ((CircleGame) EventDispatcher.getInstance().getTimer()).getHits());

        // Only a strictly higher hit count replaces the stored best; an equal score leaves it as
        // it is.
        if (((CircleGame) EventDispatcher.getInstance().getTimer()).getHits() > (Integer) ScoreStore.get(this, ScoreStore.KEY_BEST_SCORE)) {
            ScoreStore.put(this, ScoreStore.KEY_BEST_SCORE, ((CircleGame) EventDispatcher.getInstance().getTimer()).getHits());
        }

        // Read back after the possible write so the panel shows the new record when one was just
        // set.
        tvBestScore.setText("" + ((Integer) ScoreStore.get(this, ScoreStore.KEY_BEST_SCORE)));


        llExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                gameOverLayout.setVisibility(View.GONE);

                showInterstitialAd();

                finish();
            }
        });

        llRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry goes through advanceRound, which may show an interstitial before the new
                // round starts.
                advanceRound();
            }
        });

        final Animation ainAnimation = AnimationUtils.loadAnimation(this, AnimRes.animPulseIn);
        final Animation aoutAnimation = AnimationUtils.loadAnimation(this, AnimRes.animPulseOut);

        // The two animations restart each other on end, so the share button pulses in and out
        // without stopping while the panel stays up.
        ainAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareButton.startAnimation(aoutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        aoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareButton.startAnimation(ainAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Starting the in animation kicks off the loop set up by the two listeners above.
        shareButton.startAnimation(ainAnimation);

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shareScore();
            }
        });

        ((Integer) ScoreStore.get(this, ScoreStore.KEY_BEST_SCORE)).intValue();
    }

    /**
     * Cancels the timer first so the countdown freezes while the dialog is open; the dialog's
     * retry button reschedules it and continues the same round.
     */
    private void showExitDialog() {
        EventDispatcher.getInstance().getTimer().cancel();

        exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        WindowManager.LayoutParams wmlp = exitDialog.getWindow().getAttributes();
        wmlp.windowAnimations = StyleIds.styleB;

        LayoutInflater inflater = LayoutInflater.from(this);
        View miView = inflater.inflate(ResourceIdsSecondary.dialogExit, null);
        exitDialog.setContentView(miView);

        TextView tvTitle = (TextView) miView.findViewById(ResourceIdsPrimary.dialogTitle);
        TextView tvCancel = (TextView) miView.findViewById(ResourceIdsPrimary.dialogCancelText);

        LinearLayout llRetry = (LinearLayout) miView.findViewById(ResourceIdsPrimary.retryButton);
        LinearLayout llExit = (LinearLayout) miView.findViewById(ResourceIdsPrimary.exitButton);

        // A view can have only one parent, and addView throws if the banner is still attached to
        // an earlier dialog, so it is detached before being added again.
        if (bannerAdView != null) {
            if (bannerAdView.getParent() != null) {
                ((LinearLayout) bannerAdView.getParent()).removeAllViews();
            }
            // Looked up through the dialog, which works because setContentView has already run.
            LinearLayout ll = (LinearLayout) exitDialog.findViewById(ResourceIdsPrimary.adContainer);
            ll.addView(bannerAdView);
        }

        llExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                exitDialog.dismiss();

                showInterstitialAd();
            }
        });

        llRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same schedule arguments as onResume, resuming the current round instead
                // of starting a new one.
                EventDispatcher.getInstance().getTimer().schedule(50, 30);
                exitDialog.dismiss();
            }
        });

        // Not cancelable, so the back key or an outside tap cannot close the dialog and leave the
        // timer cancelled.
        exitDialog.setCancelable(false);

        exitDialog.show();
    }

    /**
     * Puts a banner into the activity's own ad container; it is a separate AdView from
     * bannerAdView, which is kept for the exit dialog.
     */
    private void addBannerAd() {
        LinearLayout layout = (LinearLayout) findViewById(ResourceIdsPrimary.adContainer);

        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(StringIds.bannerAdUnit));
        adView.setAdSize(k5.g_2.m);

        k5.f_2 adRequest = new k5.f_2.a_2().c();
        adView.b(adRequest);

        layout.addView(adView);
    }

    /**
     * Starts the load now so the banner can already be filled when the exit dialog first attaches
     * it.
     */
    private void loadBannerAd() {
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(StringIds.dialogBannerAdUnit));
        bannerAdView.setAdSize(k5.g_2.m);

        k5.f_2 adRequest = new k5.f_2.a_2().c();
        bannerAdView.b(adRequest);
    }

    private void loadInterstitialAd() {
        // Returns early under the same PrefsStore.isConnected condition that makes onCreate skip
        // every ad request, so the reload callbacks below also stop then.
        if (PrefsStore.isConnected(this)) return;
        k5.f_2 adRequest = new k5.f_2.a_2().c();

        v5.a_2.b(this, getString(StringIds.interstitialAdUnit), adRequest,
                new v5.b_2() {
                    @Override
                    public void b(v5.a_2 ad) {
                        Log.i("Ads", "onAdLoaded");
                        // Stores the loaded object so that showInterstitialAd and advanceRound can
                        // find it; the callbacks attached next set up the following load.
                        BrainTestPlayScreenActivity.this.interstitialAd = ad;

                        BrainTestPlayScreenActivity.this.interstitialAd.c(new k5.j_2() {
                            @Override
                            public void b() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // Requesting a new load here keeps another interstitial coming for
                                // the next exit or retry.
                                loadInterstitialAd();
                            }

                            @Override
                            public void c(k5.a_2 adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                loadInterstitialAd();
                            }

                            @Override
                            public void e() {
                                // Called when fullscreen content is shown.
                                BrainTestPlayScreenActivity.this.interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void a(k5.k_2 loadAdError) {
                        Log.i("Ads", loadAdError.c());
                        // A failed load leaves the field null, so the show calls become no-ops
                        // until a later load succeeds.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shares the stored best score, not the score of the round just played, as plain text through
     * ACTION_SEND; the message ends with the package name of HairStyleHomeActivity.
     */
    private void shareScore() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String msgText = "OMG!! I have scored " + ((Integer) ScoreStore.get(this, ScoreStore.KEY_BEST_SCORE)) + " in Brain Test. Can you beat me : https://play.google.com/store/apps/details?id="
                + HairStyleHomeActivity.class.getPackage().getName();
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgText);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void showInfoDialog() {
        // Builds a full-screen translucent dialog in the stored locale; the game timer is not
        // touched, so the countdown keeps running behind it.
        final Dialog miDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        UiUtils.applyDialogLocale(miDialog);
        WindowManager.LayoutParams wmlp = miDialog.getWindow().getAttributes();
        wmlp.windowAnimations = StyleIds.styleB;

        LayoutInflater inflater = LayoutInflater.from(this);
        View miView = inflater.inflate(ResourceIdsSecondary.dialogInfo, null);

        ImageView tvCancel = (ImageView) miView.findViewById(ResourceIdsPrimary.infoCloseButton);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the close sound before dismissing, so adHelper must already be set by
                // initAdManager.
                adHelper.playSound7(BrainTestPlayScreenActivity.this);
                miDialog.dismiss();

            }
        });

        miDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        miDialog.setContentView(miView);
        miDialog.show();
    }

    /**
     * Shifts the circle stack one place: circle 0 drops by its diameter, and each later circle
     * moves to the Y and radius of the one before it. With radii 40, 30, 20 at Y 500, 430, 380,
     * circle 0 goes 500 to 580, circle 1 goes 430 to 500 with radius 30 to 40, and circle 2 goes
     * 380 to 430 with radius 20 to 30.
     */
    private void animateCircles() {
        Vector<MainCircleData> v = ((CircleGame) EventDispatcher.getInstance().getTimer()).getMainCircles();
        // Order in the set does not matter because playTogether starts every animator at once.
        HashSet<Animator> animatorSet = new HashSet();
        AnimatorSet animatorSet1 = new AnimatorSet();
        for (int i = 0; i < v.size(); i++) {
            ObjectAnimator animY;

            if (i == 0) {

                animY = ObjectAnimator
                        .ofFloat(v.elementAt(i), "CircleY", v.elementAt(i).getCircleY(), v.elementAt(i).getCircleY() + v.get(i).getCircleRadius() * 2);
                animY.setDuration(animDuration);
                animY.setInterpolator(new BounceInterpolator());
                animatorSet.add(animY);

            } else {
                animY = ObjectAnimator
                        .ofFloat(v.elementAt(i), "CircleY", v.elementAt(i).getCircleY(), v.elementAt(i - 1).getCircleY());
                animY.setDuration(animDuration);
                animY.setInterpolator(new BounceInterpolator());

                ObjectAnimator animRadius = ObjectAnimator.ofFloat(v.elementAt(i), "CircleRadius", v.elementAt(i).getCircleRadius(), v.elementAt(i - 1).getCircleRadius());
                animRadius.setDuration(animDuration);


                animatorSet.add(animY);
                animatorSet.add(animRadius);
            }


        }

        animatorSet1.playTogether(animatorSet);
        // A duration set on the AnimatorSet applies to every child animator, here the same 300 ms
        // they already had.
        animatorSet1.setDuration(animDuration);
        animatorSet1.start();

        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ((CircleGame) EventDispatcher.getInstance().getTimer()).removeFirstMainCircle();
                EventDispatcher.getInstance().setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Runs on first start and on each retry: it measures the screen, sizes the labels, and starts
     * a fresh CircleGame on the dispatcher.
     */
    private void startNewGame() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // With heightPixels 2000 the score is 168 px, the hits label 70 px, and the time and
        // best-score title 100 px.
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMetrics.heightPixels * 0.07F * 1.2F);

        TextView tvHitsTitle = (TextView) findViewById(ResourceIdsPrimary.hitsLabel);
        tvHitsTitle.setText(getString(StringIds.hits) + " : ");
        tvHitsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMetrics.heightPixels * 0.07F / 2.0F);

        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMetrics.heightPixels * 0.05F);

        TextView tvBestScoreTitle = (TextView) findViewById(ResourceIdsPrimary.bestScoreTitle);
        tvBestScoreTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMetrics.heightPixels * 0.05F);

        boolean leftFirst = false;

        if (random.nextInt(2) == 0) {
            leftFirst = true;
        } else {
            leftFirst = false;
        }

        // A new game is built each round from the current screen size, with leftFirst chosen at
        // random just above.
        CircleGame game = new CircleGame(displayMetrics.widthPixels, displayMetrics.heightPixels, this, leftFirst);
        EventDispatcher.getInstance().addGameListener(this);
        EventDispatcher.getInstance().addMoveListener(this);
        // Listeners are added before start; setCallback and schedule come after it because they
        // act on the timer the dispatcher returns for the started game.
        EventDispatcher.getInstance().start(game, new NamedConstant("Test", 1));
        EventDispatcher.getInstance().getTimer().setCallback(this);
        // The first start uses 100 as the first argument, whereas the exit dialog and onResume
        // reschedule with 50.
        EventDispatcher.getInstance().getTimer().schedule(100, 30);
        EventDispatcher.getInstance().setEnabled(true);
    }

    /**
     * Does nothing when no interstitial is loaded.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.e(this);
        }
    }

    /**
     * Milliseconds for each circle animator and for the AnimatorSet in animateCircles.
     */
    int animDuration = 300;

    /**
     * Starts at 2 and goes up on every advanceRound, so retries 1, 3, 5 see 2, 4, 6 and may show
     * an interstitial, while retries 2, 4 never do.
     */
    private int roundCounter = 2;

    public void advanceRound() {
        // With an interstitial ready and an even count, the new round starts from the callbacks
        // after the ad closes or fails to show; otherwise it starts at once.
        if (interstitialAd != null && roundCounter % 2 == 0) {
            interstitialAd.c(new k5.j_2() {
                @Override
                public void b() {
                    super.b();
                    // Each path clears the board's wrong-button state, starts a game, clears
                    // gameOverShown so onUpdate can detect the next end, and hides the panel.
                    boardView.setGameOverCirclePositionOnWrongButton(false);
                    startNewGame();
                    gameOverShown = false;
                    gameOverLayout.setVisibility(View.GONE);
                    interstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void c(k5.a_2 adError) {
                    super.c(adError);
                    boardView.setGameOverCirclePositionOnWrongButton(false);
                    startNewGame();
                    gameOverShown = false;
                    gameOverLayout.setVisibility(View.GONE);
                    interstitialAd = null;
                    loadInterstitialAd();
                }
            });

            interstitialAd.e(BrainTestPlayScreenActivity.this);
            loadInterstitialAd();
        } else {
            boardView.setGameOverCirclePositionOnWrongButton(false);
            startNewGame();
            gameOverShown = false;
            gameOverLayout.setVisibility(View.GONE);
        }

        roundCounter += 1;
    }

    void bindMusicService() {
        Intent intent = new Intent(this, BgMusicService.class);
        // BIND_AUTO_CREATE creates the service if needed; serviceBound is set at once, before the
        // connection callback arrives.
        bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    void unbindMusicService() {
        if (serviceBound) {
            unbindService(musicConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onGameStarted() {

    }

    @Override
    public void onGamePaused() {

    }

    @Override
    public void onGameResumed() {

    }

    @Override
    public void onGameAborted() {

    }

    /**
     * Posted to the UI thread because views may only be changed there and this callback may come
     * from the timer's thread.
     */
    @Override
    public void onUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boardView.invalidate();

                // The guard makes the panel and the best-score update happen once per round; the
                // return skips the time and score refresh on that tick.
                if (!gameOverShown) {
                    if (((CircleGame) EventDispatcher.getInstance().getTimer()).isFinished()) {
                        //show game over screen, pause
                        gameOverShown = true;
                        showGameOverView();
                        ((CircleGame) EventDispatcher.getInstance().getTimer()).cancel();
                        return;
                    }
                }

                // Pads to two digits after truncating: a countdown of 7.9 shows "07", one of 12.3
                // shows "12".
                if ((int) ((CircleGame) EventDispatcher.getInstance().getTimer()).getCountdown() < 10) {
                    timeView.setText("0" + (int) ((CircleGame) EventDispatcher.getInstance().getTimer()).getCountdown());
                } else {
                    timeView.setText("" + (int) ((CircleGame) EventDispatcher.getInstance().getTimer()).getCountdown());
                }

                scoreView.setText("" + ((CircleGame) EventDispatcher.getInstance().getTimer()).getHits());
            }
        });

    }

    @Override
    public void onLevelComplete(LevelConfig config) {

    }

    @Override
    public void onValidMove(GameEvent gameEvent) {
        //correct circle click
        adHelper.playSound1(this);
        // A correct tap plays a sound and shifts the circles; input comes back on when that
        // animation ends.
        animateCircles();
    }

    @Override
    public void onInvalidMove(GameEvent gameEvent) {
        //wrong circle click
        adHelper.playSound8(this);
        // Only a wrong click turns input off; start and the end of a correct click turn it on.
        EventDispatcher.getInstance().setEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish has marked the activity as finishing, so the singleton stops
        // calling this screen even while it is still closing.
        EventDispatcher.getInstance().removeGameListener(this);
        EventDispatcher.getInstance().removeMoveListener(this);
    }

    @Override
    public void onBackPressed() {
        // During play back opens the exit dialog and pauses the countdown; after game over it
        // closes any open dialog and leaves, showing an interstitial if one is loaded.
        if (!gameOverShown) {
            showExitDialog();
        } else {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            finish();
            showInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored locale is applied before super.onCreate so the inflated layout uses it.
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);

        setContentView(ResourceIdsSecondary.activityBrainTestPlay);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        bindMusicService();

        if (!PrefsStore.isConnected(this)) {
            loadInterstitialAd();
            addBannerAd();
            loadBannerAd();
        }

        // Views and sounds are set up before startNewGame, which writes to scoreView and timeView
        // at once.
        initAdManager();

        boardView = (BrainTestPlayBoardView) findViewById(ResourceIdsPrimary.playBoard);
        scoreView = (TextView) findViewById(ResourceIdsPrimary.scoreText);
        timeView = (TextView) findViewById(ResourceIdsPrimary.timeText);
        gameOverLayout = (RelativeLayout) findViewById(ResourceIdsPrimary.gameOverLayout);
        gameOverLayout.setVisibility(View.GONE);

        findViewById(ResourceIdsPrimary.soundButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UiUtils.showSoundSettings(BrainTestPlayScreenActivity.this, musicService);
            }
        });

        findViewById(ResourceIdsPrimary.infoButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showInfoDialog();
            }
        });

        startNewGame();

    }

    @Override
    protected void onDestroy() {
        // Unbinding here pairs with the bind in onCreate; serviceBound makes a second call
        // harmless.
        unbindMusicService();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden, the countdown stops as behind the exit dialog, and the music pauses. resumed
        // turns false so a late connection does not restart it.
        EventDispatcher.getInstance().getTimer().cancel();
        if (musicService != null) musicService.pause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A round in play counts down again, unless the exit dialog holds it.
        if (!gameOverShown && (exitDialog == null || !exitDialog.isShowing())) {
            EventDispatcher.getInstance().getTimer().schedule(50, 30);
        }
        if (musicService != null) musicService.resumeIfEnabled(this);
        // If the service has not connected yet, the call above is skipped and onServiceConnected
        // starts the music instead, because resumed is now true.
        resumed = true;
    }
}
