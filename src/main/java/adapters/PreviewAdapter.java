/*
 * Chooses one sticker per category when constructed and pages through them in a ViewPager. Each
 * page is a new PagerImageView with the watermark on, loaded at half the screen width by a quarter
 * of its height. The view itself is the page key, added in instantiateItem and removed in
 * destroyItem.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.renlazo.hairstylephoto.hairnew.views.PagerImageView;

import config.AppConstants;

/**
 * The pages of the unlock dialog: a preview of the first premium style of every category, with
 * its lock badge.
 */
public class PreviewAdapter extends PagerAdapter {
    private final Context context;
    private final int screenWidth;
    private final int screenHeight;
    private final int[] previews;

    public PreviewAdapter(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // This array order is the page order: page i previews stickerCategory(i+1).
        int[][] categories = {AppConstants.stickerCategory1, AppConstants.stickerCategory2, AppConstants.stickerCategory3,
                AppConstants.stickerCategory4, AppConstants.stickerCategory5, AppConstants.stickerCategory6,
                AppConstants.stickerCategory7, AppConstants.stickerCategory8, AppConstants.stickerCategory9,
                AppConstants.stickerCategory10};
        previews = new int[categories.length];
        for (int i = 0; i < categories.length; i++) {
            // Takes the middle entry of each category: with 9 stickers that is index 9 / 2 = 4. A
            // category with no entries would throw here.
            previews[i] = categories[i][categories[i].length / 2];
        }
    }

    @Override
    public int getCount() {
        return previews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerImageView page = new PagerImageView(context, null);
        page.setMinimumHeight(screenHeight / 4);
        page.setWatermarkEnabled(true);
        // On a 1080 x 1920 screen the image is requested at 540 x 480, matching the minimum height
        // set above.
        page.loadImage(previews[position], screenWidth / 2, screenHeight / 4, position);
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
