/*
 * Drives a fresh Game, built by start before every test with its screen kept in s, through taps,
 * touches and updates, then reads ScreenMain's fields directly. open is the shared path: wait for
 * the settled menu, tap an item's rectangle, then wait for the sub-screen that item opens. The
 * sound test goes on into a ride and its pause menu, and reloads Profile to prove the switch was
 * saved.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.MidpTestRunner;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Sounds;

/** jobs 2 to 6: the main menu, instructions, about, sound and quit */
@RunWith(MidpTestRunner.class)
public class MenuTest {
	Game game;
	ScreenMain s;

	@Before
	public void start() throws Exception {
		game = new Game();
		s = game.screen;
	}

	/** taps a main menu item and waits for the screen it opens */
	void open(int item, int iSubScreen) {
		game.reach(1, 0);
		game.tap(s.rectMenuItems[item]);
		game.reach(1, iSubScreen);
	}

	@Test
	public void mainMenuSlidesInAndItsItemsOpen() throws Exception {
		// Waiting for iScreen 1 alone, rather than reach(1, 0), catches the menu while its items
		// are still sliding up, so item 0 is still below its resting y.
		game.until(() -> s.iScreen == 1, 500);
		// the items slide up into their places
		assertTrue(s.rectMenuItems[0].y > s.iMainMenuItemsY[0]);
		game.reach(1, 0);
		assertEquals(s.iMainMenuItemsY[0], s.rectMenuItems[0].y);
		assertArrayEquals(new String[] { "INSTRUCTIONS", "ABOUT", "SOUND ON", "PLAY" }, s.sMainMenuItems);
		// Instructions, About and Play open their screens
		for (int[] item : new int[][] { { 0, 1 }, { 1, 2 }, { 3, 4 } }) {
			// Each pair is a menu index and the sub-screen it opens, 4 being the garage. The right
			// button leads back to the menu, which the next open waits for. Item 2, the sound
			// switch, opens nothing and is left out.
			open(item[0], item[1]);
			game.tapRightButton();
		}
		game.reach(1, 0);
		game.tapRightButton();
		game.reach(1, 3);
	}

	@Test
	public void instructionsScrollByArrowsAndDrag() throws Exception {
		open(0, 1);
		int line = s.fontMain.getHeight();
		assertTrue(s.iInstructionsMaxShiftY > line);
		// An arrow tap scrolls by one font line, down to line and then back up to 0, which is why
		// the maximum shift must be more than a line.
		game.tap(s.rectArrowsInstructions[1]);
		assertEquals(line, s.iInstructionsShiftY);
		game.tap(s.rectArrowsInstructions[0]);
		assertEquals(0, s.iInstructionsShiftY);
		int x = s.rectDialog.getCenterX(), y = s.rectDialog.getCenterY();
		game.touch(MotionEvent.ACTION_DOWN, x, y);
		// A 30 px drag up must scroll by exactly 30 after one update, so the text follows the
		// finger one to one.
		game.touch(MotionEvent.ACTION_MOVE, x, y - 30);
		game.update(1);
		assertEquals(30, s.iInstructionsShiftY);
		game.touch(MotionEvent.ACTION_UP, x, y - 30);
		game.tapRightButton();
		game.reach(1, 0);
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		open(1, 2);
		assertEquals(game.activity.appProperties.getProperty("MIDlet-Name").toUpperCase(), s.prepText.getText(0));
		assertEquals("VERSION " + game.activity.appProperties.getProperty("MIDlet-Version"), s.prepText.getText(1));
	}

	@Test
	public void soundSwitchesFromMenuAndPauseAndIsSaved() throws Exception {
		game.reach(1, 0);
		game.tap(s.rectMenuItems[2]);
		game.update(10);
		assertEquals("SOUND OFF", s.sMainMenuItems[2]);
		assertFalse(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
		Profile.load();
		assertFalse(Profile.bMusic);
		game.ride();
		assertFalse(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_GAME));
		game.tapRightButton();
		game.reach(2, 2);
		assertEquals("SOUND OFF", s.sPauseMenuItems[0]);
		game.tap(s.rectPauseItems[0]);
		game.update(10);
		assertEquals("SOUND ON", s.sPauseMenuItems[0]);
		assertEquals("SOUND ON", s.sMainMenuItems[2]);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
		Profile.load();
		assertTrue(Profile.bMusic);
	}

	@Test
	public void quitAsksThenNoReturnsAndYesEndsTheApp() throws Exception {
		game.reach(1, 0);
		game.tapRightButton();
		game.reach(1, 3);
		assertEquals("QUIT THE GAME?", s.prepText.getText(0));
		game.tapRightButton();
		game.reach(1, 0);
		assertFalse(game.activity.isFinishing());
		game.tapRightButton();
		game.reach(1, 3);
		game.tapLeftButton();
		assertTrue(game.activity.isFinishing());
	}
}
