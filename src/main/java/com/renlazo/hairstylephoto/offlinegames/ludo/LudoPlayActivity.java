/*
 * Runs one Ludo match on screen. It builds the four player panels and the board, registers itself
 * with the shared FlowManager, and turns flow callbacks into token animations, turn changes and a
 * final ranking dialog. A roll starts in moveDice, whose timer ends by sending an IndexHolder with
 * the value from generateDiceValue. onEnter then either schedules an automatic move or, for a
 * KeyMoveEvent, steps each marked key with animateMove. When a step chain ends, resetKeysToStart
 * walks captured keys home and updatePlayerTurn enables the next dice, while the game, board, dice
 * array, arrow and turnTimer are shared across all these callbacks.
 */
package com.renlazo.hairstylephoto.offlinegames.ludo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlazo.hairstylephoto.AnimRes;
import com.renlazo.hairstylephoto.BaseActivity;
import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.ResourceIdsPrimary;
import com.renlazo.hairstylephoto.ResourceIdsSecondary;
import com.renlazo.hairstylephoto.StringIds;
import com.renlazo.hairstylephoto.SupportUsActivity;
import com.renlazo.hairstylephoto.offlinegames.AdRequestHelper;
import com.renlazo.hairstylephoto.offlinegames.OfflineGameMainActivity;
import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;
import com.renlazo.hairstylephoto.offlinegames.viewgroup.MaxWidthLayoutViewGroup;
import com.renlazo.hairstylephoto.offlinegames.views.ArrowView;
import com.renlazo.hairstylephoto.offlinegames.views.ProfileImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import app.ludo.board.BoardView;
import dice.DiceView;

import storage.Connectivity;

import source.IndexSource;

import app.flow.FlowManager;
import app.flow.Transition;

import game.ludo.player.IndexHolder;
import game.KeyMoveEvent;
import game.ludo.player.LudoGame;
import game.ludo.player.LudoPlayer;
import game.ludo.player.RoboMoveSelector;

import listener.FlowObserver;
import listener.FlowStateListener;

import app.util2.BoardPaths;
import app.util2.Helper;
import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

/**
 * Registered in onCreate as both observer and state listener of FlowManager, and removed from both
 * in finish and when exit is confirmed in onBackPressed.
 */
public class LudoPlayActivity extends BaseActivity implements FlowObserver, FlowStateListener {
    /**
     * One dice per panel, indexed by player colour minus one. All four exist even when fewer
     * players sit, and updatePlayerTurn enables only the current player's.
     */
    private DiceView[] diceViews;
    /**
     * Set once in onCreate from the player count; turn handling, dice generation, moves and the
     * winner dialog all read the players and current player from it.
     */
    private LudoGame game;
    /**
     * Redrawn from the animation interpolators, from each player's onTick and at the end of every
     * onEnter call.
     */
    private BoardView boardView;

    /**
     * Held until it is released or the load callbacks clear it; set only by the load callback in
     * loadInterstitialAd.
     */
    private v5.a_2 interstitialAd;

    /**
     * Set only by the success callback in loadRewardedAd and cleared by its failure callback.
     */
    private c6.c_2 rewardedAd;

    /**
     * Plays every game sound. It is assigned in initTracker during onCreate, before any roll or
     * move can reach a sound call.
     */
    private SoundManager tracker;
    /**
     * Single timer thread for delayed automatic moves and turn passes. Its tasks run off the UI
     * thread, so each posts its work back with runOnUiThread; it is cancelled in onDestroy, after
     * which java.util.Timer rejects any further schedule call.
     */
    private final Timer turnTimer = new Timer();

    /**
     * Scans every key of every player for the reset flag and starts a backward walk for each
     * flagged key. It returns whether any was found, so the caller can leave the turn change to
     * the end of that walk. The per-step duration shrinks with distance: a key at position 35 gets
     * 30 ms per step over targets 34 down to -1, which is 36 steps or about 1080 ms, while a key
     * at 5 gets 50 ms over 6 steps, 300 ms.
     */
    private boolean resetKeysToStart() {
        boolean isReset = false;
        LudoPlayer[] players = game.getPlayers();
        int kills = 0;
        for (LudoPlayer ldPlayer : players) {
            LudoKey[] keys = ldPlayer.getKeys();
            for (LudoKey ldKey : keys) {
                if (ldKey.isResetToStart()) {
                    isReset = true;
                    int resetStartTime = 10;
                    int currntPathPostion = ldKey.getCurrentPathPostion();

                    // Bands of ten positions: up to 10 gives 50 ms, 11 to 20 gives 43, 21 to 30
                    // gives 37, 31 to 40 gives 30, and above 40 gives 25. The bands cover every
                    // int, so the initial 10 is always overwritten.
                    if (currntPathPostion <= 10) {
                        resetStartTime = 50;
                    } else if (currntPathPostion > 10 && currntPathPostion <= 20) {
                        resetStartTime = 43;
                    } else if (currntPathPostion > 20 && currntPathPostion <= 30) {
                        resetStartTime = 37;
                    } else if (currntPathPostion > 30 && currntPathPostion <= 40) {
                        resetStartTime = 30;
                    } else if (currntPathPostion > 40) {
                        resetStartTime = 25;
                    }

                    kills++;
                    // Starts one cell behind the key because animateResetToStart moves to the
                    // index it is given; the chain ends with a step to -1, which targets the home
                    // coordinates.
                    animateResetToStart(ldKey, ldPlayer, currntPathPostion - 1, resetStartTime);
                }
            }
        }
        // Captures found in this scan go into the stored capture counter only when the current
        // player's colour is "1"; other colours' captures are counted but not saved.
        if (game.getCurrentPlayer().getPlayerColor().equals("1")) {
            long noOFkills = (Long) PrefsStore.getPreference(this, PrefsStore.keyCapture);
            PrefsStore.putPreference(this, PrefsStore.keyCapture, noOFkills + kills);
        }
        return isReset;
    }

    /**
     * Must run before the first sound call; onCreate calls it before updatePlayerTurn can start an
     * automatic roll.
     */
    private void initTracker() {
        tracker = SoundManager.getInstance();
        tracker.loadSounds(this);
    }

