/*
 * Tests GameScene's hero moves, target scoring, level change and blade collisions with
 * Robolectric, stepping update by hand. setUp registers the scene with the GameHolder singleton,
 * activates it and empties the sprite groups, so only the blades a test adds are present at first.
 * Swipes are posted through GameHolder as event types. The traces below show that 11 and 12 step
 * one column left and right, and 13 and 14 step one row up and down. The hero's state is its cell,
 * numbered 1 to 9 in rows of three, starting at 5, and the indicator's cell index uses the same
 * numbering.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.engine.GameHolder;
import engine.GameResult;
import listeners.GameOverListener;

/**
 * The Survival rules, on a board of 100 px tiles with 5 px gaps from (10, 10) on a 2000 x 3000
 * panel, driven frame by frame (27 ms) instead of by the game's timer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

    private GameScene scene;

    @Before
    public void setUp() {
        scene = new GameScene(RuntimeEnvironment.getApplication(), 10, 10, 100, 5, 2000, 3000);
        GameHolder.getInstance().addScene(scene, new GameLabel("Player", 1));
        scene.setActive(true);
        scene.getSpriteGroups().clear();
    }

    private static int centre(int column) {
        // Pixel centre of a column or row: the 10 px start, plus 105 px per tile and gap, plus
        // half a tile. Column 2 gives 10 + 210 + 50 = 270.
        return 10 + column * 105 + 50;
    }

    /** A swipe as the board view posts it, then frames until the hero has arrived. */
    private void move(int type) {
        GameEvent swipe = new GameEvent();
        swipe.setType(type);
        GameHolder.getInstance().postEvent(swipe);
        // Five 27 ms frames (135 ms) let the hero finish sliding into its new cell before the
        // caller checks it.
        for (int i = 0; i < 5; i++) scene.update(27);
    }

    /** Walks rows first, then columns, to the target's cell. */
    private void walkToTarget() {
        // Cells are 1-based, so subtracting 1 gives an index whose row is index / 3 and whose
        // column is index % 3. Cell 6 is index 5, which is row 1, column 2.
        int target = scene.getIndicator().getCellIndex() - 1;
        int hero;
        while ((hero = scene.getHero().getState() - 1) / 3 != target / 3) move(hero / 3 < target / 3 ? 14 : 13);
        while ((hero = scene.getHero().getState() - 1) % 3 != target % 3) move(hero % 3 < target % 3 ? 12 : 11);
    }

    /**
     * Adds a group holding one blade at (x, y) with the given speed. The scene moves the group and
     * checks it against the hero.
     */
    private Vector blade(float x, float y, float speed) {
        Vector group = new Vector();
        group.add(new Sprite(x, y, speed, 11, 0, 0.25f));
        scene.getSpriteGroups().add(group);
        return group;
    }

    @Test
    public void theHeroMovesOneCellAndStopsAtEachEdge() {
        // From cell 5: left twice (the second move is stopped at the edge), up twice, right three
        // times and down three times. Each extra move at an edge keeps the cell, and the hero ends
        // at cell 9, bottom right.
        int[] moves = {11, 11, 13, 13, 12, 12, 12, 14, 14, 14};
        int[] cells = {4, 4, 1, 1, 2, 3, 3, 6, 9, 9};
        for (int i = 0; i < moves.length; i++) {
            move(moves[i]);
            assertEquals("move " + i, cells[i], scene.getHero().getState());
        }
        assertEquals(centre(2), scene.getHero().getPosX(), 0);
        assertEquals(centre(2), scene.getHero().getPosY(), 0);
    }

    @Test
    public void reachingTheTargetScoresAndMovesItOffTheHeroAndItsNeighbours() {
        for (int score = 1; score <= 5; score++) {
            walkToTarget();
            assertEquals(score, scene.getScore());
            assertTrue(scene.getIndicator().isMatched());
            int hero = scene.getHero().getState() - 1;
            int target = scene.getIndicator().getCellIndex() - 1;
            // The distance in cells from the hero to the new target, rows plus columns, is more
            // than 1. So the new target is never on the hero's cell or next to it.
            assertTrue(Math.abs(hero / 3 - target / 3) + Math.abs(hero % 3 - target % 3) > 1);
            assertTrue(scene.getIndicator().isVisible());
            assertEquals(centre(target % 3), scene.getIndicator().getX());
            assertEquals(centre(target / 3), scene.getIndicator().getY());
        }
    }

    @Test
    public void everyTenthTargetEndsTheLevelAndTheNextSendsFasterBlades() {
        blade(400, 1000, 1);
        scene.update(27);
        // The last group after one frame of level 1. Its sprite's getWidth value is the baseline
        // that a level-2 blade must exceed.
        float levelOneSpeed = ((Sprite) ((Vector) scene.getSpriteGroups().lastElement()).get(0)).getWidth();
        scene.getSpriteGroups().clear();

        // Nine targets keep the scene in phase 1. The tenth target ends the level.
        for (int i = 0; i < 9; i++) walkToTarget();
        assertEquals(1, scene.getPhase());
        walkToTarget();
        for (int i = 0; i < 5; i++) scene.update(27);
        assertEquals(10, scene.getScore());
        assertEquals(2, scene.getPhase());
        assertFalse(scene.getIndicator().isVisible());
        // Spawning stays in phase 1, with the target hidden, while level-1 blades are still on the
        // panel.
        assertEquals(1, scene.getSpawnPhase());

        // The last blade of level 1 leaves the panel.
        Vector last = blade(-95, 1000, 10);
        while (scene.getSpriteGroups().contains(last)) scene.update(27);
        // Once the last level-1 blade has left the panel, spawning moves to phase 2 and the target
        // shows again.
        assertEquals(2, scene.getSpawnPhase());
        assertTrue(scene.getIndicator().isVisible());
        Sprite next = (Sprite) ((Vector) scene.getSpriteGroups().get(0)).get(0);
        assertTrue(next.getWidth() > levelOneSpeed);
    }

    @Test
    public void aBladeOnTheHeroEndsTheGameOnce_oneOnTheNextRowPasses() {
        List<GameResult> gameOvers = new ArrayList<>();
        GameOverListener listener = gameOvers::add;
        GameHolder.getInstance().addGameOverListener(listener);
        try {
            // A blade at (115, 10) lies in row 0, one row above the hero in cell 5, whose tile
            // spans 115..215 on both axes. So no game over is reported.
            blade(115, 10, 0);
            scene.update(27);
            assertTrue(gameOvers.isEmpty());
            blade(115, 115, 0);
            scene.update(27);
            // Two frames with the blade on the hero's tile still produce exactly one game over.
            scene.update(27);
            assertEquals(1, gameOvers.size());
            // After the game ends the scene is pressed and ignores swipes, so a left move leaves
            // the hero in cell 5.
            assertTrue(scene.isPressed());
            move(11);
            assertEquals(5, scene.getHero().getState());
        } finally {
            // Removed in finally so the singleton keeps no listener from this test for later
            // tests.
            GameHolder.getInstance().removeGameOverListener(listener);
        }
    }
}
