package listeners;

/**
 * Told by app.engine.GameHolder when a scene starts and by the scene each time its board changes.
 */
public interface GameStateListener {
    void onGameStart();

    void onGameReset();

    void onGamePause();

    void onGameResume();

    void onBoardChanged();
}
