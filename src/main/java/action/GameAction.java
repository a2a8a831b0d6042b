package action;

/**
 * An action handed to the EventBus for the current game (the maze's Move).
 */
public interface GameAction {
}
