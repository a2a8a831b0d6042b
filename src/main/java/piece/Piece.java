/*
 * Holds one Snakes & Ladders player's name, id, computer-play flag, rank and dice value, plus its
 * SLKey token, which starts at the first point of BoardPaths.pieceLayout. setActive starts or
 * stops a java.util.Timer whose thread advances the blink index and calls onPieceUpdated. Several
 * getters return the same field under other names.
 */
package piece;

import java.util.Timer;
import java.util.TimerTask;

import app.flow.Transition;
import app.util2.BoardPaths;

import com.renlazo.hairstylephoto.offlinegames.snakeladder.SLKey;

/**
 * A Snakes & Ladders player with its one token. Status is the finishing rank, 6 while unranked.
 * While a move is pending (active) a 50 ms timer cycles the blink index 0..14.
 */
public class Piece extends Transition {
    private final String name;
    private final String playerId;
    private final SLKey key;
    private boolean autoPlay;
    private boolean active;
    private int status = 6;
    private int keyColor;
    /**
     * Volatile because the timer thread writes it while other threads read it through
     * getBitmapIndex.
     */
    private volatile int bitmapIndex;
    private int diceValue;
    private Timer timer;

    public Piece(String name, String playerId, boolean autoPlay) {
        super(name, playerId);
        this.name = name;
        this.playerId = playerId;
        this.autoPlay = autoPlay;
        float[] start = BoardPaths.pieceLayout[0];
        // The start and current coordinates are both the first cell's layout point.
        key = new SLKey(start[0], start[1], start[0], start[1], 0);
    }

    /** Called on each blink tick, on the timer's thread. */
    public void onPieceUpdated() {
    }

    public SLKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerColor() {
        // Returns the player id, not a separate colour.
        return playerId;
    }

    /** True once the token reached the last cell. */
    public boolean hasFinished() {
        return key.isReachedHome();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return status;
    }

    /** The computer plays this piece. */
    public boolean isExtraTurn() {
        return autoPlay;
    }

    public boolean isMoving() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** A legal move is waiting for this piece. */
    public boolean isHumanTurn() {
        return active;
    }

    public boolean isSelectable() {
        return active;
    }

    public boolean isActive() {
        return active;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
        // Cancelling any running timer first keeps repeated setActive(true) calls from leaving two
        // timers ticking.
        release();
        if (active) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checking under the same lock drops a tick that fires after setActive(false)
                    // has begun, so the index stays at 0.
                    synchronized (Piece.this) {
                        if (!Piece.this.active) {
                            return;
                        }
                        // Wraps 14 back to 0, giving 15 frames.
                        bitmapIndex = (bitmapIndex + 1) % 15;
                    }
                    // Called outside the lock, so setActive never waits for the callback.
                    onPieceUpdated();
                }
            }, 50, 50);
        } else {
            bitmapIndex = 0;
        }
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startRoll() {
    }

    public void setKeyColor(int keyColor) {
        this.keyColor = keyColor;
    }

    public int getLevel() {
        // Returns the value stored by setKeyColor.
        return keyColor;
    }

    public int getBitmapIndex() {
        return bitmapIndex;
    }

    public void setDiceValue(int diceValue) {
        this.diceValue = diceValue;
    }

    public int getIndex() {
        // Returns the value stored by setDiceValue.
        return diceValue;
    }
}
