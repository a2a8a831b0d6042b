package listener;

import action.GameAction;

/**
 * Told by the EventBus about actions: onMoveAction after an allowed action was applied,
 * onActionStarted when the game refused it, so that the screen takes input again.
 */
public interface GameActionListener {
    void onMoveAction(GameAction action);

    void onActionStarted(GameAction action);
}
