package events;

import java.util.ArrayList;
import java.util.List;

import app.engine.Game;
import app.input.UserAction;
import listener.GameEventListener;
import listener.ScreenListener;

/**
 * Holds the game being played and passes the user's actions to it, on the calling (UI) thread.
 * Listeners hear only of actions the game accepted; a completed level is announced to the screen
 * listeners with the next level's number.
 */
public class GameManager {

    private static GameManager instance;

    private Game currentLevel;
    private final List<GameEventListener> gameEventListeners = new ArrayList<>();
    private final List<ScreenListener> screenListeners = new ArrayList<>();

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void setCurrentLevel(Game game) {
        currentLevel = game;
    }

    public Game getCurrentLevel() {
        return currentLevel;
    }

    public void addGameEventListener(GameEventListener listener) {
        if (!gameEventListeners.contains(listener)) {
            gameEventListeners.add(listener);
        }
    }

    public void removeGameEventListener(GameEventListener listener) {
        gameEventListeners.remove(listener);
    }

    public void addScreenListener(ScreenListener listener) {
        if (!screenListeners.contains(listener)) {
            screenListeners.add(listener);
        }
    }

    public void removeScreenListener(ScreenListener listener) {
        screenListeners.remove(listener);
    }

    public void dispatchAction(UserAction action) {
        Game game = currentLevel;
        if (game == null) {
            return;
        }
        int result = game.handleAction(action);
        if (result == Game.REJECTED) {
            return;
        }
        // Copies, since a listener may remove itself while being told.
        for (GameEventListener listener : new ArrayList<>(gameEventListeners)) {
            listener.onActionCompleted(action);
        }
        if (result == Game.LEVEL_COMPLETE) {
            for (ScreenListener listener : new ArrayList<>(screenListeners)) {
                listener.showWinDialog(game.getLevel());
            }
        } else if (result == Game.GAME_OVER) {
            for (GameEventListener listener : new ArrayList<>(gameEventListeners)) {
                listener.onGameStopped();
            }
        }
    }
}
