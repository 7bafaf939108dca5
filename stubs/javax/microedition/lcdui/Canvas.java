/*
 * Stand-in for the MIDP-on-Android wrapper's Canvas: repaint() paints into a buffer bitmap of the
 * activity's view size, which the view then draws. The input and visibility callbacks do nothing
 * until a subclass overrides them.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas extends Displayable {
	private Bitmap buffer;

	protected abstract void paint(Graphics g);

	public void setFullScreenMode(boolean mode) {
	}

	/**
	 * Unlike MIDP, whose repaint only queues a later paint, this stub paints the buffer at once on
	 * the caller's thread; an unsized view skips it.
	 */
	public final void repaint() {
		View view = InlogicMidletActivity.DEFAULT_ACTIVITY.view;
		int w = view.getWidth(), h = view.getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		synchronized (this) {
			if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
				buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			paint(new Graphics(new android.graphics.Canvas(buffer), w, h));
		}
		view.postInvalidate();
	}

	/** what the screen shows: a copy of the buffer's last whole paint, or null before the first */
	public synchronized Bitmap getBuffer() {
		return buffer == null ? null : buffer.copy(buffer.getConfig(), false);
	}

	public synchronized void drawBuffer(android.graphics.Canvas c) {
		if (buffer != null) {
			c.drawBitmap(buffer, 0, 0, null);
		}
	}

	public void hideNotify() {
	}

	public void showNotify() {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
