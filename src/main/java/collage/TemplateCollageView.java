package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renlazo.hairstylephoto.old.photocollage.views.SingleImageCollageView;

import listeners.ImagePickListener;
import poster.GridPosterView;
import utils.AppUtils;

/**
 * A frame template: count photo frames, on the white (or the chosen background) behind it. Style s takes the grid arrangement
 * s % n of its count (n arrangements; one whole frame for a single photo), shapes the frames by
 * s / n (rounded, oval, diamond, square, then again with a wider margin). A tap on a frame asks
 * for the image source popup and marks the frame the next picture goes to; a photo in a frame
 * moves with one finger. The gap (slider percent) widens the frames' margins.
 */
public abstract class TemplateCollageView extends View {
    private static final int ROUNDED = 0, OVAL = 1, DIAMOND = 2;
    private final float[][] cells;
    private final Bitmap[] images;
    private final float[] offsetX, offsetY;
    private final int shape;
    private final float margin;
    private float gap;
    private int clickedFrame;
    private ImagePickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private int touchedFrame = -1;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    protected TemplateCollageView(Context context, int count, int style) {
        super(context);
        String[] arrangements = count == 1 ? new String[]{"00CC"} : GridPosterView.LAYOUTS[count];
        cells = GridPosterView.cells(arrangements[style % arrangements.length]);
        int variant = style / arrangements.length;
        shape = variant % 4;
        margin = 1 + variant / 4;
        images = new Bitmap[count];
        offsetX = new float[count];
        offsetY = new float[count];
    }

    public void setOnImagePickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    /** The frame the next setImage fills. */
    public void setClickedFrameIndex(int index) {
        clickedFrame = index;
    }

    /** Puts the picture into the clicked frame; restoring (after recreation or a layout change) places it the same way. */
    public void setImage(Uri uri, boolean restoring) {
        if (images[clickedFrame] != null) {
            images[clickedFrame].recycle();
        }
        images[clickedFrame] = SingleImageCollageView.decode(getContext(), uri, 1024);
        offsetX[clickedFrame] = offsetY[clickedFrame] = 0;
        invalidate();
    }

    /** True when every frame holds a photo. */
    public boolean isComplete() {
        for (Bitmap image : images) {
            if (image == null) {
                return false;
            }
        }
        return true;
    }

    public void clearImages() {
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                images[i].recycle();
                images[i] = null;
            }
        }
        invalidate();
    }

    public void setGap(float percent) {
        gap = percent;
        invalidate();
    }

    /** Frame i's box in view pixels: its cell less the margin (24ths of the short side) and the gap. */
    private RectF frame(int i) {
        float[] c = cells[i];
        float inset = margin * Math.min(getWidth(), getHeight()) / 24 + AppUtils.dpToPx(gap / 5f, getContext());
        box.set(c[0] * getWidth() + inset, c[1] * getHeight() + inset, c[2] * getWidth() - inset, c[3] * getHeight() - inset);
        return box;
    }

    private Path outline(RectF b) {
        path.reset();
        if (shape == OVAL) {
            path.addOval(b, Path.Direction.CW);
        } else if (shape == DIAMOND) {
            path.moveTo(b.centerX(), b.top);
            path.lineTo(b.right, b.centerY());
            path.lineTo(b.centerX(), b.bottom);
            path.lineTo(b.left, b.centerY());
            path.close();
        } else {
            float r = shape == ROUNDED ? Math.min(b.width(), b.height()) / 6 : 0;
            path.addRoundRect(b, r, r, Path.Direction.CW);
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < cells.length; i++) {
            RectF b = frame(i);
            if (b.width() <= 0 || b.height() <= 0) {
                continue;
            }
            canvas.save();
            canvas.clipPath(outline(b));
            Bitmap image = images[i];
            if (image == null) {
                SingleImageCollageView.drawEmpty(canvas, b, paint);
            } else {
                float scale = Math.max(b.width() / image.getWidth(), b.height() / image.getHeight());
                float maxX = (image.getWidth() * scale - b.width()) / 2, maxY = (image.getHeight() * scale - b.height()) / 2;
                offsetX[i] = Math.max(-maxX, Math.min(maxX, offsetX[i]));
                offsetY[i] = Math.max(-maxY, Math.min(maxY, offsetY[i]));
                canvas.translate(b.centerX() + offsetX[i], b.centerY() + offsetY[i]);
                canvas.scale(scale, scale);
                canvas.drawBitmap(image, -image.getWidth() / 2f, -image.getHeight() / 2f, paint);
            }
            canvas.restore();
        }
    }

    /** The topmost frame under (x, y), or -1. */
    private int frameAt(float x, float y) {
        for (int i = cells.length - 1; i >= 0; i--) {
            if (frame(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedFrame = frameAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (listener != null) {
                    listener.onPickStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedFrame >= 0 && images[touchedFrame] != null) {
                    offsetX[touchedFrame] += x - lastX;
                    offsetY[touchedFrame] += y - lastY;
                    invalidate();
                }
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && touchedFrame >= 0) {
                    clickedFrame = touchedFrame;
                    if (listener != null) {
                        listener.onPickPopupRequested(getLeft() + x, getTop() + y);
                    }
                }
                break;
        }
        return true;
    }
}
