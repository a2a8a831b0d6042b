/*
 * Draws one frame in layers, each covering the ones before: the blinking circles, then the main
 * circles with their words, then a white header with a countdown bar, then the footer and the two
 * answer buttons, and after a wrong answer a growing circle. onLayout computes the button centres
 * and the shared scale, which both onDraw and onTouchEvent use; until it runs, those values are
 * zero. A touch down sets the pressed flags, a touch up clears them, and the next draw reads them.
 * All game state is read from the CircleGame held by the EventDispatcher singleton.
 */
package com.renlazo.hairstylephoto.offlinegames.braintest.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.offlinegames.braintest.utils.BlinkCircleData;
import com.renlazo.hairstylephoto.offlinegames.braintest.utils.MainCircleData;

import timing.EventDispatcher;
import imaging.BitmapLoader;
import game.CircleGame;
import game.GameConstants;
import game.MatchState;

import java.util.Vector;

/**
 * Renders the circle game each frame from the shared EventDispatcher game. It also turns taps on the
 * two bottom buttons into MatchState answers.
 */
public class BrainTestPlayBoardView extends View implements GameConstants {

	/**
	 * Position of the last ACTION_DOWN, used only by the hit tests that follow it.
	 */
	private float touchX;
	private float touchY;
	/**
	 * Button centres, set in onLayout and shared by drawing and hit testing.
	 */
	private float leftButtonX;
	private float leftButtonY;
	private float rightButtonX;
	private float rightButtonY;
	/**
	 * Scale for the button bitmaps, set in onLayout; circleScale is a scratch value recomputed
	 * before each main circle is drawn.
	 */
	private float scale;
	private float circleScale;
	/**
	 * True places the game-over circle on the left button and false on the right; set by a touch
	 * or by setGameOverCirclePositionOnWrongButton.
	 */
	private boolean wrongButtonPressed;
	
	/**
	 * Choose the pressed bitmap for each button; set on a down that gives an answer and cleared on
	 * any up.
	 */
	private boolean rightPressed;
	private boolean leftPressed;
	
	private Bitmap leftButtonPressedBitmap;
	private Bitmap leftButtonBitmap;
	private Bitmap rightButtonPressedBitmap;
	private Bitmap rightButtonBitmap;
	private Bitmap colorBitmap;
	private Bitmap plainBitmap;
	private Bitmap upArrowBitmap;
	private Bitmap leftArrowBitmap;
	private Bitmap textBitmap;
	private Paint circlePaint;
	private Paint textPaint;
	private Paint headerPaint;
	private Paint footerPaint;
	private Paint timerPaint;
	/**
	 * One matrix is reused for every bitmap draw, so each use resets or overwrites it before
	 * setting scale and translation.
	 */
	private Matrix matrix;
	private Paint wedgePaint;
	/**
	 * Its alpha changes per main circle so the first one can fade after a wrong answer; the
	 * buttons use boardBitmapPaint instead, which stays opaque.
	 */
	private Paint bitmapPaint;
	private Paint boardBitmapPaint;
	
	/**
	 * Builds the paints and loads all nine bitmaps once, from the constructor. onLayout divides by
	 * the size of the left pressed bitmap, so these must exist before layout.
	 */
	private void initPaintsAndBitmaps () {
		boardBitmapPaint = new Paint();
		boardBitmapPaint.setFilterBitmap(true);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setFakeBoldText(true);
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.WHITE);
		
		timerPaint = new Paint();
		timerPaint.setAntiAlias(true);
		timerPaint.setColor(Color.rgb(128, 214, 197));
		
		footerPaint = new Paint();
		footerPaint.setAntiAlias(true);
		footerPaint.setColor(Color.rgb(74, 104, 131));
		
		wedgePaint = new Paint();
		wedgePaint.setAntiAlias(true);
        wedgePaint.setColor(Color.rgb(51, 153, 153));
		
		headerPaint = new Paint();
		headerPaint.setColor(Color.WHITE);
		
