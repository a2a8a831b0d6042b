package renlazo.level;

import android.content.Context;
import android.graphics.Point;

import java.io.Serializable;
import java.util.Random;
import java.util.Vector;

import engine.Achievement;
import engine.GameBase;
import action.GameAction;

/**
 * Generates a maze into cells, indexed [x][y]: north lowers x and east raises y. Each value holds
 * opening bits (1 north, 2 south, 4 west, 8 east), plus 50 on the player's cell and 100 on the
 * goal's. display holds the same maze turned 90 degrees for drawing.
 */
public class RenlazoGame extends GameBase implements Serializable {

	// game variables
	private Cell[][] cells, display, rotated, backup;
	private boolean[][] visited;
	private boolean solved, collected;
	private int gridWidth, gridHeight;
	private int goalX, goalY, playerX, playerY, targetX, targetY;
	private int pieceX, pieceY, previousX, previousY; // marker positions on the display and the player's previous cell

	

	// general info
	private int moveCount = 0, steps = 0, branchCount = 0, spareCount = 0, waypointIndex = -1;
	private Vector backtrack = new Vector(), frontier = new Vector();
	private Vector waypoints, path = new Vector(), moveDirections = new Vector();
	private boolean running = true;
	private Random random = new Random();

	private String levelName;

	public RenlazoGame(String levelName,Context context) {
	
		this.levelName = levelName;
		generateLevel();
	}
	
	/**
	 * display and rotated are [gridHeight][gridWidth], the transposed shape, because rotateGrid
	 * swaps the axes. Must run after the grid size is set.
	 */
	private void allocateGrids() {
		
		cells = new Cell[gridWidth][gridHeight];
		display = new Cell[gridHeight][gridWidth];
		rotated = new Cell[gridHeight][gridWidth];
		backup = new Cell[gridWidth][gridHeight];
		visited = new boolean[gridWidth][gridHeight];
		
		
		for(int r=0; r<gridHeight; r++) {
			for (int c=0; c<gridWidth; c++) {
				display[r][c] = new Cell();
				rotated[r][c] = new Cell();
				display[r][c].setValue(0);
				rotated[r][c].setValue(0);				
			}
		}
		
		
		// reinitialize grids
		for(int r=0; r<gridWidth; r++) {
			for (int c=0; c<gridHeight; c++) {
				cells[r][c] = new Cell();
				backup[r][c] = new Cell();
				backup[r][c].setValue(0);
				cells[r][c].setValue(0);
				visited[r][c] = false;
			}
		}
	}
	
	/**
	 * false tests the first index of cells, true the second.
	 */
	private boolean inBounds(int i, boolean type) {
		
		// true = column, false = row		
		if (type == false) 
			return i > -1 && i < cells.length;
		else 
			return i > -1 && i < cells[0].length;
}
	/**
	 * Picks three distinct waypoints that share no row or column with the goal or the player, so
	 * it must run after both are set. A rejected roll decrements i to retry. nextInt(n-1) yields 0
	 * to n-2.
	 */
	private void placeWaypoints() {
		
		// creates a random location on the grid where a waypoint will be placed
		waypoints = new Vector();
		int x , y;
		boolean b;
		
		for (int i=0; i<3; i++) {
			b = false;
			x = random.nextInt(gridWidth-1);
			y = random.nextInt(gridHeight-1);
			
			// if any of these are true, reroll
			if (x == goalX || x == playerX || y == goalY || y == playerY) {
				i--; b=true;
			}
			
			// if no waypoint has this position, add
			for (int j=0; j < waypoints.size() && b == false; j++) {
				if (((GridPos)waypoints.elementAt(j)).equals(new GridPos(x,y))) {
					i--; b=true; 
				}				
			}
			
			if (!b) { // if no matched are found, add waypoint
				waypoints.add(new GridPos(x,y));
			}
			
			
		}
	}
	
