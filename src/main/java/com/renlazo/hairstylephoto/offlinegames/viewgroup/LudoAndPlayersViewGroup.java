/*
 * Lays out a board screen of eight children by index: a back view, the board table just below it,
 * four home views at the corners, an arrow view, and a player photo. The back view and table share
 * a column centered horizontally, overlapping by a margin proportional to the back view's width.
 * Two home views sit above that overlap line and two below it, at the left and right edges of the
 * back view. The arrow view's slot is chosen from its arrow position 1 to 4. onMeasure gives the
 * table and homes a fixed fraction of the width and shrinks the width when the stack would be too
 * tall.
 */
package com.renlazo.hairstylephoto.offlinegames.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.hairstylephoto.offlinegames.views.ArrowView;

public class LudoAndPlayersViewGroup extends ViewGroup {

	public LudoAndPlayersViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) 
	{
		// Nothing is placed unless there are exactly eight children, in the order read below.
		if(getChildCount()==8)
		{
			int left,top,totalWidth,totalHeight,overlapMargin,tempX,tempY;
			totalWidth=getWidth();
			totalHeight=getHeight();
			View backView,ludoTableView,greenHomeView,blueHomeView,yellowHomeView,redHomeView,playerOnePhotoView;
			backView=getChildAt(0);
			ludoTableView=getChildAt(1);
			greenHomeView=getChildAt(2);
			blueHomeView=getChildAt(3);
			redHomeView=getChildAt(4);
			yellowHomeView=getChildAt(5);
			ArrowView arrowView=(ArrowView)getChildAt(6);
			playerOnePhotoView=getChildAt(7);
			// The back view is centered horizontally, and the back view plus yellow home block is
			// centered vertically.
			left=(totalWidth-backView.getMeasuredWidth())>>1;
			top=(totalHeight-yellowHomeView.getMeasuredHeight()-backView.getMeasuredHeight())>>1;
			backView.layout(left, top, left+backView.getMeasuredWidth(), top+backView.getMeasuredHeight());
			// The table starts this many pixels (4% of the back width) above the back view's
			// bottom so the two overlap.
			overlapMargin=(int)(backView.getMeasuredWidth()*.04f);
			ludoTableView.layout(left, top+backView.getMeasuredHeight()-overlapMargin, left+ludoTableView.getMeasuredWidth(), top+backView.getMeasuredHeight()-overlapMargin+ludoTableView.getMeasuredHeight());
			tempY=top+overlapMargin;
			tempX=left;
			// Green sits on the left with its bottom edge on the overlap line; blue sits in the
			// same row flush with the back view's right edge.
			greenHomeView.layout(tempX, tempY-greenHomeView.getMeasuredHeight(), tempX+greenHomeView.getMeasuredWidth(), tempY);
			tempX=left+backView.getMeasuredWidth()-blueHomeView.getMeasuredWidth();
			blueHomeView.layout(tempX, tempY-blueHomeView.getMeasuredHeight(), tempX+blueHomeView.getMeasuredWidth(), tempY);
			tempX=left+backView.getMeasuredWidth()-redHomeView.getMeasuredWidth();
			// Red is right-aligned with its top at the table's top edge.
			redHomeView.layout(tempX, top+backView.getMeasuredHeight()-overlapMargin, tempX+redHomeView.getMeasuredWidth(), top+backView.getMeasuredHeight()-overlapMargin+redHomeView.getMeasuredHeight());
			tempX=left;
			tempY=top+backView.getMeasuredHeight()-overlapMargin+ludoTableView.getMeasuredHeight();
			// Yellow is left-aligned directly under the table.
			yellowHomeView.layout(tempX, tempY, tempX+yellowHomeView.getMeasuredWidth(), tempY+yellowHomeView.getMeasuredHeight());
			tempX=left+ludoTableView.getWidth();
			// The photo sits to the right of the table, vertically centered on it.
			tempY=top+backView.getMeasuredHeight()-overlapMargin+(ludoTableView.getMeasuredHeight()-playerOnePhotoView.getMeasuredHeight())/2;
			playerOnePhotoView.layout(tempX, tempY, tempX+playerOnePhotoView.getMeasuredWidth(), tempY+playerOnePhotoView.getMeasuredHeight());
		// Position 1 puts the arrow beside the table like the photo; 2 to the right of green; 3 to
		// the left of blue; 4 to the left of red. Each case centers the arrow vertically on that
		// neighbor, and any other value leaves the arrow unplaced.
		if(arrowView.getArrowPosition()==1)
			{
				tempX=left+ludoTableView.getWidth();
				tempY=top+backView.getMeasuredHeight()-overlapMargin+(ludoTableView.getMeasuredHeight()-arrowView.getMeasuredHeight())/2;
				arrowView.layout(tempX, tempY, tempX+arrowView.getMeasuredWidth(), tempY+arrowView.getMeasuredHeight());
			}
			else if(arrowView.getArrowPosition()==2)
			{
				tempX=left+greenHomeView.getWidth();
				tempY=top+overlapMargin-arrowView.getMeasuredHeight()-(greenHomeView.getMeasuredHeight()-arrowView.getMeasuredHeight())/2;
				arrowView.layout(tempX, tempY, tempX+arrowView.getMeasuredWidth(), tempY+arrowView.getMeasuredHeight());
			}
			else if(arrowView.getArrowPosition()==3)
			{
				tempX=left+backView.getMeasuredWidth()-blueHomeView.getMeasuredWidth()-arrowView.getMeasuredWidth();
				tempY=top+overlapMargin-arrowView.getMeasuredHeight()-(blueHomeView.getMeasuredHeight()-arrowView.getMeasuredHeight())/2;
				arrowView.layout(tempX, tempY, tempX+arrowView.getMeasuredWidth(), tempY+arrowView.getMeasuredHeight());
			}
			else if(arrowView.getArrowPosition()==4)
			{
				tempX=left+backView.getMeasuredWidth()-redHomeView.getMeasuredWidth()-arrowView.getMeasuredWidth();
				tempY=top+backView.getMeasuredHeight()-overlapMargin+(redHomeView.getMeasuredHeight()-arrowView.getMeasuredHeight())/2;
				arrowView.layout(tempX, tempY, tempX+arrowView.getMeasuredWidth(), tempY+arrowView.getMeasuredHeight());
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(getChildCount()>0)
		{
			measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
			// Children 1 to 5 get 6.05/15 of the width, for example 605 px of a 1500 px width.
			measureChild(getChildAt(1), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			measureChild(getChildAt(2), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			measureChild(getChildAt(3), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			measureChild(getChildAt(4), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			measureChild(getChildAt(5), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			int availableHeight=View.MeasureSpec.getSize(heightMeasureSpec);
			// The stack height counts the back view, the table, one upper home and one lower home,
			// since the homes in a row share that row.
			int totalChildHeight=getChildAt(0).getMeasuredHeight()+getChildAt(1).getMeasuredHeight()+getChildAt(3).getMeasuredHeight()+getChildAt(5).getMeasuredHeight();
			if((View.MeasureSpec.getSize(heightMeasureSpec+(int)(getChildAt(0).getMeasuredWidth()*.06f)))<totalChildHeight)
			{
				// Shrinks the width by the ratio of available height to stack height, for example
				// 1060 over 1325 gives 0.8, so 1000 px becomes 800 px before the children are
				// measured again.
				float scale=(float)(View.MeasureSpec.getSize(heightMeasureSpec)+(int)(getChildAt(0).getMeasuredWidth()*.06f))/totalChildHeight;
				widthMeasureSpec=View.MeasureSpec.makeMeasureSpec((int)(View.MeasureSpec.getSize(widthMeasureSpec)*scale), View.MeasureSpec.getMode(widthMeasureSpec));
				measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
				measureChild(getChildAt(1), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
				measureChild(getChildAt(2), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
				measureChild(getChildAt(3), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
				measureChild(getChildAt(4), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			}
			// Measured here so the last home uses the width after any shrinking in the branch
			// above.
			measureChild(getChildAt(5), View.MeasureSpec.makeMeasureSpec((int)((6.05f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			int overlapMargin=(int)(getChildAt(0).getMeasuredWidth()*.06f);
			// The measured height subtracts the overlap, here 6% of the back width.
			totalChildHeight=getChildAt(0).getMeasuredHeight()+getChildAt(1).getMeasuredHeight()+getChildAt(3).getMeasuredHeight()+getChildAt(5).getMeasuredHeight()-overlapMargin;
			setMeasuredDimension(getChildAt(0).getMeasuredWidth(), totalChildHeight);
			// The arrow and photo get 2/15 of the possibly reduced width.
			measureChild(getChildAt(6), View.MeasureSpec.makeMeasureSpec((int)((2f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
			measureChild(getChildAt(7), View.MeasureSpec.makeMeasureSpec((int)((2f*View.MeasureSpec.getSize(widthMeasureSpec))/15f), View.MeasureSpec.getMode(heightMeasureSpec)), heightMeasureSpec);
		}
	}

}
