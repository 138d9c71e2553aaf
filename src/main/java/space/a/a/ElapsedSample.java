/*
 * One timing interval: its sequence number and its uptime start and end in milliseconds.
 */
package space.a.a;

public class ElapsedSample {
	public int seq;
	public long startTime;
	public long endTime;
}
