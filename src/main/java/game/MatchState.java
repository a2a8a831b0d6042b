/*
 * Carries the player's match answer, which CircleGame.isValid judges.
 */
package game;

import events.GameEvent;

public class MatchState extends GameEvent {
  private boolean match;

  public MatchState(boolean matched) {
    match = matched;
  }

  public boolean getMatch() {
    return match;
  }
}
