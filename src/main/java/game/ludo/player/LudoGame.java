package game.ludo.player;

import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;

import app.flow.FlowState;
import app.flow.Transition;
import app.util2.UiUtils;
import game.KeyMoveEvent;
import source.IndexSource;

/**
 * The Ludo rules. A roll (IndexHolder) marks the current player's keys that can move: a key in the
 * yard on a 6, a key on its path when the roll does not pass its home (56). With none the turn
 * passes on. A chosen key (KeyMoveEvent) gets its steps (1 to leave the yard), sends other players'
 * keys on its landing square back to their yard unless it is a safe square, and keeps the turn on a
 * 6, a capture or reaching home. Finished players are skipped.
 */
public class LudoGame extends FlowState {
    private final LudoPlayer[] players;
    private LudoPlayer currentPlayer;
    private boolean turnChanged;

    public LudoGame(LudoPlayer[] players) {
        this.players = players;
        this.currentPlayer = players[0];
    }

    public LudoPlayer[] getPlayers() {
        return players;
    }

    public LudoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    @Override
    public boolean isActive() {
        int playing = 0;
        for (LudoPlayer player : players) {
            if (!player.hasFinished()) {
                playing++;
            }
        }
        return playing > 1;
    }

    @Override
    protected boolean canEnter(IndexSource src) {
        if (src instanceof KeyMoveEvent) {
            int index = src.getIndex();
            return currentPlayer.isActive() && index >= 0 && index < 4
                    && currentPlayer.getKeys()[index].isReadyToSelection();
        }
        return !currentPlayer.isActive();
    }

    @Override
    protected void onEnter(IndexSource src) {
        if (src instanceof KeyMoveEvent) {
            moveKey(currentPlayer.getKeys()[src.getIndex()], ((KeyMoveEvent) src).getDiceValue());
            return;
        }
        int dice = src.getIndex();
        currentPlayer.setDiceValue(dice);
        boolean canMove = false;
        for (LudoKey key : currentPlayer.getKeys()) {
            boolean ready = key.isOpen() ? !key.isReachedHome() && key.getCurrentPathPostion() + dice <= 56 : dice == 6;
            key.setReadyToSelection(ready);
            canMove |= ready;
        }
        if (canMove) {
            currentPlayer.setActive(true);
        } else {
            passTurn();
        }
    }

    private void moveKey(LudoKey key, int dice) {
        int landing = key.isOpen() ? key.getCurrentPathPostion() + dice : 0;
        key.setMoveNumber(key.isOpen() ? dice : 1);
        for (LudoKey k : currentPlayer.getKeys()) {
            k.setReadyToSelection(false);
        }
        currentPlayer.setActive(false);

        boolean captured = false;
        float[] square = UiUtils.getPlayerLayout(currentPlayer)[landing];
        if (landing <= 50 && !UiUtils.containsPoint(square[0], square[1])) {
            for (LudoPlayer other : players) {
                if (other == currentPlayer) {
                    continue;
                }
                float[][] otherPath = UiUtils.getPlayerLayout(other);
                for (LudoKey otherKey : other.getKeys()) {
                    int pos = otherKey.getCurrentPathPostion();
                    if (pos >= 0 && pos <= 50 && otherPath[pos][0] == square[0] && otherPath[pos][1] == square[1]) {
                        otherKey.setResetToStart(true);
                        captured = true;
                    }
                }
            }
        }

        boolean finishes = landing == 56;
        for (LudoKey k : currentPlayer.getKeys()) {
            finishes &= k == key || k.isReachedHome();
        }
        if (finishes || !(dice == 6 || captured || landing == 56)) {
            passTurn();
        }
    }

    /** The turn goes to the next player in seat order that has not finished. */
    private void passTurn() {
        currentPlayer.setActive(false);
        int index = 0;
        while (players[index] != currentPlayer) {
            index++;
        }
        for (int i = 1; i <= players.length; i++) {
            LudoPlayer next = players[(index + i) % players.length];
            if (!next.hasFinished()) {
                currentPlayer = next;
                break;
            }
        }
        turnChanged = true;
    }

    @Override
    public Transition getTransition() {
        return currentPlayer;
    }

    @Override
    protected boolean shouldRefresh(IndexSource src) {
        return turnChanged;
    }

    @Override
    protected boolean shouldAdvance(IndexSource src) {
        return false;
    }

    @Override
    protected void reset() {
        turnChanged = false;
    }
}
