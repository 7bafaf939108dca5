/*
 * Stand-in for the MIDP-on-Android wrapper's Sprite: frames cut row by row from an Image, a
 * position, TRANS_NONE or TRANS_ROT180, and collisions by bounding box or by opaque pixels.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	public static final int TRANS_NONE = 0, TRANS_ROT180 = 3;

	private final Image image;
	private final int iFrameWidth, iFrameHeight, iColumns, iFrames;
	private int iFrame, iX, iY, iTransform;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("the image is not a whole number of " + frameWidth + "x" + frameHeight + " frames");
		}
		this.image = image;
		iFrameWidth = frameWidth;
		iFrameHeight = frameHeight;
		iColumns = image.getWidth() / frameWidth;
		iFrames = iColumns * (image.getHeight() / frameHeight);
	}

	public int getWidth() {
		return iFrameWidth;
	}

	public int getHeight() {
		return iFrameHeight;
	}

	public void setFrame(int frame) {
		if (frame < 0 || frame >= iFrames) {
			throw new IndexOutOfBoundsException("frame " + frame);
		}
		iFrame = frame;
	}

	public void setPosition(int x, int y) {
		iX = x;
		iY = y;
	}

	/**
	 * Any value is stored in this stub and painted unrotated unless it is TRANS_ROT180, while MIDP
	 * throws on unknown values and supports eight transforms.
	 */
	public void setTransform(int transform) {
		iTransform = transform;
	}

	public void paint(Graphics g) {
		g.drawRegion(image, frameX(), frameY(), iFrameWidth, iFrameHeight, iTransform, iX, iY, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * This stub has no visible flag, so any overlap counts; MIDP reports no collision when either
	 * sprite is hidden.
	 */
	public boolean collidesWith(Sprite s, boolean pixelLevel) {
		int left = Math.max(iX, s.iX), top = Math.max(iY, s.iY);
		int right = Math.min(iX + iFrameWidth, s.iX + s.iFrameWidth), bottom = Math.min(iY + iFrameHeight, s.iY + s.iFrameHeight);
		if (left >= right || top >= bottom) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (isOpaque(x - iX, y - iY) && s.isOpaque(x - s.iX, y - s.iY)) {
					return true;
				}
			}
		}
		return false;
	}

	/** whether the current frame, as drawn, is opaque at (x, y) of the frame */
	private boolean isOpaque(int x, int y) {
		if (iTransform == TRANS_ROT180) {
			x = iFrameWidth - 1 - x;
			y = iFrameHeight - 1 - y;
		}
		return (image.getBitmap().getPixel(frameX() + x, frameY() + y) >>> 24) != 0;
	}

	private int frameX() {
		return (iFrame % iColumns) * iFrameWidth;
	}

	private int frameY() {
		return (iFrame / iColumns) * iFrameHeight;
	}
}
