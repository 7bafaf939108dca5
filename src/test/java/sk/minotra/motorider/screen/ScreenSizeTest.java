/*
 * Runs Games under Robolectric screen qualifiers and checks what the chosen graphics folder loads:
 * the main font's height for each size, and the rotate image drawn in landscape. turn changes the
 * qualifiers, passes the new configuration to the activity, runs the main looper's queued work and
 * repaints twice, so the buffer read afterwards shows the turned state.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import sk.minotra.motorider.MidpTestRunner;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.graphics.GFont;

/** job 16: the graphics folder follows the screen size; the wrong orientation shows the rotate image */
@RunWith(MidpTestRunner.class)
public class ScreenSizeTest {
	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void graphicsFolderFollowsScreenAndRotateImageShowsWhileTurned() throws Exception {
		Game game = new Game();
		game.reach(0, 2);
		// /720x1280/ holds the 44 px font
		assertEquals(44, Resources.resGFonts[Resources.GFONT_MAIN].getHeight());
		Bitmap splash = game.canvas.getBuffer();

		turn("+land", game);
		// The rotate image's centre pixel must appear at x = W / 2, y = (H - h) / 2, which is h /
		// 2 above the screen middle H / 2 for image height h.
		Bitmap rotate = Resources.resImgs[Resources.IMG_ROTATE].getBitmap(), screen = game.canvas.getBuffer();
		// centred on x, its bottom on the middle of the screen
		assertEquals(rotate.getPixel(rotate.getWidth() / 2, rotate.getHeight() / 2),
				screen.getPixel(screen.getWidth() / 2, (screen.getHeight() - rotate.getHeight()) / 2));

		turn("+port", game);
		// Turning back must give a buffer equal pixel for pixel to the splash taken before the
		// turn.
		assertTrue(splash.sameAs(game.canvas.getBuffer()));
	}

	@Test
	@Config(qualifiers = "w768dp-h1366dp")
	public void mainFontOf768x1366GivesEachGlyphItsWidth() throws Exception {
		new Game().reach(0, 2);
		GFont font = Resources.resGFonts[Resources.GFONT_MAIN];
		assertEquals(48, font.getHeight());
		// '@' is as wide as 'M', as in the other sizes' fonts; a width out of place shifts it
		assertEquals(font.stringWidth("M".toCharArray()), font.stringWidth("@".toCharArray()));
	}

	private void turn(String qualifiers, Game game) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		game.controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// the first paint in the wrong orientation loads the rotate image, the next draws it
		game.canvas.repaint();
		game.canvas.repaint();
	}
}
