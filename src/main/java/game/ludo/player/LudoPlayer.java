/*
 * Holds one Ludo player's state: name, colour, dice value and sides, a type that picks the
 * player's tokens, and an animation counter. setType builds four LudoKey tokens from one of the
 * BoardPaths tables, and getKeys and hasFinished read that array, so setType with a value from 1
 * to 4 must run before they are used. setActive(true) starts a repeating 50 ms timer that cycles
 * counter and calls onTick, which subclasses override. setActive(false) stops that timer and
 * resets counter.
 */
package game.ludo.player;

import app.flow.Transition;
import app.util2.BoardPaths;
import app.util2.Helper;

import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;

import java.util.Timer;
import java.util.TimerTask;

public abstract class LudoPlayer extends Transition {

    private String playerName;
    private String playerColor;
    /**
     * Stored exactly as given; nothing here checks it against diceSides.
     */
    private int diceValue = 0;
    private int diceSides = 6;
    /**
     * Values 1 to 4 each select a path table in setType; any other value leaves keys as it was,
     * which is null if no valid type was ever set.
     */
    private int type;
    /**
     * volatile so that getCounter on another thread sees the timer thread's writes without taking
     * the instance lock.
     */
    private volatile int counter = 0;
    private boolean animating;

    /**
     * Replaced on each activation; the running task compares itself with this field to detect that
     * a newer activation has superseded it.
     */
    private TimerTask timerTask;
    private Timer timer;
    private LudoKey[] keys;
    private boolean active;

    public LudoPlayer(String playerName, String playerColor, boolean animating) {
        // Name and colour go to Transition and are also kept in this class's own fields.
        super(playerName, playerColor);
        setPlayerName(playerName);
        setPlayerColor(playerColor);
        setAnimating(animating);
    }

    /**
     * Skips fields that are still null, so it can be called before any activation has created a
     * timer.
     */
    public void stopTimers() {
        if (timerTask != null)
            timerTask.cancel();

        if (timer != null)
            timer.cancel();

    }


    public int getDiceValue() {
        return diceValue;
    }

    public int getCounter() {
        return counter;
    }


    public LudoKey[] getKeys() {
        return keys;
    }

    public int getDiceSides() {
        return diceSides;
    }

    public String getPlayerColor() {
        return playerColor;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getType() {

        return type;
    }

    /**
     * True only when every token reports that it has reached home; requires keys to have been
     * built by setType first.
     */
    public boolean hasFinished() {

        for (LudoKey k : keys) {

            if (!k.isReachedHome())

                return false;

        }


        return true;

    }


    public boolean isAnimating() {
        return animating;
    }

    public boolean isFiveSided() {

        return diceSides == 5;
    }

    public boolean isActive() {
        return active;
    }


    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setDiceValue(int diceValue) {
        this.diceValue = diceValue;
    }

    public void setDiceSides(int diceSides) {
        this.diceSides = diceSides;
    }

    public void setPlayerColor(String playerColor) {

        this.playerColor = playerColor;
    }

    public void setPlayerName(String playerName) {

        this.playerName = playerName;
    }


    /**
     * Each branch builds four keys; key i takes the four values in row i of table D, E, F or G,
     * chosen by type 1 to 4, plus its own index i.
     */
    public void setType(int type) {

        this.type = type;

        if (type == 1) {

            keys = new LudoKey[4];

            keys[0] = new LudoKey(BoardPaths.D[0][0], BoardPaths.D[0][1], BoardPaths.D[0][2], BoardPaths.D[0][3], 0);
            keys[1] = new LudoKey(BoardPaths.D[1][0], BoardPaths.D[1][1], BoardPaths.D[1][2], BoardPaths.D[1][3], 1);
            keys[2] = new LudoKey(BoardPaths.D[2][0], BoardPaths.D[2][1], BoardPaths.D[2][2], BoardPaths.D[2][3], 2);
            keys[3] = new LudoKey(BoardPaths.D[3][0], BoardPaths.D[3][1], BoardPaths.D[3][2], BoardPaths.D[3][3], 3);


        } else if (type == 2) {

            keys = new LudoKey[4];

            keys[0] = new LudoKey(BoardPaths.E[0][0], BoardPaths.E[0][1], BoardPaths.E[0][2], BoardPaths.E[0][3], 0);
            keys[1] = new LudoKey(BoardPaths.E[1][0], BoardPaths.E[1][1], BoardPaths.E[1][2], BoardPaths.E[1][3], 1);
            keys[2] = new LudoKey(BoardPaths.E[2][0], BoardPaths.E[2][1], BoardPaths.E[2][2], BoardPaths.E[2][3], 2);
            keys[3] = new LudoKey(BoardPaths.E[3][0], BoardPaths.E[3][1], BoardPaths.E[3][2], BoardPaths.E[3][3], 3);


        } else if (type == 3) {

            keys = new LudoKey[4];

            keys[0] = new LudoKey(BoardPaths.F[0][0], BoardPaths.F[0][1], BoardPaths.F[0][2], BoardPaths.F[0][3], 0);
            keys[1] = new LudoKey(BoardPaths.F[1][0], BoardPaths.F[1][1], BoardPaths.F[1][2], BoardPaths.F[1][3], 1);
            keys[2] = new LudoKey(BoardPaths.F[2][0], BoardPaths.F[2][1], BoardPaths.F[2][2], BoardPaths.F[2][3], 2);
            keys[3] = new LudoKey(BoardPaths.F[3][0], BoardPaths.F[3][1], BoardPaths.F[3][2], BoardPaths.F[3][3], 3);


        } else if (type == 4) {

            keys = new LudoKey[4];

            keys[0] = new LudoKey(BoardPaths.G[0][0], BoardPaths.G[0][1], BoardPaths.G[0][2], BoardPaths.G[0][3], 0);
            keys[1] = new LudoKey(BoardPaths.G[1][0], BoardPaths.G[1][1], BoardPaths.G[1][2], BoardPaths.G[1][3], 1);
            keys[2] = new LudoKey(BoardPaths.G[2][0], BoardPaths.G[2][1], BoardPaths.G[2][2], BoardPaths.G[2][3], 2);
            keys[3] = new LudoKey(BoardPaths.G[3][0], BoardPaths.G[3][1], BoardPaths.G[3][2], BoardPaths.G[3][3], 3);


        }


    }


    /**
     * synchronized so that stopping the old timer and installing the new one cannot interleave
     * with a tick or with another activation.
     */
    public synchronized void setActive(boolean active) {
        this.active = active;
        // Stop any running timer
        stopTimers();

        if (active) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (LudoPlayer.this) {
                        // A task from an earlier activation may still run once after it is
                        // cancelled; the identity check on timerTask makes such a task return
                        // without counting.
                        if (!active || timerTask != this) {
                            return;
                        }
                        // Counter runs 1, 2 … 14, then 15 wraps to 0, so it cycles through 15
                        // values in 15 ticks, about 750 ms at the 50 ms period.
                        counter++;
                        if (counter > 14) {

                            counter = 0;
                        }

                        Helper.join("ludo key imgae counter" + playerColor + " " + playerName, "counter " + counter);
                    }

                    // Called outside the lock and on the Timer's background thread, so an override
                    // must not assume it runs on the UI thread.
                    onTick();
                }
            };

            // First tick after 50 ms, then one every 50 ms until the timer is cancelled.
            timer.schedule(timerTask, 50, 50);
        } else {
            // Deactivation resets the counter so the next activation starts from zero.
            counter = 0;
        }
    }

    /**
     * Hook invoked on every timer tick; it does nothing here.
     */
    public void onTick() {

    }


}
