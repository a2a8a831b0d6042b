/*
 * Mutable row and column pair that starts at zero, with plain getters and setters and no bounds
 * checks.
 */
package app.game3;

public class GridPosition {

    private int row = 0;
    private int column = 0;

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
