package engine;

/**
 * Handed to listeners.GameOverListener when a game ends; carries nothing.
 */
public class GameResult {
}
