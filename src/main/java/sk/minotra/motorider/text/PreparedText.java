/*
 * Breaks a string into lines for one GFont and keeps them in a Vector that callers can read,
 * replace or insert into by line number; prepareText replaces every earlier line. Widths come from
 * GFont.stringWidth, so they match what drawString draws.
 */
package sk.minotra.motorider.text;

import java.util.Vector;

import sk.minotra.motorider.graphics.GFont;

/**
 * A text broken into lines for a GFont: words wrap at the given width and "\n" always breaks. A
 * word wider than the width stands alone on its line.
 */
public class PreparedText {
	GFont font;
	private Vector lines = new Vector();

	public PreparedText(GFont font) {
		this.font = font;
	}

	public void prepareText(String s, int iMaxWidth) {
		lines.removeAllElements();

		int iStart = 0;
		while (true) {
			int iEnd = s.indexOf('\n', iStart);
			if (iEnd < 0) {
				wrapParagraph(s.substring(iStart), iMaxWidth);
				break;
			}
			wrapParagraph(s.substring(iStart, iEnd), iMaxWidth);
			iStart = iEnd + 1;
		}
	}

	private void wrapParagraph(String s, int iMaxWidth) {
		String sLine = "";
		int iStart = 0;
		// The <= lets the pass after the last space take the final word. An empty paragraph still
		// adds one empty line, so "\n\n" gives a blank line.
		while (iStart <= s.length()) {
			int iEnd = s.indexOf(' ', iStart);
			if (iEnd < 0) {
				iEnd = s.length();
			}
			String sWord = s.substring(iStart, iEnd);
			iStart = iEnd + 1;
			// Runs of spaces give empty words, which are skipped, so they never widen a line.
			if (sWord.length() == 0) {
				continue;
			}

			if (sLine.length() == 0) {
				sLine = sWord;
			} else if (font.stringWidth((sLine + " " + sWord).toCharArray()) <= iMaxWidth) {
				sLine += " " + sWord;
			} else {
				lines.addElement(sLine);
				sLine = sWord;
			}
		}
		lines.addElement(sLine);
	}

	public String getText(int iLine) {
		return (String) lines.elementAt(iLine);
	}

	public void setText(int iLine, String s) {
		lines.setElementAt(s, iLine);
	}

	public void insertText(int iLine, String s) {
		lines.insertElementAt(s, iLine);
	}

	/**
	 * The number of lines times the font height.
	 */
	public int getTextHeight() {
		return lines.size() * font.getHeight();
	}
}
