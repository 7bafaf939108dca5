/*
 * Checks PreparedText's word wrap with a one-glyph GFont, so every width is a multiple of 10 px
 * and each line's fit can be counted by hand.
 */
package sk.minotra.motorider.text;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.motorider.MidpTestRunner;
import sk.minotra.motorider.graphics.GFont;

@RunWith(MidpTestRunner.class)
public class PreparedTextTest {
	@Test
	public void wrapsWordsToTheWidthAndBreaksAtNewLines() throws Exception {
		// a 20 pixels high font whose A and space are 10 pixels wide
		GFont font = new GFont(Image.createImage("/320x480/font.png"), new char[] { 'A' }, new short[] { 10 }, (short) 0, 10);
		PreparedText text = new PreparedText(font);
		text.prepareText("A AA AAAAAA A\nA\n\nAA A", 40);
		// the word wider than 40 stands alone; an empty paragraph is an empty line
		String[] lines = { "A AA", "AAAAAA", "A", "A", "", "AA A" };
		// "A AA" is four 10 px glyphs, exactly 40 px, so a line may fill the width; adding the
		// next word would not fit.
		for (int i = 0; i < lines.length; i++) {
			assertEquals(lines[i], text.getText(i));
		}
		// Six lines of 20 px each, the empty one included, make 120.
		assertEquals(lines.length * 20, text.getTextHeight());
	}
}
