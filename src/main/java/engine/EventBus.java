package engine;

import java.util.ArrayList;
import java.util.List;

import action.GameAction;
import listener.GameActionListener;
import listener.GameStateListener;

/**
 * Holds the current game and runs the actions dispatched to it, on the caller's thread. An allowed
 * action is applied; then a finished game gives the state listeners its result, a lost one a
 * result without winner, and otherwise the action listeners get the move. A refused action goes
 * to the action listeners' onActionStarted.
 */
public class EventBus {
    private static EventBus instance;
    private GameBase game;
    private final List<GameStateListener> stateListeners = new ArrayList<>();
    private final List<GameActionListener> actionListeners = new ArrayList<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public GameBase getGame() {
        return game;
    }

    /** Makes game the current game. */
    public void startGame(GameBase game) {
        this.game = game;
        for (GameStateListener l : new ArrayList<>(stateListeners)) {
            l.onGameCreated();
        }
    }

    /** Drops all listeners and resets the current game, which stays current. */
    public void reset() {
        stateListeners.clear();
        actionListeners.clear();
        if (game != null) {
            game.reset();
        }
    }

    public void start() {
        for (GameStateListener l : new ArrayList<>(stateListeners)) {
            l.onGameStarted();
        }
    }

    public void pauseGame(GameBase game) {
        for (GameStateListener l : new ArrayList<>(stateListeners)) {
            l.onGameStopped();
        }
    }

    public void resumeGame(GameBase game) {
        for (GameStateListener l : new ArrayList<>(stateListeners)) {
            l.onGameStarted();
        }
    }

    public void addStateListener(GameStateListener l) {
        stateListeners.add(l);
    }

    public void removeStateListener(GameStateListener l) {
        stateListeners.remove(l);
    }

    public void addActionListener(GameActionListener l) {
        actionListeners.add(l);
    }

    public void removeActionListener(GameActionListener l) {
        actionListeners.remove(l);
    }

    public void dispatchMove(GameAction action) {
        if (!game.isAllowed(action)) {
            for (GameActionListener l : new ArrayList<>(actionListeners)) {
                l.onActionStarted(action);
            }
            return;
        }
        game.applyAction(action);
        if (game.isFinished(action)) {
            giveResult(game.getAchievement());
        } else if (game.isInvalid(action)) {
            giveResult(new Achievement(null, 0));
        } else {
            for (GameActionListener l : new ArrayList<>(actionListeners)) {
                l.onMoveAction(action);
            }
        }
    }

    private void giveResult(Achievement result) {
        for (GameStateListener l : new ArrayList<>(stateListeners)) {
            l.onGameResult(result);
        }
    }
}
