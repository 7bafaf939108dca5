/*
 * Times the splash against update counts: 40 updates fall short of the splash's 75, so the menu
 * can't appear yet. A tap must then bring the menu within 20 updates, with PLAY as item 3.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.motorider.MidpTestRunner;

/** job 1: the start shows the splash, then the main menu; a tap on the splash cuts the wait */
@RunWith(MidpTestRunner.class)
public class StartTest {
	@Test
	public void startShowsSplashThenMainMenu() throws Exception {
		Game game = new Game();
		game.reach(0, 2);
		// the splash waits 3 s, 75 updates
		assertFalse(game.until(() -> game.at(1, 0), 40));
		game.tap(10, 10);
		assertTrue(game.until(() -> game.at(1, 0), 20));
		assertEquals("PLAY", game.screen.sMainMenuItems[3]);
	}
}
