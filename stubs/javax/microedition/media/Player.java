/*
 * Stand-in for the MIDP-on-Android wrapper's Player. The audio device is not rebuilt: a Player
 * keeps its state (started, stopped, closed, loop count) and plays nothing.
 */
package javax.microedition.media;

public class Player {
	public static final int CLOSED = 0, UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300, STARTED = 400;

	private int iState = UNREALIZED;
	private int iLoopCount = 1;

	Player() {
	}

	public void realize() throws MediaException {
		check();
		if (iState < REALIZED) {
			iState = REALIZED;
		}
	}

	public void prefetch() throws MediaException {
		check();
		if (iState < PREFETCHED) {
			iState = PREFETCHED;
		}
	}

	/**
	 * Sets STARTED without playing sound or notifying listeners, unlike MMAPI, where start plays
	 * the media and reports STARTED.
	 */
	public void start() throws MediaException {
		check();
		iState = STARTED;
	}

	public void stop() throws MediaException {
		check();
		if (iState == STARTED) {
			iState = PREFETCHED;
		}
	}

	public void close() {
		iState = CLOSED;
	}

	public void setLoopCount(int count) {
		if (iState == STARTED) {
			throw new IllegalStateException("started");
		}
		if (count == 0) {
			throw new IllegalArgumentException("loop count 0");
		}
		iLoopCount = count;
	}

	public int getState() {
		return iState;
	}

	private void check() {
		if (iState == CLOSED) {
			throw new IllegalStateException("closed");
		}
	}
}
