package gameplay;

import com.renlazo.hairstylephoto.offlinegames.snakeladder.SLKey;

import app.flow.FlowState;
import app.flow.Transition;
import game.KeyMoveEvent;
import piece.Piece;
import source.IndexSource;

/**
 * The Snakes & Ladders rules. A roll (IndexHolder) lets the current piece move when its token is
 * off the board and the roll is a 6, or on the board and the roll does not pass the last cell (99);
 * otherwise the turn passes. The move (KeyMoveEvent) gives the token its steps, 1 to enter the
 * board, and a 6 rolls again. Ladders and snakes are the activity's part.
 */
public class SnakeLadderGame extends FlowState {
    private final Piece[] pieces;
    private Piece currentPlayer;
    private boolean turnChanged;

    public SnakeLadderGame(Piece[] pieces) {
        this.pieces = pieces;
        this.currentPlayer = pieces[0];
    }

    public Piece[] getPieces() {
        return pieces;
    }

    public Piece getCurrentPlayer() {
        return currentPlayer;
    }

    @Override
    public boolean isActive() {
        for (Piece piece : pieces) {
            if (piece.hasFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean canEnter(IndexSource src) {
        if (src instanceof KeyMoveEvent) {
            return currentPlayer.isActive() && currentPlayer.getKey().isReadyToSelection();
        }
        return !currentPlayer.isActive();
    }

    @Override
    protected void onEnter(IndexSource src) {
        SLKey key = currentPlayer.getKey();
        if (src instanceof KeyMoveEvent) {
            int dice = ((KeyMoveEvent) src).getDiceValue();
            key.setMoveNumber(key.isOpen() ? dice : 1);
            key.setReadyToSelection(false);
            currentPlayer.setActive(false);
            if (dice != 6) {
                passTurn();
            }
            return;
        }
        int dice = src.getIndex();
        currentPlayer.setDiceValue(dice);
        boolean canMove = key.isOpen() ? key.getCurrentPathPostion() + dice <= 99 : dice == 6;
        key.setReadyToSelection(canMove);
        currentPlayer.setActive(canMove);
        if (!canMove) {
            passTurn();
        }
    }

    private void passTurn() {
        currentPlayer = currentPlayer == pieces[0] ? pieces[1] : pieces[0];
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
