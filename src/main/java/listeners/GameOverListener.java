package listeners;

import engine.GameResult;

/**
 * Told by app.engine.GameHolder when an event ends the game.
 */
public interface GameOverListener {
    void onGameOver(GameResult result);
}
