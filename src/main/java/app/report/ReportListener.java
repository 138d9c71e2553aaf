package app.report;

/**
 * Receives report events and plain messages from a report task.
 */
public interface ReportListener {

    /**
     * extra may be null, as ReportTask passes it.
     */
    void onReport(int event, String file, Object extra);

    void onMessage(String message);

}
