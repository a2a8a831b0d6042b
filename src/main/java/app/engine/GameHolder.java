package app.engine;

import app.events.Event;
import engine.GameResult;
import listeners.GameOverListener;
import listeners.GameStateListener;

import java.util.Vector;

/**
 * Process-wide singleton. It sends each event to the current GameLayer and fans the results out
 * to registered listeners.
 */
public class GameHolder {
  private static GameHolder instance;

  private GameLayer scene;
  private TextLabel label;

  private Vector stateListeners = new Vector();
  private Vector gameOverListeners = new Vector();

  private GameHolder() {
  }

  /**
   * Created lazily on the first call.
   */
  public static GameHolder getInstance() {
    if (instance == null) {
      instance = new GameHolder();
    }
    return instance;
  }

  /**
   * Needs addScene to have run first. The event is applied before the game-over check.
   */
  public void postEvent(Event event) {
    if (scene.canHandle(event)) {
      scene.handleEvent(event);
      if (scene.handlePress(event)) {
        for (int i = 0; i < gameOverListeners.size(); i++) {
          ((GameOverListener) gameOverListeners.elementAt(i)).onGameOver(new GameResult());
        }
      }
    }
  }

  /**
   * Replaces the scene, stopping the previous one, and keeps every registered listener.
   */
  public void addScene(GameLayer scene, TextLabel label) {
    if (this.scene != null && this.scene != scene) {
      this.scene.stop();
    }
    this.scene = scene;
    this.label = label;
    for (int i = 0; i < stateListeners.size(); i++) {
      ((GameStateListener) stateListeners.elementAt(i)).onGameStart();
    }
  }

  public GameLayer getCurrentScene() {
    return scene;
  }

  public void addStateListener(GameStateListener listener) {
    if (!stateListeners.contains(listener)) {
      stateListeners.addElement(listener);
    }
  }

  public void removeStateListener(GameStateListener listener) {
    stateListeners.remove(listener);
  }

  public void addGameOverListener(GameOverListener listener) {
    if (!gameOverListeners.contains(listener)) {
      gameOverListeners.addElement(listener);
    }
  }

  public void removeGameOverListener(GameOverListener listener) {
    gameOverListeners.remove(listener);
  }
}
