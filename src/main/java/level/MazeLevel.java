package level;

import android.content.Context;

/**
 * The menu's name for a newly generated maze; it is the game the play screen runs.
 */
public class MazeLevel extends MazeGame {
    public MazeLevel(String levelName, Context context) {
        super(levelName, context);
    }
}
