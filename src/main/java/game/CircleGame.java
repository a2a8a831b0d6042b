/*
 * Runs a timed matching round over a stack of circles, each pairing a name index with a colour or
 * arrow index, where the player answers whether the front circle's pair matches. The timer thread
 * calls tick each period to run a 60-step countdown, one step per 1000 ms of elapsed time, and to
 * walk the side blink circles every 100 ms. While the last answer is wrong, tick also fades and
 * then grows until the round is finished. EventDispatcher drives answers: isValid judges the front
 * circle and records correct, then onEvent appends a circle and counts a hit.
 */
package game;

import android.content.Context;

import com.renlazo.hairstylephoto.offlinegames.braintest.utils.BlinkCircleData;
import com.renlazo.hairstylephoto.offlinegames.braintest.utils.MainCircleData;

import events.GameEvent;
import timing.EventDispatcher;
import timing.LevelConfig;
import timing.TimedTicker;

import java.util.Random;
import java.util.Vector;

public class CircleGame extends TimedTicker implements GameConstants {

  private boolean growing;
  private float growth;
  private float elapsedTime;
  private boolean blinking;
  private long nextBlinkTime;
  private int blinkIndex;
  private int countdown;
  private int hits;
  private boolean finished;
  private Vector leftBlinks;
  private Vector rightBlinks;
  private Vector mainCircles;
  private Random random;
  private boolean correct;
  private boolean colorMode;
  private int alpha;
  private int fadeSteps;
  
  private float width;
  private float height;
  private Context context;

  /**
   * Order matters: createMainCircles also sets countdown to 60, and blinkIndex starts at the list
   * size, 4, so the first blink steps hide circles from the outermost inward.
   */
  public CircleGame(float width, float height, Context context, boolean mode) {
    alpha = 255;
    leftBlinks = new Vector();
    rightBlinks = new Vector();
    mainCircles = new Vector();
    random = new Random();
    correct = true;
    fadeSteps = 5;
    colorMode = mode;
    this.width = width;
    this.height = height;
    this.context = context;

    createMainCircles();
    createBlinkCircles();
    blinkIndex = leftBlinks.size();
    nextBlinkTime = 100L;
  }

  @Override
  protected void tick() {
    // At most one countdown step happens per tick, so with a period above 1000 ms the clock lags
    // and catches up one step at a time.
    if (elapsedTime + 1000F <= elapsed) {
      countdown--;
      elapsedTime += 1000F;
      if (countdown == 0) finished = true;
    }

    if (getElapsed() >= nextBlinkTime) {
      blinkStep();
      nextBlinkTime += 100L;
    }

    if (!correct) fade();
    if (growing) grow();
    notifyCallback();
  }

  /**
   * alpha runs 255, 215, ..., 15, -25, so one cycle takes 7 ticks. After 5 cycles, which is 35
   * ticks with correct false, growing starts.
   */
  private void fade() {
    alpha -= 40;
    if (alpha <= 0) {
      fadeSteps--;
      alpha = 255;
      if (fadeSteps == 0) growing = true;
    }
  }

  /**
   * Walks one shared index back and forth across both sides. From 4 it hides index 3, 2 and 1; at
   * 0 it flips to blinking and shows 1, 2 and 3. Reaching 4 flips it back and hides 3 in the same
   * call, so one cycle is 7 steps, or 700 ms. Index 0 is never toggled.
   */
  private void blinkStep() {
    if (blinking && blinkIndex >= 0) {
      blinkIndex++;
      if (blinkIndex < leftBlinks.size()) {
        ((BlinkCircleData) leftBlinks.elementAt(blinkIndex)).setCircleVisible(true);
        ((BlinkCircleData) rightBlinks.elementAt(blinkIndex)).setCircleVisible(true);
      } else {
        blinking = false;
      }
    }

    if (!blinking && blinkIndex <= leftBlinks.size()) {
      blinkIndex--;
      if (blinkIndex > 0) {
        ((BlinkCircleData) leftBlinks.elementAt(blinkIndex)).setCircleVisible(false);
        ((BlinkCircleData) rightBlinks.elementAt(blinkIndex)).setCircleVisible(false);
      } else {
        blinking = true;
      }
    }
  }

