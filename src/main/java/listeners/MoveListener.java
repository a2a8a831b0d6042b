package listeners;

import events.GameEvent;

/**
 * Told about moves: the timing engine reports valid and invalid moves, the Survival game the
 * start and end of the hero's move.
 */
public interface MoveListener {
    default void onValidMove(GameEvent move) {
    }

    default void onInvalidMove(GameEvent move) {
    }

    default void onMoveStarted(GameEvent event) {
    }

    default void onMoveEnded(GameEvent event) {
    }
}
