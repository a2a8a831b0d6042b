package com.renlazo.hairstylephoto;

/**
 * Named resource ids that the code reads from this table, set from R.
 */
public abstract class ViewIds {
    public static int closeButton = R.id.closeButton;
    public static int gameContainer = R.id.gameContainer;
    public static int statusText = R.id.statusText;
    public static int scoreValue = R.id.scoreValue;
    public static int gameOverPanel = R.id.gameOverPanel;
    public static int pausePanel = R.id.pausePanel;
    public static int newGameButton = R.id.newGameButton;
    public static int playAgainButton = R.id.playAgainButton;
    public static int helpCloseButton = R.id.helpCloseButton;
    public static int menuAction = R.id.menuAction;
}
