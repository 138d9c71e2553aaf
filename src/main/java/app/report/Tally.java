package app.report;

/**
 * Holds a count with a size; the size has no getter here.
 */
public class Tally {

    private int count = 0;
    private int size;

    public Tally(int size, int count) {
        this.size = size;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Every call returns the same shared instance, so callers must not expect a fresh object.
     */
    public static Tally empty() {
        return TallyHolder.EMPTY;
    }
}
