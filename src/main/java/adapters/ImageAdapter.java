/*
 * Wraps each row image built by StickerAdapter in a FrameLayout so that a lock badge can sit over
 * it. The badge is shown only when showLock is on and AppUtils reports the drawable id at that
 * position as locked.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlazo.hairstylephoto.ResourceIds;

import utils.AppUtils;

/**
 * The stickers of a category, one a row; with showLock a locked (premium) sticker carries a lock
 * badge. A tap calls onItemClick with the position.
 */
public class ImageAdapter extends StickerAdapter {
    private final boolean showLock;

    public ImageAdapter(Context context, int resource, int[] drawableIds, boolean showLock) {
        super(context, resource, drawableIds);
        this.showLock = showLock;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout row = new FrameLayout(context);
        // Passing null means a new image and row are built on every call. The row copies the
        // image's list layout params so it keeps the 72dp row height.
        View image = super.getView(position, null, row);
        row.setLayoutParams(image.getLayoutParams());
        row.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The row and the inner image both report the same position to onItemClick.
        row.setOnClickListener(view -> onItemClick(position));
        if (showLock && AppUtils.isLocked(context, drawableIds[position])) {
            ImageView lock = new ImageView(context);
            lock.setImageResource(ResourceIds.lockIcon);
            int size = (int) AppUtils.dpToPx(24, context);
            // The 24dp square badge is pinned to the bottom end corner, over the image.
            row.addView(lock, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM));
        }
        return row;
    }
}
