/*
 * Stacks a medal, a photo and a title panel, scaling the photo to the title's width and the medal
 * to 60% of that width, both keeping their aspect ratios. The medal sits at the top and the photo
 * starts at 80% of the medal's height, so the two overlap. The title panel starts a quarter of the
 * photo's measured height below the photo's top, and a gone medal removes the medal from both
 * measuring and layout.
 */
package com.renlazo.hairstylephoto.offlinegames.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WinnerDialogLayoutViewGroup extends ViewGroup {

	public WinnerDialogLayoutViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) 
	{
		// Layout runs only with the title, photo and medal in that index order; the higher index
		// draws on top.
		if(getChildCount()==3)
		{
			int x,top=0;
			View titleLayoutView,photoView,medalView;
			titleLayoutView=getChildAt(0);
			photoView=getChildAt(1);
			medalView=getChildAt(2);
			float enRatio=(float)titleLayoutView.getMeasuredWidth();
			// A gone medal takes no space and content starts at the top.
			if((medalView.getVisibility()==View.GONE))
				top=0;
			else
			{
				float medalWidth=.6f*enRatio;
				// Medal height keeps its aspect ratio, for example a 500 px title gives a 300 px
				// medal width, and a 150 by 100 medal then becomes 200 px tall.
				int medalHeight=(int)((medalWidth/((float)medalView.getMeasuredWidth()))*medalView.getMeasuredHeight());
				x=(int)((getWidth()-medalWidth)/2);
				medalView.layout(x, 0, x+(int)medalWidth, medalHeight);
				// Content starts at 80% of the medal height, here 160, so the medal's lower fifth
				// overlaps the photo.
				top=(int)((medalHeight)*.8f);
			}
			titleLayoutView.layout(0, top+(photoView.getMeasuredHeight()/4), titleLayoutView.getMeasuredWidth(), top+(photoView.getMeasuredHeight()/4)+titleLayoutView.getMeasuredHeight());
			// The photo's width is the title width and its height scales by the same factor.
			photoView.layout(0, top, (int)enRatio, top+(int)((enRatio/((float)photoView.getMeasuredWidth()))*photoView.getMeasuredHeight()));
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(getChildCount()>0)
		{
			View titleLayoutView,photoView,medalView;
			titleLayoutView=getChildAt(0);
			photoView=getChildAt(1);
			medalView=getChildAt(2);
			measureChild(titleLayoutView, widthMeasureSpec, heightMeasureSpec);
			measureChild(photoView, widthMeasureSpec, heightMeasureSpec);
			measureChild(medalView, widthMeasureSpec, heightMeasureSpec);
			float photoRatio,medalRatio,photoWidth,photoHeight,medalWidth,medalHeight;
			photoWidth=(float)titleLayoutView.getMeasuredWidth();
			photoRatio=photoWidth;
			photoHeight=(photoRatio/((float)photoView.getMeasuredWidth()))*photoView.getMeasuredHeight();
			medalRatio=.6f*photoWidth;
			// The 0.8 factor matches the top offset used in onLayout.
			medalHeight=(medalRatio/((float)medalView.getMeasuredWidth()))*medalView.getMeasuredHeight()*.8f;
			float temp=0;
			// Only GONE leaves the medal out, matching onLayout.
			if(medalView.getVisibility()!=View.GONE)
				temp=medalHeight;
			// Height is the title height plus a quarter of the scaled photo height plus the
			// visible medal part.
			int totalHeight=(int)(titleLayoutView.getMeasuredHeight()+(photoHeight/4f)+temp);
			int totalWidth=getChildAt(0).getMeasuredWidth();
			setMeasuredDimension(totalWidth, totalHeight);
		}
	}
}
