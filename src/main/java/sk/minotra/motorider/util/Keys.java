/*
 * Tracks held keys in a static Vector of Integers: keyPressed adds a code once however often it
 * repeats, keyReleased removes it, and the reset empties the set.
 */
package sk.minotra.motorider.util;

import java.util.Vector;

import sk.minotra.motorider.MainCanvas;

/**
 * Keeps the key codes that are held down. The right soft key is -7 only: ScreenMain.keyReleased
 * relays a released -7 as a press of 17, and 17 is no soft key, so the device's Back key (-7
 * pressed, then released) acts once, on its press.
 */
public class Keys {
	private static final int KEY_FK_RIGHT = -7;

	public static MainCanvas canvas;

	private static Vector pressedKeys = new Vector();

	public static void keyPressed(int keyCode) {
		Integer key = Integer.valueOf(keyCode);
		// Key repeat sends presses without releases; this check keeps a single entry, so one
		// release clears it.
		if (!pressedKeys.contains(key)) {
			pressedKeys.addElement(key);
		}
	}

	public static void keyReleased(int keyCode) {
		pressedKeys.removeElement(Integer.valueOf(keyCode));
	}

	public static void resetAllPressedKeysAndActions() {
		pressedKeys.removeAllElements();
	}

	public static boolean isFKRightCode(int keyCode) {
		return keyCode == KEY_FK_RIGHT;
	}
}
