package game;

import moves.PlayerMove;

/**
 * A move carrying the player's answer: true means the player says the circle's indices match.
 */
public class MatchState implements PlayerMove {
  private boolean match;

  public MatchState(boolean matched) {
    match = matched;
  }

  public boolean getMatch() {
    return match;
  }
}
