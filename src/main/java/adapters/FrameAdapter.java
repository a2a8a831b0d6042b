/*
 * Builds one pager page per entry of frames: instantiateItem creates a padded cell holding a
 * full-size colour swatch and adds it to the container, and destroyItem removes it again. The page
 * view itself serves as the page key. Taps go to the FrameListener most recently set, so
 * setFrameListener can be called before or after the pager is shown.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import listeners.FrameListener;
import utils.AppUtils;

/**
 * The hair colours of the frame panel as a strip of swatches, five to a screen. A tap tells the
 * listener the colour, or -1 for the first swatch, which takes the colour off.
 */
public class FrameAdapter extends PagerAdapter {
    private final Context context;
    private final int[] frames;
    private final int itemBackground;
    private FrameListener frameListener;

    public FrameAdapter(Context context, Object unused, int[] frames, int itemBackground) {
        this.context = context;
        this.frames = frames;
        this.itemBackground = itemBackground;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public int getCount() {
        return frames.length;
    }

    @Override
    public float getPageWidth(int position) {
        // The fraction is the same for every position, so with 12 entries the strip spans 12 × 0.2
        // = 2.4 pager widths.
        return 0.2f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        FrameLayout item = new FrameLayout(context);
        item.setBackgroundResource(itemBackground);
        int padding = (int) AppUtils.dpToPx(6, context);
        item.setPadding(padding, padding, padding, padding);
        TextView swatch = new TextView(context);
        swatch.setGravity(Gravity.CENTER);
        // -1 is also the int value of opaque white (0xFFFFFFFF), so the cross glyph is what tells
        // this swatch apart from a real white one.
        if (frames[position] == -1) {
            swatch.setText("\u2715");
            swatch.setBackgroundColor(Color.WHITE);
        } else {
            swatch.setBackgroundColor(frames[position]);
        }
        item.addView(swatch, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before any listener is set are dropped. The captured final position makes
                // each page report its own entry.
                if (frameListener != null) {
                    frameListener.onFrameSelected(frames[position]);
                }
            }
        });
        container.addView(item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole match and
        // destroyItem can cast the key straight back to a View.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
