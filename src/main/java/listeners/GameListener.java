package listeners;

import timing.LevelConfig;

/**
 * Told by timing.EventDispatcher when its game starts, pauses, resumes, ends (aborted or over) and
 * when a level is complete.
 */
public interface GameListener {
    void onGameStarted();

    void onGamePaused();

    void onGameResumed();

    void onGameAborted();

    void onLevelComplete(LevelConfig config);
}
