/*
 * Draws one frame of the unlock-the-lock board from the state held by the shared PopLockTimer,
 * which it fetches from the EventDispatcher singleton on every onDraw. The token, the lock center,
 * the optional hint dot and arrow, and the counter number are each drawn by resetting one shared
 * Matrix, then scaling, translating and rotating it. When the timer reports rotation, the whole
 * board turns around a pivot below the lock center. onMeasure derives every scale factor from the
 * view's measured size, so it has to run before the first onDraw. Touches only forward a fixed
 * message to the registered listener.
 */
package com.renlazo.hairstylephoto.offlinegames.unlockthelock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;

import game.PopLockTimer;
import timing.EventDispatcher;
import app.util.BitmapCache;
import app.util.PointUtils;

public class PopLockPlayBoardView extends View {

	private Bitmap arrowBitmap,indicatorBitmap,tokenBitmap,centerBitmap;
	
	private Bitmap digit0Bitmap,digit1Bitmap,digit2Bitmap,digit3Bitmap,digit4Bitmap,digit5Bitmap,digit6Bitmap,digit7Bitmap,digit8Bitmap,digit9Bitmap;
	
	private Bitmap numberBitmap;
	
	private Matrix transformMatrix;
	
	private Paint bitmapPaint,fillPaint,strokePaint;
	
	private float indicatorScale,numberScale,centerScale;

	private OnButtonPressedListener listener;
	
	private PointF rotationCenter;
	
	/**
	 * Joins two digit bitmaps side by side into a new ARGB bitmap whose width is the sum of both
	 * widths, with the second digit drawn starting at the first digit's right edge.
	 */
	private Bitmap buildTwoDigitBitmap(int firstDigit,int secondDigit)
	{
		Bitmap firstBitmap=getDigitBitmap(firstDigit);
		Bitmap secondBitmap=getDigitBitmap(secondDigit);
		int width=firstBitmap.getWidth()+secondBitmap.getWidth();
		int height=Math.max(firstBitmap.getHeight(), secondBitmap.getHeight());
		Bitmap returnBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas=new Canvas(returnBitmap);
		tempCanvas.drawBitmap(firstBitmap, 0, 0, null);
		tempCanvas.drawBitmap(secondBitmap, firstBitmap.getWidth(), 0, null);
		return returnBitmap;
	}
	
	/**
	 * Same as the two-digit version with a third bitmap, which is offset by the combined width of
	 * the first two digits.
	 */
	private Bitmap buildThreeDigitBitmap(int firstDigit,int secondDigit,int thirdDigit)
	{
		Bitmap firstBitmap=getDigitBitmap(firstDigit);
		Bitmap secondBitmap=getDigitBitmap(secondDigit);
		Bitmap thirdBitmap=getDigitBitmap(thirdDigit);
		int width=firstBitmap.getWidth()+secondBitmap.getWidth()+thirdBitmap.getWidth();
		int height=Math.max(firstBitmap.getHeight(), secondBitmap.getHeight());
		Bitmap returnBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas=new Canvas(returnBitmap);
		tempCanvas.drawBitmap(firstBitmap, 0, 0, null);
		tempCanvas.drawBitmap(secondBitmap, firstBitmap.getWidth(), 0, null);
		tempCanvas.drawBitmap(thirdBitmap, firstBitmap.getWidth()+secondBitmap.getWidth(), 0, null);
		return returnBitmap;
	}
	
	/**
	 * Loads every bitmap through BitmapCache and prepares the paints; the constructor calls this,
	 * so all bitmaps are in place before measuring or drawing.
	 */
	private void initPaintsAndBitmaps()
	{

			strokePaint=new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setColor(Color.rgb(35, 44, 49));
			strokePaint.setStyle(Paint.Style.STROKE);
			bitmapPaint=new Paint();
			bitmapPaint.setFilterBitmap(true);
			bitmapPaint.setColor(Color.WHITE);
			fillPaint=new Paint();
			fillPaint.setAntiAlias(true);
			fillPaint.setColor(Color.WHITE);
			
			arrowBitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_dot_arrow_icon, getContext());
			
			indicatorBitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_dot_icon, getContext());
			
			tokenBitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_play_circle_icon, getContext());
			
			digit0Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_0_icon, getContext());
			digit1Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_1_icon, getContext());
			digit2Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_2_icon, getContext());
			digit3Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_3_icon, getContext());
			digit4Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_4_icon, getContext());
			digit5Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_5_icon, getContext());
			digit6Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_6_icon, getContext());
			digit7Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_7_icon, getContext());
			digit8Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_8_icon, getContext());
			digit9Bitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_number_9_icon, getContext());
			
			centerBitmap=BitmapCache.getBitmap(ResourceIds.pop_lock_dot_center_icon, getContext());

		
		
	}
	
	/**
	 * Maps 0 to 9 to the matching bitmap; any other value, including negatives, falls back to the
	 * digit 0 bitmap.
	 */
	private Bitmap getDigitBitmap(int digit)
	{
		Bitmap tempBitmap=digit0Bitmap;
		if(digit==0)
			tempBitmap=digit0Bitmap;
		if(digit==1)
			tempBitmap=digit1Bitmap;
		if(digit==2)
			tempBitmap=digit2Bitmap;
		if(digit==3)
			tempBitmap=digit3Bitmap;
		if(digit==4)
			tempBitmap=digit4Bitmap;
		if(digit==5)
			tempBitmap=digit5Bitmap;
		if(digit==6)
			tempBitmap=digit6Bitmap;
		if(digit==7)
			tempBitmap=digit7Bitmap;
		if(digit==8)
			tempBitmap=digit8Bitmap;
		if(digit==9)
			tempBitmap=digit9Bitmap;
		return tempBitmap;
	}
	
	/**
	 * Combined scaled width of the indicator dot and arrow, set in onMeasure and exposed for
	 * callers that lay out around the hint.
	 */
	private float hintBitmapWidth;
	
	


	public PopLockPlayBoardView(Context context,AttributeSet attrs) {
		super(context,attrs);
		transformMatrix=new Matrix();
		initPaintsAndBitmaps();
		
	}
	
	public float getHintBitmapWidth()
	{
		return hintBitmapWidth;
	}
	
	private int currentValue;
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		PopLockTimer timer=(PopLockTimer) EventDispatcher.getInstance().getTimer();
		// The pivot for board rotation lies on a circle of radius 25.3% of the view width around
		// the lock center, at the 90 degree position.
		rotationCenter=PointUtils.pointOnCircle((float)getWidth()*0.253f, 90d, timer.getLockCenter());
		PointF tempPoint=new PointF();
		transformMatrix.reset();
		transformMatrix.setScale(centerScale, centerScale);
		float translateX,translateY;
		// Centers the token horizontally on its position and lifts it so its bottom sits above
		// that point by the scaled center bitmap height divided by 3.6.
		translateX=timer.getTokenPosition().x-(tokenBitmap.getWidth()*centerScale)/2f;
		translateY=timer.getTokenPosition().y-(tokenBitmap.getHeight()*centerScale)-(centerBitmap.getHeight()*centerScale)/3.6f;
		transformMatrix.postTranslate(translateX, translateY);
		// The token's own tilt pivots near its right edge at 90% of its height; the optional board
		// rotation is applied afterwards so it acts in screen space on the already tilted token.
		transformMatrix.postRotate(timer.getTokenRotation(), translateX+(tokenBitmap.getWidth()*centerScale),translateY+(tokenBitmap.getHeight()*centerScale*.9f));
		if(timer.isRotating())
			transformMatrix.postRotate(timer.getRotationAngle(), rotationCenter.x, rotationCenter.y);
		canvas.drawBitmap(tokenBitmap, transformMatrix, null);
		transformMatrix.reset();
		transformMatrix.setScale(centerScale, centerScale);
		// Centers the scaled lock center bitmap on the lock center point.
		transformMatrix.postTranslate(timer.getLockCenter().x-(centerBitmap.getWidth()*centerScale)/2, timer.getLockCenter().y-(centerBitmap.getHeight()*centerScale)/2);
		if(timer.isRotating())
			transformMatrix.postRotate(timer.getRotationAngle(), rotationCenter.x, rotationCenter.y);
		canvas.drawBitmap(centerBitmap, transformMatrix, null);
		if(timer.isHintVisible())
		{
			transformMatrix.reset();
			transformMatrix.setScale(indicatorScale, indicatorScale);
			transformMatrix.postTranslate(timer.getIndicatorPosition().x-(indicatorBitmap.getWidth()*indicatorScale)/2, timer.getIndicatorPosition().y-(indicatorBitmap.getHeight()*indicatorScale)/2);
			// Unlike the token and center, the indicator always takes the timer's rotation angle,
			// whether or not the board is rotating.
			transformMatrix.postRotate(timer.getRotationAngle(),rotationCenter.x,rotationCenter.y);
			// The alpha stays on bitmapPaint, so the arrow drawn next with the same paint fades
			// together with the indicator.
			bitmapPaint.setAlpha(timer.getIndicatorAlpha());
			canvas.drawBitmap(indicatorBitmap, transformMatrix, bitmapPaint);
		}
		if(timer.isHintVisible())
		{
			transformMatrix.reset();
			transformMatrix.setScale(indicatorScale, indicatorScale);
			transformMatrix.postTranslate(timer.getArrowPosition().x-(arrowBitmap.getWidth()*indicatorScale)/2, timer.getArrowPosition().y-(arrowBitmap.getHeight()*indicatorScale)/2);
			// The arrow turns around its own position by its angle plus 90 degrees.
			transformMatrix.postRotate(timer.getArrowAngle()+90f,timer.getArrowPosition().x,timer.getArrowPosition().y);
			canvas.drawBitmap(arrowBitmap, transformMatrix, bitmapPaint);
		}
		currentValue=timer.getCurrentValue();
		// Values below 10 use a single digit bitmap, for example 347 becomes the digits 3, 4 and 7
		// through /100, %100/10 and %10.
		if(currentValue<10)
		{
			numberBitmap=getDigitBitmap(currentValue);
		}
		else if(currentValue>=10 && currentValue<100)
		{
			numberBitmap=buildTwoDigitBitmap(currentValue/10, currentValue%10);
		}
		else if(currentValue>=100)
			numberBitmap=buildThreeDigitBitmap(currentValue/100,(currentValue%100)/10,(currentValue%100)%10);
		
		if(numberBitmap==null)
			Log.d("null"+(int)0, "null");
		
		tempPoint.x=timer.getTokenPosition().x;
		// The number sits on the token's center line horizontally, and vertically at 1/2.2 of the
		// scaled token height below its top, just above its middle.
		tempPoint.y=translateY+(tokenBitmap.getHeight()*centerScale)/2.2f;
		transformMatrix.reset();
		transformMatrix.setScale(numberScale, numberScale);
		transformMatrix.postTranslate(tempPoint.x-(numberScale*numberBitmap.getWidth())/2, tempPoint.y-(numberScale*numberBitmap.getHeight())/2);
		if(timer.isRotating())
			transformMatrix.postRotate(timer.getRotationAngle(), rotationCenter.x, rotationCenter.y);
		canvas.drawBitmap(numberBitmap, transformMatrix, null);
	}
	
	@Override
	protected void onMeasure(int xSpec,int ySpec)
	{
		super.onMeasure(xSpec, ySpec);
		// Scales are chosen so the arrow is 5% of the view height, the center bitmap is 60% of the
		// view width and a digit is 4% of the height; for example a 1000 px tall view with a 50 px
		// arrow gives indicatorScale 1.0.
		indicatorScale=(.05f*(float)getMeasuredHeight())/arrowBitmap.getHeight();
		centerScale=(.6f*getMeasuredWidth())/centerBitmap.getWidth();
		numberScale=(.04f*(float)getMeasuredHeight())/digit0Bitmap.getHeight();
		// The stroke is 10% wider than the scaled arrow height.
		strokePaint.setStrokeWidth((arrowBitmap.getHeight()*indicatorScale)+((arrowBitmap.getHeight()*indicatorScale)*.1f));
		hintBitmapWidth=(indicatorBitmap.getWidth()*indicatorScale)+(arrowBitmap.getWidth()*indicatorScale);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Each ACTION_DOWN sends the same message; a listener must be registered before the first
		// touch, and returning true keeps the rest of the gesture coming to this view.
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			listener.onButtonPressed("direction change");
		}
		return true;
	}
	
	public void setOnButtonPressedListner(OnButtonPressedListener listener)
	{
		this.listener=listener;
	}
	
	public interface OnButtonPressedListener
	{
		public void onButtonPressed(String direction);
	}
}
