package landevex.core;

/**
 * 日志发送过程的状态收集器。
 */
public interface StatusReporter {

    /**
     * 记录状态。
     */
    public void recordStatus(int statusCode, String info, Object param);

    /**
     * 记录事件。
     */
    public void recordEvent(String eventName);
}