	/**
	 * Copies cells[j][i] into rotated[H-1-i][j], where H is gridHeight. With H = 10, cells[3][0]
	 * lands in rotated[9][3]. Only values move; the bits are turned separately.
	 */
	private void rotateGrid() {
		// 90 degree rotation algorithm used when transposing current  cells to display onto the screen
		
		int temp = cells[0].length-1;
		for(int i=0; i<cells[0].length; i++) {
			for (int j=0; j<cells.length; j++) {
				rotated[temp][j].setValue(cells[j][i].getValue());
				
			}
			temp--;
		}
	}
	
	/**
	 * Turns the opening bits to match rotateGrid: north becomes west, south east, east north, west
	 * south. The offset ranges are 51-99 player, 101-149 goal, 151-199 both. Example: 51 (player,
	 * open north) gives 54, and 3 gives 12.
	 */
	private int rotateDirectionBits(int value) {
		
	
		int temp = 0; // the rotated value 
		int adjustedValue = 0;
		
		// strip the marker offset added for the player and the goal
		if (value > 50 && value < 100) { 
			adjustedValue = value - 50;
		} else if (value > 100 && value < 150) {
			adjustedValue = value - 100;
		} else if(value > 150 && value < 200) {
			adjustedValue = value-150;
		}
				
		// = = = = = = = = = = = = = = = = = = = = = = = = = = =
		// MAPPING TABLE FOR A 90 DEGREE ROTATION
		// = = = = = = = = = = = = = = = = = = = = = = = = = = =
		
		
		if (value == 1 || adjustedValue == 1) { 
			temp = 4;
		}
		
		else if (value == 2 || adjustedValue == 2) {
			temp = 8;
		}
				
		else if (value == 8 || adjustedValue == 8) {
			temp = 1;
		}
		
		else if(value == 4 || adjustedValue == 4) {
			temp = 2;
		}
		
		else if (value == 3 || adjustedValue  == 3) { 
			temp = 12;
		}
		
		else if (value == 5 || adjustedValue == 5) {
			temp = 6;
		}
		
		else if (value == 9 || adjustedValue == 9) { 
			temp = 5;
		}
		
		else if (value == 10 || adjustedValue == 10) {
			temp = 9;
		}
		
		else if (value == 6 || adjustedValue == 6 ) { 
			temp = 10;			
		}
		
		else if (value == 12 || adjustedValue == 12 ) {
			temp = 3;
		}
		
		else if (value == 7 || adjustedValue == 7) {
			temp = 14;
		}
		
		else if (value == 11 || adjustedValue == 11) {
			temp = 13;
		}
		
		else if (value == 14 || adjustedValue == 14) {
			temp = 11;
		}
		
		else if (value == 13 || adjustedValue == 13) { 
			temp = 7;
		}
		
		// all four openings stay the same after rotation
		else if (value == 15 || adjustedValue == 15) {
			temp = 15;
		}
		
		// add the marker offset back
		if (value > 50 && value < 100) { 
			temp += 50;
		}else if (value > 100 && value < 150) { 
			temp += 100;
		}else if (value > 150 && value < 200){
			temp += 150;
		}
		
		return temp;
	}
	
	/**
	 * Expects playerX/Y to be moved already and previousX/Y to hold the old cell. Shifts the +50
	 * marker across, records the move, then rebuilds display.
	 */
	private void applyMove(GameAction o) {
		
		Move m = (Move)o;
		cells[playerX][playerY].setValue(cells[playerX][playerY].getValue()+(50));
		cells[previousX][previousY].setValue(cells[previousX][previousY].getValue()-(50));
		
		// add player position to path
		path.add(new Vec2(playerX, playerY));
		
		moveDirections.add(m.getDirection());
	
		
		// rotate the grid and transpose onto display
		rotateGrid();
		
		// rotate each cell's direction bits and copy them into the display grid
		for(int i = 0; i < rotated.length; i++) {
			for(int j = 0; j < rotated[0].length; j++) {
				display[i][j].setValue(rotateDirectionBits(rotated[i][j].getValue()));
			}
		}
	
		
		// locate the player and goal markers on the display
		updateMarkers();
		
	}
	
