/*
 * Stand-in for the MIDP-on-Android wrapper's Display: the launcher activity shows what is current.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

public class Display {
	private static final Display display = new Display();

	/**
	 * The MIDlet argument is ignored in this stub, while MIDP keeps one Display per MIDlet.
	 */
	public static Display getDisplay(MIDlet m) {
		return display;
	}

	public void setCurrent(Displayable d) {
		InlogicMidletActivity.DEFAULT_ACTIVITY.setCurrent(d);
	}
}
