/*
 * Renders a maze grid of tile bitmaps, then overlays the waypoints, the goal, a stroked path and
 * an eye sprite, all read from the MazeGame held by EventBus. onLayout fixes the square cell size.
 * onDraw lays out overlapping tiles and passes a grid origin to drawPathAndEyes. animateNextMove
 * animates one path segment at a time, restarting itself from each animation's end until the last
 * segment; startFadeOut then fades the stroke on a Timer and shrinks the path to its final point.
 * The fields path, pathIndex, eyeMoves and eyeMoveIndex are shared by drawing, animation and
 * fade-out.
 */
package maze;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renlazo.hairstylephoto.ResourceIds;

import engine.EventBus;
import images.BitmapLoader;
import renlazo.level.Cell;
import renlazo.level.GridPos;
import level.MazeGame;
import renlazo.level.Move;
import renlazo.level.Vec2;
import app.util2.Helper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * A view that draws the maze grid with its waypoints and goal, and animates the path being followed
 */
public class MazeView extends View {
    /**
     * Indexed as grid[row][col]; the constructor reads the column count from the first row, so the
     * grid needs at least one row.
     */
    private Cell[][] grid;
    private int gridRows;
    private int gridCols;

    public MazeView(Context context, Cell[][] grid) {
        super(context);
        this.grid = grid;
        this.gridCols = grid[0].length;
        this.gridRows = grid.length;

        // Must run here because onLayout and onDraw divide by the tile bitmap's width and read the
        // wall bitmap's width; pathPaint is a field initializer, so it already exists.
        loadBitmaps();
    }

    /**
     * Returns the per-segment animation duration in milliseconds; names not listed keep 20, and
     * "level44*34" gives 14, for example. level must be non-null because equals is called on it.
     */
    private int delayForLevel(String level) {
        int delay = 20;

        if (level.equals("level22*16"))
            delay = 20;
        else if (level.equals("level30*24"))
            delay = 18;
        else if (level.equals("level38*28"))
            delay = 16;
        else if (level.equals("level44*34"))
            delay = 14;
        else if (level.equals("level48*38"))
            delay = 12;

        return delay;
    }

    private Bitmap wallBitmap;
    private Bitmap tileBitmap;
    /**
     * Side in pixels of one square tile bitmap, set in onLayout; tiles are drawn overlapping by
     * the wall width.
     */
    private int cellSize;

    private void loadBitmaps() {
        wallBitmap = BitmapLoader.getBitmap(ResourceIds.wallImage, getContext());
        tileBitmap = BitmapLoader.getBitmap(ResourceIds.tileImage, getContext());

        pathPaint.setColor(Color.RED);
    }

    private Rect cellRect = new Rect();
    /**
     * Never assigned, so it stays null and drawBitmap scales the whole cell bitmap into cellRect.
     */
    private Rect srcRect;
    private Paint fillPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    /**
     * Vec2 points taken from the game on every draw; points 0 through pathIndex+1 are stroked, and
     * the point at pathIndex+1 is the one being animated.
     */
    private Vector path;
    private int pathIndex = 0;
    private Paint pathPaint = new Paint();
    private Paint blackPaint = new Paint();
    /**
     * Direction codes from the game, one per segment, read at eyeMoveIndex, which advances in step
     * with pathIndex.
     */
    private Vector eyeMoves;
    private int eyeDirection;
    private Path pathShape = new Path();

