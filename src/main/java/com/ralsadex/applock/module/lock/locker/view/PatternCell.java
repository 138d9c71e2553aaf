package com.ralsadex.applock.module.lock.locker.view;

/**
 * One dot of the 3x3 pattern grid. The nine cells are shared instances, so they compare by
 * identity.
 */
public class PatternCell {

    /**
     * Each cell is made once; of() hands out these instances, so == compares cells and drawing
     * creates no new ones.
     */
    private static final PatternCell[][] CELLS = new PatternCell[3][3];

    static {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                CELLS[row][column] = new PatternCell(row, column);
            }
        }
    }

    private final int row;

    private final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Row and column must be 0 to 2; other values throw ArrayIndexOutOfBoundsException.
     */
    public static PatternCell of(int row, int column) {
        return CELLS[row][column];
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public String toString() {
        return "(row=" + row + ",clmn=" + column + ")";
    }
}
