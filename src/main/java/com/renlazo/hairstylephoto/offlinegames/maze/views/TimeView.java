/*
 * Shows an elapsed mm:ss clock: a TimerTask on a background Timer thread increments the counters
 * once a second and asks for a redraw, while the UI thread reads them through synchronized getters
 * to format and centre the text. Callers drive it with startTimer and stopTimer, and can preset
 * the counters with setMin and setSeconds.
 */
package com.renlazo.hairstylephoto.offlinegames.maze.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import app.util2.UiUtils;

public class TimeView extends View{

	/**
	 * Non-null only while a tick task is scheduled; this is what keeps repeated startTimer calls
	 * from scheduling a second task.
	 */
	private TimerTask timerTask;
	private Paint textPaint=new Paint();
	private int seconds=0,minutes=0;
	/**
	 * One Timer serves every start/stop cycle; stopping cancels only the task, so a later
	 * startTimer can schedule on it again.
	 */
	private Timer timer=new Timer();
	
	public TimeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public void stopTimer(){
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
	}
	public void startTimer() {
		if(timerTask==null){
			timerTask=new TimerTask() {

				@Override
				public void run() {
					// Locks on the view so this update and the synchronized getters and setters
					// never see a half-updated pair.
					synchronized (TimeView.this) {
					seconds++;
					if (seconds >= 60) {
						minutes++;
						seconds = 0;
						// Minutes wrap only after passing 60, for example 60:59 ticks to 61 and
						// then becomes 00:00.
						if(minutes>60)
							minutes=0;
					}
					}
					// postInvalidate rather than invalidate, because this runs on the Timer
					// thread, not the UI thread.
					postInvalidate();
				}
			};
			// The zero delay makes the first tick happen at once, so the display reads 00:01 right
			// after starting from zero.
			timer.schedule(timerTask, 0, 1*1000);
		}
	}
	public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textPaint .setColor(Color.WHITE);
		textPaint .setAntiAlias(true);
		textPaint .setTextSize(UiUtils.dipToPx(getContext(), 18));
	}
	public synchronized int getMin() {
		return minutes;
	}
	public synchronized int getSeconds() {
		return seconds;
	}
	public synchronized String getTime(){
		String secondsAsString=null,minutesAsString=null;
		// Pads single digits, for example 3 minutes 7 seconds formats as "03:07".
		if(seconds>9)
			secondsAsString=seconds+"";
				
		else 
			secondsAsString="0"+seconds+"";
		
		if(minutes>9)
			minutesAsString=minutes+"";
				
		else 
			minutesAsString="0"+minutes+"";
		return minutesAsString+":"+secondsAsString;
			
	}
	@Override
	protected void onDraw(Canvas canvas) {
		float textSize=textPaint.getTextSize();
		canvas.drawText(getTime(), (getWidth()-textPaint.measureText(getTime()))/2f ,getHeight(),textPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints and always asks for a fixed size of 60 by 20 dp.
		setMeasuredDimension((int)UiUtils.dipToPx(getContext(), 60), (int)UiUtils.dipToPx(getContext(), 20));
	}
	public synchronized void setMin(int min) {
		this.minutes = min;
	}
	public synchronized void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	
	
}
