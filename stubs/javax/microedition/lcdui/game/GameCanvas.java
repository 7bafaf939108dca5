/*
 * Stand-in for the MIDP-on-Android wrapper's GameCanvas.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas {
	/**
	 * suppressKeyEvents is ignored here; in MIDP, true keeps game keys from reaching keyPressed.
	 */
	protected GameCanvas(boolean suppressKeyEvents) {
	}
}
