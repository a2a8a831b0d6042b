/*
 * Shows a decoded image in a pager, with a scaled placeholder while the image decodes and an
 * optional lock badge once it is loaded. loadImage starts a BitmapLoadTask. The task's
 * onPreExecute sets loading, which makes onDraw paint the placeholder. The task decodes into the
 * outer bitmap field on a background thread. On the UI thread it then clears loading, sets the
 * image and drops the cached badge rectangle. The badge is drawn only when watermarkEnabled is set
 * and AppUtils reports lockId as locked.
 */
package com.renlazo.hairstylephoto.hairnew.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import utils.AppUtils;
import app.util.BitmapCache;

import com.renlazo.hairstylephoto.ResourceIds;

public class PagerImageView extends AppCompatImageView {
    /**
     * Takes four string arguments. The fourth, "false" or "true", chooses between decoding from
     * resources and decoding from a file; any other value leaves bitmap unchanged.
     */
    class BitmapLoadTask extends AsyncTask<String, Void, Void> {
        private Context context;

        // Arguments: resource id or file path, width, height, "true" when loading from a file
        protected Void decodeBitmap(String... strings) {
            if (strings[3].equalsIgnoreCase("false")) {
                PagerImageView.this.bitmap = AppUtils.loadScaledBitmap(context.getResources(), Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
                return null;
            } else if (!strings[3].equalsIgnoreCase("true")) {
                return null;
            } else {
                PagerImageView.this.bitmap = AppUtils.decodeSampledFile(strings[0], Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
                return null;
            }
        }

        protected void applyBitmap(Void result) {
            super.onPostExecute(result);
            PagerImageView.this.loading = false;
            PagerImageView.this.setImageBitmap(PagerImageView.this.bitmap);
            // Cleared so that onDraw recomputes the badge rectangle for the new image.
            PagerImageView.this.watermarkRect = null;
            PagerImageView.this.postInvalidate();
        }

        BitmapLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... strings) {
            return decodeBitmap(strings);
        }

        @Override
        protected void onPostExecute(Void result) {
            applyBitmap(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PagerImageView.this.loading = true;
        }
    }

    private Bitmap bitmap;
    private boolean loading;
    /**
     * Serves both as the resource id decoded in loadImage and as the key checked with
     * AppUtils.isLocked.
     */
    private int lockId;

    private int position = 0;
    private Bitmap sourceBitmap;
    private boolean watermarkEnabled;
    private Rect watermarkRect = null;

    public void setWatermarkEnabled(boolean enabled) {
        this.watermarkEnabled = enabled;
    }

    /**
     * A width or height of zero or less falls back to the placeholder's own size.
     */
    public void loadImage(int lockId, int width, int height, int position) {
        this.lockId = lockId;
        this.position = position;
        this.sourceBitmap = BitmapCache.getBitmap(ResourceIds.loadingPlaceholder, getContext());
        if (width <= 0 || height <= 0) {
            width = this.sourceBitmap.getWidth();
            height = this.sourceBitmap.getHeight();
        }
        // Integers travel as strings because the task takes String arguments; "false" selects
        // decoding lockId as a resource.
        new BitmapLoadTask(getContext()).execute(new String[]{"" + lockId, "" + width, "" + height, "false"});
    }

    public PagerImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.loading) {
            // Placeholder centered and scaled to fit while the image loads
            if (this.sourceBitmap != null) {
                Matrix matrix = new Matrix();
                // Scales to fit. Example: a 300x600 view with a 100x100 placeholder gives min 3, a
                // 300x300 image, and a vertical offset of (600 - 300) / 2 = 150.
                float min = Math.min(((float) getMeasuredWidth()) / ((float) this.sourceBitmap.getWidth()), ((float) getMeasuredHeight()) / ((float) this.sourceBitmap.getHeight()));
                matrix.preScale(min, min);
                matrix.postTranslate((((float) getMeasuredWidth()) - (((float) this.sourceBitmap.getWidth()) * min)) / 2.0f, (((float) getMeasuredHeight()) - (((float) this.sourceBitmap.getHeight()) * min)) / 2.0f);
                // -1 is 0xFFFFFFFF, opaque white behind the placeholder.
                canvas.drawColor(-1);
                canvas.drawBitmap(this.sourceBitmap, matrix, null);
            }
        } else {
            super.onDraw(canvas);
            if (AppUtils.isLocked(getContext(), this.lockId) && this.watermarkEnabled) {
                Bitmap badge = BitmapCache.getBitmap(ResourceIds.lockIcon, getContext());
                if (this.watermarkRect == null) {
                    // A square in the bottom-right corner, 20% of the width on each side; for
                    // 500x800 it is (400, 700, 500, 800). The rectangle is kept until the next
                    // load finishes.
                    this.watermarkRect = new Rect((int) (((float) getWidth()) * 0.8f), (int) (((float) getHeight()) - (((float) getWidth()) * 0.2f)), getWidth(), getHeight());
                }
                canvas.drawBitmap(badge, null, this.watermarkRect, null);
            }
        }
    }

    /**
     * Only sets the displayed image; getBitmap still returns the last decoded bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
