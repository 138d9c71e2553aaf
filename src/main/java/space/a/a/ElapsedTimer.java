package space.a.a;

/**
 *
 *	计时器接口。
 *	用来计算某项操作开始和结束之间的时间。
 */
public interface ElapsedTimer {
    ElapsedSample start();
    /**
     * Pass the sample returned by start, so the pair measures one span.
     */
    long stop(ElapsedSample arg);

    /**
     * 是否超过最大时间
     * @return  true, 超过   false, 未超过
     */
    boolean isTimedOut();
}
