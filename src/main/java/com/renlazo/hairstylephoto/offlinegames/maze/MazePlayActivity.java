/*
 * Runs one maze level. It takes the MazeGame held by the EventBus singleton or restored from saved
 * state, registers as the bus's state and action listener, and builds a MazeView of the cells and
 * a SwipeMoveView for input. Swipes and arrow buttons stop the game running and dispatch a Move.
 * onMoveAction reads the current cell's wall mask, and tryMove either slides on through corridor
 * cells by dispatching another move or counts the move and animates it. A game result opens a
 * star-rated game-over dialog, and finish first shows any loaded interstitial ad.
 */
package com.renlazo.hairstylephoto.offlinegames.maze;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.BgMusicService;
import com.renlazo.hairstylephoto.offlinegames.maze.views.TimeView;

import java.util.Vector;

import app.util2.Helper;
import app.util2.PrefsStore;
import app.util2.SoundManager;
import app.util2.UiUtils;

import level.MazeGame;
import renlazo.level.Cell;
import renlazo.level.Move;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import maze.MazeView;
import maze.SwipeMoveView;

import engine.Achievement;
import engine.EventBus;
import engine.GameBase;

import listener.GameActionListener;
import listener.GameStateListener;

import action.GameAction;

public class MazePlayActivity extends Activity implements GameStateListener,GameActionListener{

