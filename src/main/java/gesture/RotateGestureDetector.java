/*
 * Detects a two-finger rotation and reports it through the begin, rotation and end callbacks of
 * RotateListener. The base onTouchEvent sends events to handleStartEvent until inProgress is set,
 * then to handleInProgressEvent. When a second finger lands, currEvent and the pivot are anchored;
 * each move is compared with that anchor, and a pointer going up or a cancel ends the gesture and
 * resets state. getRotationDegrees reads the vectors that TwoFingerGestureDetector computes in
 * updateState.
 */
package gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

public class RotateGestureDetector extends TwoFingerGestureDetector {

  private final RotateListener listener;

  /**
   * True while isRotationAccepted holds the gesture back; while it is set, onRotationBegin and
   * onRotationEnd are skipped.
   */
  private boolean pendingRotation;
  private float pivotX;
  private float pivotY;
  /**
   * @param listener listen to the lifecycle of the rotation
   */
  public RotateGestureDetector(Context context, RotateListener listener) {
    super(context);
    this.listener = listener;
  }

  public interface RotateListener {
    boolean onRotationBegin(RotateGestureDetector detector);
    boolean onRotation(RotateGestureDetector detector);
    void onRotationEnd(RotateGestureDetector detector);
  }

  @Override protected void handleInProgressEvent(int action, MotionEvent event) {
    switch (action) {
      case MotionEvent.ACTION_POINTER_UP:
        //as soon as one pointer is up the rotation ends
        this.updateState(event);
        if (!pendingRotation)
          listener.onRotationEnd(this);
        reset();
        break;
      case MotionEvent.ACTION_CANCEL:
        if (!pendingRotation)
          listener.onRotationEnd(this);
        reset();
        break;
      case MotionEvent.ACTION_MOVE:
        this.updateState(event);
        // prevPressure comes from the anchor event. A move at pressure 0.3 after an anchor of 0.5
        // gives a ratio of 0.6 and is dropped. An anchor pressure of zero gives Infinity, which
        // passes, or NaN, which fails.
        float ratio = currPressure / prevPressure; //decreasing pressures will be ignored
        if (ratio > 0.67F) {
          // When the listener consumes the step, the anchor moves to this event, so the next angle
          // is measured from here; otherwise the angle keeps growing from the old anchor.
          if (listener.onRotation(this)) {
            //reset the two finger state
            currEvent.recycle();
            currEvent = MotionEvent.obtain(event);
          }
        }
        break;
    }
  }

  @Override protected void handleStartEvent(int action, MotionEvent event) {
    switch (action) {
      case MotionEvent.ACTION_POINTER_DOWN:
        this.reset();
        currEvent = MotionEvent.obtain(event); //save the onTouch event instance
        timeDelta = 0;
        //calculate the pivot
        pivotX = (event.getX(1) + event.getX(0)) / 2.0f;
        pivotY = (event.getY(0) + event.getY(1)) / 2f;
        Log.d("DEBUG", "handleStartProgressEvent Pivot Calculated : " + pivotX + "   " + pivotY);
        this.updateState(event);
        pendingRotation = isRotationAccepted(event);
        //start the gesture
        if (!pendingRotation)
          inProgress = listener.onRotationBegin(this);
        break;
      case MotionEvent.ACTION_MOVE:
        // Returns while the gesture is not pending, or while the check still holds; only a pending
        // gesture whose check now fails begins here.
        if (!pendingRotation || (pendingRotation = isRotationAccepted(event)))
          return;
        //start the gesture
        inProgress = listener.onRotationBegin(this);
    }
  }

  @Override protected void reset() {
    super.reset();
    this.pendingRotation = false;
  }

  /**
   * Gives the start vector's angle minus the end vector's angle, in degrees. For a start of (1,0)
   * and an end of (0,1) this is (0 − π/2)·180/π = −90, and the result always lies within (−360,
   * 360).
   */
  public float getRotationDegrees() {
    float rotation = (float) (180 * (Math.atan2(startVectorY, startVectorX)
        - Math.atan2(endVectorY, endVectorX)) / Math.PI);
    return rotation;
  }

  public float getPivotX() {
    return pivotX;
  }

  public float getPivotY() {
    return pivotY;
  }
}
