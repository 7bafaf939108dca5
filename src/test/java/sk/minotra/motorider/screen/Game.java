/*
 * Drives a whole game inside a test. The constructor starts the launcher activity, stops the
 * canvas loop and finds the ScreenMain on top of the canvas's screen stack. update, until and
 * reach then advance that screen directly, while touch, tap and back go through the activity's
 * view and key dispatch as device input would. Helpers such as tutorial and ride chain these steps
 * into common paths and throw AssertionError when a screen is not reached.
 */
package sk.minotra.motorider.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import inlogic.android.app.InlogicMidletActivity;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.util.Rectangle;

/**
 * Starts the game through the launcher activity as a user does, then stops MainCanvas's own loop
 * so that the test drives the updates (40 ms each, as the loop's FPS gives) and the input.
 */
public class Game {
	public final ActivityController<InlogicMidletActivity> controller;
	public final InlogicMidletActivity activity;
	public final MainCanvas canvas;
	public final ScreenMain screen;

	public Game() throws Exception {
		// the graphics slots are static and are kept from an earlier start in this JVM
		Resources.freeAllResources();
		controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		activity = controller.get();
		canvas = (MainCanvas) activity.getCurrent();
		Field loop = MainCanvas.class.getDeclaredField("mainThread");
		loop.setAccessible(true);
		Thread thread = (Thread) loop.get(null);
		// The field is cleared before join, which waits until the loop's thread has returned, so
		// no loop update runs alongside the test's.
		loop.set(null, null);
		thread.join();
		canvas.repaint();
		Field screens = MainCanvas.class.getDeclaredField("activeScreens");
		screens.setAccessible(true);
		// The last element is the top screen; the cast expects a ScreenMain there.
		screen = (ScreenMain) ((Vector) screens.get(canvas)).lastElement();
	}

	public void update(int steps) {
		for (int i = 0; i < steps; i++) {
			screen.update(40);
		}
	}

	/** updates until the condition holds; false when it does not within the steps */
	public boolean until(BooleanSupplier condition, int steps) {
		// The condition is checked before each update, so one that already holds costs no update,
		// and at most steps updates run.
		for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
			screen.update(40);
		}
		return condition.getAsBoolean();
	}

	public boolean at(int iScreen, int iSubScreen) {
		// A set bNextScreen means a change to that screen is still under way.
		return screen.iScreen == iScreen && screen.iSubScreen == iSubScreen && !screen.bNextScreen;
	}

	/** updates until the screen is (iScreen, iSubScreen) and no change is under way */
	public void reach(int iScreen, int iSubScreen) {
		// 500 updates of 40 ms are 20 seconds of game time.
		if (!until(() -> at(iScreen, iSubScreen), 500)) {
			throw new AssertionError("not at (" + iScreen + "," + iSubScreen + ") but (" + screen.iScreen + "," + screen.iSubScreen + ")");
		}
		// let the slides end
		update(30);
	}

	public void touch(int action, int x, int y) {
		// Down time, event time and meta state are all 0.
		activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void tap(Rectangle r) {
		tap(r.getCenterX(), r.getCenterY());
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Sends down and up with no update between, unlike BackKeyTest.back, which updates until
		// the press has acted.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The right icon button (back, no, and in a ride the pause button). The game takes a press of
	 * an icon button only 10 updates after the last press of any kind, so this updates 10 first.
	 */
	public void tapRightButton() {
		update(10);
		tap(MainCanvas.WIDTH - 1, MainCanvas.HEIGHT - 1);
	}

	/** the left icon button (yes), likewise after 10 updates */
	public void tapLeftButton() {
		update(10);
		tap(0, MainCanvas.HEIGHT - 1);
	}

	/** from the main menu through Play, bike 0 and scene 0: the first ride of a run opens the tutorial */
	public void tutorial() {
		tap(screen.rectMenuItems[3]);
		reach(1, 4);
		tap(screen.rectSelectBtn);
		reach(1, 4);
		// The first select on the bikes page turns to the scenes page within sub-screen 4; this
		// second one starts the ride.
		tap(screen.rectSelectBtn);
		reach(2, 4);
	}

	/** from the main menu to a ride just begun: the tutorial and its three controls */
	public void ride() {
		tutorial();
		endTutorial();
	}

	/** the tutorial's three controls in turn: it ends in the ride */
	public void endTutorial() {
		tap(screen.rectArrowsGame[0]);
		tap(screen.rectArrowsGame[1]);
		tap(screen.rectBrakeGame);
		if (!until(() -> at(2, 0), 500)) {
			throw new AssertionError("the tutorial did not end in a ride");
		}
	}
}
