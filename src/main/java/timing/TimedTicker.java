/*
 * Base for games driven by a java.util.Timer. schedule installs one TimerTask that, every period,
 * adds the period to elapsed unless paused, and then calls tick even while paused. elapsed
 * therefore counts scheduled time, not wall time: with period 50, twenty unpaused runs give 1000.
 * EventDispatcher calls the abstract move checks.
 */
package timing;

import events.GameEvent;
import listeners.TimerCallback;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimedTicker {
  protected Timer timer = new Timer();
  protected TimerTask task;
  protected volatile long elapsed = 0L;
  protected volatile boolean paused = false;
  private TimerCallback callback;

  protected abstract void tick();
  protected abstract void onEvent(GameEvent move);
  protected abstract boolean isGameOver(GameEvent move);
  protected abstract boolean isLevelComplete(GameEvent move);
  protected abstract boolean isValid(GameEvent move);
  
  public abstract LevelConfig getConfig();

  public long getElapsed() {
    return elapsed;
  }

  protected void notifyCallback() {
    if (callback != null) {
      callback.onUpdate();
    }
  }

  public void setCallback(TimerCallback callback) {
    this.callback = callback;
  }

  public void schedule(long delay, long period) {
    // Cancelling first keeps a single task advancing elapsed; elapsed is not reset.
    cancel();
    task = new TimerTask() {
      @Override
      public void run() {
        if (!paused) {
          elapsed += period;
        }
        tick();
      }
    };
    timer.schedule(task, delay, period);
  }

  public void cancel() {
    if (task != null) {
      task.cancel();
      task = null;
    }
  }
}