  /**
   * growth adds 0.05 × height per tick and is never reset, so roughly 16 ticks after growing
   * starts it reaches 0.8 × height and the round is finished.
   */
  private void grow() {
    growth += 0.05F * height;
    if (growth >= 0.8F * height) {
      finished = true;
    }
  }

  public boolean isActive() {
    return true;
  }

  /**
   * Appends a circle to the game EventDispatcher holds, cast to CircleGame, and counts the move as a
   * hit.
   */
  @Override
  protected void onEvent(GameEvent matchState) {
    ((CircleGame) EventDispatcher.getInstance().getTimer()).addMainCircle();
    // EventDispatcher calls this only after isValid returned true, so hits counts right answers.
    hits++;
  }

  @Override
  public LevelConfig getConfig() {
    // isLevelComplete always returns false, so EventDispatcher never passes this null to
    // onLevelComplete for this game.
    return null;
  }

  @Override
  protected boolean isGameOver(GameEvent matchState) {
    return finished;
  }

  @Override
  protected boolean isLevelComplete(GameEvent matchState) {
    return false;
  }

  @Override
  protected boolean isValid(GameEvent matchState) {
    // Judges element 0 only, so mainCircles must be non-empty and the event must be a MatchState.
    // An answer is right when the indices are equal and the answer is match, or when they differ
    // and it is no match. For example, indices 2 and 2 with match false give false, which also
    // starts fading in tick.
    correct = (((MainCircleData) mainCircles.elementAt(0)).getColorCodeIndex() == ((MainCircleData) mainCircles.elementAt(0)).getColorNameIndex() 
        && ((MatchState) matchState).getMatch()) || (((MainCircleData) mainCircles.elementAt(0)).getColorCodeIndex() != ((MainCircleData) mainCircles.elementAt(0)).getColorNameIndex() && !((MatchState) matchState).getMatch());
    
    return correct;
  }

  private void createMainCircles() {
    // Circles stack upward from 0.65 × height; each one moves up by 1.3 times the previous radius
    // and shrinks by 1.3. With width 1000 the radii are 270, about 207.7, 159.8 and 122.9, at
    // offsets 0, 351, 621 and about 828.7.
    float circleRadius = width * 0.27F;
    float vOffset = 0.0F;
    for (int i = 0; i < 4; i++) {
      MainCircleData circle;
      // Half the time both indices passed are equal. Otherwise one is drawn on its own and still
      // matches with chance 1/4 for these four-entry arrays, so about 5/8 of circles match.
      if (colorMode) {
        int nameIndex = random.nextInt(colorNames.length);
        int coloredNameIndex = random.nextInt(2);
        if (coloredNameIndex == 0) {
          circle = new MainCircleData(width / 2F, height * 0.65F - vOffset,
            circleRadius, nameIndex, 
            random.nextInt(colorValues.length), colorMode);
        } else {
          circle = new MainCircleData(width / 2F, height * 0.65F - vOffset,
            circleRadius, nameIndex, nameIndex, colorMode);
        }
      } 
      else {
        int colorIndex = random.nextInt(colorResIds.length);
        int coloredNameIndex = random.nextInt(2);
        if (coloredNameIndex == 0) {
          circle = new MainCircleData(width / 2F, height * 0.65F - vOffset,
            circleRadius, random
            .nextInt(directionNames.length), colorIndex, colorMode);
        } else {
          circle = new MainCircleData(width / 2F, height * 0.65F - vOffset,
            circleRadius, colorIndex, colorIndex, colorMode);
        }
      }

      mainCircles.add(circle);
      vOffset += circleRadius * 1.3F;
      circleRadius /= 1.3F;
      countdown = 60;
    }
  }

