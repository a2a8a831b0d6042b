package app.engine;

import app.events.Event;
import listeners.GameStateListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses run update() on the java.util.Timer thread, not the caller's thread.
 */
public abstract class GameLayer {
  protected Timer timer = new Timer(true);
  protected TimerTask task;
  protected volatile boolean paused = false;
  private GameStateListener listener;

  protected abstract void update(long elapsedTime);
  protected abstract void handleEvent(Event event);
  protected abstract boolean handlePress(Event event);
  protected abstract boolean handleRelease(Event event);
  protected abstract boolean canHandle(Event event);

  public abstract TextLabel getLabel();

  protected void refresh() {
    if (listener != null) {
      listener.onBoardChanged();
    }
  }

  public void setListener(GameStateListener listener) {
    this.listener = listener;
  }

  /**
   * Any earlier task is cancelled first, so only one runs at a time. update gets period as the
   * elapsed time on each run, and is skipped while paused.
   */
  public void startMoving(long delay, final int period) {
    cancel();
    task = new TimerTask() {
      @Override
      public void run() {
        if (!paused) {
          update(period);
        }
      }
    };
    timer.schedule(task, delay, period);
  }

  public void pause() {
    paused = true;
  }

  public void resume() {
    paused = false;
  }

  private void cancel() {
    if (task != null) {
      task.cancel();
      task = null;
    }
  }

  /**
   * Ends the task and the Timer thread; the scene cannot be started again.
   */
  public void stop() {
    cancel();
    timer.cancel();
  }
}
