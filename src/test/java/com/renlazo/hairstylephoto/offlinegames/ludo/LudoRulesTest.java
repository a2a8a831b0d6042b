package com.renlazo.hairstylephoto.offlinegames.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlazo.hairstylephoto.offlinegames.ludo.model.LudoKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.flow.FlowManager;
import app.util2.UiUtils;
import game.KeyMoveEvent;
import game.ludo.player.IndexHolder;
import game.ludo.player.LudoGame;
import game.ludo.player.LudoPlayer;
import game.ludo.player.RoboMoveSelector;

/** The Ludo rules as the match drives them: rolls and chosen keys through the FlowManager. */
@RunWith(RobolectricTestRunner.class)
public class LudoRulesTest {
    private LudoPlayer a, b, c;
    private LudoGame game;

    @Before
    public void threePlayers() {
        a = player("1", 1);
        b = player("3", 3);
        c = player("4", 4);
        game = new LudoGame(new LudoPlayer[]{a, b, c});
        FlowManager.getInstance().clearObservers();
        FlowManager.getInstance().clearStateListeners();
        FlowManager.getInstance().setState(game);
    }

    private static LudoPlayer player(String colour, int type) {
        LudoPlayer p = new LudoPlayer("P" + colour, colour, false) {
        };
        p.setType(type);
        return p;
    }

    private static void roll(int dice) {
        FlowManager.getInstance().processEvent(new IndexHolder(dice));
    }

    private static void move(int key, int dice) {
        FlowManager.getInstance().processEvent(new KeyMoveEvent(key, dice));
    }

    private static LudoKey at(LudoPlayer p, int key, int pos) {
        LudoKey k = p.getKeys()[key];
        k.setCurrentPathPostion(pos);
        k.setXYPostionAccToPathPositon(UiUtils.getPlayerLayout(p));
        return k;
    }

    @Test
    public void aTokenLeavesTheYardOnlyOnASixAndASixRollsAgain() {
        roll(5);
        assertFalse(a.getKeys()[0].isReadyToSelection());
        assertEquals(b, game.getCurrentPlayer());
        roll(6);
        assertTrue(b.isActive());
        move(2, 6);
        assertEquals(1, b.getKeys()[2].getMoveNumber());
        assertFalse(b.getKeys()[0].isReadyToSelection());
        assertFalse(b.isActive());
        assertEquals(b, game.getCurrentPlayer());
    }

    @Test
    public void landingOnAnotherTokenSendsItHomeExceptOnASafeSquare() {
        LudoKey victim = at(b, 0, 31); // the square 5 steps after a's start
        at(a, 0, 0);
        roll(5);
        move(0, 5);
        assertTrue(victim.isResetToStart());
        assertEquals(a, game.getCurrentPlayer());

        LudoKey safe = at(b, 1, 34); // a star square, 8 steps after a's start
        at(a, 0, 3);
        a.getKeys()[0].setMoveNumber(0);
        roll(5);
        move(0, 5);
        assertFalse(safe.isResetToStart());
        assertEquals(b, game.getCurrentPlayer());
    }

    @Test
    public void homeNeedsTheExactRollAndReachingItRollsAgainUntilAllAreHome() {
        at(a, 0, 53);
        roll(4);
        assertEquals(b, game.getCurrentPlayer());
        roll(1);
        roll(1);
        roll(3);
        assertTrue(a.getKeys()[0].isReadyToSelection());
        move(0, 3);
        assertEquals(a, game.getCurrentPlayer());

        at(a, 0, 56);
        at(a, 1, 56);
        at(a, 2, 56);
        at(a, 3, 55);
        roll(1);
        move(3, 1);
        at(a, 3, 56);
        assertEquals(b, game.getCurrentPlayer());
        roll(1);
        roll(1);
        assertEquals(b, game.getCurrentPlayer());
    }

    @Test
    public void theComputerPrefersACaptureToItsLeadingToken() {
        at(b, 0, 31);
        at(a, 0, 0);
        at(a, 1, 10);
        roll(5);
        assertEquals(0, RoboMoveSelector.chooseMove(game.getPlayers(), a, 5));
        at(b, 0, -1);
        assertEquals(1, RoboMoveSelector.chooseMove(game.getPlayers(), a, 5));
        a.setActive(false);
    }
}
