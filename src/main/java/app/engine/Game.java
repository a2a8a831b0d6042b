package app.engine;

import app.input.UserAction;

/**
 * One level of a game driven by user actions. The manager hands every action to handleAction,
 * which validates it, performs it and then asks whether the level is complete or the game over.
 */
public abstract class Game {

    /** handleAction results. */
    public static final int REJECTED = 0, PERFORMED = 1, LEVEL_COMPLETE = 2, GAME_OVER = 3;

    protected abstract boolean isValidAction(UserAction action);

    protected abstract void performAction(UserAction action);

    protected abstract boolean isGameOver(UserAction action);

    protected abstract boolean isLevelComplete(UserAction action);

    protected abstract void onFinish();

    public abstract LevelInfo getNextLevel();

    public abstract boolean isRunning();

    public abstract int getLevel();

    /**
     * An invalid action, or any action once the game no longer runs, changes nothing.
     * isLevelComplete is asked once per performed action.
     */
    public final int handleAction(UserAction action) {
        if (!isRunning() || !isValidAction(action)) {
            return REJECTED;
        }
        performAction(action);
        if (isLevelComplete(action)) {
            onFinish();
            return LEVEL_COMPLETE;
        }
        if (isGameOver(action)) {
            onFinish();
            return GAME_OVER;
        }
        return PERFORMED;
    }
}