		bitmapPaint= new Paint();
		bitmapPaint.setAlpha(255);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		
		matrix = new Matrix();
		
		
		leftButtonPressedBitmap = BitmapLoader.loadBitmap(ResourceIds.leftButtonPressed, getContext());
		leftButtonBitmap = BitmapLoader.loadBitmap(ResourceIds.leftButton, getContext());
		rightButtonPressedBitmap = BitmapLoader.loadBitmap(ResourceIds.rightButtonPressed, getContext());
		rightButtonBitmap = BitmapLoader.loadBitmap(ResourceIds.rightButton, getContext());
		colorBitmap = BitmapLoader.loadBitmap(ResourceIds.colorCircle, getContext());
		plainBitmap = BitmapLoader.loadBitmap(ResourceIds.plainCircle, getContext());
		upArrowBitmap = BitmapLoader.loadBitmap(ResourceIds.upArrowCircle, getContext());
		leftArrowBitmap = BitmapLoader.loadBitmap(ResourceIds.leftArrowCircle, getContext());
		textBitmap = BitmapLoader.loadBitmap(ResourceIds.textCircle, getContext());
		
	}
	

    public BrainTestPlayBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initPaintsAndBitmaps();
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	
    	// The dispatcher's timer must be a CircleGame or this cast throws; it is fetched again on
    	// every frame.
    	CircleGame game = (CircleGame)EventDispatcher.getInstance().getTimer();
    	
    	// The vectors hold BlinkCircleData. Left blinks shift right by a quarter of the scaled
    	// button width and right blinks shift left by the same amount; with a 289 px bitmap at
    	// scale 1, the shift is about 72 px.
    	Vector blinkCircles = game.getLeftBlinks();
    	for (int i = 0; i < blinkCircles.size(); i++) {
    		if (((BlinkCircleData)blinkCircles.elementAt(i)).isCircleVisible()) {
    			// Alpha is truncated to int for Paint.setAlpha; invisible circles are skipped
    			// without changing the paint.
    			circlePaint.setAlpha((int)((BlinkCircleData)blinkCircles.elementAt(i)).getCircleAlpha());
    			canvas.drawCircle(((BlinkCircleData)blinkCircles.elementAt(i)).getCircleX() + leftButtonPressedBitmap.getWidth() * scale / 4f, ((BlinkCircleData)blinkCircles.elementAt(i)).getCircleY(), ((BlinkCircleData)blinkCircles.elementAt(i)).getCircleRadius(), circlePaint);
    		}
		}
    	
    	
    	blinkCircles = game.getRightBlinks();
    	
    	for (int i = 0; i < blinkCircles.size(); i++) {
    		if (((BlinkCircleData)blinkCircles.elementAt(i)).isCircleVisible()) {
    			circlePaint.setAlpha((int)((BlinkCircleData)blinkCircles.elementAt(i)).getCircleAlpha());
    			canvas.drawCircle(((BlinkCircleData)blinkCircles.elementAt(i)).getCircleX() - leftButtonPressedBitmap.getWidth() * scale / 4f, ((BlinkCircleData)blinkCircles.elementAt(i)).getCircleY(), ((BlinkCircleData)blinkCircles.elementAt(i)).getCircleRadius(), circlePaint);
    		}
		}
    	

    	Vector mainCircles = game.getMainCircles();
    	
    	// The vector holds MainCircleData. Only the first circle fades with the game alpha after a
    	// wrong answer; every other circle is drawn opaque. The alpha is set on each pass because
    	// the paint is shared.
    	for (int i = 0; i < mainCircles.size(); i++) {
    		
    		if(!game.isCorrect() && i == 0) {
    			bitmapPaint.setAlpha(game.getAlpha());
    		} else {
    			bitmapPaint.setAlpha(255);
    		}
    		
    		if (((MainCircleData)mainCircles.elementAt(i)).isColorTheame()) {
    			
    			matrix.reset();
    			
    			// This scale makes the bitmap's drawn width equal the radius value, and the
    			// translation centres it on the circle's point. For example, radius 300 on a 600
    			// px wide bitmap gives scale 0.5, a 300 px image spanning x-150 to x+150.
    			circleScale = ((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() / colorBitmap.getWidth() ; 
    			
    			matrix.setScale(circleScale, circleScale);
    			
    			matrix.postTranslate(((MainCircleData)mainCircles.elementAt(i)).getCircleX() - colorBitmap.getWidth() * circleScale / 2  , ((MainCircleData)mainCircles.elementAt(i)).getCircleY() - colorBitmap.getHeight() * circleScale / 2);
    			
    			canvas.drawBitmap(colorBitmap, matrix, bitmapPaint);

    			
    			// The ink colour comes from the colour code index and the word from the colour
    			// name index, so the two can differ. The word is centred by half its measured
    			// width, with its baseline half a text size below the centre.
    			textPaint.setColor(GameConstants.colorValues[((MainCircleData)mainCircles.elementAt(i)).getColorCodeIndex()]);
    			
    			textPaint.setTextSize(((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() * 0.2f);
    			
    			canvas.drawText
    			(
    					"" + GameConstants.colorNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()], 
    					((MainCircleData)mainCircles.elementAt(i)).getCircleX() -
    					textPaint.measureText(GameConstants.colorNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()])/2,
    					((MainCircleData)mainCircles.elementAt(i)).getCircleY() + textPaint.getTextSize() / 2,
    					textPaint
    			);
    			    			
    		} else {
    			
    			matrix.reset();
    			
    			// Each branch for index 0 to 3 below replaces this scale with one based on its own
    			// bitmap; for any other colour code index, nothing is drawn for this circle.
    			circleScale = ((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() /  ((getWidth() / 1280.0f) * 396.0f);
    			
    			matrix.setScale(circleScale, circleScale);
    			    			
    			textPaint.setColor(Color.BLACK);
    			// Text size is one sixth of the radius, so radius 300 gives 50 px text.
    			textPaint.setTextSize (((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() * 0.16666666f);
    			
    			// The colour code index picks the bitmap (0 plain, 1 up arrow, 2 left arrow, 3
    			// text), and the colour name index picks the direction word.
    			if (((MainCircleData)mainCircles.elementAt(i)).getColorCodeIndex() == 0) {
    				
    				circleScale = ((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() / plainBitmap.getWidth() ; 
        			
        			matrix.setScale(circleScale, circleScale);
        			textPaint.setColor(Color.BLACK);
        			textPaint.setTextSize (((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() * 0.16666666f);
        			matrix.postTranslate(((MainCircleData)mainCircles.elementAt(i)).getCircleX() - plainBitmap.getWidth() * circleScale / 2  , ((MainCircleData)mainCircles.elementAt(i)).getCircleY() - plainBitmap.getHeight() * circleScale / 2);
        			canvas.drawBitmap(plainBitmap, matrix, bitmapPaint);
        			
        			// A baseline one text size above the centre places the word in the upper part
        			// of the plain circle.
        			canvas.drawText
        			(
        					"" + GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()], 
        					((MainCircleData)mainCircles.elementAt(i)).getCircleX() -
        					textPaint.measureText(GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()])/2,
        					((MainCircleData)mainCircles.elementAt(i)).getCircleY() - textPaint.getTextSize(),
        					textPaint
        			);
        			
    			} else if (((MainCircleData)mainCircles.elementAt(i)).getColorCodeIndex() == 1) {
    				
    				circleScale = ((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() / upArrowBitmap.getWidth() ; 
        			matrix.setScale(circleScale, circleScale);
        			textPaint.setColor(Color.BLACK);
        			textPaint.setTextSize (((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() * 0.16666666f);
        			matrix.postTranslate(((MainCircleData)mainCircles.elementAt(i)).getCircleX() - upArrowBitmap.getWidth() * circleScale / 2  , ((MainCircleData)mainCircles.elementAt(i)).getCircleY() - upArrowBitmap.getHeight() * circleScale / 2);
        			canvas.drawBitmap(upArrowBitmap, matrix, bitmapPaint);
        			
        			// Both arms of the ternary give the same word. Centring uses half the width of
        			// "UP" when the word is UP, and half the width of "LEFT" for any other word.
        			canvas.drawText
        			(
        					 GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()].equalsIgnoreCase("UP")?("" + GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()]):("" + GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()]), 
        					((MainCircleData)mainCircles.elementAt(i)).getCircleX() -
        					(GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()].equalsIgnoreCase("UP")?textPaint.measureText("UP"):textPaint.measureText("LEFT"))/2,
        					((MainCircleData)mainCircles.elementAt(i)).getCircleY() +  textPaint.getTextSize() / 2,
        					textPaint
        			);
    	
    			} else if (((MainCircleData)mainCircles.elementAt(i)).getColorCodeIndex() == 2) {
    				
    				circleScale = ((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() / leftArrowBitmap.getWidth() ; 
        			matrix.setScale(circleScale, circleScale);
        			textPaint.setColor(Color.BLACK);
        			textPaint.setTextSize (((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() * 0.16666666f);
        			matrix.postTranslate(((MainCircleData)mainCircles.elementAt(i)).getCircleX() - leftArrowBitmap.getWidth() * circleScale / 2  , ((MainCircleData)mainCircles.elementAt(i)).getCircleY() - leftArrowBitmap.getHeight() * circleScale / 2);
        			canvas.drawBitmap(leftArrowBitmap, matrix, bitmapPaint);
        			
        			// Same word choice as the up-arrow case, but the word is shifted left by the
        			// full width of "UP" or "LEFT" rather than half.
        			canvas.drawText
        			(
        					 GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()].equalsIgnoreCase("UP")?("" + GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()]):("" + GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()]), 
        					((MainCircleData)mainCircles.elementAt(i)).getCircleX() -
        					(GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()].equalsIgnoreCase("UP")?textPaint.measureText("UP"):textPaint.measureText("LEFT")),
        					((MainCircleData)mainCircles.elementAt(i)).getCircleY() +  textPaint.getTextSize() / 2,
        					textPaint
        			);
    	
    			} else if (((MainCircleData)mainCircles.elementAt(i)).getColorCodeIndex() == 3) {
    				
    				circleScale = ((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() / textBitmap.getWidth() ; 
        			matrix.setScale(circleScale, circleScale);
        			textPaint.setColor(Color.BLACK);
        			textPaint.setTextSize (((MainCircleData)mainCircles.elementAt(i)).getCircleRadius() * 0.16666666f);
        			matrix.postTranslate(((MainCircleData)mainCircles.elementAt(i)).getCircleX() - textBitmap.getWidth() * circleScale / 2  , ((MainCircleData)mainCircles.elementAt(i)).getCircleY() - textBitmap.getHeight() * circleScale / 2);
        			canvas.drawBitmap(textBitmap, matrix, bitmapPaint);
        			
        			// A baseline one and a half text sizes below the centre places the word in the
        			// lower part of the text circle.
        			canvas.drawText
        			(
        					"" + GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()], 
        					((MainCircleData)mainCircles.elementAt(i)).getCircleX() -
        					textPaint.measureText(GameConstants.directionNames[((MainCircleData)mainCircles.elementAt(i)).getColorNameIndex()])/2,
        					((MainCircleData)mainCircles.elementAt(i)).getCircleY() + (1.5f) * textPaint.getTextSize(),
        					textPaint
        			);
    	
    			}
    			
    		}
    		
			
		}
    	
    	// White header over the top tenth of the view; the timer bar is drawn on top of it.
    	canvas.drawRect(new RectF(0f, 0f, getWidth(), getHeight() * 0.1f), headerPaint);
    	
    	// Bar width is the share left of a 60000 ms round. With 15000 ms elapsed on a 1080 px wide
    	// view, it is 0.75 × 1080 = 810 px, shrinking from the right.
    	canvas.drawRect
    	(
    			new RectF
    			(
    					0f, 
    					0f, 
    					getWidth() * ((60000L - game.getElapsed()) / 60000.0f),
    					getHeight() * 0.1f
    					), 
    					timerPaint
    	);
    	
    	// The footer covers the bottom fifth; the button centres sit on its top edge, so each
    	// button straddles that boundary.
    	canvas.drawRect(new RectF(0f, 0.8f * getHeight(), getWidth(), getHeight()), footerPaint);	
    	
    	// Left Button
    	
    	if (leftPressed)  {
    		
    		// Both button images use the same scale and are centred on the button point by
    		// subtracting half their scaled size.
    		matrix.reset();
    		
    		matrix.setScale(scale, scale);
			matrix.postTranslate(
					leftButtonX - leftButtonPressedBitmap.getWidth() * scale / 2,
					leftButtonY - leftButtonPressedBitmap.getHeight() * scale / 2
			);
			canvas.drawBitmap(leftButtonPressedBitmap, matrix, boardBitmapPaint); 
		
    	} else {
    		
			matrix.reset();
    		
    		matrix.setScale(scale, scale);
			matrix.postTranslate(
					leftButtonX - leftButtonBitmap.getWidth() * scale / 2,
					leftButtonY - leftButtonBitmap.getHeight() * scale / 2
			);
			canvas.drawBitmap(leftButtonBitmap, matrix, boardBitmapPaint);
			
    	} 
    	
    	// Right Button
    	
    	if (rightPressed)  {
    		
    		matrix.reset();
    		
    		matrix.setScale(scale, scale);
			matrix.postTranslate(
					rightButtonX - rightButtonPressedBitmap.getWidth() * scale / 2,
					rightButtonY - rightButtonPressedBitmap.getHeight() * scale / 2
			);
			canvas.drawBitmap(rightButtonPressedBitmap, matrix, boardBitmapPaint ); 
		
    	} else {
    		
    		matrix.reset();
    		
    		matrix.setScale(scale, scale);
			matrix.postTranslate(
					rightButtonX - rightButtonBitmap.getWidth() * scale / 2,
					rightButtonY - rightButtonBitmap.getHeight() * scale / 2
			);
			canvas.drawBitmap(rightButtonBitmap, matrix, boardBitmapPaint );
			
    	}

    	// Game over circle
    	
    	if (!game.isCorrect()) {
    		
    		// The circle grows from the button whose answer was given, with its radius read from
    		// the game's growth on each frame. It is drawn last, so it covers everything else.
    		if (wrongButtonPressed) {
    			canvas.drawCircle(leftButtonX, leftButtonY, game.getGrowth(), wedgePaint);
    		} else {
    			canvas.drawCircle(rightButtonX, rightButtonY, game.getGrowth(), wedgePaint);
    		}
    		
    	}
    	
    	
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // Button centres sit at 80% of the height and at one quarter and three quarters of the
        // width, using integer division; width 1080 gives x values 270 and 810.
        leftButtonY = 0.8f * getHeight();
        rightButtonY = 0.8f * getHeight();
        
        leftButtonX = getWidth() / 4;
        rightButtonX = getWidth() - getWidth() / 4;
        
        // Sizes the pressed left bitmap to 289 units on a 1920-high or 1280-wide reference, taking
        // the larger of the two. On a 1080 × 1920 view with a 289 px bitmap, this is max(1.0,
        // 0.84375) = 1.0. The same scale applies to all four button bitmaps.
        scale = Math.max(
        		((float)getHeight() / 1920.0f) * 289.0f / leftButtonPressedBitmap.getHeight(),
        		((getWidth() / 1280.0f) * 289.0f) / leftButtonPressedBitmap.getWidth()
        );
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	if(event.getAction() == MotionEvent.ACTION_DOWN){
    		
	        touchX = event.getX();
	        touchY = event.getY();
	
	        // The hit box reaches a third of the scaled bitmap size each way from the centre, so
	        // only the middle two thirds respond; with a 289 px bitmap at scale 1, that is about
	        // ±96 px. The right button is tested first, so a touch inside both boxes answers true
	        // once, and the left test then finds input disabled.
	        if (touchX >=  (rightButtonX - ((rightButtonPressedBitmap.getWidth() * scale)/3))
					&& touchX <=  (rightButtonX + ((rightButtonPressedBitmap.getWidth() * scale)/3))
					&& touchY >= (rightButtonY - ((rightButtonPressedBitmap.getHeight() * scale)/3))
					&& touchY <= (rightButtonY + ((rightButtonPressedBitmap.getHeight() * scale)/3))) {	
	        	// The right button answers true and the left answers false. Either answer is sent
	        	// only while the dispatcher takes input, and input is then disabled.
	        	if (EventDispatcher.getInstance().isEnabled()) {
			        MatchState state = new MatchState(true);
			        EventDispatcher.getInstance().handleMove(state);
	    	        EventDispatcher.getInstance().setEnabled(false);
		    		rightPressed = true;
		    		wrongButtonPressed = false; 
	    		}
	        	
	        }
	        
	        if (touchX >=  (leftButtonX - ((leftButtonPressedBitmap.getWidth() * scale)/3))
					&& touchX <=  (leftButtonX + ((leftButtonPressedBitmap.getWidth() * scale)/3))
					&& touchY >= (leftButtonY - ((leftButtonPressedBitmap.getHeight() * scale)/3))
					&& touchY <= (leftButtonY + ((leftButtonPressedBitmap.getHeight() * scale)/3))) {
	        	
	        	// Setting wrongButtonPressed to true makes the game-over circle grow from the left
	        	// button.
	        	if (EventDispatcher.getInstance().isEnabled()) {
	        		leftPressed = true;
	        		wrongButtonPressed = true;
			        MatchState state = new MatchState(false);
			        EventDispatcher.getInstance().handleMove(state);
			        EventDispatcher.getInstance().setEnabled(false);
	        	}
	        	
	        }

        }
    	
    	// Any up clears both pressed images, even after a touch that gave no answer.
    	if(event.getAction() == MotionEvent.ACTION_UP   ){
    		rightPressed = false;
    		leftPressed = false;
        }
    	
    	// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture,
    	// such as ACTION_UP, coming to this view.
    	return true;
    }
    
    /**
     * Lets other code choose which button the game-over circle grows from; true means the left
     * button.
     */
    public void setGameOverCirclePositionOnWrongButton (boolean wrongButtonPressed) {
    	this.wrongButtonPressed = wrongButtonPressed;
    }
}
