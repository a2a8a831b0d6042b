/*
 * Draws a Ludo board and its pieces on a custom view, reading player and key state from the
 * LudoGame held by FlowManager. The constructor decodes the board, piece and marker bitmaps once.
 * onMeasure makes the view 1.08 times as tall as wide, and onLayout derives a 15 by 15 cell grid
 * and a vertical offset from that size; these feed every draw call and the touch hit test. onDraw
 * paints the board, player labels, pieces grouped by the cell they stand on, animating pieces,
 * then turn markers. A touch on a selectable key of the active current player is passed to
 * onPieceSelected.
 */
package app.ludo.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;
import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import app.flow.FlowManager;
import app.flow.FlowState;
import game.ludo.player.LudoGame;
import game.ludo.player.LudoPlayer;
import app.util2.BoardPaths;
import app.util2.Helper;

public abstract class BoardView extends View{

    private Bitmap                          boardBitmap;
    /**
     * Each array holds one bitmap per entry of the matching BoardPaths image array; index 0 is the
     * resting frame, and drawKeyPiece picks later indices from the owner's counter while a key is
     * selectable.
     */
    private Bitmap[]                        greenPieceBitmaps;
    private Bitmap[]                        redPieceBitmaps;
    private Bitmap[]                        bluePieceBitmaps;
    private Bitmap[]                        yellowPieceBitmaps;
    /**
     * The three markers are picked by a player's getDiceSides value in drawPlayerMarkers.
     */
    private Bitmap                          marker1Bitmap; 
    private Bitmap                          marker2Bitmap;
    private Bitmap                          marker3Bitmap;
    private Paint                           paint;

    private TextPaint                       textPaint;

    /**
     * Cell sizes stay zero until the first layout; onLayout sets both to width / 15, so cells are
     * square.
     */
    private float                           cellWidth;
    private float                           cellHeight;
    /**
     * Height of the spare band above the square board; with height 1.08 × width it is 0.04 ×
     * width, e.g. width 1000 gives 40 px.
     */
    private float                           topOffset;
    /**
     * Degrees used to rotate the board image in onDraw; pieceBitmapsFor also reads it to choose
     * each player type's colour, with -90, -180 and -270 handled and any other value using the
     * default mapping.
     */
    private int                             rotation;

    /**
     * The arrays must be sized before initBitmaps runs, because its loops fill them by their
     * lengths.
     */
    public BoardView(Context context, int rotation) {
        super(context);
        greenPieceBitmaps = new Bitmap[BoardPaths.greenPieceImages.length];
        redPieceBitmaps = new Bitmap[BoardPaths.redPieceImages.length];
        bluePieceBitmaps = new Bitmap[BoardPaths.bluePieceImages.length];
        yellowPieceBitmaps = new Bitmap[BoardPaths.yellowPieceImages.length];
        this.rotation = rotation;
        initBitmaps();
    }

    /**
     * Each name is shortened with an ellipsis to fit 3.5 cells and centred on column 3 or 12;
     * types 1 and 4 sit near the bottom, 2 and 3 near the top. A type outside 1 to 4 leaves the
     * position at (0, 0).
     */
    private void drawPlayerLabels(LudoPlayer[] playersArray, Canvas canvas) {

        textPaint.setTextSize(cellHeight*0.5F);

        for (LudoPlayer ludoPlayer : playersArray) {

            CharSequence text = TextUtils.ellipsize(ludoPlayer.getPlayerName(), textPaint, cellWidth*3.5F, TextUtils.TruncateAt.END);

            float length = textPaint.measureText(text.toString());

            float xPosition= 0;
            float yPosition = 0;
            if (ludoPlayer.getType() == 1)
            {
                // Centring subtracts half the measured width, e.g. cell 60 px and text 100 px give
                // x = 180 - 50 = 130.
                xPosition = (cellWidth * 3) -(length/2);
                yPosition = getHeight() - cellHeight * 0.95F;
            }
            else if (ludoPlayer.getType() == 2)
            {
                xPosition = (cellWidth * 3) -(length/2);
                // The top baselines add the text size of paint, not textPaint, to 1.15 cells.
                yPosition = paint.getTextSize() + cellHeight * 1.15F;
            }
            else if (ludoPlayer.getType() == 3)
            {
                xPosition =  (cellWidth * 12)  -(length/2);
                yPosition = paint.getTextSize() + (cellHeight * 1.15F);
            }
            else if (ludoPlayer.getType() == 4)
            {
                xPosition = (cellWidth * 12) -(length/2);
                yPosition = getHeight() - cellHeight * 0.95F;
            }


            canvas.drawText(text.toString(), xPosition, yPosition, textPaint);
        }

    }






