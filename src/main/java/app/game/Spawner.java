package app.game;

import android.content.Context;

import java.util.Random;
import java.util.Vector;

/**
 * Makes the template sprites of each wave. A wave crosses the board in one direction (kind 11
 * leftward from the right edge, 12 rightward, 13 upward from the bottom, 14 downward) along the
 * lanes its subtype names: 0 to 2 one lane, 3 to 5 two lanes, so one lane always stays free.
 * Width is the distance per 27 ms frame; limit the panel fraction that triggers the next wave.
 */
public class Spawner {

    private static final int[][] LANES = {{0}, {1}, {2}, {0, 1}, {1, 2}, {0, 2}};

    private Random random = new Random();
    private int gameX;
    private int gameY;
    private int size;
    private int cellGap;
    private int panelX;
    private int panelY;
    private float speed;

    public void init(Context context, int gameX, int gameY, int size, int cellGap, int panelX, int panelY) {
        this.gameX = gameX;
        this.gameY = gameY;
        this.size = size;
        this.cellGap = cellGap;
        this.panelX = panelX;
        this.panelY = panelY;
        speed = panelX * 0.012f;
    }

    /**
     * The first wave: one sprite in a random lane.
     */
    public Sprite getSprite() {
        return (Sprite) makeGroup(11 + random.nextInt(4), random.nextInt(3)).get(0);
    }

    /**
     * The first two levels send single sprites, later ones also pairs.
     */
    public Vector getGroup(int phase) {
        return makeGroup(11 + random.nextInt(4), random.nextInt(phase <= 2 ? 3 : 6));
    }

    private Vector makeGroup(int kind, int subtype) {
        Vector group = new Vector();
        for (int lane : LANES[subtype]) {
            float lanePos = lane * (size + cellGap);
            if (kind == 11) {
                group.add(new Sprite(panelX, gameY + lanePos, speed, kind, subtype, 0.25f));
            } else if (kind == 12) {
                group.add(new Sprite(-size, gameY + lanePos, speed, kind, subtype, 0.75f));
            } else if (kind == 13) {
                group.add(new Sprite(gameX + lanePos, panelY, speed, kind, subtype, 0.25f));
            } else {
                group.add(new Sprite(gameX + lanePos, -size, speed, kind, subtype, 0.75f));
            }
        }
        return group;
    }
}
