/*
 * The first startApp creates the one MainCanvas, and every later start, such as one after a pause,
 * shows that same canvas again. quitApp ends the MIDlet through the instance the constructor
 * records.
 */
package sk.minotra.motorider;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the application properties name in MIDlet-1: it creates the MainCanvas and
 * makes it current.
 */
public class X extends MIDlet {
	public static X singleton;
	
	private MainCanvas mainCanvas;

	public X() {
		singleton = this;
	}

	public void startApp() {
		if (mainCanvas == null) {
			mainCanvas = new MainCanvas();
		}
		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quitApp() {
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}
