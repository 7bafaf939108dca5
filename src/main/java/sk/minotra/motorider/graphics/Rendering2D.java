/*
 * Tiles a nine-frame sprite over a rectangle of any size, one cell at a time, each cell cut by its
 * own clip inside the caller's.
 */
package sk.minotra.motorider.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.motorider.util.Rectangle;

public class Rendering2D {
	/**
	 * Fills r with a 3x3 skin, frames 0 to 8 row by row: the corners once, the edges and the
	 * middle repeated and clipped to fill the rest. The clip is restored afterwards.
	 */
	public static void paintImageFromSkin3HV(Graphics g, Sprite skin3x3, Rectangle r) {
		int iW = skin3x3.getWidth();
		int iH = skin3x3.getHeight();
		int iClipX = g.getClipX(), iClipY = g.getClipY(), iClipW = g.getClipWidth(), iClipH = g.getClipHeight();

		for (int row = 0; row < 3; row++) {
			// For r.height 50 and a frame height of 8, the top row is at r.y with height 8, the
			// middle at r.y + 8 with height 34, and the bottom at r.y + 42 with height 8.
			int iY = (row == 0) ? r.y : ((row == 1) ? r.y + iH : r.getBottom() - iH);
			int iRowH = (row == 1) ? r.height - (iH << 1) : iH;
			for (int col = 0; col < 3; col++) {
				int iX = (col == 0) ? r.x : ((col == 1) ? r.x + iW : r.getRight() - iW);
				int iColW = (col == 1) ? r.width - (iW << 1) : iW;
				// A rectangle less than two frames high or wide has no middle row or column, and
				// its corners then overlap.
				if (iRowH <= 0 || iColW <= 0) {
					continue;
				}

				// clipRect only narrows the clip, so the caller's clip is restored before each
				// cell's.
				g.setClip(iClipX, iClipY, iClipW, iClipH);
				g.clipRect(iX, iY, iColW, iRowH);
				skin3x3.setFrame(row * 3 + col);
				for (int y = iY; y < iY + iRowH; y += iH) {
					for (int x = iX; x < iX + iColW; x += iW) {
						skin3x3.setPosition(x, y);
						skin3x3.paint(g);
					}
				}
			}
		}

		g.setClip(iClipX, iClipY, iClipW, iClipH);
	}
}
