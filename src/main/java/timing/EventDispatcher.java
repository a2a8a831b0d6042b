/*
 * Routes moves and game events between one registered TimedTicker and two listener lists, through
 * a lazily created shared instance. start stores the game and announces it. handleMove asks the
 * game whether a move is valid, applies it with onEvent and notifies move listeners, then reports
 * game over or level completion to game listeners. Integer codes pick the callback each private
 * dispatch method fires.
 */
package timing;

import android.util.Log;

import events.GameEvent;
import listeners.GameListener;
import listeners.MoveListener;

import java.util.Vector;

public class EventDispatcher {
  private static EventDispatcher instance;
  
  private TimedTicker timer;
  private LevelConfig config;
  
  private Vector gameListeners = new Vector();
  private Vector moveListeners = new Vector();
  
  private boolean enabled = true;

  private EventDispatcher() {
  }

  public static EventDispatcher getInstance() {
    if (instance == null) {
      instance = new EventDispatcher();
    }
    return instance;
  }

  private void dispatchGameEvent(int event) {
    int i;
    // Codes 1001 to 1005 map to started, paused, resumed, aborted and level complete; other codes
    // notify nobody. Listeners run in the order they were added.
    switch (event) {
      case 1001:
        for (i = 0; i < gameListeners.size(); i++) {
          ((GameListener) gameListeners.elementAt(i)).onGameStarted();
        }
        break;
      case 1002:
        for (i = 0; i < gameListeners.size(); i++) {
          ((GameListener) gameListeners.elementAt(i)).onGamePaused();
        }
        break;
      case 1003:
        for (i = 0; i < gameListeners.size(); i++) {
          ((GameListener) gameListeners.elementAt(i)).onGameResumed();
        }
        break;
      case 1004:
        for (i = 0; i < gameListeners.size(); i++) {
          ((GameListener) gameListeners.elementAt(i)).onGameAborted();
        }
        break;
      case 1005:
        for (i = 0; i < gameListeners.size(); i++) {
          ((GameListener) gameListeners.elementAt(i)).onLevelComplete(timer.getConfig());
        }
        break;
    }
  }

  private void dispatchMoveEvent(int event, GameEvent move) {
    int i;
    switch (event) {
      case 2001:
        for (i = 0; i < moveListeners.size(); i++) {
          ((MoveListener) moveListeners.elementAt(i)).onValidMove(move);
        }
        break;
      case 2002:
        for (i = 0; i < moveListeners.size(); i++) {
          ((MoveListener) moveListeners.elementAt(i)).onInvalidMove(move);
        }
        break;
    }
  }

  /**
   * start must run first, since timer is used without a null check. onEvent runs before
   * onValidMove, so listeners see the game after the move. Game over goes out as onGameAborted,
   * and both it and level complete can fire for one move.
   */
  public void handleMove(GameEvent move) {
    if (!isEnabled()) {
      return;
    }
    
    if (timer.isValid(move)) {
      timer.onEvent(move);
      dispatchMoveEvent(2001, move);
      if (timer.isGameOver(move)) {
        dispatchGameEvent(1004);
      }
      if (timer.isLevelComplete(move)) {
        dispatchGameEvent(1005);
      }
    } else {
      dispatchMoveEvent(2002, move);
    }
  }

  /**
   * Does not cancel an earlier game's ticker. The fields are set before onGameStarted so that
   * listeners can call getTimer.
   */
  public void start(TimedTicker timer, LevelConfig config) {
    this.timer = timer;
    this.config = config;
    dispatchGameEvent(1001);
  }

  /**
   * A listener already present, judged by equals, is not added again and the call returns false.
   */
  public boolean addGameListener(GameListener listener) {
    if (!gameListeners.contains(listener)) {
      gameListeners.addElement(listener);
      return true;
    } else {
      return false;
    }
  }

  public void removeGameListener(GameListener listener) {
    if (gameListeners.contains(listener)) {
      Log.d("Listenre removed", "listener removed");
      gameListeners.remove(listener);
    }
  }

  public void removeMoveListener(MoveListener listener) {
    if (moveListeners.contains(listener)) {
      Log.d("Listenre removed", "listener removed move");
      moveListeners.remove(listener);
    }
  }

  public boolean addMoveListener(MoveListener listener) {
    if (!moveListeners.contains(listener)) {
      moveListeners.addElement(listener);
      return true;
    } else {
      return false;
    }
  }

  public TimedTicker getTimer() {
    return this.timer;
  }

  /**
   * While false, handleMove ignores every move.
   */
  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

}
