/*
 * Stand-in for the MIDP-on-Android wrapper's RecordStoreException.
 */
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	/**
	 * Only the message constructor; MIDP also has a no-argument one.
	 */
	public RecordStoreException(String message) {
		super(message);
	}
}
