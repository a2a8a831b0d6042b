/*
 * Holds the state of one token: its current drawing coordinates, its fixed home coordinates, its
 * index along the board path, and flags and values used for animation and selection. A path index
 * of -1 means the token is still at its start, and setXYPostionAccToPathPositon turns the index
 * into coordinates by reading the matching row of a path array.
 */
package com.renlazo.hairstylephoto.offlinegames.snakeladder;

import app.util2.Helper;

public class SLKey {

	private float postionX,postionY,homePositionX,homepositionY,animInterpolation;
	/**
	 * currentPathPostion starts at -1, so a new token counts as not yet open.
	 */
	private int currentPathPostion=-1,ludoKeyId,moveNumber;
	private boolean isAnimating,resetToStart,isReadyToSelection;
	private float startScale=0;
	
	
	
	public SLKey(float x,float y, float startPostionX, float startPostionY,int ludoKeyId_) {
		this.postionX=x;
		this.postionY=y;
		this.homePositionX=startPostionX;
		this.homepositionY=startPostionY;
		ludoKeyId=ludoKeyId_;
		
	}

	/**
	 * This method will set X,Y postion 
	 * according to pathPosition.
	 */
	public void setXYPostionAccToPathPositon(float[][] path) {
		if(currentPathPostion>=0){
			// Each path row holds an x then a y; for example, index 5 with path[5] = {120, 340}
			// places the token at (120, 340). The index must lie within the array bounds.
			float[]xyChord=path[currentPathPostion];
			postionX=xyChord[0];
			postionY=xyChord[1];
		}else{
			// A negative index is reset to exactly -1 and the coordinates are left unchanged, so
			// the caller places the token at home itself.
			setDefaultValuesForStartPosition();
		}
	}
	
	public int getCurrentPathPostion() {
		return currentPathPostion;
	}
	public void setCurrentPathPostion(int currentPathPostion) {
		this.currentPathPostion = currentPathPostion;
	}
	public float getPostionX() {
		return postionX;
	}
	public void setPostionX(float currentXpostion) {
		Helper.join("serXPos", "serXPos "+currentXpostion);
		this.postionX = currentXpostion;
	}
	public float getPostionY() {
		return postionY;
	}
	public void setPostionY(float currentYpostion) {
		Helper.join("serYPos", "serYPos "+currentYpostion);
		this.postionY = currentYpostion;
	}
	public float getHomePositionY() {
		return homepositionY;
	}
	public void setHomepositionY(float homepositionY) {
		this.homepositionY = homepositionY;
	}
	public float getHomePositionX() {
		return homePositionX;
	}
	public void setHomePositionX(float startPostionX) {
		this.homePositionX = startPostionX;
	}
	
	/**
	 * Returns whether the key has left its start position.
	 */
	public boolean isOpen() {
		// Any index other than -1 counts as open, including an index of 99 or more, where the
		// token has reached home.
		return currentPathPostion != -1? true : false;
	}
	
	public int getMoveNumber() {
		return moveNumber;
	}
	public void setMoveNumber(int moveNumber) {
		this.moveNumber = moveNumber;
	}
	
	public boolean isAnimating() {
		return isAnimating;
	}
	public void setIsAnimating(boolean isAnimating) {
		this.isAnimating = isAnimating;
	}
	public float getAnimInterpolation() {
		return animInterpolation;
	}

	public void setAnimInterpolationValue(float animInterpolation) {
		this.animInterpolation = animInterpolation;
	}
	
	public boolean isReachedHome() {
		// An index of 99 or above means home, so any path array used with this class needs rows up
		// to at least 99.
		return currentPathPostion >= 99 ?true:false;
	}
	
	public boolean isResetToStart() {
		return resetToStart;
	}
	public void setResetToStart(boolean resetToStart) {
		this.resetToStart = resetToStart;
	}
	
	public boolean isReadyToSelection() {
		return isReadyToSelection;
	}
	
	public void setReadyToSelection(boolean isReadyToSelection) {
		this.isReadyToSelection = isReadyToSelection;
	}
	/**
	 * Sets only the path index, leaving coordinates and animation flags as they are.
	 */
	public void setDefaultValuesForStartPosition() {
		currentPathPostion=-1;
	}
	public float getStartScale() {
		return startScale;
	}
	
	public void setStartScale(float startScale) {
		this.startScale=startScale;
	}
}
