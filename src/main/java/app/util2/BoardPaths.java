package app.util2;

import com.renlazo.hairstylephoto.R;

/**
 * Board data of Ludo and Snakes & Ladders, in cell units: Ludo's 15 x 15 board, the 10 x 10
 * snake-ladder board. Ludo's 52-square track runs clockwise from player type 1's start (6,13);
 * each type enters it 13 squares further on and ends in its own home column and the centre.
 */
public final class BoardPaths {

    private static final float[][] TRACK = new float[52][];
    /** Path of player type 1, 2, 3 and 4: 51 track squares, 5 home-column squares, the centre. */
    public static final float[][] defaultLayout = new float[57][];
    public static final float[][] twoPlayerLayout = new float[57][];
    public static final float[][] threePlayerLayout = new float[57][];
    public static final float[][] fourPlayerLayout = new float[57][];
    /** The safe squares: no capture there. */
    public static final float[][] cellPoints = {{6, 13}, {2, 8}, {1, 6}, {6, 2}, {8, 1}, {12, 6}, {13, 8}, {8, 12}};
    /** The yard places of the four tokens of type 1 (bottom left), 2, 3 and 4: start x, y, home x, y. */
    public static final float[][] D = yard(1.5f, 10.5f);
    public static final float[][] E = yard(1.5f, 1.5f);
    public static final float[][] F = yard(10.5f, 1.5f);
    public static final float[][] G = yard(10.5f, 10.5f);

    public static final int[] greenPieceImages = {R.drawable.ludo_piece_green};
    public static final int[] redPieceImages = {R.drawable.ludo_piece_red};
    public static final int[] bluePieceImages = {R.drawable.ludo_piece_blue};
    public static final int[] yellowPieceImages = {R.drawable.ludo_piece_yellow};
    /** Bounce of a token that can be moved, per blink step 0..14. */
    public static final float[] selectionOffsets = {0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f, 0f, 0f, 0f, 0f};

    /** Rows whose first column UiUtils.containsId looks up; no board uses one. */
    public static final int[][] idRows = {};

    public static final int[] diceImages = {R.drawable.dice_skin1, R.drawable.dice_skin2, R.drawable.dice_skin3, R.drawable.dice_skin4};
    /** The guest avatars, indexed by the stored guest profile image. */
    public static final int[] profileImages = {R.drawable.guest_avatar1, R.drawable.guest_avatar2, R.drawable.guest_avatar3,
            R.drawable.guest_avatar4, R.drawable.guest_avatar5, R.drawable.guest_avatar6, R.drawable.guest_avatar7,
            R.drawable.guest_avatar8, R.drawable.guest_avatar9, R.drawable.guest_avatar10, R.drawable.guest_avatar11,
            R.drawable.guest_avatar12, R.drawable.guest_avatar13, R.drawable.guest_avatar14, R.drawable.guest_avatar15,
            R.drawable.guest_avatar16, R.drawable.guest_avatar17, R.drawable.guest_avatar18, R.drawable.guest_avatar19,
            R.drawable.guest_avatar20};
    public static final int[] avatarIds = profileImages;

    /** Snakes & Ladders: the 100 cells from bottom left, row by row, turning at each end. */
    public static final float[][] pieceLayout = new float[100][];
    /** {from cell, to cell, jump time in ms}. */
    public static final int[][] ladderStops = {{1, 37, 900}, {3, 13, 600}, {8, 30, 900}, {20, 41, 900},
            {27, 83, 1500}, {50, 66, 800}, {70, 90, 800}, {79, 99, 900}};
    public static final int[][] snakeStops = {{16, 6, 600}, {53, 33, 900}, {61, 18, 1500}, {63, 59, 500},
            {86, 23, 1800}, {92, 72, 900}, {94, 74, 900}, {97, 78, 900}};
    public static final int[] defaultPieceResources = {R.drawable.sl_piece_default};
    public static final int[] level1PieceResources = {R.drawable.sl_piece_level1};
    public static final int[] level2PieceResources = {R.drawable.sl_piece_level2};
    public static final int[] level3PieceResources = {R.drawable.sl_piece_level3};
    public static final float[] levelHeightFactors = selectionOffsets;

    static {
        int n = 0;
        n = line(n, 6, 13, 0, -1, 5);
        n = line(n, 5, 8, -1, 0, 6);
        n = line(n, 0, 7, 0, 0, 1);
        n = line(n, 0, 6, 1, 0, 6);
        n = line(n, 6, 5, 0, -1, 6);
        n = line(n, 7, 0, 0, 0, 1);
        n = line(n, 8, 0, 0, 1, 6);
        n = line(n, 9, 6, 1, 0, 6);
        n = line(n, 14, 7, 0, 0, 1);
        n = line(n, 14, 8, -1, 0, 6);
        n = line(n, 8, 9, 0, 1, 6);
        n = line(n, 7, 14, 0, 0, 1);
        line(n, 6, 14, 0, 0, 1);
        path(defaultLayout, 0, 7, 13, 0, -1, 7, 8);
        path(twoPlayerLayout, 13, 1, 7, 1, 0, 6, 7);
        path(threePlayerLayout, 26, 7, 1, 0, 1, 7, 6);
        path(fourPlayerLayout, 39, 13, 7, -1, 0, 8, 7);
        for (int i = 0; i < 100; i++) {
            int row = i / 10;
            pieceLayout[i] = new float[]{row % 2 == 0 ? i % 10 : 9 - i % 10, 9 - row};
        }
    }

    private static int line(int n, int x, int y, int dx, int dy, int count) {
        for (int i = 0; i < count; i++) {
            TRACK[n++] = new float[]{x + dx * i, y + dy * i};
        }
        return n;
    }

    private static void path(float[][] layout, int start, int homeX, int homeY, int dx, int dy, int centreX, int centreY) {
        for (int i = 0; i < 51; i++) {
            layout[i] = TRACK[(start + i) % 52];
        }
        for (int i = 0; i < 5; i++) {
            layout[51 + i] = new float[]{homeX + dx * i, homeY + dy * i};
        }
        layout[56] = new float[]{centreX, centreY};
    }

    private static float[][] yard(float x, float y) {
        return new float[][]{{x, y, x, y}, {x + 2, y, x + 2, y}, {x, y + 2, x, y + 2}, {x + 2, y + 2, x + 2, y + 2}};
    }
}
