/*
 * Draws text from one image strip. The constructor turns the glyph widths into x offsets once,
 * stringWidth sums the advances, and drawString uses that sum to apply the anchor before copying
 * each glyph's region. Glyphs are found by a linear search of chars, and iCharWidths needs an
 * entry for each of them.
 */
package sk.minotra.motorider.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font. The strip holds glyph i at x = widths[0] + ... + widths[i - 1], widths[i] wide and
 * as high as the strip. A glyph advances by its width plus the spacing; a space, or a character
 * the font does not hold, advances by the space width.
 */
public class GFont {
	Image imgStrip;
	char[] chars;
	short[] iCharWidths;
	int[] iCharX;
	int iSpacing;
	int iSpaceWidth;

	public GFont(Image imgStrip, char[] chars, short[] iCharWidths, short iSpacing, int iSpaceWidth) {
		this.imgStrip = imgStrip;
		this.chars = chars;
		this.iCharWidths = iCharWidths;
		this.iSpacing = iSpacing;
		this.iSpaceWidth = iSpaceWidth;

		iCharX = new int[chars.length];
		int iX = 0;
		// A running sum: widths {5, 3, 4} give offsets {0, 5, 8}.
		for (int i = 0; i < chars.length; i++) {
			iCharX[i] = iX;
			iX += iCharWidths[i];
		}
	}

	private int getCharIndex(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		// -1 marks a character the font lacks; getCharAdvance turns it into the space width.
		return -1;
	}

	private int getCharAdvance(int iIndex) {
		if (iIndex < 0) {
			return iSpaceWidth;
		}
		return iCharWidths[iIndex] + iSpacing;
	}

	public int stringWidth(char[] s) {
		int iWidth = 0;
		for (int i = 0; i < s.length; i++) {
			iWidth += getCharAdvance(getCharIndex(s[i]));
		}
		return iWidth;
	}

	/**
	 * y is always the top. x is the left end, the right end with RIGHT, and the centre with HCENTER.
	 */
	public void drawString(Graphics g, char[] s, int x, int y, int anchor) {
		if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(s);
		} else if ((anchor & Graphics.HCENTER) != 0) {
			// Half the width, rounded down: a 21-pixel string starts 10 pixels left of x.
			x -= stringWidth(s) >> 1;
		}

		for (int i = 0; i < s.length; i++) {
			int iIndex = getCharIndex(s[i]);
			// A zero-width glyph draws nothing but still advances by the spacing.
			if (iIndex >= 0 && iCharWidths[iIndex] > 0) {
				g.drawRegion(imgStrip, iCharX[iIndex], 0, iCharWidths[iIndex], imgStrip.getHeight(), Sprite.TRANS_NONE,
						x, y, Graphics.LEFT | Graphics.TOP);
			}
			x += getCharAdvance(iIndex);
		}
	}

	public int getHeight() {
		return imgStrip.getHeight();
	}

	public int getSpaceWidth() {
		return iSpaceWidth;
	}
}
