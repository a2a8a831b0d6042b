/*
 * Shows a ViewPager of thumbnail pages, five equal-width image slots per page, and reports taps
 * through an ItemSelectListener. getCount rounds the thumbnail count up to whole pages.
 * instantiateItem builds one horizontal row per page and adds it to the pager, and destroyItem
 * removes that same row, which isViewFromObject matches by identity. The listener is read when a
 * tap happens, so it can be set after pages are built.
 */
package stickers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import listeners.ItemSelectListener;
import utils.AppUtils;

/**
 * Pages of thumbnails, five a page. A tap reports the item's position when reportPosition is set,
 * else its drawable id: the full-size id where items are given, the thumbnail's otherwise.
 * Labels, where given, describe the thumbnails.
 */
public class StickerPagerAdapter extends PagerAdapter {
    private static final int PER_PAGE = 5;
    private final Context context;
    private final String[] labels;
    private final int[] thumbs, items;
    private final boolean reportPosition;
    private ItemSelectListener listener;

    public StickerPagerAdapter(Context context, String[] labels, int[] thumbs, int[] items, boolean reportPosition) {
        this.context = context;
        this.labels = labels;
        this.thumbs = thumbs;
        this.items = items;
        this.reportPosition = reportPosition;
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 12 thumbnails give (12 + 4) / 5 = 3 pages, and an empty thumbs array
        // gives 0 pages.
        return (thumbs.length + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        LinearLayout row = new LinearLayout(context);
        int padding = (int) AppUtils.dpToPx(4, context);
        // The last page still gets five slots. Slots past thumbs.length stay empty and have no
        // click listener, so the filled thumbnails keep the same width as on full pages.
        for (int i = page * PER_PAGE; i < (page + 1) * PER_PAGE; i++) {
            ImageView thumb = new ImageView(context);
            thumb.setPadding(padding, padding, padding, padding);
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (i < thumbs.length) {
                // Copied to a final local so the click listener captures this slot's index and not
                // the loop variable.
                final int index = i;
                thumb.setImageResource(thumbs[i]);
                if (labels != null) {
                    // When labels is given, it needs an entry for every thumbnail index, or this
                    // line throws.
                    thumb.setContentDescription(labels[i]);
                }
                thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // items, when given, is read at the thumbnail index, so it needs at
                            // least as many entries as thumbs.
                            listener.onItemSelected(reportPosition ? index : items != null ? items[index] : thumbs[index]);
                        }
                    }
                });
            }
            row.addView(thumb, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        container.addView(row);
        return row;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView((View) object);
    }
}
