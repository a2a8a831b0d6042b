package level;

import android.content.Context;

import renlazo.level.RenlazoGame;

/**
 * The play screen's name for the maze model, renlazo.level.RenlazoGame.
 */
public class MazeGame extends RenlazoGame {
    public MazeGame(String levelName, Context context) {
        super(levelName, context);
    }
}
