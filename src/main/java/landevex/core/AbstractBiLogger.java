/*
 * Base class for senders that report their outcome to an optional StatusReporter: a finished send
 * records the event "0", and each result records its HTTP code together with eventName. send
 * starts a ReportTask with this object.
 */
package landevex.core;

import landevex.core.upload.ReportTask;

/**
 * 日志发送器的基类，把发送结果转交给状态收集器。
 */
public abstract class AbstractBiLogger extends BaseLogListener {
    /**
     * 状态收集器
     */
    protected StatusReporter reporter;

    /**
     * 事件名字。
     */
    protected String eventName;

    public final String header;

    public AbstractBiLogger(StatusReporter reporter, String appKey, String deviceId) {
        this.reporter = reporter;
        // Only appKey goes into the header, as the opening of a JSON-like object; for example,
        // appKey abc gives {appkey:"abc",.
        this.header = String.format("{appkey:\"%1$s\",", appKey);
    }

    @Override
    public void onComplete() {
        // The base callback runs first, and the reporter is skipped when it is null.
        super.onComplete();
        if (reporter != null) {
            reporter.recordEvent("0");
        }
    }

    @Override
    public void onResult(int httpCode) {
        super.onResult(httpCode);
        if (reporter != null) {
            reporter.recordStatus(httpCode, eventName, null);
        }
    }

    /**
     * 发送
     */
    public void send() {
        // A new task is created on each call, so every send runs separately.
        new ReportTask(this).execute();
    }
}
