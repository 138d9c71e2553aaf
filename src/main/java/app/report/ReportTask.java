package app.report;

import app.report.task.UploadTask;

/**
 * Forwards level changes and upload completion to an optional listener.
 */
public abstract class ReportTask extends ReportBase {

    protected ReportListener listener;
    protected String filePath;
    public final String appKeyPrefix;

    public ReportTask(ReportListener listener, String appKeyPrex, String filePath) {
       this.listener = listener;
       this.filePath = filePath;
       // Builds the opening of a JSON object, e.g. key "abc" gives {appkey:"abc", which callers
       // must complete.
       appKeyPrefix = String.format("{appkey:\"%1$s\",",appKeyPrex);
    }

    @Override
    public void upload() {
        super.upload();
        // Listener calls are skipped when no listener was given.
        if (listener != null) listener.onMessage("0");
    }

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        // The level is stored by the superclass before the listener hears of it.
        if (listener != null) listener.onReport(level,filePath,null);
    }

    public void start() {
        // Runs on the calling thread, not in the background.
        new UploadTask(this).run();
    }
}
