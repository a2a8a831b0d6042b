/*
 * ViewGroup that lays out only its first child, pinned to the top-left corner, after measuring all
 * children against its own measured size.
 */
package poster.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class PosterLayout extends ViewGroup
{
	public PosterLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if (getChildCount() == 0)
			return;
		View child = getChildAt(0);
		child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Sets this view's own size from the specs first, so children are then measured to that
		// size with the caller's original modes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() > 0)
			measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.getMode(widthMeasureSpec)),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.getMode(heightMeasureSpec)));
	}
}