    /**
     * Places a 4 by 4 cell marker in the corner for each player type, chosen by dice sides: 1
     * always gets marker1, 2 only when there are more than two players, 3 only when there are more
     * than three; any other value draws nothing.
     */
    private void drawPlayerMarkers(LudoPlayer[] playersArray, Canvas canvas) {

        textPaint.setTextSize(cellHeight*0.5F);

        for (LudoPlayer ludoPlayer : playersArray)
        {
            float xPosition= 0;
            float yPosition = 0;


            if (ludoPlayer.getType() == 1)
            {
                xPosition = cellWidth * 1;
                yPosition = cellHeight * 10.6F;
            }
            else if (ludoPlayer.getType() == 2)
            {
                xPosition = cellWidth * 1;
                yPosition = cellHeight * 1.6F;
            }
            else if (ludoPlayer.getType() == 3)
            {
                xPosition = cellWidth * 10;
                yPosition = cellHeight * 1.6F;
            }
            else if (ludoPlayer.getType() == 4)
            {
                xPosition = cellWidth * 10;
                yPosition = cellHeight * 10.6F;
            }


            Bitmap bitmap = null;  
            if (ludoPlayer.getDiceSides() == 1)
                bitmap = marker1Bitmap;  
            else if (ludoPlayer.getDiceSides() == 2 && playersArray.length > 2)
                bitmap = marker2Bitmap;  
            else if (ludoPlayer.getDiceSides() == 3 && playersArray.length > 3)
                bitmap = marker3Bitmap;  

            if (bitmap != null)
            {
                // With cell 60 px, type 1 draws a 240 px square whose top left corner is at (60,
                // 636).
                canvas.drawBitmap(bitmap, null, new RectF(xPosition, yPosition, xPosition + (cellWidth * 4), yPosition + (cellHeight * 4)), paint);
            }
        }

    }


    /**
     * Empty hook called by onTouchEvent with the index into the current player's keys, that key's
     * path position and the player's dice value.
     */
    public void onPieceSelected(int keyIndex, int pathPosition, int diceValue)
    {

    }


    /**
     * Each rotation step shifts the colours one place along the cycle blue, red, yellow, green. At
     * 0, type 1 is blue; at -90 it is red; at -180 yellow; at -270 green. Any type other than 1 to
     * 3 falls to the fourth colour.
     */
    private Bitmap[] pieceBitmapsFor(LudoPlayer player){

        if(rotation == -90){

            if(player.getType() == 1){
                return redPieceBitmaps;
            }
            else if(player.getType() == 2){
                return yellowPieceBitmaps;
            }
            else if(player.getType() == 3){
                return greenPieceBitmaps;
            }
            else return  bluePieceBitmaps;

        }
        else if(rotation == -180){
            if(player.getType() == 1){
                return yellowPieceBitmaps;
            }
            else if(player.getType() == 2){
                return greenPieceBitmaps;
            }
            else if(player.getType() == 3){
                return bluePieceBitmaps;
            }
            else return  redPieceBitmaps;
        }
        else  if(rotation == -270){

            if(player.getType() == 1){
                return greenPieceBitmaps;

            }
            else if(player.getType() == 2){
                return bluePieceBitmaps;
            }
            else if(player.getType() == 3){
                return redPieceBitmaps;
            }
            else return  yellowPieceBitmaps;


        }
        else {

            if(player.getType() == 1){
                return bluePieceBitmaps;
            }
            else if(player.getType() == 2){
                return redPieceBitmaps;
            }
            else if(player.getType() == 3){
                return yellowPieceBitmaps;
            }
            else return  greenPieceBitmaps;

        }

    }


