/*
 * Stand-in for the MIDP-on-Android wrapper's Graphics: MIDP drawing calls over an
 * android.graphics.Canvas, with MIDP anchors and clip.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import javax.microedition.lcdui.game.Sprite;

public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private int iSaveCount;
	private int iClipX, iClipY, iClipWidth, iClipHeight;

	public Graphics(android.graphics.Canvas canvas, int width, int height) {
		this.canvas = canvas;
		paint.setStyle(Paint.Style.FILL);
		iSaveCount = canvas.save();
		setClip(0, 0, width, height);
		setColor(0);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** MIDP angles run counter-clockwise from three o'clock */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		canvas.drawArc(new RectF(x, y, x + width, y + height), -startAngle, -arcAngle, true, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
	}

	/**
	 * Only TRANS_NONE and TRANS_ROT180, which keep the region's width and height. As in MIDP, an
	 * image has no baseline: an anchor with BASELINE throws IllegalArgumentException.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
		if ((anchor & BASELINE) != 0) {
			throw new IllegalArgumentException("anchor " + anchor);
		}
		// Unlike MIDP, this stub rejects neither a region outside the source nor an anchor mixing
		// two horizontal or two vertical flags: RIGHT beats HCENTER and BOTTOM beats VCENTER.
		if ((anchor & RIGHT) != 0) {
			xDest -= width;
		} else if ((anchor & HCENTER) != 0) {
			xDest -= width / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			yDest -= height;
		} else if ((anchor & VCENTER) != 0) {
			yDest -= height / 2;
		}
		canvas.save();
		// Any other transform is drawn unchanged in this stub, where MIDP would mirror or rotate
		// it.
		if (transform == Sprite.TRANS_ROT180) {
			canvas.rotate(180, xDest + width / 2f, yDest + height / 2f);
		}
		canvas.drawBitmap(src.getBitmap(), new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(xDest, yDest, xDest + width, yDest + height), null);
		canvas.restore();
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(iSaveCount);
		iSaveCount = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		iClipX = x;
		iClipY = y;
		iClipWidth = width;
		iClipHeight = height;
	}

	public void clipRect(int x, int y, int width, int height) {
		int right = Math.min(iClipX + iClipWidth, x + width), bottom = Math.min(iClipY + iClipHeight, y + height);
		x = Math.max(iClipX, x);
		y = Math.max(iClipY, y);
		setClip(x, y, Math.max(0, right - x), Math.max(0, bottom - y));
	}

	public int getClipX() {
		return iClipX;
	}

	public int getClipY() {
		return iClipY;
	}

	public int getClipWidth() {
		return iClipWidth;
	}

	public int getClipHeight() {
		return iClipHeight;
	}
}
