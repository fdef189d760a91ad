/*
 * Holds one grid position of a game canvas: its row, column and short value, all public and
 * mutable.
 */
package unnamed;

public final class Cell {

    public int row;
    public int column;
    public short value;
    public GameCanvas parent;

    public Cell(GameCanvas parent, int row, int column, short value) {
        this.parent = parent;
        this.row = row;
        this.column = column;
        this.value = value;
    }
}
