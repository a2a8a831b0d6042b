/*
 * Builds the editor's resource-id tables once, at class initialisation. The hairstyle categories
 * are contiguous StyleCodes ranges turned into ids by styles. Each category is split into a free
 * first half (freeHalf) and a locked second half, which secondHalves gathers into lockGroups. The
 * collage thumbnail tables are concatenated by join. Static initialisers run in textual order, so
 * the category arrays must come before lockGroups and the FONT_STYLES fields, and the private
 * collage arrays must come before TEMPLATE_ITEMS and the per-tab tables.
 */
package config;

import com.renlazo.hairstylephoto.R;

import hairstyle.codes.StyleCodes;

import java.util.Arrays;

/**
 * The editor's fixed data: the ten hairstyle categories (the StyleCodes blocks), the category
 * lists of the sticker picker, the locked (premium) styles, the hair colours and the share text.
 */
public abstract class AppConstants {
    public static String shareText = "Made with Hair Style Photo: https://play.google.com/store/apps/details?id=com.renlazo.hairstylephoto";

    public static int[] rainbowColors = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA};

    /**
     * Ranges are inclusive: 1101 to 1164 gives 64 ids, and the first of them is
     * StyleCodes.toResId(1101).
     */
    public static int[] stickerCategory1 = styles(1101, 1164);
    public static int[] stickerCategory2 = styles(1301, 1417);
    public static int[] stickerCategory3 = styles(1601, 1669);
    public static int[] stickerCategory4 = styles(1801, 1837);
    public static int[] stickerCategory5 = styles(2001, 2015);
    public static int[] stickerCategory6 = styles(2201, 2254);
    public static int[] stickerCategory7 = styles(2401, 2428);
    public static int[] stickerCategory8 = styles(2601, 2648);
    public static int[] stickerCategory9 = styles(2801, 2834);
    /**
     * The ten categories hold 480 ids in all.
     */
    public static int[] stickerCategory10 = styles(2901, 2914);

    /** The second half of every category is premium: locked until ads are removed or unlocked for a day. */
    public static int[] lockGroups = secondHalves(stickerCategory1, stickerCategory2, stickerCategory3, stickerCategory4, stickerCategory5,
            stickerCategory6, stickerCategory7, stickerCategory8, stickerCategory9, stickerCategory10);

    // The free first halves, for the lists that show no lock: the photo collage's sticker lists
    // and HairStyleEditActivity's sticker, glasses, turban and beard pickers.
    public static int[] FONT_STYLES_A = freeHalf(stickerCategory1);
    /**
     * For odd-length categories the middle item goes to the locked half. Category 2 has 117 ids,
     * so 58 are free here and 59 are locked.
     */
    public static int[] FONT_STYLES_B = freeHalf(stickerCategory2);
    public static int[] FONT_STYLES_C = freeHalf(stickerCategory3);
    public static int[] FONT_STYLES_D = freeHalf(stickerCategory4);
    public static int[] FONT_STYLES_E = freeHalf(stickerCategory5);
    public static int[] FONT_STYLES_F = freeHalf(stickerCategory6);
    public static int[] FONT_STYLES_G = freeHalf(stickerCategory7);
    public static int[] FONT_STYLES_H = freeHalf(stickerCategory8);
    public static int[] FONT_STYLES_I = freeHalf(stickerCategory9);
    public static int[] FONT_STYLES_J = freeHalf(stickerCategory10);
    /**
     * These four fields share the very arrays they are assigned from, so changing an element of
     * stickers also changes FONT_STYLES_F.
     */
    public static int[] stickers = FONT_STYLES_F;
    public static int[] glasses = FONT_STYLES_D;
    public static int[] turbans = FONT_STYLES_E;
    public static int[] beardStyles = FONT_STYLES_C;

    /**
     * There are ten category thumbnails, one for each stickerCategory and in the same order.
     * freeStickers repeats them and appends two promo thumbnails, so positions 10 and 11 exist
     * only in freeStickers.
     */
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

    // The hair style editor of the other build (HairStyleEditActivity): its frame overlays (f0
    // takes the frame off) and the apps its exit dialog promotes, with their images.
    public static int[] frames = {R.drawable.f0, R.drawable.hs_frame_1, R.drawable.hs_frame_2, R.drawable.hs_frame_3};
    /**
     * promoAppPackages and promoAppImages pair up by index, so both must keep the same length and
     * order.
     */
    public static String[] promoAppPackages = {"com.shuttergames.ludopunch", "com.renlazo.lightbulb"};
    public static int[] promoAppImages = {R.drawable.promo_ludopunch, R.drawable.promo_lightbulb};

    /**
     * The array length is lastCode - firstCode + 1, and ids[i] is the resource for code firstCode
     * + i.
     */
    private static int[] styles(int firstCode, int lastCode) {
        int[] ids = new int[lastCode - firstCode + 1];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = StyleCodes.toResId(firstCode + i);
        }
        return ids;
    }

    /** The free items of a category: those before the second half that secondHalves locks. */
    private static int[] freeHalf(int[] category) {
        // This rounds down. A 15-item category keeps items 0 to 6 here, and secondHalves takes
        // items 7 to 14, so the halves neither overlap nor leave a gap.
        return Arrays.copyOf(category, category.length / 2);
    }

    private static int[] secondHalves(int[]... categories) {
        // The first pass sizes the result exactly, as length minus length / 2 for each category,
        // which is 242 ids for the ten categories. The second pass copies the ids in argument
        // order.
        int count = 0;
        for (int[] category : categories) {
            count += category.length - category.length / 2;
        }
        int[] ids = new int[count];
        int next = 0;
        for (int[] category : categories) {
            // The loop starts at the same length / 2 boundary that freeHalf ends at.
            for (int i = category.length / 2; i < category.length; i++) {
                ids[next++] = category[i];
            }
        }
        return ids;
    }

    // The photo collage (EditCollageActivity). Its layout thumbnails, in the order of its layout
    // table: the grids of 2 to 6 photos (poster.GridPosterView.LAYOUTS), then the frame templates
    // of 2, 1, 3, 4 and 5 photos; each tab shows its count's grids and templates in that order.
    private static final int[] COLLAGE_GRIDS_2 = {
            R.drawable.collage_grid_2_0, R.drawable.collage_grid_2_1};
    private static final int[] COLLAGE_GRIDS_3 = {
            R.drawable.collage_grid_3_0, R.drawable.collage_grid_3_1, R.drawable.collage_grid_3_2,
            R.drawable.collage_grid_3_3, R.drawable.collage_grid_3_4, R.drawable.collage_grid_3_5,
            R.drawable.collage_grid_3_6, R.drawable.collage_grid_3_7, R.drawable.collage_grid_3_8,
            R.drawable.collage_grid_3_9};
    private static final int[] COLLAGE_GRIDS_4 = {
            R.drawable.collage_grid_4_0, R.drawable.collage_grid_4_1, R.drawable.collage_grid_4_2,
            R.drawable.collage_grid_4_3, R.drawable.collage_grid_4_4, R.drawable.collage_grid_4_5,
            R.drawable.collage_grid_4_6, R.drawable.collage_grid_4_7, R.drawable.collage_grid_4_8};
    private static final int[] COLLAGE_GRIDS_5 = {
            R.drawable.collage_grid_5_0, R.drawable.collage_grid_5_1, R.drawable.collage_grid_5_2,
            R.drawable.collage_grid_5_3, R.drawable.collage_grid_5_4, R.drawable.collage_grid_5_5,
            R.drawable.collage_grid_5_6, R.drawable.collage_grid_5_7, R.drawable.collage_grid_5_8,
            R.drawable.collage_grid_5_9, R.drawable.collage_grid_5_10, R.drawable.collage_grid_5_11,
            R.drawable.collage_grid_5_12, R.drawable.collage_grid_5_13, R.drawable.collage_grid_5_14,
            R.drawable.collage_grid_5_15, R.drawable.collage_grid_5_16, R.drawable.collage_grid_5_17,
            R.drawable.collage_grid_5_18, R.drawable.collage_grid_5_19, R.drawable.collage_grid_5_20,
            R.drawable.collage_grid_5_21};
    private static final int[] COLLAGE_GRIDS_6 = {
            R.drawable.collage_grid_6_0, R.drawable.collage_grid_6_1, R.drawable.collage_grid_6_2,
            R.drawable.collage_grid_6_3, R.drawable.collage_grid_6_4, R.drawable.collage_grid_6_5,
            R.drawable.collage_grid_6_6, R.drawable.collage_grid_6_7, R.drawable.collage_grid_6_8,
            R.drawable.collage_grid_6_9};
    private static final int[] COLLAGE_FRAMES_1 = {
            R.drawable.collage_frame_1_0, R.drawable.collage_frame_1_1, R.drawable.collage_frame_1_2,
            R.drawable.collage_frame_1_3, R.drawable.collage_frame_1_4, R.drawable.collage_frame_1_5,
            R.drawable.collage_frame_1_6, R.drawable.collage_frame_1_7};
    private static final int[] COLLAGE_FRAMES_2 = {
            R.drawable.collage_frame_2_0, R.drawable.collage_frame_2_1, R.drawable.collage_frame_2_2,
            R.drawable.collage_frame_2_3, R.drawable.collage_frame_2_4};
    private static final int[] COLLAGE_FRAMES_3 = {
            R.drawable.collage_frame_3_0, R.drawable.collage_frame_3_1, R.drawable.collage_frame_3_2,
            R.drawable.collage_frame_3_3, R.drawable.collage_frame_3_4, R.drawable.collage_frame_3_5,
            R.drawable.collage_frame_3_6, R.drawable.collage_frame_3_7, R.drawable.collage_frame_3_8,
            R.drawable.collage_frame_3_9, R.drawable.collage_frame_3_10, R.drawable.collage_frame_3_11,
            R.drawable.collage_frame_3_12, R.drawable.collage_frame_3_13, R.drawable.collage_frame_3_14,
            R.drawable.collage_frame_3_15, R.drawable.collage_frame_3_16, R.drawable.collage_frame_3_17,
            R.drawable.collage_frame_3_18, R.drawable.collage_frame_3_19, R.drawable.collage_frame_3_20,
            R.drawable.collage_frame_3_21, R.drawable.collage_frame_3_22, R.drawable.collage_frame_3_23,
            R.drawable.collage_frame_3_24, R.drawable.collage_frame_3_25};
    private static final int[] COLLAGE_FRAMES_4 = {
            R.drawable.collage_frame_4_0, R.drawable.collage_frame_4_1, R.drawable.collage_frame_4_2,
            R.drawable.collage_frame_4_3, R.drawable.collage_frame_4_4, R.drawable.collage_frame_4_5,
            R.drawable.collage_frame_4_6, R.drawable.collage_frame_4_7};
    private static final int[] COLLAGE_FRAMES_5 = {
            R.drawable.collage_frame_5_0, R.drawable.collage_frame_5_1, R.drawable.collage_frame_5_2};
    /**
     * The grids count 2 + 10 + 9 + 22 + 10 = 53, so the first frame template, collage_frame_2_0,
     * is at index 53. The frames add 5 + 8 + 26 + 8 + 3 = 50 more, for 103 entries in total.
     */
    public static int[] TEMPLATE_ITEMS = join(COLLAGE_GRIDS_2, COLLAGE_GRIDS_3, COLLAGE_GRIDS_4, COLLAGE_GRIDS_5, COLLAGE_GRIDS_6,
            COLLAGE_FRAMES_2, COLLAGE_FRAMES_1, COLLAGE_FRAMES_3, COLLAGE_FRAMES_4, COLLAGE_FRAMES_5);
    /**
     * These are per-tab lists by photo count. FRAME_ITEMS has 2 grids, 5 two-photo frames and then
     * 8 one-photo frames (15). GRID_ITEMS has 36, STICKER_CATEGORY_K 17, BORDER_STYLE_ITEMS 25,
     * and BACKGROUND_ITEMS 10, which are grids only.
     */
    public static int[] FRAME_ITEMS = join(COLLAGE_GRIDS_2, COLLAGE_FRAMES_2, COLLAGE_FRAMES_1);
    public static int[] GRID_ITEMS = join(COLLAGE_GRIDS_3, COLLAGE_FRAMES_3);
    public static int[] STICKER_CATEGORY_K = join(COLLAGE_GRIDS_4, COLLAGE_FRAMES_4);
    public static int[] BORDER_STYLE_ITEMS = join(COLLAGE_GRIDS_5, COLLAGE_FRAMES_5);
    /**
     * BACKGROUND_ITEMS is the COLLAGE_GRIDS_6 array itself, not a copy made by join.
     */
    public static int[] BACKGROUND_ITEMS = COLLAGE_GRIDS_6;
    public static int[] BORDER_ITEMS = {R.drawable.collage_border_1, R.drawable.collage_border_2, R.drawable.collage_border_3,
            R.drawable.collage_border_4};
    /** The collage's backgrounds: none, a camera or gallery photo, the colours. */
    public static int[] STICKER_ITEMS = {R.drawable.bg_none, R.drawable.bg_camera, R.drawable.bg_gallery, R.drawable.bg_1,
            R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6};

    /**
     * Parts are concatenated in argument order; a call with no parts returns an empty array.
     */
    private static int[] join(int[]... parts) {
        int count = 0;
        for (int[] part : parts) {
            count += part.length;
        }
        int[] ids = new int[count];
        int next = 0;
        for (int[] part : parts) {
            System.arraycopy(part, 0, ids, next, part.length);
            next += part.length;
        }
        return ids;
    }
}
