/*
 * Runs a two-player snakes and ladders match on an Android screen, with ads, remove-ads purchase
 * flags and sound and music toggles around it. onCreate builds the side panels, two dice views and
 * two Piece objects, registers this activity with the FlowManager singleton as observer and state
 * listener, hands it a SnakeLadderGame and calls updateTurn(null) to arm the first die. A die tap
 * runs moveDice, whose countdown sends an IndexHolder to FlowManager; it comes back through
 * onEnter, which on a human turn replies with a KeyMoveEvent after a delay and on a computer turn
 * schedules updateTurn(null). The KeyMoveEvent starts animateScaleIn or a chain of animateMove
 * steps, which ends in applyLadderOrSnake, optionally animateJump, and then updateTurn. updateTurn
 * ranks finished pieces, may open the win dialog, or enables the next die, while the animators
 * write each SLKey's position and scale fields and invalidate the board so it redraws them.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renlazo.hairstylephoto.offlinegames.viewgroup.MaxWidthLayoutViewGroup;
import com.renlazo.hairstylephoto.offlinegames.views.ArrowView;
import com.renlazo.hairstylephoto.offlinegames.views.ProfileImageView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.board.SnakeLadderBoardView;
import dice.DiceView;
import source.IndexSource;
import app.flow.FlowManager;
import app.flow.Transition;
import gameplay.SnakeLadderGame;
import listener.FlowObserver;
import listener.FlowStateListener;
import piece.Piece;
import game.ludo.player.IndexHolder;
import game.KeyMoveEvent;
import storage.Connectivity;
import app.util2.BoardPaths;
import app.util2.Helper;
import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SLPlayActivity extends BaseActivity implements FlowStateListener, FlowObserver {
    /**
     * Dice views by player slot: index 0 serves player "1" and index 1 serves player "2"; onCreate
     * creates exactly two and wires each to moveDice.
     */
    private DiceView[] diceViews;
    /**
     * Turn pointer taken from the layout; updateTurn shows and animates it next to the active die,
     * and moveDice hides it once a roll starts.
     */
    private ArrowView arrowView;
    private SnakeLadderGame game;
    /**
     * Guards the win dialog's cancel and dismiss listeners so the superclass back handling runs
     * once; showWinDialog resets it to false each time it builds a dialog.
     */
    private boolean backHandled;
    /**
     * Avatar views in the same order as the pieces; updateTurn writes each finished piece's rank
     * onto the matching view.
     */
    private ProfileImageView[] playerImages;
    private SnakeLadderBoardView boardView;
    /**
     * Read from the "oneTokenOut" intent extra; when true both keys start on path cell 0 at full
     * scale instead of at home.
     */
    private boolean oneTokenOut=false;
    private AdView bannerAd;
    /**
     * From the "passAndPlay" extra. When false, the second piece auto-plays and gets a random
     * colour, the arrow is hidden on its turns, and a finish by the first piece opens the win
     * dialog at once.
     */
    private boolean passAndPlay=false;
    /**
     * Set by the load callback and set back to null once the ad shows or when loading fails, so
     * showInterstitial can show each loaded ad at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the last loaded rewarded ad; the load callback sets it to null on failure.
     */
    private RewardedAd rewardedAd;
    /**
     * Avatars for the players after the first, indexed by player index minus one, so the second
     * player takes the first entry.
     */
    private int[] playerAvatarIds={ResourceIds.avatarOne,ResourceIds.avatarTwo,ResourceIds.avatarThree};
    private SoundManager gameEvents;
    /**
     * Set at the end of finish(); moveDice refuses to roll once it is true, so an automatic
     * extra-turn roll cannot start after the activity is closing.
     */
    private boolean finishing=false;
    /**
     * One timer thread for the delayed replies in onEnter. onDestroy cancels it, which also drops
     * tasks still waiting.
     */
    private final Timer turnTimer = new Timer();
    /**
     * Compares the key's path cell with the first entry of each row of BoardPaths.ladderStops,
     * then of snakeStops. The first match starts animateJump toward the row's second entry, using
     * its third entry as the duration in ms, and plays that table's sound. Returning true tells
     * animateMove's end handler to skip updateTurn, because animateJump calls it after landing.
     * Ladders are searched first, so a cell listed in both tables is treated as a ladder.
     */
    private boolean applyLadderOrSnake(Piece piece) {
        SLKey key = piece.getKey();
        float currentPos = key.getCurrentPathPostion();
        for (int[] arr : BoardPaths.ladderStops) {
            int pos = arr[0];
            if (currentPos == pos) {
                animateJump(key, piece, pos, arr[1], arr[2]);
                this.gameEvents.playSound9(this);
                return true;
            }
        }
        for (int[] arr : BoardPaths.snakeStops) {
            int pos = arr[0];
            if (currentPos == pos) {
                animateJump(key, piece, pos, arr[1], arr[2]);
                this.gameEvents.playSound8(this);
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the SoundManager singleton and loads its sounds for this context. onCreate calls this
     * before the first updateTurn, and every playSound call below depends on it.
     */
    private void initGameEvents(){
        this.gameEvents=SoundManager.getInstance();
        this.gameEvents.loadSounds(this);
    }
    /**
     * Consecutive sixes returned by pickDiceValue. There is one counter for all players, and any
     * non-six resets it to zero.
     */
    private int sixCount=0;

    /**
     * Shows the held interstitial if one exists. finish() calls this, so the ad appears as the
     * game closes. It does nothing when loading failed, has not finished, or the ad was already
     * shown.
     */
    private void showInterstitial(){
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }
    /**
     * A null piece skips the finish checks. This is used at game start and after the computer's
     * dice result. For a piece that has finished, its status and the matching player image are updated. Then
     * the win dialog may open, and the method returns without passing the turn.
     */
    private void updateTurn(Piece piece)
    {
        // The rank comes from UiUtils.finishingRank over all pieces for this player's id and is
        // stored on the piece as its status. The profile image with the same player id then shows
        // it.
        if(piece!=null&&piece.hasFinished()){
            int rank= 0;
            rank= UiUtils.finishingRank(game.getPieces(),piece.getPlayerId());
            piece.setStatus(rank);

            // Player ids are the strings "1" to "4", and each maps to image slot id minus one.
            if (piece.getPlayerId().equals("1")) {
                playerImages[0].setPlayerStatus(rank);
            }if (piece.getPlayerId().equals("2")) {
                playerImages[1].setPlayerStatus(rank);
            }if (piece.getPlayerId().equals("3")){
                playerImages[2].setPlayerStatus(rank);
            }if (piece.getPlayerId().equals("4")) {
                playerImages[3].setPlayerStatus(rank);
            }
            // When exactly one piece still reports state 6, refreshSixPieces gives that piece its
            // rank too. The same count decides below whether the game ends.
            int pieces=countSixes();
            if(pieces==1){
                refreshSixPieces();
            }
        // A finish by the first piece in a game against the computer ends the match at once. The
        // method returns before the turn is handed over, so no die is re-enabled.
        if(piece.getPlayerId() ==  this.game.getPieces()[0].getPlayerId()&&!this.passAndPlay)
            {
            showWinDialog();
            return;
            }
            // In other cases the dialog opens only when the count above was one. Any other count
            // falls through and play continues with the next turn.
            if(pieces==1)
            {
            showWinDialog();
            return;
            }
        }

        // Both dice are disabled and the arrow cleared before the current player's die is enabled
        // again, so only one die accepts taps at a time.
        diceViews[0].setDiceEnable(false);
        diceViews[1].setDiceEnable(false);
        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);
        // Which piece is current is decided by SnakeLadderGame. This method only reflects that
        // choice on screen and keeps dv as the die to roll automatically.
        Piece p = game.getCurrentPlayer();
        String player = p.getPlayerId();
        DiceView dv=null;
        // Player "1" always gets the arrow, at position 1 with no rotation and the forward
        // animation, whether or not the game is pass and play.
        if(player.equals("1")) {
            dv = diceViews[0];
            dv.setDiceEnable(true);
            arrowView.setVisibility(View.VISIBLE);
            arrowView.setRotation(0);
            arrowView.setArrowPosition(1);
            arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowForward));
        }
        else if(player.equals("2"))
        {
            dv = diceViews[1];
            dv.setDiceEnable(true);
            // For the other players the arrow appears only in pass and play, rotated 180 degrees.
            // Against the computer it stays hidden on their turn.
            if(this.passAndPlay)
            {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setArrowPosition(4);
                arrowView.setRotation(180);
                arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowForward));
            }

        }
        else if(player.equals("3")) {
            dv = diceViews[2];
            dv.setDiceEnable(true);
            if(this.passAndPlay)
            {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setArrowPosition(3);
                arrowView.setRotation(180);
                arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowReverse));
            }

        }
        else if(player.equals("4")) {
            dv = diceViews[3];
            dv.setDiceEnable(true);
            if(this.passAndPlay)
            {
                arrowView.setVisibility(View.VISIBLE);
                arrowView.setArrowPosition(4);
                arrowView.setRotation(180);
                arrowView.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.arrowReverse));
            }

        }
        // An extra turn rolls the die automatically. moveDice still returns early if the die
        // cannot roll or the activity is finishing.
        if(game.getCurrentPlayer().isExtraTurn()) {
            moveDice(dv);
        }
    }
    /**
     * A second banner, placed in the layout's ad container at a size chosen by
     * UiUtils.getAdSize.
     */
    private void loadBanner() {
        // Create a new ad view.
        LinearLayout adContainer = (LinearLayout) findViewById(ResourceIdsPrimary.adContainer);
        // Unlike createBanner, this view goes straight into the layout's ad container and is not
        // kept in a field.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(StringIds.stringResLowerQ0));
        mAdView.setAdSize(UiUtils.getAdSize(this));
        adContainer.addView(mAdView);
        AdRequest adRequest = AdRequestHelper.build(this);
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a standard-size banner in bannerAd and starts loading it without attaching it to any
     * view. onBackPressed later moves it into the exit dialog.
     */
    private void createBanner(){
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(StringIds.stringResV));
        bannerAd.setAdSize(AdSize.BANNER);
        AdRequest adRequest = AdRequestHelper.build(this);
        bannerAd.loadAd(adRequest);
    }
    /**
     * The result arrives in a callback some time later, so finish() can find interstitialAd still
     * null if the game closes before loading ends.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(StringIds.stringResLowerR0), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        final String TAG = "Ads";
                        Log.i(TAG, "onAdLoaded");
                        // The content callback only logs, except that showing the ad sets
                        // interstitialAd to null so the same ad is not shown twice.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        final String dismissMessage = "The ad was dismissed.";
                                        Helper.join("TAG", dismissMessage);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        final String dismissMessage = "The ad failed to show.";
                                        Helper.join("TAG", dismissMessage);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        interstitialAd = null;
                                        final String showMessage = "The ad was shown.";
                                        Helper.join("TAG", showMessage);
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Helper.join("Ads", error.getMessage());
                        interstitialAd = null;
                    }
                });
    }
    /**
     * Requests a rewarded ad and keeps it in rewardedAd; a failed load logs the message and sets
     * the field to null.
     */
    private void loadRewarded() {

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(StringIds.stringResW),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Helper.join("Ads", "Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Helper.join("Ads", error.getMessage());
                        rewardedAd = null;
                    }
                });
    }

    /**
     * Moves the key one cell per call: from its home point when the path position is below 0,
     * otherwise from its current cell, to the next cell of UiUtils.getPieceLayout(piece), over 200
     * ms. onAnimationEnd calls this again with move-1 until move is 0 or cell 99 is reached, so a
     * call with move m steps m+1 cells. Example: pending count 4 at cell 10; onEnter passes 3 and
     * the key visits cells 11, 12, 13 and 14.
     */
    private void animateMove(final SLKey key, final Piece pieces, final int move) {
        Helper.join("move number","move "+move);
        key.setIsAnimating(true);
        int position = key.getCurrentPathPostion();
        float startX,startY;
        float[][] card = UiUtils.getPieceLayout(pieces);
        startX = key.getHomePositionX();
        startY = key.getHomePositionY();
        if(position>=0) {
            startX = card[position][0];
            startY = card[position][1];
        }
        // The path position advances before the animation starts, so the key already reports its
        // target cell while it is drawn between cells. The target never passes 99, because both
        // callers only start a step below 99.
        position=(position+1);
        float endX = card[position][0];
        float endY = card[position][1];
        key.setCurrentPathPostion((position));
        Helper.join("anim valuew "+move,"StartX "+startX+"  StartY "+startY+"  endX "+endX+"   endY "+endY);
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animationList = new ArrayList<Animator>();
        // The interpolator also acts as a per-frame hook. It stores the fraction on the key for
        // drawing, posts a board invalidate to the UI thread, and returns the normal
        // accelerate-decelerate curve.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator() {
                                        @Override
                                        public float getInterpolation(float input) {
                                            Helper.join("Interpolater ","getInterpolation: " +input);
                                           key.setAnimInterpolationValue(input);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    boardView.postInvalidate();
                                                }
                                            });
                                            return super.getInterpolation(input);
                                        }
                                    }

        );
        animatorSet.setDuration(200L);
        // ObjectAnimator finds "postionX" and "postionY" by reflection as setPostionX and
        // setPostionY on the key, so these strings must match those setter names exactly.
        animationList.add(ObjectAnimator.ofFloat(key, "postionX", startX, endX));
        animationList.add(ObjectAnimator.ofFloat(key, "postionY", startY, endY));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                key.setIsAnimating(true);
                gameEvents.playSound1(SLPlayActivity.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Helper.join("animation end move key", key.getPostionX() + "  " + key.getPostionY());
                // step cell by cell until the remaining moves are used up or the last cell is reached
                if(move>0&&key.getCurrentPathPostion() < 99){
                    // Keeps the key's pending count in step with the remaining cells. It only
                    // drops to 0 in the final branch below.
                    key.setMoveNumber(move);
                    animateMove(key, pieces,move-1);
                }else {
                    // The key is marked settled with no pending moves before the ladder and snake
                    // check, so a following jump or updateTurn sees a finished step.
                    key.setIsAnimating(false);
                    key.setMoveNumber(0);
                    // When a ladder or snake matches, updateTurn runs from animateJump's end
                    // handler instead. The last-cell sound is skipped in that case.
                    if(!applyLadderOrSnake(pieces)) {
                        updateTurn(pieces);
                        // The last cell has its own end sound.
                        if(key.getCurrentPathPostion()==99){
                            gameEvents.playSound4(SLPlayActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });
        animatorSet.playTogether(animationList);
        animatorSet.start();
    }
    /**
     * Slides the key in a straight line from its drawn coordinates to cell skipTo of its layout
     * over durationMs, invalidating the board on every frame. The path position is set to skipTo
     * only when the slide ends, so during the slide it still reads the start cell. The end handler
     * then clears the reset-to-start flag and calls updateTurn directly. No second ladder or snake
     * check follows a jump.
     */
    private void animateJump(final SLKey key, final Piece pieces, final int skipFrom, final int skipTo, int durationMs) {
        key.setIsAnimating(true);
        float[][] path=UiUtils.getPieceLayout(pieces);
        float startX,startY,endX,endY;
        startX=key.getPostionX();
        startY=key.getPostionY();
        float[] targetPostion=path[skipTo];
        endX=targetPostion[0];
        endY=targetPostion[1];
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> animationList = new ArrayList<Animator>();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator() {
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
                                    }

        );
        animatorSet.setDuration(durationMs);
        animationList.add(ObjectAnimator.ofFloat(key, "postionX", startX, endX));
        animationList.add(ObjectAnimator.ofFloat(key, "postionY", startY, endY));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                key.setIsAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                key.setIsAnimating(false);
                key.setResetToStart(false);
                key.setCurrentPathPostion(skipTo);
                updateTurn(pieces);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }


        });
        animatorSet.playTogether(animationList);
        animatorSet.start();
    }
    /**
     * Counts the pieces whose state is 6; updateTurn compares the result with 1.
     */
    private int countSixes()
    {
        int count=0;
        Piece[] pieces=this.game.getPieces();
        for(Piece piece:pieces)
            if(piece.getState()==6)
                count++;
        return count;
    }
    /**
     * Brings a key from home onto the board: it advances the path position by one, from -1 to 0,
     * and grows startScale from 0 to 1 over 300 ms, then calls updateTurn. Only that one cell is
     * used; the key's move number is not read here.
     */
    private void animateScaleIn(final SLKey key, final Piece pieces) {
        key.setIsAnimating(true);
        key.setCurrentPathPostion(key.getCurrentPathPostion()+1);
        ObjectAnimator segmentsAnim = ObjectAnimator.ofFloat(key, "startScale", 0f, 1f);
        // The interpolator sets startScale and invalidates the board on each frame, alongside the
        // ObjectAnimator that drives the same property.
        segmentsAnim.setInterpolator(new LinearInterpolator() {
                                         @Override
                                         public float getInterpolation(float input) {
                                             key.setStartScale(input);
                                             runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     boardView.postInvalidate();
                                                 }
                                             });
                                             return super.getInterpolation(input);
                                         }
                                     }
        );

        segmentsAnim.setDuration(300L);
        segmentsAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                key.setIsAnimating(true);
                gameEvents.playSound1(SLPlayActivity.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                key.setIsAnimating(false);
                updateTurn(pieces);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        segmentsAnim.start();
    }
    /**
     * Sets both toolbar icons from the stored sound and music flags. The values are cast to
     * boolean, so the stored preferences must be Booleans.
     */
    private void updateSoundMusicIcons() {
        if ((boolean) PrefsStore.getPreference(this, PrefsStore.keySound))
            ((ImageView) this.findViewById(ResourceIdsPrimary.soundIcon)).setImageResource(ResourceIds.soundOnIcon);
        else
            ((ImageView) this.findViewById(ResourceIdsPrimary.soundIcon)).setImageResource(ResourceIds.soundOffIcon);
        if ((boolean) PrefsStore.getPreference(this, PrefsStore.keyMusic))
            ((ImageView) this.findViewById(ResourceIdsPrimary.musicIcon)).setImageResource(ResourceIds.musicOnIcon);
        else
            ((ImageView) this.findViewById(ResourceIdsPrimary.musicIcon)).setImageResource(ResourceIds.musicOffIcon);
    }

    /**
     * Fills a full-screen translucent dialog with one row per piece whose state is 1 to 5. States
     * 1 to 4 reuse the layout's fixed rows, and states 2 to 4 also show their badge. State 5 gets
     * a new row appended to the container, and pieces in any other state are skipped. Each row
     * holds an avatar, the piece name and a status icon chosen by state.
     */
    private void showWinDialog() {
        backHandled = false;
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(ResourceIdsSecondary.winnersDialogLayout, null);
        dialog.setContentView(v);
        MaxWidthLayoutViewGroup container = (MaxWidthLayoutViewGroup) dialog.findViewById(ResourceIdsPrimary.winnersContainer);
        LinearLayout oneLayout = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.rowOne);
        LinearLayout twoLayout = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.rowTwo);
        LinearLayout threeLayout = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.rowThree);
        LinearLayout fourLayout = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.rowFour);

        Piece[] pieces = game.getPieces();
        for (int i = 0; i < pieces.length; ++i) {
            Piece piece = pieces[i];
            int pState = piece.getState();
            LinearLayout parentContainer = null;
            View badge = null;
            // When the first piece has state 1, the winner badge is shown and the stored match-won
            // count rises by one. That value is cast to long, so it must be stored as a Long.
            if (i == 0 && pState == 1) {
                ((ImageView) dialog.findViewById(ResourceIdsPrimary.winBadgeView)).setImageResource(ResourceIds.winnerBadge);
                long wins=(long)PrefsStore.getPreference(this,PrefsStore.matchWon);
                PrefsStore.putPreference(this,PrefsStore.matchWon,wins+1);
            }
            if (pState == 1) {
                parentContainer = oneLayout;
            }
            else if (pState == 2) {
                badge = dialog.findViewById(ResourceIdsPrimary.badgeTwo);
                parentContainer = twoLayout;
            }
            else if (pState == 3) {
                badge = dialog.findViewById(ResourceIdsPrimary.badgeThree);
                parentContainer = threeLayout;
            }
            else if (pState == 4) {
                badge = dialog.findViewById(ResourceIdsPrimary.badgeFour);
                parentContainer = fourLayout;
            }
            else if (pState == 5) {
                parentContainer = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                parentContainer.setLayoutParams(params);
                container.addView(parentContainer);
            }
            else {
                continue;
            }
            parentContainer.setVisibility(View.VISIBLE);
            parentContainer.setOrientation(LinearLayout.HORIZONTAL);
            parentContainer.setGravity(Gravity.CENTER);
            if(badge != null)
            {
                badge.setVisibility(View.VISIBLE);
            }
            ProfileImageView profileImageView = null;
            // The first piece uses the avatar index saved as the guest profile image; every later
            // piece takes playerAvatarIds[i-1].
            if(i == 0)
            {
                int imageResIndex=(int)PrefsStore.getPreference(SLPlayActivity.this,PrefsStore.keyGuestProfileImage);

profileImageView = new ProfileImageView(this,BoardPaths.avatarIds[imageResIndex]
);
          }else {
                profileImageView = new ProfileImageView(this,playerAvatarIds[i-1]);
            }
            parentContainer.addView(profileImageView);
            TextView textView = new TextView(this);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and weight 1 lets the name take the
            // width the avatar and icon leave.
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-1, -2, 1);
            textView.setLayoutParams(textViewParams);
            textView.setTextSize(18);
            textView.setMinEms(8);
            textView.setMaxEms(8);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(Color.WHITE);
            int textVpadding = UiUtils.dipToPxInt(this, 10);
            textView.setPadding(textVpadding, textVpadding, textVpadding, textVpadding);
            textView.setText(piece.getName());
            textView.setMaxLines(1);
            parentContainer.addView(textView);
            ImageView statusView = new ImageView(this);
            if(piece.getState() == 1) {
                statusView.setImageResource(ResourceIds.playerStatusIcon1);
            }
            else if(piece.getState() == 2) {
                statusView.setImageResource(ResourceIds.playerStatusIcon2);
            } else if(piece.getState() == 3) {
                statusView.setImageResource(ResourceIds.playerStatusIcon3);
            }else if(piece.getState() == 4) {
                statusView.setImageResource(ResourceIds.playerStatusIcon4);
            }else if(piece.getState() == 5) {
                statusView.setImageResource(ResourceIds.playerStatusIcon5);
            }
            parentContainer.addView(statusView);
        }
        // Cancel and dismiss both end in the superclass back handling, skipping this class's exit
        // dialog. Cancelling a dialog also dismisses it, so backHandled keeps that call to one.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override

            public void onCancel(DialogInterface dialog) {
                if (!backHandled)

                {

                    backHandled = true;

                    SLPlayActivity.super.onBackPressed();
                }
            }

        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override

            public void onDismiss(DialogInterface dialog) {

                if (!backHandled)

                {

                    backHandled = true;

                    SLPlayActivity.super.onBackPressed();
                }
            }

        });

        dialog.show();
        gameEvents.playSound5(this);
    }
    /**
     * Gives the first piece found with state 6 its rank from finishingRank and stops there; any
     * later state-6 piece is left unchanged.
     */
    private void refreshSixPieces(){
        Piece[] pieces=game.getPieces();
        for(Piece piece:pieces)
        {
            if(piece.getState()== 6)
            {
                piece.setStatus(UiUtils.finishingRank(pieces,piece.getPlayerId()));
                return;
            }
        }
    }
    /**
     * These FlowStateListener and FlowObserver callbacks, like onPurchasesLoaded, have empty
     * bodies; onEnter is the only one that acts.
     */
    @Override
    public void onNewState() {

    }

    @Override
    protected void onPurchasesLoaded( HashMap mLocalItems) {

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
    public void onRefresh(Transition o) {

    }

    /**
     * Dice results arrive as an IndexHolder. On a human turn, the result goes back to FlowManager
     * as KeyMoveEvent(0, index) after 700 ms on an extra turn and 500 ms otherwise. On a computer
     * turn, updateTurn(null) runs after 1 s. Timer callbacks run off the main thread, so both post
     * to the UI thread.
     */
    @Override
    public void onEnter(IndexSource o) {
        if (o instanceof IndexHolder) {
            Piece p = this.game.getCurrentPlayer();

            if (p.isHumanTurn()) {
                final int index = ((IndexHolder) o).getIndex();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                KeyMoveEvent event = new KeyMoveEvent(0, index);
                                FlowManager.getInstance().processEvent(event);
                            }
                        });

                    }
                };
                turnTimer.schedule(task,(game.getCurrentPlayer().isExtraTurn()?700:500));
            } else {
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateTurn(null);
                            }
                        });

                    }
                };
                turnTimer.schedule(task, 1000);
            }
        } else if (o instanceof KeyMoveEvent) {
            // A KeyMoveEvent starts an animation for every piece that has a pending move count.
            Piece[] pieces = game.getPieces();
            for (Piece pieces1 : pieces) {
                 SLKey key= pieces1.getKey();
                int move = key.getMoveNumber();
                // a key still at home (-1) first scales in onto the board
                if (move > 0&&key.getCurrentPathPostion()==-1) {
                    animateScaleIn(key,pieces1);
                }else if (move > 0 && key.getCurrentPathPostion() < 99) {
                    // One is subtracted because animateMove steps one cell more than the count it
                    // is given.
                    move-=1;
                    animateMove(key, pieces1,move);
                }
            }
        }

        // One redraw is posted whatever the event type, including IndexHolder results that move
        // nothing yet.
        boardView.postInvalidateOnAnimation();
}

    @Override
    public void onReject(IndexSource o) {

    }

    @Override
    protected void onPurchaseCompleted( String productId ) {
        // Each known product id sets its own stored flag to true. An unknown id changes no flag,
        // but the remove-ads view is still hidden.
        switch ( productId ) {
            case "remove_ads_generous" :
                Connectivity.putBoolean( this, "remove_ad_generous", true );
                break;
            case "remove_ads_pizza" :
                Connectivity.putBoolean( this, "remove_ad_pizza", true );
                break;
            case "remove_ads_coffee" :
                Connectivity.putBoolean( this, "remove_ad_coffee", true );
                break;
            case "remove_ads_meal" :
                Connectivity.putBoolean( this, "remove_ad_meal", true );
                break;
        }
        final View adsRemoveView = findViewById(ResourceIdsPrimary.removeAdsView);

        if(adsRemoveView != null)
            adsRemoveView.setVisibility(View.GONE);
    }

    @Override
    public void onPurchaseRevoked(String productId) {
        // Reverses onPurchaseCompleted: the matching flag is set to false and the remove-ads view
        // shown again. An unknown id still shows the view.
        switch ( productId ) {
            case "remove_ads_generous" :
                Connectivity.putBoolean( this, "remove_ad_generous", false );
                break;
            case "remove_ads_pizza" :
                Connectivity.putBoolean( this, "remove_ad_pizza", false );
                break;
            case "remove_ads_coffee" :
                Connectivity.putBoolean( this, "remove_ad_coffee", false );
                break;
            case "remove_ads_meal" :
                Connectivity.putBoolean( this, "remove_ad_meal", false );
                break;
        }

        final View adsRemoveView = findViewById(ResourceIdsPrimary.removeAdsView);

        if(adsRemoveView != null)
            adsRemoveView.setVisibility(View.VISIBLE);
    }

    /**
     * Click handler for the layout's back button; it opens the same exit dialog as the system back
     * key.
     */
    public void back(View v) {
        onBackPressed();
    }
    @Override
    public void finish(){
        // The interstitial is requested before super.finish. Afterwards this activity leaves
        // FlowManager, and every piece is deactivated, taken off auto-play and released.
        showInterstitial();
        super.finish();

        FlowManager.getInstance().removeObserver(this);
        FlowManager.getInstance().removeStateListener(this);
        Piece[] pieces=this.game.getPieces();
        for(Piece piece:pieces)
        {
            piece.setActive(false);
            piece.setAutoPlay(false);
            piece.release();
        }
        // Set last; moveDice reads it to block any roll that arrives after this point.
        finishing=true;
    }
    /**
     * Rolls the die: it returns if the die cannot roll or the activity is finishing, then hides
     * the arrow, locks the die and tells the current piece a roll started. The countdown flips the
     * face every 50 ms for 600 ms. On finish it picks a value with pickDiceValue, sends it to
     * FlowManager inside an IndexHolder, which leads to onEnter, and shows image value+5. Example:
     * a 3 shows image 8.
     */
    public void moveDice(final View v) {
        Helper.join("NOTisBackPressed ","isBackPressed " +this.finishing);
        final DiceView dice = (DiceView) v;
        if (!dice.canRoll()||finishing) {
            Helper.join("isBackPressed ","isBackPressed " +this.finishing);
            return;
        }
        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);
        dice.setDiceLocked(true);
        game.getCurrentPlayer().startRoll();

        // The countdown calls back on the main thread that started it, so the die image is set
        // directly. r cycles 1, 2, 3, 4, 5, 1 and so on while it ticks.
        new CountDownTimer(600, 50) {
          int r = 0;
            @Override
            public void onTick(long l) {
                r++;
                if (r > 5)
                    r = 1;
                Helper.join("abcd onTick ","ON Tick "+r);
                dice.setDiceImage(r);
            }

            @Override
            public void onFinish() {
                int resourceId=pickDiceValue();
                IndexHolder holder = new IndexHolder(resourceId);
                FlowManager.getInstance().processEvent(holder);
               r = resourceId+5;
                dice.setDiceImage(r);
                Helper.join("abcd onFinish0 ","ON Finish "+r);
            }
        }.start();
        this.gameEvents.playSound2(this);
    }
