package engine;

import action.GameAction;

/**
 * A game the EventBus runs: it says whether an action is allowed, applies it, and tells whether
 * it finished or lost the game and with what result.
 */
public abstract class GameBase {
    public abstract boolean isUndoable();

    protected abstract void applyAction(GameAction action);

    public abstract Achievement getAchievement();

    protected abstract boolean isFinished(GameAction action);

    protected abstract boolean isInvalid(GameAction action);

    protected abstract boolean isAllowed(GameAction action);

    protected abstract void reset();
}
