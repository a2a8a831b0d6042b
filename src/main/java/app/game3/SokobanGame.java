/*
 * Plays Sokoban on a grid of integer tile codes loaded through LevelLoader. isValidAction finds
 * the player, writes that position into the MoveAction, and rejects a move into a wall, a push
 * into a blocked cell, or an undo with nothing recorded. performAction then dispatches on the
 * action code. It reads the position stored during validation, so validation must run first on the
 * same action object. Each move records its code in the static actionHistory and a copy of the
 * grid in gridHistory before rewriting cells. updateStoneStatus then compares the count of stones
 * off goals, and isLevelComplete scans for any goal still uncovered.
 */
package app.game3;

import android.content.Context;

import app.engine.Game;
import app.engine.LevelInfo;
import app.input.UserAction;
import app.util2.Helper;

import java.util.Vector;

// Tile codes: 1-4 player facing down/up/left/right, 5 wall, 6 goal, 9 stone, 11 empty,
// 12-15 player on a goal facing down/up/left/right, 18 stone on a goal.
// Action codes: 101 up, 102 left, 103 down, 104 right, 105 undo.
public class SokobanGame extends Game {

    /**
     * Starts at the constructor's level and is advanced by isLevelComplete. getLevel reports it.
     */
    private int currentLevel=1;

    /**
     * The one-based level this game was built for; unlike currentLevel it never advances.
     */
    private int levelNumber;

    /**
     * Indexed [row][column]. The move code reads cells up to two steps away with no bounds checks,
     * so a move from an edge cell throws ArrayIndexOutOfBoundsException.
     */
    private Tile[][] grid;

    /**
     * Holds deep copies of the grid taken before each move, newest at index 0, at most 10 of them.
     */
    private Vector gridHistory = new Vector();

    /**
     * Set once by isLevelComplete. isRunning returns its negation.
     */
    private Boolean  completed=Boolean.FALSE;

    /**
     * Static, so every game instance shares it. Action codes sit newest first, capped at 10 by
     * recordAction.
     */
    public static Vector actionHistory = new Vector();

    private LevelLoader levelLoader;

    /**
     * Incremented by performAction for codes 101 to 104 only. Undo does not change it.
     */
    private int moveCount=0;

    private int unusedCount=0;

    /**
     * Number of stones not on a goal (code 9) at the last measure. updateStoneStatus lowers or
     * raises it when that count changes.
     */
    private int totalStones=0;

    private LevelChoice levelChoice;

    /**
     * If LevelLoader.loadLevels has not run, loadLevel returns null and countStones then throws
     * NullPointerException on grid.length.
     */
    public SokobanGame(int level, LevelChoice levelChoice, Context context)
    {


        currentLevel = level;
        levelNumber = level;

        this.levelChoice = levelChoice;


        levelLoader = new LevelLoader();

        // Each game makes its own LevelLoader, but the level texts it parses are the shared static
        // array.
        setGrid(levelLoader.loadLevel(context, level));

        totalStones = countStones();
    }


