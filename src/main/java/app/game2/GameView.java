/*
 * Hosts a circular maze game on a SurfaceView. Creating the surface computes the geometry and
 * loads the bitmaps from the view's size, then starts a RenderThread that repeatedly advances the
 * game by the elapsed milliseconds and redraws it. The MazeGame is built lazily inside the first
 * drawn frame, with this view registered as its touch and state listener, so game is null until
 * one frame has been drawn. Touches on the UI thread set pressed and playing flags that the render
 * loop reads to choose what to draw. Score and ball-hit callbacks from the game are passed on to
 * outer listeners, and a hit pauses the loop until resetGame.
 */
package app.game2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.listener.BallHitListener;
import app.listener.MazeScoreListener;
import app.maze.MazeGame;
import app.util2.Helper;
import app.util2.SoundManager;
import com.renlazo.hairstylephoto.ResourceIds;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, MazeScoreListener, BallHitListener {

    /**
     * Created anew in each surfaceCreated, so it is null before the surface exists, and the
     * methods that call it expect a surface.
     */
    private RenderThread renderThread;
    private Paint strokePaint, ringPaint;
    private SoundManager soundManager;
    private RectF centerRect, titleRect, playButtonRect, pauseRect, settingsRect, helpRect;
    private Bitmap playButtonBitmap, titleBitmap, pausePressedBitmap, pauseBitmap,
            settingsBitmap, settingsPressedBitmap, helpBitmap, helpPressedBitmap, centerBitmap;
    private PointF center;
    private Paint bitmapPaint = new Paint();
    private Context context;
    private Path outerPath, boundaryPath;

    /**
     * All five radii are fractions of the shorter side, so they keep the order idle < active <
     * play < max < boundary on any screen.
     */
    private float idleRingRadius, activeRingRadius, boundaryRadius, maxRadius, playRadius;
    /**
     * While true, the next drawn frame replaces game with a fresh MazeGame. resetGame sets it back
     * to true to start a new round.
     */
    private boolean needsSetup = true;
    private MazeGame game;
    /**
     * playing is set on the first qualifying touch release and cleared only by resetGame. gameOver
     * is set by a ball hit and changes how detaching from the window behaves.
     */
    private boolean playing, settingsPressed, helpPressed, pausePressed, gameOver;
    private int scoreInterval = 10;
    private MazeScoreListener scoreListener;
    private PlayScreenListener playScreenListener;
    private BallHitListener ballHitListener;
    /**
     * When false, the settings, help and pause bitmaps are hidden, and the negated value is passed
     * as the last argument of game.draw.
     */
    private boolean downButtonVisible = true;
    private HelpClickListener helpClickListener;

    public GameView(Context context) {
        super(context);
        this.context = context;
        // Layout waits for surfaceCreated because the measured size is not known while the
        // constructor runs.
        getHolder().addCallback(this);
    }

    // initializers
    private void initPreferences(Context ctx) {
        soundManager = SoundManager.getInstance();
        soundManager.loadSounds(ctx);
    }

    /**
     * Runs on every surface creation, so it reloads sounds and bitmaps and rebuilds every rect and
     * path from the current size.
     */
    private void initLayout(Context ctx) {
        this.context = ctx;
        initPreferences(ctx);
        centerRect = new RectF();
        titleRect = new RectF();
        playButtonRect = new RectF();
        pauseRect = new RectF();
        settingsRect = new RectF();
        helpRect = new RectF();

        center = new PointF();
        outerPath = new Path();
        boundaryPath = new Path();

        strokePaint = new Paint();
        ringPaint = new Paint();


        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);


        centerBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.centerImage);
        titleBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.titleImage);
        playButtonBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.playButtonImage);
        pausePressedBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pausePressedImage);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.pauseImage);
        settingsBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.settingsImage);
        settingsPressedBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.settingsPressedImage);
        helpBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.helpImage);
        helpPressedBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.helpPressedImage);

        strokePaint.setColor(0xFFFF00D6);
        ringPaint.setColor(0xFF0E275D);

        // Initialize layout metrics
        int size = Math.min(getMeasuredHeight(), getMeasuredWidth());
        center.x = getMeasuredWidth() / 2;
        center.y = getMeasuredHeight() / 2;
        idleRingRadius = size * 0.12f;
        activeRingRadius = size * 0.21f;
        playRadius = size * 0.36f;
        boundaryRadius = size * 0.44f;
        maxRadius = size * 0.40f;

        outerPath.addCircle(center.x, center.y, playRadius, Path.Direction.CW);
        boundaryPath.addCircle(center.x, center.y, boundaryRadius, Path.Direction.CW);

        // Buttons are placed in a 1280x1920 reference space and scaled on each axis. At 720x1280,
        // widthRatio is 0.5625 and heightRatio is about 0.667, so the play button starts near
        // (223.9, 793.3) and measures 279 by 41.3.
        float widthRatio = (float) getWidth() / 1280;
        float heightRatio = (float) getHeight() / 1920;
        float buttonWidth = 496 * widthRatio;
        float buttonHeight = 62 * heightRatio;
        titleRect.set(391f * widthRatio, (float) 650 * heightRatio,
                (391f * widthRatio) + (532f * widthRatio),
                (650f * heightRatio) + (153 * heightRatio));
        playButtonRect.set(398f * widthRatio, (float) 1190 * heightRatio,
                (398f * widthRatio) + buttonWidth,
                (1190f * heightRatio) + buttonHeight);
        // The pause, settings and help rects take their height from widthRatio, which keeps them
        // square even when the two ratios differ.
        pauseRect.set(87f * widthRatio, (float) 250 * heightRatio,
                87f * widthRatio + 150f * widthRatio,
                (250 * heightRatio) + (150 * widthRatio));

        settingsRect.set((1033f * widthRatio), (float) 270 * heightRatio,
                (1033f * widthRatio) + (140 * widthRatio),
                (270f * heightRatio) + (140 * widthRatio));

        helpRect.set((850f * widthRatio), (float) 270 * heightRatio,
                (850f * widthRatio) + (140 * widthRatio),
                (270f * heightRatio) + (140 * widthRatio));

        // The centre bitmap always fills the idle ring's square, including while the larger active
        // ring is drawn.
        centerRect.set(center.x - idleRingRadius,
                center.y - idleRingRadius,
                center.x + idleRingRadius,
                center.y + idleRingRadius);
    }

    public void stopThread() {
        renderThread.stopRunning();
    }

    /**
     * Touches game directly, so it expects at least one frame to have been drawn already.
     */
    public void setGamePaused(boolean isPaused) {
        game.onVisibilityChanged(isPaused);
        invalidate();
    }

    /**
     * Only the loop is paused and playing stays true. The result tells the caller whether there
     * was a running round to pause, and resumeRendering continues it.
     */
    public boolean pauseIfPlaying() {
        if (playing)
            renderThread.pause();
        return playing;
    }

    /**
     * Unpausing is required, because the replacement game is only created inside a drawn frame.
     * The score listener must already be set, since it is called unconditionally with a score of
     * zero.
     */
    public void resetGame() {
        needsSetup = true;
        gameOver = false;
        playing = false;
        renderThread.unpause();
        scoreListener.onScoreChanged(0, 0);
        invalidate();
    }

    public void resumeRendering() {
        renderThread.unpause();
    }

    public void setBallHitListener(BallHitListener listener) {
        this.ballHitListener = listener;
    }

    public HelpClickListener getHelpClickListener() {
    	return helpClickListener;
    }
    
    /**
     * Pausing rather than stopping keeps the same thread alive so that resetGame can unpause it.
     * The view's current game is passed on to the outer listener.
     */
    @Override
    public void onBallHit(MazeGame game) {
        gameOver = true;
        renderThread.pause();
        ballHitListener.onBallHit(this.game);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a ball hit the paused loop is left alive here. surfaceDestroyed still stops it.
        if (!gameOver)
            renderThread.stopRunning();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // On press, the hit tests run in the order settings, help, pause (only while playing), and
        // then any other point, which reverses the game while playing. Settings and help react to
        // a press even while playing, although they are not drawn then.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (x > settingsRect.left && x < settingsRect.right
                    && y > settingsRect.top && y < settingsRect.bottom) {
                soundManager.playSound7(context);
                settingsPressed = true;
                invalidate();
            } else if (helpRect.contains(x,y)) {
                soundManager.playSound7(context);
                helpPressed = true;
                invalidate();
            } else if (playing && x > pauseRect.left && x < pauseRect.right
                    && y > pauseRect.top && y < pauseRect.bottom) {
                soundManager.playSound7(context);
                pausePressed = true;
            } else if (playing) {
                game.startReverse();
                soundManager.playSound1(context);
            }
        }
        // On release, play starts whenever the view is idle and neither settings nor help is
        // pressed, so a release anywhere on the screen begins a round, not only one on the play
        // button.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!playing && !settingsPressed && !helpPressed) {
                renderThread.running = true;
                playing = true;
            }
            // The loop is paused before the "pause" action is reported, so the listener sees a
            // frozen game. The flag is cleared even when no listener is set.
            if (pausePressed) {
                if (playScreenListener != null) {
                    pauseIfPlaying();
                    playScreenListener.onMenuAction("pause", game);
                }
                pausePressed = false;
            }
            // The "setting" action is sent only while idle, and it calls playScreenListener
            // without a null check, so that listener must be set first.
            if (settingsPressed) {
                if (!playing)
                    playScreenListener.onMenuAction("setting", game);
                settingsPressed = false;
                invalidate();
            }
            // Help opens only while idle. Both pressed flags are cleared on every release so that
            // the normal bitmaps return.
            if (helpPressed) {
                if (helpClickListener != null) {
                    if (!playing) {
                        helpClickListener.onHelpClick();
                    }
                }
                helpPressed = false;
                invalidate();
            }
        }
        // Returning true claims the whole gesture, which is what lets the later ACTION_UP reach
        // this method.
        return true;
    }

    public void setDownButtonVisibilty(boolean visible) {
        downButtonVisible = visible;
    }

    public void setHelpClickListener(HelpClickListener helpClickListener) {
        this.helpClickListener = helpClickListener;
    }
    
    /**
     * Notified when the help button is released while no round is playing.
     */
    public interface HelpClickListener
    {
    	public void onHelpClick();
    }

    public void setPlayScreenViewClickInterface(PlayScreenListener listener) {
        playScreenListener = listener;
    }

    public void setScoreChangeListener(MazeScoreListener listener) {
        scoreListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initLayout(context);
        renderThread = new RenderThread(holder);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping ends the run loop after its current pass, and the next surfaceCreated starts a
        // new thread.
        renderThread.stopRunning();
    }

    @Override
    public void onScoreChanged(int newScore, int toast) {
        scoreListener.onScoreChanged(newScore, toast);

        if (newScore % 10 == 0)
            scoreInterval = scoreInterval;
    }

    /**
     * Inner thread that reads the view's fields (game, playing, the pressed flags, the rects)
     * directly while drawing each frame.
     */
    public class RenderThread extends Thread {

        private final SurfaceHolder holder;
        // Set from the UI thread and read by the loop, which would otherwise never see a change.
        private volatile boolean running, paused;


        public RenderThread(SurfaceHolder holder) {
            this.holder = holder;
            this.running = true;
            paused = false;
        }

        /**
         * The draw order sets the layering: background first, then the game, then buttons, then
         * the ring and centre image on top. The idle branch also draws the title and the play
         * button.
         */
        private void drawFrame(Canvas canvas) {
            canvas.drawColor(0xFF040218);
            // The game is built here on the render thread, from the radii and centre that
            // initLayout has just computed.
            if (needsSetup) {
                game = new MazeGame(boundaryRadius, playRadius, maxRadius, center, getContext());
                game.setTouchListener(GameView.this);
                game.setStateListener(GameView.this);
                needsSetup = false;
            }
            game.draw(canvas, playing, false, !downButtonVisible);
            if (downButtonVisible && !playing) {
                // Draw buttons
                canvas.drawBitmap(settingsPressed ? settingsPressedBitmap : settingsBitmap, null, settingsRect, bitmapPaint);
                canvas.drawBitmap(helpPressed ? helpPressedBitmap : helpBitmap, null, helpRect, bitmapPaint);
            }
            
            if (playing) {
                if (downButtonVisible) {
                    canvas.drawBitmap(pausePressed ? pausePressedBitmap : pauseBitmap, null, pauseRect, bitmapPaint);
                }
                canvas.drawCircle(center.x, center.y, activeRingRadius, ringPaint);
                canvas.drawBitmap(centerBitmap, null, centerRect, bitmapPaint);
            } else {
                canvas.drawCircle(center.x, center.y, idleRingRadius, ringPaint);
                canvas.drawBitmap(titleBitmap, null, titleRect, bitmapPaint);
                canvas.drawBitmap(playButtonBitmap, null, playButtonRect, bitmapPaint);
            }
        }

        /**
         * The null check covers the first pass of the loop, which updates before the first frame
         * has created the game.
         */
        private void updateGame(long millis) {
            if (game != null) {
                game.update(millis, playing);
            }
        }

        public void pause() {
            paused = true;
        }

        public void unpause() {
            paused = false;
        }

        public void stopRunning() {
            running = false;
        }

        /**
         * The timestamp advances on every pass, paused or not, so a resumed game receives only the
         * time since the last pass. For example, passes at 1000 ms and 1016 ms give update(16).
         */
        public void run() {
            long lastUpdateTime = System.currentTimeMillis();
            Helper.join("Crtime", lastUpdateTime + "");
            while(running) {
                long currentTime = System.currentTimeMillis();
                long deltaTime = currentTime - lastUpdateTime;
                if (!paused) {
                    Helper.join("CrUpdate", deltaTime + "");
                    updateGame(deltaTime);
                    Canvas canvas = null;
                    try {
                        // lockCanvas can fail or return null while the surface is not ready. That
                        // pass then skips drawing and the loop simply tries again.
                        canvas = holder.lockCanvas();
                    } catch (Exception ex) {

                    }
                    if (canvas != null) {
                        try {
                            drawFrame(canvas);
                        } finally {
                            // The finally block posts the canvas even if drawFrame throws, but
                            // only while the surface is still valid, so a destroyed surface is not
                            // posted to.
                            try {
                                if (holder.getSurface().isValid())
                                    holder.unlockCanvasAndPost(canvas);
                            } catch (Exception ex) {
                            }

                        }
                    }
                }
                lastUpdateTime = currentTime;
            }
        }

    }

    /**
     * This view sends the labels "pause" and "setting" through this interface.
     */
    public interface PlayScreenListener {
        public void onMenuAction(String label, MazeGame game);
    }
}