    /**
     * Ensures onDraw is called, then decodes every bitmap once from resources; they stay in the
     * fields for the life of the view.
     */
    private void initBitmaps()
    {
        setWillNotDraw(false);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        paint = new Paint();
        boardBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.boardImage);
        marker1Bitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.marker1Image);
        marker2Bitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.marker2Image);
        marker3Bitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.marker3Image);

        for (int i = 0; i < greenPieceBitmaps.length; i++)
        {
            greenPieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.greenPieceImages[i]);
        }

        for (int i = 0; i < redPieceBitmaps.length; i++)
        {
            redPieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.redPieceImages[i]);
        }

        for (int i = 0; i < bluePieceBitmaps.length; i++)
        {
            bluePieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.bluePieceImages[i]);
        }

        for (int i = 0; i < yellowPieceBitmaps.length; i++)
        {
            yellowPieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), BoardPaths.yellowPieceImages[i]);
        }
    }


    /**
     * Returns a copy with the current player at index 0 and the others in their original order.
     * The current player must appear in players, otherwise the copy runs one slot past the end.
     * This order puts the current player's keys at the front of each cell group, and onDraw treats
     * the first countReadyToSelectKey entries of a group as the selectable ones.
     */
    private LudoPlayer[] withCurrentPlayerFirst(LudoPlayer[] players)
    {
        LudoPlayer[] currentPlayer = new LudoPlayer[players.length];
        LudoPlayer cP = ((LudoGame) FlowManager.getInstance().getState()).getCurrentPlayer();
        LudoPlayer ludoPlayer = null;

        currentPlayer[0]  = cP;
        int index = 1;
        for(int i = 0; i < players.length; i++)
        {
            ludoPlayer = players[i];
            if (ludoPlayer != cP)
            {
                currentPlayer[index] = ludoPlayer;
                index++;
            }
        }

        return currentPlayer;
    }

    /**
     * Draws key j of keyVector, owned by player j of the parallel playersVector, choosing frame,
     * scale and position; curr shifts grouped resting pieces vertically.
     */
    private void drawKeyPiece(Canvas canvas,  Vector keyVector, Vector playersVector,int j, float curr)
    {

        LudoKey key = (LudoKey) keyVector.get(j);

        Bitmap[] pieceBitmaps = pieceBitmapsFor((LudoPlayer)playersVector.get(j));
        Bitmap bmp = pieceBitmaps[0];

        // The frame index comes from the owner's counter, bounded by the blue image count for
        // every colour.
        if (key.isReadyToSelection()
                && ((LudoPlayer)playersVector.get(j)).getCounter() < BoardPaths.bluePieceImages.length)
        {
            bmp = pieceBitmaps[((LudoPlayer)playersVector.get(j)).getCounter()];
        }
        float selectYOffset = 0f;
        if (key.isReadyToSelection())
            selectYOffset = cellHeight * 0.17f * BoardPaths.selectionOffsets[((LudoPlayer)playersVector.get(j)).getCounter()];
        Matrix matrix = new Matrix();
        // Open keys use their path cell raised by 0.2 cell; closed keys use their home cell
        // without that lift.
        float xPosition = key.getPostionX() * cellWidth;
        float yPosition = key.getPostionY() * cellHeight - cellHeight * 0.2f;
        if (!key.isOpen())
        {
            xPosition = key.getHomePositionX() * cellWidth;
            yPosition = key.getHomePositionY() * cellHeight;
        }


        // Spacing between pieces sharing a cell grows with group size: 0.24 for one or two, 0.47
        // for three, 0.5 for four, 0.55 for five or more.
        float xMarginFactor = 0.24f;

        if (keyVector.size() == 3)
            xMarginFactor = 0.47f;
        else if (keyVector.size() == 4)
        {
            xMarginFactor = 0.5f;
        }
        else if (keyVector.size() >= 5)
        {
            xMarginFactor = 0.55f;
        }

        float scaleFactorX = 1;
        float scaleFactorY = 1;

        // A selectable key fills one cell, or 1.1 cells when alone, with height stretched by
        // 1.1765. Resting keys share 1.6 cells across the group, e.g. two keys each get 0.8 cell.
        if (key.isReadyToSelection())
        {
            if(keyVector.size()>1){
                scaleFactorX = 1 * cellWidth/ bmp.getWidth();
                scaleFactorY = 1 * cellHeight/bmp.getHeight() * 1.1765f;
            }else{
                scaleFactorX = 1.1f * cellWidth / bmp.getWidth();
                scaleFactorY = 1.1f * cellHeight/bmp.getHeight() * 1.1765f;
            }
        }
        else
        {
            // The interpolation folds into a triangle, so 0 gives 1, 0.5 gives 1.5, 0.7 gives 1.3
            // and 1 gives 1: a piece swells mid animation and returns to size.
            float newScaleFactor = key.getAnimInterpolation();
            if (newScaleFactor > 0.5f)
                newScaleFactor = 0.5f - (newScaleFactor - 0.5f);
            newScaleFactor = 1f + newScaleFactor;

            if(keyVector.size()>1){
                scaleFactorX =1.6f * cellWidth/ bmp.getWidth()/keyVector.size() * newScaleFactor;
                scaleFactorY =1.6f * cellHeight/bmp.getHeight()/keyVector.size() * 1.1765f * newScaleFactor;
            }else{
                scaleFactorX = cellWidth/ bmp.getWidth()/keyVector.size() * newScaleFactor;
                scaleFactorY = cellHeight/bmp.getHeight()/keyVector.size() * 1.1765f * newScaleFactor;
            }

        }
        matrix.preScale(scaleFactorX , scaleFactorY);

        float bmpWidth = bmp.getWidth() * scaleFactorX ;
        float bmpHeight = bmp.getHeight() * scaleFactorY ;

        if (key.isOpen())
        {
            float xOffSet = 0f;
            float yOffSet = 0f;

            // Grouped resting pieces step right by j × xMarginFactor of their own width and take
            // the curr shift; other pieces are centred on the cell with a 0.2 cell step per index
            // plus the selection bob.
            if(keyVector.size()>1 && !key.isReadyToSelection()){
                xOffSet = (xPosition + bmpWidth * j * xMarginFactor);
                yOffSet = (yPosition + (0.2f*cellHeight) - ((bmpHeight-cellHeight)/2)) + curr;
            }else{
                xOffSet = xPosition - ((bmpWidth-cellWidth)/2) + ((cellWidth) * j * 0.2f) ;
                yOffSet = yPosition - ((bmpHeight-cellHeight)/2) + selectYOffset;
            }

            // topOffset moves board coordinates below the spare band, matching the offset
            // subtracted in onTouchEvent.
            matrix.postTranslate(xOffSet , yOffSet + topOffset);
            Helper.join("abcd1 draw ","draw "+key.getPostionX()+" "+key.getPostionY());
        }

        else
        {
            matrix.postTranslate(xPosition, yPosition + selectYOffset + topOffset);
        }


        // Filtering is switched on only for this bitmap and off again, because the same paint also
        // draws the board and markers.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bmp, matrix, paint);
        paint.setFilterBitmap(false);
        matrix.reset();


    }


    public float getCellHeight()
    {
        return cellHeight;
    }

    public float getCellWidth()
    {
        return cellWidth;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        Helper.join("ondraw","on draw start ");
        // Points are first translated so the bitmap is centred, then rotated about the view
        // centre, then scaled about it. Both factors use the view width, so e.g. a 500 by 500
        // board in a 1000 px wide view doubles on both axes and fills a width by width square.
        Matrix matrix = new Matrix();
        matrix.preRotate(rotation, getWidth() / 2f, getHeight() / 2f);
        matrix.postScale((float) getWidth() / (float) boardBitmap.getWidth(),
                (float) getWidth() / (float) boardBitmap.getHeight(), getWidth() / 2f, getHeight() / 2f);
        matrix.preTranslate((getWidth() - boardBitmap.getWidth()) / 2f, (getHeight() - boardBitmap.getHeight()) / 2f);
        canvas.drawBitmap(boardBitmap, matrix, paint);

        FlowState state = FlowManager.getInstance().getState();
        if (state != null && state instanceof LudoGame)
        {

            LudoPlayer[] players = withCurrentPlayerFirst(((LudoGame) state).getPlayers());
            drawPlayerLabels(players, canvas);
            // Maps the string "x-y" of a cell to a two-slot array holding parallel vectors of
            // players and keys, so index i of each belongs together.
            HashMap keyPlayerMapping = new HashMap();

            // Animating keys are drawn last; resting keys are grouped by the cell they stand on
            Vector keyVector = new Vector();
            Vector playersVector = new Vector();
            for (LudoPlayer player : players)
            {
                for(LudoKey key : player.getKeys())
                {
                    if(key.isAnimating()){
                        playersVector.add(player);
                        keyVector.add(key);
                    }else{
                        Object[]  playersAndKeys = (Object[])keyPlayerMapping.get(key.getPostionX() + "-" + key.getPostionY());
                        Vector subPlayersVector = null;
                        Vector subKeysVector = null;
                        if(playersAndKeys == null){
                            playersAndKeys = new Object[2];
                            subPlayersVector = new Vector();
                            subKeysVector = new Vector();
                        }else{
                            subPlayersVector = (Vector)playersAndKeys[0];
                            subKeysVector = (Vector)playersAndKeys[1];
                        }
                        subPlayersVector.add(player);
                        subKeysVector.add(key);
                        playersAndKeys[0] = subPlayersVector;
                        playersAndKeys[1] = subKeysVector;
                        keyPlayerMapping.put(key.getPostionX() + "-" + key.getPostionY(), playersAndKeys);
                    }

                }

            }

            // HashMap order is unspecified, so pieces of different cells are painted in no fixed
            // order.
            Set keyPlayerMappingSet = keyPlayerMapping.entrySet();
            Iterator iterator = keyPlayerMappingSet.iterator();
            while(iterator.hasNext()){

                Map.Entry entry = (Map.Entry)iterator.next();
                Object[] playersAndKeys = (Object[])entry.getValue();

                Vector playersVector1 = (Vector)playersAndKeys[0];
                Vector keyVector1 = (Vector)playersAndKeys[1];

                int countReadyToSelectKey = 0;

                for(Iterator iterator1 = keyVector1.iterator();iterator1.hasNext();){
                    if(((LudoKey)iterator1.next()).isReadyToSelection()){
                        countReadyToSelectKey++;
                    }
                }

                Helper.join("countReadyToSelectKey","size "+countReadyToSelectKey);


                // Selectable keys are drawn first, at their own cell positions without the
                // crowding shift.
                for(int i=0;i<countReadyToSelectKey;i++){
                    drawKeyPiece(canvas,  keyVector1, playersVector1,i,0f);
                }


                // Crowded cells without selectable keys draw the rest alternately shifted up and down
                float curr = 0;
                // With four keys and none selectable, curr is 0.1 cell: indices 1 and 3 are drawn
                // shifted up, then 0 and 2 shifted down over them. When some are selectable, curr
                // stays 0 and the loops start after them.
                if(countReadyToSelectKey ==0 && keyVector1.size() > 2){
                    curr = (cellHeight * 0.1f);
                }
                for(int i=countReadyToSelectKey+1;i<keyVector1.size();i+=2){
                    drawKeyPiece(canvas,  keyVector1, playersVector1,i,-curr);                }



                for(int i=countReadyToSelectKey;i<keyVector1.size();i+=2){

                    drawKeyPiece(canvas,  keyVector1, playersVector1,i,curr);
                }


            }


            Helper.join("keyVectormatching","size "+keyVector.size());
            // Animating keys are treated as one group, spaced by their index in this list.
            for(int i=0;i<keyVector.size();i++){
                drawKeyPiece(canvas,  keyVector, playersVector, i,0f);
            }


            // Markers are drawn last so they sit above every piece.
            drawPlayerMarkers(players, canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Only the width sets the grid, keeping cells square whatever height the view gets.
        cellHeight = getWidth() / 15f;
        cellWidth = getWidth() / 15f;
        topOffset = (getHeight() - getWidth())  / 2f;
        Log.d("heightMargin", "heightMargin " + topOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // The height spec is ignored; height is the width times 1.08, truncated, e.g. 1000 gives
        // 1080.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (MeasureSpec.getSize(widthMeasureSpec) * 1.08f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined, yet every event is reported as consumed. The state must be
        // a LudoGame here because it is cast without a check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LudoPlayer currentPlayer = ((LudoGame) FlowManager.getInstance().getState()).getCurrentPlayer();

            if (currentPlayer.isAnimating()){
                return true;
            }

            int viewX = (int) event.getX();
            // Removing topOffset maps the touch into the board grid; with width 1000 (cell 66.67
            // px, offset 40), a touch at (250, 540) gives viewY 500, cell (3, 7).
            int viewY = (int) (event.getY() - topOffset);
            int cellX = (int) (viewX / cellWidth);
            int cellY = (int) (viewY / cellHeight);

            LudoKey[] keys = currentPlayer.getKeys();

            if (currentPlayer.isActive())
            {
                for (int i = 0; i < keys.length; i++)
                {
                    LudoKey key = keys[i];
                    // A closed key matches when its home lies within less than one cell of the
                    // touched cell on both axes; an open key needs an exact cell match. Only
                    // selectable keys count, and the first match in key order wins.
                    if ((!key.isOpen() && key.isReadyToSelection()
                            && Math.abs(key.getHomePositionX() - cellX) < 1
                            && Math.abs(key.getHomePositionY() - cellY) < 1) || (key.isReadyToSelection()
                            && key.getPostionX() == cellX && key.getPostionY() == cellY))
                    {
                        onPieceSelected(i, key.getCurrentPathPostion(), currentPlayer.getDiceValue());
                        return true;
                    }

                }
            }

        }

        return true;
    }

    /**
     * Values set here last only until the next onLayout recomputes both sizes from the width.
     */
    public void setCellHeight(int cellHeight)
    {
        this.cellHeight = cellHeight;
    }

    public void setCellWidth(int cellWidth)
    {
        this.cellWidth = cellWidth;
    }


}