	private void setCell(int x, int y, int i) {
		cells[x][y].setValue(i);		
	}
	
	/**
	 * levelName must match a listed size, ignoring case. Carving comes before the goal and start
	 * are chosen, because findOpenCell compares bare opening bits.
	 */
	private void generateLevel() {
		
		// determine grid size based on level selection
		if (levelName.equalsIgnoreCase("level15*10")) { 
			
			gridWidth = 15; gridHeight = 10;
			
		} else if (levelName.equalsIgnoreCase("level18*12")) {
			
			gridWidth = 18; gridHeight = 12;
			
		} else if (levelName.equalsIgnoreCase("level22*16")) { 
			
			gridWidth = 22; gridHeight = 16;
			
		} else if (levelName.equalsIgnoreCase("level26*20")) { 
			
			gridWidth = 26; gridHeight = 20;
			
		} else if (levelName.equalsIgnoreCase("level30*24")) {
			
			gridWidth = 30; gridHeight = 24;
			
		} else if (levelName.equalsIgnoreCase("level38*28")) {
			
			gridWidth = 38; gridHeight = 28;
			
		} else if (levelName.equalsIgnoreCase("level38*32")) {
			
			gridWidth = 38; gridHeight = 32;
			
		} else if (levelName.equalsIgnoreCase("level44*34")) {
			
			gridWidth = 44; gridHeight = 34;
			
		} else if (levelName.equalsIgnoreCase("level42*36")) {

			gridWidth = 42; gridHeight = 36;
			
		} else if (levelName.equalsIgnoreCase("level48*38")) {
			
			gridWidth = 48; gridHeight = 38;
			
		}
					
		// allocate memory for grids now that we know the size
		allocateGrids();
		
		// start at center with no walls
		playerX = cells.length >> 1; 
		playerY = cells[0].length >> 1; 
		
		frontier.add(new GridPos(playerX, playerY));
		
		// steps counts carves, and each carve reaches an unvisited cell, so N-1 carves connect all
		// N cells.
		int[] i;
		// MAZE CARVING
		
		// loop through grid from center and randomly carve out path
		while(steps < (cells.length*cells[0].length)-1) {
			i = carvePath(playerX, playerY);
			
			// null means nothing was carved or the branch budget ran out. The next cell comes from
			// the frontier, or from backtrack when the frontier is empty.
			if (i == null) {
				
				if (frontier.size() == 0) {
					// backtrack stores x then y, so the last pair is read and popped together.
					if (backtrack.size() >= 2) {
						
						// step back to the last recorded cell
						playerX = (Integer)backtrack.get(backtrack.size()-2); 
						playerY = (Integer)backtrack.get(backtrack.size()-1); 
						backtrack.remove(backtrack.size()-1);
						backtrack.remove(backtrack.size()-1);					
					} 

				} else {
					GridPos pos;
					// more than one cell left
					if (frontier.size() > 1) {
						random = new Random();
						// nextInt(size-1) draws 0 to size-2.
						int r = random.nextInt(frontier.size()-1);
						pos = (GridPos)frontier.get(r);
					} else 
						// only one cell left
						pos = (GridPos)frontier.get(0);

					playerX = pos.row;
					playerY = pos.col;

				}
				
			} else {
				steps++;
				playerX = i[0];
				playerY = i[1];				
			}	
			
		}
	
		// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
		// DETERMINE LOCATION OF GOAL, WAYPOINTS AND STARTING LOCATION
		// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
		
		// find a cell that has exactly one opening on the grid, this will be the final destination / target
		Point p = findOpenCell();
		goalX = p.x;
		goalY = p.y;
		
		// The start lies in rows and columns 0 to 4; every listed level is larger.
		playerX = random.nextInt(5);
		playerY = random.nextInt(5);
		
		placeWaypoints(); // pick waypoint positions
		
		// apply to corresponding cells
		cells[playerX][playerY].setValue(cells[playerX][playerY].getValue()+50);
		// If start and goal coincide, the cell reads 150 plus bits, which is handled as both
		// markers.
		cells[goalX][goalY].setValue(cells[goalX][goalY].getValue()+100);

		// rotate the grid and transpose onto display
		rotateGrid();
		
		// rotate each cell's direction bits and copy them into the display grid
		for(int x = 0; x < rotated.length; x++) {
			for(int y = 0; y < rotated[0].length; y++) {
				display[x][y].setValue(rotateDirectionBits(rotated[x][y].getValue()));
			}
		}
		
		updateMarkers();
		
		path.add(new Vec2(playerX, playerY));
	}