    /**
     * A dialog button sets this true before dismissing, so the dialog's dismiss and cancel
     * listeners know the close was handled and do not call finish. It is reset to false each time
     * a dialog opens.
     */
    private boolean gameOverShown;
    private int mazeWidth,mazeHeight;
    private TimeView timeView;
    private MazeView mazeView;
    private SwipeMoveView controlView;
    Intent restartIntent;
    private String levelName;
    private Cell[][]portraitGrid;
    private Cell[][]landscapeGrid;
    /**
     * Whether the clock should run while the screen is visible. onPause and onResume only stop or
     * start the timer when it is true, and it is toggled by playPause and by every dismissal of
     * the pause dialog.
     */
    private boolean timerRunning=true;
    /**
     * Holds the loaded interstitial, or null when none is loaded or it was already shown or failed
     * to show; showRewardedAd does nothing while it is null.
     */
    private InterstitialAd rewardedAd;
    /**
     * The SoundManager singleton used for move and win sounds.
     */
    private SoundManager adManager;
    /**
     * Set once the game-over dialog opens and saved as "gameOverDialog", so a recreated activity
     * shows the dialog again and onResume keeps the timer stopped.
     */
    private boolean gameOverPending;
    private ImageView pauseIcon;
    private TextView scoreText;
    /**
     * True between onResume and onPause, so a service connection that arrives late resumes music
     * only while the screen is in the foreground.
     */
    private boolean activityResumed;
    private BgMusicService musicService;
    /**
     * Lets unbindMusicService call unbindService once, and only after bindMusicService ran;
     * onCreate can return before binding.
     */
    private boolean serviceBound=false;
    /**
     * Package-visible so the star listeners can read the waypoint list.
     */
    MazeGame gameModel;
    private boolean unusedFlag=true;
    private Vector unusedMoves=new Vector();
    private Vector unusedHistory=new Vector();
    /**
     * Binding is asynchronous, so music is resumed here when onResume already ran before the
     * service object was available.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((BgMusicService.LocalBinder) service).getService();

            if (musicService != null && activityResumed) {
                musicService.resumeIfEnabled(MazePlayActivity.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Requests an interstitial ad. On success it keeps the ad and attaches a callback that clears
     * the field after dismissal or a failed show, since a shown interstitial cannot be shown
     * again.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id),adRequest,new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        Helper.join("TAG", "The ad was dismissed.");
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        rewardedAd = null;
                        Helper.join("TAG", "The ad failed to show.");
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Helper.join("TAG", "The ad was shown.");
                    }
                });

            }
        });

    }

    /**
     * Handles one move into a cell whose open sides are the bits 4, 8, 1 and 2 of currentMask. A
     * cell with exactly two open sides is a corridor, so the move is carried on out of the other
     * side by pickDirection and is not counted. Every other cell counts the move, shows the count
     * and animates it.
     */
    private void tryMove(int direction, int currentMask) {
        int orientation = getResources().getConfiguration().orientation;
        int moveCount = 0;

        // count the open sides of the current cell
        if ((currentMask & 4) == 4) moveCount++;
        if ((currentMask & 8) == 8) moveCount++;
        if ((currentMask & 1) == 1) moveCount++;
        if ((currentMask & 2) == 2) moveCount++;

        // Once the game is finished or collected, the corridor logic is skipped and every move is
        // counted.
        if (gameModel.isFinished() || gameModel.isCollected()) {
            gameModel.setMoveCount(gameModel.getMoveCount() + 1);
            scoreText.setText("" + gameModel.getMoveCount());
            mazeView.animateNextMove();
            return;
        }

        // The side the player entered through, which pickDirection must not take back. Example:
        // moving right (8) gives 4.
        int opposite = oppositeDirection(direction);

        if (moveCount == 2) {
            // a corridor cell: keep moving through the other open side
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait reads the player's coordinates and landscape the piece's. The test
                // passes when at least one of the four neighbouring coordinates lies inside the
                // grid.
                if (isInBounds(gameModel.getPlayerY() - 1, true)
                        || isInBounds(gameModel.getPlayerX() - 1, false)
                        || isInBounds(gameModel.getPlayerY() + 1, true)
                        || isInBounds(gameModel.getPlayerX() + 1, false)) {
                    pickDirection(opposite, currentMask);
                }
            } else {
                if (isInBounds(gameModel.getPieceY() - 1, true)
                        || isInBounds(gameModel.getPieceX() - 1, false)
                        || isInBounds(gameModel.getPieceY() + 1, true)
                        || isInBounds(gameModel.getPieceX() + 1, false)) {
                    pickDirection(opposite, currentMask);
                }
            }
        } else {
            // Dead ends and junctions stop the slide: the move count goes up by one and the next
            // move animation starts.
            gameModel.setMoveCount(gameModel.getMoveCount() + 1);
            scoreText.setText("" + gameModel.getMoveCount());
            mazeView.animateNextMove();
        }
    }

    /**
     * Dispatches a follow-up move through the first open side, checked in the order 4, 1, 8, 2,
     * that is not dir; running is cleared first, as for player input. Example: dir 4 with mask 6
     * (4|2) skips bit 4 as the entry side, finds 1 and 8 closed and sends Move(2). If no side
     * qualifies, nothing is dispatched.
     */
    private void pickDirection(int dir, int currentMask) {

        if ((currentMask & 4) == 4 && dir != 4) {
            gameModel.setRunning(false);
            EventBus.getInstance().dispatchMove(new Move(4));
        } else if ((currentMask & 1) == 1 && dir != 1) {
            gameModel.setRunning(false);
            EventBus.getInstance().dispatchMove(new Move(1));
        } else if ((currentMask & 8) == 8 && dir != 8) {
            gameModel.setRunning(false);
            EventBus.getInstance().dispatchMove(new Move(8));
        } else if ((currentMask & 2) == 2 && dir != 2) {
            gameModel.setRunning(false);
            EventBus.getInstance().dispatchMove(new Move(2));
        }
    }

    /**
     * Grids are indexed [x][y], so y is compared with the inner array length and x with the outer
     * one. Example: with 5 columns, x = 4 passes while x = 5 or -1 fails.
     */
    private boolean isInBounds(int coord, boolean isY) {
        int orientation = getResources().getConfiguration().orientation;
        boolean inBounds;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isY) {
                inBounds = coord > -1 && coord < portraitGrid[0].length;
            } else {
                inBounds = coord > -1 && coord < portraitGrid.length;
            }
        } else {
            if (isY) {
                inBounds = coord > -1 && coord < landscapeGrid[0].length;
            } else {
                inBounds = coord > -1 && coord < landscapeGrid.length;
            }
        }
        return inBounds;
    }

    /**
     * Pairs 4 with 8 and 1 with 2. Any other value gives 0, which matches no side in
     * pickDirection, so the first open side in its order is taken.
     */
    private int oppositeDirection(int dir2) {
        if (dir2 == 4) {
            return 8;
        } else if (dir2 == 8) {
            return 4;
        } else if (dir2 == 1) {
            return 2;
        } else if (dir2 == 2) {
            return 1;
        }
        return 0;
    }

    /**
     * Only fetches the SoundManager singleton and loads its sounds; no ad is requested here.
     * onCreate calls it before any input handler can play a sound.
     */
    private void loadInterstitialAd() {
        adManager=SoundManager.getInstance();
        adManager.loadSounds(this);
    }
    /**
     * Marks the game over as pending and shows a dialog with the elapsed time and up to three
     * stars, then plays the win sound. Each button and any cancel or dismiss ends in finish, with
     * restart first starting a new game.
     */
    private void showGameOverDialog() {

        gameOverShown=false;
        gameOverPending = true;
        // The timer is stopped before its time is read into the dialog, so the shown time no
        // longer changes.
        timeView.stopTimer();
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        UiUtils.applyDialogLocale(dialog);
        dialog.setContentView(R.layout.maze_game_over_dialog);
        TextView restart=(TextView)dialog.findViewById(R.id.restart1_play);
        TextView quit=(TextView)dialog.findViewById(R.id.quit_play);
        ImageView img1=(ImageView)dialog.findViewById(R.id.star1);
        ImageView img2=(ImageView)dialog.findViewById(R.id.star2);
        ImageView img3=(ImageView)dialog.findViewById(R.id.star3);
        TextView time=(TextView)dialog.findViewById(R.id.time1_end);
        time.setText(timeView.getTime());
        Animation anim1=AnimationUtils.loadAnimation(this, R.anim.first_star);
        Animation anim2=AnimationUtils.loadAnimation(this, R.anim.next_star);
        Animation anim3=AnimationUtils.loadAnimation(this, R.anim.next_star);
        // Stars are three minus the waypoints left. With none earned all stars stay hidden; with
        // at least one, star 1 animates and its listener reveals stars 2 and 3 in turn if earned.
        // If more than three waypoints remain the result is negative, neither branch runs and the
        // layout's visibility stands.
        if((3-gameModel.getWaypoints().size())==0){
            img1.setVisibility(View.INVISIBLE);
            img2.setVisibility(View.INVISIBLE);
            img3.setVisibility(View.INVISIBLE);

        }else if((3-gameModel.getWaypoints().size())>=1){
            img2.setVisibility(View.INVISIBLE);
            img3.setVisibility(View.INVISIBLE);
            img1.startAnimation(anim1);
            anim1.setAnimationListener(new MazeImageAnimationListener(this,img2,anim2,img3, anim3));
        }

        // Restart builds a fresh MazeGame for the same level, hands it to the bus with startGame,
        // opens a new instance of this activity and finishes this one.
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameOverShown=true;
                dialog.dismiss();
                MazeGame newGame = new MazeGame(levelName,getApplicationContext());
                EventBus.getInstance().startGame(newGame);
                restartIntent=new Intent(MazePlayActivity.this,MazePlayActivity.class);
                startActivity(restartIntent);
                finish();
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameOverShown=true;
                dialog.dismiss();
                finish();
            }
        });
        // Cancel and dismiss can both fire for one close. Whichever runs first without a button
        // having set the flag finishes the activity, and the flag stops the other from doing it
        // again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(!gameOverShown){
                    finish();
                    gameOverShown=true;
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!gameOverShown){
                    finish();
                    gameOverShown=true;
                }
            }
        });
        dialog.show();
        adManager.playWinSound(this);
    }
    @Override
    public void onGameCreated() {

    }

    @Override
    public void onGameStarted() {
        // The running flag and the timer follow the bus's start and stop events.
        gameModel.setRunning(true);
        timeView.startTimer();
        int orientation=getResources().getConfiguration().orientation;

    }

    @Override
    public void onGameStopped() {
        gameModel.setRunning(false);
        timeView.stopTimer();
        int orientation=getResources().getConfiguration().orientation;

    }

    @Override
    public void onGameDestroyed() {

    }

    @Override
    public void onMoveAction(GameAction action) {

        int orientation = getResources().getConfiguration().orientation;
        // Any action other than a Move fails this cast with a ClassCastException.
        Move m = (Move) action;
        int direction = m.getDirection();

        int maskForMove = -1;
        // The grid and coordinate pair match the orientation, as in tryMove.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            maskForMove = portraitGrid[gameModel.getPlayerX()][gameModel.getPlayerY()].getValue();
        else
            maskForMove = landscapeGrid[gameModel.getPieceX()][gameModel.getPieceY()].getValue();

        // strip the marker offset to get the plain wall mask
        if ((maskForMove > 50 && maskForMove < 100))
            maskForMove -= 50;
        else if ((maskForMove > 150 && maskForMove < 200))
            maskForMove -= 150;

        // Example: a stored 56 or 156 both become 6, sides 4 and 2, before tryMove; values outside
        // 51–99 and 151–199 pass unchanged.
        tryMove(direction, maskForMove);
    }

    @Override
    public void onActionStarted(GameAction action) {
        // Setting the game running again re-enables swipe and button input after a dispatched
        // move.
        gameModel.setRunning(true);
    }

    @Override
    public void onGameResult(Achievement game) {
        // A result without a winner only shows a toast; a winner stops input and opens the
        // game-over dialog.
        if(game.getWinner()==null){
            Toast.makeText(this,"Game Over",Toast.LENGTH_SHORT).show();
        }else{
            gameModel.setRunning(false);
            showGameOverDialog();
        }
    }
    public void showRewardedAd(){
        if(rewardedAd!=null){
            rewardedAd.show(MazePlayActivity.this);
        }
    }
    /**
     * BIND_AUTO_CREATE creates the service if needed; the service object arrives later through
     * musicConnection.
     */
    void bindMusicService() {
        Intent i = new Intent(this, BgMusicService.class);
        bindService(i, musicConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    void unbindMusicService() {
        if (serviceBound) {
            unbindService(musicConnection);
            serviceBound = false;
        }
    }
    /**
     * Every exit path, including quit, menu, restart and dialog cancel, shows a loaded
     * interstitial before the activity closes.
     */
    @Override
    public void finish() {
        showRewardedAd();
        super.finish();
    }
    public void menu(View v){
        finish();
    }
    @Override
    public void onBackPressed() {
        // Sets timerRunning to false before the pause dialog. The dismiss listener of that dialog
        // flips it again.
        timerRunning=false;
        showPauseDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored locale is applied before super.onCreate and setContentView so the inflated
        // layout uses it.
        UiUtils.applyStoredLocale(getApplicationContext(), this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maze_play);
        gameModel=(MazeGame)EventBus.getInstance().getGame();
        // Saved state replaces the bus game, so moves and this screen act on the same game, also
        // when the bus lost its game, for example after process death.
        if(savedInstanceState!=null){
            gameModel =(MazeGame)savedInstanceState.getSerializable("gameModel");
            if(gameModel !=null){
                EventBus.getInstance().startGame(gameModel);
            }
        }
        // Without a game there is nothing to play, so the activity closes before binding the
        // service or registering listeners.
        if(EventBus.getInstance().getGame()==null){
            finish();
            return;
        }
        bindMusicService();
        loadInterstitialAd();
        // The bus is reset and started before this activity registers as its state and action
        // listener.
        EventBus.getInstance().reset();
        EventBus.getInstance().start();
        EventBus.getInstance().addStateListener(this);
        EventBus.getInstance().addActionListener(this);

        mazeWidth= gameModel.getGridWidth();
        mazeHeight= gameModel.getGridHeight();
        levelName= gameModel.getLevelName();
        scoreText=(TextView)findViewById(R.id.txtPlayPage2);
        pauseIcon=(ImageView) findViewById(R.id.playpause);
        scoreText.setText(""+ gameModel.getMoveCount());
        timeView=(TimeView)findViewById(R.id.mazeTimeView);

        // Restores the clock and shows the play icon if the clock was stopped. It then either
        // reopens the game-over dialog or lets the game accept input again.
        if(savedInstanceState!=null){
            timeView.setSeconds(savedInstanceState.getInt("getSeconds"));
            timeView.setMin(savedInstanceState.getInt("getmints"));
            if(!savedInstanceState.getBoolean("gamePausePlay")){
                pauseIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            }
            if(savedInstanceState.getBoolean("gameOverDialog")){
                showGameOverDialog();
            }else{
                gameModel.setRunning(true);
            }
        }

        // Both grid fields are filled from getCells(); the orientation decides which one and which
        // coordinate pair is read.
        portraitGrid= gameModel.getCells();
        landscapeGrid= gameModel.getCells();

        RelativeLayout relativeLayout_play=(RelativeLayout)findViewById(R.id.playpage_mazelayout);
        mazeView=new MazeView(this,portraitGrid);
        relativeLayout_play.addView(mazeView);

        // Swipe input runs only while the game is running and clears the flag at once, so further
        // swipes are ignored until running is set again, as onActionStarted does. It then turns
        // the eye, dispatches the Move and plays the move sound.
        controlView=new SwipeMoveView(this,mazeWidth,mazeHeight) {

            @Override
            public void setMove(int dir) {
                if(gameModel.isRunning()){

                    gameModel.setRunning(false);
                    mazeView.setEyeMove1(dir);
                    Move m=new Move(dir);
                    EventBus.getInstance().dispatchMove(m);
                    adManager.playMoveSound(getContext());
                }
            }
        };
        RelativeLayout controlLayout=(RelativeLayout)findViewById(R.id.move_buttons);


        controlLayout.addView(controlView);
        // An interstitial is only requested when PrefsStore.isConnected returns false.
        if(!PrefsStore.isConnected(this)){
            loadRewardedAd();
        }
    }

    /**
     * Unbinding is skipped when onCreate returned before binding; both bus listeners are removed
     * so the bus no longer calls this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindMusicService();
        EventBus.getInstance().removeStateListener(this);
        EventBus.getInstance().removeActionListener(this);
    }



    public void playMoveButton(View v){
        // btn_left is 4, btn_right is 8, btn_down is 2, and any other view (up) is 1.
        int bMove=1;
        if(v.getId()==R.id.btn_left){
            bMove=4;
        }
        else if(v.getId()==R.id.btn_right){
            bMove=8;
        }
        else if(v.getId()==R.id.btn_down){
            bMove=2;
        }
        else{
            bMove=1;
        }
        // Same guard as the swipe handler, so only one dispatched move is in progress at a time.
        if(gameModel.isRunning()){
            gameModel.setRunning(false);
            mazeView.setEyeMove1(bMove);
            Move m = new Move(bMove);
            EventBus.getInstance().dispatchMove(m);
            adManager.playMoveSound(this);
        }
    }
    /**
     * Toggles the clock flag and opens the pause dialog; the dialog's dismissal toggles it back.
     */
    public void playPause(View v){
        timerRunning=!timerRunning;
        showPauseDialog();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // When the player has paused the clock it is already stopped, so it is left alone.
        if(timerRunning == true) {
            timeView.stopTimer();
        }
        // Music pauses with the screen, and clearing activityResumed keeps a late service
        // connection from resuming it.
        if (musicService != null) musicService.pause();
        activityResumed = false;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate: dialog flag, clock flag, seconds, minutes and the
        // serialized game from the bus.
        outState.putBoolean("gameOverDialog",gameOverPending);
        outState.putBoolean("gamePausePlay",timerRunning);
        outState.putInt("getSeconds",timeView.getSeconds());
        outState.putInt("getmints",timeView.getMin());
        GameBase g= EventBus.getInstance().getGame();
        if(g!=null){
            outState.putSerializable("gameModel", (MazeGame)g);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clock restarts only if it was running, and a pending game-over stops it again.
        if(timerRunning == true) {
            timeView.startTimer();
        }
        if(gameOverPending){
            timeView.stopTimer();
        }
        if (musicService != null) musicService.resumeIfEnabled(this);
        activityResumed = true;
    }
    public void showSetting(View v1){
        UiUtils.showSoundSettings(MazePlayActivity.this, musicService);
    }
    /**
     * Pauses the game on the bus and offers resume, restart and quit. Resume sets gameOverShown
     * before dismissing so the dismiss listener does not finish, then resumes the game on the bus.
     */
    private void showPauseDialog(){
        gameOverShown=false;
        EventBus.getInstance().pauseGame(gameModel);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        UiUtils.applyDialogLocale(dialog);
        dialog.setContentView(R.layout.maze_pause_dialog);
        TextView restart=(TextView)dialog.findViewById(R.id.resume1_play);
        TextView restart2=(TextView)dialog.findViewById(R.id.restart1_play);
        TextView quit=(TextView)dialog.findViewById(R.id.quit_play);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameOverShown=true;
                dialog.dismiss();
                EventBus.getInstance().resumeGame(gameModel);

            }
        });
        restart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameOverShown=true;
                dialog.dismiss();
                MazeGame newGame = new MazeGame(levelName,getApplicationContext());
                EventBus.getInstance().startGame(newGame);
                restartIntent=new Intent(MazePlayActivity.this,MazePlayActivity.class);
                startActivity(restartIntent);
                finish();
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameOverShown=true;
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal toggles the flag, including those from restart and quit. This
                // undoes the toggle made by playPause or the false set by onBackPressed.
                timerRunning=!timerRunning;
                // A dismissal with no button pressed, as after a cancel, closes the activity once.
                if(!gameOverShown){
                    gameOverShown=true;
                    finish();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(!gameOverShown){
                    gameOverShown=true;
                    finish();
                }
            }
        });
        dialog.show();
    }

}
