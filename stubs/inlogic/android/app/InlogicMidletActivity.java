/*
 * Stand-in for the MIDP-on-Android wrapper's launcher activity, which can't be had. It reads the
 * application properties, starts the MIDlet that MIDlet-1 names, shows the current Canvas and
 * hands it touch, the Back key and pause/resume.
 */
package inlogic.android.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.Properties;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity {
	public static InlogicMidletActivity DEFAULT_ACTIVITY;
	/** the application properties (JAD style), read from /application.jad */
	public final Properties appProperties = new Properties();
	public boolean bScreenLocked = false;
	public View view;
	private Displayable current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		view = new CanvasView(this);
		setContentView(view);
		try {
			InputStream is = getClass().getResourceAsStream("/application.jad");
			appProperties.load(is);
			is.close();
			// MIDlet-1: name, icon, class
			String sClass = appProperties.getProperty("MIDlet-1").split(",")[2].trim();
			((MIDlet) Class.forName(sClass).newInstance()).startApp();
		} catch (ReflectiveOperationException | java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (current instanceof Canvas) {
			((Canvas) current).hideNotify();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (current instanceof Canvas) {
			((Canvas) current).showNotify();
		}
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable d) {
		current = d;
		view.postInvalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && current instanceof Canvas) {
			// the device's Back key is the right soft key
			if (event.getRepeatCount() == 0) {
				((Canvas) current).keyPressed(-7);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && current instanceof Canvas) {
			((Canvas) current).keyReleased(-7);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** draws the current Canvas's buffer and hands it the touches */
	class CanvasView extends View {
		CanvasView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			if (current instanceof Canvas) {
				((Canvas) current).drawBuffer(c);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			if (!(current instanceof Canvas)) {
				return false;
			}
			Canvas canvas = (Canvas) current;
			int x = (int) e.getX(), y = (int) e.getY();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				canvas.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				canvas.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				canvas.pointerReleased(x, y);
				break;
			}
			return true;
		}
	}
}