	/**
	 * Scans downward from the last x and y and returns the first dead end, a cell with exactly one
	 * opening. Returns null if there is none.
	 */
	private Point findOpenCell() {
		// find a cell that has exactly one opening on the grid
		// we will use this cell for the final destination
		
		Point p = null;
		
		int i = cells.length-1;
		boolean found = false;
		// row and column 0 are never checked
		while(i > 0) {
			for(int j = cells[0].length-1; j > 0; j--) {
				if (cells[i][j].getValue() == 1 || cells[i][j].getValue() == 2 || cells[i][j].getValue() == 4 || cells[i][j].getValue() == 8) {
					p = new Point(i, j);
					found = true;
					break;
				}
			}
			if(found) 
				break;
			
			i--;
		}
		
		return p;
	}
	
	/**
	 * Reads display, so the markers are display coordinates. A value of 151-199 (player on goal)
	 * updates only the goal marker. Unmatched markers keep their old values.
	 */
	private void updateMarkers() {
		
		for(int i = 0; i < rotated.length; i++) {
			for(int j = 0; j < rotated[0].length; j++) {

				// player marker
				if (display[i][j].getValue() > 50 && display[i][j].getValue() < 100){
					pieceX = i;
					pieceY = j;
				}
				
				// goal marker
				if (display[i][j].getValue() > 100 && display[i][j].getValue() < 200){
					targetX = i;
					targetY = j;
				}
			}
		}
	}
	
	
	/**
	 * Marks the cell visited, then tries the neighbours in an order set by the random choice and
	 * carves into the first unvisited one. Going north sets the neighbour to 2 and ORs 1 into the
	 * current cell.
	 */
	private int[] carvePath(int x, int y) {
		
		// based on Recursive backtracking, using frontier as well
			
		// start by making a random choice
		int choice = random.nextInt(4);
		visited[x][y] = true;
		
		// branchCount counts calls that entered a branch. At five, every branch is skipped and the
		// cell rejoins the frontier below.
		if (choice == 0 && branchCount < 5) { 
			
			branchCount++;
			
			// try N, E, W, S from this cell
								
			// check if we can move north
			if(inBounds(x-1, false) && !visited[x-1][y]) {
								
				setCell(x-1, y, 2);
				cells[x][y].setValue(cells[x][y].getValue() | 1);					
				
				// Pushes the cell being left, x before y.
				backtrack.add(x);
				backtrack.add(y);
				
				return new int[] {x-1, y};
			}
			
			// check if we can move east
			if(inBounds(y+1, true) && !visited[x][y+1]) {

				setCell(x, y+1, 4);
				cells[x][y].setValue(cells[x][y].getValue() | 8);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y+1};
			}
			
			// check if we can move west
			if(inBounds(y-1, true) && !visited[x][y-1]) {

				setCell(x, y-1, 8);
				cells[x][y].setValue(cells[x][y].getValue() | 4);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y-1};
			}
			
