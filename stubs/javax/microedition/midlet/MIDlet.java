/*
 * Stand-in for the MIDP-on-Android wrapper's MIDlet: the application properties, the host's
 * locale and the way out. InlogicMidletActivity creates and starts it.
 */
package javax.microedition.midlet;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {
	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
	}

	/** "locale" gives the host's current locale as a language tag, such as "de-DE" */
	public final String getAppProperty(String key) {
		InlogicMidletActivity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		if ("locale".equals(key)) {
			return activity.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
		}
		return activity.appProperties.getProperty(key);
	}

	public final void notifyDestroyed() {
		InlogicMidletActivity.DEFAULT_ACTIVITY.finish();
	}

	/**
	 * Public here with no throws clause; MIDP declares these protected, and startApp and
	 * destroyApp throw MIDletStateChangeException.
	 */
	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);
}
