/*
 * Plays rides through the Game harness and sets ScreenMain fields by hand for the rules. ride
 * clears the random traffic and car puts one controlled car into slot 0, so each check has exactly
 * one car near the bike; hold presses a control's centre for a number of updates. The collision
 * cases call updateCollisions directly, without a whole update. The crash and pause tests follow
 * reach to the result and pause sub-screens, and reload Profile to prove what was saved.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.MidpTestRunner;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.util.Rectangle;

/** jobs 9 to 13: tutorial, ride, crash and game over, pause, interruption; the rules they rest on */
@RunWith(MidpTestRunner.class)
public class RideTest {
	private Game tutorial() throws Exception {
		Game game = new Game();
		game.reach(1, 0);
		game.tutorial();
		return game;
	}

	/** the tutorial's three controls in turn, then the ride, with the random traffic taken off */
	private Game ride() throws Exception {
		Game game = new Game();
		game.reach(1, 0);
		game.ride();
		// An id of -1 empties a traffic slot, so only a car the test places can touch the bike.
		Arrays.fill(game.screen.iTrafficCarId, -1);
		game.update(10);
		return game;
	}

	/** a car in slot 0 on the right road side, as fast as the road, so it keeps its place */
	private void car(ScreenMain s, int id, int x, int y) {
		s.iTrafficCarId[0] = id;
		s.iTrafficCarRoadSide[0] = 1;
		s.rectTrafficCar[0] = new Rectangle(x, y, s.sprTrafficCar[id].getWidth(), s.sprTrafficCar[id].getHeight());
		s.iActualTrafficCarSpeed[0] = s.getRoadSpeed(s.iActualBikeSpeed);
		s.bTrafficCarChangeLane[0] = s.bTrafficCarChangeSpeed[0] = s.bTrafficCarNearMissed[0] = false;
	}

	private void hold(Game game, Rectangle control, int steps) {
		game.touch(MotionEvent.ACTION_DOWN, control.getCenterX(), control.getCenterY());
		game.update(steps);
		game.touch(MotionEvent.ACTION_UP, control.getCenterX(), control.getCenterY());
	}

	@Test
	public void tutorialControlsRespondBackLeavesAndItEndsInTheRide() throws Exception {
		Game game = tutorial();
		ScreenMain s = game.screen;
		int x = s.iTutorialBikeCenterX;
		// Holding the left arrow for 5 updates must move the tutorial bike left and move the
		// blinking hint from item 0 to item 1.
		hold(game, s.rectArrowsGame[0], 5);
		assertTrue(s.iTutorialBikeCenterX < x);
		assertEquals(1, s.iTutorialBlinkingItem);

		// Back leads to the garage, sub-screen 4, and Select there starts the tutorial again from
		// item 0.
		game.back();
		game.reach(1, 4);
		game.tap(s.rectSelectBtn);
		game.reach(2, 4);
		assertEquals(0, s.iTutorialBlinkingItem);
		game.tap(s.rectArrowsGame[0]);
		game.tap(s.rectArrowsGame[1]);
		hold(game, s.rectBrakeGame, 2);
		// -1 means left, right and brake have each been tried, in that order.
		assertEquals(-1, s.iTutorialBlinkingItem);
		game.reach(2, 0);
		assertFalse(s.bTutorial);
	}

	@Test
	public void rideScrollsSteersBrakesAndScoresNearMissesAndStars() throws Exception {
		Game game = ride();
		ScreenMain s = game.screen;
		int road = s.iBgShiftY1, x = s.iBikeCenterX;
		hold(game, s.rectArrowsGame[0], 5);
		assertTrue(s.iBgShiftY1 != road);
		assertTrue(s.iBikeCenterX < x);

		assertTrue(game.until(() -> s.iActualBikeSpeed >= 100, 200));
		int speed = s.iActualBikeSpeed;
		game.touch(MotionEvent.ACTION_DOWN, s.rectBrakeGame.getCenterX(), s.rectBrakeGame.getCenterY());
		game.update(5);
		assertTrue(s.iActualBikeSpeed < speed);
		assertTrue("tire tracks", s.bCreatingTireTracks && s.bFrontTireTracks);
		game.touch(MotionEvent.ACTION_UP, s.rectBrakeGame.getCenterX(), s.rectBrakeGame.getCenterY());
		speed = s.iActualBikeSpeed;
		game.update(10);
		assertTrue(s.iActualBikeSpeed > speed);

		// a car just behind the bike in its column at speed 100 or more: a near miss, +20 on the right road side
		assertTrue(game.until(() -> s.iActualBikeSpeed >= 100, 200));
		int score = s.iScore;
		// Centred on the bike's column, the car's top sits just under the bike's bottom, so the
		// two boxes don't touch.
		car(s, 0, s.rectBike.getCenterX() - (s.sprTrafficCar[0].getWidth() >> 1), s.rectBike.getBottom() + 1);
		game.update(1);
		assertTrue(s.iScore >= score + 20);

		// a star on the bike
		s.iStarDelayCounter = 0;
		s.rectStar.x = s.rectBike.getCenterX() - (s.rectStar.width >> 1);
		s.rectStar.y = s.rectBike.getCenterY() - (s.rectStar.height >> 1);
		// The delay was zeroed so the star is taken in the very next update; the expected total is
		// read beforehand.
		int stars = s.iScoreStars + s.iStarValue;
		game.update(1);
		assertEquals(stars, s.iScoreStars);
	}

