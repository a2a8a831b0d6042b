/*
 * Extends the base state with two-finger vectors: each updateState turns the anchor currEvent and
 * the new event into pointer-1-minus-pointer-0 vectors for the rotation math.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerGestureDetector extends GestureDetectorBase {

  //edge slop
  private final float edgeSlop;
  //starting vector
  protected float startVectorX;
  protected float startVectorY;
  //end vector
  protected float endVectorX;
  protected float endVectorY;
  private float markerX;
  private float markerY;
  public TwoFingerGestureDetector(Context context) {
    super(context);
    edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
  }

  /**
   * This default never holds a gesture back, so RotateGestureDetector calls onRotationBegin as
   * soon as the second finger lands.
   */
  protected boolean isRotationAccepted(MotionEvent event) {
    return false;
  }

  /**
   * Needs currEvent to be set and both events to carry at least two pointers, since indexes 0 and
   * 1 are read; pointers at (0,0) and (10,0) give the vector (10,0).
   */
  @Override protected void updateState(MotionEvent event) {
    super.updateState(event);
    MotionEvent currEvent = this.currEvent;
    this.markerX = this.markerY = -1;
    //update the start vector using currentEvent points
    final float p0x = currEvent.getX(0);
    final float p0y = currEvent.getY(0);
    final float p1x = currEvent.getX(1);
    final float p1y = currEvent.getY(1);
    this.startVectorX = p1x - p0x;
    this.startVectorY = p1y - p0y;
    //update end vector using the new event points
    final float pp0x = event.getX(0);
    final float pp0y = event.getY(0);
    final float pp1x = event.getX(1);
    final float pp1y = event.getY(1);

    this.endVectorX = pp1x - pp0x;
    this.endVectorY = pp1y - pp0y;
  }
}
