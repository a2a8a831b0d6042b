/*
 * Stacks exactly two children at the origin, both sized to the first child's measured size, so the
 * second overlays the first and the group takes the first child's size.
 */
package com.renlazo.hairstylephoto.offlinegames.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class EqualHeightViewGroup extends ViewGroup {

	public EqualHeightViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
		if(getChildCount()==2)
		{
			View v1,v2;
			v1=getChildAt(0);
			v2=getChildAt(1);
			v1.layout(0, 0, v1.getMeasuredWidth(), v1.getMeasuredHeight());
			// The second child is forced to the first child's bounds whatever its own measured
			// size.
			v2.layout(0, 0, v1.getMeasuredWidth(), v1.getMeasuredHeight());
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(getChildCount()>0)
		{
			measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
			// Measures the second child without checking the count, so the group expects two
			// children.
			measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(getChildAt(0).getMeasuredWidth(),getChildAt(0).getMeasuredHeight());
		}
	}

}
