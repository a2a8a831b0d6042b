package app.listener;

/**
 * Told each time the streak or the score of the rocket game changes.
 */
public interface MazeScoreListener {
    void onScoreChanged(int streak, int score);
}
