/*
 * Walks the main menu, the garage's two pages and a ride with the device's Back key. After each
 * press it checks that the screen took exactly one step and that the release took none.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.motorider.MidpTestRunner;

/** job 17: the device's Back key is the right soft key and acts once per press */
@RunWith(MidpTestRunner.class)
public class BackKeyTest {
	Game game;

	/**
	 * Presses Back, waits until that step has been taken, then releases it: the release (relayed
	 * by ScreenMain as a press of 17) must not take another.
	 */
	void back(int iScreen, int iSubScreen) {
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.until(() -> game.at(iScreen, iSubScreen), 500));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.at(iScreen, iSubScreen));
	}

	@Test
	public void backGoesOneStepBackOncePerPress() throws Exception {
		game = new Game();
		game.reach(1, 0);
		// From the main menu, Back opens sub-screen 3, and a second Back returns to the menu.
		back(1, 3);
		back(1, 0);
		// the items slide in before they take taps
		game.reach(1, 0);
		game.tap(game.screen.rectMenuItems[3]);
		game.reach(1, 4);
		game.tap(game.screen.rectSelectBtn);
		game.reach(1, 4);
		// Back on the scenes page returns to the bikes page, page 0, without leaving the garage.
		back(1, 4);
		assertEquals(0, game.screen.iGaragePage);
		back(1, 0);
		game.reach(1, 0);
		game.ride();
		// a ride pauses, and the pause menu resumes it
		back(2, 2);
		back(2, 0);
	}
}
