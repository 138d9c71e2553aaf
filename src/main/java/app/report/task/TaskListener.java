package app.report.task;

/**
 * Callback for the end of a task, with an event code on failure.
 */
public interface TaskListener {
    void onComplete();

    void onFailure(int eventCode);
}
