/*
 * Drives a two-piece SnakeLadderGame through the FlowManager without any activity. It checks that
 * a 5 does not bring a token in, that a roll past cell 99 is refused, that an exact roll moves,
 * and that the turn passes after each roll.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.flow.FlowManager;
import game.KeyMoveEvent;
import game.ludo.player.IndexHolder;
import gameplay.SnakeLadderGame;
import piece.Piece;

/** The snake-ladder rules as the match drives them through the FlowManager. */
@RunWith(RobolectricTestRunner.class)
public class SnakeLadderRulesTest {

    private static void play(int dice) {
        // Every turn is a dice event followed by a move of key 0 by the same amount.
        FlowManager.getInstance().processEvent(new IndexHolder(dice));
        FlowManager.getInstance().processEvent(new KeyMoveEvent(0, dice));
    }

    @Test
    public void onlyASixEntersAndTheLastCellNeedsTheExactRoll() {
        Piece one = new Piece("A", "1", false), two = new Piece("B", "2", true);
        SnakeLadderGame game = new SnakeLadderGame(new Piece[]{one, two});
        // Observers left by earlier tests are cleared before this game becomes the state.
        FlowManager.getInstance().clearObservers();
        FlowManager.getInstance().setState(game);
        // A 5 does not enter piece one, so its move number stays 0 and the turn passes.
        play(5);
        assertEquals(0, one.getKey().getMoveNumber());
        assertEquals(two, game.getCurrentPlayer());
        two.getKey().setCurrentPathPostion(97);
        // From 97 a roll of 3 would pass 99, so piece two stays where it is and the turn returns.
        play(3);
        assertEquals(0, two.getKey().getMoveNumber());
        assertEquals(one, game.getCurrentPlayer());
        play(1);
        // 97 + 2 = 99 is exact, so piece two moves 2 and the turn passes back to piece one.
        play(2);
        assertEquals(2, two.getKey().getMoveNumber());
        assertEquals(one, game.getCurrentPlayer());
        two.getKey().setCurrentPathPostion(99);
        assertFalse(game.isActive());
    }
}
