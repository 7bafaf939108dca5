/*
 * Starts the game under a device locale set by each test's Config qualifiers and, once the main
 * menu is reached, reads its fourth item, index 3. A Japanese device falls back to English.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.minotra.motorider.MidpTestRunner;

/** job 15: the device's language picks the texts */
@RunWith(MidpTestRunner.class)
public class LanguageTest {
	private String[] menuOn(Game game) {
		game.reach(1, 0);
		return game.screen.sMainMenuItems;
	}

	@Test
	@Config(qualifiers = "de")
	public void germanDeviceGetsGermanTexts() throws Exception {
		assertEquals("SPIELEN", menuOn(new Game())[3]);
	}

	@Test
	@Config(qualifiers = "pt-rBR")
	public void portugueseDeviceGetsBrazilianTexts() throws Exception {
		assertEquals("JOGAR", menuOn(new Game())[3]);
	}

	@Test
	@Config(qualifiers = "ja")
	public void otherLanguageFallsBackToEnglish() throws Exception {
		assertEquals("PLAY", menuOn(new Game())[3]);
	}
}
