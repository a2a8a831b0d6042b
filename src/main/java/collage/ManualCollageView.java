/*
 * Keeps the free collage's photos in one list whose order is both the drawing order and the hit
 * order. onDraw paints from first to last, photoAt searches from last to first, and a press moves
 * the photo it hits to the end. The touch handler and the scale detector share the selected photo,
 * so a pinch resizes whatever the last press picked. Border and corner values stay as percents
 * until drawing turns them into pixels.
 */
package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import listeners.ImagePickListener;
import utils.AppUtils;

/**
 * The free collage: cropped photos laid on top of each other, each in a white border (the gap,
 * slider percent: up to 16dp) with rounded corners (slider percent). A press picks the topmost
 * photo under the finger and brings it to the front; one finger moves it, two zoom it. A tap on
 * no photo asks for the image source popup.
 */
public class ManualCollageView extends View {
    /**
     * The last entry is the topmost photo; addCroppedImage and a press both put the photo they
     * select at the end.
     */
    private final List<Photo> photos = new ArrayList<>();
    private Bitmap mainImage;
    private Photo selected;
    private float cornersRadius, gap;
    private ImagePickListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private float downX, downY, lastX, lastY;
    private boolean moved;

    /** A photo, its centre and its scale (picture pixels to view pixels). */
    private static class Photo {
        Bitmap bitmap;
        float x, y, scale;

        /**
         * Writes into out instead of allocating a new rectangle: the centre plus and minus half
         * the scaled size. For example, a 1000x500 picture at scale 0.5 centred on (300, 400)
         * gives (50, 275, 550, 525).
         */
        RectF bounds(RectF out) {
            float w = bitmap.getWidth() * scale / 2, h = bitmap.getHeight() * scale / 2;
            out.set(x - w, y - h, x + w, y + h);
            return out;
        }
    }

    public ManualCollageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selected != null) {
                    // Each factor is relative to the previous scale event, so multiplying
                    // accumulates the pinch; there is no lower or upper limit.
                    selected.scale *= detector.getScaleFactor();
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setOnImagePickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    /** Adds the crop screen's picture in the middle, its long side half the view's short side. */
    public void addCroppedImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Photo photo = new Photo();
        photo.bitmap = bitmap;
        photo.x = getWidth() / 2f;
        photo.y = getHeight() / 2f;
        // For example, a 1080x1920 view and a 2000x1000 picture give 1080 / 2 / 2000 = 0.27, so
        // the photo shows at 540x270. The max with 1 keeps the scale above zero while the view has
        // no size.
        photo.scale = Math.max(1, Math.min(getWidth(), getHeight())) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        photos.add(photo);
        selected = photo;
        invalidate();
    }

    /** Adds the picture of an image file (the editor's picture). */
    public void setImagePath(String path) {
        addCroppedImage(AppUtils.decodeSampledFile(path, 1024, 1024));
    }

    /** The hair editor's photo: it fills the view, under the added photos. */
    public void setMainImage(Bitmap bitmap) {
        mainImage = bitmap;
        invalidate();
    }

    /** Takes every photo off, the main photo too. */
    public void clearImages() {
        photos.clear();
        selected = null;
        mainImage = null;
        invalidate();
    }

    public int getColllageImagesCount() {
        return photos.size();
    }

    public void setCornersRadius(float percent) {
        cornersRadius = percent;
        invalidate();
    }

    public void setGap(float percent) {
        gap = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF b = new RectF();
        if (mainImage != null) {
            canvas.drawBitmap(mainImage, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
        // The gap percent maps to 0.16 dp per point, so 100 gives a 16 dp white ring and 0 draws
        // none.
        float border = AppUtils.dpToPx(gap * 0.16f, getContext());
        for (Photo photo : photos) {
            photo.bounds(b);
            // The radius is a percent of half the short side: a 400x300 photo at 50 gets 0.5 * 300
            // / 2 = 75 px, and 100 rounds the short sides fully.
            float radius = cornersRadius / 100f * Math.min(b.width(), b.height()) / 2;
            if (border > 0) {
                paint.setColor(0xFFFFFFFF);
                // Adding the border to the radius keeps the white ring as wide around the corners
                // as along the sides.
                canvas.drawRoundRect(b.left - border, b.top - border, b.right + border, b.bottom + border, radius + border, radius + border, paint);
            }
            canvas.save();
            clip.reset();
            clip.addRoundRect(b, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawBitmap(photo.bitmap, null, b, paint);
            canvas.restore();
            if (photo == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(AppUtils.dpToPx(2, getContext()));
                paint.setColor(0xFF7E57C2);
                canvas.drawRect(b.left - border, b.top - border, b.right + border, b.bottom + border, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }

    /** The topmost photo under (x, y), or null. */
    private Photo photoAt(float x, float y) {
        RectF b = new RectF();
        // Walks from the end so the photo drawn last wins. The test uses the plain rectangle, so a
        // rounded-off corner still counts as a hit.
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (photos.get(i).bounds(b).contains(x, y)) {
                return photos.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = photoAt(x, y);
                if (selected != null) {
                    // Removing and then adding moves the pressed photo to the end, so it is drawn
                    // on top and found first next time.
                    photos.remove(selected);
                    photos.add(selected);
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (listener != null) {
                    listener.onPickStarted();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch, so this gesture can no longer end as a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers down, the one that stays is at index 1 if index 0 lifted, else
                // at 0. Resetting the last position to it stops the photo from jumping when getX()
                // switches to the remaining finger.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && selected != null) {
                    selected.x += x - lastX;
                    selected.y += y - lastY;
                    invalidate();
                }
                // OR-ing keeps moved true once the finger has left the slop circle, even if it
                // comes back.
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap on empty space asks for the popup; adding the view's left and top
                // turns the point into parent coordinates.
                if (!moved && selected == null && listener != null) {
                    listener.onPickPopupRequested(getLeft() + x, getTop() + y);
                }
                break;
        }
        return true;
    }
}
