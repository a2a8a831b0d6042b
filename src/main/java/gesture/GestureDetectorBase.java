package gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The child class should handle event actions upto ACTION_POINTER_DOWN and ACTION_POINTER_UP
 * in respective handle(start/inProgress) methods
 */
public abstract class GestureDetectorBase {

  protected boolean inProgress;
  //current event in the gesture progress
  protected MotionEvent currEvent;
  //previously stored event
  protected MotionEvent prevEvent;
  //time delta
  protected long timeDelta;

  protected float currPressure;
  protected float prevPressure;
  //context of the view
  protected final Context context;

  public GestureDetectorBase(Context context) {
    this.context = context;
  }
  /**
   * Always returns true so the view keeps receiving the rest of the gesture; ACTION_MASK strips
   * the pointer index bits.
   */
  public boolean onTouchEvent(MotionEvent event) {
    final int action = event.getAction() & MotionEvent.ACTION_MASK;
    if (!inProgress) {
      //call the child that's the start of the progress
      handleStartEvent(action, event);
    } else {
      //call the child while the gesture is in progress
      handleInProgressEvent(action, event);
    }
    //true means 'we want to handle the events' on this component
    return true;
  }
  protected abstract void handleInProgressEvent(int action, MotionEvent event);

  protected abstract void handleStartEvent(int action, MotionEvent event);

  /**
   * Events go back to the pool and are nulled so a later reset never recycles them twice.
   */
  protected void reset() {
    if (currEvent != null) {
      currEvent.recycle();
      currEvent = null;
    }
    if (prevEvent != null) {
      prevEvent.recycle();
      prevEvent = null;
    }
    inProgress = false;
  }

  /**
   * Stores a copy of the given event and updates the time delta and pressures
   * relative to the current event
   * @param event motion event
   */
  protected void updateState(MotionEvent event) {
    // Precondition: currEvent must be set, or prev.getEventTime() throws.
    MotionEvent prev = this.currEvent;
    //recycle prevEvent
    if (prevEvent != null) {
      prevEvent.recycle();
      prevEvent = null;
    }
    //store a copy of the new event
    prevEvent = MotionEvent.obtain(event);
    //set the time delta
    timeDelta = event.getEventTime() - prev.getEventTime();
    //set the pressure on both events
    currPressure = event.getPressure(event.getActionIndex());
    prevPressure = prev.getPressure(prev.getActionIndex());
  }
}
