/*
 * Checks the garage through taps and swipes, starting a fresh game each time with the coins set in
 * the static Profile before the menu appears. It covers moving between bikes and scenes, buying
 * with enough coins or one too few, and two changes made while a slide or a price countdown is
 * still running.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.MidpTestRunner;
import sk.minotra.motorider.Profile;

/** jobs 7 and 8: the garage's bikes and scenes pages, and buying */
@RunWith(MidpTestRunner.class)
public class GarageTest {
	Game game;
	ScreenMain s;

	/** starts with the coins in the profile (the menu's start shows them) and opens the garage */
	void garage(int iCoins) throws Exception {
		game = new Game();
		s = game.screen;
		Profile.iCoins = iCoins;
		game.reach(1, 0);
		game.tap(s.rectMenuItems[3]);
		game.reach(1, 4);
	}

	/** from the garage's bikes page with bike 0 on to the scenes page, at scene 1 */
	void scene1(int iCoins) throws Exception {
		garage(iCoins);
		game.tap(s.rectSelectBtn);
		game.reach(1, 4);
		game.tap(s.rectArrowsGarage[1]);
		game.update(10);
	}

	void swipe(int fromX, int toX) {
		// Sends down and up with no move between; going from 3/4 to 1/4 of the width moves to the
		// next item, and the reverse moves to the previous one.
		game.touch(MotionEvent.ACTION_DOWN, fromX, MainCanvas.HEIGHT >> 1);
		game.touch(MotionEvent.ACTION_UP, toX, MainCanvas.HEIGHT >> 1);
		game.update(10);
	}

	@Test
	public void bikesPageMovesBuysAndSelects() throws Exception {
		garage(1600);
		game.tap(s.rectArrowsGarage[1]);
		game.update(10);
		// Each arrow tap or swipe moves one item; the 10 updates let the slide end before the
		// check.
		assertEquals(1, s.iSelectedGarageBike);
		swipe(MainCanvas.WIDTH * 3 / 4, MainCanvas.WIDTH / 4);
		assertEquals(2, s.iSelectedGarageBike);
		game.tap(s.rectArrowsGarage[0]);
		game.update(10);
		assertEquals(1, s.iSelectedGarageBike);
		game.tap(s.rectSelectBtn);
		// 1600 less the price leaves 100, so bike 1 costs 1500, and the test with 1499 coins is
		// one coin short.
		assertEquals(100, Profile.iCoins);
		assertTrue(Profile.bUnlockedBike[1]);
		game.tap(s.rectSelectBtn);
		game.reach(1, 4);
		assertEquals(1, s.iGaragePage);
		assertEquals(1, s.iSelectedBike);
	}

	@Test
	public void scenesPageBuysAndStartsARide() throws Exception {
		scene1(1000);
		game.tap(s.rectSelectBtn);
		// Scene 1 costs the whole 1000.
		assertEquals(0, Profile.iCoins);
		assertTrue(Profile.bUnlockedScene[1]);
		swipe(MainCanvas.WIDTH * 3 / 4, MainCanvas.WIDTH / 4);
		assertEquals(2, s.iSelectedGarageScene);
		swipe(MainCanvas.WIDTH / 4, MainCanvas.WIDTH * 3 / 4);
		assertEquals(1, s.iSelectedGarageScene);
		game.tap(s.rectSelectBtn);
		// the first ride of a run begins with the tutorial
		game.reach(2, 4);
		assertEquals(1, s.iSelectedScene);
	}

	@Test
	public void buyingWithTooFewCoinsChangesNothing() throws Exception {
		garage(1499);
		game.tap(s.rectArrowsGarage[1]);
		game.update(10);
		game.tap(s.rectSelectBtn);
		game.update(10);
		assertTrue(game.at(1, 4));
		assertEquals(0, s.iGaragePage);
		assertEquals(1499, Profile.iCoins);
		assertFalse(Profile.bUnlockedBike[1]);
		// Rereads the stored profile, so a purchase that was saved without showing would still be
		// caught.
		Profile.load();
		assertFalse(Profile.bUnlockedBike[1]);
	}

	@Test
	public void backDuringASlideOnTheScenesPageLeavesTheBikesPageWhole() throws Exception {
		scene1(0);
		// a slide back to scene 0 and, before it ends, Back to the bikes page
		game.tap(s.rectArrowsGarage[0]);
		// One update leaves the slide running when Back comes.
		game.update(1);
		game.back();
		game.reach(1, 4);
		assertEquals(0, s.iGaragePage);
		assertEquals(0, s.iSelectedBike);
	}

	@Test
	public void sceneStartedWhileItsPriceCountsDownGetsAWholeResult() throws Exception {
		scene1(1000);
		game.tap(s.rectSelectBtn);
		// Two updates leave the price countdown running when the ride is started.
		game.update(2);
		game.tap(s.rectSelectBtn);
		game.reach(2, 4);
		game.endTutorial();
		// Starts the result screen directly instead of riding to an end.
		s.initGameOver();
		// the coins count up from what the player has to that plus the reward, then the buttons come
		assertTrue(game.until(() -> s.iGameOverStep >= 7, 600));
		assertEquals(Profile.iCoins, s.iCoinsShowed);
	}
}