    /**
     * Clears the reference after use, so several exit paths (winner dialog cancel and dismiss,
     * exit confirm) can all call it and only the first acts on a held object.
     */
    private void releaseInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.e(this);
            interstitialAd = null;
        }
    }

    /**
     * Called with the player that just moved after each move chain or reset walk, and with null
     * from onCreate and from onEnter's inactive-player branch. When prevPlayer has finished, its
     * rank from finishingRank is stored through setDiceSides and shown on its panel, and the match
     * may end here. Otherwise it disables all dice, enables the current player's, shows the arrow
     * and rolls automatically for a player whose isAnimating flag is set.
     */
    private void updatePlayerTurn(LudoPlayer prevPlayer) {
        if (prevPlayer != null && prevPlayer.hasFinished()) {
            int rank = UiUtils.finishingRank(game.getPlayers(), prevPlayer.getPlayerColor());
            prevPlayer.setDiceSides(rank);

            // Colours "1" to "4" map to panels 0 to 3; diceViews below uses the same mapping.
            ProfileImageView imageView = null;
            if (prevPlayer.getPlayerColor().equals("1")) {
                imageView = prfImage[0];
                imageView.setPlayerStatus(rank);
            } else if (prevPlayer.getPlayerColor().equals("2")) {
                imageView = prfImage[1];
                imageView.setPlayerStatus(rank);
            } else if (prevPlayer.getPlayerColor().equals("3")) {
                imageView = prfImage[2];
                imageView.setPlayerStatus(rank);
            } else if (prevPlayer.getPlayerColor().equals("4")) {
                imageView = prfImage[3];
                imageView.setPlayerStatus(rank);
            }

            // Counts players whose value is still 6. A count of 1 means only one is left at that
            // value, so updateComputerPlayer ranks it before the dialog reads every rank.
            int playersFinished = countFinishedPlayers();

            if (playersFinished == 1) {
                updateComputerPlayer();
            }
            // Outside pass-and-play the match ends as soon as the first player in the array
            // finishes, without waiting for the others to be ranked.
            if (prevPlayer.getPlayerColor() == game.getPlayers()[0].getPlayerColor() && !passAndPlay) {
                showWinnerDialog();
                return;
            }
            if (playersFinished == 1) {
                showWinnerDialog();
                return;
            }
        }

        // All four dice are disabled first, so only the current player's is enabled afterwards;
        // dice on panels hidden in 2- and 3-player games stay disabled.
        diceViews[0].setDiceEnable(false);
        diceViews[1].setDiceEnable(false);
        diceViews[2].setDiceEnable(false);
        diceViews[3].setDiceEnable(false);

        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);

        DiceView diceView = null;
        String playerColor = game.getCurrentPlayer().getPlayerColor();

        // Colour "1" gets the arrow in every mode, while colours "2" to "4" get it only in
        // pass-and-play. Colours "3" and "4" use rotation 180 with the reversed animation.
        if (playerColor.equals("1")) {
            diceView = diceViews[0];
            diceView.setDiceEnable(true);

            arrowView.setVisibility(View.VISIBLE);
            arrowView.setRotation(0);
            arrowView.setArrowPosition(1);

            arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowAnim));
        } else if (playerColor.equals("2")) {
            diceView = diceViews[1];
            diceView.setDiceEnable(true);

            if (passAndPlay) {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setArrowPosition(2);
                arrowView.setRotation(0);
                arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowAnim));
            }
        } else if (playerColor.equals("3")) {
            diceView = diceViews[2];
            diceView.setDiceEnable(true);

            if (passAndPlay) {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setArrowPosition(3);
                arrowView.setRotation(180);
                arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowAnimReversed));
            }
        } else if (playerColor.equals("4")) {
            diceView = diceViews[3];
            diceView.setDiceEnable(true);

            if (passAndPlay) {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setArrowPosition(4);
                arrowView.setRotation(180);
                arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowAnimReversed));
            }
        }

        // Players whose isAnimating flag came true from the intent list roll here without a tap;
        // moveDice still checks canRoll and the finished flag before rolling.
        if (game.getCurrentPlayer().isAnimating()) {
            moveDice(diceView);
        }
    }

    /**
     * Builds a banner view, sizes it with UiUtils.getAdSize, adds it to the ad container and then
     * sends it a request from AdRequestHelper. onCreate calls it only when PrefsStore.isConnected
     * returns false.
     */
    private void addBannerAdToLayout() {
        LinearLayout bannerLayout = findViewById(ResourceIdsPrimary.adContainer);

        k5.i_2 mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdUnitId(getString(StringIds.bannerAdUnitId));
        mAdView.setAdSize(UiUtils.getAdSize(this));
        bannerLayout.addView(mAdView);

        k5.f_2 adRequest = AdRequestHelper.build(this);
        mAdView.b(adRequest);
    }

    /**
     * Second banner kept out of the layout until onBackPressed moves it into the exit dialog; it
     * stays null when isConnected returned true in onCreate.
     */
    private com.google.android.gms.ads.AdView bannerAd;

    /**
     * Creates and requests the exit-dialog banner during onCreate, so the request is already made
     * before onBackPressed attaches the view.
     */
    private void loadBannerAd() {
        bannerAd = new com.google.android.gms.ads.AdView(this);
        bannerAd.setAdUnitId(getString(StringIds.exitBannerAdUnitId));
        bannerAd.setAdSize(k5.g_2.m);

        k5.f_2 adRequest = AdRequestHelper.build(this);
        bannerAd.b(adRequest);

    }

    /**
     * Requests a unit with a fresh request object. The callback's a method receives the failure
     * and clears interstitialAd, while b casts the loaded object and passes it to the helper
     * onAdLoaded below.
     */
    private void loadInterstitialAd() {
        k5.f_2 adRequest = new k5.f_2.a_2().c();

        v5.a_2.b(this, getString(StringIds.interstitialAdUnitId), adRequest, new v5.b_2() {
            @Override
            public void a(k5.k_2 adError) {
                Helper.join("Ads", adError.c());
                interstitialAd = null;
            }

            @Override
            public void b(Object ad) {
                onAdLoaded((v5.a_2) ad);
            }

            // Not an override; b forwards here after the cast. It stores the object and registers
            // a listener whose e method nulls the field again, so releaseInterstitialAd then finds
            // nothing to release.
            public void onAdLoaded(v5.a_2 ad) {
                interstitialAd = ad;
                Helper.join("Ads", "onAdLoaded");

                interstitialAd.c(new k5.j_2() {

                    @Override
                    public void b() {
                        Helper.join("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void c(k5.a_2 adError) {
                        Helper.join("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void e() {
                        interstitialAd = null;
                        Helper.join("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Same pattern as loadInterstitialAd: failure clears rewardedAd and success stores it. It is
     * requested on every start, unlike the interstitial and both banners, which depend on
     * isConnected.
     */
    private void loadRewardedAd() {

        k5.f_2 adRequest = new k5.f_2.a_2().c();

        c6.c_2.b(this, getString(StringIds.rewardedAdUnitId), adRequest, new c6.d_2() {
            @Override
            public void a(k5.k_2 adError) {

                Helper.join("Ads", adError.c());
                rewardedAd = null;
            }

            @Override
            public void b(Object ad) {
                onAdLoaded((c6.c_2) ad);
            }

            public void onAdLoaded(c6.c_2 ad) {
                rewardedAd = ad;
                Helper.join("Ads", "Ad was loaded.");
            }
        });
    }

    /**
     * Moves a key one cell per call and chains itself from onAnimationEnd. With m moves, the
     * caller passes m - 1, so m = 3 runs calls with 2, 1 and 0, which is three steps of 200 ms.
     * The path position is advanced before the animation starts, so reads during the step already
     * see the target cell. The chain stops early at position 56, and at its end captures are
     * checked and, if there are none, the turn moves on.
     */
    private void animateMove(final LudoKey key, final LudoPlayer player, final int moveNumber) {
        Helper.join("move number", "move " + moveNumber);

        key.setIsAnimating(true);

        int nextPathPosition = key.getCurrentPathPostion();

        float[][] spots = UiUtils.getPlayerLayout(player);

        float startX = key.getHomePositionX();
        float startY = key.getHomePositionY();
        // A negative position means the key is still at home, so the first step starts from its
        // home coordinates and lands on cell 0.
        if (nextPathPosition >= 0) {
            startX = spots[nextPathPosition][0];
            startY = spots[nextPathPosition][1];
        }

        nextPathPosition += 1;
        float endX = spots[nextPathPosition][0];
        float endY = spots[nextPathPosition][1];

        key.setCurrentPathPostion(nextPathPosition);

        Helper.join("anim valuew " + moveNumber,
                "StartX " + startX + "  StartY " + startY + "  endX " + endX + "   endY " + endY);

        AnimatorSet animationSet = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<>();

        // Overridden only for side effects: each frame stores the fraction on the key and posts a
        // board redraw. The animators change only the key's fields, and no View is animated, so
        // nothing else repaints the board during the step.
        AccelerateDecelerateInterpolator interpolater = new AccelerateDecelerateInterpolator() {
            @Override
            public float getInterpolation(float input) {
                Helper.join("Interpolater ", "getInterpolation: " + input);
                key.setAnimInterpolationValue(input);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boardView.postInvalidate();
                    }
                });

                return super.getInterpolation(input);
            }
        };
        animationSet.setInterpolator(interpolater);

        animationSet.setDuration(200);
        // ObjectAnimator finds setters by property name, so these strings must match a setPostionX
        // and setPostionY on LudoKey, spelling included.
        animatorList.add(ObjectAnimator.ofFloat(key, "postionX", startX, endX));
        animatorList.add(ObjectAnimator.ofFloat(key, "postionY", startY, endY));
        animationSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                key.setIsAnimating(true);
                tracker.playMoveSound(LudoPlayActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Helper.join("animation end move key", key.getPostionX() + "  " + key.getPostionY());

                // Continues while moves remain and the key is short of 56. Storing the remaining
                // count keeps getMoveNumber above zero for the whole chain.
                if (moveNumber > 0 && key.getCurrentPathPostion() < 56) {
                    key.setMoveNumber(moveNumber);
                    animateMove(key, player, moveNumber - 1);

                } else {
                    // Clearing the move number keeps the KeyMoveEvent branch of onEnter from
                    // starting this key again.
                    key.setIsAnimating(false);
                    key.setMoveNumber(0);
                    // When a capture is found, the turn change is left to the end of the reset
                    // walk in animateResetToStart. Otherwise it happens now, followed by a
                    // safe-spot or home sound.
                    if (!resetKeysToStart()) {
                        updatePlayerTurn(player);

                        if (UiUtils.containsPoint(key.getPostionX(), key.getPostionY())) {
                            tracker.playSafeSpotSound(LudoPlayActivity.this);
                        } else if (key.getCurrentPathPostion() == 56) {
                            tracker.playHomeSound(LudoPlayActivity.this);
                        }

                    } else {
                        tracker.playKillSound(LudoPlayActivity.this);
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        animationSet.playTogether(animatorList);
        animationSet.start();

    }

    /**
     * Counts players whose getDiceSides() equals 6. Ranks written through setDiceSides in
     * updatePlayerTurn and updateComputerPlayer replace that value, and the winner dialog skips a
     * player still at 6.
     */
    private int countFinishedPlayers() {
        LudoPlayer[] players = game.getPlayers();
        int finished = 0;
        for (LudoPlayer ldPlayer : players) {
            if (ldPlayer.getDiceSides() == 6) {
                finished++;
            }
        }
        return finished;
    }

    /**
     * Walks a captured key backwards one cell per call, from its current coordinates to
     * spots[currentPathPosition], then recurses with one less. The call with -1 ends at the home
     * coordinates; there the flags are cleared, the key's start values are restored and the turn
     * is advanced. Every step uses the duration chosen in resetKeysToStart.
     */
    private void animateResetToStart(final LudoKey key, final LudoPlayer player, final int currentPathPosition,
            final int resetStartTime) {
        Helper.join("currentPathPosition", "curPath " + currentPathPosition + "   " + resetStartTime);
        key.setIsAnimating(true);
        float[][] spots = UiUtils.getPlayerLayout(player);

        float startX = key.getPostionX();
        float startY = key.getPostionY();

        float endX;
        float endY;
        if (currentPathPosition == -1) {
            endX = key.getHomePositionX();
            endY = key.getHomePositionY();
        } else {
            endX = spots[currentPathPosition][0];
            endY = spots[currentPathPosition][1];
        }

        AnimatorSet animationSet = new AnimatorSet();
        ArrayList<Animator> animatorList = new ArrayList<>();

        AccelerateDecelerateInterpolator interpolater = new AccelerateDecelerateInterpolator() {
            @Override
            public float getInterpolation(float input) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boardView.postInvalidate();
                    }
                });

                return super.getInterpolation(input);
            }
        };
        animationSet.setInterpolator(interpolater);

        animationSet.setDuration(resetStartTime);
        animatorList.add(ObjectAnimator.ofFloat(key, "postionX", startX, endX));
        animatorList.add(ObjectAnimator.ofFloat(key, "postionY", startY, endY));
        animationSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                key.setIsAnimating(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Recursion continues while this step targeted a path cell, 0 or above; only the
                // -1 step, which reached home, finishes the walk.
                if (currentPathPosition >= 0) {
                    animateResetToStart(key, player, currentPathPosition - 1, resetStartTime);
                } else {
                    key.setIsAnimating(false);
                    key.setResetToStart(false);
                    // The reset flag is cleared before updatePlayerTurn, so later resetKeysToStart
                    // scans do not pick this key again.
                    key.setDefaultValuesForStartPosition();
                    updatePlayerTurn(player);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        animationSet.playTogether(animatorList);
        animationSet.start();

    }

    /**
     * Opponent pictures for colours "2", "3" and "4", in that order. onCreate indexes it by panel
     * index minus one and the winner dialog by colour minus two.
     */
    private int[] avatarIds = {ResourceIds.opponentAvatar1, ResourceIds.opponentAvatar2, ResourceIds.opponentAvatar3};

    private boolean passAndPlay = false;
    /**
     * From the intent; when set, key 0 of every player starts on path cell 0 instead of at home.
     */
    private boolean oneTokenOut = false;
    /**
     * Set in finish(). moveDice refuses to roll once it is true, so a roll triggered after closing
     * does nothing.
     */
    private boolean finished = false;
    /**
     * Shared by all players and not reset on a turn change, so a run of sixes is counted across
     * different players' rolls.
     */
    private int consecutiveSixes = 0;

    private void updateToggleIcons() {
        // Syncs both toggle icons with the stored flags at start; sound() and music() flip the
        // same flags later.
        if ((Boolean) PrefsStore.getPreference(this, PrefsStore.keySound)) {
            ((ImageView) findViewById(ResourceIdsPrimary.soundButton)).setImageResource(ResourceIds.soundOn);
        } else {
            ((ImageView) findViewById(ResourceIdsPrimary.soundButton)).setImageResource(ResourceIds.soundOff);
        }

        if ((Boolean) PrefsStore.getPreference(this, PrefsStore.keyMusic)) {
            ((ImageView) findViewById(ResourceIdsPrimary.musicButton)).setImageResource(ResourceIds.musicOn);
        } else {
            ((ImageView) findViewById(ResourceIdsPrimary.musicButton)).setImageResource(ResourceIds.musicOff);
        }
    }

    /**
     * Guards the winner dialog's two listeners. Cancelling a Dialog also dismisses it, so both
     * fire, and only the first may release and leave the activity.
     */
    private boolean exitHandled;

    /**
     * Fills a full-screen dialog with one row per ranked player, taking each rank from
     * getDiceSides(). Ranks 1 to 4 reuse fixed rows, with medals for 2 to 4, rank 5 gets a new row
     * added to the list, and any other value is skipped. When the first player has rank 1, the
     * title image changes and the stored win counter goes up. Closing the dialog in any way leaves
     * the activity.
     */
    private void showWinnerDialog() {
        exitHandled = false;
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(LayoutInflater.from(this).inflate(ResourceIdsSecondary.dialogWinner, null));

        MaxWidthLayoutViewGroup maxWidthLayoutView = (MaxWidthLayoutViewGroup) dialog
                .findViewById(ResourceIdsPrimary.winnerListLayout);
        LinearLayout firstView = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.firstPlaceLayout);
        LinearLayout secondView = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.secondPlaceLayout);
        LinearLayout thirdView = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.thirdPlaceLayout);
        LinearLayout fourthView = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.fourthPlaceLayout);

        LudoPlayer[] players = game.getPlayers();

        for (int i = 0; i < players.length; i++) {
            LudoPlayer player = players[i];
            int rank = player.getDiceSides();

            View medal = null;
            LinearLayout view = null;

            // Index 0 is playerOne, colour "1", because every player array built in onCreate
            // starts with it.
            if (i == 0 && rank == 1) {
                ((ImageView) dialog.findViewById(ResourceIdsPrimary.winnerTitleImage)).setImageResource(ResourceIds.youWonTitle);

                long totalWins = (Long) PrefsStore.getPreference(this, PrefsStore.matchWon);
                PrefsStore.putPreference(this, PrefsStore.matchWon, totalWins + 1);
            }

            if (rank == 1) {
                view = firstView;
            } else if (rank == 2) {
                view = secondView;
                medal = dialog.findViewById(ResourceIdsPrimary.secondPlaceMedal);
            } else if (rank == 3) {
                view = thirdView;
                medal = dialog.findViewById(ResourceIdsPrimary.thirdPlaceMedal);
            } else if (rank == 4) {
                view = fourthView;
                medal = dialog.findViewById(ResourceIdsPrimary.fourthPlaceMedal);
            } else if (rank == 5) {
                view = new LinearLayout(this);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                maxWidthLayoutView.addView(view);
            } else {
                continue;
            }

            view.setVisibility(View.VISIBLE);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER);

            if (medal != null) {
                medal.setVisibility(View.VISIBLE);
            }

            ProfileImageView imageView = null;
            // Index 0 shows the guest's chosen picture. The others show the avatar of their
            // colour's panel.
            if (i == 0) {
                // Same stored guest picture index that onCreate used for panel 0, looked up in
                // BoardPaths.profileImages.
                int profId = (Integer) PrefsStore.getPreference(this, PrefsStore.keyGuestProfileImage);
                imageView = new ProfileImageView(this, BoardPaths.profileImages[profId]);
            } else {
                // Colour minus two picks the avatar: "2" gives 0, "3" gives 1 and "4" gives 2.
                // Index 0 is handled above, so colour "1" never reaches this line.
                imageView = new ProfileImageView(this, avatarIds[Integer.parseInt(player.getPlayerColor()) - 2]);
            }
            view.addView(imageView);

            TextView playerName = new TextView(this);
            // Weight 1 lets the name take the width left between picture and trophy, while the
            // equal min and max ems fix that width at eight ems.
            playerName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            playerName.setTextSize(18);
            playerName.setMinEms(8);
            playerName.setMaxEms(8);
            playerName.setTypeface(null, Typeface.BOLD);
            playerName.setTextColor(Color.WHITE);
            int padding = UiUtils.dipToPxInt(this, 10);
            playerName.setPadding(padding, padding, padding, padding);
            playerName.setText(player.getPlayerName());
            playerName.setMaxLines(1);
            view.addView(playerName);

            ImageView trohpy = new ImageView(this);
            if (player.getDiceSides() == 1) {
                trohpy.setImageResource(ResourceIds.rankFirst);
            } else if (player.getDiceSides() == 2) {
                trohpy.setImageResource(ResourceIds.rankSecond);
            } else if (player.getDiceSides() == 3) {
                trohpy.setImageResource(ResourceIds.rankThird);
            } else if (player.getDiceSides() == 4) {
                trohpy.setImageResource(ResourceIds.rankFourth);
            } else if (player.getDiceSides() == 5) {
                trohpy.setImageResource(ResourceIds.rankFifth);
            }
            view.addView(trohpy);

        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!exitHandled) {
                    exitHandled = true;
                    releaseInterstitialAd();
                    // Calls the superclass directly, skipping this class's onBackPressed, which
                    // would open the exit dialog instead of leaving.
                    LudoPlayActivity.super.onBackPressed();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!exitHandled) {
                    exitHandled = true;
                    releaseInterstitialAd();
                    LudoPlayActivity.super.onBackPressed();
                }
            }
        });

        dialog.show();
        tracker.playWinSound(this);
    }

    /**
     * Gives a rank from finishingRank to the first player still at 6 and stops there.
     * updatePlayerTurn calls it when exactly one such player is left, so that player gets a place
     * before the winner dialog is built.
     */
    private void updateComputerPlayer() {

        LudoPlayer[] players = game.getPlayers();

        for (LudoPlayer ldPlayer : players) {
            // Gives only the first player still at 6 its rank, using the count from
            // finishingRank.
            if (ldPlayer.getDiceSides() == 6) {
                int sides = UiUtils.finishingRank(players, ldPlayer.getPlayerColor());
                ldPlayer.setDiceSides(sides);
                break;
            }
        }

    }

    @Override
    protected void onPurchasesLoaded(HashMap purchases) {
    }

    /**
     * Maps each known product id to its own stored flag and hides the remove-ads button. An
     * unknown id stores nothing but still hides the button; the null check covers layouts without
     * that button.
     */
    @Override
    protected void onPurchaseCompleted(String purchasedID) {
        switch (purchasedID) {
            case "remove_ads_pizza":
                Connectivity.savePreference(this, "remove_ad_pizza", true);
                break;
            case "remove_ads_coffee":
                Connectivity.savePreference(this, "remove_ad_coffee", true);
                break;
            case "remove_ads_meal":
                Connectivity.savePreference(this, "remove_ad_meal", true);
                break;
            case "remove_ads_generous":
                Connectivity.savePreference(this, "remove_ad_generous", true);
                break;
        }

        View removeAdsBtn = findViewById(ResourceIdsPrimary.removeAdsButton);
        if (removeAdsBtn != null) {
            removeAdsBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of onPurchaseCompleted: it clears the matching flag and shows the button again, also
     * for unknown ids.
     */
    @Override
    public void onPurchaseRevoked(String purchasedID) {
        switch (purchasedID) {
            case "remove_ads_pizza":
                Connectivity.savePreference(this, "remove_ad_pizza", false);
                break;
            case "remove_ads_coffee":
                Connectivity.savePreference(this, "remove_ad_coffee", false);
                break;
            case "remove_ads_meal":
                Connectivity.savePreference(this, "remove_ad_meal", false);
                break;
            case "remove_ads_generous":
                Connectivity.savePreference(this, "remove_ad_generous", false);
                break;
        }
        View removeAdsBtn = findViewById(ResourceIdsPrimary.removeAdsButton);
        if (removeAdsBtn != null) {
            removeAdsBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the roll from 1 to 6 minus the values that would move an open key exactly onto another
     * open key of the same player. The target key must be ahead, not on a safe spot, and both keys
     * must be below position 51. If nothing is left, it draws from all six. A player with no open
     * key gets a second draw when the first is not 6, and a third six in a row is replaced.
     */
    public int generateDiceValue() {
        Random rand = new Random();
        LudoPlayer currentPlayer = game.getCurrentPlayer();
        LudoKey[] currentPlayerkeys = currentPlayer.getKeys();
        boolean isAnyKeyOpen = false;

        for (LudoKey ldKey : currentPlayerkeys) {
            if (ldKey.isOpen())
                isAnyKeyOpen = true;
        }

        Vector<Integer> diceonBoardVec = new Vector<>();

        diceonBoardVec.add(1);
        diceonBoardVec.add(2);
        diceonBoardVec.add(3);
        diceonBoardVec.add(4);
        diceonBoardVec.add(5);
        diceonBoardVec.add(6);

        // Drop values that would let an open key land on another key of the same player
        for (LudoKey optionalKEy : currentPlayerkeys) {
            for (LudoKey otherKey : currentPlayerkeys) {
                // Example: open keys at 10 and 13, with the one at 13 off a safe spot, give a diff
                // of 3, which is removed so the first key cannot land on the second. Keys at 51 or
                // beyond are ignored in both roles.
                if (otherKey.getCurrentPathPostion() > optionalKEy.getCurrentPathPostion() && optionalKEy.isOpen() && (optionalKEy.getCurrentPathPostion() < 51 && otherKey.getCurrentPathPostion() < 51)) {

                    if (!UiUtils.containsPoint(otherKey.getPostionX(), otherKey.getPostionY()) && otherKey.isOpen()) {
                        int diff = otherKey.getCurrentPathPostion() - optionalKEy.getCurrentPathPostion();

                        if (diff > 0 && diff <= 6) {
                            // indexOf returns -1 when another pair of keys already removed the
                            // same value, so each value is removed at most once.
                            int indexIs = diceonBoardVec.indexOf(diff);
                            if (indexIs >= 0) {
                                diceonBoardVec.remove(indexIs);
                            }
                        }
                    } else if (UiUtils.containsPoint(otherKey.getPostionX(), otherKey.getPostionY())) {
                        // key on a safe spot: no value is dropped
                    }
                }
            }
        }

        int randNumber = 0;
        // All six values can be removed when several keys sit one to six cells apart; the fallback
        // then ignores the filter.
        if (diceonBoardVec.size() > 0) {
            randNumber = diceonBoardVec.get(rand.nextInt(diceonBoardVec.size()));
        } else {
            randNumber = rand.nextInt(6) + 1;
        }
        Helper.join("genrated first", "generated first " + randNumber);
        // To encourage taking out token ,chance is given to "6" if no token is out yet

        if (isAnyKeyOpen == false && randNumber != 6) {

            // With no open key, the filter loop removed nothing because it requires the lower key
            // to be open, so the vector still holds 1 to 6 and this second draw gives 6 another
            // chance.
            randNumber = diceonBoardVec.get(rand.nextInt(diceonBoardVec.size()));
            Helper.join("genrated again", "generated again " + randNumber);
        }

        // Chances of 6 should be lessen if 3 times successive 6's come
        if (randNumber == 6) {
            consecutiveSixes++;
        } else {
            consecutiveSixes = 0;
        }

        // The third six in a row becomes the first value left in the vector, which is 1 unless the
        // filter removed it, or 5 when at most one value remains. The counter then starts over.
        if (consecutiveSixes == 3) {
            if (diceonBoardVec.size() > 1) {
                randNumber = diceonBoardVec.get(0); // Giving chance to first
            } else {
                randNumber = 5;
            }

            consecutiveSixes = 0;
        }

        return randNumber;
    }

    /**
     * These FlowObserver and FlowStateListener callbacks are left empty; onEnter is the only one
     * that reacts to flow events here.
     */
    @Override
    public void onNewState() {

    }

    @Override
    public void onAdvance() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onRefresh(Transition event) {

    }

    /**
     * Reacts to events delivered through FlowStateListener. For a roll (IndexHolder) by an active
     * player that is flagged isAnimating or has exactly one ready key, RoboMoveSelector chooses
     * the key after 800 or 200 ms, and the choice is sent back as a KeyMoveEvent. An inactive
     * player's turn is passed on after 1000 ms. For a KeyMoveEvent, every key with moves left and
     * below 56 starts its step chain, and the board is asked to redraw in every case.
     */
    @Override
    public void onEnter(IndexSource indexSource) {
        if (indexSource instanceof IndexHolder) {
            if (game.getCurrentPlayer().isActive()) {
                if (game.getCurrentPlayer().isAnimating()
                        || UiUtils.countReadyKeys(game.getCurrentPlayer().getKeys()) == 1) {
                    // Captured as final for the timer task. For a roll event the index is the dice
                    // value, passed as the second KeyMoveEvent argument just as BoardView's
                    // selection passes diceValue.
                    final int index = ((IndexHolder) indexSource).getIndex();
                    turnTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int selectedKey = RoboMoveSelector.chooseMove(game.getPlayers(),
                                            game.getCurrentPlayer(), index);
                                    // A negative choice means no key was selected, and no event is
                                    // sent.
                                    if (selectedKey >= 0) {
                                        KeyMoveEvent keyMoveEvent = new KeyMoveEvent(selectedKey, index);
                                        FlowManager.getInstance().processEvent(keyMoveEvent);
                                    }

                                }
                            });
                        }
                    }, game.getCurrentPlayer().isAnimating() ? 800 : 200);

                }
            } else {
                turnTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Null skips the finished-player branch and only enables the dice
                                // of whoever getCurrentPlayer returns now.
                                updatePlayerTurn(null);
                            }
                        });
                    }
                }, 1000);

            }
        } else if (indexSource instanceof KeyMoveEvent) {
            LudoPlayer[] players = game.getPlayers();
            for (LudoPlayer ldPlayer : players) {
                LudoKey[] keys = ldPlayer.getKeys();
                for (LudoKey ldKey : keys) {
                    int moveNumber = ldKey.getMoveNumber();
                    if (moveNumber > 0 && ldKey.getCurrentPathPostion() < 56) {
                        // Passes moveNumber - 1 because animateMove performs one more step than
                        // the number it is given.
                        animateMove(ldKey, ldPlayer, moveNumber - 1);
                    }
                }
            }

        }
        boardView.postInvalidateOnAnimation();
    }


    @Override
    public void onReject(IndexSource indexSource) {

    }

    /**
     * Layout click handler; routing to onBackPressed means it opens the exit dialog as well.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Unregisters from FlowManager and deactivates every player, clearing isAnimating and calling
     * stopTimers, so no flow event or automatic turn drives this board after closing. Setting
     * finished makes later moveDice calls do nothing.
     */
    @Override
    public void finish() {
        super.finish();
        FlowManager flow = FlowManager.getInstance();
        flow.removeObserver(this);
        flow.removeStateListener(this);

        LudoPlayer[] players = game.getPlayers();
        for (LudoPlayer ldPlayer : players) {

            ldPlayer.setActive(false);
            ldPlayer.setAnimating(false);
            ldPlayer.stopTimers();

        }

        finished = true;
    }

    /**
     * Rolls for the given dice view when it can roll and the activity is not finishing: it hides
     * the arrow, locks the dice, cycles frames for 600 ms, then generates the value and sends it
     * as an IndexHolder. It is reached from each dice's click listener and from updatePlayerTurn
     * for automatic players.
     */
    public void moveDice(View view) {
        Helper.join("NOTisBackPressed ", "isBackPressed " + finished);
        final DiceView diceView = (DiceView) view;
        if (diceView.canRoll() && !finished) {
            arrowView.clearAnimation();
            arrowView.setVisibility(View.GONE);
            diceView.setDiceLocked(true);
            game.getCurrentPlayer().getType();

            // Ticks every 50 ms over 600 ms, showing frames 1 to 5 in a loop. onFinish shows
            // diceValue + 5, e.g. 4 gives 9, so final faces use indices 6 to 11, apart from the
            // rolling frames.
            new CountDownTimer(600, 50) {
                int tick = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    tick++;
                    if (tick > 5) {
                        tick = 1;
                    }
                    Helper.join("abcd onTick ", "ON Tick " + tick);
                    diceView.setDiceImage(tick);
                }

                @Override
                public void onFinish() {
                    int diceValue = generateDiceValue();
                    IndexHolder event = new IndexHolder(diceValue);
                    FlowManager.getInstance().processEvent(event);
                    tick = diceValue + 5;
                    diceView.setDiceImage(tick);
                    Helper.join("abcd onFinish0 ", "ON Finish " + tick);
                }

            }.start();

            tracker.playDiceSound(LudoPlayActivity.this);

        } else {
            Helper.join("isBackPressed ", "isBackPressed " + finished);
        }
    }

    /**
     * Inverts the stored music flag, saves it, then picks the icon from the new value.
     */
    public void music(View view) {
        boolean musicOnOFF = !(Boolean) PrefsStore.getPreference(this, PrefsStore.keyMusic);
        PrefsStore.putPreference(this, PrefsStore.keyMusic, musicOnOFF);
        if (musicOnOFF) {
            ((ImageView) findViewById(ResourceIdsPrimary.musicButton)).setImageResource(ResourceIds.musicOn);
        } else {
            ((ImageView) findViewById(ResourceIdsPrimary.musicButton)).setImageResource(ResourceIds.musicOff);
        }
    }

    /**
     * Asks for confirmation in a dialog instead of leaving. The exit banner is moved into it when
     * isConnected returns false and the screen is wider than 400. Confirm unregisters from
     * FlowManager, releases the interstitial reference and leaves through the superclass; cancel
     * only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(LayoutInflater.from(this).inflate(ResourceIdsSecondary.dialogExit, null));

        if (bannerAd != null && !PrefsStore.isConnected(this)) {
            // A view can have only one parent, so the banner is detached from the previous exit
            // dialog before it is added to this one.
            if (bannerAd.getParent() != null && bannerAd.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            }

            if (bannerAd.getParent() == null && OfflineGameMainActivity.screenWidth > 400) {
                ((LinearLayout) dialog.findViewById(ResourceIdsPrimary.exitAdContainer)).addView(bannerAd);
            }
        }

        dialog.findViewById(ResourceIdsPrimary.exitConfirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FlowManager flow = FlowManager.getInstance();
                flow.removeObserver(LudoPlayActivity.this);
                flow.removeStateListener(LudoPlayActivity.this);
                releaseInterstitialAd();
                LudoPlayActivity.super.onBackPressed();
            }
        });
        dialog.findViewById(ResourceIdsPrimary.exitCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Profile views by panel index, which is colour minus one; updatePlayerTurn writes finishing
     * ranks onto them.
     */
    private ProfileImageView[] prfImage;

    /**
     * Sets up the match from the launching intent. "KeyColor" picks the board rotation, "players"
     * the player count, "passAndPlay" and "oneTokenOut" the modes, "playerNames" four names, and
     * the "BUNDLE" extra a list of four booleans for the players' isAnimating flags. It builds the
     * panels, dice and board, registers with FlowManager, creates the game and ends with
     * updatePlayerTurn(null) to start the first turn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so that resources loaded during creation use
        // it.
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityLudoPlay);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Every opening of the activity counts as a match played, before any move is made.
        long totalMatch = (Long) PrefsStore.getPreference(this, PrefsStore.matchPlayed);
        PrefsStore.putPreference(this, PrefsStore.matchPlayed, totalMatch + 1);

        if (!PrefsStore.isConnected(this)) {
            loadInterstitialAd();
            addBannerAdToLayout();
            loadBannerAd();
        }

        loadRewardedAd();
        initBilling();
        // Defaults to 1, which keeps the board unrotated.
        int line = getIntent().getIntExtra("KeyColor", 1);

        updateToggleIcons();
        initTracker();

        // Defaults to 4; only 2, 3 and 4 build a game below.
        int players = getIntent().getIntExtra("players", 4);
        passAndPlay = getIntent().getBooleanExtra("passAndPlay", false);
        oneTokenOut = getIntent().getBooleanExtra("oneTokenOut", false);

        // Read at indices 0 to 3 whatever the player count, so the array must hold four names.
        String[] playernames = getIntent().getStringArrayExtra("playerNames");

        diceViews = new DiceView[4];

        LinearLayout[] outerLayout = new LinearLayout[]{(LinearLayout) findViewById(ResourceIdsPrimary.playerPanel1),
                (LinearLayout) findViewById(ResourceIdsPrimary.playerPanel2), (LinearLayout) findViewById(ResourceIdsPrimary.playerPanel3),
                (LinearLayout) findViewById(ResourceIdsPrimary.playerPanel4),};

        LinearLayout[] innerLayout = new LinearLayout[]{(LinearLayout) findViewById(ResourceIdsPrimary.playerPanelInner1),
                (LinearLayout) findViewById(ResourceIdsPrimary.playerPanelInner2), (LinearLayout) findViewById(ResourceIdsPrimary.playerPanelInner3),
                (LinearLayout) findViewById(ResourceIdsPrimary.playerPanelInner4),};

        prfImage = new ProfileImageView[4];

        // Each KeyColor step turns the board a further -90 degrees: 1 gives 0, 2 gives -90, 3
        // gives -180 and 4 gives -270; any other value keeps 0.
        int rotation = 0;
        if (line == 2) {
            rotation = -90;
        } else if (line == 3) {
            rotation = -180;
        } else if (line == 4) {
            rotation = -270;
        }

        int profId = (Integer) PrefsStore.getPreference(this, PrefsStore.keyGuestProfileImage);
        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayoutProfileImage = new LinearLayout(this);
            linearLayoutProfileImage.setOrientation(LinearLayout.VERTICAL);
            linearLayoutProfileImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));


            // Panel 0 shows the stored guest picture; panels 1 to 3 show avatarIds[i - 1].
            if (i == 0) {
                prfImage[i] = new ProfileImageView(this, BoardPaths.profileImages[profId]);
                linearLayoutProfileImage.addView(prfImage[i]);
                prfImage[i].setTakeFullSize(true);
            } else {
                prfImage[i] = new ProfileImageView(this, avatarIds[i - 1]);
                linearLayoutProfileImage.addView(prfImage[i]);
                prfImage[i].setTakeFullSize(true);
            }

            LinearLayout linearLayoutDices = new LinearLayout(this);
            linearLayoutDices.setOrientation(LinearLayout.VERTICAL);
            linearLayoutDices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            diceViews[i] = new DiceView(this);
            linearLayoutDices.addView(diceViews[i]);
            diceViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveDice(v);
                }
            });

            int margin = UiUtils.dipToPxInt(this, 4);

            // Outside pass-and-play every panel holds picture then dice. In pass-and-play, panels
            // 2 and 3 swap the two and put the dice first.
            if (!passAndPlay) {
                ((LinearLayout) outerLayout[i].getChildAt(0)).setPadding(0, 0, margin, 0);
                ((LinearLayout) outerLayout[i].getChildAt(0)).addView(linearLayoutProfileImage);

                ((LinearLayout) outerLayout[i].getChildAt(1)).setPadding(margin, 0, 0, 0);
                ((LinearLayout) outerLayout[i].getChildAt(1)).addView(linearLayoutDices);
            } else if (i == 0 || i == 1) {
                ((LinearLayout) outerLayout[i].getChildAt(0)).setPadding(0, 0, margin, 0);
                ((LinearLayout) outerLayout[i].getChildAt(0)).addView(linearLayoutProfileImage);

                ((LinearLayout) outerLayout[i].getChildAt(1)).setPadding(margin, 0, 0, 0);
                ((LinearLayout) outerLayout[i].getChildAt(1)).addView(linearLayoutDices);
            } else {
                ((LinearLayout) outerLayout[i].getChildAt(0)).setPadding(0, 0, margin, 0);
                ((LinearLayout) outerLayout[i].getChildAt(0)).addView(linearLayoutDices);

                ((LinearLayout) outerLayout[i].getChildAt(1)).setPadding(margin, 0, 0, 0);
                ((LinearLayout) outerLayout[i].getChildAt(1)).addView(linearLayoutProfileImage);

            }
        }

        // A tapped piece becomes a KeyMoveEvent with the piece id and dice value, handed to
        // FlowManager by the same route onEnter uses for automatic moves.
        boardView = new BoardView(this, rotation) {
            @Override
            public void onPieceSelected(int pieceId, int pathPosition, int diceValue) {
                super.onPieceSelected(pieceId, pathPosition, diceValue);

                KeyMoveEvent selectionEvent = new KeyMoveEvent(pieceId, diceValue);
                FlowManager.getInstance().processEvent(selectionEvent);
            }
        };
        ((LinearLayout) findViewById(ResourceIdsPrimary.boardContainer)).addView(boardView);

        // Observers and listeners left from any earlier activity are cleared first, so this
        // activity is the only one registered.
        FlowManager.getInstance().clearObservers();
        FlowManager.getInstance().clearStateListeners();
        FlowManager.getInstance().addObserver(this);
        FlowManager.getInstance().addStateListener(this);

        // Each player redraws the board on every tick of its own timer, so per-player timer
        // changes show without other triggers.
        LudoPlayer playerOne = new LudoPlayer(playernames[0], "1", false) {
            @Override
            public void onTick() {
                super.onTick();
                boardView.postInvalidateOnAnimation();
            }
        };
        LudoPlayer playerTwo = new LudoPlayer(playernames[1], "2", false) {
            @Override
            public void onTick() {
                super.onTick();
                boardView.postInvalidateOnAnimation();
            }
        };
        LudoPlayer playerTh = new LudoPlayer(playernames[2], "3", false) {
            @Override
            public void onTick() {
                super.onTick();
                boardView.postInvalidateOnAnimation();
            }
        };
        LudoPlayer playerFo = new LudoPlayer(playernames[3], "4", false) {
            @Override
            public void onTick() {
                super.onTick();
                boardView.postInvalidateOnAnimation();
                Helper.join("indside upadte viee", "inside update");
            }
        };

        playerOne.setType(1);
        playerTwo.setType(2);
        playerTh.setType(3);
        playerFo.setType(4);

        // Key 0 of each player is placed on path cell 0 and its coordinates are set from that
        // player's path, so the match starts with one token out per player.
        if (oneTokenOut) {

            playerOne.getKeys()[0].setCurrentPathPostion(0);
            playerOne.getKeys()[0].setXYPostionAccToPathPositon(UiUtils.getPlayerLayout(playerOne));

            playerTwo.getKeys()[0].setCurrentPathPostion(0);
            playerTwo.getKeys()[0].setXYPostionAccToPathPositon(UiUtils.getPlayerLayout(playerTwo));

            playerTh.getKeys()[0].setCurrentPathPostion(0);
            playerTh.getKeys()[0].setXYPostionAccToPathPositon(UiUtils.getPlayerLayout(playerTh));

            playerFo.getKeys()[0].setCurrentPathPostion(0);
            playerFo.getKeys()[0].setXYPostionAccToPathPositon(UiUtils.getPlayerLayout(playerFo));

        }

        final Intent intnt = getIntent();
        Bundle args = intnt.getBundleExtra("BUNDLE");
        // The list must hold four entries; entry n sets the isAnimating flag of player n + 1, the
        // flag that updatePlayerTurn and onEnter use to play without taps.
        ArrayList<Boolean> myObject = (ArrayList<Boolean>) args.getSerializable("ARRAYLIST");
        playerOne.setAnimating(myObject.get(0));
        playerTwo.setAnimating(myObject.get(1));
        playerTh.setAnimating(myObject.get(2));
        playerFo.setAnimating(myObject.get(3));

        // Three players drop colour "4". Two players use colours "1" and "3", and colour "3" takes
        // the second name from the intent. Hidden panels keep their dice disabled because
        // updatePlayerTurn never enables them.
        if (players == 4) {
            game = new LudoGame(new LudoPlayer[]{playerOne, playerTwo, playerTh, playerFo});
        } else if (players == 3) {
            game = new LudoGame(new LudoPlayer[]{playerOne, playerTwo, playerTh});
            outerLayout[3].setVisibility(View.GONE);
            innerLayout[3].setVisibility(View.GONE);
        } else if (players == 2) {
            playerTh.setPlayerName(playerTwo.getPlayerName());
            game = new LudoGame(new LudoPlayer[]{playerOne, playerTh});

            outerLayout[1].setVisibility(View.GONE);
            outerLayout[3].setVisibility(View.GONE);
            innerLayout[1].setVisibility(View.GONE);
            innerLayout[3].setVisibility(View.GONE);
        }

        // Hands the built game to FlowManager before updatePlayerTurn can start the first roll,
        // which sends its event there.
        FlowManager.getInstance().setState(game);

        // The arrow is looked up before updatePlayerTurn(null), which hides and shows it.
        arrowView = (ArrowView) findViewById(ResourceIdsPrimary.arrowView);

        updatePlayerTurn(null);

    }

    /**
     * Cancelling the timer drops pending automatic moves and turn passes, so none of them reaches
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        turnTimer.cancel();
        super.onDestroy();

    }

    /**
     * Turn indicator, assigned near the end of onCreate but before the first updatePlayerTurn.
     */
    private ArrowView arrowView;

    /**
     * Opens the support screen and plays a click sound.
     */
    public void removeAds(View view) {
        Intent supportIntent = new Intent(this, SupportUsActivity.class);
        startActivity(supportIntent);
        tracker.playClickSound(LudoPlayActivity.this);
    }


    /**
     * Opens the selection grid with a click listener that does nothing.
     */
    public void showDiceStoreDialog(View view) {
        tracker.playClickSound(LudoPlayActivity.this);

        UiUtils.showSelectionGrid(this, view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shows the text page first. Next hides and empties it, loads the nine picture pages only then
     * and scrolls back to the top; close only dismisses the dialog.
     */
    public void showHelpDialog(View view) {
        tracker.playClickSound(LudoPlayActivity.this);

        System.gc();
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        dialog.setContentView(LayoutInflater.from(this).inflate(ResourceIdsSecondary.dialogHelp, null));

        final ScrollView scrollView = dialog.findViewById(ResourceIdsPrimary.helpScrollView);

        final View btnNext = dialog.findViewById(ResourceIdsPrimary.helpNextButton);
        final LinearLayout helpLayout = dialog.findViewById(ResourceIdsPrimary.helpTextLayout);
        final LinearLayout helpImageLayout = dialog.findViewById(ResourceIdsPrimary.helpImageLayout);

        final ImageView image0 = dialog.findViewById(ResourceIdsPrimary.helpImage1);
        final ImageView image1 = dialog.findViewById(ResourceIdsPrimary.helpImage2);
        final ImageView image2 = dialog.findViewById(ResourceIdsPrimary.helpImage3);
        final ImageView image3 = dialog.findViewById(ResourceIdsPrimary.helpImage4);
        final ImageView image4 = dialog.findViewById(ResourceIdsPrimary.helpImage5);
        final ImageView image5 = dialog.findViewById(ResourceIdsPrimary.helpImage6);
        final ImageView image6 = dialog.findViewById(ResourceIdsPrimary.helpImage7);
        final ImageView image7 = dialog.findViewById(ResourceIdsPrimary.helpImage8);
        final ImageView image8 = dialog.findViewById(ResourceIdsPrimary.helpImage9);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                helpLayout.setVisibility(View.GONE);
                helpLayout.removeAllViews();
                btnNext.setVisibility(View.GONE);
                helpImageLayout.setVisibility(View.VISIBLE);
                image0.setImageResource(ResourceIds.helpPage1);
                image1.setImageResource(ResourceIds.helpPage2);
                image2.setImageResource(ResourceIds.helpPage3);
                image3.setImageResource(ResourceIds.helpPage4);
                image4.setImageResource(ResourceIds.helpPage5);
                image5.setImageResource(ResourceIds.helpPage6);
                image6.setImageResource(ResourceIds.helpPage7);
                image7.setImageResource(ResourceIds.helpPage8);
                image8.setImageResource(ResourceIds.helpPage9);
                scrollView.scrollTo(0, 0);
            }
        });

        dialog.findViewById(ResourceIdsPrimary.helpCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Inverts the stored sound flag and updates its icon, mirroring music().
     */
    public void sound(View view) {
        boolean soundOnOFF = !(Boolean) PrefsStore.getPreference(this, PrefsStore.keySound);
        PrefsStore.putPreference(this, PrefsStore.keySound, soundOnOFF);

        if (soundOnOFF) {
            ((ImageView) findViewById(ResourceIdsPrimary.soundButton)).setImageResource(ResourceIds.soundOn);
        } else {
            ((ImageView) findViewById(ResourceIdsPrimary.soundButton)).setImageResource(ResourceIds.soundOff);
        }
    }
}
