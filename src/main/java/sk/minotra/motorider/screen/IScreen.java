/*
 * Declares what MainCanvas calls on a screen: a per-frame update and paint, key and pointer
 * events, notices around being shown or hidden, and a pair of calls around an interruption.
 */
package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on MainCanvas's stack: every screen is updated and painted bottom to top, input goes
 * to the last one only.
 */
public interface IScreen {
	public void update(long lTick);

	public void paint(Graphics g);

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void pointerReleased(int x, int y);

	public void beforeShow();

	public void afterHide();

	public void beforeInteruption();

	public void afterInteruption();
}
