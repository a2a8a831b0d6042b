/*
 * Draws a framed board in three layers: a black base, then a band of one repeated tile inset 3 dp
 * from the edges, then a second repeated tile inset 16 dp painted over the center. Both bitmaps
 * and both insets are prepared once at construction, and onDraw only reuses one rect.
 */
package com.renlazo.hairstylephoto.offlinegames.sokoban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;

import app.util2.UiUtils;

public class BackgroundSokobanImageView_board extends View {

    private Paint outerTilePaint;
    private Paint innerTilePaint;
    private Rect boundsRect;

    private int outerInset;
    private int innerInset;

    private void initShaders() {

        Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), ResourceIds.sokoban_board_tile);
        outerTilePaint = new Paint();
        outerTilePaint.setShader(new BitmapShader(bmp1, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), ResourceIds.sokoban_board_frame_tile);
        innerTilePaint = new Paint();
        innerTilePaint.setShader(new BitmapShader(bmp2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        boundsRect = new Rect();

        // Insets are converted from dp to pixels once; at density 2 they are 32 and 6 px.
        outerInset = UiUtils.dipToPxInt(getContext(), 16.0f);
        innerInset = UiUtils.dipToPxInt(getContext(), 3.0f);


    }


    public BackgroundSokobanImageView_board(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShaders();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.BLACK);

        boundsRect.set(innerInset, innerInset, getWidth() - innerInset, getHeight() - innerInset);
        // Drawn before the 16 dp rect on purpose, because the later rect covers its center. That
        // leaves a 13 dp ring of this tile and a 3 dp black margin outside it.
        canvas.drawRect(boundsRect, innerTilePaint);

        boundsRect.set(outerInset, outerInset, getWidth() - outerInset, getHeight() - outerInset);
        canvas.drawRect(boundsRect, outerTilePaint);
    }


}
