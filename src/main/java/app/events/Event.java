package app.events;

/**
 * An event posted to app.engine.GameHolder for the current scene.
 */
public interface Event {
}
