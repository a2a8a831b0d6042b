/*
 * Turns one touch gesture into a direction code passed to the subclass's setMove, and derives
 * per-cell size from the view's dimensions at layout. The position from ACTION_DOWN is compared
 * with the one from ACTION_UP, and the larger displacement picks the code.
 */
package maze;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeMoveView extends View {

        int rowCount;
        int colCount;
        Paint paint = new Paint();

        public SwipeMoveView(Context context,int rowCount, int colCount) {
            super(context);
            this.rowCount=rowCount;
            this.colCount=colCount;
        }

        int cellWidth, cellHeight;

        @Override
        protected void onDraw(Canvas canvas) { }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) { super.onLayout(changed, left, top, right, bottom);
            int wid=getWidth();
            // Integer division: 300 pixels across 7 columns gives 42. A zero count throws.
            cellWidth = wid / colCount;
            int heig=getHeight();
            cellHeight= heig / rowCount;
        }

    int downY=0;
    int downX=0;
    int upY=0;
    int upX=0;
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            super.onTouchEvent(e);
            if(e.getAction() == MotionEvent.ACTION_DOWN){
                downY = (int) e.getY();
                downX = (int) e.getX();

            }
            // A rightward dominant move sends 8 and a leftward one 4; a downward dominant move
            // sends 2 and an upward one 1. Ties favour vertical, so a tap with no movement sends
            // 1.
            if(e.getAction() == MotionEvent.ACTION_UP){
                upY = (int) e.getY();
                upX = (int) e.getX();

                //down and right
                if(downY - upY < 0 && downX - upX<0){
                    if(Math.abs(downY - upY) < Math.abs(downX - upX))
                        setMove(8);
                    else
                        setMove(2);
                }
                //up and right
                else if(downY - upY >= 0 && downX - upX<0){
                    if(Math.abs(downY - upY) < Math.abs(downX - upX))
                        setMove(8);
                    else
                        setMove(1);
                }
                //up and left
                else if(downY - upY >= 0 && downX - upX>=0){
                    if(Math.abs(downY - upY) < Math.abs(downX - upX))
                        setMove(4);
                    else
                        setMove(1);
                }
                //down and left
                else if(downY - upY < 0 && downX - upX>=0){
                    if(Math.abs(downY - upY) < Math.abs(downX - upX))  //for left
                        setMove(4);
                    else //for down
                        setMove(2);
                }
}
            // Returning true claims the gesture, which is needed for ACTION_UP to arrive after
            // ACTION_DOWN.
            return true;
        }

        public abstract void setMove(int move);
}
