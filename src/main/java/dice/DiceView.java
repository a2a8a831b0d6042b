package dice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import app.util2.BoardPaths;
import app.util2.PrefsStore;

/**
 * A player's die in the chosen dice skin. Frames 1 to 5 are the rolling frames (the die turns),
 * 6 to 11 the faces 1 to 6. Only an enabled die that is not rolling can be rolled; enabling it
 * again ends the roll's lock.
 */
public class DiceView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enabled;
    private boolean locked;
    private int frame;

    public DiceView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setImageResource(BoardPaths.diceImages[(Integer) PrefsStore.getPreference(context, PrefsStore.keySelectedDice)]);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        setDiceEnable(false);
    }

    public void setDiceEnable(boolean enable) {
        enabled = enable;
        locked = false;
        setAlpha(enable ? 1f : 0.4f);
    }

    public boolean canRoll() {
        return enabled && !locked;
    }

    public void setDiceLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDiceImage(int frame) {
        this.frame = frame;
        setRotation(frame > 5 ? 0 : frame * 72);
        invalidate();
    }

    /** The face value, 0 while rolling. */
    public int getFace() {
        return frame > 5 ? frame - 5 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getFace() > 0) {
            paint.setTextSize(getHeight() * 0.5f);
            canvas.drawText(String.valueOf(getFace()), getWidth() / 2f, getHeight() * 0.68f, paint);
        }
    }
}
