/*
 * Holds one grid cell's integer value behind a getter and setter; toString renders that value as
 * decimal text.
 */
package renlazo.level;

import java.io.Serializable;

public class Cell implements Serializable {
	private int value;
	private int tag = -1;
	private float weight = 0;

	
	
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	

	@Override
	public String toString() {
		return value+ "";
	}        
    
}
