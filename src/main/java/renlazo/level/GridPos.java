/*
 * Grid coordinate with a public row and column; two positions are equal when both fields match.
 */
package renlazo.level;

import java.io.Serializable;

public class GridPos implements Serializable{
	public int row, col;

	public GridPos (int r, int c) {
		row = r;
		col = c;
	}

	
	@Override
	public boolean equals(Object o) {
		GridPos s = (GridPos) o;
		return s.row == this.row && (s.col == this.col);
	}
}
