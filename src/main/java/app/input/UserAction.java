package app.input;

import actions.GameAction;

/**
 * An action made by the user, handed to the current game; listeners receive it as a GameAction.
 */
public interface UserAction extends GameAction {
}
