/*
 * Accumulates elapsed time across possibly overlapping timed operations, so a caller can ask
 * whether a time budget is spent. Only a sample started while no interval is open becomes the
 * active one, and its full span is added when it stops. A later stop of another sample adds only
 * the time since the previous stop, so overlaps are not counted twice.
 */
package space.a.a;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class ElapsedTimerImpl implements ElapsedTimer {
	/** 提供线程安全的序列计数器。该序列用来提供唯一性，也可以作为序列号。 */
	private static AtomicInteger sequenceCounter = new AtomicInteger(1);

	/** 第一次通过start()记录的当前时间。该时间表示总计时开始时间。 */
	private long firstStartTime;
	/** 最后一次通过stop()关闭计时的时间。该时间表示总计时的结束时间。 */
	private long lastStopTime;
	/** 当前活动的序列号。当前只有第一个调用start()方法的线程能成为活动线程。 */
	private volatile int activeSeq = 0;
	/** 记录累计的总计时间。 */
	private volatile long totalTime;
	/** 最大运行时间。单位ms，如果为0则不做时间检查。超过该时间认为超时。 */
	private long timeoutMillis;

	public ElapsedTimerImpl(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	@Override
	public ElapsedSample start() {
		ElapsedSample sample = new ElapsedSample();
		synchronized (this) {
			int seq = sequenceCounter.getAndIncrement();
			sample.startTime = SystemClock.uptimeMillis();
			sample.seq = seq;
			// 第一个规则：计时起始时间是第一个调用start的时间。
			if (0 == firstStartTime) {
				firstStartTime = sample.startTime;
				activeSeq = seq;
			}
		}
		return sample;
	}

	/**
	 * start多处，只有第一个时间有效，任意stop则记录最后的stop的时间点。
	 * @return 本次样本的耗时
	 */
	@Override
	public long stop(ElapsedSample arg) {
		long curElapsed = 0;
		if(arg != null){
			synchronized (this) {
				long curStopTime = arg.endTime = SystemClock.uptimeMillis();
				curElapsed = curStopTime - arg.startTime;
				long elapsedToAdd = 0;
				// 当前线程是活动线程，能计入活动线程到总时间
				if (arg.seq == activeSeq) {
					// 活动线程复位。
					firstStartTime = 0;
					activeSeq = 0;
					elapsedToAdd = (curStopTime - arg.startTime);
				} else if ((firstStartTime == 0) && (curStopTime > lastStopTime)) {
					elapsedToAdd = (curStopTime - lastStopTime);
				}
				lastStopTime = curStopTime;
				if (elapsedToAdd > 0) {
					totalTime += elapsedToAdd;
				}
			}
		}
		return curElapsed;
	}

	@Override
	public boolean isTimedOut() {
		return exceeds(timeoutMillis);
	}

	private boolean exceeds(long dur) {
		// A timeout of 0 disables the check; totalTime is tested first, so the locked getTotalTime
		// call is skipped once the finished total alone exceeds the limit.
		return 0 != dur && (totalTime > dur || getTotalTime() > dur);
	}

	public long getTotalTime() {
		synchronized (this) {
			long et = totalTime;
			// 累计的时间加上当前活动线程计时的时间。
			if (firstStartTime != 0) {
				long curTime = SystemClock.uptimeMillis();
				if (curTime > firstStartTime) {
					et += (curTime - firstStartTime);
				}
			}
			return et;
		}
	}
}
