package game;

import android.graphics.PointF;

import app.util.PointUtils;
import events.GameEvent;
import timing.LevelConfig;
import timing.TimedTicker;

import java.util.Random;

/**
 * One Pop lock level on the timing ticker. A needle circles the lock's ring and a dot waits ahead
 * of it. A tap while the needle covers the dot counts the lock's number down, sends the needle
 * back the other way and places a new dot; at zero the shackle opens. A tap beside the dot, or
 * letting the needle pass it, shakes the lock. isFinished tells the screen that the opening or
 * the shake has played out. Angles are in degrees, 0 to the right, growing clockwise.
 */
public class PopLockTimer extends TimedTicker {
  private static final long OPEN_MS = 600L;
  private static final long SHAKE_MS = 500L;

  private final LevelConfig config;
  private final Random random = new Random();
  private final PointF lockCenter;
  private final float ringRadius;
  private final float width;
  private final float tolerance;
  private final float speed;

  private int currentValue;
  private float arrowAngle = -90f;
  private float indicatorAngle;
  private int direction = 1;
  private boolean opening;
  private boolean shaking;
  private boolean finished;
  private long animTime;
  private long lastElapsed;

  /**
   * The ring is the one the board pivots the lock on: 0.253 of the width around the lock centre.
   * hintWidth (the board's dot plus needle width) sets how close a tap must be.
   */
  public PopLockTimer(float width, float height, float hintWidth, int level) {
    this.width = width;
    config = new NamedConstant("Level " + level, level);
    lockCenter = new PointF(width / 2f, height * 0.55f);
    ringRadius = width * 0.253f;
    tolerance = (float) Math.toDegrees(hintWidth / 2f / ringRadius);
    speed = Math.min(90f + 5f * level, 240f);
    currentValue = level;
    placeIndicator();
  }

  private void placeIndicator() {
    indicatorAngle = arrowAngle + direction * (50f + random.nextInt(120));
  }

  /**
   * The dot's angle less the needle's, in -180..180.
   */
  private float distance() {
    float d = (indicatorAngle - arrowAngle) % 360f;
    if (d > 180f) d -= 360f;
    if (d < -180f) d += 360f;
    return d;
  }

  @Override
  protected void tick() {
    long step = elapsed - lastElapsed;
    lastElapsed = elapsed;
    if (opening || shaking) {
      animTime += step;
      if (animTime >= (opening ? OPEN_MS : SHAKE_MS)) finished = true;
    } else {
      arrowAngle += direction * speed * step / 1000f;
      // The needle has gone past the dot.
      if (distance() * direction < -tolerance) shaking = true;
    }
    notifyCallback();
  }

  @Override
  protected void onEvent(GameEvent move) {
    currentValue--;
    if (currentValue == 0) {
      opening = true;
    } else {
      direction = -direction;
      placeIndicator();
    }
  }

  @Override
  protected boolean isGameOver(GameEvent move) {
    return false;
  }

  @Override
  protected boolean isLevelComplete(GameEvent move) {
    return currentValue == 0;
  }

  /**
   * A tap counts while the needle is within the tolerance of the dot; any other tap shakes the
   * lock.
   */
  @Override
  protected boolean isValid(GameEvent move) {
    if (opening || shaking) return false;
    if (Math.abs(distance()) <= tolerance) return true;
    shaking = true;
    return false;
  }

  @Override
  public LevelConfig getConfig() {
    return config;
  }

  public boolean isFinished() {
    return finished;
  }

  public PointF getLockCenter() {
    return lockCenter;
  }

  public PointF getArrowPosition() {
    return PointUtils.pointOnCircle(ringRadius, arrowAngle, lockCenter);
  }

  public float getArrowAngle() {
    return arrowAngle;
  }

  public PointF getIndicatorPosition() {
    return PointUtils.pointOnCircle(ringRadius, indicatorAngle, lockCenter);
  }

  public int getIndicatorAlpha() {
    return 255;
  }

  public boolean isHintVisible() {
    return !opening && !shaking;
  }

  public int getCurrentValue() {
    return currentValue;
  }

  /**
   * The shackle rises by a tenth of the width and swings 20 degrees while the lock opens.
   */
  public PointF getTokenPosition() {
    return new PointF(lockCenter.x, lockCenter.y - (opening ? width * 0.1f * progress() : 0f));
  }

  public float getTokenRotation() {
    return opening ? 20f * progress() : 0f;
  }

  public boolean isRotating() {
    return shaking;
  }

  /**
   * A shake dying away: five swings of up to 8 degrees.
   */
  public float getRotationAngle() {
    return shaking ? (float) (8.0 * Math.sin(progress() * 10.0 * Math.PI) * (1f - progress())) : 0f;
  }

  private float progress() {
    return Math.min(1f, animTime / (float) (opening ? OPEN_MS : SHAKE_MS));
  }
}
