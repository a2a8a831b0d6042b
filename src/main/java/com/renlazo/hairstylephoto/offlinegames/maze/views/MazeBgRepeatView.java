/*
 * Fills the whole view with a repeating bitmap tile: the constructor decodes the tile once into a
 * shader-backed paint, and each draw paints a rectangle the size of the view with it.
 */
package com.renlazo.hairstylephoto.offlinegames.maze.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.hairstylephoto.ResourceIds;

public class MazeBgRepeatView extends View {

	private Rect rectangle;
	private Paint paint;
	
	private void initPaint(){
		Bitmap bitmap= BitmapFactory.decodeResource(getResources(), ResourceIds.mazeBackgroundTile);
		paint=new Paint();
		// REPEAT on both axes tiles the bitmap from the canvas origin, so a view larger than one
		// tile is covered without any stretching.
		paint.setShader(new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
		rectangle=new Rect();
	}
	public MazeBgRepeatView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reset on every draw so a resized view is still covered edge to edge; reusing the one
		// Rect avoids allocating while drawing.
		rectangle.set(0, 0, getWidth(), getHeight());
		canvas.drawRect(rectangle, paint);
	}

	
	
}
