// Stand-in for the jjx engine: the clock returned by Director.getClock(); time is the
// millisecond timestamp of the current frame.
package jjx.game2d;

public class Clock {
	public long time;
}
