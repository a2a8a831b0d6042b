package app.listener;

import app.maze.MazeGame;

/**
 * Told when the rocket's burst has ended: the game view, and through it the play screen, end the
 * round.
 */
public interface BallHitListener {
    void onBallHit(MazeGame game);
}