  /**
   * Four circles per side sit at 0.65 × height. Each later one lies farther outward, with a
   * smaller radius and a smaller third argument, and right x mirrors left x. With width 1080, left
   * x is 270, 240, 216 and about 196.4, and right x is 810, 840, 864 and about 883.6.
   */
  private void createBlinkCircles() {
    float radiusBase = width * 0.01F;
    float yPos = 0.65F * height;
    
    BlinkCircleData left1 = new BlinkCircleData(width / 4F, yPos, 255.0F, radiusBase, true);
    leftBlinks.add(left1);
    BlinkCircleData left2 = new BlinkCircleData(width / 4.5F, yPos, 200.0F, radiusBase / 1.5F, true);
    leftBlinks.add(left2);
    BlinkCircleData left3 = new BlinkCircleData(width / 5F, yPos, 150.0F, radiusBase / 2.0F, true);
    leftBlinks.add(left3);
    BlinkCircleData left4 = new BlinkCircleData(width / 5.5F, yPos, 100.0F, radiusBase / 3F, true);
    leftBlinks.add(left4);

    BlinkCircleData right1 = new BlinkCircleData(width - width / 4F, yPos, 255.0F, radiusBase, true);
    rightBlinks.add(right1);
    BlinkCircleData right2 = new BlinkCircleData(width - width / 4.5F, yPos, 200.0F,
      radiusBase / 1.5F, true);
    rightBlinks.add(right2);
    BlinkCircleData right3 = new BlinkCircleData(width - width / 5F, yPos, 150.0F,
      radiusBase / 2F, true);
    rightBlinks.add(right3);
    BlinkCircleData right4 = new BlinkCircleData(width - width / 5.5F, yPos, 100.0F,
      radiusBase / 3F, true);
    rightBlinks.add(right4);
  }

  public boolean isCorrect() {
    return correct;
  }

  public void addMainCircle() {
    MainCircleData circle;
    colorMode = random.nextInt(2) == 0;
    if (colorMode) {
      int nameIndex = random.nextInt(colorNames.length);
      int coloredNameIndex = random.nextInt(2);
      if (coloredNameIndex == 0) {
        // Reuses the current last circle's radius, so added circles keep the smallest size;
        // lastElement throws if mainCircles is empty.
        circle = new MainCircleData(width / 2F, 0.0F, 
          ((MainCircleData) mainCircles.lastElement()).getCircleRadius(), nameIndex,
          random.nextInt(colorValues.length), colorMode);
      } else {
        circle = new MainCircleData(width / 2F, 0.0F, 
          ((MainCircleData) mainCircles.lastElement()).getCircleRadius(), nameIndex, nameIndex, colorMode);
      }
    } else {
      int colorIndex = random.nextInt(colorResIds.length);
      int coloredNameIndex = random.nextInt(2);
      if (coloredNameIndex == 0) {
        circle = new MainCircleData(width / 2F, 0.0F, 
          ((MainCircleData) mainCircles.lastElement()).getCircleRadius(),
          random.nextInt(directionNames.length), colorIndex, colorMode);
      } else {
        circle = new MainCircleData(width / 2F, 0.0F, 
          ((MainCircleData) mainCircles.lastElement()).getCircleRadius(),
          colorIndex, colorIndex, colorMode);
      }
    }

    mainCircles.add(circle);
  }

  public void removeFirstMainCircle() {
    // isValid always judges element 0, so the answered circle must be removed here before the next
    // one can be judged; this throws on an empty vector.
    mainCircles.removeElementAt(0);
  }

  public Vector getLeftBlinks() {
    return leftBlinks;
  }

  public Vector getRightBlinks() {
    return rightBlinks;
  }

  public float getGrowth() {
    return growth;
  }

  public int getAlpha() {
    return alpha;
  }

  public Vector getMainCircles() {
    return mainCircles;
  }

  public float getCountdown() {
    return countdown;
  }

  public int getHits() {
    return hits;
  }

  public boolean isFinished() {
    return finished;
  }
}