public void music(View v) {
    // Flips the stored music flag and updates its icon to match; nothing in this method starts or
    // stops playback.
    boolean musicOn =! (boolean) PrefsStore.getPreference(this, PrefsStore.keyMusic);
    PrefsStore.putPreference(this, PrefsStore.keyMusic, musicOn);

    if (musicOn) {
        ((ImageView) this.findViewById(ResourceIdsPrimary.musicIcon)).setImageResource(ResourceIds.musicOnIcon);
    } else {
        ((ImageView) this.findViewById(ResourceIdsPrimary.musicIcon)).setImageResource(ResourceIds.musicOffIcon);
    }
}

    /**
     * Shows an exit dialog instead of leaving at once. Confirming dismisses it and calls the
     * superclass back handling; cancelling only dismisses it.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(ResourceIdsSecondary.exitDialogLayout, null);
        dialog.setContentView(v);

        // The banner from createBanner is shown only when PrefsStore.isConnected is false and
        // screenWidth exceeds 400. It is first detached from any earlier dialog, because a view
        // can have only one parent and adding it again would throw.
        if (bannerAd != null&&!PrefsStore.isConnected(this)) {
            if (bannerAd.getParent() != null && bannerAd.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);

            }
            if (bannerAd.getParent() == null&&OfflineGameMainActivity.screenWidth>400) {
                LinearLayout container = (LinearLayout) dialog.findViewById(ResourceIdsPrimary.bannerContainer);

                container.addView(bannerAd);

            }
        }

        v.findViewById(ResourceIdsPrimary.confirmExitButton).setOnClickListener(new View.OnClickListener(){
             @Override
             public void onClick(View view) {
                 dialog.dismiss();
                 SLPlayActivity.super.onBackPressed();
             }
         });

        v.findViewById(ResourceIdsPrimary.cancelExitButton).setOnClickListener(new View.OnClickListener(){
             @Override
             public void onClick(View view) {
                 dialog.dismiss();
             }
         });
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored locale is applied before super.onCreate and setContentView, so the views
        // inflated below use that language.
        UiUtils.applyStoredLocale(this.getApplicationContext(),this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.gameLayout);
        Window w=
        getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every game opened adds one to the stored matches-played count; the value is cast to
        // long, so it must be stored as a Long.
        long matchCount=(long)PrefsStore.getPreference(this,PrefsStore.matchPlayed);

        PrefsStore.putPreference(this,PrefsStore.matchPlayed,matchCount+1);
        // Interstitial and banners load only when PrefsStore.isConnected returns false; the
        // rewarded ad loads either way.
        if(!PrefsStore.isConnected(SLPlayActivity.this)) {
            loadInterstitial();
            loadBanner();
            createBanner();
        }
        loadRewarded();

        initBilling();
        int keyColor = this.getIntent().getIntExtra("KeyColor", 1);
        int keyColorSecond = this.getIntent().getIntExtra("KeyColorSecond", 4);
        passAndPlay= this.getIntent().getBooleanExtra("passAndPlay", false);
        if(!this.passAndPlay){
            // the computer player gets a random colour other than the player's
            Vector<Integer> keyIndexs=new Vector<Integer>();
            keyIndexs.add(1);
            keyIndexs.add(2);
            keyIndexs.add(3);
            keyIndexs.add(4);
            // Boxing the value makes Vector.remove match by value rather than by index. Example:
            // keyColor 2 leaves {1, 3, 4}, and the computer gets one of those three.
            keyIndexs.remove(new Integer(keyColor));
            int indexTwo=new Random().nextInt(keyIndexs.size());
            keyColorSecond=keyIndexs.get(indexTwo);
        }
        updateSoundMusicIcons();
        initGameEvents();
        int playerCount = this.getIntent().getIntExtra("players", 4);
        oneTokenOut = this.getIntent().getBooleanExtra("oneTokenOut", false);
        String[] playerNames = this.getIntent().getStringArrayExtra("playerNames");
        diceViews = new DiceView[2];

        LinearLayout[] parentLayout = {(LinearLayout) findViewById(ResourceIdsPrimary.leftPanel), (LinearLayout) findViewById(ResourceIdsPrimary.rightPanel)};
        LinearLayout topLayout = (LinearLayout) findViewById(ResourceIdsPrimary.topPanel);
        LinearLayout bottomLayout = (LinearLayout) findViewById(ResourceIdsPrimary.bottomPanel);

        playerImages = new ProfileImageView[2];
        int imageResIndex=(int)PrefsStore.getPreference(SLPlayActivity.this,PrefsStore.keyGuestProfileImage);
        // Pass 0 builds the first player's avatar and die in the left panel. Pass 1 builds the
        // second player's in the right panel with the two children swapped.
        for (int i = 0; i < 2; i++) {

            LinearLayout imageLayout = new LinearLayout(this);
            imageLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-1, -2, 1);
            imageLayout.setLayoutParams(params3);
            if (i == 0) {
                playerImages[i] = new ProfileImageView(this, BoardPaths.avatarIds[imageResIndex]
                );
                imageLayout.addView(playerImages[i]);
                playerImages[i].setTakeFullSize(true);
                playerImages[i].setKeyColor(keyColor);
                playerImages[i].setToDrawKey(true);
            } else {
                playerImages[i] = new ProfileImageView(this, playerAvatarIds[i-1]);
                imageLayout.addView(playerImages[i]);
                playerImages[i].setTakeFullSize(true);
                playerImages[i].setKeyColor(keyColorSecond);
                playerImages[i].setToDrawKey(true);
            }

            LinearLayout displayLayout = new LinearLayout(this);
            displayLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -2, 1);
            displayLayout.setLayoutParams(params2);
            diceViews[i] = new DiceView(this);
            displayLayout.addView(diceViews[i]);
            diceViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveDice(view);
                }
            });
            // 4 dp of padding separates each panel's two children.
            int padding = UiUtils.dipToPxInt(this, 4);
            if (i == 0) {
                parentLayout[i].getChildAt(0).setPadding(0, 0, padding, 0);
                ((LinearLayout) parentLayout[i].getChildAt(0)).addView(imageLayout);
                parentLayout[i].getChildAt(1).setPadding(padding, 0, 0, 0);
                ((LinearLayout) parentLayout[i].getChildAt(1)).addView(displayLayout);
            } else {
                parentLayout[i].getChildAt(0).setPadding(0, 0, padding, 0);
                ((LinearLayout) parentLayout[i].getChildAt(0)).addView(displayLayout);
                parentLayout[i].getChildAt(1).setPadding(padding, 0, 0, 0);
                ((LinearLayout) parentLayout[i].getChildAt(1)).addView(imageLayout);
            }
        }

        boardView = new SnakeLadderBoardView(this, 0) {
            @Override
            public void onPieceClicked(int selectedPiece, int pos, int plid) {
                super.onPieceClicked(selectedPiece, pos, plid);

            }
        };
        LinearLayout boardContainer=(LinearLayout)findViewById(ResourceIdsPrimary.boardContainer);
        boardContainer.addView(boardView);
        arrowView=(ArrowView)findViewById(ResourceIdsPrimary.arrow);
        // Each piece redraws the board whenever it reports an update, so state changes made by the
        // game show up without help from this activity.
        Piece one = new Piece(playerNames[0], "1", false) {
            @Override
            public void onPieceUpdated() {
                super.onPieceUpdated();
                boardView.postInvalidateOnAnimation();
            }
        };
        Piece second = new Piece(playerNames[1], "2", false) {
            @Override
            public void onPieceUpdated() {
                super.onPieceUpdated();
                boardView.postInvalidateOnAnimation();
            }
        };
        one.setKeyColor(keyColor);
        if(!this.passAndPlay)
            second.setAutoPlay(true);
        second.setKeyColor(keyColorSecond);
        // Both keys are placed on cell 0 with coordinates from their layout and full scale. Their
        // first move then goes through animateMove, since animateScaleIn only runs for keys at -1.
        if (oneTokenOut) {
            one.getKey().setCurrentPathPostion(0);
            one.getKey().setXYPostionAccToPathPositon(UiUtils.getPieceLayout(one));
            one.getKey().setStartScale(1F);
            second.getKey().setCurrentPathPostion(0);
            second.getKey().setXYPostionAccToPathPositon(UiUtils.getPieceLayout(second));
            second.getKey().setStartScale(1F);
        }
        // FlowManager is a singleton, so observers and listeners left from an earlier game are
        // cleared first. The game state is set only after both registrations.
        FlowManager.getInstance().clearObservers();
        FlowManager.getInstance().clearStateListeners();
        FlowManager.getInstance().addObserver(this);
        FlowManager.getInstance().addStateListener(this);
        game=new SnakeLadderGame(new Piece[]{one,second});
        FlowManager.getInstance().setState(game);
        // With a null piece no finish checks run; this only enables the current player's die and
        // arrow for the first turn.
        updateTurn(null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps pending turn callbacks from reaching this activity after it
        // is destroyed.
        turnTimer.cancel();

        super.onDestroy();
    }
    public void removeAds(View v) {
        // Opens the support screen for buying ad removal and plays a click sound.
        startActivity(new Intent(this, SupportUsActivity.class));
        this.gameEvents.playSound7(this);
    }
    /**
     * Draws 1 to 6 uniformly. While the current key is not open, a non-six gets one redraw, which
     * raises the chance of a six from 1/6 to 11/36. On the third six in a row the value becomes
     * vec.get(0), which is 1 because vec holds six values, and the streak resets. Example: six,
     * six, six; the third roll returns 1.
     */
    public int pickDiceValue() {
        Random generator=new Random();
        boolean startGame=game.getCurrentPlayer().getKey().isOpen();
        Vector<Integer> vec = new Vector<Integer>();
        vec.add(1);vec.add(2);vec.add(3);vec.add(4);vec.add(5);vec.add(6);
        int value = vec.get(generator.nextInt(vec.size()));
        Helper.join("genrated first","generated first "+value);
        // while the key is not open, a non-six roll gets one more try
        if(!(startGame||value==6))
        {
            value = vec.get(generator.nextInt(vec.size()));
            Helper.join("genrated again","generated again "+value);
        }
        if(value==6)
            this.sixCount++;
        else
            this.sixCount=0;
        // a third six in a row is replaced
        if(this.sixCount==3)
        {
            if(vec.size()>1)
                value=vec.get(0);
            else
                value=5;
            this.sixCount=0;
        }
        return value;
    }
    public void showDiceStoreDialog(View view) {
        this.gameEvents.playSound7(this);
        // Opens the selection grid from UiUtils anchored to the tapped view; the click listener it
        // receives has an empty body.
        UiUtils.showSelectionGrid(this,view,new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    public void sound(View v) {
        // Flips the stored sound flag and updates the sound icon to match.
        boolean sound =! (boolean) PrefsStore.getPreference(this, PrefsStore.keySound);
        PrefsStore.putPreference(this, PrefsStore.keySound, sound);

        if (sound) {
            ((ImageView) this.findViewById(ResourceIdsPrimary.soundIcon)).setImageResource(ResourceIds.soundOnIcon);
        } else {
            ((ImageView) this.findViewById(ResourceIdsPrimary.soundIcon)).setImageResource(ResourceIds.soundOffIcon);
        }
    }
}
