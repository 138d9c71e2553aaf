package app.report;

/**
 * Keeps the shared empty Tally, created once when this class first loads.
 */
class TallyHolder {
    public static final Tally EMPTY = new Tally(0,0);
}
