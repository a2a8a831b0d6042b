/*
 * The activity listens to the EventDispatcher singleton for game events and move results, and it
 * drives its own PopLockTimer. Each timer update redraws the board on the UI thread. Once the
 * timer reports that it has finished, the update starts whichever level is stored at that moment.
 * Level progress lives only in PreferenceStore: onLevelComplete writes it and the next startLevel
 * reads it. Listeners are added in onCreate and removed in onDestroy, where the timer is also
 * cancelled.
 */
package com.renlazo.hairstylephoto.offlinegames.unlockthelock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.renlazo.hairstylephoto.R;
import com.renlazo.hairstylephoto.offlinegames.unlockthelock.views.PopLockPlayBoardView;

import app.util.PreferenceStore;
import app.util2.SoundManager;
import events.GameEvent;
import game.PopLockTimer;
import listeners.GameListener;
import listeners.MoveListener;
import listeners.TimerCallback;
import timing.EventDispatcher;
import timing.LevelConfig;

/**
 * Pop lock's play screen. Once the board has its size, the stored level runs as a PopLockTimer
 * through EventDispatcher and taps go to it as moves. A complete level moves the stored current
 * (and unlocked) level on; when the lock has opened or shaken, the stored level starts.
 */
public class PopLockPlayScreenActivity extends Activity implements
        PopLockPlayBoardView.OnButtonPressedListener, GameListener, MoveListener, TimerCallback {
    private PopLockPlayBoardView board;
    private TextView levelText;
    /**
     * The timer is replaced on every startLevel and is null only until the first layout pass,
     * which is why the tap path and the destroy path check it.
     */
    private PopLockTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_lock_play);
        board = (PopLockPlayBoardView) findViewById(R.id.popLockBoard);
        levelText = (TextView) findViewById(R.id.popLockLevelText);
        board.setOnButtonPressedListner(this);
        SoundManager.getInstance().loadSounds(this);
        EventDispatcher.getInstance().addGameListener(this);
        EventDispatcher.getInstance().addMoveListener(this);
        // The board draws from the dispatcher's timer, so the level starts before the first draw.
        board.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that later layout passes do not start the level
                // again.
                board.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startLevel();
                // The help flag is checked only after the level exists, because showHelp cancels
                // the running timer.
                if ((Boolean) PreferenceStore.getPref(PreferenceStore.showHelpScreenKey, PopLockPlayScreenActivity.this)) {
                    showHelp();
                }
            }
        });
    }

    private void startLevel() {
        // Cancelling the old timer keeps two timers from ticking the board at once when a level
        // restarts.
        if (timer != null) timer.cancel();
        int level = (Integer) PreferenceStore.getPref(PreferenceStore.currentLevelKey, this);
        // The timer takes the board's laid-out size and its hint bitmap width, so this must run
        // after layout; before layout, getWidth and getHeight return 0.
        timer = new PopLockTimer(board.getWidth(), board.getHeight(), board.getHintBitmapWidth(), level);
        timer.setCallback(this);
        // The dispatcher is enabled and given the new timer and its config before the first tick
        // is scheduled.
        EventDispatcher.getInstance().setEnabled(true);
        EventDispatcher.getInstance().start(timer, timer.getConfig());
        levelText.setText(getString(R.string.pop_lock_level, level));
        timer.schedule(0, 20);
    }

    /**
     * The needle waits while the help is open; the help is shown once.
     */
    private void showHelp() {
        timer.cancel();
        new AlertDialog.Builder(this).setMessage(R.string.pop_lock_help)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The flag is cleared in the dismiss listener, so closing the dialog by
                        // back or by an outside touch also counts as having seen the help.
                        PreferenceStore.setPref(PreferenceStore.showHelpScreenKey, false, PopLockPlayScreenActivity.this);
                        timer.schedule(0, 20);
                    }
                }).show();
    }

    @Override
    public void onButtonPressed(String direction) {
        // Taps count only while the hint is visible. The direction string is ignored, and every
        // accepted tap is the same empty GameEvent.
        if (timer != null && timer.isHintVisible()) {
            EventDispatcher.getInstance().handleMove(new GameEvent());
        }
    }

    @Override
    public void onUpdate() {
        // The view work is posted to the UI thread because onUpdate is driven by the timer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                board.invalidate();
                // The level that starts is the one stored now: the next level if onLevelComplete
                // has run, otherwise the same level again.
                if (timer.isFinished()) startLevel();
            }
        });
    }

    @Override
    public void onValidMove(GameEvent move) {
        SoundManager.getInstance().playSound1(this);
    }

    @Override
    public void onInvalidMove(GameEvent move) {
        SoundManager.getInstance().playSound8(this);
    }

    @Override
    public void onLevelComplete(LevelConfig config) {
        // Example: current 4 with unlocked 4 becomes 5 and 5. Replaying level 2 with 6 unlocked
        // moves current to 3 and leaves unlocked at 6.
        int next = (Integer) PreferenceStore.getPref(PreferenceStore.currentLevelKey, this) + 1;
        PreferenceStore.setPref(PreferenceStore.currentLevelKey, next, this);
        if (next > (Integer) PreferenceStore.getPref(PreferenceStore.levelUnlockKey, this)) {
            PreferenceStore.setPref(PreferenceStore.levelUnlockKey, next, this);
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

    @Override
    protected void onDestroy() {
        // The timer is cancelled and both listeners are removed before super, so the singleton
        // dispatcher keeps no callbacks into a destroyed activity.
        if (timer != null) timer.cancel();
        EventDispatcher.getInstance().removeGameListener(this);
        EventDispatcher.getInstance().removeMoveListener(this);
        super.onDestroy();
    }
}
