package app.report;

/**
 * Joins a report source with a level so both can be handled as one object.
 */
public interface LeveledReport extends ReportSource,LevelSource {

}
