/*
 * Adapts an array of drawable ids to a list, one image per row. getItem returns the id and
 * getItemId the position. Subclasses override onItemClick to react to taps; the default does
 * nothing.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import utils.AppUtils;

/**
 * A list of drawables (the sticker picker's categories), one image a row. A tap on a row calls
 * onItemClick with its position.
 */
public class StickerAdapter extends BaseAdapter {
    protected final Context context;
    protected final int[] drawableIds;

    public StickerAdapter(Context context, int resource, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    /** Called when the row at position is tapped. */
    public void onItemClick(int position) {
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView. Every property is then
        // reset below, including the click listener, so a reused row never keeps its old image or
        // position.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int padding = (int) AppUtils.dpToPx(6, context);
        // AbsListView params suit a list parent; ImageAdapter copies them onto its wrapper row.
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtils.dpToPx(72, context)));
        image.setPadding(padding, padding, padding, padding);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(drawableIds[position]);
        // The listener is replaced on each bind so it carries the position of this call.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position);
            }
        });
        return image;
    }
}
