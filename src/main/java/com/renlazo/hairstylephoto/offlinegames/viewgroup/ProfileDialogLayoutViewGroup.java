/*
 * Places a photo centered at the top so its lower half overlaps the upper edge of an info panel
 * beneath it, with the group as wide as the panel and as tall as the panel plus half the photo.
 */
package com.renlazo.hairstylephoto.offlinegames.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ProfileDialogLayoutViewGroup extends ViewGroup {

	public ProfileDialogLayoutViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) 
	{
		if(getChildCount()==2)
		{
			int x;
			View infoLayoutView,photoView;
			infoLayoutView=getChildAt(0);
			photoView=getChildAt(1);
			// The panel starts at half the photo's height and stretches to the group's bottom, for
			// example a 200 px photo puts its top at 100.
			infoLayoutView.layout(0, photoView.getMeasuredHeight()/2, infoLayoutView.getMeasuredWidth(), getHeight());
			x=(getWidth()-photoView.getMeasuredWidth())/2;
			photoView.layout(x, 0, x+photoView.getMeasuredWidth(), photoView.getMeasuredHeight());
			
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(getChildCount()>0)
		{
			measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
			measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
			// Adds only half the photo height, since the other half overlaps the panel.
			int totalHeight=getChildAt(0).getMeasuredHeight()+(getChildAt(1).getMeasuredHeight()/2);
			int totalWidth=getChildAt(0).getMeasuredWidth();
			setMeasuredDimension(totalWidth, totalHeight);
		}
	}

}
