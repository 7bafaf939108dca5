package sk.minotra.motorider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import sk.minotra.motorider.MidpTestRunner;

/** job 1: the start reaches the main menu */
@RunWith(MidpTestRunner.class)
public class StartTest {
	@Test
	public void startShowsSplashThenMainMenu() throws Exception {
		Game game = new Game();
		game.reach(0, 2);
		// a tap on the splash cuts the wait
		game.tap(10, 10);
		game.reach(1, 0);
		assertEquals(4, game.screen.sMainMenuItems.length);
		assertTrue(game.screen.rectMenuItems[3].height > 0);
	}
}
