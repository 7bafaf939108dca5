/*
 * Drives the game: a background thread ticks every screen on a stack with the elapsed
 * milliseconds, and paint draws them all in stack order over a black fill. The first paint
 * measures the clip, sets up graphics at that size and pushes the main screen; until then the loop
 * only repaints. Keys, pointer events and interruption callbacks reach only the top screen. All
 * input is dropped while the device is held in the orientation opposite to the configured size.
 * Screen swaps set paintPaused, so paint skips drawing while the top screen is replaced.
 */
package sk.minotra.motorider;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.screen.IScreen;
import sk.minotra.motorider.screen.ScreenMain;
import sk.minotra.motorider.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {
	private static Thread mainThread;
	
	public static SoundManager soundManager;
	/**
	 * run treats this as the minimum number of milliseconds between ticks. hideNotify sets it to
	 * 10, and showNotify and pointerPressed set it back to 40.
	 */
	public static int FPS = 40;
	/**
	 * The last two touch positions. pointerPressed alternates between the two slots, and
	 * pointerReleased zeroes the slot written last.
	 */
	public static int lastPointerPressedX = 0, lastPointerPressedY = 0, lastPointerPressedX2 = 0, lastPointerPressedY2 = 0;
	int lastPointerPressedId = 0;
	/**
	 * These start from the configured size and are replaced by the clip size on every unpaused
	 * paint.
	 */
	public static int WIDTH = 0, HEIGHT = 0;
	
	// screen size taken from the InlogicFullScreenSize property, the real screen size may differ
	public static int WIDTH_FROM_DC = 0, HEIGHT_FROM_DC = 0;
	
	/**
	 * Set by the first paint that reaches the normal path. Until then run repaints without
	 * updating any screen.
	 */
	private boolean bScreenSizeAdjusted;
	
	/*
 	interuptionIn - set in hideNotify, cleared in showNotify,
					doesn't freeze the canvas like paintPaused 
	paintPaused - stops painting while the active screens are changed 
	 */
	private boolean interuptionIn, paintIn;
	public boolean paintPaused;
	/**
	 * Time of the last tick in ms. run passes currentTime minus this value to each screen, and a
	 * screen change resets it so the time the swap took is not counted.
	 */
	public long lLastRun;
	long lHideTime = 0;

	/**
	 * When true, showNotify ignores a show that comes less than a second after the last hide.
	 */
	public boolean bOk = false;
	/**
	 * The screen stack. run updates and paint draws every element from first to last, while input
	 * and interruption callbacks go only to the last one.
	 */
	private Vector activeScreens = new Vector();	
	
	static {
		// Parses a WxH property, so "480x800" gives width 480 and height 800. If the property is
		// missing or malformed, the sizes stay 0, and the orientation test in paint never fires
		// because neither strict comparison can hold.
		String fullCanvasSize = X.singleton.getAppProperty("InlogicFullScreenSize");
		try {
			WIDTH = WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
			HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
		} catch (Exception ex) {
			System.out.println(Thread.currentThread() + ": WARNING! InlogicFullScreenSize is not set! (screen autodetect)");
		}
	}
	
	public MainCanvas() {
		// Passing false keeps key events flowing to keyPressed and keyReleased.
		super(false);
		
		initCanvas();
		
		Keys.canvas = this;
		
		handsetTiled = false;
		
		soundManager = new SoundManager();
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
		SoundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);
	}
	
	/**
	 * Replaces mainThread, so the thread started by initCanvas leaves its loop at its next check
	 * and only the new thread keeps ticking.
	 */
	public void startGame() {
		mainThread = new Thread(this);
		mainThread.start();
	}
	
	public void pausePaint() {
		paintPaused = true;
	}
	
	private void initCanvas() {
		super.setFullScreenMode(true);
		
		mainThread = new Thread(this);
		mainThread.start();

		interuptionIn = false;
		paintIn = false;
		paintPaused = false;
		
		bScreenSizeAdjusted = false;
		
		lLastRun = 0;
	}
	
	/**
	 * Does nothing for a null screen or an empty stack. Otherwise it resets input, hides and pops
	 * the old top, then shows and pushes the new screen.
	 */
	public synchronized void changeLastActiveScreen(IScreen newScreen) {
		if (newScreen == null) {
			return;
		}
		if (activeScreens.size() == 0) {
			return;
		}
		Keys.resetAllPressedKeysAndActions();
		// paint returns early while this flag is set, and the loop below waits out any paint that
		// is already drawing.
		paintPaused = true;
		while(paintIn) {//looping until paint is finished
			System.out.println("wait");
		}
		
		((IScreen) activeScreens.lastElement()).afterHide();

		activeScreens.removeElement(activeScreens.lastElement());
		
		System.gc();
		
		newScreen.beforeShow();
		activeScreens.addElement(newScreen);
		// Resetting the tick time here keeps the next update's delta from including the swap.
		lLastRun = System.currentTimeMillis();
		paintPaused = false;
	}

	/**
	 * Pushes without pausing paint, and the new screen becomes the one that receives input.
	 */
	public void addActiveScreen(IScreen screen) {
		if (screen == null) {
			return;
		}
		Keys.resetAllPressedKeysAndActions();
		screen.beforeShow();
		activeScreens.addElement(screen);
	}

	/**
	 * Pops the top screen in the same way as changeLastActiveScreen but pushes nothing.
	 */
	public synchronized void removeLastActiveScreen() {
		if (activeScreens.size() == 0) {
			return;
		}
		Keys.resetAllPressedKeysAndActions();
		paintPaused = true;
		while(paintIn) {//looping until paint is finished
			System.out.println("wait");
		}
		
		((IScreen) activeScreens.lastElement()).afterHide();

		activeScreens.removeElement(activeScreens.lastElement());
		
		System.gc();
		
		paintPaused = false;
	}
	
	/**
	 * Only the first of a run of hides stops sound, changes FPS and notifies the top screen. The
	 * hide time is recorded on every call.
	 */
	public void hideNotify() {
		lHideTime = System.currentTimeMillis();
		
        if(!interuptionIn) {
			interuptionIn = true;
			FPS = 10;
			if (soundManager != null) {
				soundManager.Stop();
			}
			if(activeScreens != null && activeScreens.size() > 0) {
				((IScreen) activeScreens.lastElement()).beforeInteruption();
			}

			lHideTime = System.currentTimeMillis();
		}
	}
	
    public void showNotify() {
    	// A show within 1000 ms of the last hide while bOk is set, or while the activity reports
    	// the screen locked, is ignored and the interruption stays active. For example, a hide at
    	// t and a show at t+600 does nothing.
    	if ((bOk && System.currentTimeMillis() - lHideTime < 1000) ||
        	InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
        	return;
        }
    	
        if(interuptionIn) {
			interuptionIn = false;
			FPS = 40;
			if(activeScreens != null && activeScreens.size() > 0) {
				((IScreen) activeScreens.lastElement()).afterInteruption();
			}
			repaint();
		}
    }
    
    public boolean isInterrupted() {
    	return interuptionIn;
    }
    
	public void run() {
		lLastRun = System.currentTimeMillis();

		// The loop continues only while this thread is the current mainThread.
		while (Thread.currentThread() == mainThread) {
			Thread.yield();
			long currentTime = System.currentTimeMillis();
			if (currentTime - lLastRun >= FPS) {
				if(!bScreenSizeAdjusted) {
					repaint();
					lLastRun = currentTime;
					continue;
				}
				
				// While tilted, lLastRun is not advanced, so every pass repaints. The first update
				// after rotating back then receives the whole tilted time as its delta.
				if (handsetTiled) {
					repaint();
					continue;
				}
				
				try { Thread.sleep(3); } catch (Exception e) {}
				
				// Screens are updated bottom to top with the same delta, and currentTime was taken
				// before the 3 ms sleep.
				int activeScreensCount = activeScreens.size();//Optimalization
				for (int i = 0; i < activeScreensCount; i++) {
					((IScreen) activeScreens.elementAt(i)).update(currentTime - lLastRun);
				}
				
				// lLastRun only moves forward, because a screen change on another thread may
				// already have set it past currentTime.
				if (currentTime > lLastRun) {
					lLastRun = currentTime;
				}
			}
		}
	}

	public synchronized void paint(Graphics g) {
		if (paintPaused) {
			return;
		}
		
		HEIGHT = g.getClipHeight();
		WIDTH = g.getClipWidth();
		
		// Orientation mismatch: with a configured 480x800 and a clip of 800x480, the first clause
		// holds. The rotate prompt is drawn at the real clip size, then WIDTH and HEIGHT are
		// swapped back to the configured orientation.
		if (WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT || WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT) {
			handsetTiled = true;
			paintResRotation(g);
			int h = HEIGHT;
			HEIGHT = WIDTH;
			WIDTH = h;
			return;
		} else {
			handsetTiled = false;
		}
		
		// On the first normal paint, graphics are set up for the measured size and the main screen
		// is pushed, which also lets run start updating.
		if(!bScreenSizeAdjusted) {
			Resources.initGraphicsDirs(WIDTH, HEIGHT);
			
			bScreenSizeAdjusted = true;

			addActiveScreen(new ScreenMain(this));
		}

		if(activeScreens.size() > 0) {
			// paintIn tells the screen-change methods that drawing is in progress.
			paintIn = true;
			g.setColor(0);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			g.setColor(0xffffff);
			g.setClip(0, 0, WIDTH, HEIGHT);
			int activeScreensCount = activeScreens.size();
			for (int i = 0; i < activeScreensCount; i++) {
				((IScreen) activeScreens.elementAt(i)).paint(g);
			}
			paintIn = false;
		}
	}
	
	// shown while the device is held in the wrong orientation
	private void paintResRotation(Graphics g) {
		g.setClip(0, 0, WIDTH, HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		
		// The first call only loads the image. From the next paint on it is drawn centred
		// horizontally, with its bottom edge at mid-height.
		if (Resources.resImgs[Resources.IMG_ROTATE] == null) {
			Resources.loadImage(Resources.IMG_ROTATE);
		} else {
			g.drawImage(
				Resources.resImgs[Resources.IMG_ROTATE], WIDTH / 2, HEIGHT / 2,  
				Graphics.HCENTER | Graphics.BOTTOM);
		}
	}
	
	public void keyPressed(int keyCode) {
		if (handsetTiled) {
			return;
		}
		
		Keys.keyPressed(keyCode);
		
		if(activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).keyPressed(keyCode);
		}
	}
	
	/**
	 * The top screen hears the release before Keys records it, which is the reverse of the order
	 * keyPressed uses.
	 */
	private void onKeyReleased(int keyCode) {
		if(activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).keyReleased(keyCode);
		}
		
		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode) {
		if (handsetTiled) {
			return;
		}
		
		onKeyReleased(keyCode);
	}

	public void pointerPressed(int x, int y) {
		if (handsetTiled) {
			return;
		}
		
		FPS = 40;
		
		// Presses alternate slots: the first press goes to X/Y and sets the id to 1, and the
		// second goes to X2/Y2 and sets it back to 0.
		if(lastPointerPressedId == 0) {
			lastPointerPressedX = x;
			lastPointerPressedY = y;
			lastPointerPressedId = 1;
		}
		else {
			lastPointerPressedX2 = x;
			lastPointerPressedY2 = y;
			lastPointerPressedId = 0;
		}
		
		if(activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (handsetTiled) {
			return;
		}
		
		if(activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (handsetTiled) {
			return;
		}
		
		if(activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).pointerReleased(x, y);
		}
		// Clears the slot the latest press wrote, since id 0 means the last press used X2/Y2.
		if(lastPointerPressedId == 0) {
			lastPointerPressedX2 = lastPointerPressedY2 = 0;
		}
		else {
			lastPointerPressedX = lastPointerPressedY = 0;
		}
	}
	
	/**
	 * Set by paint when the clip orientation differs from the configured one. While it is true,
	 * run only repaints and every key and pointer handler returns at once.
	 */
	private boolean handsetTiled;
}