			// check if we can move south
			if(inBounds(x+1, false) && !visited[x+1][y]) {

				setCell(x+1, y, 1);
				cells[x][y].setValue(cells[x][y].getValue() | 2);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x+1, y};
			}
				
		} else if (choice == 1 && branchCount < 5) { 
			
			branchCount++;
			
			// check if we can move south
			if(inBounds(x+1, false) && !visited[x+1][y]) {

				setCell(x+1, y, 1);
				cells[x][y].setValue(cells[x][y].getValue() | 2);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x+1, y};
			}
			// check if we can move north
			if(inBounds(x-1, false) && !visited[x-1][y]) {

				setCell(x-1, y, 2);
				cells[x][y].setValue(cells[x][y].getValue() | 1);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x-1, y};
			}
			// check if we can move east
			if(inBounds(y+1, true) && !visited[x][y+1]) {

				setCell(x, y+1, 4);
				cells[x][y].setValue(cells[x][y].getValue() | 8);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y+1};
			}
			// check if we can move west
			if(inBounds(y-1, true) && !visited[x][y-1]) {

				setCell(x, y-1, 8);
				cells[x][y].setValue(cells[x][y].getValue() | 4);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y-1};
			}
			
		} else if (choice == 2 && branchCount < 5) { 
			
			branchCount++;
			
			// check if we can move east
			if(inBounds(y+1, true) && !visited[x][y+1]) {

				setCell(x, y+1, 4);
				cells[x][y].setValue(cells[x][y].getValue() | 8);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y+1};
			}
			
			// check if we can move north
			if(inBounds(x-1, false) && !visited[x-1][y]) {

				setCell(x-1, y, 2);
				cells[x][y].setValue(cells[x][y].getValue() | 1);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x-1, y};
			}
			
			// check if we can move west
			if(inBounds(y-1, true) && !visited[x][y-1]) {

				setCell(x, y-1, 8);
				cells[x][y].setValue(cells[x][y].getValue() | 4);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y-1};
			}
			
			// check if we can move south
			if(inBounds(x+1, false) && !visited[x+1][y]) {

				setCell(x+1, y, 1);
				cells[x][y].setValue(cells[x][y].getValue() | 2);					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x+1, y};
			}
			
		} else if (choice == 3 && branchCount < 5) { 
			
			branchCount++;
		
			// check if we can move west
			if(inBounds(y-1, true) && !visited[x][y-1]) {

				setCell(x, y-1, 8);
				cells[x][y].setValue(cells[x][y].getValue() |4); 				
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y-1};
			}
			
			// check if we can move north
			if(inBounds(x-1, false) && !visited[x-1][y]) {

				setCell(x-1, y, 2);
				cells[x][y].setValue(cells[x][y].getValue() |1); 					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x-1, y};
			}
			// check if we can move east
			if(inBounds(y+1, true) && !visited[x][y+1]) {

				setCell(x, y+1, 4);
				cells[x][y].setValue(cells[x][y].getValue() |8); 					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x, y+1};
			}
			// check if we can move south
			if(inBounds(x+1, false) && !visited[x+1][y]) {

				setCell(x+1, y, 1);
				cells[x][y].setValue(cells[x][y].getValue() |2); 					
				
				backtrack.add(x);
				backtrack.add(y);

				return new int[] {x+1, y};
			}
		}

		// no move made: drop this cell from the frontier, and add it back once the branch budget is spent
							
		GridPos p = new GridPos(x,y);

		if (frontier.contains(p)) {
			frontier.remove(p);
		}
		
		if(branchCount >= 5) {

			frontier.add(new GridPos(x,y));				
			branchCount = 0;
		}


		return null;
	}
		    
    public boolean isRunning() {
    	return running;
    }
    /**
     * Tests grid coordinates first, then the display markers. solved is never cleared in this
     * class, and isAllowed reads it.
     */
    public boolean checkSolved() {
    	if (playerX == goalX && playerY == goalY) {
    		return solved = true;
    	} else if (pieceX == targetX && pieceY == targetY) {
			return solved = true;
		}
			    			
		return false;
    }
    /** Checks the goal; this also sets solved, which lets the forced move end the game. */
    public boolean isFinished() {
    	return checkSolved();
    }
    public boolean isCollected() {
    	return this.collected;
    }
    
    public void setRunning(boolean b) {
    	running = b;
    }
   
    public void setMoveCount(int m) {
    	this.moveCount = m;
    }

    
    public void setPlayerX(int i) {
    	playerX = i;
    }
    
    public void setPlayerY(int i) {
    	playerY = i;
    }
    
    
	@Override
	public boolean isUndoable() {
		return true;
	}

	
	@Override
	protected void applyAction(GameAction g) {
		Move action = (Move)g;
		int direction = action.getDirection();
		// collected and waypointIndex describe only the latest move.
		collected = false;
		waypointIndex = -1;
		
		// Saved before moving so applyMove can clear the old marker. There is no bounds check; an
		// opening bit only points at a neighbour that passed inBounds during carving.
		previousX = playerX;
		previousY = playerY;
		
		// Any other direction leaves the player in place, but the waypoint check still runs.
		switch (direction) {
			case 1: { // north
				setPlayerX(playerX - 1);
				applyMove(g);
				break;
			}
			case 4: { // west
				setPlayerY(playerY - 1);
				applyMove(g);
				break;
			}
			case 8: { // east
				setPlayerY(playerY + 1);
				applyMove(g);
				break;
			}
			case 2: { // south
				setPlayerX(playerX + 1);
				applyMove(g);
				break;
			}
		}
		
		for (int i = 0; i < waypoints.size(); i++) {
			if (playerX == ((GridPos)waypoints.elementAt(i)).row && (playerY == ((GridPos)waypoints.elementAt(i)).col)) {
				collected = true;
				waypointIndex = i;
				break;
			}
		}

	}
	@Override
	public Achievement getAchievement() {

		// Calling checkSolved here also sets solved.
		Achievement a = new Achievement("Renlazo", 1001);
		if(checkSolved()) {
			return a;	
		} else {
			return null;
		}
	}

	
	@Override
	protected boolean isFinished(GameAction a) {

		Move o = (Move)a;
		// Only a forced move can finish the game, and only once solved.
		if(o.isForced()) {
			 return checkSolved();
		} else {
			return false;
		}
	}

	
	@Override
	protected boolean isInvalid(GameAction a) {
		return false;
	}

	
	@Override
	protected boolean isAllowed(GameAction g) {		
		
		int i;
		Move action = (Move)g;
		int direction = action.getDirection();
		
		boolean forced = action.isForced();
		
		// A forced move passes only after solving. Once solved, ordinary moves are refused.
		if (forced == true && solved) {
			return true;
		}
		
		if (!solved) {
			
			// Strips the player's +50 so only opening bits are tested.
			i = cells[playerX][playerY].getValue()-50;
			
			switch (direction) {
				case 1: { // north
					if((i & 1) == 1) { 
						return true;
					}
					break;
				}
				case 4: { // west
					if((i & 4) == 4) { 
						return true;
					}
					break;
				}
				case 8: { // east
					if((i & 8) == 8) { 
						return true;
					}
					break;
				}
				case 2: { // south
					if((i & 2) == 2) { 									
						return true;
					}
					break;
				}
			}
		}
		return false;
	}
	

	@Override
	protected void reset() {

	}

	
	
	//  GETTERS AND SETTERS
	
	public Cell[][] getCells() {
		// Returns the live array, not a copy.
		return cells;
	}
	

	public int getGridHeight() {
		return gridHeight;
	}
		
	public int getGoalX() {
		return goalX;
	}
	
	public int getGoalY() { 
		return goalY;
	}
	public String getLevelName() {
		return levelName;
	}
    public int getMoveCount() {
    	return moveCount;
    }
    
    public int getPlayerX() {
    	return playerX;
    }
    
    public int getPlayerY() {
    	return playerY;
    }

    public int getPieceX() {
    	return pieceX;
    }
    public int getPieceY() {
    	return pieceY;
    }
    
    public int getWaypointIndex() {
    	return waypointIndex;
    }
    
	public int getGridWidth() {
		return gridWidth;
	}
	public Vector getMoveDirections() {
		return moveDirections;
	}
	public Vector getWaypoints() {
		return waypoints;
	}
	public Vector getPath() {
		return path;
	}

}
