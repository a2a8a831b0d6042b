/*
 * Arranges eight children around a centered board. The board sits at the top at y 0, with four
 * corner panels above and below its left and right edges. An extra panel goes under the lower-left
 * one, a side panel sits next to that one, and an arrow goes beside whichever corner the arrow
 * view reports. onMeasure sizes the corner panels from the width and shrinks everything in
 * proportion when the stack would be taller than the available height. onLayout then positions
 * children purely from those measured sizes. The group's measured height covers only the board,
 * the lower-left panel and the panel under it, so the top corner panels sit at negative y above
 * it.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renlazo.hairstylephoto.offlinegames.views.ArrowView;

public class SLAndPlayersViewGroup extends ViewGroup {
    /**
     * child0 -> board view
     * child1 -> bottomLeft
     * child2 -> topLeft
     * child3 -> topRight
     * child4 -> bottomRight
     * child5 -> view below child1
     * child6 -> arrow view
     * child7 -> view beside child1
     */
    public SLAndPlayersViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Layout is skipped entirely unless exactly eight children are present.
        if(getChildCount()==8) {
            int width = getWidth();
            View child0, child1, child2, child3, child4, child5, child7;
            ArrowView child6;
            child0 = getChildAt(0);
            child1 = getChildAt(1);
            child2 = getChildAt(2);
            child3 = getChildAt(3);
            child4 = getChildAt(4);
            child5 = getChildAt(5);
            child6 = (ArrowView) getChildAt(6);
            child7 = getChildAt(7);

            // child 0
            int l0 = width - child0.getMeasuredWidth() >> 1;
            // In l0, subtraction binds tighter than >>, so l0 is (width - boardWidth) / 2, which
            // centers the board; width 1080 with a 1000 px board gives 40.
            child0.layout(l0, 0, l0 + child0.getMeasuredWidth(), child0.getMeasuredHeight());

            // child 1
            child1.layout(l0,
                    child0.getMeasuredHeight(),
                    l0 + child1.getMeasuredWidth(),
                    child0.getMeasuredHeight() + child1.getMeasuredHeight());

            // child 2
            child2.layout(l0,
                    0 - child2.getMeasuredHeight(),
                    l0 + child2.getMeasuredWidth(),
                    0);

            // child 3
            child3.layout(l0 + child0.getMeasuredWidth() - child3.getMeasuredWidth(),
                    0 - child3.getMeasuredHeight(),
                    l0 + child0.getMeasuredWidth(),
                    0);

            // child 4
            child4.layout(l0 + child0.getMeasuredWidth() - child4.getMeasuredWidth(),
                    child0.getMeasuredHeight(),
                    l0 + child0.getMeasuredWidth(),
                    child0.getMeasuredHeight() + child4.getMeasuredHeight());

            // child5
            child5.layout(l0,
                    child0.getMeasuredHeight() + child1.getMeasuredHeight(),
                    l0 + child5.getMeasuredWidth(),
                    child0.getMeasuredHeight() + child1.getMeasuredHeight() + child5.getMeasuredHeight());

            //child7
            int com_dice_l = l0 + child1.getWidth();
            // The side panel starts at the right edge of the lower-left panel. child1.getWidth()
            // already holds that panel's laid-out width because child1 was laid out above. The
            // side panel is centered vertically on that panel's row.
            int com_dice_t = child0.getMeasuredHeight() + ((child1.getMeasuredHeight() - child7.getMeasuredHeight()) / 2);
            child7.layout(com_dice_l, com_dice_t, com_dice_l + child7.getMeasuredWidth(), com_dice_t + child7.getMeasuredHeight());

            //child6
            int l6,t6;
            // Arrow position 1 places the arrow just right of the lower-left panel, centered on
            // its height.
            if(child6.getArrowPosition()==1){
                l6=l0+child1.getWidth();
                t6=child0.getMeasuredHeight()+((child1.getMeasuredHeight()-child6.getMeasuredHeight())/2);

            }else if(child6.getArrowPosition()==2){
                l6=l0+child2.getWidth();
                // Centers the arrow on the upper-left panel's span from -h2 to 0. With h2 = 100
                // and a 40 px arrow, t6 = -40 - 30 = -70, so the arrow runs from -70 to -30.
                t6=(0-child6.getMeasuredHeight())-((child2.getMeasuredHeight()-child6.getMeasuredHeight())/2);
            }
            else if(child6.getArrowPosition()==4){
                // Position 4 puts the arrow's right edge against the left edge of the lower-right
                // panel, centered on that panel's height.
                l6=l0+child0.getMeasuredWidth()-child4.getMeasuredWidth()-child6.getMeasuredWidth();
                t6=child0.getMeasuredHeight()+(child4.getMeasuredHeight()-child6.getMeasuredHeight())/2;

            }
            else if(child6.getArrowPosition()==3){
                // Position 3 places the arrow against the left edge of the upper-right panel,
                // centered the same way as position 2.
                l6=l0+child0.getMeasuredWidth()-child3.getMeasuredWidth()-child6.getMeasuredWidth();
                t6=(0-child6.getMeasuredHeight())-((child3.getMeasuredHeight()-child6.getMeasuredHeight())/2);

            }else{
                // Any other position leaves the arrow without a new layout in this pass.
                return ;
            }
            child6.layout(l6, t6, l6+child6.getMeasuredWidth(), t6+child6.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Reads children 0 through 7, so once any child exists all eight are expected.
        if(getChildCount()>0){
            int w;
            View child0;
            child0=getChildAt(0);
            // The board is measured first with the parent's specs because its size drives every
            // later check.
            measureChild(child0, widthMeasureSpec,heightMeasureSpec);
            //四个角的小长方形宽度为总宽度的6.05/15
            int h3_4=MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec)*6.05f/15.0f),MeasureSpec.getMode(heightMeasureSpec));

            // Each corner panel's width spec is 6.05/15 of the offered width, for example 605 px
            // when 1500 px are offered.
            measureChild(getChildAt(1), h3_4,heightMeasureSpec);//左下角小长方形
            measureChild(getChildAt(2), h3_4,heightMeasureSpec);//左上角小长方形
            measureChild(getChildAt(3), h3_4,heightMeasureSpec);//右上角小长方形
            measureChild(getChildAt(4), h3_4,heightMeasureSpec);//右下角小长方形

            MeasureSpec.getSize(heightMeasureSpec);
            measureChild(getChildAt(5), h3_4,heightMeasureSpec);
            // h2 sums the board, lower-left, upper-right and under-panel heights, giving the full
            // column from the top panels down.
            int h2=child0.getMeasuredHeight()+getChildAt(1).getMeasuredHeight()+getChildAt(3).getMeasuredHeight()+getChildAt(5).getMeasuredHeight();
            // 6% of the board width is added to the packed height spec before its size is read,
            // and the result is compared with h2.
            if(MeasureSpec.getSize((int) (0.06f*child0.getMeasuredWidth())+heightMeasureSpec)<h2){
                w=(MeasureSpec.getSize(heightMeasureSpec));
                // k scales the width so the stack fits the height. Offered height 1000 against h2
                // 1250 gives k 0.8, turning a 1000 px width spec into 800; the board and corner
                // panels are then remeasured from it.
                float k= (w/(float)h2);
                widthMeasureSpec=MeasureSpec.makeMeasureSpec((int)(k*MeasureSpec.getSize(widthMeasureSpec)),MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
                h3_4 = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 6.05f / 15.0f), MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), h3_4, heightMeasureSpec);
                measureChild(getChildAt(2), h3_4, heightMeasureSpec);
                measureChild(getChildAt(3), h3_4, heightMeasureSpec);
                measureChild(getChildAt(4), h3_4, heightMeasureSpec);
            }
            measureChild(getChildAt(5), h3_4,heightMeasureSpec);
            // The measured height leaves out the upper corner panels, which onLayout places above
            // y 0.
            setMeasuredDimension(getChildAt(0).getMeasuredWidth(),getChildAt(0).getMeasuredHeight()+getChildAt(1).getMeasuredHeight()+getChildAt(5).getMeasuredHeight());
            // The arrow and side panel get 2/15 of the width, after any scaling above.
            int h6_7=MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec)*2f/15.0f),MeasureSpec.getMode(heightMeasureSpec));

            measureChild(getChildAt(6), h6_7,heightMeasureSpec);// 箭头显示区
            measureChild(getChildAt(7), h6_7,heightMeasureSpec);

        }

    }
}
