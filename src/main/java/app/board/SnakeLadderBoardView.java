/*
 * Draws a 10-by-10 snake-and-ladder board with its pieces and turns taps on a selectable piece
 * into click callbacks. The view's height is fixed from its width, and onLayout derives the cell
 * size from the result. Each onDraw reads the current game from FlowManager and draws the rotated
 * background first. Resting pieces are then grouped by cell, and animating pieces are drawn last.
 * drawPiece positions and scales one bitmap from the piece's key and the cell size. onTouchEvent
 * maps a touch to a cell and calls onPieceClicked, an empty hook for subclasses; the flow state
 * must be a SnakeLadderGame when a touch arrives.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.offlinegames.snakeladder.SLKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import app.flow.FlowManager;
import app.flow.FlowState;
import app.util2.BoardPaths;
import app.util2.Helper;
import app.util2.UiUtils;
import piece.Piece;
import gameplay.SnakeLadderGame;

public abstract class SnakeLadderBoardView extends View {
    /**
     * Drawn first on every frame and stretched to fill the view, so pieces always paint over it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Piece frames, one set per level; frame 0 is used unless the piece's key is ready to
     * selection.
     */
    private Bitmap[] defaultPieceBitmaps;
    private Bitmap[] level1PieceBitmaps;
    private Bitmap[] level2PieceBitmaps;
    private Bitmap[] level3PieceBitmaps;
    private Paint bitmapPaint;
    private TextPaint labelPaint;
    private float cellHeight;
    private float cellWidth;
    /**
     * Applies only to the background; piece positions are not rotated.
     */
    private int rotationDegrees;
    /**
     * Added to every piece's y and subtracted from the touch y, so drawing and hit testing shift
     * together; onLayout resets it to 0.
     */
    private float verticalOffset;

    public SnakeLadderBoardView(Context context, int rotationDegrees) {
        super(context);
        // Each array is sized to its BoardPaths resource list, so initBitmaps decodes exactly one
        // bitmap per resource id.
        this.defaultPieceBitmaps = new Bitmap[BoardPaths.defaultPieceResources.length];
        this.level2PieceBitmaps = new Bitmap[BoardPaths.level2PieceResources.length];
        this.level1PieceBitmaps = new Bitmap[BoardPaths.level1PieceResources.length];
        this.level3PieceBitmaps = new Bitmap[BoardPaths.level3PieceResources.length];
        this.labelPaint = new TextPaint();
        this.rotationDegrees = rotationDegrees;
        initBitmaps();
    }

    /**
     * Levels 1, 2 and 3 get their own frame sets; any other level value, including 0, falls back
     * to the default set.
     */
    private Bitmap[] selectBitmaps(Piece piece) {
        if (piece.getLevel() == 1) {
            return level1PieceBitmaps;
        } else if (piece.getLevel() == 2) {
            return level2PieceBitmaps;
        } else if (piece.getLevel() == 3) {
            return level3PieceBitmaps;
        } else {
            return defaultPieceBitmaps;
        }
    }

    private void initBitmaps() {
        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(-1);
        bitmapPaint = new Paint();
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.boardBackground);
        for (int i = 0; i < defaultPieceBitmaps.length; i++) {
            defaultPieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.defaultPieceResources[i]);
        }
        for (int i = 0; i < level2PieceBitmaps.length; i++) {
            level2PieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.level2PieceResources[i]);
        }
        for (int i = 0; i < level1PieceBitmaps.length; i++) {
            level1PieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.level1PieceResources[i]);
        }
        for (int i = 0; i < level3PieceBitmaps.length; i++) {
            level3PieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.level3PieceResources[i]);
        }
    }

    /**
     * Returns a copy with the current player at index 0 and the rest in their original order. The
     * current player must appear in pieces exactly once, because the result has no spare slot.
     */
    private Piece[] moveCurrentToFront(Piece[] pieces) {
        Piece[] ordered = new Piece[pieces.length];
        Piece current = ((SnakeLadderGame) FlowManager.getInstance().getState()).getCurrentPlayer();
        int idx = 1;
        ordered[0] = current;
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] != current) {
                ordered[idx++] = pieces[i];
            }
        }
        return ordered;
    }

    private void drawPiece(Canvas canvas, Vector keys, Vector pieces, int i, float yOffset) {
        SLKey key = (SLKey) keys.get(i);
        Bitmap[] bmpSource = selectBitmaps((Piece) pieces.get(i));
        // A ready piece switches to frame getBitmapIndex, but only when that index is within the
        // level-1 resource count; otherwise frame 0 stays.
        Bitmap bmp = bmpSource[0];
        if (key.isReadyToSelection()) {
            if (((Piece) pieces.get(i)).getBitmapIndex() < BoardPaths.level1PieceResources.length) {
                bmp = bmpSource[((Piece) pieces.get(i)).getBitmapIndex()];
            }
        }
        float deltaY;
        if (key.isReadyToSelection()) {
            // Lifts a ready piece by its level height factor times 14% of a cell; other pieces are
            // not lifted.
            deltaY = BoardPaths.levelHeightFactors[((Piece) pieces.get(i)).getBitmapIndex()] * (cellHeight * 0.14f);
        } else {
            deltaY = 0.0f;
        }
        Matrix matrix = new Matrix();
        float x = cellWidth * key.getPostionX();
        float y = (cellHeight * key.getPostionY()) - (cellHeight * 0.03f);
        float paddingFactor = 0.24f;
        // Horizontal spacing between pieces sharing a cell grows with the count: 1-2 pieces 0.24,
        // 3 pieces 0.47, 4 pieces 0.5, 5 or more 0.55.
        if (keys.size() == 3) {
            paddingFactor = 0.47f;
        } else if (keys.size() == 4) {
            paddingFactor = 0.5f;
        } else if (keys.size() >= 5) {
            paddingFactor = 0.55f;
        }
        float scaleX;
        float scaleY;
        if (key.isReadyToSelection()) {
            if (keys.size() > 1) {
                scaleX = ((cellWidth * 0.8f) / bmp.getWidth()) * 1.0f;
                scaleY = ((cellHeight * 0.8f) / bmp.getHeight()) * 1.0f;
            } else {
                scaleX = ((cellWidth * 0.9f) / bmp.getWidth()) * 1.0f;
                scaleY = ((cellHeight * 0.9f) / bmp.getHeight()) * 1.0f;
            }
        } else {
            // Folds the interpolation into a pulse peaking at 0.5: t=0.3 gives 1.3, t=0.7 gives
            // 0.5-0.2+1 = 1.3, and t=0 gives 1.0.
            float t = key.getAnimInterpolation();
            if (t > 0.5f) {
                t = 0.5f - (t - 0.5f);
            }
            t += 1.0f;
            if (keys.size() > 1) {
                // With several pieces, each is scaled to 1.44 cells divided by the count; two
                // pieces are 0.72 of a cell before the pulse.
                scaleX = ((((cellWidth * 0.9f) * 1.6f) / bmp.getWidth()) / keys.size()) * t;
                scaleY = ((((cellHeight * 0.9f) * 1.6f) / bmp.getHeight()) / keys.size()) * 1.0f * t;
            } else {
                scaleX = ((((cellWidth * 0.8f) / bmp.getWidth()) / keys.size()) * t) * 1.0f;
                scaleY = ((((cellHeight * 0.8f) / bmp.getHeight()) / keys.size()) * t) * 1.0f;
            }
        }
        scaleX *= key.getStartScale();
        scaleY *= key.getStartScale();
        // Scaling is applied before the translation, so x and y end up as the bitmap's top-left
        // corner on the canvas.
        matrix.preScale(scaleX, scaleY);
        float width = bmp.getWidth() * scaleX;
        float height = bmp.getHeight() * scaleY;
        if (!key.isOpen()) {
            matrix.postTranslate(x, y - deltaY + verticalOffset);
        } else {
            // Several open pieces that are not ready are spread left to right by index times width
            // times paddingFactor, and each is centred vertically.
            if ((UiUtils.countOpenKeys(keys) > 1) && (!key.isReadyToSelection())) {
                x += (width * i) * paddingFactor;
                y = y + (0.1f * cellHeight) - ((height - cellHeight) / 2.0f) + yOffset;
            } else {
                // Centres the bitmap on the cell: with cellWidth 100 and width 90, x moves by +5,
                // and each index adds another 0.2 cell.
                x = x - ((width - cellWidth) / 2.0f) + (cellWidth * i * 0.2f);
                y = y - ((height - cellHeight) / 2.0f) + deltaY;
            }
            matrix.postTranslate(x, y + verticalOffset);
            Helper.join("abcd1 draw ", "draw " + key.getPostionX() + " " + key.getPostionY());
        }
        // Filtering smooths the scaled bitmap and is then switched off again, because the
        // background is drawn with the same Paint.
        bitmapPaint.setFilterBitmap(true);
        canvas.drawBitmap(bmp, matrix, bitmapPaint);
        bitmapPaint.setFilterBitmap(false);
        matrix.reset();
    }

    /**
     * Empty hook for subclasses; onTouchEvent calls it with event type 0 plus the key's path
     * position and the piece index.
     */
    public void onPieceClicked(int eventType, int pathPosition, int pieceIndex) {
    }

    public float getCellHeight() {
        return this.cellHeight;
    }

    public float getCellWidth() {
        return this.cellWidth;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Helper.join("ondraw", "on draw start ");
        Matrix matrix = new Matrix();
        // Applied to each point in the order translate, rotate, scale: the bitmap is centred in
        // the view, rotated about the view centre, then stretched to the view size.
        matrix.preRotate((float) this.rotationDegrees, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        matrix.postScale(((float) getWidth()) / ((float) this.backgroundBitmap.getWidth()), ((float) getHeight()) / ((float) this.backgroundBitmap.getHeight()), ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        matrix.preTranslate((((float) getWidth()) - ((float) this.backgroundBitmap.getWidth())) / 2.0f, (((float) getHeight()) - ((float) this.backgroundBitmap.getHeight())) / 2.0f);
        canvas.drawBitmap(this.backgroundBitmap, matrix, this.bitmapPaint);
        FlowState state = FlowManager.getInstance().getState();
        if (state != null && (state instanceof SnakeLadderGame)) {
            // Putting the current player first makes it index 0 in its cell, so it falls into the
            // group drawn last in that cell.
            Piece[] pieces = moveCurrentToFront(((SnakeLadderGame) state).getPieces());
            HashMap tmpMap = new HashMap();
            Vector animKeys = new Vector();
            Vector animPieces = new Vector();
            for (Piece p : pieces) {
                SLKey k = p.getKey();
                // Animating pieces are kept out of the cell groups and drawn after every cell, so
                // a moving piece paints on top.
                if (k.isAnimating()) {
                    animPieces.add(p);
                    animKeys.add(k);
                } else {
                    // Groups resting pieces by the cell key "x-y"; each map value holds a pieces
                    // Vector and a keys Vector with matching indices.
                    Object[] cellEntry = (Object[]) tmpMap.get(k.getPostionX() + "-" + k.getPostionY());
                    Vector cellPieces = cellEntry == null ? new Vector() : (Vector) cellEntry[0];
                    Vector cellKeys = cellEntry == null ? new Vector() : (Vector) cellEntry[1];
                    cellPieces.add(p);
                    cellKeys.add(k);
                    cellEntry = new Object[]{cellPieces, cellKeys};
                    tmpMap.put(k.getPostionX() + "-" + k.getPostionY(), cellEntry);
                }
            }
            Iterator it = tmpMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object[] cellEntry = (Object[]) entry.getValue();
                Vector cellPieces = (Vector) cellEntry[0];
                Vector cellKeys = (Vector) cellEntry[1];
                int readyCount = 0;
                Iterator keyIterator = cellKeys.iterator();
                while (keyIterator.hasNext()) {
                    SLKey cellKey = (SLKey) keyIterator.next();
                    if (cellKey.isReadyToSelection()) {
                        readyCount++;
                    }
                }
                Helper.join("countReadyToSelectKey", "size " + readyCount);
                float offset;
                if (readyCount == 0 && cellKeys.size() > 2) {
                    offset = cellHeight * 0.0f;
                } else {
                    offset = 0.0f;
                }
                // Draw order within a cell: indices from readyCount+1 in steps of two, then from
                // readyCount in steps of two, then indices 0 to readyCount-1. With 5 keys and
                // readyCount 1 this draws 2, 4, then 1, 3, then 0, once each. Cells are visited in
                // HashMap order, which is unspecified.
                for (int i = readyCount + 1; i < cellKeys.size(); i += 2) {
                    drawPiece(canvas, cellKeys, cellPieces, i, -offset);
                }
                int readyTotal = readyCount;
                while (readyCount < cellKeys.size()) {
                    drawPiece(canvas, cellKeys, cellPieces, readyCount, offset);
                    readyCount += 2;
                }
                for (int i = 0; i < readyTotal; i++) {
                    drawPiece(canvas, cellKeys, cellPieces, i, 0.0f);
                }
            }
            Helper.join("keyVectormatching", "size " + animKeys.size());
            for (int i = 0; i < animKeys.size(); i++) {
                drawPiece(canvas, animKeys, animPieces, i, 0.0f);
            }
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The board is a 10-by-10 grid: a view 1080 wide gives cells 108 wide.
        this.cellHeight = ((float) getHeight()) / 10.0f;
        this.cellWidth = ((float) getWidth()) / 10.0f;
        this.verticalOffset = 0.0f;
        Log.d("heightMargin", "heightMargin " + this.verticalOffset);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure modes and sets height to width times 1.2339; a width of 1000 gives
        // 1233.9, truncated to 1233.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (((float) MeasureSpec.getSize(widthMeasureSpec)) * 1.2339f));
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Only action 0 (ACTION_DOWN) is handled; every other action is consumed without effect.
        if (event.getAction() != 0) {
            return true;
        }
        // Casts without a type check, so the flow state must be a SnakeLadderGame here.
        Piece piece = ((SnakeLadderGame) FlowManager.getInstance().getState()).getCurrentPlayer();
        if (piece.isMoving()) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) (event.getY() - verticalOffset);
        // Integer division of the pixel position by the cell size: x=250 with 108-pixel cells
        // gives column 2.
        int gridX = (int) (x / cellWidth);
        int gridY = (int) (y / cellHeight);
        SLKey key = piece.getKey();
        if (!piece.isSelectable()) return true;
        // A ready piece matches if it is not open and the touched cell is within one cell of its
        // home position on both axes, or if the touched cell equals its current position.
        if (!key.isOpen() && key.isReadyToSelection() && Math.abs(key.getHomePositionX() - gridX) < 1.0f && Math.abs(key.getHomePositionY() - gridY) < 1.0f
                || key.isReadyToSelection() && key.getPostionX() == gridX && key.getPostionY() == gridY) {
            onPieceClicked(0, key.getCurrentPathPostion(), piece.getIndex());
            return true;
        }
        // Every path returns true, so the view consumes all touch events.
        return true;
    }

    /**
     * These values last only until the next onLayout, which recomputes both cell sizes from the
     * view size.
     */
    public void setCellHeight(int h) {
        this.cellHeight = (float) h;
    }

    public void setCellWidth(int w) {
        this.cellWidth = (float) w;
    }
}
