/*
 * Holds one Ludo piece's state: its current drawing position, a start point saved at construction,
 * a home point, and an index into a path table, where -1 means the piece has not left its start.
 * Callers set the path index and then call setXYPostionAccToPathPositon, which copies that table
 * row's coordinates into the position or, for a negative index, returns the piece to its saved
 * start. The flags for animation, selection and reset, the move number and the interpolation value
 * are only stored and returned here; no logic inside the class reads them.
 */
package com.renlazo.hairstylephoto.offlinegames.ludo.model;

import app.util2.Helper;

public class LudoKey {
	private int ludoKeyId;
	private float postionX;
	private float postionY;
	private float homePositionX;
	private float homepositionY;
	private int moveNumber;
	private boolean isReadyToSelection;
	private boolean resetToStart;
	private boolean isAnimating;
	/**
	 * -1 marks a piece still at its start, 0 and above select a row of the path table, and 56 or
	 * more counts as reached home.
	 */
	private int currentPathPostion = -1;
	private float animInterpolation;
	/**
	 * Copy of the constructor's position, kept apart from postionX/postionY so
	 * setDefaultValuesForStartPosition can restore it after the piece has moved.
	 */
	private float tempStartPositionX;
	private float tempStartPositionY;

	/**
	 * define the constructor with LudoKey staring
	 * positoion, home position and ludo key id
	 * */
	public LudoKey(float postionX, float postionY, 
			float HomePositionX,float HomepositionY,
			int ludoKeyId) {
		super();
		this.tempStartPositionX=postionX;
		this.tempStartPositionY=postionY;
		this.postionX = postionX;
		this.postionY = postionY;
		this.homePositionX=HomePositionX;
		this.homepositionY=HomepositionY;
		this.ludoKeyId=ludoKeyId;
	}
	
	public float getAnimInterpolation() {
		return animInterpolation;
	}

	public int getCurrentPathPostion() {
		return currentPathPostion;
	}

	public float getHomePositionX() {
		return homePositionX;
	}

	public float getHomePositionY() {
		return homepositionY;
	}
	
	// get and set Number of move 
	public int getMoveNumber() {
		return moveNumber;
	}

	public float getPostionX() {
		return postionX;
	}

	public float getPostionY() {
		return postionY;
	}

	// get and set other key presense of game play 
	public boolean isAnimating() {
		return isAnimating;
	}

	public boolean isOpen() {
		return (currentPathPostion!=-1);
	}
	
	public boolean isReachedHome() {
		// A piece at index 55 is still on the path; 56 and beyond count as home.
		return (currentPathPostion>=56);
	}

	public boolean isReadyToSelection() {
		return isReadyToSelection;
	}

	// set other configuration
	public boolean isResetToStart() {
		return resetToStart;
	}

	public void setAnimInterpolationValue(float animInterpolation) {
		this.animInterpolation = animInterpolation;
	}

	public void setCurrentPathPostion(int currentPathPostion) {
		this.currentPathPostion = currentPathPostion;
	}

	/**
	 * Besides restoring the saved start coordinates, this resets the path index to -1, so isOpen
	 * then returns false.
	 */
	public void setDefaultValuesForStartPosition() {
		postionX=tempStartPositionX;
		postionY=tempStartPositionY;
		currentPathPostion=-1;
	}

	public void setHomePositionX(float homePositionX) {
		this.homePositionX = homePositionX;
	}

	public void setHomepositionY(float homepositionY) {
		this.homepositionY = homepositionY;
	}

	public void setIsAnimating(boolean isAnimating) {
		this.isAnimating = isAnimating;
	}

	public void setMoveNumber(int moveNumber) {
		this.moveNumber = moveNumber;
	}
	
	public void setPostionX(float postionx) {
		Helper.join("serXPos","serXPos "+postionx);
		postionX = postionx;
	}
	
	public void setPostionY(float postiony) {
		Helper.join("serYPos","serYPos "+postiony);
		postionY = postiony;
	}
	
	public void setReadyToSelection(boolean isReadyToSelection) {
		this.isReadyToSelection = isReadyToSelection;
	}
	
	public void setResetToStart(boolean resetToStart) {
		this.resetToStart = resetToStart;
	}

	public void setXYPostionAccToPathPositon(float[][] ludoKeyPathPostion) {
		// A negative index takes the else branch, so -1 returns the piece to its start instead of
		// reading the table; an index beyond the table's last row throws
		// ArrayIndexOutOfBoundsException.
		if(currentPathPostion>=0){
		postionX=ludoKeyPathPostion[currentPathPostion][0];
		postionY=ludoKeyPathPostion[currentPathPostion][1];
		}else{
			setDefaultValuesForStartPosition();
		}
	}
	
}
