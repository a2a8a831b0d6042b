package config;

import com.renlazo.hairstylephoto.R;

import hairstyle.codes.StyleCodes;

/**
 * The editor's fixed data: the ten hairstyle categories (the StyleCodes blocks), the category
 * lists of the sticker picker, the locked (premium) styles, the hair colours and the share text.
 */
public abstract class AppConstants {
    public static String shareText = "Made with Hair Style Photo: https://play.google.com/store/apps/details?id=com.renlazo.hairstylephoto";

    public static int[] rainbowColors = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA};

    public static int[] stickerCategory1 = styles(1101, 1164);
    public static int[] stickerCategory2 = styles(1301, 1417);
    public static int[] stickerCategory3 = styles(1601, 1669);
    public static int[] stickerCategory4 = styles(1801, 1837);
    public static int[] stickerCategory5 = styles(2001, 2015);
    public static int[] stickerCategory6 = styles(2201, 2254);
    public static int[] stickerCategory7 = styles(2401, 2428);
    public static int[] stickerCategory8 = styles(2601, 2648);
    public static int[] stickerCategory9 = styles(2801, 2834);
    public static int[] stickerCategory10 = styles(2901, 2914);

    /** The second half of every category is premium: locked until ads are removed or unlocked for a day. */
    public static int[] lockGroups = secondHalves(stickerCategory1, stickerCategory2, stickerCategory3, stickerCategory4, stickerCategory5,
            stickerCategory6, stickerCategory7, stickerCategory8, stickerCategory9, stickerCategory10);

    public static int[] premiumStickers = {R.drawable.sticker_category_1, R.drawable.sticker_category_2, R.drawable.sticker_category_3,
            R.drawable.sticker_category_4, R.drawable.sticker_category_5, R.drawable.sticker_category_6, R.drawable.sticker_category_7,
            R.drawable.sticker_category_8, R.drawable.sticker_category_9, R.drawable.sticker_category_10};
    /** Without the remove-ads purchase the categories come with two promo rows. */
    public static int[] freeStickers = {R.drawable.sticker_category_1, R.drawable.sticker_category_2, R.drawable.sticker_category_3,
            R.drawable.sticker_category_4, R.drawable.sticker_category_5, R.drawable.sticker_category_6, R.drawable.sticker_category_7,
            R.drawable.sticker_category_8, R.drawable.sticker_category_9, R.drawable.sticker_category_10,
            R.drawable.promo_ludopunch, R.drawable.promo_lightbulb};

    /** Hair colours laid over the selected sticker; -1 takes the colour off. */
    public static int[] frameSet = {-1, 0xFF1C1C1C, 0xFF3B2219, 0xFF6A4E42, 0xFFA56B46, 0xFFB55239, 0xFFE6CEA8, 0xFFDCD0BA,
            0xFF8D4A43, 0xFF9E9E9E, 0xFF5B3C9E, 0xFF2F6FD0, 0xFFE05C9A, 0xFF3FA34D};

    private static int[] styles(int firstCode, int lastCode) {
        int[] ids = new int[lastCode - firstCode + 1];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = StyleCodes.toResId(firstCode + i);
        }
        return ids;
    }

    private static int[] secondHalves(int[]... categories) {
        int count = 0;
        for (int[] category : categories) {
            count += category.length - category.length / 2;
        }
        int[] ids = new int[count];
        int next = 0;
        for (int[] category : categories) {
            for (int i = category.length / 2; i < category.length; i++) {
                ids[next++] = category[i];
            }
        }
        return ids;
    }
}