	@Test
	public void crashEndsTheRideRewardAndBestScoreAreSavedRestartAndBack() throws Exception {
		Game game = ride();
		ScreenMain s = game.screen;
		car(s, 0, s.rectBike.x, s.rectBike.y);
		game.update(1);
		assertTrue(s.bInitGameOver);
		game.canvas.repaint();
		Bitmap screen = game.canvas.getBuffer();
		int[] pixels = new int[screen.getWidth() * screen.getHeight()];
		screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		// Pixels are masked to their RGB bits before being compared with CRASH_COLOR, so alpha
		// plays no part.
		assertTrue("crash particles", Arrays.stream(pixels).anyMatch(p -> Arrays.stream(s.CRASH_COLOR).anyMatch(c -> c == (p & 0xffffff))));

		// Set after the crash and before the result screen, these are the values the reward is
		// computed from.
		s.iScore = 257;
		s.iScoreStars = 3;
		// With these values, 257 / 10 = 25 in integer division, plus 3 stars, makes the 28 checked
		// next.
		game.reach(2, 1);
		// reward = score / 10 + stars, added to the coins; the best score of the bike; both saved
		assertEquals(28, s.iRewardTotal);
		// Zeroing the fields in memory before reloading proves that 28 and 257 came from storage.
		Profile.iCoins = 0;
		Profile.iBestScore[0] = 0;
		Profile.load();
		assertEquals(28, Profile.iCoins);
		assertEquals(257, Profile.iBestScore[0]);
		assertEquals(-1, Profile.iBestScore[1]);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_RESULT));

		// a tap ends the counting; restart
		game.tap(10, 10);
		game.update(30);
		game.tap(s.rectSelectBtn);
		game.reach(2, 0);
		assertEquals(0, s.iScore);
		assertFalse(s.bGameOver);

		// a lower score keeps the best
		Arrays.fill(s.iTrafficCarId, -1);
		// After the restart the slots are cleared again, since the new ride brings its own random
		// traffic.
		car(s, 0, s.rectBike.x, s.rectBike.y);
		game.update(1);
		s.iScore = 100;
		s.iScoreStars = 0;
		game.reach(2, 1);
		Profile.load();
		// 38 is the 28 already held plus 100 / 10 + 0 stars; 100 is below 257, so the best score
		// stays.
		assertEquals(38, Profile.iCoins);
		assertEquals(257, Profile.iBestScore[0]);

		// back returns to the garage
		game.tap(10, 10);
		game.update(30);
		game.back();
		game.reach(1, 4);
	}

	@Test
	public void collisionsArePixelLevelAndOnlyOneFromBehindEndsTheRide() throws Exception {
		Game game = ride();
		ScreenMain s = game.screen;
		Rectangle bike = s.rectBike;
		// car 4 is an ellipse: its transparent top left corner over the bike's bar, boxes overlapping
		car(s, 4, bike.getCenterX(), bike.y + 50);
		assertTrue(bike.intersects(s.rectTrafficCar[0]));
		s.updateCollisions(40);
		// Overlapping boxes alone neither end the ride nor mark the bike colliding: the check goes
		// down to opaque pixels.
		assertFalse(s.bInitGameOver || s.bBikeColliding);

		// opaque pixels touch, the car's top below the bike's middle: a brush, the car is pushed aside
		car(s, 4, bike.x + 8, bike.y + 40);
		s.updateCollisions(40);
		assertTrue(s.bBikeColliding);
		// Pushed aside here means right of where the car was put, bike.x + 8.
		assertTrue(s.rectTrafficCar[0].x > bike.x + 8);
		assertFalse(s.bInitGameOver);

		// the car's top above the bike's middle: the bike runs into it, the ride ends
		car(s, 4, bike.x, bike.y + 10);
		// Moving the car's top from bike.y + 40 to bike.y + 10 puts it above the bike's middle,
		// which turns a brush into a crash.
		s.updateCollisions(40);
		assertTrue(s.bInitGameOver);
	}

	@Test
	public void pauseButtonAndBackPauseResumeAndQuitToMenuAsks() throws Exception {
		Game game = ride();
		ScreenMain s = game.screen;
		int width = MainCanvas.WIDTH, height = MainCanvas.HEIGHT;
		// The bottom right corner is the pause button during the ride and means no on the quit
		// question; the bottom left corner means yes.
		game.tap(width - 5, height - 5);
		game.reach(2, 2);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
		game.tap(s.rectPauseItems[2]);
		game.reach(2, 0);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_GAME));

		game.back();
		game.reach(2, 2);
		game.tap(s.rectPauseItems[1]);
		game.reach(2, 3);
		// no
		game.tap(width - 5, height - 5);
		game.reach(2, 2);
		game.tap(s.rectPauseItems[1]);
		game.reach(2, 3);
		// yes
		game.tap(5, height - 5);
		game.reach(1, 0);
	}

	@Test
	public void hiddenRideStopsSoundAndComesBackPaused() throws Exception {
		Game game = ride();
		ScreenMain s = game.screen;
		// The controller's pause reaches the canvas through the activity's onPause and hideNotify.
		// Every game track must stop, and the ride must already show its pause menu.
		game.controller.pause();
		for (int track = 0; track < Sounds.GAME_MUSIC_FILES.length; track++) {
			assertFalse(MainCanvas.soundManager.IsPlaying(track));
		}
		assertTrue(game.at(2, 2));

		game.controller.resume();
		assertTrue(game.at(2, 2));
		// Resuming keeps the ride paused and plays the pause menu's music, not the ride's.
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
	}
}
