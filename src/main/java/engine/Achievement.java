package engine;

/**
 * The result of a finished game: the winner's name (null when the game is lost) and a code.
 */
public class Achievement {
    private final String winner;
    private final int code;

    public Achievement(String winner, int code) {
        this.winner = winner;
        this.code = code;
    }

    public String getWinner() {
        return winner;
    }
}
