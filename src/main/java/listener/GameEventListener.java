package listener;

import actions.GameAction;
import events.GameEvent;

/**
 * Told about the game's state and about each action the current game has performed.
 */
public interface GameEventListener {
    void onGameStarted();

    void onGamePaused();

    void onGameResumed();

    void onGameStopped();

    void onGameEvent(GameEvent event);

    void onActionStarted(GameAction action);

    void onActionCompleted(GameAction action);
}
