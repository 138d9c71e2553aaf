package app.report;

/**
 * Supplies the current level of a report.
 */
public interface LevelSource {

    int getLevel();

}
