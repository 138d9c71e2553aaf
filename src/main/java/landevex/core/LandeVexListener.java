package landevex.core;

/**
 * 日志发送器
 */
public interface LandeVexListener extends LandeVexSink, Versioned {

}
