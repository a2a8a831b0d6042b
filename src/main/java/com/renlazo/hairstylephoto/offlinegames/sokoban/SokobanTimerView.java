/*
 * Shows elapsed time as "MM : SS" and advances it once per second on a java.util.Timer thread. The
 * counters are shared between that thread and the UI thread, so every read and write locks on the
 * view itself. Each tick calls postInvalidate, which requests a redraw from off the UI thread.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import app.game3.ImageUtils;

public class SokobanTimerView extends View {

    private int seconds=0,minutes=0;
    private Timer timer;
    private TimerTask timerTask;
    private Paint textPaint;

    public void stopTimer(){

        if (timer != null){
            timer.cancel();
            // A cancelled Timer cannot schedule again, so the reference is dropped and startTimer
            // builds a new one.
            timer = null;
        }
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * The constructor creates a default Paint; this call applies the color, anti-aliasing, bold
     * and the 15 dp text size.
     */
    public void initTextPaint() {
        textPaint.setColor(0xff0308ad);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(ImageUtils.dpToPx(getContext(),15));

    }

    public synchronized void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public synchronized void setMin(int minutes) {
        this.minutes = minutes;
    }

    public synchronized int getMin() {
        return minutes;
    }

    /*Starts the timer, ticking once per second; a timer already running is stopped first*/
    public void startTimer(){
        // Counters are not reset, so a restart continues from the current time or from values
        // given to setSeconds and setMin.
        stopTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {

                synchronized (SokobanTimerView.this) {
                    seconds++;
                    // Seconds roll over at 60: the tick after 59 shows 00 and adds one minute.
                    if (seconds > 59){
                        minutes++;
                        seconds = 0;
                    }
                }
                postInvalidate();
            }
        };

        // The first tick comes after one second, then one every second.
        timer.schedule(timerTask,1000,1000);

    }

    /*Returns time, and is called to update timer on timerView*/
    public synchronized String getTime(){

        String  secondsString = "";

        if (seconds > 9)
            secondsString = seconds+"";
        else
            secondsString = "0"+seconds;

        String minutesString = "";

        // Values below 10 get a leading zero; minutes above 99 print all their digits.
        if (minutes > 9)
            minutesString = minutes+"";
        else
            minutesString = "0"+minutes;

        String time = minutesString + " : " + secondsString;
        return time;

    }


    public synchronized int getSeconds() {
        return seconds;
    }

    public SokobanTimerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        textPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline sits at three quarters of the height less 2 dp; a 64 px tall view puts it
        // at 48 px minus 2 dp.
        canvas.drawText(getTime(), ImageUtils.dpToPx(getContext(),3), getHeight()/2+getHeight()/4-ImageUtils.dpToPx(getContext(),2), textPaint );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed at 58 x 32 dp regardless of the parent's specs.
        setMeasuredDimension(ImageUtils.dpToPx(getContext(),58),ImageUtils.dpToPx(getContext(),32));
    }


}
