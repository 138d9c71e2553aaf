package landevex.core;

import java.util.Map;

/**
 * 日志收集器。
 */
public interface LandeVexSink {

    /**
     * 获取日志数据。
     *
     * @return 日志字符串。
     */
    String getData();

    /**
     * 日志发送结果。
     *
     * @param httpCode 发送结果码。
     */
    public void onResult(int httpCode);

    /**
     * 获得日志所需要的额外参数
     */
    public Map<String, byte[]> getExtraParams();

    /**
     * 当次发送完成的回调。
     */
    public void onComplete();
}
