package actions;

/**
 * An action reported to the game event listeners.
 */
public interface GameAction {
}
