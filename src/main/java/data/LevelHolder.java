package data;

import engine.EventBus;
import level.MazeLevel;

/**
 * Hands the maze built by the menu to the play screen, which reads it as the EventBus's game.
 */
public class LevelHolder {
    private static LevelHolder instance;

    public static synchronized LevelHolder getInstance() {
        if (instance == null) {
            instance = new LevelHolder();
        }
        return instance;
    }

    public void setLevel(MazeLevel level) {
        EventBus.getInstance().startGame(level);
    }
}