    // Fades the drawn path out, then keeps only its last point and reports the finished move
    private void startFadeOut() {
        // The TimerTask runs off the UI thread, so it only changes the paint alpha; the path reset
        // and the dispatch go through runOnUiThread, which needs the context to be an Activity.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int alpha = 255;

            public void run() {
                // Alpha steps 255, 225, … 15 over eight ticks 50 ms apart; on the ninth tick 15 is
                // below 30, so the timer is cancelled, about 450 ms after the start.
                if (alpha >= 30) {
                    alpha -= 30;
                    pathPaint.setAlpha(alpha);
                } else {
                    timer.cancel();

                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            // Fade-out starts only when pathIndex equals size-2, so pathIndex+1 is
                            // the last point. Keeping just that point makes drawPathAndEyes take
                            // its single-point branch.
                            final Vec2 v = (Vec2) path.get(pathIndex + 1);

                            path.removeAllElements();
                            path.add(v);
                            pathIndex = 0;

                            eyeMoves.removeAllElements();
                            eyeMoveIndex = 0;

                            pathPaint.setAlpha(255);

                            EventBus.getInstance().dispatchMove(
                                    new Move(true));
                            invalidate();
                        }
                    });
                }

                // postInvalidate rather than invalidate because this runs on the Timer thread; it
                // also fires on the cancelling tick.
                postInvalidate();
            }
        }, 0, 50);
    }

    private Rect dstRect = new Rect();
    private int goalRow;
    private int goalCol;

    protected void drawPathAndEyes(Canvas canvas, int origX, int origY) {
        MazeGame game = (MazeGame) EventBus.getInstance().getGame();
        // The game's X goal coordinate is used as the row and Y as the column.
        goalRow = game.getGoalX();
        goalCol = game.getGoalY();

        Vector waypoints = game.getWaypoints();

        for (int i = 0; i < waypoints.size(); i++) {
            int row = ((GridPos) (waypoints.elementAt(i))).row;
            int col = ((GridPos) (waypoints.elementAt(i))).col;
            Bitmap bitmap = BitmapLoader.getBitmap(ResourceIds.waypointImage, getContext());

            // Cell rectangle from grid indices: with cellWidth 20, column 3, row 2 and origin (10,
            // 5) the result is left 70, top 45, right 90, bottom 65.
            dstRect.set(cellWidth * col + origX, cellHeight * row + origY,
                    cellWidth * col + cellWidth + origX, cellHeight * row
                    + cellHeight + origY);
            canvas.drawBitmap(bitmap, null, dstRect, bitmapPaint);
        }

        Bitmap bitmap = BitmapLoader.getBitmap(ResourceIds.goalImage, getContext());

        dstRect.set(cellWidth * goalCol + origX, cellHeight * goalRow + origY,
                cellWidth * goalCol + cellWidth + origX, cellHeight * goalRow
                + cellHeight + origY);
        canvas.drawBitmap(bitmap, null, dstRect, bitmapPaint);

        pathPaint.setStyle(Paint.Style.STROKE);
        // A quarter of the larger cell side, so 20-pixel cells give a 5-pixel round-capped stroke.
        pathPaint.setStrokeWidth(Math.max(cellWidth, cellHeight) * 0.25f);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);

        // path is only set here, so animateNextMove finds it null until the first draw.
        path = ((MazeGame) EventBus.getInstance().getGame()).getPath();

        pathShape.reset();

        float posX = 0, posY = 0;
        if (path.size() > 1) {
            // A Vec2's posY is horizontal and is scaled by cellWidth; posX is vertical. Points sit
            // at cell centres: column 3, cellWidth 20 and origX 10 give 60 + 10 + 10 = 80.
            pathShape.moveTo((float) (((Vec2) path.get(0)).getPosY() * cellWidth
                    + (cellWidth >> 1) + origX), (float) (((Vec2) path.get(0)).getPosX()
                    * cellHeight + (cellHeight >> 1) + origY));

            // The loop ends at point pathIndex+1, whose coordinates the animator is changing, so
            // the line grows frame by frame. posX and posY finish as that point's centre, where
            // the eye is drawn.
            for (int i = 0; i <= pathIndex; i++) {
                posX = (float) (((Vec2) path.get(i + 1)).getPosY() * cellWidth
                        + (cellWidth >> 1) + origX);
                posY = (float) (((Vec2) path.get(i + 1)).getPosX() * cellHeight
                        + (cellHeight >> 1) + origY);

                pathShape.lineTo(posX, posY);

                blackPaint.reset();
                blackPaint.setColor(Color.BLACK);
            }

            canvas.drawPath(pathShape, pathPaint);
            pathShape.reset();

            // eyeDirection comes from setEyeMove or setEyeMove1; any value other than 1, 2 or 4
            // falls to the default bitmap.
            switch (eyeDirection) {
                case 1:
                    bitmap = BitmapLoader
                            .getEyeBitmap(1003, getContext());
                    break;
                case 2:
                    bitmap = BitmapLoader.getEyeBitmap(
                            1004, getContext());
                    break;
                case 4:
                    bitmap = BitmapLoader
                            .getEyeBitmap(1001, getContext());
                    break;
                default:
                    bitmap = BitmapLoader.getEyeBitmap(1002,
                            getContext());
                    break;
            }

            // The eye rectangle is one cell wide and centred on the moving end of the line.
            dstRect.set((int) (posX - (cellWidth >> 1)),
                    (int) (posY - (cellHeight >> 1)),
                    (int) posX + (cellWidth >> 1),
                    (int) posY + (cellHeight >> 1));

            canvas.drawBitmap(bitmap, null, dstRect, bitmapPaint);
        } else if (path.size() > 0) {
            posX = (float) ((Vec2) path.get(path.size() - 1)).getPosY();
            posY = (float) ((Vec2) path.get(path.size() - 1)).getPosX();

            switch (eyeDirection) {
                case 1:
                    bitmap = BitmapLoader
                            .getEyeBitmap(1003, getContext());
                    break;
                case 2:
                    bitmap = BitmapLoader.getEyeBitmap(
                            1004, getContext());
                    break;
                case 4:
                    bitmap = BitmapLoader
                            .getEyeBitmap(1001, getContext());
                    break;
                default:
                    bitmap = BitmapLoader.getEyeBitmap(1002,
                            getContext());
                    break;
            }

            dstRect.set((int) (cellWidth * posX) + origX,
                    (int) (cellHeight * posY) + origY, (int) (cellWidth * posX)
                    + cellWidth + origX, (int) (cellHeight * posY)
                    + cellHeight + origY);

            canvas.drawBitmap(bitmap, null, dstRect, bitmapPaint);
        }
    }

    int eyeMoveIndex = 0;

    public void animateNextMove() {
        MazeGame game = (MazeGame) EventBus.getInstance().getGame();
        eyeMoves = game.getMoveDirections();

        // A null path means no draw has happened yet; a single point has no segment to animate.
        if (path != null && path.size() > 1) {
            setEyeMove((Integer) eyeMoves.get(eyeMoveIndex));

            float startPos = (float) ((Vec2) path.get(pathIndex)).getPosY();
            float endPos = (float) ((Vec2) path.get(pathIndex + 1)).getPosY();
            String axis = "X";

            // An unchanged horizontal coordinate means the move runs along posX, animated through
            // the property "X"; otherwise posY runs through "Y". ObjectAnimator finds the matching
            // setter on the Vec2 by reflection.
            if (startPos == endPos) {
                axis = "X";
                endPos = (float) ((Vec2) path.get(pathIndex + 1)).getPosX();
                startPos = (float) ((Vec2) path.get(pathIndex)).getPosX();
            } else {
                axis = "Y";
            }

            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(path
                    .get(pathIndex + 1), axis, startPos, endPos);
            int delay = delayForLevel(game.getLevelName());

            Helper.join("maze", "time " + delay);
            moveAnimator.setDuration(delay);
            // The interpolator is called on every animation frame, so overriding it to post a
            // redraw refreshes the view for each step of the segment.
            moveAnimator.setInterpolator(new LinearInterpolator() {
                public float getInterpolation(float input) {
                    postInvalidate();

                    return super.getInterpolation(input);
                }
            });
            moveAnimator.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    // With a 4-point path, pathIndex 0 and 1 advance and restart; at 2, which
                    // equals 4-2, the last segment is done and fade-out begins.
                    if (pathIndex < (path.size() - 2)) {
                        pathIndex++;
                        eyeMoveIndex++;
                        animateNextMove();
                    } else {
                        startFadeOut();

                        MazeGame game = (MazeGame) EventBus
                                .getInstance().getGame();

                        if (game.isCollected()) {
                            // A waypoint is removed only when the game reports a collection and
                            // gives an index of 0 or more.
                            if (game.getWaypointIndex() > -1) {
                                game.getWaypoints().remove(
                                        game.getWaypointIndex());
                            }

                            postInvalidate();
                        }
                    }
                }

                public void onAnimationCancel(Animator animation) {
                }
            });
            moveAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        // The wall bitmap's width scaled to cellSize: a wall 8 wide, a tile 64 wide and cellSize
        // 32 give 4.
        int wallSize = (wallBitmap.getWidth() * cellSize) / tileBitmap.getWidth();

        // Each tile advances by cellSize - wallSize. Centring example: width 480, stride 20, 20
        // columns gives (480 - 400) / 2 = 40.
        int startX = ((getWidth() - ((cellSize - wallSize) * gridCols)) / 2), origX = startX;
        int startY = ((getHeight() - ((cellSize - wallSize) * gridRows)) / 2), origY = startY;

        // The white backdrop is inset by startX and startY on both sides, so it is centred like
        // the grid.
        canvas.drawRect(startX, startY, getWidth() - startX, getHeight()
                - startY, fillPaint);

        int value;

        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                value = grid[i][j].getValue();

                cellRect.set(origX, origY, origX + cellSize, origY + cellSize);

                // Folds offset cell values back into a base bitmap code: 257 becomes 57, 120
                // becomes 20 and 175 becomes 25. Exactly 150, exactly 200, values below 50 and
                // values of 300 or more pass through unchanged.
                if ((value > 200) && (value < 300)) {
                    value = value - 200;
                } else if ((value >= 50 && value < 100)) {
                    value = value - 50;
                } else if (value >= 100 && value < 150) {
                    value = value - 100;
                } else if (value > 150 && value < 200) {
                    value = value - 150;
                }

                canvas.drawBitmap(BitmapLoader.getCellBitmap(value, getContext()),
                        srcRect, cellRect, bitmapPaint);

                // Stepping by cellSize - wallSize makes neighbouring tiles overlap by wallSize.
                origX = origX + cellSize - wallSize;
            }

            origX = startX;
            origY = origY + cellSize - wallSize;
        }

        // The overlay origin is shifted right by wallSize but not down.
        drawPathAndEyes(canvas, startX + wallSize, startY);
    }

    private int cellWidth, cellHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Chooses the largest square cell that fits both dimensions: a 480×600 view with 20
        // columns and 30 rows gives bw 24, a height of 720 > 600, so cellSize becomes 600/30 = 20.
        int bw = getWidth() / gridCols;
        int bh = bw * gridRows;
        if (bh > getHeight()) {
            cellSize = (int) (getHeight() / gridRows);
        } else {
            cellSize = (int) (getWidth() / gridCols);
        }

        int wallSize = (wallBitmap.getWidth() * cellSize) / tileBitmap.getWidth();
        // Overlay cells use the tile stride, matching how far onDraw advances per tile.
        cellWidth = cellSize - wallSize;
        cellHeight = cellWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, whatever the measure mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * No redraw here; during animation the interpolator already posts one each frame.
     */
    public void setEyeMove(int direction) {
        eyeDirection = direction;
    }

    /**
     * For changes outside an animation, this redraws immediately.
     */
    public void setEyeMove1(int direction) {
        eyeDirection = direction;
        invalidate();
    }
}
