/*
 * Stacks two children vertically, each centered horizontally, with the pair centered vertically as
 * a block. The bottom child is measured first, and the top child may use only the height left
 * over. The group reports the top child's width and the sum of both heights.
 */
package com.renlazo.hairstylephoto.offlinegames.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TwoLayoutBottomForProfileViewGroup extends ViewGroup {

	public TwoLayoutBottomForProfileViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		if(getChildCount()==2)
		{
			int x,y;
			View topView,bottomView;
			topView=getChildAt(0);
			bottomView=getChildAt(1);
			x=(getWidth()-topView.getMeasuredWidth())/2;
			// Starting y splits the spare height evenly above and below the pair.
			y=(getHeight()-(topView.getMeasuredHeight()+bottomView.getMeasuredHeight()))/2;
			topView.layout(x, y, x+topView.getMeasuredWidth(), y+topView.getMeasuredHeight());
			x=(getWidth()-bottomView.getMeasuredWidth())/2;
			y+=topView.getMeasuredHeight();
			bottomView.layout(x, y, x+bottomView.getMeasuredWidth(), y+bottomView.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		if(getChildCount()>0)
		{
			// Measuring the bottom child first reserves its height before the top child is sized.
			measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
			int bottomViewHeight,topViewHeight;
			bottomViewHeight=getChildAt(1).getMeasuredHeight();
			topViewHeight=View.MeasureSpec.getSize(heightMeasureSpec)-bottomViewHeight;
			// The top child is capped at the leftover height, for example 800 minus 300 leaves at
			// most 500.
			measureChild(getChildAt(0), widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(topViewHeight, View.MeasureSpec.AT_MOST));
			int totalHeight=getChildAt(0).getMeasuredHeight()+getChildAt(1).getMeasuredHeight();
			int totalWidth=getChildAt(0).getMeasuredWidth();
			setMeasuredDimension(totalWidth, totalHeight);
		}
	}
}
