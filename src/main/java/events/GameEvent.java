package events;

/**
 * A move or game event handed on to the games' listeners.
 */
public class GameEvent {
}
