/*
 * Draws one dot per page for the first sibling ViewPager that has an adapter, and asks that
 * adapter for the page count on every draw. Nothing here listens to the pager, so the owner must
 * call setCurrentPage whenever the page changes. That call stores the page and invalidates the
 * view so the filled dot moves.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import utils.AppUtils;

/**
 * A row of dots under a ViewPager that sits beside it in the same parent: one dot per page, the
 * current page filled. light draws white dots for a dark background.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean light;
    private int currentPage;

    public PageIndicator(Context context, boolean light) {
        super(context);
        this.light = light;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    private int pageCount() {
        ViewGroup parent = (ViewGroup) getParent();
        // When there is no parent, or no sibling pager with an adapter, the count is 0 and no dots
        // are drawn.
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            View sibling = parent.getChildAt(i);
            if (sibling instanceof ViewPager && ((ViewPager) sibling).getAdapter() != null) {
                return ((ViewPager) sibling).getAdapter().getCount();
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width is offered and a fixed height of 16 dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) AppUtils.dpToPx(16, getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float gap = AppUtils.dpToPx(12, getContext());
        float radius = AppUtils.dpToPx(3, getContext());
        // Centres the row of dots. With 3 pages the dots span 2 gaps (24 dp), so the first dot
        // sits 12 dp left of the centre and the last 12 dp right of it.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(light ? 0xFFFFFFFF : 0xFF424242);
            // Filled for the current page and outlined for the others. A currentPage outside
            // 0..count-1 leaves every dot outlined.
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
