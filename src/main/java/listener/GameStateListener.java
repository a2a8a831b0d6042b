package listener;

import engine.Achievement;

/**
 * Told by the EventBus when the current game is created, started (or resumed), stopped
 * (paused), destroyed, and when it ends with a result.
 */
public interface GameStateListener {
    void onGameCreated();

    void onGameStarted();

    void onGameStopped();

    void onGameDestroyed();

    void onGameResult(Achievement achievement);
}
