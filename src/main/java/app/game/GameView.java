/*
 * Draws a three by three board scene and handles its input. initRes decodes bitmaps and allocates
 * paints once, and loadView sizes the nested frames, grid cells and three top buttons from the
 * view size whenever the layout changes. onDraw then paints scores, buttons, grid, turning
 * sprites, the hero frame, an indicator and an animated message from the GameScene fetched by
 * loadBoard. A Handler loop started by startAnimation turns the sprites and redraws every 25 ms
 * until stopAnimation. Taps on the buttons go to abstract subclass callbacks, while swipes become
 * GameEvents posted to the GameHolder singleton.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.StringIds;

import app.engine.GameHolder;

import java.util.Vector;

public abstract class GameView extends View {
    private RectF ballBounds;
    private float scoreTextSize;
    private float scoreValueTextSize;
    private float messageTextSize;
    private boolean button1Pressed;
    private boolean button2Pressed;
    private boolean button3Pressed;
    private String message="Level 1";
    private Paint messagePaint=null;
    private int messageFrame =0;
    /**
     * Per-frame drop in message text size; starting from the 150 size set in showMessage and
     * shrinking toward the resting 40 size, it takes about 13 shrink frames before the size snaps
     * to rest.
     */
    private int  messageFrameStep = (int) DensityUtil.dpToPx(getContext(), 9 - 1);
    private int messageInitialTextSize = (int) DensityUtil.dpToPx(getContext(), 40);
    private boolean bShowMessage = false;
    private GameScene board=null;
    private Bitmap btn2 = null;
    private Bitmap btn1 = null;
    private Bitmap btn2Press = null;
    private Bitmap btn1Press = null;
    private Bitmap btn3 = null;
    private Bitmap btn3Press = null;


    private Bitmap gamePic = null;
    private Bitmap effectPic = null;
    private Bitmap[] gamePics;
    /**
     * Travel on each axis at or below which a release counts as a tap instead of a swipe.
     */
    private int slop = DensityUtil.dpToPxInt(getContext(), 15);
    private int btn1x = 0;
    private int btn1y = 0;


    private Paint textPaint=null;
    private String bestScore="BEST : 14";
    private String currentScore="0";
    private Paint paint1 = null;
    private int backArea = 0;
    private int backAreaHeight = 0;
    private Rect backRect = null;
    private Paint backPaint = null;
    private int backStrokeWidth = 0;
    private int gameAreaHeight = 0;
    private Rect gameAreaRect = null;
    private Paint gameAreaPaint = null;
    private int gameAreaStrokeWidth = 0;
    private int gameBorder = 0;
    private int gameBorderHeight = 0;
    private Rect gameBorderRect = null;
    private Paint gameBorderPaint = null;
    private int gameBorderStrokeWidth = 0;
    private int gameWidth = 0;
    private int gameHeight = 0;
    private int gameRowCol = 0;
    private int gapRowCol = 0;
    /**
     * colNumber feeds the cell size in loadView; the grid lines themselves are drawn for a fixed
     * three by three layout.
     */
    private int rowNumber = 3;
    private int colNumber = 3;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private Matrix matrix = null;
    private Paint linePaint = null;
    private Paint paint = null;
    private int btn2x = 0;
    private int btn2y = 0;
    private int btn3x = 0;
    private int btn3y = 0;

    private int downx = 0;
    private int downy = 0;
    private int movx = 0;
    private int movy = 0;
    /**
     * Number of hold frames a message stays fully visible before it fades; the subclass hook fires
     * at a quarter of it, frame 12 for 50.
     */
    private int messageInterval = 50;

    private Handler handler = new Handler();
    /**
     * Each tick lowers every sprite's velocity by 15, and drawGameBalls uses that value as a
     * rotation angle in degrees, so every sprite turns 15 degrees per tick. A redraw is requested
     * only when a board with sprite groups exists, but the runnable reschedules itself in every
     * case, so it keeps running until stopAnimation removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (board != null) {
                Vector spriteGroups = board.getSpriteGroups();
                if (spriteGroups != null) {
                    for (int i = 0; i < spriteGroups.size(); i++) {
                        Vector spriteGroup = (Vector) spriteGroups.get(i);
                        for (int j = 0; j < spriteGroup.size(); j++) {
                            Sprite sprite = (Sprite) spriteGroup.get(j);
                            sprite.setVelocity(sprite.getVelocity() - 15);
                        }
                    }
                    invalidate();
                }
            }
            handler.postDelayed(runnable, 25);
        }
    };

    /**
     * All resources are loaded here, before any layout pass can call loadView.
     */
    public GameView(Context context) {
        super(context);
        initRes();

    }
    /**
     * Must run after initRes, since it reuses the paints, rects and button bitmaps created there.
     * Example for a 1000 px wide view: backArea 550, back stroke 22, area stroke 13, gameWidth
     * 515, border stroke 8, gameBorder 494, gap 6 and cells of (494 - 18) / 3 = 158 px.
     */
    private void loadView() {
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTypeface(Typeface.SERIF);
        backArea = (int) (getWidth() * 0.55f);
        backAreaHeight = backArea;
        backStrokeWidth = (int) (backArea * 0.04f);
        // The three frames are squares centred on the view, each inset from the one outside it by
        // the stroke widths of the outer frames.
        backRect.set((int) (getWidth() / 2f - backArea / 2f),
                (int) (getHeight() / 2f - backAreaHeight / 2f),
                (int) (getWidth() / 2f + backArea / 2f),
                (int) (getHeight() / 2f + backAreaHeight / 2f));
        backPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backPaint.setColor(0x777C159A);
        backPaint.setStrokeWidth(backStrokeWidth);
        gameAreaStrokeWidth = (int) (backArea * 0.025f);
        gameAreaHeight = gameWidth = backArea - backStrokeWidth - gameAreaStrokeWidth;
        gameAreaRect.set((int) (getWidth() / 2f - gameWidth / 2f),
                (int) (getHeight() / 2f - gameAreaHeight / 2f),
                (int) (getWidth() / 2f + gameWidth / 2f),
                (int) (getHeight() / 2f + gameAreaHeight / 2f));
        gameAreaPaint.setStyle(Paint.Style.STROKE);
        gameAreaPaint.setColor(0x997C159A);
        gameAreaPaint.setStrokeWidth(gameAreaStrokeWidth);
        gameBorderStrokeWidth = (int) (backArea * 0.015f);
        gameBorderHeight = gameBorder = gameWidth - gameAreaStrokeWidth - gameBorderStrokeWidth;
        gameBorderRect.set((int) (getWidth() / 2f - gameBorder / 2f),
                (int) (getHeight() / 2f - gameBorderHeight / 2f),
                (int) (getWidth() / 2f + gameBorder / 2f),
                (int) (getHeight() / 2f + gameBorderHeight / 2f));
        gameBorderPaint.setStyle(Paint.Style.STROKE);
        gameBorderPaint.setColor(0xBB822DA2);
        gameBorderPaint.setStrokeWidth(gameBorderStrokeWidth);
        gameRowCol = gameBorder;
        gameHeight = gameBorder;
        gapRowCol = (int) (gameBorder * 0.013f);
        cellHeight = cellWidth = (gameBorder - gapRowCol * colNumber) / colNumber;
        // Buttons sit right to left, with right edges 7.5 %, 20 % and 32.5 % of the width in from
        // the right side, each centred vertically on the line at 5 % of the height.
        btn1x = (int) (getWidth() - getWidth() * 0.075f - btn1.getWidth());
        btn1y = (int) (getHeight() * 0.05f - btn1.getHeight() / 2);
        btn2x = (int) (getWidth() - getWidth() * 0.200f - btn2.getWidth());
        btn2y = (int) (getHeight() * 0.05f - btn2.getHeight() / 2);
        btn3x=(int) (getWidth() - getWidth() * 0.325f - btn3.getWidth());
        btn3y = (int) (getHeight() * 0.05f - btn3.getHeight() / 2);
    }

    /**
     * Sprite positions are treated as the top-left of a cell: the picture is scaled to 80 % of the
     * cell, shifted in by 10 % to centre it, then rotated by the sprite's velocity in degrees
     * about the cell centre. The rotation is applied last so its pivot is given in view
     * coordinates.
     */
    private void drawGameBalls(Canvas canvas) {
        Vector spriteGroups = board.getSpriteGroups();
        for (int i = 0; i < spriteGroups.size(); i++) {
            Vector spriteGroup = (Vector) spriteGroups.get(i);
            for (int j = 0; j < spriteGroup.size(); j++) {
                Sprite sprite = (Sprite) spriteGroup.get(j);
                matrix.reset();
                matrix.setScale(cellWidth * 0.8f / gamePic.getWidth(),
                        cellHeight * 0.8f / gamePic.getHeight());
                matrix.postTranslate(sprite.getPosX() + cellWidth * 0.1f,
                        sprite.getPosY() + cellHeight * 0.1f);
                matrix.postRotate(sprite.getVelocity(), sprite.getPosX()
                        + cellWidth / 2f, sprite.getPosY() + cellHeight / 2f);
                canvas.drawBitmap(gamePic, matrix, paint);
            }
        }
    }

    /**
     * Fills the space inside the border frame's stroke, then draws two vertical and two horizontal
     * bars, each gapRowCol thick, that split it into three by three cells.
     */
    private void drawGameBackGround(Canvas canvas) {

        // Insets by half the border stroke, rounded down, because a stroke is centred on the rect
        // edge; with a stroke of 8 the fill starts 4 px inside the border rect.
        int line = (int) (Math.floor(gameBorderStrokeWidth / 2f) + gameBorderRect.left);
        int lint = (int) (Math.floor(gameBorderStrokeWidth / 2f) + gameBorderRect.top);
        int rint = (int) (gameBorderRect.right - Math.floor(gameBorderStrokeWidth / 2f));
        int bint = (int) (gameBorderRect.bottom - Math.floor(gameBorderStrokeWidth / 2f));
        linePaint.setColor(0x995F2874);
        canvas.drawRect(line, lint, rint, bint, linePaint);
        // Bars are drawn over the dark fill; each starts after its cells and the earlier gaps, so
        // with cells of 158 and a gap of 6 the vertical bars span x offsets 158 to 164 and 322 to
        // 328.
        linePaint.setColor(0xCCFFFFFF);
// first vertical grid line
        canvas.drawRect(line + cellWidth, lint, line + cellWidth + gapRowCol,
                lint + cellHeight * 3+gapRowCol*2, linePaint);
// second vertical grid line
        canvas.drawRect(line + cellWidth + cellWidth + gapRowCol,
                lint, line + cellWidth + cellWidth + gapRowCol
                        + gapRowCol, lint + cellHeight * 3+gapRowCol*2,
                linePaint);
        // horizontal grid lines
        canvas.drawRect(line,
                lint + cellHeight, line + cellWidth*3 + gapRowCol
                        + gapRowCol, lint + cellHeight +gapRowCol,
                linePaint);
        canvas.drawRect(line,
                lint + cellHeight + cellHeight + gapRowCol, line + cellWidth*3 + gapRowCol+gapRowCol,
                lint + cellHeight + cellHeight + (gapRowCol+gapRowCol),
                linePaint);
    }

    /**
     * Runs once from the constructor; every later layout and drawing step assumes these bitmaps,
     * paints and rects are non-null.
     */
    private void initRes() {
        scoreTextSize = DensityUtil.dpToPx(getContext(), 18);
        scoreValueTextSize = DensityUtil.dpToPx(getContext(), 60);
        messageTextSize = DensityUtil.dpToPx(getContext(), 150);
        matrix = new Matrix();

        btn2 = BitmapFactory.decodeResource(getResources(),
                ResourceIds.button2);
        btn2Press = BitmapFactory.decodeResource(getResources(),
                ResourceIds.button2Pressed);
        btn3 = BitmapFactory.decodeResource(getResources(),
                ResourceIds.button3);
        btn3Press = BitmapFactory.decodeResource(getResources(),
                ResourceIds.button3Pressed);
        btn1 = BitmapFactory.decodeResource(getResources(),
                ResourceIds.button1);
        btn1Press = BitmapFactory.decodeResource(getResources(),
                ResourceIds.button1Pressed);

        gamePic = BitmapFactory.decodeResource(getResources(),
                ResourceIds.spriteImage);;
        effectPic = BitmapFactory.decodeResource(getResources(),
                ResourceIds.indicatorEffect);;

        // Eleven hero frames, indexed in onDraw from the hero's direction, count and reversed
        // flag.
        gamePics = new Bitmap[11];
        gamePics[0] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame0);
        gamePics[1] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame1);
        gamePics[2] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame2);
        gamePics[3] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame3);
        gamePics[4] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame4);
        gamePics[5] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame5);
        gamePics[6] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame6);
        gamePics[7] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame7);
        gamePics[8] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame8);

        gamePics[9] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame9);
        gamePics[10] = BitmapFactory.decodeResource(getResources(),
                ResourceIds.heroFrame10);


        textPaint = new Paint();
        paint = new Paint();
        backRect = new Rect();
        backPaint = new Paint();
        gameAreaRect = new Rect();
        gameAreaPaint = new Paint();
        gameBorderRect = new Rect();
        gameBorderPaint = new Paint();
        linePaint = new Paint();
        paint1 = new Paint();
        ballBounds = new RectF();
        messagePaint=new Paint();
        // Starts fully transparent so nothing shows until showMessage begins the animation.
        messagePaint.setTextSize(DensityUtil.dpToPx(getContext(), 150));
        messagePaint.setAntiAlias(true);
        messagePaint.setColor(Color.WHITE);
        messagePaint.setAlpha(0);
    }


    /**
     * Swipes are sent as released events of the given type to the GameHolder singleton rather than
     * handled by this view.
     */
    private void sendMove(int type) {
        GameEvent gameEvent = new GameEvent();
        gameEvent.setType(type);
        gameEvent.setPressed(false);
        GameHolder.getInstance().postEvent(gameEvent);
    }

    public int getCellWidth() {
        return cellWidth;
    }

    /**
     * Top-left corner of the first cell: just inside the game area stroke, plus one gap.
     */
    public int getXposOfBox1() {
        return (int) (gameAreaRect.left + gameAreaStrokeWidth / 2f+gapRowCol);
    }

    public int getYposOfBox1() {
        return (int) (gameAreaRect.top + gameAreaStrokeWidth / 2f+gapRowCol);
    }

    public int getgapRowCol() {
        return gapRowCol;
    }

    /**
     * Restarts the animation at frame 0 with the large start size and zero alpha; any message
     * already showing is replaced.
     */
    public void showMessage(String msg){

        messageFrame =0;
        messagePaint.setTextSize(messageTextSize);
        messagePaint.setAlpha(0);
        message=msg;
        bShowMessage=true;
    }

    /**
     * Must be called before onDraw shows anything, since drawing stops early while board is null;
     * the current scene must be a GameScene or the cast throws.
     */
    public void loadBoard(){

        this.board=(GameScene)GameHolder.getInstance().getCurrentScene();
    }
    protected abstract void onButton2Click();
    protected abstract void onButton1Click();
    protected abstract void onButton3Click();
    protected abstract void onMessageMidpoint();


    /**
     * Pair each call with stopAnimation: each call posts the runnable once more, and every posted
     * copy keeps rescheduling itself.
     */
    public void startAnimation() {
        handler.postDelayed(runnable, 25);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(board==null)
            return;
        // Drawing order sets the layering: score text and buttons first, then the frames, grid,
        // sprites, hero, indicator and finally the message on top.
        textPaint.setTextSize(scoreTextSize);
        // Subtracting the mean of ascent and descent centres the text vertically on the 5 % line,
        // level with the buttons.
        canvas.drawText(bestScore, getWidth() * 0.075f, getHeight() * 0.05f
                        - (textPaint.ascent() + textPaint.descent()) / 2f,
                textPaint);

        if(board != null) {
            currentScore=""+board.getStepCount();
            textPaint.setTextSize(scoreValueTextSize);
            canvas.drawText(currentScore, getWidth() / 2 - textPaint.measureText(currentScore)/2f  , getHeight() - getHeight() * 0.12f,
                    textPaint);
        }
        if (btn1 != null) {
            canvas.drawBitmap(button1Pressed ? btn1Press : btn1, btn1x, btn1y,
                    paint);
        }
        if (btn2 != null) {
            canvas.drawBitmap(button2Pressed ? btn2Press : btn2, btn2x, btn2y,
                    paint);
        }
        if (btn3 != null) {
            canvas.drawBitmap(button3Pressed ? btn3Press : btn3, btn3x, btn3y,
                    paint);
        }
        canvas.drawRect(backRect, backPaint);
        canvas.drawRect(gameAreaRect, gameAreaPaint);
        canvas.drawRect(gameBorderRect, gameBorderPaint);
        drawGameBackGround(canvas);
        drawGameBalls(canvas);
        if (board != null) {
            Cell hero = board.getHero();

            // The hero position is its centre; its frame fills a square two thirds of a cell wide
            // around that point.
            ballBounds
                    .set(hero.getPosX() - cellWidth / 3, hero.getPosY()
                                    - cellHeight / 3,
                            hero.getPosX() + cellWidth / 3, hero.getPosY()
                                    + cellHeight / 3);

            Bitmap bubble = null;
            // Direction 11 uses count + 3, 12 uses count + 6, 13 uses count + 9 and any other uses
            // count, and for all but 13 the reversed flag adds 1. For example, direction 12 with
            // count 1 and reversed picks frame 8. The count must keep the index within 0 to 10.
            if (hero.getDirection() == 11) {
                bubble = gamePics[hero.getCount()
                        + 3 + (hero.isReversed() ? 1: 0)];
            } else if (hero.getDirection() == 12) {
                bubble = gamePics[hero.getCount()
                        + 6 + (hero.isReversed() ? 1 : 0)];
            } else if (hero.getDirection() == 13) {
                bubble = gamePics[hero.getCount() + 9];

            } else {
                bubble = gamePics[hero.getCount()
                        + (hero.isReversed() ? 1 : 0)];
            }

            canvas.drawBitmap(bubble, null, ballBounds, paint);

        }

        if (board != null) {
            Indicator indicator = board.getIndicator();
            if (indicator.isVisible()) {
                // The indicator has its own paint so its alpha does not fade other bitmaps; it
                // fills a square of half-side getSize around (getX, getY).
                paint1.setAlpha(indicator.getAlpha());
                ballBounds.set(indicator.getX()
                                - indicator.getSize(),
                        indicator.getY()
                                - indicator.getSize(),
                        indicator.getX()
                                + indicator.getSize(),
                        indicator.getY()
                                + indicator.getSize());
                canvas.drawBitmap(effectPic, null, ballBounds,
                        paint1);
            }
        }
        // Animated message: shrinks and fades in, holds, then fades out
        if(bShowMessage){
            // Frames advance once per onDraw, so the pace follows the redraw loop. Each frame
            // shrinks the text by messageFrameStep and raises alpha by 15 until it is within one
            // step of the resting size. It then snaps to that size at full alpha and counts hold
            // frames, and onMessageMidpoint fires once, when the count reaches messageInterval /
            // 4.
            if(messageFrame <messageInterval){
               if(messagePaint.getTextSize()-messageInitialTextSize>=messageFrameStep){
                   messagePaint.setTextSize(messagePaint.getTextSize()-messageFrameStep);
                   messagePaint.setAlpha(messagePaint.getAlpha()+15);
               }else {
                   messagePaint.setTextSize(messageInitialTextSize);
                   messagePaint.setAlpha(255);
                   messageFrame ++;
                   if(messageFrame ==messageInterval/4){
                       onMessageMidpoint();
                   }
               }

            }else{

                // Alpha falls by 15 per frame; starting from 255 it takes 16 frames to reach 15
                // and end the message.
                messagePaint.setAlpha(messagePaint.getAlpha()-15);
                if(messagePaint.getAlpha()<=15) {
                    bShowMessage=false;
                    messageFrame =0;
                }

            }
            canvas.drawText(message, getWidth() / 2 - messagePaint.measureText(message)/2f  , getHeight() * 0.2f
                            - (messagePaint.ascent() + messagePaint.descent()) / 2f,
                    messagePaint);

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are recomputed only when the bounds change, which includes the first layout.
        if (changed)
            loadView();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press only records the start point and highlights a button whose bounds, widened by 10
        // px on each side, contain it; the click itself is decided on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downx = (int) event.getX();
            downy = (int) event.getY();
            if (downx >= btn1x - 10
                    && downx <= btn1x + btn1.getWidth() + 10) {
                if (downy >= btn1y - 10
                        && downy <= btn1y + btn1.getHeight() + 10) {
                    button1Pressed = true;
                    invalidate();
                    return true;
                }
            }
            if (downx >= btn2x - 10
                    && downx <= btn2x + btn2.getWidth() + 10) {
                if (downy >= btn2y - 10
                        && downy <= btn2y + btn2.getHeight() + 10) {

                    button2Pressed = true;
                    invalidate();
                    return true;
                }
            }
            if (downx >= btn3x - 10
                && downx <= btn3x + btn3.getWidth() + 10) {
                if (downy >= btn3y - 10
                    && downy <= btn3y + btn3.getHeight() + 10) {

                    button3Pressed = true;
                    invalidate();
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release clears every highlight first, whatever the gesture turns out to be.
            button2Pressed = false;
            button1Pressed = false;
            button3Pressed = false;
            int upx = (int) event.getX();
            int upy = (int) event.getY();
            movx = upx - downx;
            movy = upy - downy;
            // Travel within slop on both axes is a tap, tested against the buttons in the order 1,
            // 2, 3.
            if (Math.abs(movx) <= slop && Math.abs(movy) <= slop) {
                if (upx >= btn1x - 10
                        && upx <= btn1x + btn1.getWidth() + 10) {
                    if (upy >= btn1y - 10
                            && upy <= btn1y + btn1.getHeight() + 10) {
                        onButton1Click();
                        return true;
                    }
                }
                if (upx >= btn2x - 10
                        && upx <= btn2x + btn2.getWidth() + 10) {
                    if (upy >= btn2y - 10
                            && upy <= btn2y + btn2.getHeight() + 10) {
                        onButton2Click();
                        return true;
                    }
                }
                if (downx >= btn3x - 10
                    && downx <= btn3x + btn3.getWidth() + 10) {
                    if (downy >= btn3y - 10
                        && downy <= btn3y + btn3.getHeight() + 10) {
                        onButton3Click();
                        return true;
                    }
                }
            } else {
                // Swipes are classed by the larger axis of travel, with y growing downward. Mostly
                // horizontal sends 12 for right and 11 for left, mostly vertical sends 13 for up
                // and 14 for down, and equal travel sends nothing. For example, movx 30 and movy
                // 50 send 14, while movx -40 and movy -10 send 11.
                if (movx > 0 || movy > 0) {

                    if (movx >= 0 && movy <= 0) {
                        if (Math.abs(movx) > Math.abs(movy)) {
                            sendMove(12);
                        } else if (Math.abs(movx) < Math
                                .abs(movy)) {
                            sendMove(13);
                        } else {
                            return true;
                        }

                    } else if (movx <= 0 && movy >= 0) {
                        if (Math.abs(movx) > Math.abs(movy)) {
                            sendMove(11);
                        } else if (Math.abs(movx) < Math
                                .abs(movy)) {
                            sendMove(14);
                        } else {
                            return true;
                        }
                    } else if (movx < 0 || movy < 0) {
                        return true;
                    } else {
                        if (Math.abs(movx) > Math.abs(movy)) {
                            sendMove(12);
                        } else if (Math.abs(movx) < Math
                                .abs(movy)) {
                            sendMove(14);
                        } else {
                            return true;
                        }
                    }
                } else {
                    if (Math.abs(movx) > Math.abs(movy)) {
                        sendMove(11);
                    } else if (Math.abs(movx) < Math.abs(movy)) {
                        sendMove(13);
                    } else {
                        return true;
                    }
                }
            }
        }
        // Every event is consumed, which keeps the view receiving the rest of each gesture after
        // ACTION_DOWN.
        return true;
    }

    public void stopAnimation() {
        // Removes every pending post of the loop, including copies left by repeated startAnimation
        // calls.
        handler.removeCallbacks(runnable);

    }

    /**
     * The text is built once here and drawn by onDraw; the localized label is used whenever a
     * context exists.
     */
    public void setHighScore(int highScore) {
        if(getContext()!=null) {
            bestScore =  getContext().getString(StringIds.best) + " : " + highScore;
        }else {
            bestScore = "BEST : " + highScore;
        }
    }
}