    /**
     * Uses the row and column that locatePlayer stored in the action. Example: player 1 at (3,2),
     * stone 9 at (4,2), goal 6 at (5,2) gives (5,2)→18, (4,2)→1, (3,2)→11.
     */
    private void moveDown(UserAction action)
    {

        MoveAction moveAction = (MoveAction)action;

        int PlayerPosRow = moveAction.getRow();
        int PlayerPosColumn = moveAction.getColumn();

        // The code and the snapshot are recorded before any check, so even the early return for a
        // blocked push leaves both histories one entry longer.
        recordAction(103);

        saveGridState();

        if (grid[PlayerPosRow + 1][PlayerPosColumn].getType() == 9 || grid[PlayerPosRow + 1][PlayerPosColumn].getType() == 18)
        {

            // Set as soon as a stone is adjacent, before it is known whether the push can go
            // through.
            moveAction.setPushed(Boolean.TRUE);

            if(grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].getType() == 5 ||
                    grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].getType() == 9 ||
                    grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].getType() == 18)
            {
                // The grid is untouched here. isValidAction already rejects this same case.
                return;
            }
            else if ( grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].getType() == 6 )
            {
                grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].setType(18);
            }
            else {
                grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].setType(9);
            }

            // Only the cell beyond has been rewritten so far, so this cell still shows the stone's
            // old code. A code of 18 means the player now stands on a goal (12).
            if ( grid[(PlayerPosRow + 1)][PlayerPosColumn].getType() == 18)
            {
                grid[(PlayerPosRow + 1)][PlayerPosColumn].setType(12);
            }
            else {
                grid[PlayerPosRow + 1][PlayerPosColumn].setType(1);
            }

            // A player code of 12 to 15 means the player stood on a goal, which is restored to 6.
            // Codes 1 to 4 leave empty floor (11).
            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }

        } else if(grid[PlayerPosRow + 1][PlayerPosColumn].getType() == 6){
            // Stepping onto a bare goal shows the player on a goal, facing down.
            grid[PlayerPosRow + 1][PlayerPosColumn].setType(12);

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }

        else {


            if ( grid[PlayerPosRow + 1][PlayerPosColumn].getType() == 6 )
            {
                grid[PlayerPosRow + 1][PlayerPosColumn].setType(12);
            }
            else {

                // Reached when the cell ahead is neither a stone nor a goal, such as empty floor
                // (11). It gets the player facing down.
                grid[PlayerPosRow + 1][PlayerPosColumn].setType(1);
            }

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }
    }


    /**
     * Same steps as moveDown, applied along the row towards lower columns, using code 102 and
     * player codes 3 and 14. Example: player 3 at (2,4), stone 9 at (2,3), floor at (2,2) gives
     * (2,2)→9, (2,3)→3, (2,4)→11.
     */
    private void moveLeft(UserAction action)
    {

        MoveAction moveAction = (MoveAction)action;

        int PlayerPosRow = moveAction.getRow();
        int PlayerPosColumn = moveAction.getColumn();


        recordAction(102);

        saveGridState();

        if (grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 9 || grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 18)
        {

            moveAction.setPushed(Boolean.TRUE);

            if(grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].getType() == 5 ||
                    grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].getType() == 9 ||
                    grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].getType() == 18)
            {
                return;
            }
            else if ( grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].getType() == 6 )
            {
                grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].setType(18);
            }
            else {
                grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].setType(9);
            }

            // The stone's old cell still holds its code here. If that code is 18, the player lands
            // on a goal facing left (14).
            if ( grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 18)
            {
                grid[PlayerPosRow][PlayerPosColumn - 1].setType(14);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn - 1].setType(3);
            }

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }

        } else if(grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 6){
            // Stepping onto a bare goal shows the player on a goal, facing left.
            grid[PlayerPosRow][PlayerPosColumn - 1].setType(14);

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }
        else {

            if ( grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 6 )
            {
                grid[PlayerPosRow][PlayerPosColumn - 1].setType(14);
            }
            else {

                grid[PlayerPosRow][PlayerPosColumn - 1].setType(3);
            }

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }
    }



    /**
     * Mirror of moveLeft towards higher columns, using code 104 and player codes 4 and 15.
     * Example: player 15 at (1,1), stone 18 at (1,2), floor at (1,3) gives (1,3)→9, (1,2)→15,
     * (1,1)→6.
     */
    private void moveRight(UserAction action)
    {

        MoveAction moveAction = (MoveAction)action;

        int PlayerPosRow = moveAction.getRow();
        int PlayerPosColumn = moveAction.getColumn();



        recordAction(104);

        saveGridState();

        if (grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 9 || grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 18)
        {

            moveAction.setPushed(Boolean.TRUE);

            if(grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].getType() == 5 ||
                    grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].getType() == 9 ||
                    grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].getType() == 18)
            {
                return;
            }
            else if ( grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].getType() == 6 )
            {
                grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].setType(18);
            }
            else {
                grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].setType(9);
            }

            // The stone came off a goal when this cell held 18, so the player stands on that goal
            // facing right (15).
            if ( grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 18)
            {
                grid[PlayerPosRow][PlayerPosColumn + 1].setType(15);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn + 1].setType(4);
            }

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }


        } else if(grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 6){
            // Stepping onto a bare goal shows the player on a goal, facing right.
            grid[PlayerPosRow][PlayerPosColumn + 1].setType(15);

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }
        else {

            if ( grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 6 )
            {
                grid[PlayerPosRow][PlayerPosColumn + 1].setType(15);
            }
            else {

                grid[PlayerPosRow][PlayerPosColumn + 1].setType(4);
            }

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }
    }




    /**
     * Mirror of moveDown towards lower rows, using code 101 and player codes 2 and 13. Example:
     * player 2 at (4,1), bare goal at (3,1) gives (3,1)→13, (4,1)→11.
     */
    private void moveUp(UserAction action)
    {
        MoveAction moveAction = (MoveAction)action;

        int PlayerPosRow = moveAction.getRow();
        int PlayerPosColumn = moveAction.getColumn();



        recordAction(101);

        saveGridState();

        if (grid[PlayerPosRow - 1][PlayerPosColumn].getType() == 9 || grid[PlayerPosRow - 1][PlayerPosColumn].getType() == 18)
        {

            moveAction.setPushed(Boolean.TRUE);

            if(grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].getType() == 5 ||
                    grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].getType() == 9 ||
                    grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].getType() == 18)
            {
                return;
            }
            else if ( grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].getType() == 6 )
            {
                grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].setType(18);
            }
            else {
                grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].setType(9);
            }

            // If the stone left a goal, the player stands on it facing up (13). Otherwise the
            // player code is 2.
            if ( grid[(PlayerPosRow - 1)][PlayerPosColumn].getType() == 18)
            {
                grid[(PlayerPosRow - 1)][PlayerPosColumn].setType(13);
            }
            else {
                grid[PlayerPosRow - 1][PlayerPosColumn].setType(2);
            }

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }

        } else if(grid[PlayerPosRow - 1][PlayerPosColumn].getType() == 6){
            // Stepping onto a bare goal shows the player on a goal, facing up.
            grid[PlayerPosRow - 1][PlayerPosColumn].setType(13);

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }
        else {

            if ( grid[PlayerPosRow - 1][PlayerPosColumn].getType() == 6 )
            {
                grid[PlayerPosRow - 1][PlayerPosColumn].setType(13);
            }
            else {

                grid[PlayerPosRow - 1][PlayerPosColumn].setType(2);
            }

            if (grid[PlayerPosRow][PlayerPosColumn].getType() == 13
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 12
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 14
                    || grid[PlayerPosRow][PlayerPosColumn].getType() == 15)
            {
                grid[PlayerPosRow][PlayerPosColumn].setType(6);
            }
            else {
                grid[PlayerPosRow][PlayerPosColumn].setType(11);
            }
        }

    }


    /**
     * If the newest recorded code is a move (101 to 104), grid is replaced by the newest snapshot,
     * which was taken just before that move. Neither history is shortened here; popGridState and
     * popAction remove entries. grid becomes the stored snapshot array itself, not a copy of it.
     */
    private void undo(UserAction action)
    {

        locatePlayer(action);

        MoveAction moveAction = (MoveAction)action;

        int PlayerPosRow = moveAction.getRow();
        int PlayerPosColumn = moveAction.getColumn();

        if (lastAction() == 101 || lastAction() == 103 || lastAction() == 102 || lastAction() == 104)
        {
            if (gridHistory.size() > 0)
                grid = (Tile[][])gridHistory.get(0);
        }
    }

    /**
     * Empties the history every instance shares. lastAction then returns 0, so isValidAction
     * rejects undo.
     */
    public static void clearActions()
    {
        actionHistory.clear();
    }

    /**
     * Counts only code 9. Stones already on a goal (18) are not counted, so the result is the
     * number of stones still off goals. Every row is read with row 0's width, which parseLevel
     * makes equal for all rows.
     */
    private int countStones()
    {
        int stoneCount = 0;

        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                if (grid[i][j].getType() == 9)
                    stoneCount++;
            }
        }

        Helper.join("totalStone ..>", "" + totalStones);
        Helper.join("stone ..>", "" + stoneCount);

        return stoneCount;
    }

    /**
     * Removes the newest code at index 0. Does nothing when the history is empty.
     */
    public static void popAction()
    {
        if (SokobanGame.actionHistory.size() > 0)
            SokobanGame.actionHistory.remove(0);
    }

    /**
     * Returns the newest code, or 0 when the history is empty. recordAction never stores 0, so 0
     * always means empty.
     */
    public static int lastAction()
    {
        if (actionHistory.size() > 0)

            return (Integer)(actionHistory.get(0));
        else
            return 0;
    }

    // Stores the player's position in the action; a row is left after its first player tile.
    private void locatePlayer(UserAction action){

        // If no player tile (1 to 4 or 12 to 15) is found, the action keeps its earlier position,
        // or 0,0 by default. The break leaves only the inner loop, so later rows are still
        // scanned.
        for (int i = 0; i < grid.length; i++) {

            for (int j = 0; j < grid[0].length; j++) {

                if (grid[i][j].getType() == 2
                        || grid[i][j].getType() == 4
                        || grid[i][j].getType() == 3
                        || grid[i][j].getType() == 1
                        || grid[i][j].getType() == 13
                        || grid[i][j].getType() == 12
                        || grid[i][j].getType() == 14
                        || grid[i][j].getType() == 15) {
                    ((MoveAction)action).setRow(i);
                    ((MoveAction)action).setColumn(j);
                    break;
                }
            }
        }

    }

    /**
     * Builds new Tile objects with the same codes, so later setType calls on grid leave the
     * snapshot unchanged.
     */
    private void saveGridState()
    {
        Tile[][] tempGrid = new Tile[grid.length][grid[0].length];

        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {

                tempGrid[i][j] = new Tile(grid[i][j].getType());
            }
        }

        gridHistory.add(0, tempGrid);

        // Keeps at most 10 snapshots by dropping the oldest, the last entry. After 12 moves only
        // the snapshots taken before moves 3 to 12 remain.
        if (gridHistory.size() > 10)
            gridHistory.remove(gridHistory.size()-1);
    }

    /**
     * Code 0 is ignored. Newest codes go to index 0 and the oldest is dropped past 10, the same
     * cap that gridHistory uses.
     */
    public static void recordAction(int action_key){

        if (action_key != 0)
            actionHistory.add(0, action_key);

        if (actionHistory.size() > 10 )
            actionHistory.remove(actionHistory.size()-1);
    }

    /**
     * Example: totalStones 3, and a stone is pushed onto a goal so the count falls to 2. That sets
     * dropped true and steady false, and totalStones becomes 2.
     */
    private void updateStoneStatus(UserAction action)
    {
        int currentStone = countStones();

        if (currentStone < totalStones)
        {
            ((MoveAction)action).setStoneCountSteady(false);
            ((MoveAction)action).setStoneCountDropped(true);
        }
        else if ( currentStone == totalStones)
        {
            ((MoveAction)action).setStoneCountSteady(true);
            ((MoveAction)action).setStoneCountDropped(false);

            // On an equal count, totalStones already matches, so the method returns without
            // updating it.
            return;
        }
        else if ( currentStone > totalStones)
        {
            ((MoveAction)action).setStoneCountSteady(true);
            ((MoveAction)action).setStoneCountDropped(false);
        }

        totalStones = currentStone;

    }

    /**
     * Never reports a lost game.
     */
    @Override
    protected boolean isGameOver(UserAction userAction)
    {

        return false;
    }

    // The level is complete once no goal is left uncovered by a stone.
    @Override
    protected boolean isLevelComplete(UserAction userAction)
    {


        // A bare goal (6), or the player standing on a goal (12 to 15), means some goal still
        // lacks a stone.
        for (int i = 0; i < grid.length; i++) {

            for (int j = 0; j < grid[0].length; j++) {

                if (grid[i][j].getType() == 6
                        || grid[i][j].getType() == 13
                        || grid[i][j].getType() == 12
                        || grid[i][j].getType() == 14
                        || grid[i][j].getType() == 15 ) {

                    return false;
                }
            }
        }

        // On success this clears the shared action history, so undo is rejected, and marks the
        // game completed. Each successful call advances currentLevel by one more.
        clearActions();

        completed=true;
        currentLevel++;


        return true;
    }




    @Override
    protected void onFinish(){

    }

    @Override
    public LevelInfo getNextLevel()
    {
        return null;

    }


    /**
     * Becomes false once isLevelComplete has succeeded.
     */
    @Override
    public boolean isRunning()
    {
        return !completed;
    }


    /**
     * The constructor's level, one higher after completion.
     */
    @Override
    public int getLevel()
    {
        return currentLevel;
    }



    /**
     * Example: action 104 with the player at (2,2), stone 9 at (2,3) and wall 5 at (2,4) returns
     * false. Unknown action codes pass every check and return true.
     */
    @Override
    protected boolean isValidAction(UserAction action)
    {

        // This call is what stores the player's position in the action. performAction and the move
        // methods read that position and do not locate the player again.
        locatePlayer(action);

        int PlayerPosRow = ((MoveAction)action).getRow();
        int PlayerPosColumn = ((MoveAction)action).getColumn();

        if (((MoveAction)action).getActionCode() ==  101)
        {
            if (grid[PlayerPosRow - 1][PlayerPosColumn].getType() == 5)
                return false;
            else if (grid[PlayerPosRow - 1][PlayerPosColumn].getType() == 9 || grid[PlayerPosRow - 1][PlayerPosColumn].getType() == 18)
            {
                if(grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].getType() == 5 ||
                        grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].getType() == 9 ||
                        grid[(PlayerPosRow - 1) - 1][PlayerPosColumn].getType() == 18)
                {
                    return false;
                }
            }
        }
        if (((MoveAction)action).getActionCode() ==  103)
        {
            if (grid[PlayerPosRow + 1][PlayerPosColumn].getType() == 5)
                return false;
            else if (grid[PlayerPosRow + 1][PlayerPosColumn].getType() == 9 || grid[PlayerPosRow + 1][PlayerPosColumn].getType() == 18)
            {
                if(grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].getType() == 5 ||
                        grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].getType() == 9 ||
                        grid[(PlayerPosRow + 1) + 1][PlayerPosColumn].getType() == 18)
                {
                    return false;
                }
            }
        }
        if (((MoveAction)action).getActionCode() ==  102)
        {
            if (grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 5)
                return false;
            else if (grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 9 || grid[PlayerPosRow][PlayerPosColumn - 1].getType() == 18)
            {
                if(grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].getType() == 5 ||
                        grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].getType() == 9 ||
                        grid[PlayerPosRow][(PlayerPosColumn - 1) - 1].getType() == 18)
                {
                    return false;
                }
            }
        }
        if (((MoveAction)action).getActionCode() ==  104)
        {
            if (grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 5)
                return false;
            else if (grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 9 || grid[PlayerPosRow][PlayerPosColumn + 1].getType() == 18)
            {
                if(grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].getType() == 5 ||
                        grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].getType() == 9 ||
                        grid[PlayerPosRow][(PlayerPosColumn + 1) + 1].getType() == 18)
                {
                    return false;
                }
            }
        }
        if (((MoveAction)action).getActionCode() ==  105)
        {
            // Undo is allowed whenever any code is recorded, even if gridHistory is empty.
            if (lastAction() == 0)
                return false;
        }
        return true;
    }


    /**
     * The ifs are independent, but a code matches at most one of them. Moves 101 to 104 bump
     * moveCount before moving. updateStoneStatus runs for every action, including undo and unknown
     * codes.
     */
    @Override
    protected void performAction(UserAction action)
    {


        if (((MoveAction)action).getActionCode() ==  101)
        {

            setMoveCount(getMoveCount()+1);

            moveUp(action);
        }
        if (((MoveAction)action).getActionCode() ==  103)
        {
            setMoveCount(getMoveCount()+1);

            moveDown(action);
        }
        if (((MoveAction)action).getActionCode() ==  102)
        {
            setMoveCount(getMoveCount()+1);

            moveLeft(action);
        }
        if (((MoveAction)action).getActionCode() ==  104)
        {
            setMoveCount(getMoveCount()+1);

            moveRight(action);
        }
        if (((MoveAction)action).getActionCode() ==  105)
        {
            undo(action);
        }

        updateStoneStatus(action);

    }

    /**
     * Returns the live array, which later moves and undo keep changing.
     */
    public Tile[][] getGrid() {
        return grid;
    }

    public void setGrid(Tile[][] grid) {
        this.grid = grid;
    }

    /**
     * Removes and returns the newest snapshot, or null when none is stored. undo reads the same
     * entry without removing it.
     */
    public Tile[][] popGridState()
    {
        if (gridHistory.size() > 0)
            return (Tile[][])gridHistory.remove(0);
        else
            return null;
    }

    /**
     * The level given to the constructor. It stays fixed while currentLevel advances.
     */
    public int getLevelNumber() {
        return levelNumber;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public void setMoveCount(int moveCount) {
        this.moveCount = moveCount;
    }

}
