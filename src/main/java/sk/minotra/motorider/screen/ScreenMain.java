package sk.minotra.motorider.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.motorider.GameDefs;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.Snowflakes;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.X;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.graphics.Rendering2D;
import sk.minotra.motorider.text.PreparedText;
import sk.minotra.motorider.util.Keys;
import sk.minotra.motorider.util.Particles;
import sk.minotra.motorider.util.RandomNum;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen {
	/**
	 * The owning canvas. update does nothing while it reports an interruption, and every update
	 * that does run ends by asking it to repaint; its static fields supply the screen size, the
	 * sound manager and the last pointer positions read by the collision code.
	 */
	MainCanvas mainCanvas;
	
	/**
	 * Time left on the intro image screen. nextScreen sets it to DELAY_TIME, and a key press or
	 * tap there cuts it to 100.
	 */
	private int delay;
	
	/**
	 * Current top-level screen, one of the SCREEN_ values; it picks the branch taken in update,
	 * paint and the input handlers.
	 */
	int iScreen;
	/**
	 * Current sub-screen. Its meaning depends on iScreen, so the same small number is an intro
	 * step, a menu page or a game state.
	 */
	int iSubScreen;
	
	Sprite sprIcon;
	Sprite sprIconBtn;
	Sprite sprMenuBtn;	
	Image imgLogo;	
	Image imgInlogic;
	Image imgLock;
	int iLogoHeight;
	int iLogoY;
	int iLogoContentWidth;	
	Image imgMenuBg;
	Sprite sprStar;		
	/**
	 * Top-level screen values. The INTRO_, MENU_ and GAME_ groups below are all sub-screen values
	 * and reuse the same numbers, so one is only meaningful together with iScreen.
	 */
	final byte SCREEN_INTRO		= 0;
	final byte SCREEN_MENU 		= 1;
	final byte SCREEN_GAME		= 2;
	/**
	 * Intro steps run in this order: resources are loaded, layout is computed, then the intro
	 * image stays for DELAY_TIME before the main menu opens.
	 */
	final byte INTRO_INIT_GRAPHICS	= 0;
	final byte INTRO_INIT			= 1;
	final byte INTRO_INLOGIC			= 2;
	/**
	 * Menu pages. MENU_GARAGE itself has two pages, bikes and scenes, held in iGaragePage.
	 */
	final byte MENU_MAIN			= 0;
	final byte MENU_INSTRUCTIONS = 1;
	final byte MENU_ABOUT		= 2;
	final byte MENU_QUIT			= 3;
	final byte MENU_GARAGE		= 4;	
	/**
	 * Game states. GAME_MAIN covers both riding and the crash slide (bInitGameOver), while
	 * GAME_OVER shows the results dialog over traffic that keeps moving.
	 */
	final byte GAME_MAIN					= 0;
	final byte GAME_OVER					= 1;
	final byte GAME_PAUSE				= 2;
	final byte GAME_PAUSE_QUIT_TO_MENU	= 3;
	final byte GAME_TUTORIAL				= 4;
	/**
	 * Indices into rectMenuItems and sMainMenuItems. initMenu lays the buttons out from the screen
	 * bottom upward starting at index 3, so Play is the lowest button and Instructions the
	 * highest.
	 */
	final byte ID_MENU_INSTRUCTIONS	= 0;
	final byte ID_MENU_ABOUT			= 1;
	final byte ID_MENU_SOUND			= 2;	
	final byte ID_MENU_PLAY			= 3;		
	final byte TOTAL_MENU_ITEMS 		= 4;	
	/**
	 * Indices into rectPauseItems and sPauseMenuItems. Resume, index 2, takes the Play button's
	 * slot and is preselected by pause.
	 */
	final byte ID_PAUSE_SOUND			= 0;	
	final byte ID_PAUSE_QUIT_TO_MENU	= 1;	
	final byte ID_PAUSE_RESUME			= 2;	
	final byte TOTAL_PAUSE_ITEMS		= 3;
	/**
	 * Label text for each menu slot. soundOn and soundOff replace the sound slot in both arrays so
	 * the button text follows the setting.
	 */
	String[] sMainMenuItems;
	String[] sPauseMenuItems;	
	String sPlay, sInstructions, sAbout, sSoundOn, sSoundOff, sTutorial, sScore, sTotal, sReward;
	String sPause, sQuitToMenu, sResume;
	String sRestart, sSelect, sBuy, sHighScore, sGameOver, sGreat;
	String sHandling, sSpeed, sBraking;
	/**
	 * True while the pending transition is a sound toggle; updateNextScreen then only clears the
	 * transition flags instead of switching screens.
	 */
	boolean bSound;
	Image[] imgGarageBike;
	Image[] imgGarageScene;
	Image imgCoin;
	Image imgSpeedIcon;
	Image imgCarBar;
	GFont fontMain;	
	GFont fontNumbers;
	/**
	 * Instructions dialog geometry computed in initMenu; setTexts copies the width, height and top
	 * into rectDialog when the instructions screen opens.
	 */
	int iInstructionsWidth;
	int iInstructionsHeight;
	int iInstructionsContentHeight;
	int iInstructionsY;
	int iInstructionsContentY;
	/**
	 * About dialog size, computed in initMenu and capped there at the instructions height.
	 */
	int iAboutWidth;
	int iAboutHeight;
	int iAboutContentHeight;
	/**
	 * Results dialog size from initGameOverDialog; the content height is the sum of the rows that
	 * paintGameOver draws.
	 */
	int iGameOverWidth;
	int iGameOverHeight;
	int iGameOverContentHeight;
	/**
	 * Base height of the centred question label, one and a half menu buttons; setLabelCenter grows
	 * it for each extra line of text.
	 */
	int iBaseLabelHeight;
	final int BG_COLOR = 0x000000;
	/** crash particles */
	Particles partCrash;
	/**
	 * Crash debris colours; createParticlesCrash picks one at random for each particle.
	 */
	final int[] CRASH_COLOR = { 0xf97e2c, 0xfeeca3, 0xac0d23, 0x42332e };	
	/**
	 * Number of traffic car slots. Every per-car array is sized by it, and so are the popup
	 * arrays, so at most three near-miss or star popups can be visible at once.
	 */
	final int MAX_TRAFFIC_CARS 	= 3;
	/**
	 * Dashed-line segments per column on the tutorial road; updateTutorial wraps them around so
	 * they form an endless loop.
	 */
	final int MAX_TUTORIAL_LINES	= 6;
	/**
	 * Capacity of each tire-track point array; once a group holds this many points,
	 * updateTireTracks records no more into it.
	 */
	final int MAX_TIRE_TRACKS 	= 100;
	final int TIRE_TRACKS_DELAY 	= 1000;
	/**
	 * Length of the hidden phase of the tutorial hint blink; the shown phase lasts 750, a value
	 * written directly in updateTutorial.
	 */
	final int TUTORIAL_BLINKING_DELAY 	= 250;
	/**
	 * Lifetime of a score popup, in the same time unit as lTick.
	 */
	final int NEAR_MISS_DELAY			= 500;
	/**
	 * Pause between result rows on the game-over dialog, measured with iGameOverCounter.
	 */
	final int GAME_OVER_DELAY			= 600;
	/**
	 * How long the intro image stays before the menu, unless a key or tap shortens the wait to
	 * 100.
	 */
	final int DELAY_TIME					= 3000;
	/** class for snowflakes */
	Snowflakes snowflakes;	
	/**
	 * Frame indices into the sprIcon sheet; the soft-button painters pick the icon they show from
	 * these.
	 */
	final byte ID_ICON_MUSIC_OFF	= 0;
	final byte ID_ICON_MUSIC_ON	= 3;
	final byte ID_ICON_SOUND_OFF	= 1;
	final byte ID_ICON_SOUND_ON	= 2;
	final byte ID_ICON_PLAY		= 4;
	final byte ID_ICON_NO		= 5;
	final byte ID_ICON_BACK		= 6;
	final byte ID_ICON_MENU		= 7;
	final byte ID_ICON_SETTINGS	= 8;
	final byte ID_ICON_YES		= 9;
	final byte ID_ICON_QUIT		= 10;
	final byte ID_ICON_RESTART	= 11;
	final byte ID_ICON_PAUSE	= 12;
	/**
	 * Popup owner value for star pickups. It is stored in iNearMissTrafficCarId in place of a
	 * traffic slot index and lies far above every index below MAX_TRAFFIC_CARS.
	 */
	final int ID_ANIM_STAR 		= 1000;
	/**
	 * Background image per scene, indexed by iSelectedScene; initGraphics replaces the array with
	 * the loaded images.
	 */
	Image[] imgGameBg;
	/**
	 * Bike sprite per model. The same Sprite objects are repositioned both for collision tests and
	 * for painting, so each use sets frame and position first.
	 */
	Sprite[] sprBike;
	/**
	 * One sprite per traffic model id 0..6. Several slots can share a model, so every use sets
	 * transform, frame and position before drawing or testing.
	 */
	Sprite[] sprTrafficCar;
	Image imgBtnBg;
	Sprite sprBrake;
	Sprite sprArrowInstructions;
	/**
	 * [0] is the scroll-back arrow above the instructions text and [1] the scroll-forward arrow
	 * below it.
	 */
	Rectangle[] rectArrowsInstructions;
	/**
	 * [0] left and [1] right garage arrows, placed symmetrically around the screen centre by
	 * initMenu.
	 */
	Rectangle[] rectArrowsGarage;
	/**
	 * [0] left and [1] right steering arrows, centred over lanes 0 and 1 at the bottom of the
	 * screen.
	 */
	Rectangle[] rectArrowsGame;
	/** rectangle around bike */
	Rectangle rectBike;
	/**
	 * Position and size of the current star; initStar reuses the same object for every new star.
	 */
	Rectangle rectStar;
	/**
	 * Brake button bounds, centred between lanes 2 and 3 by initGameArrows.
	 */
	Rectangle rectBrakeGame;
	/**
	 * Copy of the Play button rectangle; it positions the garage Select/Buy button and the results
	 * Restart button.
	 */
	Rectangle rectSelectBtn;
	/**
	 * Dialog rectangle shared by instructions, about and results; setTexts resizes it for
	 * whichever of them opens.
	 */
	Rectangle rectDialog;
	/**
	 * Centred question label for the quit and quit-to-menu screens; setLabelCenter rebuilds its
	 * height for each text.
	 */
	Rectangle rectLabelCenter;
	/**
	 * Bounds of each traffic slot. An entry stays null until generateNewTrafficCar first fills
	 * that slot and is reused afterwards.
	 */
	Rectangle[] rectTrafficCar;
	Sprite sprDialog;
	Sprite sprArrow;
	Image imgGameOverLine;
	Image imgTutorialLine;
	Image imgTutorialPressIcon;	
	/**
	 * Word-wrapped text buffer shared by the instructions, about and label screens; each of them
	 * prepares it again when it opens.
	 */
	PreparedText prepText;
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	/**
	 * Highlighted menu or pause item; set to -1 after each completed transition.
	 */
	int iSelectedItem;
	/**
	 * Collects fractional score each frame; whenever it exceeds 100, one point moves into iScore.
	 */
	int iScoreBuffer;
	int iScore;
	/**
	 * Score shown in the riding status bar; it climbs toward iScore by two per frame.
	 */
	int iScoreShowedGame;
	/**
	 * Score counted up on the results dialog.
	 */
	int iScoreShowed;
	/**
	 * Sum of collected star values, paid out as extra coins when the results open.
	 */
	int iScoreStars;
	int iCoinsShowed;
	/**
	 * Coins earned from the score, a tenth of iScore.
	 */
	int iReward;
	int iRewardShowed;
	int iRewardStars;
	int iRewardStarsShowed;
	/**
	 * iReward plus iRewardStars; added to Profile.iCoins when the results open.
	 */
	int iRewardTotal;
	int iRewardTotalShowed;
	/**
	 * X offsets from the dialog centre used while the reward row's parts slide together.
	 */
	int[] iRewardShiftX;	
	/**
	 * Pixels the instructions text is scrolled, kept between 0 and iInstructionsMaxShiftY.
	 */
	int iInstructionsShiftY;
	int iInstructionsMaxShiftY;
	/**
	 * Number of lines held in prepText for the current screen; the text painters loop over it.
	 */
	int iTextLines;
	/**
	 * Pending scroll amount fed by drags; positive scrolls forward. updateInstructions applies it
	 * and lets it decay.
	 */
	int iTextShiftY;
	/**
	 * Resting top of the bike. Input, scoring and collision tests only act while rectBike.y equals
	 * it, which stops being true once the crash slide moves the bike down.
	 */
	int iBikeY;
	/**
	 * Target screen and sub-screen of the pending transition, applied by nextScreen.
	 */
	int tempScreen;
	int tempSubScreen;
	/**
	 * Garage page that nextScreen applies; a transition to the main menu resets it to 0.
	 */
	int tempGaragePage;
	/**
	 * Oscillating offset that updateSelector moves back and forth between -iSelectorStep and
	 * +iSelectorStep.
	 */
	int iSelectorStep;
	int iSelectorDirection;
	int iSelectorX;
	/**
	 * Resting top of the status bar. initStatusBarPosition leaves only a strip of the bar image
	 * visible, so this value can be negative.
	 */
	int iStatusBarY;
	/**
	 * Current top of the status bar while it slides between minus its height (hidden) and
	 * iStatusBarY.
	 */
	int iStatusBarActualY;
	/**
	 * How far each soft button is pushed off its screen edge: 0 means fully shown,
	 * iMaxShiftControls fully hidden.
	 */
	int iShiftControlLeftX; 
	int iShiftControlRightX; 
	int iMaxShiftControls;
	/**
	 * Results phase from 0 to 7; updateGameOver describes what each step shows.
	 */
	int iGameOverStep;
	/**
	 * Time accumulated toward GAME_OVER_DELAY between two result steps.
	 */
	int iGameOverCounter;	
	/**
	 * Current and resting top of the results button strip, which slides up from the bottom of the
	 * screen.
	 */
	int iGameOverControlsActualY; 
	int iGameOverControlsY;	
	/**
	 * Small upward correction applied to text drawn next to images, a sixteenth of the font height
	 * plus one.
	 */
	int iFontShiftY;
	/**
	 * Background tiles per layer, enough to cover the screen height with one to spare.
	 */
	int iBgCount;
	/**
	 * Height of one whole background layer, iBgCount tiles.
	 */
	int iBgHeight;
	/**
	 * Top offsets of the two background layers; updateRoad keeps them one layer height apart so
	 * one always covers the gap left by the other.
	 */
	int iBgShiftY1,iBgShiftY2;
	int iControlsShiftX;
	int iControlsShiftY;
	/**
	 * Lane centre x values from left to right, filled by initRoad. Lanes 0 and 1 carry left-side
	 * traffic; lanes 2 and 3 carry right-side traffic and lane 2 is where the bike starts.
	 */
	int[] iLaneCenterX;
	
	int iBlinkingPointCounter;
	int iBlinkingGameOverCounter;
	/**
	 * Bike used when riding. iSelectedGarageBike is the one shown in the garage, and updateGarage
	 * copies it here as soon as a slide finishes.
	 */
	int iSelectedBike;
	int iSelectedGarageBike;
	/**
	 * Scene used when riding and the scene shown in the garage, kept in step the same way as the
	 * bike pair.
	 */
	int iSelectedScene;
	int iSelectedGarageScene;
	/**
	 * Shadow sprites per bike and per traffic model, drawn beneath the bodies with the same frame
	 * and transform.
	 */
	Sprite[] sprBikeShadow;
	Sprite[] sprTrafficCarShadow;
	/**
	 * Tilt frame chosen by getBikeFrame; shared by the bike sprite, its shadow and the collision
	 * test.
	 */
	int iBikeFrame;
	/**
	 * Shadow offset below the sprite, a sixteenth of the bike height.
	 */
	int iShadowShiftY;
	/**
	 * 0 shows the bike page of the garage, 1 the scene page.
	 */
	int iGaragePage;
	/**
	 * Garage slide progress in pixels, from 0 to the screen width.
	 */
	int iGarageItemShiftX;	
	/**
	 * Pixels per frame of the garage slide, set lazily to an eighth of the screen width, so a
	 * slide takes about eight frames.
	 */
	int iGarageItemShiftStep;
	/**
	 * X of a press inside the garage item band, kept for swipe detection; -1 when no press is
	 * stored.
	 */
	int iGaragePressedX;
	/**
	 * Bike speed in game units. Bands at 100, 200 and 300 drive scoring, traffic caps and crash
	 * particle counts, and the road and steering pixel speeds are derived from it.
	 */
	int iActualBikeSpeed;
	/**
	 * Remainder collector that lets small acceleration values add speed every few frames instead
	 * of never.
	 */
	int iActualBikeSpeedBuffer;
	/**
	 * Current sideways movement in pixels per frame; it ramps up while steering and down after
	 * release.
	 */
	int iActualBikeLeftRightSpeed;
	/**
	 * Frames left before acceleration restarts after the brake is released; bikeBrakes sets it to
	 * 0, so the hold lasts a single update.
	 */
	int iBikeAccelerationCounter;	
	/**
	 * Divisor for the steering ramp: the bike's handling stat while an arrow is held, 1 after
	 * release, and 0 when the step should not be recomputed on speed changes.
	 */
	int iBikeHandlingConstant;
	/**
	 * Pixels per frame added to or taken from the sideways speed on each update.
	 */
	int iBikeHandlingSpeedStep;
	/**
	 * Bike centre x and its outer limits, just beyond lanes 0 and 3.
	 */
	int iBikeCenterX,iBikeLeftX,iBikeRightX;
	/**
	 * Inner limits, a quarter of the way back from the outer ones; an idle bike drifts back inside
	 * them.
	 */
	int iBikePomLeftX,iBikePomRightX;
	int iBikeRoadSide;
	int iBikeLaneSide;
	/**
	 * Live cars per road side; generateNewTrafficCar picks a side from them, and every decrement
	 * is floored at 0.
	 */
	int iTrafficCarsCountLeft;
	int iTrafficCarsCountRight;
	/**
	 * Live cars per lane, indexed like iLaneCenterX.
	 */
	int[] iTrafficCarsCountSide;
	int iTrafficCarsSpaceY;
	/**
	 * Tutorial bike speed, driven by the stats of bike 0.
	 */
	int iTutorialBikeSpeed;
	/**
	 * Tutorial bike x and its two stop positions, a third of the tutorial road width either side
	 * of the centre.
	 */
	int iTutorialBikeCenterX;
	int iTutorialBikeLeftCenterX;
	int iTutorialBikeRightCenterX;
	/**
	 * Tutorial road geometry from initTutorial; the dashed lines are clipped to this band when
	 * painted.
	 */
	int iTutorialRoadCenterY;
	int iTutorialRoadHeight;
	int iTutorialRoadWidth;
	/**
	 * X of the two dashed-line columns and the top of each segment.
	 */
	int[] iTutorialDashedLineCenterX;
	int[] iTutorialDashedLineY;	
	/**
	 * Time spent in the current blink phase of the hint icon.
	 */
	int iTutorialBlinkingCounter;
	/**
	 * Control the hint points at: 0 left arrow, 1 right arrow, 2 brake, and -1 after all three
	 * have been used.
	 */
	int iTutorialBlinkingItem;
	/**
	 * Countdown for the tutorial end: first the short wait before the dialog, then how long the
	 * dialog stays.
	 */
	int iTutorialEndCounter;
	/**
	 * Pixels per frame for every slide animation: soft buttons, status bar and result button
	 * strip.
	 */
	int iControlsSpeed;
	/**
	 * Own speed of each traffic car in pixels per frame, added to or subtracted from the road
	 * speed depending on its side.
	 */
	int[] iActualTrafficCarSpeed;	
	/** traffic car id, -1 if the slot is unused */
	int[] iTrafficCarId;	
	/**
	 * Lane centre each car is heading for; it differs from the car's current centre only while a
	 * lane change runs.
	 */
	int[] iTrafficCarCenterX;
	/** index of road side [0-left, 1-right] */
	int[] iTrafficCarRoadSide;
	/** index of lane on road side */
	int[] iTrafficCarLaneSide;
	/**
	 * Speed change per frame while one runs: TRAFFIC_SPEED_STEP with a random sign.
	 */
	int[] iTrafficCarChangeSpeedStep;
	int[] iBaseTrafficY;
	/**
	 * Distance from the bike centre up to the front wheel and down to the back wheel, both derived
	 * from the bike height.
	 */
	int iTireTracksShiftYFront;
	int iTireTracksShiftYBack;
	/**
	 * Which of the three track groups (0, 1, 2) receives new points.
	 */
	int iActiveTireTracks;
	/**
	 * Time left for tracks started by a run-up; it only counts down while the bike accelerates.
	 */
	int iTireTracksCounter;
	/**
	 * Half-width in pixels of a painted track band.
	 */
	int iTireTracksThickness;
	/**
	 * Point counts of each group's front and back track; a count of 0 means that track is empty.
	 */
	int iTireTracks1FrontPointer,iTireTracks1BackPointer;
	int iTireTracks2FrontPointer,iTireTracks2BackPointer;
	int iTireTracks3FrontPointer,iTireTracks3BackPointer;
	/** track points for each front, back tire track group */
	int[] iTireTracks1FrontX,iTireTracks1FrontY;
	int[] iTireTracks1BackX,iTireTracks1BackY;
	int[] iTireTracks2FrontX,iTireTracks2FrontY;
	int[] iTireTracks2BackX,iTireTracks2BackY;
	int[] iTireTracks3FrontX,iTireTracks3FrontY;
	int[] iTireTracks3BackX,iTireTracks3BackY;
	/**
	 * Score popup slots: position, remaining time, owner (a traffic slot, ID_ANIM_STAR, or -1 when
	 * free) and the value shown.
	 */
	int[] iNearMissX;
	int[] iNearMissY;
	int[] iNearMissCounter;
	int[] iNearMissTrafficCarId;
	int[] iNearMissValue;
	/**
	 * Time before the current star appears; while it is positive the star is neither moved,
	 * collected nor painted.
	 */
	int iStarDelayCounter;
	/**
	 * Coins given by the current star when collected.
	 */
	int iStarValue;
	/**
	 * True while a finger is on the left arrow. bBikeLeftDelay stays true for as long as the
	 * sideways move runs, including the slow-down after release; the right pair works the same
	 * way.
	 */
	boolean bBikeLeft;
	boolean bBikeRight;
	boolean bBikeLeftDelay;
	boolean bBikeRightDelay;
	/**
	 * True while the brake is held.
	 */
	boolean bBikeBrakes;
	/**
	 * Set on braking; blocks acceleration until the counter after the brake release has run out.
	 */
	boolean bBikeAccelerationDelay;
	/**
	 * A garage slide toward the previous (left) or the next (right) item is in progress.
	 */
	boolean bGarageItemShiftLeft;
	boolean bGarageItemShiftRight;
	/** false ak auto nemeni pruh */
	boolean[] bTrafficCarChangeLane;
	/** false ak auto nemeni rychlost */
	boolean[] bTrafficCarChangeSpeed;
	/**
	 * Set once a car has given its near-miss bonus, so each car pays only once; cleared when the
	 * slot is regenerated.
	 */
	boolean[] bTrafficCarNearMissed;
	boolean bFlash;
	/**
	 * Set while init methods run; update skips all its work and keyReleased ignores input
	 * meanwhile.
	 */
	boolean bLoading;
	/**
	 * Results phase. bInitGameOver marks the crash slide that comes before it.
	 */
	boolean bGameOver;
	boolean bInitGameOver;
	/**
	 * True while a press that began on the instructions text is being dragged.
	 */
	boolean bDragInstructions;
	/**
	 * True until the tutorial is completed; initMenu sets it again each time the menu is
	 * initialised from the intro.
	 */
	boolean bTutorial;
	boolean bTutorialBlinkingShowed;
	/**
	 * True once the tutorial end dialog shows; reaching the garage with it set clears bTutorial.
	 */
	boolean bTutorialEndDialog;
	/**
	 * A transition is pending; initNextScreen ignores new requests while it is set.
	 */
	boolean bNextScreen;
	/**
	 * Slide flags for the status bar and each soft button; a screen switch waits until all of them
	 * are false.
	 */
	boolean bStatusBarScrollIn, bStatusBarScrollOut;
	boolean bControlLeftScrollIn, bControlLeftScrollOut;
	boolean bControlRightScrollIn, bControlRightScrollOut;
	/**
	 * Freezes the gameplay updates in GAME_MAIN. initNextScreen sets it, and entering GAME_MAIN
	 * clears it.
	 */
	boolean bGamePaused;
	/**
	 * A track group is being written; bFrontTireTracks and bBackTireTracks choose which wheels
	 * record points.
	 */
	boolean bCreatingTireTracks;
	boolean bFrontTireTracks;
	boolean bBackTireTracks;
	/**
	 * True while the bike touches a car from the side; the first frame without contact resumes
	 * steering if it was cancelled.
	 */
	boolean bBikeColliding;
	/**
	 * Whether an arrow was still held when a side contact cancelled steering, so steering can
	 * resume once contact ends.
	 */
	boolean bBikeContinueLeft;
	boolean bBikeContinueRight;
	/**
	 * Wait after play before the engine loop starts and the bike may accelerate.
	 */
	final int ENGINE_START_DELAY = 1000;
	/**
	 * Countdown started by play with ENGINE_START_DELAY; acceleration and the engine loop wait for
	 * it.
	 */
	int iEngineSoundCounter;
	/**
	 * Amount per frame by which the shown coin count moves, from setCoinsChangeStep.
	 */
	int iCoinsChangeStep;
	/**
	 * Choice made on the results screen: 0 none yet, 1 back to the garage, 2 restart.
	 */
	int iAfterGameOverType;
	/**
	 * True while the result buttons slide down before the chosen exit is taken.
	 */
	boolean bLabelDownOut;
	/**
	 * Hold after the last tutorial control is released before the end countdown begins.
	 */
	final int TUTORIAL_PRESSED_LAST_BUTTON_DELAY 	= 150;
	int iTutorialPressedLastButtonCounter;
	boolean bTutorialPressedLastButton;
	/**
	 * Menu rise animation: active flag, pixels per frame, the shared starting y and the final y of
	 * each button.
	 */
	boolean bMenuItemsAnimation;
	int iMenuItemsStep;
	int iBaseMenuItemsY;
	int[] iMainMenuItemsY;
	int[] iPauseMenuItemsY;
	/**
	 * Scratch rectangle reused by paintDialog so no rectangle is allocated each frame.
	 */
	Rectangle rectPomDialog;
	Image imgPauseBtn;
	/**
	 * Time a strong tilt has been held; the second tilt frame appears after 60.
	 */
	int iBikeFrameCounter;
	/**
	 * Model id of the last traffic car generated, so the next one differs; -1 before any.
	 */
	int iLastGeneratedTrafficCarId;
	/**
	 * Last extra spawn gap in car heights, so two consecutive gaps differ.
	 */
	int iLastGeneratedTrafficCarShiftY;
	/**
	 * Per road side: the lane of the last spawned car and how many cars in a row took that lane.
	 */
	int[] iPomSideCount;
	int[] iPomSide;
	/**
	 * Scratch rectangle holding the near-miss zone of the car being tested.
	 */
	Rectangle rectPomTrafficCar;
	/**
	 * Background x and tile height, computed on the first paint while pomBgShiftY is still 0.
	 */
	int pomBgX;
	int pomBgShiftY;
	/**
	 * Scratch text position shared by the menu painters.
	 */
	int iTextX;
	int iTextY;
	/**
	 * Lock icon shake: the wait before each shake, a counter that counts swings and then serves as
	 * the wait timer, the current offset, the direction, the step and the active flag.
	 */
	final int LOCK_SHAKE_DELAY = 1000;
	int iLockShakeCounter;
	int iLockShakeX;
	int iLockShakeDirection;
	int iLockShakeStep;
	boolean bLockShake;
	/**
	 * Frames left in the soft-button debounce windows; updateButtonPressedSound counts them down
	 * once per update.
	 */
	int iButtonPressedSoundLeft;
	int iButtonPressedSoundRight;
	/**
	 * Last touch point on the steering side and on the brake side; -1 when no touch is stored.
	 */
	int iControlsLeftX, iControlsLeftY;
	int iControlsRightX, iControlsRightY;
	/**
	 * Frames to wait after a transition request before nextScreen may run.
	 */
	int iNextScreenCounter;
	
	/**
	 * Only sizes the arrays and sets the starting flags; no resources exist yet. initGraphics
	 * later replaces the sprite and image arrays, and bTutorial starts true so the first ride goes
	 * through the tutorial.
	 */
	public ScreenMain(MainCanvas mainCanvas) {
		imgGameBg = new Image[GameDefs.TOTAL_SCENES];
		imgGarageBike = new Image[GameDefs.TOTAL_BIKES];
		imgGarageScene = new Image[GameDefs.TOTAL_SCENES];
		sprBike = new Sprite[GameDefs.TOTAL_BIKES];
		sprTrafficCar = new Sprite[7];
		sprBikeShadow = new Sprite[GameDefs.TOTAL_BIKES];
		sprTrafficCarShadow = new Sprite[7];
		rectArrowsInstructions = new Rectangle[2];
		rectArrowsGarage = new Rectangle[2];
		rectArrowsGame = new Rectangle[2];
		rectTrafficCar = new Rectangle[MAX_TRAFFIC_CARS];
		iRewardShiftX = new int[3];
		iTextLines = 1;
		iSelectorStep = 1;
		iSelectorDirection = 1;
		iLaneCenterX = new int[4];
		iGaragePressedX = -1;
		iBikeRoadSide = GameDefs.BIKE_DEFAULT_ROAD_SIDE;
		iTrafficCarsCountSide = new int[4];
		iTutorialDashedLineCenterX = new int[2];
		iTutorialDashedLineY = new int[MAX_TUTORIAL_LINES];
		iActualTrafficCarSpeed = new int[MAX_TRAFFIC_CARS];
		iTrafficCarId = new int[MAX_TRAFFIC_CARS];
		iTrafficCarCenterX = new int[MAX_TRAFFIC_CARS];
		iTrafficCarRoadSide = new int[MAX_TRAFFIC_CARS];
		iTrafficCarLaneSide = new int[MAX_TRAFFIC_CARS];
		iTrafficCarChangeSpeedStep = new int[MAX_TRAFFIC_CARS];
		iBaseTrafficY = new int[4];
		iTireTracks1FrontX = new int[MAX_TIRE_TRACKS];
		iTireTracks1FrontY = new int[MAX_TIRE_TRACKS];
		iTireTracks1BackX = new int[MAX_TIRE_TRACKS];
		iTireTracks1BackY = new int[MAX_TIRE_TRACKS];
		iTireTracks2FrontX = new int[MAX_TIRE_TRACKS];
		iTireTracks2FrontY = new int[MAX_TIRE_TRACKS];
		iTireTracks2BackX = new int[MAX_TIRE_TRACKS];
		iTireTracks2BackY = new int[MAX_TIRE_TRACKS];
		iTireTracks3FrontX = new int[MAX_TIRE_TRACKS];
		iTireTracks3FrontY = new int[MAX_TIRE_TRACKS];
		iTireTracks3BackX = new int[MAX_TIRE_TRACKS];
		iTireTracks3BackY = new int[MAX_TIRE_TRACKS];
		iNearMissX = new int[MAX_TRAFFIC_CARS];
		iNearMissY = new int[MAX_TRAFFIC_CARS];
		iNearMissCounter = new int[MAX_TRAFFIC_CARS];
		iNearMissTrafficCarId = new int[MAX_TRAFFIC_CARS];
		iNearMissValue = new int[MAX_TRAFFIC_CARS];
		bTrafficCarChangeLane = new boolean[MAX_TRAFFIC_CARS];
		bTrafficCarChangeSpeed = new boolean[MAX_TRAFFIC_CARS];
		bTrafficCarNearMissed = new boolean[MAX_TRAFFIC_CARS];
		bTutorial = true;
		bGamePaused = true;
		iMainMenuItemsY = new int[TOTAL_MENU_ITEMS];
		iPauseMenuItemsY = new int[TOTAL_PAUSE_ITEMS];
		// -1 means nothing generated yet, so the first model and the first spawn gap are
		// unrestricted.
		iLastGeneratedTrafficCarId = -1;
		iLastGeneratedTrafficCarShiftY = -1;
		iPomSideCount = new int[2];
		iPomSide = new int[2];
		rectPomTrafficCar = new Rectangle();
		rectPomDialog = null;
		// -1 marks a control position that is not set yet
		iControlsLeftX = -1;
		iControlsLeftY = -1;
		iControlsRightX = -1;
		iControlsRightY = -1;
		this.mainCanvas = mainCanvas;
	}

    /**
     * Called once per frame with the elapsed time, in the unit of the delay constants. Transitions
     * and slide animations advance before the state logic, so a screen change requested by input
     * in the previous frame progresses first; the whole frame is skipped while the canvas is
     * interrupted or a loader runs.
     */
    @Override
    public void update(long lTick) {
        if (!mainCanvas.isInterrupted() && !bLoading) {

            updateNextScreen(lTick);
            updateControlsPosition();
            updateStatusBarPosition();
            updateMenuItemsAnimation();

            switch (iScreen) {
                case SCREEN_INTRO:
                    switch (iSubScreen) {
                        case INTRO_INIT_GRAPHICS:
                            initGraphics();
                            break;
                        case INTRO_INIT:
                            initIntro();
                            break;

                        case INTRO_INLOGIC:
                            // The intro image counts its time down, then asks for the main menu.
                            // Calling initNextScreen on later frames does nothing because it
                            // ignores requests while one is pending.
                            if (delay > 0) {
                                delay -= lTick;
                                break;
                            } else {
                                initNextScreen(SCREEN_MENU, MENU_MAIN, false);
                            }
                            break;
                    }
                    break;

                case SCREEN_MENU:
                    switch (iSubScreen) {
                        case MENU_MAIN:
                            updateSelector();
                            break;

                        case MENU_INSTRUCTIONS:
                            updateInstructions();
                            break;

                        case MENU_GARAGE:
                            updateGarage(lTick);
                            break;
                    }
                    break;

                case SCREEN_GAME:
                    switch (iSubScreen) {
                        case GAME_MAIN:
                            // Riding order matters: road and bike move first, so traffic, star and
                            // tracks use this frame's bike position and speed. Scoring and the
                            // crash test stop once the crash slide has begun, so a second crash
                            // cannot start.
                            if (!bGamePaused) {
                                updateRoad();
                                updateBike(lTick);
                                updateTrafficCars();
                                updateStar(lTick);
                                updateTireTracks();
                                updateSnowflakes(lTick);
                                if (!bInitGameOver) {
                                    updateScoring();
                                    updateCollisions(lTick);
                                }
                            }

                            // These keep running while gameplay is frozen, so popups, counters,
                            // engine timer and debris still finish during transitions.
                            if (bInitGameOver) {
                                updateBeforeGameOver(lTick);
                            }
                            updateNearMissAnimation(lTick);
                            updateScoreShowed();
                            updateEngineSound(lTick);
                            // Debris drifts at road speed so it scrolls away with the road.
                            partCrash.update2(getRoadSpeed(iActualBikeSpeed));
                            break;

                        case GAME_OVER:
                            // On the results screen traffic keeps moving behind the dialog, with
                            // the spawn rules used after game over.
                            updateTrafficCars();
                            updateGameOver(lTick);
                            updateSnowflakes(lTick);
                            break;

                        case GAME_PAUSE:
                            updateSelector();
                            break;

                        case GAME_TUTORIAL:
                            updateTutorial(lTick);
                            updateEngineSound(lTick);
                            break;
                    }
                    break;
            }
            // The soft-button debounce windows tick down once per frame.
            updateButtonPressedSound();
            mainCanvas.repaint();
        }
    }

    /**
     * Counts the debounce windows opened by isLeftButtonPressed and isRightButtonPressed down to
     * 0; each is 10 frames, so a second check within ten updates returns false.
     */
    public void updateButtonPressedSound() {
        if (iButtonPressedSoundLeft > 0) {
            iButtonPressedSoundLeft--;
        }
        if (iButtonPressedSoundRight > 0) {
            iButtonPressedSoundRight--;
        }
    }

    /**
     * One-shot timer started by play; when it expires the engine loop matching the current speed
     * starts. While it is positive, updateBike and updateTutorial hold the speed.
     */
    public void updateEngineSound(long lTick) {
        if (iEngineSoundCounter > 0) {
            iEngineSoundCounter -= lTick;
            if (iEngineSoundCounter <= 0) {
                iEngineSoundCounter = 0;
                playEngineSound();
            }
        }
    }

    /**
     * Chooses one of six looping engine tracks by speed band, each band a sixth of the selected
     * bike's maximum. Example: maximum 300 gives a band of 50, and speed 160 lies between 150 and
     * 200, so the fourth loop plays. The gear-shift effect only plays when the brake is not held;
     * the tutorial uses its own speed.
     */
    public void playEngineSound() {

        if (!bBikeBrakes) {
            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_GEAR_SHIFTING]);
        }

        int pom;
        int pomCarSpeed;

        if (bTutorial) {
            pomCarSpeed = iTutorialBikeSpeed;
        } else {
            pomCarSpeed = iActualBikeSpeed;
        }

        int pomStep = GameDefs.BIKE_MAX_SPEED[iSelectedBike] / 6;

        if (pomCarSpeed >= pomStep * 5) {
            pom = 6;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_6, -1, true);
        } else if (pomCarSpeed >= pomStep << 2) {
            pom = 5;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_5, -1, true);
        } else if (pomCarSpeed >= pomStep * 3) {
            pom = 4;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_4, -1, true);
        } else if (pomCarSpeed >= pomStep << 1) {
            pom = 3;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_3, -1, true);
        } else if (pomCarSpeed >= pomStep) {
            pom = 2;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_2, -1, true);
        } else {
            pom = 1;
            MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_1, -1, true);
        }

        // After the chosen loop is started, any other engine loop still playing is stopped,
        // leaving one engine sound.
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_1) && pom != 1) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_1);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_2) && pom != 2) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_2);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_3) && pom != 3) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_3);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_4) && pom != 4) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_4);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_5) && pom != 5) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_5);
        }
        if (MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_ENGINE_6) && pom != 6) {
            MainCanvas.soundManager.stop(Sounds.MUSIC_ENGINE_6);
        }
    }

    /**
     * Applies drag momentum to the scroll, clamped to 0..iInstructionsMaxShiftY. While a drag is
     * active the amount is used once per frame and cleared, so the text follows the finger; after
     * release it shrinks by HEIGHT/64 per frame. Example: height 640 and a release with 35 move
     * the text 35, 25, 15 and 5 pixels, 80 in total.
     */
    public void updateInstructions() {
        if (iTextShiftY < 0) {
            if (iInstructionsShiftY > 0) {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY <= 0) {
                    iInstructionsShiftY = 0;
                    iTextShiftY = 0;
                } else if (bDragInstructions) {
                    iTextShiftY = 0;
                } else {
                    iTextShiftY += MainCanvas.HEIGHT >> 6;
                    if (iTextShiftY > 0) {
                        iTextShiftY = 0;
                    }
                }
            } else {
                iTextShiftY = 0;
            }
        }

        if (iTextShiftY > 0) {
            if (iInstructionsShiftY < iInstructionsMaxShiftY) {
                iInstructionsShiftY += iTextShiftY;
                if (iInstructionsShiftY >= iInstructionsMaxShiftY) {
                    iInstructionsShiftY = iInstructionsMaxShiftY;
                    iTextShiftY = 0;
                } else if (bDragInstructions) {
                    iTextShiftY = 0;
                } else {
                    iTextShiftY -= MainCanvas.HEIGHT >> 6;
                    if (iTextShiftY < 0) {
                        iTextShiftY = 0;
                    }
                }
            } else {
                iTextShiftY = 0;
            }
        }
    }

    /**
     * Per-frame speed gain. The stat is divided by 10 (5 in the tutorial); a stat below the
     * divisor instead accumulates in iActualBikeSpeedBuffer and yields a unit each time the buffer
     * reaches the divisor; the result is doubled. Example: stat 3 in a ride adds 2 on every fourth
     * frame; stat 15 gives 2 every frame, its remainder dropped.
     */
    public int getBikeAcceleration(int iAcceleration) {
        int pom;
        if (bTutorial) {
            pom = 5;
        } else {
            pom = 10;
        }
        int iAcc = iAcceleration / pom;
        if (iAcc < 1) {
            iActualBikeSpeedBuffer += iAcceleration;
        }
        if (iActualBikeSpeedBuffer >= pom) {
            iActualBikeSpeedBuffer -= pom;
            iAcc++;
        }
        return iAcc * 2;
    }

    /**
     * Braking per frame is twice the bike's braking stat.
     */
    public int getBikeBrakingSpeed(int iBrakingSpeed) {
        return iBrakingSpeed << 1;
    }

    /**
     * Pixels the road scrolls per frame. (speed/16 + 1) is scaled by HEIGHT/320 in tenths; during
     * a normal ride bikes 0, 1 and 2 get 3, 2 and 1 extra pixels. Example: height 800 gives a
     * factor of 25, so speed 200 yields 13*25/10 = 32, plus the bike bonus. The result is at least
     * 1.
     */
    public int getRoadSpeed(int iBikeSpeed) {

        int pomSpeed = (iBikeSpeed >> 4) + 1;
        int pomConst = (MainCanvas.HEIGHT * 10) / 320;
        int iSpeed = pomSpeed * pomConst / 10;

        if (iSpeed < 1) {
            iSpeed = 1;
        }
        if (!bTutorial && !bInitGameOver && !bGameOver) {

            if (iSelectedBike == 0) {
                iSpeed += 3;
            } else if (iSelectedBike == 1) {
                iSpeed += 2;
            } else if (iSelectedBike == 2) {
                iSpeed += 1;
            }
        }
        if (iSpeed < 1) {
            iSpeed = 1;
        }
        return iSpeed;
    }

    /**
     * Maximum sideways pixels per frame. The tutorial uses speed/16 minus speed/64 with no +1;
     * rides use the road formula without the bike bonus. Example: height 640 (factor 20) at speed
     * 100 gives 10 in the tutorial and 14 in a ride. At least 1.
     */
    public int getBikeLeftRightSpeed(int iBikeSpeed) {

        int iSpeed;
        int pomSpeed;

        if (bTutorial) {

            pomSpeed = (iBikeSpeed >> 4) - (iBikeSpeed >> 6);
            int pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = pomSpeed * pomConst / 10;
        } else {
            pomSpeed = (iBikeSpeed >> 4) + 1;
            int pomConst = (MainCanvas.HEIGHT * 10) / 320;
            iSpeed = pomSpeed * pomConst / 10;
        }

        if (iSpeed < 1) {
            iSpeed = 1;
        }

        return iSpeed;
    }

    /**
     * Speed of the idle drift back inside the inner limits: speed/32, at least 1, e.g. 6 at speed
     * 200.
     */
    public int getPomBikeShiftSpeed(int iBikeSpeed) {
        int iSpeed = iBikeSpeed >> 5;

        if (iSpeed < 1) {
            iSpeed = 1;
        }

        return iSpeed;
    }

    /**
     * Steering ramp per frame while an arrow is held: the sideways maximum divided by the handling
     * stat, halved, at least 1. Example: maximum 14 and handling 3 give 14/3 = 4, halved to 2.
     */
    public int getBikeHandlingSpeedStep(int iBikeSpeed, int iHandlingConstant) {
        int iSpeed = getBikeLeftRightSpeed(iBikeSpeed);
        int iStep = (iSpeed / iHandlingConstant) >> 1;
        if (iStep < 1) {
            iStep = 1;
        }
        return iStep;
    }

    /**
     * Ramp-down per frame after release. The band comes from iActualBikeSpeed, which every caller
     * also passes as the argument: half the quotient at 200+, minus a sixteenth of it at 100-199,
     * minus an eighth below 100. Example: quotient 14 at speed 150 gives 7 - 0 = 7; at least 1.
     */
    public int getBikeReleaseHandlingSpeedStep(int iBikeSpeed,
            int iHandlingConstant) {
        int iSpeed = getBikeLeftRightSpeed(iBikeSpeed);
        int iStep;
        if (iActualBikeSpeed >= 200) {
            iStep = (iSpeed / iHandlingConstant) >> 1;
        } else if (iActualBikeSpeed >= 100) {
            iStep = (iSpeed / iHandlingConstant) >> 1;
            iStep -= (iSpeed / iHandlingConstant) >> 4;
        } else {
            iStep = (iSpeed / iHandlingConstant) >> 1;
            iStep -= (iSpeed / iHandlingConstant) >> 3;
        }
        if (iStep < 1) {
            iStep = 1;
        }
        return iStep;
    }

    /**
     * Sideways pixels per frame of a traffic lane change: own speed/16, at least 1.
     */
    public int getTrafficCarLeftRightSpeed(int iTrafficCarSpeed) {
        int iSpeed = iTrafficCarSpeed >> 4;

        if (iSpeed < 1) {
            iSpeed = 1;
        }

        return iSpeed;
    }

    /**
     * Returns the speed unchanged, so traffic speed values act directly as pixels per frame.
     */
    public int getTrafficCarSpeed(int iTrafficCarSpeed) {
        return iTrafficCarSpeed;
    }

    /**
     * Simplified ride: the bike slides between two fixed stops, only its speed changes (with bike
     * 0 stats), the dashed lines scroll, and a blinking hint walks through left arrow, right arrow
     * and brake. After the last hint is released the end sequence shows a dialog and moves on to
     * the real ride.
     */
    public void updateTutorial(long lTick) {

        if (bBikeLeft && !bBikeRight) {
            if (iTutorialBikeCenterX > iTutorialBikeLeftCenterX) {
                iTutorialBikeCenterX -= getBikeLeftRightSpeed(iTutorialBikeSpeed);
                if (iTutorialBikeCenterX < iTutorialBikeLeftCenterX) {
                    iTutorialBikeCenterX = iTutorialBikeLeftCenterX;
                }
            }
        } else {
            if (bBikeRight && !bBikeLeft) {
                if (iTutorialBikeCenterX < iTutorialBikeRightCenterX) {

                    iTutorialBikeCenterX += getBikeLeftRightSpeed(iTutorialBikeSpeed);
                    if (iTutorialBikeCenterX > iTutorialBikeRightCenterX) {
                        iTutorialBikeCenterX = iTutorialBikeRightCenterX;
                    }
                }
            }
        }

        // The sideways speed jumps to the full value while exactly one arrow is held and falls to
        // 0 otherwise; in the tutorial it only selects the tilt frame, since the position moves at
        // the full value directly.
        if ((bBikeLeft && !bBikeRight) || (bBikeRight && !bBikeLeft)) {
            iActualBikeLeftRightSpeed += getBikeLeftRightSpeed(iTutorialBikeSpeed);
            if (iActualBikeLeftRightSpeed >= getBikeLeftRightSpeed(iTutorialBikeSpeed)) {
                iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iTutorialBikeSpeed);
            }
        } else {
            iActualBikeLeftRightSpeed -= getBikeLeftRightSpeed(iTutorialBikeSpeed);
            if (iActualBikeLeftRightSpeed <= 0) {
                iActualBikeLeftRightSpeed = 0;
            }
        }

        // Once the end dialog is up the speed freezes.
        if (!bTutorialEndDialog) {

            int pomOldSpeed = iTutorialBikeSpeed;
            if (bBikeBrakes) {
                if (iTutorialBikeSpeed > GameDefs.BIKE_MIN_SPEED) {
                    iTutorialBikeSpeed -= getBikeBrakingSpeed(GameDefs.BIKE_BRAKING_SPEED[0]);
                    if (iTutorialBikeSpeed < GameDefs.BIKE_MIN_SPEED) {
                        iTutorialBikeSpeed = GameDefs.BIKE_MIN_SPEED;
                    }
                }
            } else {
                // Acceleration waits for the engine start countdown.
                if (iEngineSoundCounter <= 0) {
                    if (iTutorialBikeSpeed < GameDefs.BIKE_MAX_SPEED[0]) {
                        iTutorialBikeSpeed += getBikeAcceleration(GameDefs.BIKE_ACCELERATION[0]);
                        if (iTutorialBikeSpeed > GameDefs.BIKE_MAX_SPEED[0]) {
                            iTutorialBikeSpeed = GameDefs.BIKE_MAX_SPEED[0];
                        }
                    }
                }
            }
            // The engine loop is chosen again whenever the speed crosses into another sixth of the
            // selected bike's maximum, except when the speed equals that maximum.
            int pomStep = GameDefs.BIKE_MAX_SPEED[iSelectedBike] / 6;

            if (pomOldSpeed / pomStep != iTutorialBikeSpeed / pomStep && iTutorialBikeSpeed != GameDefs.BIKE_MAX_SPEED[iSelectedBike]) {
                playEngineSound();
            }
        }

        // Segments scroll with the road; one that passes the road's bottom jumps up by the length
        // of all segments together. Example: six segments 40 tall jump up 240, closing the loop.
        for (int i = 0; i < MAX_TUTORIAL_LINES; i++) {
            iTutorialDashedLineY[i] += getRoadSpeed(iTutorialBikeSpeed);
            if (iTutorialDashedLineY[i] > iTutorialRoadCenterY + (iTutorialRoadHeight >> 1)) {
                iTutorialDashedLineY[i] -= imgTutorialLine.getHeight() * MAX_TUTORIAL_LINES;
            }
        }

        // blinking pauses while the highlighted control is being held
        if ( (iTutorialBlinkingItem == 0 && bBikeLeft)
                || (iTutorialBlinkingItem == 1 && bBikeRight)
                || (iTutorialBlinkingItem == 2 && bBikeBrakes)) {

        } else {
            // Shown phase lasts 750, hidden phase TUTORIAL_BLINKING_DELAY; subtracting instead of
            // zeroing keeps the leftover time.
            iTutorialBlinkingCounter += lTick;
            if (bTutorialBlinkingShowed) {
                if (iTutorialBlinkingCounter >= 750) {
                    iTutorialBlinkingCounter -= 750;
                    bTutorialBlinkingShowed = false;
                }
            } else {
                if (iTutorialBlinkingCounter >= TUTORIAL_BLINKING_DELAY) {
                    iTutorialBlinkingCounter -= TUTORIAL_BLINKING_DELAY;
                    bTutorialBlinkingShowed = true;
                }
            }
        }

        // End sequence: after the last hint is released, TUTORIAL_PRESSED_LAST_BUTTON_DELAY
        // passes, then initTutorialEnd arms a 250 countdown; when that runs out the dialog appears
        // for 3750 and the buttons slide out. A tap on the dialog cuts the remaining time to 100.
        if (!bTutorialEndDialog) {
            if (iTutorialEndCounter <= 0) {
                if (bTutorialPressedLastButton) {
                    iTutorialPressedLastButtonCounter += lTick;
                    if (iTutorialPressedLastButtonCounter >= TUTORIAL_PRESSED_LAST_BUTTON_DELAY) {
                        initTutorialEnd();
                    }
                }
            }
            if (iTutorialEndCounter > 0) {

                iTutorialEndCounter -= lTick;
                if (iTutorialEndCounter <= 0) {
                    iTutorialEndCounter = 3750;
                    bTutorialEndDialog = true;
                    setControlsOut();
                }
            }
        } else {
            if (iTutorialEndCounter > 0) {
                iTutorialEndCounter -= lTick;
                if (iTutorialEndCounter <= 0) {
                    // All held-control flags are cleared so a press from the tutorial does not
                    // carry into the ride.
                    bBikeLeft = false;
                    bBikeLeftDelay = false;
                    bBikeRight = false;
                    bBikeRightDelay = false;
                    bBikeBrakes = false;
                    bBikeAccelerationDelay = false;
                    SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RUN_UP]);
                    initNextScreen(SCREEN_GAME, GAME_MAIN, false);
                }
            }
        }
        updateBikeFrame(lTick, iActualBikeLeftRightSpeed);
    }

    /**
     * Two stacked background layers scroll down together; when one passes iBgHeight it is placed
     * one layer above the other. Example: layer height 960 starting at 0 and -960, after scrolling
     * 970 the second sits at 10 and the first moves to -950. The road holds still during slides
     * and transitions.
     */
    public void updateRoad() {
        if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
            iBgShiftY1 += getRoadSpeed(this.iActualBikeSpeed);
            iBgShiftY2 += getRoadSpeed(this.iActualBikeSpeed);

            if (iBgShiftY1 > iBgHeight) {
                iBgShiftY1 = iBgShiftY2 - iBgHeight;
            } else if (iBgShiftY2 > iBgHeight) {
                iBgShiftY2 = iBgShiftY1 - iBgHeight;
            }
        }
    }



	/**
	 * Steering and speed of the ride, frozen during slides and transitions. Before the crash it
	 * moves the bike sideways, keeps rectBike.x in step with the centre, and changes speed; during
	 * the crash slide the bike is only carried down at road speed until updateBeforeGameOver sees
	 * it leave the screen.
	 */
	public void updateBike(long lTick)
	{
		if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen)
			return;

		if (!bInitGameOver)
		{
			//stop using delay (to prevend slow acceleration)
			if (bBikeLeft && bBikeLeftDelay && !bBikeRight && bBikeRightDelay)
				bBikeRightDelay = false;

			//stop using delay (to prevend slow acceleration)
			if (bBikeRight && bBikeRightDelay && !bBikeLeft && bBikeLeftDelay)
				bBikeLeftDelay = false;

			//pomalo sa posuva smerom ku strede (z jednej alebo druhej strany)
			if (!bBikeLeft && !bBikeRight && !bBikeLeftDelay && !bBikeRightDelay)
			{
				// Idle: no arrow held and no easing left. A bike outside the inner limits drifts
				// to the nearest one at speed/32 per frame; inside them it stays put.
				if (iBikeCenterX < iBikePomLeftX)
				{
					iBikeCenterX += getPomBikeShiftSpeed(iActualBikeSpeed);
					if (iBikeCenterX > iBikePomLeftX)
						iBikeCenterX = iBikePomLeftX;

					rectBike.x = iBikeCenterX - (rectBike.width >> 1);
				}
				else if (iBikeCenterX > iBikePomRightX)
				{
					iBikeCenterX -= getPomBikeShiftSpeed(iActualBikeSpeed);
					if (iBikeCenterX < iBikePomRightX)
						iBikeCenterX = iBikePomRightX;

					rectBike.x = iBikeCenterX - (rectBike.width >> 1);
				}
			}
			else
			{
				// Left: while held, the sideways speed grows by the handling step up to the
				// speed-based maximum; after release only the delay flag is left, the speed
				// shrinks, and at 0 the flag clears. Example: step 2 and maximum 14 reach full
				// speed in seven frames. The bike stops at the outer limit.
				if ((bBikeLeft || bBikeLeftDelay) && !bBikeRight && !bBikeRightDelay)
				{
					if (bBikeLeft && bBikeLeftDelay)
					{
						iActualBikeLeftRightSpeed += iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed >= getBikeLeftRightSpeed(iActualBikeSpeed))
						{
							iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iActualBikeSpeed);
						}
					}
					else if (bBikeLeftDelay)
					{
						iActualBikeLeftRightSpeed -= iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed <= 0)
						{
							iActualBikeLeftRightSpeed = 0;
							bBikeLeftDelay = false;
						}
					}
					if (iBikeCenterX > iBikeLeftX)
					{
						iBikeCenterX -= iActualBikeLeftRightSpeed;
						if (iBikeCenterX < iBikeLeftX)
							iBikeCenterX = iBikeLeftX;

						rectBike.x = iBikeCenterX - (rectBike.width >> 1);
					}
				}
				else if ((bBikeRight || bBikeRightDelay) && !bBikeLeft && !bBikeLeftDelay)
				{
					if (bBikeRight && bBikeRightDelay)
					{
						iActualBikeLeftRightSpeed += iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed >= getBikeLeftRightSpeed(iActualBikeSpeed))
						{
							iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iActualBikeSpeed);
						}
					}
					else if (bBikeRightDelay)
					{
						iActualBikeLeftRightSpeed -= iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed <= 0)
						{
							iActualBikeLeftRightSpeed = 0;
							bBikeRightDelay = false;
						}
					}
					if (iBikeCenterX < iBikeRightX)
					{
						iBikeCenterX += iActualBikeLeftRightSpeed;
						if (iBikeCenterX > iBikeRightX)
							iBikeCenterX = iBikeRightX;

						rectBike.x = iBikeCenterX - (rectBike.width >> 1);
					}
				}
			}

			int pomOldSpeed = iActualBikeSpeed;

			// Braking removes twice the bike's braking stat per frame down to the minimum and
			// recomputes the steering step for the lower speed; at the minimum, tracks from
			// braking stop.
			if (bBikeBrakes)
			{
				if (iActualBikeSpeed > GameDefs.BIKE_MIN_SPEED)
				{
					iActualBikeSpeed -= getBikeBrakingSpeed(GameDefs.BIKE_BRAKING_SPEED[iSelectedBike]);
					if (iActualBikeSpeed < GameDefs.BIKE_MIN_SPEED)
						iActualBikeSpeed = GameDefs.BIKE_MIN_SPEED;

					if (iBikeHandlingConstant > 0)
						iBikeHandlingSpeedStep = getBikeHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
				}
				else
				{
					if (!bTutorial && bCreatingTireTracks)
						endTireTracks();
				}
			}
			else
			{
				// After a brake release acceleration waits for the counter; when it runs out, the
				// run-up tracks may start again.
				if (bBikeAccelerationDelay)
				{
					iBikeAccelerationCounter--;
					if (iBikeAccelerationCounter <= 0)
					{
						bBikeAccelerationDelay = false;
						//start tire tracks
						if (!bTutorial)
							startUpTireTracks();

					}
				}
				else
				{
					// Acceleration waits for the engine start, and the steering step follows the
					// new speed. Run-up tracks end when their timer runs out.
					if (iEngineSoundCounter <= 0)
					{
						if (iActualBikeSpeed < GameDefs.BIKE_MAX_SPEED[iSelectedBike])
						{
							iActualBikeSpeed += getBikeAcceleration(GameDefs.BIKE_ACCELERATION[iSelectedBike]);
							if (iActualBikeSpeed > GameDefs.BIKE_MAX_SPEED[iSelectedBike])
								iActualBikeSpeed = GameDefs.BIKE_MAX_SPEED[iSelectedBike];

							if (iBikeHandlingConstant > 0)
								iBikeHandlingSpeedStep = getBikeHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
						}

						//actually creating tire tracks
						if (!bTutorial && bCreatingTireTracks)
						{
							iTireTracksCounter -= lTick;
							if (iTireTracksCounter <= 0)
								endTireTracks();
						}
					}
				}
			}

			// Example: with maximum 300, going from 148 to 152 moves from sixth 2 to sixth 3, so
			// the engine loop is chosen again.
			int pomStep = GameDefs.BIKE_MAX_SPEED[iSelectedBike] / 6;
			if (pomOldSpeed / pomStep != iActualBikeSpeed / pomStep
					&& iActualBikeSpeed != GameDefs.BIKE_MAX_SPEED[iSelectedBike]
							)
				playEngineSound();

		}

		if (bInitGameOver)
		{
			// During the crash slide the bike moves down at road speed; input no longer moves it
			// sideways.
			rectBike.y += getRoadSpeed(iActualBikeSpeed);
		}

		if (!bInitGameOver)
			updateBikeFrame(lTick, iActualBikeLeftRightSpeed);
	}

	public void updateBikeFrame(long lTick,int iActualBikeLeftRightSpeed)
	{
		iBikeFrame = getBikeFrame(lTick,iActualBikeLeftRightSpeed);
	}

	/**
	 * Picks the tilt frame. Upright with no sideways speed; the first tilt once the speed reaches
	 * the minimum threshold; the second once it exceeds half the maximum threshold and the arrow
	 * has been held 60. Example: 320x480 in a ride on bike 1 gives thresholds 3 and 21, so speed
	 * 12 held for 60 shows the second right tilt.
	 */
	public int getBikeFrame(long lTick,int iActualBikeLeftRightSpeed)
	{
		int iFrame = GameDefs.BIKE_NO_TILT;
		int iMinSpeed, iMaxSpeed;

		if (iActualBikeLeftRightSpeed == 0)
		{
			//reset the counter
			if (iBikeFrameCounter != 0)
				iBikeFrameCounter = 0;

			return iFrame;
		}

		// Thresholds depend on resolution band, tutorial and bike; faster bikes need more sideways
		// speed for each tilt.
		if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 2;
				if (iSelectedBike == 0)
					iMaxSpeed = 14;
				else if (iSelectedBike == 1)
					iMaxSpeed = 20;
				else
					iMaxSpeed = 28;
			}
			else
			{
				iMinSpeed = 4;
				if (iSelectedBike == 0)
					iMaxSpeed = 20;
				else if (iSelectedBike == 1)
					iMaxSpeed = 28;
				else
					iMaxSpeed = 38;
			}
		}
		else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 10;
				else if (iSelectedBike == 1)
					iMaxSpeed = 15;
				else
					iMaxSpeed = 21;
			}
			else
			{
				iMinSpeed = 3;
				if (iSelectedBike == 0)
					iMaxSpeed = 15;
				else if (iSelectedBike == 1)
					iMaxSpeed = 21;
				else
					iMaxSpeed = 28;
			}
		}
		else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 7;
				else if (iSelectedBike == 1)
					iMaxSpeed = 10;
				else
					iMaxSpeed = 14;
			}
			else
			{
				iMinSpeed = 2;
				if (iSelectedBike == 0)
					iMaxSpeed = 10;
				else if (iSelectedBike == 1)
					iMaxSpeed = 14;
				else
					iMaxSpeed = 19;
			}
		}
		else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 220)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 5;
				else if (iSelectedBike == 1)
					iMaxSpeed = 7;
				else
					iMaxSpeed = 10;
			}
			else
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 7;
				else if (iSelectedBike == 1)
					iMaxSpeed = 10;
				else
					iMaxSpeed = 14;
			}
		}
		else
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 3;
				else if (iSelectedBike == 1)
					iMaxSpeed = 5;
				else
					iMaxSpeed = 7;
			}
			else
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 5;
				else if (iSelectedBike == 1)
					iMaxSpeed = 7;
				else
					iMaxSpeed = 9;
			}
		}

		// Right tilt needs right active and left inactive; left tilt needs left active and right
		// inactive. A mixed state keeps the upright frame and resets the hold timer.
		if (!bBikeLeft && !bBikeLeftDelay || bBikeRight || bBikeRightDelay)
		{
			if ((bBikeRight || bBikeRightDelay) && !bBikeLeft && !bBikeLeftDelay)
			{
				//last frame
				if (iActualBikeLeftRightSpeed > (iMaxSpeed >> 1))
				{
					if (bBikeRight)
					{
						iBikeFrameCounter += lTick;
						if (iBikeFrameCounter >= 60)
							iFrame = GameDefs.BIKE_TILT_RIGHT_2;
						else
							iFrame = GameDefs.BIKE_TILT_RIGHT_1;
					}
					else
						iFrame = GameDefs.BIKE_TILT_RIGHT_1;
				}
				//first frame
				else if (iActualBikeLeftRightSpeed >= iMinSpeed)
				{
					//reset the counter
					if (iBikeFrameCounter != 0)
						iBikeFrameCounter = 0;

					iFrame = GameDefs.BIKE_TILT_RIGHT_1;
				}
				else
				{
					//reset the counter
					if (iBikeFrameCounter != 0)
						iBikeFrameCounter = 0;
				}
			}
			else
			{
				//reset the counter
				if (iBikeFrameCounter != 0)
					iBikeFrameCounter = 0;
			}
		}
		else
		{
			//last frame
			if (iActualBikeLeftRightSpeed > (iMaxSpeed >> 1))
			{
				if (bBikeLeft)
				{
					iBikeFrameCounter += lTick;
					if (iBikeFrameCounter >= 60)
						iFrame = GameDefs.BIKE_TILT_LEFT_2;
					else
						iFrame = GameDefs.BIKE_TILT_LEFT_1;
				}
				else
					iFrame = GameDefs.BIKE_TILT_LEFT_1;
			}
			//first frame
			else if (iActualBikeLeftRightSpeed >= iMinSpeed)
			{
				//reset the counter
				if (iBikeFrameCounter != 0)
					iBikeFrameCounter = 0;

				iFrame = GameDefs.BIKE_TILT_LEFT_1;
			}
			else
			{
				//reset the counter
				if (iBikeFrameCounter != 0)
					iBikeFrameCounter = 0;
			}
		}

		return iFrame;
	}

	/**
	 * Traffic maximum scaled by HEIGHT/320 in tenths. Example: height 480 gives a factor of 15, so
	 * a table value of 20 becomes 30.
	 */
	public int getMaxSpeed(int iTrafficCarId) 
	{
		final int pomConst = MainCanvas.HEIGHT * 10 / 320;
		return GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId] * pomConst / 10;
	}

	/**
	 * Left-side minimum, scaled the same way; during results the base becomes 5 instead of the
	 * table value.
	 */
	public int getMinSpeedLeft() 
	{
		final int pomConst = MainCanvas.HEIGHT * 10 / 320;
		return !bGameOver ? pomConst * GameDefs.TRAFFIC_CAR_MIN_SPEED_LEFT / 10 : pomConst * 5 / 10;
	}

	/**
	 * Right-side minimum, scaled by HEIGHT/320 in tenths.
	 */
	public int getMinSpeedRight() 
	{
		final int pomConst = MainCanvas.HEIGHT * 10 / 320;
		return pomConst * GameDefs.TRAFFIC_CAR_MIN_SPEED_RIGHT / 10;
	}

    /*
     * Updates the traffic cars: lane changes, speed changes, collisions between cars and with
     * the bike, and recycling of cars that leave the screen.
     */
    public void updateTrafficCars() {
        // Traffic holds still while the status bar slides or a transition is pending, like the
        // road and the bike.
        if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen) {
            return;
        }

        for (int i = 0; i < MAX_TRAFFIC_CARS; i++) {
            // Free slots (-1) and slots never filled are skipped; a slot is refilled only through
            // generateNewTrafficCar at the end of this loop.
            if (iTrafficCarId[i] == -1 || rectTrafficCar[i] == null) {
                continue;
            }

            int pom, pomMaxSpeed, pomMinSpeedLeft, pomMinSpeedRight, pomMaxSpeedLeftDifference;

            // During the crash slide cars no longer steer or change speed. A car stops for good
            // once it touches a stopped car or the bike; a stopped car still moves down at road
            // speed, so the wreck scrolls away with the road.
            if (bInitGameOver == true) {
                if (iActualTrafficCarSpeed[i] != 0) {
                    for (int j = 0; j < MAX_TRAFFIC_CARS; j++) {
                        if (j != i && rectTrafficCar[j] != null && iTrafficCarId[j] >= 0 && iTrafficCarId[j] <= 6) {
                            if ((rectTrafficCar[i].intersects(rectTrafficCar[j]) && iActualTrafficCarSpeed[j] == 0)
                                    || rectTrafficCar[i].intersects(rectBike)) {
                                iActualTrafficCarSpeed[i] = 0;
                                break;
                            }
                        }
                    }
                }

                if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                    pom = getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
                } else {
                    pom = -getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
                }

                rectTrafficCar[i].y += pom;
                continue;
            }

            // Lane change start: with no lane or speed change running, each frame has a 1 in 200
            // chance to send the car to the other lane of its own side, lanes 0-1 on the left and
            // 2-3 on the right.
            if (bTrafficCarChangeLane[i] == false) {
                if (bTrafficCarChangeSpeed[i] == false && RandomNum.getRandomUInt(200) == 0) {
                    bTrafficCarChangeLane[i] = true;

                    if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                        if (iTrafficCarLaneSide[i] == 0) {
                            iTrafficCarLaneSide[i] = 1;
                            iTrafficCarCenterX[i] = iLaneCenterX[1];
                        } else {
                            iTrafficCarLaneSide[i] = 0;
                            iTrafficCarCenterX[i] = iLaneCenterX[0];
                        }
                    } else {
                        if (iTrafficCarLaneSide[i] == 0) {
                            iTrafficCarLaneSide[i] = 1;
                            iTrafficCarCenterX[i] = iLaneCenterX[3];
                        } else {
                            iTrafficCarLaneSide[i] = 0;
                            iTrafficCarCenterX[i] = iLaneCenterX[2];
                        }
                    }
                }
            } else {
                // Lane change in progress: the car slides toward the target centre by its speed/16
                // per frame. On reaching or passing it, x is set so the centre matches, nudged one
                // pixel if Rectangle's centre still differs, the lane index is read back from the
                // target (collision handling may have changed it), and the change ends.
                if (rectTrafficCar[i].getCenterX() == iTrafficCarCenterX[i]) {
                } else if (rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
                    rectTrafficCar[i].x += getTrafficCarLeftRightSpeed(iActualTrafficCarSpeed[i]);

                    if (rectTrafficCar[i].getCenterX() >= iTrafficCarCenterX[i]) {
                        rectTrafficCar[i].x = iTrafficCarCenterX[i] - (rectTrafficCar[i].width >> 1);
                        if (rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x++;
                        } else if (rectTrafficCar[i].getCenterX() > iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x--;
                        }

                        if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[0]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[1]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        } else {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[2]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[3]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        }

                        bTrafficCarChangeLane[i] = false;
                    }
                } else {
                    rectTrafficCar[i].x -= getTrafficCarLeftRightSpeed(iActualTrafficCarSpeed[i]);

                    if (rectTrafficCar[i].getCenterX() <= iTrafficCarCenterX[i]) {
                        rectTrafficCar[i].x = iTrafficCarCenterX[i] - (rectTrafficCar[i].width >> 1);
                        if (rectTrafficCar[i].getCenterX() < iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x++;
                        } else if (rectTrafficCar[i].getCenterX() > iTrafficCarCenterX[i]) {
                            rectTrafficCar[i].x--;
                        }

                        if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[0]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[1]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        } else {
                            if (iTrafficCarCenterX[i] == iLaneCenterX[2]) {
                                iTrafficCarLaneSide[i] = 0;
                            } else if (iTrafficCarCenterX[i] == iLaneCenterX[3]) {
                                iTrafficCarLaneSide[i] = 1;
                            }
                        }

                        bTrafficCarChangeLane[i] = false;
                    }
                }
            }

            // Speed change start: with no change running, a 1 in 50 chance per frame picks
            // TRAFFIC_SPEED_STEP with a random sign. While running, the step is added each frame
            // and the change ends at a bound or, at random, with a 1 in 100 chance per frame.
            if (bTrafficCarChangeSpeed[i] == false) {
                if (bTrafficCarChangeLane[i] == false && RandomNum.getRandomUInt(50) == 0) {
                    bTrafficCarChangeSpeed[i] = true;
                    iTrafficCarChangeSpeedStep[i] = GameDefs.TRAFFIC_SPEED_STEP;
                    iTrafficCarChangeSpeedStep[i] *= (RandomNum.getRandomUInt(2) == 0) ? 1 : -1;
                }
            } else {
                iActualTrafficCarSpeed[i] += iTrafficCarChangeSpeedStep[i];

                pomMaxSpeed = getMaxSpeed(iTrafficCarId[i]);
                pomMinSpeedLeft = getMinSpeedLeft();
                pomMinSpeedRight = getMinSpeedRight();

                pomMaxSpeedLeftDifference = GameDefs.TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE;

                // Bounds: left-side cars stay between the left minimum and the maximum minus
                // TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE, right-side cars between the right minimum
                // and the maximum; reaching a bound ends the change.
                if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                    if (iActualTrafficCarSpeed[i] >= (pomMaxSpeed - pomMaxSpeedLeftDifference)) {
                        iActualTrafficCarSpeed[i] = pomMaxSpeed - pomMaxSpeedLeftDifference;
                        bTrafficCarChangeSpeed[i] = false;
                    } else if (iActualTrafficCarSpeed[i] <= pomMinSpeedLeft) {
                        iActualTrafficCarSpeed[i] = pomMinSpeedLeft;
                        bTrafficCarChangeSpeed[i] = false;
                    }
                } else {
                    if (iActualTrafficCarSpeed[i] >= pomMaxSpeed) {
                        iActualTrafficCarSpeed[i] = pomMaxSpeed;
                        bTrafficCarChangeSpeed[i] = false;
                    } else if (iActualTrafficCarSpeed[i] <= pomMinSpeedRight) {
                        iActualTrafficCarSpeed[i] = pomMinSpeedRight;
                        bTrafficCarChangeSpeed[i] = false;
                    }
                }

                if (bTrafficCarChangeSpeed[i] == true && RandomNum.getRandomUInt(100) == 0) {
                    bTrafficCarChangeSpeed[i] = false;
                }
            }

            // While riding, a left-side car's speed is capped by the bike's speed band and its
            // speed change is cancelled each frame. With range = max - difference - min, the cap
            // is min at 200+, min + range/2 at 100-199, and min + range below. Example: min 10,
            // max 40, difference 5 give range 25, so at bike speed 150 the cap is 22.
            if (bGameOver == false) {
                if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                    pomMaxSpeed = getMaxSpeed(iTrafficCarId[i]);
                    pomMinSpeedLeft = getMinSpeedLeft();

                    pomMaxSpeedLeftDifference = GameDefs.TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE;

                    pom = pomMaxSpeed - pomMaxSpeedLeftDifference - pomMinSpeedLeft;

                    if (iActualBikeSpeed >= 200) {
                        if (iActualTrafficCarSpeed[i] > pomMinSpeedLeft) {
                            iActualTrafficCarSpeed[i] = pomMinSpeedLeft;
                        }
                    } else if (iActualBikeSpeed >= 100) {
                        if (iActualTrafficCarSpeed[i] > pomMinSpeedLeft + (pom >> 1)) {
                            iActualTrafficCarSpeed[i] = pomMinSpeedLeft + (pom >> 1);
                        }
                    } else {
                        if (iActualTrafficCarSpeed[i] > pomMinSpeedLeft + pom) {
                            iActualTrafficCarSpeed[i] = pomMinSpeedLeft + pom;
                        }
                    }

                    bTrafficCarChangeSpeed[i] = false;
                }
            }

            // Screen motion per frame: left-side cars move down by their own speed plus the road
            // speed; right-side cars by the road speed minus their own, so one faster than the
            // road climbs the screen. Example: road 12 and own 8 move a left car 20 down and a
            // right car 4 down.
            if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                pom = getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
            } else {
                pom = -getTrafficCarSpeed(iActualTrafficCarSpeed[i]) + getRoadSpeed(iActualBikeSpeed);
            }

            rectTrafficCar[i].y += pom;

            int j;

            // Same side, same lane, overlapping: the trailing car (the upper one on the left side,
            // the lower one on the right side) takes the leading car's speed and stops changing
            // speed. A car that was changing lane is sent back toward the lane it came from.
            for (j = 0; j < MAX_TRAFFIC_CARS; j++) {
                if (j != i && rectTrafficCar[j] != null && iTrafficCarId[j] >= 0 && iTrafficCarId[j] <= 6) {
                    if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                        if (iTrafficCarRoadSide[j] == GameDefs.SIDE_LEFT && iTrafficCarLaneSide[j] == iTrafficCarLaneSide[i]) {
                            if (rectTrafficCar[i].intersects(rectTrafficCar[j])) {
                                if (rectTrafficCar[i].y > rectTrafficCar[j].y) {
                                    iActualTrafficCarSpeed[j] = iActualTrafficCarSpeed[i];
                                    bTrafficCarChangeSpeed[j] = false;
                                } else {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j];
                                    bTrafficCarChangeSpeed[i] = false;
                                }

                                if (bTrafficCarChangeLane[i] == true) {
                                    if (iTrafficCarLaneSide[i] == 0) {
                                        iTrafficCarLaneSide[i] = 1;
                                        iTrafficCarCenterX[i] = iLaneCenterX[1];
                                    } else {
                                        iTrafficCarLaneSide[i] = 0;
                                        iTrafficCarCenterX[i] = iLaneCenterX[0];
                                    }
                                }
                            }
                        }
                    } else {
                        if (iTrafficCarRoadSide[i] == GameDefs.SIDE_RIGHT && iTrafficCarRoadSide[j] == GameDefs.SIDE_RIGHT && iTrafficCarLaneSide[j] == iTrafficCarLaneSide[i]) {
                            if (rectTrafficCar[i].intersects(rectTrafficCar[j])) {
                                if (rectTrafficCar[i].y > rectTrafficCar[j].y) {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j];
                                    bTrafficCarChangeSpeed[i] = false;
                                } else {
                                    iActualTrafficCarSpeed[j] = iActualTrafficCarSpeed[i];
                                    bTrafficCarChangeSpeed[j] = false;
                                }

                                if (bTrafficCarChangeLane[i] == true) {
                                    if (iTrafficCarLaneSide[i] == 0) {
                                        iTrafficCarLaneSide[i] = 1;
                                        iTrafficCarCenterX[i] = iLaneCenterX[3];
                                    } else {
                                        iTrafficCarLaneSide[i] = 0;
                                        iTrafficCarCenterX[i] = iLaneCenterX[2];
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Second pass over every overlap. Cars from opposite sides that touch both stop.
            // Same-side cars that touch: car i is retargeted to the lane on its own side of j, and
            // if i is the trailing one it drops to one below j's speed and is pushed back a pixel.
            for (j = 0; j < MAX_TRAFFIC_CARS; j++) {
                if (j != i && rectTrafficCar[j] != null && iTrafficCarId[j] >= 0 && iTrafficCarId[j] <= 6) {
                    if (rectTrafficCar[i].intersects(rectTrafficCar[j])) {
                        if ((iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT && iTrafficCarRoadSide[j] == GameDefs.SIDE_RIGHT) || (iTrafficCarRoadSide[i] == GameDefs.SIDE_RIGHT && iTrafficCarRoadSide[j] == GameDefs.SIDE_LEFT)) {
                            iActualTrafficCarSpeed[i] = 0;
                            iActualTrafficCarSpeed[j] = 0;

                            bTrafficCarChangeSpeed[i] = false;
                            bTrafficCarChangeSpeed[j] = false;
                        } else {
                            if (rectTrafficCar[i].getCenterX() < rectTrafficCar[j].getCenterX()) {
                                if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                                    iTrafficCarCenterX[i] = iLaneCenterX[0];
                                } else {
                                    iTrafficCarCenterX[i] = iLaneCenterX[2];
                                }
                            } else {
                                if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                                    iTrafficCarCenterX[i] = iLaneCenterX[1];
                                } else {
                                    iTrafficCarCenterX[i] = iLaneCenterX[3];
                                }
                            }

                            if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                                if (rectTrafficCar[i].y < rectTrafficCar[j].y) {
                                    if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                        iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                        bTrafficCarChangeSpeed[i] = false;
                                    }
                                    rectTrafficCar[i].y--;
                                }
                            } else {
                                if (rectTrafficCar[i].y > rectTrafficCar[j].y) {
                                    if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                        iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                        bTrafficCarChangeSpeed[i] = false;
                                    }
                                    rectTrafficCar[i].y++;
                                }
                            }
                        }
                    } else if (rectTrafficCar[i].intersects(rectBike)) {
                        if (rectTrafficCar[i].getCenterX() < rectBike.getCenterX()) {
                            if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                                iTrafficCarCenterX[i] = iLaneCenterX[0];
                            } else {
                                iTrafficCarCenterX[i] = iLaneCenterX[2];
                            }
                        } else {
                            if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                                iTrafficCarCenterX[i] = iLaneCenterX[1];
                            } else {
                                iTrafficCarCenterX[i] = iLaneCenterX[3];
                            }
                        }

                        if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                            if (rectTrafficCar[i].y < rectBike.y) {
                                if (iActualTrafficCarSpeed[i] > iActualBikeSpeed) {
                                    iActualTrafficCarSpeed[i] = iActualBikeSpeed;
                                }

                                bTrafficCarChangeSpeed[i] = false;

                                rectTrafficCar[i].y--;
                            }
                        } else {
                            if (rectTrafficCar[i].y > rectBike.y) {
                                if (iActualTrafficCarSpeed[i] > iActualBikeSpeed) {
                                    iActualTrafficCarSpeed[i] = iActualBikeSpeed;
                                }

                                bTrafficCarChangeSpeed[i] = false;

                                rectTrafficCar[i].y++;
                            }
                        }
                    } else if (iTrafficCarRoadSide[i] == iTrafficCarRoadSide[j] && rectTrafficCar[i].getRight() >= rectTrafficCar[j].x && rectTrafficCar[i].x <= rectTrafficCar[j].getRight()) {
                        if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                            if (rectTrafficCar[i].getBottom() >= rectTrafficCar[j].y - (rectBike.height >> 3) && rectTrafficCar[i].getBottom() <= rectTrafficCar[j].getBottom()) {
                                if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                    bTrafficCarChangeSpeed[i] = false;
                                }
                                rectTrafficCar[i].y--;
                            }
                        } else {
                            if (rectTrafficCar[i].y <= rectTrafficCar[j].getBottom() + (rectBike.height >> 3) && rectTrafficCar[i].y >= rectTrafficCar[j].y) {
                                if (iActualTrafficCarSpeed[i] > iActualTrafficCarSpeed[j]) {
                                    iActualTrafficCarSpeed[i] = iActualTrafficCarSpeed[j] - 1;
                                    bTrafficCarChangeSpeed[i] = false;
                                }
                                rectTrafficCar[i].y++;
                            }
                        }
                    }
                }
            }

            // Recycling: left-side cars are replaced once their top passes the screen bottom.
            // Right-side cars are replaced once they fall HEIGHT/16 below the screen (HEIGHT/2
            // during results) or climb a full screen height above it. Side and lane counts drop,
            // floored at 0, and the slot is regenerated in place.
            if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
                if (rectTrafficCar[i].y > MainCanvas.HEIGHT) {
                    iTrafficCarsCountLeft--;
                    if (iTrafficCarsCountLeft < 0) {
                        iTrafficCarsCountLeft = 0;
                    }

                    if (iTrafficCarLaneSide[i] == 0) {
                        iTrafficCarsCountSide[0]--;
                        if (iTrafficCarsCountSide[0] < 0) {
                            iTrafficCarsCountSide[0] = 0;
                        }
                    } else {
                        iTrafficCarsCountSide[1]--;
                        if (iTrafficCarsCountSide[1] < 0) {
                            iTrafficCarsCountSide[1] = 0;
                        }
                    }

                    iTrafficCarId[i] = -1;

                    generateNewTrafficCar(i);
                }
            } else {
                if ((bGameOver == false && rectTrafficCar[i].y > MainCanvas.HEIGHT + (MainCanvas.HEIGHT >> 4))
                        || (bGameOver == true && rectTrafficCar[i].y > MainCanvas.HEIGHT + (MainCanvas.HEIGHT >> 1))
                        || rectTrafficCar[i].getBottom() < -MainCanvas.HEIGHT) {
                    iTrafficCarsCountRight--;
                    if (iTrafficCarsCountRight < 0) {
                        iTrafficCarsCountRight = 0;
                    }

                    if (iTrafficCarLaneSide[i] == 0) {
                        iTrafficCarsCountSide[2]--;
                        if (iTrafficCarsCountSide[2] < 0) {
                            iTrafficCarsCountSide[2] = 0;
                        }
                    } else {
                        iTrafficCarsCountSide[3]--;
                        if (iTrafficCarsCountSide[3] < 0) {
                            iTrafficCarsCountSide[3] = 0;
                        }
                    }

                    iTrafficCarId[i] = -1;

                    generateNewTrafficCar(i);
                }
            }
        }
    }
	
	//############# RND METHODS #############
	/**
	 * Generates a new traffic car with all settings
	 * @param id
	 */
	public void generateNewTrafficCar(int id) {
		// A new car starts with no speed step; the rest of the slot's state is rebuilt below.
		iTrafficCarChangeSpeedStep[id] = 0;
		
		//traffic car - ID
		int iPomGeneratedTrafficCarId = iTrafficCarId[id];
		// Draws a model 0..6 that differs both from the model last generated in any slot and from
		// the one this slot just held; with seven models another value always exists.
		do {
			iTrafficCarId[id] = RandomNum.getRandomUInt(7);
		} while (iTrafficCarId[id] == iLastGeneratedTrafficCarId || iTrafficCarId[id] == iPomGeneratedTrafficCarId);
		iLastGeneratedTrafficCarId = iTrafficCarId[id];
		
		//traffic car - road side (0 - left, 1 - right)
		if (iTrafficCarsCountLeft < 1 && iTrafficCarsCountRight < 1) {
			// With no live car on either side, a draw of 0..2 maps 2 to SIDE_RIGHT, giving right
			// two chances in three under the 0-left, 1-right encoding. A live left car sends the
			// new one right; otherwise it goes left. Left is only chosen while the left count is
			// 0, so at most one left-side car is counted at a time.
			iTrafficCarRoadSide[id] = RandomNum.getRandomUInt(3);
			if (iTrafficCarRoadSide[id] > 1) iTrafficCarRoadSide[id] = GameDefs.SIDE_RIGHT;
		} else if (iTrafficCarsCountLeft >= 1) {
			iTrafficCarRoadSide[id] = GameDefs.SIDE_RIGHT;
		} else {
			iTrafficCarRoadSide[id] = GameDefs.SIDE_LEFT;
		}
		if (iTrafficCarRoadSide[id] == GameDefs.SIDE_LEFT) {
			iTrafficCarsCountLeft++;
		} else {
			iTrafficCarsCountRight++;
		}
		
		//traffic car - lane side
		iTrafficCarLaneSide[id] = RandomNum.getRandomUInt(2);
		// Breaks long lane streaks per side: the fourth consecutive pick of the same lane is
		// flipped and the streak restarts at 1. Example: lanes 1, 1, 1 and then 1 again yields 0.
		if (iTrafficCarRoadSide[id] == GameDefs.SIDE_LEFT) {
			if (iPomSide[0] == iTrafficCarLaneSide[id]) {
				iPomSideCount[0]++;
				if (iPomSideCount[0] > 3) {
					iPomSideCount[0] = 1;
					iTrafficCarLaneSide[id] = (iTrafficCarLaneSide[id] + 1) % 2;
					iPomSide[0] = iTrafficCarLaneSide[id];
				}
			} else {
				iPomSideCount[0] = 1;
				iPomSide[0] = iTrafficCarLaneSide[id];
			}
		} else {
			if (iPomSide[1] == iTrafficCarLaneSide[id]) {
				iPomSideCount[1]++;
				if (iPomSideCount[1] > 3) {
					iPomSideCount[1] = 1;
					iTrafficCarLaneSide[id] = (iTrafficCarLaneSide[id] + 1) % 2;
					iPomSide[1] = iTrafficCarLaneSide[id];
				}
			} else {
				iPomSideCount[1] = 1;
				iPomSide[1] = iTrafficCarLaneSide[id];
			}
		}
		//traffic car - center X
		int iW = sprTrafficCar[iTrafficCarId[id]].getWidth();
		int iH = sprTrafficCar[iTrafficCarId[id]].getHeight();
		

		if (iTrafficCarRoadSide[id] == GameDefs.SIDE_LEFT) {
			iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSide[id]];
		} else {
			iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSide[id] + 2];
		}
		//traffic car - X,Y
		int iX = iTrafficCarCenterX[id] - (iW >> 1);
		// Spawns with its bottom at the screen top; during results right-side cars spawn at the
		// bottom edge instead, since they climb while the road moves at its minimum.
		int iY = -iH;
		if (bGameOver && iTrafficCarRoadSide[id] == GameDefs.SIDE_RIGHT) iY = MainCanvas.HEIGHT;
		//check if previous generated traffic car is too close -> bug prevention
		for (int i = 0; i < MAX_TRAFFIC_CARS; i++) if (i != id && rectTrafficCar[i] != null) {
			// Moves the spawn behind any car already in the same side and lane: above its top for
			// normal spawns, below its bottom for right-side spawns during results.
			if (	iTrafficCarId[i] >= 0 &&
					iTrafficCarId[i] <= 6 &&
					iTrafficCarRoadSide[i] == iTrafficCarRoadSide[id] &&
					iTrafficCarLaneSide[i] == iTrafficCarLaneSide[id] ) {
				if (bGameOver && iTrafficCarRoadSide[id] == GameDefs.SIDE_RIGHT) {
					if (iY + iH < rectTrafficCar[i].getBottom()) iY = rectTrafficCar[i].getBottom();
				} else {
					if (iY + iH > rectTrafficCar[i].y) iY = rectTrafficCar[i].y - iH;
				}
			}
		}
		//other cars fit - shift by 1 to 3 car heights
		int pomShiftY;
		// Adds a random gap of 1 to 3 car heights that differs from the previous gap. Example:
		// height 60 with gap 2 moves the spawn another 120 pixels away.
		do {
			pomShiftY = RandomNum.getRandomUInt(3) + 1;
		} while (pomShiftY == iLastGeneratedTrafficCarShiftY);
		if (bGameOver && iTrafficCarRoadSide[id] == GameDefs.SIDE_RIGHT) {
			iY += pomShiftY * iH;
		} else {
			iY -= pomShiftY * iH;
		}
		iLastGeneratedTrafficCarShiftY = pomShiftY;
		//traffic car - set data
		if (rectTrafficCar[id] == null) {
			rectTrafficCar[id] = new Rectangle(iX, iY, iW, iH);
		} else {
			rectTrafficCar[id].x = iX;
			rectTrafficCar[id].y = iY;
			rectTrafficCar[id].width = iW;
			rectTrafficCar[id].height = iH;
		}
		//check if previous generated traffic car is too close -> bug prevention
		for (int i = 0; i < MAX_TRAFFIC_CARS; i++) if (i != id && rectTrafficCar[i] != null) {
			// Final check against any same-side car in either lane: on overlap the new car is
			// placed directly behind the first one found.
			if (	iTrafficCarId[i] >= 0 &&
					iTrafficCarId[i] <= 6 &&
					iTrafficCarRoadSide[i] == iTrafficCarRoadSide[id] &&
					rectTrafficCar[id].intersects(rectTrafficCar[i]) ) {
				if (bGameOver && iTrafficCarRoadSide[id] == GameDefs.SIDE_RIGHT) {
					rectTrafficCar[id].y = rectTrafficCar[i].getBottom();
				} else {
					rectTrafficCar[id].y = rectTrafficCar[i].y - iH;
				}
				break;
			}
		}
		int pomMaxSpeed = getMaxSpeed(iTrafficCarId[id]);
		int pomMinSpeedLeft = getMinSpeedLeft();
		int pomMinSpeedRight = getMinSpeedRight();
		int pomMaxSpeedLeftDifference = GameDefs.TRAFFIC_CAR_MAX_SPEED_LEFT_DIFFERENCE;
		// Initial speed. Left side: the minimum at bike speed 200+, otherwise random within half
		// the range (100-199) or the full range (below 100); the floors of 2 and 1 keep the random
		// bound positive. Right side: random between the minimum and the maximum, plus the minimum
		// at 200+ or half of it at 100-199, then capped at the maximum.
		if (iTrafficCarRoadSide[id] == GameDefs.SIDE_LEFT) {
			int pom = pomMaxSpeed - pomMaxSpeedLeftDifference - pomMinSpeedLeft;
			if (iActualBikeSpeed >= 200) {
				iActualTrafficCarSpeed[id] = pomMinSpeedLeft;
			} else if (iActualBikeSpeed >= 100) {
				if (pom < 2) pom = 2;
				iActualTrafficCarSpeed[id] = RandomNum.getRandomUInt(pom >> 1) + pomMinSpeedLeft;
			} else {
				if (pom < 1) pom = 1;
				iActualTrafficCarSpeed[id] = RandomNum.getRandomUInt(pom) + pomMinSpeedLeft;
			}
		} else {//right road side
			int pom = pomMaxSpeed - pomMinSpeedRight;
			iActualTrafficCarSpeed[id] = RandomNum.getRandomUInt(pom) + pomMinSpeedRight;
			if (iActualBikeSpeed >= 200) {
				iActualTrafficCarSpeed[id] += pomMinSpeedRight;
			} else if (iActualBikeSpeed >= 100) {
				iActualTrafficCarSpeed[id] += pomMinSpeedRight >> 1;
			}
			if (iActualTrafficCarSpeed[id] > pomMaxSpeed) iActualTrafficCarSpeed[id] = pomMaxSpeed;
		}
		
		//reset values
		bTrafficCarChangeLane[id] = false;
		bTrafficCarChangeSpeed[id] = false;
		bTrafficCarNearMissed[id] = false;
	}
	
	
	/**
	 * Update star position
	 * @param lTick
	 */
	public void updateStar(long lTick) {
		if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen) {
			//delay
			if (iStarDelayCounter > 0) iStarDelayCounter -= lTick;
			//update position
			else {
				// The sprites are positioned here because the same objects are used for painting;
				// collidesWith with pixel-level true compares opaque pixels rather than bounding
				// boxes.
				sprBike[iSelectedBike].setFrame(iBikeFrame);
				sprBike[iSelectedBike].setPosition(rectBike.x, rectBike.y);
				sprStar.setFrame(0);
				sprStar.setPosition(rectStar.x, rectStar.y);
				if (sprBike[iSelectedBike].collidesWith(sprStar, true)) {
					// add star value
					if (iScoreStars < 9999999) iScoreStars += iStarValue;
					// animation - popup v pocte ziskanych hviezd
					initStarValueAnimation(iStarValue, rectStar.getCenterX(), rectStar.getCenterY());
					// nastavit novu hviezdicku
					initStar();
				} else {
					// An uncollected star scrolls with the road and is replaced once its top
					// passes the screen bottom.
					rectStar.y += getRoadSpeed(iActualBikeSpeed);
					if (rectStar.y > MainCanvas.HEIGHT)  initStar();
				}
			}
		}
	}
	/**
	 * Init star value animation: int to array
	 * @param iValue
	 * @param iCenterX
	 * @param iCenterY
	 */
	public void initStarValueAnimation(int iValue, int iCenterX, int iCenterY) {
		// Builds the popup text, for example "+30", and centres it above the star's centre, one
		// and a quarter font heights up. It shares the near-miss popup slots and takes the first
		// free one.
		String s = "+" + iValue;
		int iWidth = fontMain.stringWidth(s.toCharArray()); 
		int iX = iCenterX - (iWidth >> 1);
		int iY = iCenterY - fontMain.getHeight() - (fontMain.getHeight() >> 2);
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			if (iNearMissTrafficCarId[i] == -1 && iNearMissCounter[i] <= 0) {
				iNearMissX[i] = iX;
				iNearMissY[i] = iY;
				iNearMissCounter[i] = NEAR_MISS_DELAY;
				// ID_ANIM_STAR marks the slot as a star popup, not a car index, while keeping it out of
				// the free state -1. If no slot is free, the popup is dropped but the sound still
				// plays.
				iNearMissTrafficCarId[i] = ID_ANIM_STAR;
				iNearMissValue[i] = iValue;
				break;
			}
		}
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NEAR_MISS]);
	}
	
	/**
	 * Update game scoring
	 */
	public void updateScoring() {
		//SCORING
		if (!bStatusBarScrollIn && !bStatusBarScrollOut && !bNextScreen && rectBike.y == iBikeY && iScore < 9999999) {
			// Score is only earned at speed 100+: speed/50 times 2 at 100-199, times 3 at 200-299,
			// times 4 at 300+. Example: speed 250 gives 5*3 = 15 per frame, doubled to 30 in the
			// left half of the screen.
			if (iActualBikeSpeed >= 100) {
				int pomScore;
				if (iActualBikeSpeed >= 300) {
					pomScore = ((iActualBikeSpeed / 50) << 2);
				} else if (iActualBikeSpeed >= 200) {
					pomScore = ((iActualBikeSpeed / 50) * 3);
				} else if (iActualBikeSpeed >= 100) {
					pomScore = ((iActualBikeSpeed / 50) << 1);
				} else {
					pomScore = (iActualBikeSpeed / 50);
				}
				// double score when riding on the left half of the road
				int pom = rectBike.getCenterX() + (rectBike.width >> 4);
				// The left-half test uses the bike centre shifted right by a sixteenth of its
				// width.
				if (pom < (MainCanvas.WIDTH >> 1)) {
					pomScore *= 2;
				}
				
				iScoreBuffer += pomScore;
				// At most one point moves per frame; buffering 30 per frame earns a point every
				// three to four frames.
				if (iScoreBuffer > 100) {
					iScoreBuffer -= 100;
					iScore++;
				}
			}
		}
	}
	/**
	 * Update score showed
	 */
	public void updateScoreShowed() {
		// The shown score climbs by 2 per frame toward iScore, so a 40-point bonus counts up over
		// 20 frames; if it is above iScore, the clamp drops it to iScore at once.
		if (iScoreShowedGame != iScore) {
			int step = 2;
			if (step < 1) step = 1;
			iScoreShowedGame += step;
			if (iScoreShowedGame > iScore) iScoreShowedGame = iScore;
		}
	}
	
	/**
	 * Update collisions: check collisions -> bike x traffic car
	 * @param lTick
	 */
	public void updateCollisions(long lTick) {
		// traffic car hits... bike
		if (rectBike.y == iBikeY) {
			// Runs only at the resting y. The bike sprite gets the current tilt frame so the pixel
			// test matches what is drawn; cars whose top is at or above the screen top are
			// skipped.
			sprBike[iSelectedBike].setFrame(iBikeFrame);
			sprBike[iSelectedBike].setPosition(rectBike.x, rectBike.y);
			for (int i = 0; i < MAX_TRAFFIC_CARS; i++) if (rectTrafficCar[i] != null) {
				if (	iTrafficCarId[i] >= 0 &&
						iTrafficCarId[i] <= 6 &&
						rectTrafficCar[i].y > 0 ) {
					if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
						// Left-side cars are drawn rotated 180 degrees, so the test sprite uses
						// the same transform.
						sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
					} else {
						sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
					}
					sprTrafficCar[iTrafficCarId[i]].setFrame(0);
					sprTrafficCar[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y);
					if (sprBike[iSelectedBike].collidesWith(sprTrafficCar[iTrafficCarId[i]], true)) {
						if (rectBike.getCenterY() > rectTrafficCar[i].y) {
							// Game Over condition (smash from back)
							bTrafficCarChangeLane[i] = false;
							bTrafficCarChangeSpeed[i] = false;
							iActualTrafficCarSpeed[i] = 0;
							// The crash point is the centre of the two rectangles' overlap; debris
							// bursts there sized by the speed, initGameOver starts the slide, and
							// the method returns so no further car is tested.
							int iCrashCenterX = rectBike.getIntersectsRectangle( rectTrafficCar[i] ).getCenterX();
							int iCrashCenterY = rectBike.getIntersectsRectangle( rectTrafficCar[i] ).getCenterY();
							createParticlesCrash(iCrashCenterX, iCrashCenterY, iActualBikeSpeed);
							initGameOver();
							return;
						} else {
							//stopni autu a premiestni auto aby sa neprelinali
							bTrafficCarChangeLane[i] = false;
							bTrafficCarChangeSpeed[i] = false;
							// A right-side car whose top lies below the bike's lower eighth is
							// stopped outright; any other side contact slows the car to its side's
							// minimum and pushes the two apart.
							if (iTrafficCarRoadSide[i] == GameDefs.SIDE_RIGHT && rectTrafficCar[i].y > rectBike.getBottom() - (rectBike.height >> 3)) {
								iActualTrafficCarSpeed[i] = 0;
							} else {
								// slow the traffic car down to the minimal speed
								int pomMinSpeedLeft = getMinSpeedLeft();
								int pomMinSpeedRight = getMinSpeedRight();
								if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
									iActualTrafficCarSpeed[i] = pomMinSpeedLeft;
								} else {
									iActualTrafficCarSpeed[i] = pomMinSpeedRight;
								}
								//premiestnenie
								int iMinSpaceX = (rectBike.width + rectTrafficCar[i].width) >> 1;
								if (rectBike.getCenterX() < rectTrafficCar[i].getCenterX()) {
									int iActualSpaceX = rectTrafficCar[i].getCenterX() - rectBike.getCenterX();
									if (iActualSpaceX < iMinSpaceX) {
										rectTrafficCar[i].x += (iMinSpaceX - iActualSpaceX) >> 2;
										//bike
										if (bBikeRight) {
											bBikeContinueRight = true;
										} else if (bBikeRightDelay) {
											bBikeContinueRight = false;
										}
										bBikeRight = false;
										bBikeRightDelay = false;
										iActualBikeLeftRightSpeed = 0;
										bTrafficCarChangeLane[i] = true;
										SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SMASH]);
									}
								} else if (rectBike.getCenterX() > rectTrafficCar[i].getCenterX()) {
									int iActualSpaceX = rectBike.getCenterX() - rectTrafficCar[i].getCenterX();
									if (iActualSpaceX < iMinSpaceX) {
										rectTrafficCar[i].x -= (iMinSpaceX - iActualSpaceX) >> 2;
										//bike
										if (bBikeLeft) {
											bBikeContinueLeft = true;
										} else if (bBikeLeftDelay) {
											bBikeContinueLeft = false;
										}
										bBikeLeft = false;
										bBikeLeftDelay = false;
										iActualBikeLeftRightSpeed = 0;
										bTrafficCarChangeLane[i] = true;
										SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_SMASH]);
									}
								}
							}
							bBikeColliding = true;
						}
					} else if (bBikeColliding) {
						// Contact just ended: steering that was cancelled while held resumes,
						// without the lane sound, if either stored pointer position still lies on
						// that arrow.
						bBikeColliding = false;
						if (!bBikeLeft && !bBikeLeftDelay && bBikeContinueLeft) {
							if (isPressedGameArrowLeft(MainCanvas.lastPointerPressedX, MainCanvas.lastPointerPressedY) ||
									isPressedGameArrowLeft(MainCanvas.lastPointerPressedX2, MainCanvas.lastPointerPressedY2)) {
								bikeShiftsLeft(iControlsLeftX, iControlsLeftY, false);
							}
						}
						if (!bBikeRight && !bBikeRightDelay && bBikeContinueRight) {
							if (isPressedGameArrowRight(MainCanvas.lastPointerPressedX, MainCanvas.lastPointerPressedY) ||
									isPressedGameArrowRight(MainCanvas.lastPointerPressedX2, MainCanvas.lastPointerPressedY2)) {
								bikeShiftsRight(iControlsLeftX, iControlsLeftY, false);							
							}
						}
						if (bBikeContinueLeft) bBikeContinueLeft = false;
						if (bBikeContinueRight) bBikeContinueRight = false;
					}
					//Check if traffic car is near missed
					if (iActualBikeSpeed >= 100 && !bTrafficCarNearMissed[i]) {
						// Near-miss zone: a strip just above the car's top, as wide as the car
						// plus a thirty-second of the bike width and three sixteenths of the bike
						// height tall. Example: bike height 96 gives an 18-pixel strip. It is only
						// tested at speed 100+ and once per car.
						int pomWidth = rectTrafficCar[i].width + (rectBike.width >> 5);
						int pomHeight = (rectBike.height >> 2) - (rectBike.height >> 4);
						rectPomTrafficCar.x = rectTrafficCar[i].getCenterX() - (pomWidth >> 1);
						rectPomTrafficCar.y = rectTrafficCar[i].y - pomHeight;
						rectPomTrafficCar.width = pomWidth;
						rectPomTrafficCar.height = pomHeight;
						if (rectBike.intersects(rectPomTrafficCar)) {
							//if left (-1) / right (1) from traffic car
							int iSideFromBike;
							// iSideFromBike -1 means the bike is right of the car; iRoadSide -1
							// marks a left-side car, which is worth 40.
							if (rectBike.getCenterX() > rectTrafficCar[i].getCenterX()) {
								iSideFromBike = -1;
							} else {
								iSideFromBike = 1;
							}
							//traffic car road side
							int iRoadSide;
							if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
								iRoadSide = -1;
							} else {
								iRoadSide = 1;
							}
							//paint popup +20/+40
							initNearMissAnimation(i, iSideFromBike, iRoadSide);
							//add score
							bTrafficCarNearMissed[i] = true;
							addScoreNearMissed(iRoadSide);
						}
					}
				}
			}
		}
	}
	/**
	 * Reset all near miss values
	 */
	public void initNearMiss() {
		// Frees every popup slot; owner -1 with counter 0 is what the allocators look for.
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			iNearMissX[i] = 0;
			iNearMissY[i] = 0;
			iNearMissCounter[i] = 0;
			iNearMissTrafficCarId[i] = -1;
			iNearMissValue[i] = 0;
		}
	}
	/**
	 * Init near miss animation: int to array
	 * @param iTrafficCardId
	 * @param iSideFromBike
	 * @param iRoadSide
	 */
	public void initNearMissAnimation(int iTrafficCardId, int iSideFromBike, int iRoadSide) {
		// Left-side cars show 40, right-side ones GameDefs.SCORE_NEAR_MISSED. The popup sits one
		// font height above the car, beside the bike on the car's side: left of the bike when the
		// bike is right of the car, else right of it. With no free slot it is skipped, while the
		// caller still adds the score.
		String s = "+";
		if (iRoadSide > 0) s += GameDefs.SCORE_NEAR_MISSED; else s += 40;
		int iWidth = fontMain.stringWidth(s.toCharArray()); 
		int iX = 0;
		int iY = rectTrafficCar[iTrafficCardId].y - fontMain.getHeight();
		if (iSideFromBike < 0) iX = rectBike.x - iWidth; else if (iSideFromBike > 0) iX = rectBike.getRight();
		
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			if (iNearMissTrafficCarId[i] == -1 && iNearMissCounter[i] <= 0) {
				iNearMissX[i] = iX;
				iNearMissY[i] = iY;
				iNearMissCounter[i] = NEAR_MISS_DELAY;
				iNearMissTrafficCarId[i] = iTrafficCardId;
				if (iRoadSide > 0) iNearMissValue[i] = GameDefs.SCORE_NEAR_MISSED;
				else iNearMissValue[i] = 40;
				break;
			}
		}
	}
	
	/**
	 * Update near miss animation: array
	 * @param lTick
	 */
	public void updateNearMissAnimation(long lTick) {
		// Live popups count down and move down HEIGHT*6/320 pixels per frame, 12 at height 640;
		// when time runs out the slot is freed.
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			if (iNearMissTrafficCarId[i] != -1 && iNearMissCounter[i] > 0 && iNearMissValue[i] > 0) {
				iNearMissCounter[i] -= lTick;
				iNearMissY[i] = iNearMissY[i] + (MainCanvas.HEIGHT * 6 / 320);
				if (iNearMissCounter[i] <= 0) {
					iNearMissCounter[i] = 0;
					iNearMissTrafficCarId[i] = -1;
					iNearMissValue[i] = 0;
				}
			}
		}
	}

	/**
	 * Car popups are drawn only while the owning slot holds a model id 0..6. Star popups draw the
	 * value and then a coin, the pair shifted left by half a coin plus its gap so it stays roughly
	 * centred on the stored x.
	 */
	public void paintNearMissAnimation(Graphics g){
		for (int i = 0; i < iNearMissTrafficCarId.length; i++){
			if (iNearMissTrafficCarId[i] != -1){
				if (iNearMissCounter[i] > 0){
					if (iNearMissValue[i] > 0){
						String s = "";

						//ID_ANIM_STAR marks collected coins
						if (iNearMissTrafficCarId[i] != ID_ANIM_STAR){
							if (iTrafficCarId[iNearMissTrafficCarId[i]] >= 0 && iTrafficCarId[iNearMissTrafficCarId[i]] <= 6){
								s = "+" + iNearMissValue[i];

								fontMain.drawString(g, s.toCharArray(), iNearMissX[i], iNearMissY[i], Graphics.LEFT | Graphics.TOP);
							}
						} else {
							// Gap between text and coin: a sixteenth of a coin on the largest
							// screens, an eighth elsewhere.
							int iShiftItemsX;
							if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640){
								iShiftItemsX = imgCoin.getWidth() >> 4;
							} else {
								iShiftItemsX = imgCoin.getWidth() >> 3;
							}
							s = "+" + iNearMissValue[i];
							int iTextWidth = fontMain.stringWidth(s.toCharArray()) + iShiftItemsX;
							int iNewShiftX = (imgCoin.getWidth() + iShiftItemsX) >> 1;
							
							fontMain.drawString(g, s.toCharArray(), iNearMissX[i] - iNewShiftX, iNearMissY[i], Graphics.LEFT | Graphics.TOP);
							g.drawImage(imgCoin, iNearMissX[i] - iNewShiftX + iTextWidth, iNearMissY[i] + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
						}
					}
				}
			}
		}
	}

	/**
	 * The bonus goes straight into iScore; the status bar catches up through updateScoreShowed.
	 */
	public void addScoreNearMissed(int iSide){
		if (iSide > 0){
			iScore += GameDefs.SCORE_NEAR_MISSED;
		} else {
			iScore += 40;
		}

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NEAR_MISS]);
	}

	/**
	 * Drives the results dialog in steps: 1 counts the score, 2 the coin reward, 3 the star
	 * reward, 4 merges both into the total, 5 counts the wallet, 6 slides the buttons in, 7 waits
	 * for a choice handled by updateAfterGameOver. A counting step returns each frame until done;
	 * then GAME_OVER_DELAY passes before the next step.
	 */
	public void updateGameOver(long lTick) {
		if (bGameOver){
			if (iGameOverStep < 7){
				//SCORE
				if (iGameOverStep == 1){
					// Counts up by an eighth of the target per frame, at least 1, and resets the
					// delay timer when done so the pause starts after the count. Example: score 83
					// steps by 10 and finishes after nine frames.
					if (iScoreShowed != iScore){
						int i = iScore >> 3;
						if (i < 1){
							i = 1;
						}
						iScoreShowed += i;
						if (iScoreShowed >= iScore){
							iScoreShowed = iScore;
							iGameOverCounter = 0;
						}
						return;
					}
					//REWARD
				} else if (iGameOverStep == 2){
					if (iRewardShowed != iReward){
						int i = iReward >> 3;
						if (i < 1){
							i = 1;
						}
						iRewardShowed += i;
						if (iRewardShowed >= iReward){
							iRewardShowed = iReward;
							iGameOverCounter = 0;
						}
						return;
					}
					//REWARD STARS
				} else if (iGameOverStep == 3){
					if (iRewardStarsShowed != iRewardStars){
						int i = iRewardStars >> 3;
						if (i < 1){
							i = 1;
						}
						iRewardStarsShowed += i;
						if (iRewardStarsShowed >= iRewardStars){
							iRewardStarsShowed = iRewardStars;
							iGameOverCounter = 0;
						}
						return;
					}
					//REWARD TOTAL ANIMATION
				} else if (iGameOverStep == 4){
					// The reward and star parts slide toward the total line's x, each by
					// min(width, height)/30 per frame; only once both have arrived does the total
					// start counting.
					if (iRewardShiftX[1] != iRewardShiftX[0] || iRewardShiftX[2] != iRewardShiftX[0]){
						int i;
						if (MainCanvas.WIDTH <= MainCanvas.HEIGHT){
							i = MainCanvas.WIDTH / 30;
						} else {
							i = MainCanvas.HEIGHT / 30;
						}
						iRewardShiftX[1] += i;
						if (iRewardShiftX[1] > iRewardShiftX[0]){
							iRewardShiftX[1] = iRewardShiftX[0];
						}
						iRewardShiftX[2] -= i;
						if (iRewardShiftX[2] < iRewardShiftX[0]){
							iRewardShiftX[2] = iRewardShiftX[0];
						}
						return;
					}

					// The total counts from the larger part, set in nextScreen, and plays a
					// confirm sound on completion when coins were earned.
					if (iRewardTotalShowed != iRewardTotal){
						int i = iRewardTotal >> 3;
						if (i < 1){
							i = 1;
						}
						iRewardTotalShowed += i;
						if (iRewardTotalShowed >= iRewardTotal){
							iRewardTotalShowed = iRewardTotal;
							iGameOverCounter = 0;

							if (iRewardTotal > 0){
								SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
							}
						}
						return;
					}
					//COINS
				} else if (iGameOverStep == 5){
					// The wallet counts upward by iCoinsChangeStep per frame from the value it had
					// before the reward was added.
					if (iCoinsShowed != Profile.iCoins){
						if (iCoinsShowed < Profile.iCoins){
							iCoinsShowed += iCoinsChangeStep;

							if (iCoinsShowed >= Profile.iCoins){
								iCoinsShowed = Profile.iCoins;
								iGameOverCounter = 0;
							}
						}
						return;
					}
					//ACTIONS
				} else if (iGameOverStep == 6){
					// The button strip rises by twice the slide speed per frame to its resting y;
					// once there the step becomes 7.
					if (iGameOverControlsActualY != iGameOverControlsY){
						iGameOverControlsActualY -= iControlsSpeed << 1;
						if (iGameOverControlsActualY < iGameOverControlsY){
							iGameOverControlsActualY = iGameOverControlsY;
						}
						return;
					} else {
						iGameOverStep += 1;
						return;
					}
				}

				// Delay between steps; subtraction keeps the overshoot. Without star coins step 3
				// jumps to 5, skipping the star and merge steps.
				iGameOverCounter += lTick;
				if (iGameOverCounter >= GAME_OVER_DELAY){
					iGameOverCounter -= GAME_OVER_DELAY;

					iGameOverStep += 1;

					if (iGameOverStep == 3 && iRewardStars <= 0){
						iGameOverStep = 5;
					}

					// Each new row plays a confirm sound; the buttons' step plays the record sound
					// only when coins were earned.
					if (iGameOverStep == 1 || iGameOverStep == 2 || iGameOverStep == 3 || iGameOverStep == 5){
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					} else if (iGameOverStep == 6){
						if (iRewardTotal > 0){
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RECORD]);
						}
					}
				}
			} else {
				updateAfterGameOver();
			}
		}
	}

	/**
	 * Starts the crash slide once: held controls are cleared, the speed is raised to at least 150
	 * so road and sliding bike keep moving, all sound stops and the neutral engine loop and crash
	 * effect play.
	 */
	public void initGameOver(){
		if (!bInitGameOver){
			bInitGameOver = true;

			initBikeMoves();

			if (iActualBikeSpeed < 150){
				iActualBikeSpeed = 150;
			}
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1 , true);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CRASH]);
		}
	}
	
	/**
	 * During the slide the speed rises by 5 per frame (10 at width 240 with height 260-287) up to
	 * 200. The results start once the bike's top is below the screen by more than the height of
	 * traffic model 6.
	 */
	public void updateBeforeGameOver(long iDelta){
		if (bInitGameOver){
			if (iActualBikeSpeed < 200){
				if (MainCanvas.WIDTH == 240 && (MainCanvas.HEIGHT >= 260 && MainCanvas.HEIGHT <= 287)){
					iActualBikeSpeed += 10;
				} else {
					iActualBikeSpeed += 5;
				}
			}

			if (rectBike.y > MainCanvas.HEIGHT + sprTrafficCar[6].getHeight()){
				bInitGameOver = false;

				//game over
				gameOver();
			}
		}
	}

	/**
	 * Enters the results once. Display counters and bike motion reset, and the button strip starts
	 * just below the screen, resting one strip height higher. The GAME_MAIN to GAME_OVER
	 * transition keeps controls and status bar in place, and the rewards are added when nextScreen
	 * applies it.
	 */
	public void gameOver(){
		if (!bGameOver){
			bGameOver = true;

			iScoreShowed = 0;
			iRewardShowed = 0;
			iRewardStarsShowed = 0;
			iRewardTotalShowed = 0;
			iGameOverStep = 0;
			iGameOverCounter = 0;

			iActualBikeSpeed = 0;
			iActualBikeSpeedBuffer = 0;
			iActualBikeLeftRightSpeed = 0;
			iBikeAccelerationCounter = 0;
			iBikeHandlingConstant = 0;
			iBikeHandlingSpeedStep = 0;

			iGameOverControlsActualY = MainCanvas.HEIGHT;
			iGameOverControlsY = MainCanvas.HEIGHT - imgBtnBg.getHeight();

			iAfterGameOverType = 0;
			// The coins count up from what the player has, though the garage's count may not have
			// reached it.
			iCoinsShowed = Profile.iCoins;

			initNextScreen(SCREEN_GAME, GAME_OVER, false);

			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1 , true);
		}
	}

	/**
	 * Order matters: initRoad fills iLaneCenterX, which bike, traffic, star and arrows read, and
	 * initBike creates rectBike, which initTireTracks reads.
	 */
	private void initGame(){
		initRoad();
		initBike();
		initTrafficCars();
		initStar();
		initTutorial();
		initGameArrows();
		initGameOverDialog();
		initTireTracks();

		//snowflakes
		initSnowflakes();
	}

	/**
	 * Draws back to front: background; for riding and results the tracks, lower snow layer, cars,
	 * star, bike, popups, debris and upper snow layer; then the screen's own UI; and the soft
	 * buttons last so they cover everything.
	 */
	public void paint(Graphics g) {
		paintBg(g);

		switch (iScreen){
		case SCREEN_INTRO:
			switch (iSubScreen){
			case INTRO_INLOGIC:
				paintInlogic(g);
				break;
			}
			break;
		case SCREEN_MENU:
			switch (iSubScreen){
			case MENU_MAIN:
				paintMainMenu(g);
				break;
			case MENU_INSTRUCTIONS:
				paintInstructions(g);
				break;
			case MENU_ABOUT:
				paintAbout(g);
				break;
			case MENU_QUIT:
				paintQuit(g);
				break;
			case MENU_GARAGE:
				paintGarage(g);
				break;
			}
			break;
		case SCREEN_GAME:
			switch (iSubScreen){
			case GAME_MAIN:
			case GAME_OVER:

				paintTireTracks(g);
				paintSnowflakes2(g);

				paintTrafficCars(g);

				paintStar(g);

				paintBike(g);

				paintNearMissAnimation(g);
				partCrash.paint2(g);

				paintSnowflakes1(g);
				break;
			}
			
			switch (iSubScreen){
			case GAME_MAIN:
				paintGameMain(g);
				break;
			case GAME_OVER:
				paintGameOver(g);
				paintGameOverControls(g);
				break;
			case GAME_PAUSE:
				paintPauseMenu(g);
				break;
			case GAME_PAUSE_QUIT_TO_MENU:
				paintQuitToMenu(g);
				break;
			case GAME_TUTORIAL:
				paintTutorial(g);
				paintTutorialEndDialog(g);
				break;
			}
			break;
		}

		paintControls(g);
	}

	/**
	 * Chooses which soft buttons each screen shows; only the two confirmation screens have the
	 * left yes button.
	 */
	public void paintControls(Graphics g){
		switch (iScreen){
		case SCREEN_MENU:
			switch (iSubScreen){
			case MENU_MAIN:
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
			case MENU_GARAGE:
				paintRightButton(g);
				break;
			case MENU_QUIT:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;
		case SCREEN_GAME:
			switch (iSubScreen){
			case GAME_PAUSE_QUIT_TO_MENU:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			case GAME_TUTORIAL:
				paintRightButton(g);
				break;
			}
			break;
		}
	}

	/**
	 * Painting the button also requests its slide-in when no transition is pending, so a button
	 * appears by being painted. Its x is pushed left by iShiftControlLeftX, and the icon sits an
	 * eighth of its width left of the button centre.
	 */
	public void paintLeftButton(Graphics g){
		if (!bControlLeftScrollIn && !bNextScreen){
			bControlLeftScrollIn = true;
		}

		int iX = -iShiftControlLeftX;
		int iY = MainCanvas.HEIGHT - sprIconBtn.getHeight() - iControlsShiftY;
		sprIconBtn.setFrame(1);
		sprIconBtn.setPosition(iX, iY);
		sprIconBtn.paint(g);

		//icon
		int iIconShiftX = sprIcon.getWidth() >> 3;
		sprIcon.setFrame(ID_ICON_YES);
		sprIcon.setPosition(iX - (sprIcon.getWidth() >> 1) + (sprIconBtn.getWidth() >> 1) - iIconShiftX,
				iY - (sprIcon.getHeight() >> 1) + (sprIconBtn.getHeight() >> 1));
		sprIcon.paint(g);
	}

	/**
	 * Requests the slide-in except while crashing or on the results inside GAME_MAIN, and in the
	 * tutorial once the end dialog shows. The icon is quit on the main menu, no on quit,
	 * quit-to-menu, results and intro, and back elsewhere.
	 */
	public void paintRightButton(Graphics g){
		if (!(iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN && (bInitGameOver || bGameOver))){
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL){
				if (!bControlRightScrollIn && (!bNextScreen && !bTutorialEndDialog)){
					bControlRightScrollIn = true;
				}
			} else if (!bControlRightScrollIn && !bNextScreen){
				bControlRightScrollIn = true;
			}
		}

		int iX = MainCanvas.WIDTH - sprIconBtn.getWidth() + iShiftControlRightX;
		int iY = MainCanvas.HEIGHT - sprIconBtn.getHeight() - iControlsShiftY;
		sprIconBtn.setFrame(0);
		sprIconBtn.setPosition(iX, iY);
		sprIconBtn.paint(g);

		//icon
		int iIconShiftX = sprIcon.getWidth() >> 3;
		switch (iScreen){
		case SCREEN_INTRO:
			sprIcon.setFrame(ID_ICON_NO);
			break;
		case SCREEN_MENU:
			if (iSubScreen == MENU_MAIN){
				sprIcon.setFrame(ID_ICON_QUIT);
			} else if (iSubScreen == MENU_QUIT){
				sprIcon.setFrame(ID_ICON_NO);
			} else {
				sprIcon.setFrame(ID_ICON_BACK);
			}
			break;
		case SCREEN_GAME:
			if (iSubScreen == GAME_PAUSE_QUIT_TO_MENU || iSubScreen == GAME_OVER){
				sprIcon.setFrame(ID_ICON_NO);
			} else {
				sprIcon.setFrame(ID_ICON_BACK);
			}
			break;
		}
		sprIcon.setPosition(iX - (sprIcon.getWidth() >> 1) + (sprIconBtn.getWidth() >> 1) + iIconShiftX,
				iY - (sprIcon.getHeight() >> 1) + (sprIconBtn.getHeight() >> 1));
		sprIcon.paint(g);
	}

	/**
	 * Riding and results outside the tutorial draw iBgCount tiles for each of the two scrolling
	 * layers, horizontally centred, with x and tile height cached on first use. Other screens get
	 * a black fill plus the menu image along the bottom, drawn twice side by side when the screen
	 * is wider than it.
	 */
	public void paintBg(Graphics g){
		//BG
		if (iScreen == SCREEN_GAME && (iSubScreen == GAME_MAIN || iSubScreen == GAME_OVER) && !bTutorial){
			if (imgGameBg[iSelectedScene] != null){
				if (pomBgShiftY == 0){
					pomBgX = (MainCanvas.WIDTH >> 1) - (imgGameBg[iSelectedScene].getWidth() >> 1);
					pomBgShiftY = imgGameBg[iSelectedScene].getHeight();
				}
				for (int i = 0; i < iBgCount; i++){
					//first layer
					g.drawImage(imgGameBg[iSelectedScene],
							pomBgX,
							pomBgShiftY * i + iBgShiftY1, 
							Graphics.LEFT | Graphics.TOP);

					//second layer
					g.drawImage(imgGameBg[iSelectedScene],
							pomBgX,
							pomBgShiftY * i + iBgShiftY2, 
							Graphics.LEFT | Graphics.TOP);
				}
			}
		} else {
			//menu bg
			g.setColor(BG_COLOR);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			if (imgMenuBg != null){
				if (MainCanvas.WIDTH > imgMenuBg.getWidth()){
					g.drawImage(imgMenuBg,
							0,
							MainCanvas.HEIGHT - imgMenuBg.getHeight(),
							Graphics.LEFT | Graphics.TOP);
					g.drawImage(imgMenuBg,
							imgMenuBg.getWidth(),
							MainCanvas.HEIGHT - imgMenuBg.getHeight(),
							Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(imgMenuBg,
							(MainCanvas.WIDTH >> 1) - (imgMenuBg.getWidth() >> 1),
							MainCanvas.HEIGHT - imgMenuBg.getHeight(),
							Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	/**
	 * Centres the intro image on the screen.
	 */
	public void paintInlogic(Graphics g){
		//inlogic
		g.drawImage(imgInlogic,
				(MainCanvas.WIDTH >> 1) - (imgInlogic.getWidth() >> 1),
				(MainCanvas.HEIGHT >> 1) - (imgInlogic.getHeight() >> 1),
				Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Logo centred horizontally at iLogoY, the top chosen per resolution in initIntro.
	 */
	public void paintLogo(Graphics g){
		g.drawImage(imgLogo,
				(MainCanvas.WIDTH >> 1) - (imgLogo.getWidth() >> 1),
				iLogoY,
				Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Tutorial scene: the dashed lines clipped to the road band, bike and shadow at the road
	 * centre shifted down a sixteenth of the sprite, the controls at their riding positions, and
	 * the blinking hint above the control being taught.
	 */
	public void paintTutorial(Graphics g){
		paintStatusBar(g, sTutorial);

		//road - dashed line
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		g.setClip(0, iY, MainCanvas.WIDTH, iTutorialRoadHeight);
		g.setColor(0xffffff);
		for (int i = 0; i < MAX_TUTORIAL_LINES; i++){
			g.drawImage(imgTutorialLine, 
					iTutorialDashedLineCenterX[0], 
					iTutorialDashedLineY[i], 
					Graphics.HCENTER | Graphics.TOP);
			g.drawImage(imgTutorialLine, 
					iTutorialDashedLineCenterX[1], 
					iTutorialDashedLineY[i], 
					Graphics.HCENTER | Graphics.TOP);
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		//shadow
		sprBikeShadow[iSelectedBike].setFrame(iBikeFrame);
		sprBikeShadow[iSelectedBike].setPosition(iTutorialBikeCenterX - (sprBikeShadow[iSelectedBike].getWidth() >> 1),
				iTutorialRoadCenterY - (sprBikeShadow[iSelectedBike].getHeight() >> 1) + (sprBikeShadow[iSelectedBike].getHeight() >> 4) + iShadowShiftY);
		sprBikeShadow[iSelectedBike].paint(g);

		//bike
		sprBike[iSelectedBike].setFrame(iBikeFrame);
		sprBike[iSelectedBike].setPosition(iTutorialBikeCenterX - (sprBike[iSelectedBike].getWidth() >> 1),
				iTutorialRoadCenterY - (sprBike[iSelectedBike].getHeight() >> 1) + (sprBike[iSelectedBike].getHeight() >> 4));
		sprBike[iSelectedBike].paint(g);

		//arrows
		//left arrow
		if (bBikeLeft){
			sprArrow.setFrame(0);
		} else {
			sprArrow.setFrame(2);
		}
		sprArrow.setPosition(rectArrowsGame[0].x, rectArrowsGame[0].y);
		sprArrow.paint(g);

		//right arrow
		if (bBikeRight){
			sprArrow.setFrame(1);
		} else {
			sprArrow.setFrame(3);
		}
		sprArrow.setPosition(rectArrowsGame[1].x, rectArrowsGame[1].y);
		sprArrow.paint(g);

		//brake
		if (bBikeBrakes){
			sprBrake.setFrame(0);
		} else {
			sprBrake.setFrame(1);
		}
		sprBrake.setPosition(rectBrakeGame.x, rectBrakeGame.y);
		sprBrake.paint(g);
		
		//blinking
		if (bTutorialBlinkingShowed){
			iY = rectBrakeGame.y - imgTutorialPressIcon.getHeight();

			if (iTutorialBlinkingItem == 0){
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[0].getCenterX(), iY, Graphics.HCENTER | Graphics.TOP);
			} else if (iTutorialBlinkingItem == 1){
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[1].getCenterX(), iY, Graphics.HCENTER | Graphics.TOP);
			} else if (iTutorialBlinkingItem == 2){
				g.drawImage(imgTutorialPressIcon, rectBrakeGame.getCenterX(), iY, Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	/**
	 * A dialog as wide as rectDialog and four font heights tall, centred on screen with one line
	 * of text; a new Rectangle is made on each paint.
	 */
	public void paintTutorialEndDialog(Graphics g){
		if (bTutorialEndDialog){
			int iX = MainCanvas.WIDTH >> 1;
			int iY = MainCanvas.HEIGHT >> 1;
			int iW = rectDialog.width;
			int iH = fontMain.getHeight() << 2;

			Rectangle rectPomDialog = new Rectangle(iX - (iW >> 1), iY - (iH >> 1), iW, iH);
			Rendering2D.paintImageFromSkin3HV(g, sprDialog, rectPomDialog);

			fontMain.drawString(g, sGreat.toCharArray(), iX, iY - (fontMain.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
		}
	}

    /**
     * The selected button and the Play button use the highlighted frame; each label is centred in
     * its button, with iTextX/iTextY as scratch.
     */
    public void paintMainMenu( Graphics g ) {
        paintLogo( g );
        for (int i = 0; i < rectMenuItems.length; i++) {
            if (i == iSelectedItem || i == ID_MENU_PLAY )
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            
            sprMenuBtn.setPosition( rectMenuItems[ i ].x, rectMenuItems[ i ].y );
            sprMenuBtn.paint( g );

            iTextX = rectMenuItems[ i ].getCenterX() - ( fontMain.stringWidth( sMainMenuItems[ i ].toCharArray() ) >> 1 );
            iTextY = rectMenuItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1 );
            
            fontMain.drawString( g, sMainMenuItems[ i ].toCharArray(), iTextX, iTextY, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    /**
     * Highlights the selected item and Resume. For two languages the quit-to-menu label is drawn
     * as two fixed lines pulled together by per-resolution pixel offsets; every other label is
     * centred on one line.
     */
    public void paintPauseMenu( Graphics g ) {
        paintLogo( g );
        int iShiftY1 = 0;
        int iShiftY2 = 0;
        for (int i = 0; i < rectPauseItems.length; i++) {
            if (i == iSelectedItem || i == ID_PAUSE_RESUME )
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            
            sprMenuBtn.setPosition( rectPauseItems[ i ].x, rectPauseItems[ i ].y );
            sprMenuBtn.paint( g );
            
            if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
                iShiftY1 = 2;
                iShiftY2 = 5;
            } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 640) {
                iShiftY1 = 4;
                iShiftY2 = 5;
            } else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) {
                iShiftY1 = 2;
                iShiftY2 = 3;
            } else {
                iShiftY1 = 1;
                iShiftY2 = 2;
            }
            
            // these translations are split over two lines to fit the button
            if (i == ID_PAUSE_QUIT_TO_MENU && Resources.langCode.compareTo("fr") == 0) {
                iTextX = rectPauseItems[ i ].getCenterX();
                iTextY = rectPauseItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1 );
                String s1 = "RETOUR";
                String s2 = "AU MENU";
                fontMain.drawString( g, s1.toCharArray(), iTextX, iTextY - (fontMain.getHeight() >> 1) + iShiftY1, Graphics.HCENTER | Graphics.TOP );
                fontMain.drawString( g, s2.toCharArray(), iTextX, iTextY + (fontMain.getHeight() >> 1) - iShiftY2, Graphics.HCENTER | Graphics.TOP );

            } else if (i == ID_PAUSE_QUIT_TO_MENU && Resources.langCode.compareTo("br") == 0) {
                iTextX = rectPauseItems[ i ].getCenterX();
                iTextY = rectPauseItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1 );

                String s1 = "SAIR PARA";
                String s2 = "O MENU";
                fontMain.drawString( g, s1.toCharArray(), iTextX, iTextY - (fontMain.getHeight() >> 1) + iShiftY1, Graphics.HCENTER | Graphics.TOP );
                fontMain.drawString( g, s2.toCharArray(), iTextX, iTextY + (fontMain.getHeight() >> 1) - iShiftY2, Graphics.HCENTER | Graphics.TOP );
            } else {
                iTextX = rectPauseItems[ i ].getCenterX() - ( fontMain.stringWidth( sPauseMenuItems[ i ].toCharArray() ) >> 1 );
                iTextY = rectPauseItems[ i ].getCenterY() - ( fontMain.getHeight() >> 1);
                
                fontMain.drawString( g, sPauseMenuItems[ i ].toCharArray(), iTextX, iTextY, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
    
    /**
     * Status bar with the coin count, then the bike or the scene page.
     */
    public void paintGarage( Graphics g ) {
        paintStatusBar( g, false, true, true, false );
        
        if (iGaragePage == 0)
            paintGarageBike( g );
        else
            paintGarageScene( g );
    }

    public void paintGarageBike( Graphics g ) {
        // X where the stat labels end and the bars begin, right of the screen centre by a
        // per-resolution number of bar widths and pushed further for Italian labels.
        int iCenterX = 0;
        if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
            iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth();
        else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480)
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
        else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400)
            iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth();
        else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400)
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
        else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260)
            iCenterX = (MainCanvas.WIDTH >> 1) + imgCarBar.getWidth()*3;
        else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200)
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);
        else
            iCenterX = (MainCanvas.WIDTH >> 1) + (imgCarBar.getWidth() << 1);

        // The stat block is centred between the status bar's bottom and the image top, then raised
        // one and a half font heights for its three rows.
        int iY = iStatusBarY + imgBtnBg.getHeight() + (((MainCanvas.HEIGHT >> 1) - (imgGarageBike[iSelectedGarageBike].getHeight() >> 1) - (iStatusBarY + imgBtnBg.getHeight())) >> 1);
        iY -= (fontMain.getHeight() * 3) >> 1;
        int iX = iCenterX;
        int iCarBarShiftX = (imgCarBar.getWidth() << 1) - (imgCarBar.getWidth() >> 2);
        String s;
                
        if (Resources.langCode.compareTo("it") == 0) {
            if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
                iCenterX += imgCarBar.getWidth() << 2;
                iCarBarShiftX -= imgCarBar.getWidth() >> 3;
            } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480) {
                iCenterX += imgCarBar.getWidth()*5 + (imgCarBar.getWidth() >> 1);
                iCarBarShiftX -= imgCarBar.getWidth() >> 2;
            } else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 400) {
                iCenterX += imgCarBar.getWidth() << 1;
                iCarBarShiftX -= imgCarBar.getWidth() >> 2;
            } else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 400)
                iCenterX += imgCarBar.getWidth() << 1;
            else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 260) {
                iCenterX += imgCarBar.getWidth() << 2;
            }
            else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200)
                iCenterX += (imgCarBar.getWidth() << 1) + (imgCarBar.getWidth() >> 1);
            else
                iCenterX += imgCarBar.getWidth() << 2;
        }

        s = sSpeed + ": ";
        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY ,
                Graphics.RIGHT | Graphics.TOP );
        iX = iCenterX + (fontMain.getSpaceWidth() >> 2);
        // Bars start a quarter space after the label, one bar per stat point, spaced about one and
        // three quarter bar widths apart.
        for (int i = 0; i < GameDefs.BIKE_SPEED[iSelectedGarageBike]; i++) {
            g.drawImage(imgCarBar, iX, iY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
            iX += iCarBarShiftX;
        }
        iY += fontMain.getHeight();
        
        s = sHandling + ": ";
        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY ,
                Graphics.RIGHT | Graphics.TOP );
        iX = iCenterX + (fontMain.getSpaceWidth() >> 2);
        for (int i = 0; i < GameDefs.BIKE_HANDLING[iSelectedGarageBike]; i++) {
            g.drawImage(imgCarBar, iX, iY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
            iX += iCarBarShiftX;
        }
        iY += fontMain.getHeight();
        
        s = sBraking + ": ";
        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY ,
                Graphics.RIGHT | Graphics.TOP );
        iX = iCenterX + (fontMain.getSpaceWidth() >> 2);
        for (int i = 0; i < GameDefs.BIKE_BRAKING[iSelectedGarageBike]; i++) {
            g.drawImage(imgCarBar, iX, iY + (fontMain.getHeight() >> 1) - (imgCarBar.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
            iX += iCarBarShiftX;
        }
        
        iX = (MainCanvas.WIDTH >> 1) - (imgGarageBike[iSelectedGarageBike].getWidth() >> 1);
        iY = (MainCanvas.HEIGHT >> 1) - (imgGarageBike[iSelectedGarageBike].getHeight() >> 1);

        // iGarageItemShiftX runs from 0 to the screen width. A left slide moves the current bike
        // right while the previous one enters from the left; a right slide does the opposite. The
        // neighbour index exists because a slide only starts when there is one.
        if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
            g.drawImage(imgGarageBike[iSelectedGarageBike], iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftLeft) {
            g.drawImage(imgGarageBike[iSelectedGarageBike - 1], iX - MainCanvas.WIDTH + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageBike[iSelectedGarageBike], iGarageItemShiftX + iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftRight) {
            g.drawImage(imgGarageBike[iSelectedGarageBike], iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageBike[iSelectedGarageBike + 1], MainCanvas.WIDTH + iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
        }

        // Arrows are hidden at the ends of the three bikes; during a slide the arrow in that
        // direction shows its pressed frame.
        if (iSelectedGarageBike > 0) {
            if (bGarageItemShiftLeft)
                sprArrow.setFrame( 2 );
            else
                sprArrow.setFrame( 0 );
            sprArrow.setPosition( rectArrowsGarage[0].x, rectArrowsGarage[0].y );
            sprArrow.paint( g );
        }
        if (iSelectedGarageBike < 2) {
            if (bGarageItemShiftRight)
                sprArrow.setFrame( 3 );
            else
                sprArrow.setFrame( 1 );
            sprArrow.setPosition( rectArrowsGarage[1].x, rectArrowsGarage[1].y );
            sprArrow.paint( g );
        }

        // Locked: the lock and price are centred between the image bottom and the button, the lock
        // moved by the shake. Unlocked: the best score shows only when it is 0 or more, and buyCar
        // stores -1, so a freshly bought bike shows none.
        if (!Profile.bUnlockedBike[iSelectedGarageBike]) {
            int iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1) +
                    ((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1))) >> 1);
            int iPomHeight = imgLock.getHeight() + fontMain.getHeight() + (fontMain.getHeight() >> 2);
            iY = iCenterY - (iPomHeight >> 1);
            g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iY, Graphics.HCENTER | Graphics.TOP);

            iY = (iPomHeight >> 1) + iCenterY - fontMain.getHeight();
            s = GameDefs.BIKE_PRICE[iSelectedGarageBike] + "";
            int iPomWidth = fontMain.stringWidth(s.toCharArray()) + imgCoin.getWidth() + (imgCoin.getWidth() >> 3);
            int iShiftX = fontMain.getSpaceWidth() >> 1;
            fontMain.drawString( g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (iPomWidth >> 1) + iShiftX, iY - iFontShiftY,
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgCoin, (MainCanvas.WIDTH >> 1) + (iPomWidth >> 1) + iShiftX, iY + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
        } else {
            if (Profile.iBestScore[iSelectedGarageBike] >= 0) {
                iY = (MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1) +
                        ((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageBike[iSelectedGarageBike].getHeight() >> 1))) >> 1);
                iY -= fontMain.getHeight();

                fontMain.drawString( g, sHighScore.toCharArray(), MainCanvas.WIDTH >> 1, iY - iFontShiftY,
                        Graphics.HCENTER | Graphics.TOP);
                iY += fontMain.getHeight();
                fontMain.drawString( g, (Profile.iBestScore[iSelectedGarageBike] + "").toCharArray(), MainCanvas.WIDTH >> 1, iY - iFontShiftY,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }
        
        if (Profile.bUnlockedBike[iSelectedGarageBike]) {
            sprMenuBtn.setFrame( 0 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sSelect.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
        } else {
            // Buy uses the dim frame while the shown coin count is below the price.
            if (iCoinsShowed >= GameDefs.BIKE_PRICE[iSelectedGarageBike])
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sBuy.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
        }
    }
    
    /**
     * Scene page: the scene name above the image, the same slide and arrow logic over four scenes,
     * a lock and price when locked, and Select or Buy.
     */
    public void paintGarageScene( Graphics g ) {
        int iCenterX = MainCanvas.WIDTH >> 1;
        int iY = iStatusBarY + imgBtnBg.getHeight() + (((MainCanvas.HEIGHT >> 1) - (imgGarageScene[iSelectedGarageScene].getHeight() >> 1) - (iStatusBarY + imgBtnBg.getHeight())) >> 1);
        String s = "";
        
        switch (iSelectedGarageScene) {
            case 0:
                s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString( Resources.TEXT_MAIN_SCENE_1 );
                break;
            case 1:
                s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString( Resources.TEXT_MAIN_SCENE_2 );
                break;
            case 2:
                s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString( Resources.TEXT_MAIN_SCENE_3 );
                break;
            case 3:
                s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString( Resources.TEXT_MAIN_SCENE_4 );
                break;
        }

        fontMain.drawString( g, s.toCharArray(), iCenterX, iY - iFontShiftY,
                Graphics.HCENTER | Graphics.TOP );

        int iX = (MainCanvas.WIDTH >> 1) - (imgGarageScene[iSelectedGarageScene].getWidth() >> 1);
        iY = (MainCanvas.HEIGHT >> 1) - (imgGarageScene[iSelectedGarageScene].getHeight() >> 1);

        if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
            g.drawImage(imgGarageScene[iSelectedGarageScene], iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftLeft) {
            g.drawImage(imgGarageScene[iSelectedGarageScene - 1], iX - MainCanvas.WIDTH + iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageScene[iSelectedGarageScene], iGarageItemShiftX + iX, iY, Graphics.LEFT | Graphics.TOP);
        } else if (bGarageItemShiftRight) {
            g.drawImage(imgGarageScene[iSelectedGarageScene], iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgGarageScene[iSelectedGarageScene + 1], MainCanvas.WIDTH + iX - iGarageItemShiftX, iY, Graphics.LEFT | Graphics.TOP);
        }
        if (iSelectedGarageScene > 0) {
            if (bGarageItemShiftLeft)
                sprArrow.setFrame( 2 );
            else
                sprArrow.setFrame( 0 );
            sprArrow.setPosition( rectArrowsGarage[0].x, rectArrowsGarage[0].y );
            sprArrow.paint( g );
        }
        if (iSelectedGarageScene < 3) {
            if (bGarageItemShiftRight)
                sprArrow.setFrame( 3 );
            else
                sprArrow.setFrame( 1 );
            sprArrow.setPosition( rectArrowsGarage[1].x, rectArrowsGarage[1].y );
            sprArrow.paint( g );
        }

        if (!Profile.bUnlockedScene[iSelectedGarageScene]) {
            int iCenterY = (MainCanvas.HEIGHT >> 1) + (imgGarageScene[iSelectedGarageScene].getHeight() >> 1) +
                    ((rectSelectBtn.y - ((MainCanvas.HEIGHT >> 1) + (imgGarageScene[iSelectedGarageScene].getHeight() >> 1))) >> 1);
            
            int iPomHeight = imgLock.getHeight() + fontMain.getHeight() + (fontMain.getHeight() >> 2);
            iY = iCenterY - (iPomHeight >> 1);
            g.drawImage(imgLock, (MainCanvas.WIDTH >> 1) + iLockShakeX, iY, Graphics.HCENTER | Graphics.TOP);

            iY = (iPomHeight >> 1) + iCenterY - fontMain.getHeight();
            s = GameDefs.SCENE_PRICE[iSelectedGarageScene] + "";
            int iPomWidth = fontMain.stringWidth(s.toCharArray()) + imgCoin.getWidth() + (imgCoin.getWidth() >> 3);
            int iShiftX = fontMain.getSpaceWidth() >> 1;
            fontMain.drawString( g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (iPomWidth >> 1) + iShiftX, iY - iFontShiftY,
                    Graphics.LEFT | Graphics.TOP);
            g.drawImage(imgCoin, (MainCanvas.WIDTH >> 1) + (iPomWidth >> 1) + iShiftX, iY + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.RIGHT | Graphics.TOP);
        }
        
        if (Profile.bUnlockedScene[iSelectedGarageScene]) {
            sprMenuBtn.setFrame( 0 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sSelect.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
        } else {
            if (iCoinsShowed >= GameDefs.SCENE_PRICE[iSelectedGarageScene])
                sprMenuBtn.setFrame( 0 );
            else
                sprMenuBtn.setFrame( 1 );
            sprMenuBtn.setPosition( rectSelectBtn.x, rectSelectBtn.y );
            sprMenuBtn.paint( g );
            fontMain.drawString( g, sBuy.toCharArray(), rectSelectBtn.getCenterX(),
                    rectSelectBtn.getCenterY() - (fontMain.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
        }
        
    }

    /**
     * Controls first, then the status bar with speed, score and the left-half hint over them.
     */
    public void paintGameMain(Graphics g) {
        paintGameControls( g );
        paintStatusBar( g, true, true, false, true );
    }

	/**
	 * Lays the dialog out top to bottom from the content top and reveals each row once
	 * iGameOverStep reaches it; y advances even for hidden rows, so revealed rows never move.
	 */
	public void paintGameOver(Graphics g) {
		if (bGameOver) {
			paintStatusBar(g, true, true, false, false);
			int iCenterX = rectDialog.getCenterX(), 
			pomY2 = rectDialog.getCenterY();
			paintDialog(g, iCenterX, pomY2, rectDialog.width, rectDialog.height);

			pomY2 -= iGameOverContentHeight >> 1;
			int iShiftY = fontMain.getHeight() >> 2;
			// The Spanish title is drawn as two fixed lines.
			if(Resources.langCode.compareTo("es")==0){
				String  s1 = "FINAL", s2 = "DE LA PARTIDA";
				fontMain.drawString(g, s1.toCharArray(), iCenterX, pomY2 - (fontMain.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
				fontMain.drawString(g, s2.toCharArray(), iCenterX, pomY2 + (fontMain.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
			}else{
				fontMain.drawString(g, sGameOver.toCharArray(), iCenterX, pomY2, Graphics.HCENTER | Graphics.TOP);
			}
			pomY2 += fontMain.getHeight() << 1;
			pomY2 += iShiftY << 1;
			if (iGameOverStep >= 1) {
				fontMain.drawString(g, sScore.toCharArray(), iCenterX, pomY2, Graphics.HCENTER | Graphics.TOP);
			}
			pomY2 += fontMain.getHeight();
			pomY2 += iShiftY;
			pomY2 += iShiftY >> 1;
			if (iGameOverStep >= 1) {
				fontNumbers.drawString(g, (iScoreShowed + "").toCharArray(), iCenterX, pomY2, Graphics.HCENTER | Graphics.TOP);
			}
			pomY2 += fontNumbers.getHeight();
			pomY2 += iShiftY;

			// Two separator lines frame the reward row.
			int pomY3 = fontMain.getHeight() >> 2;
			g.drawImage(imgGameOverLine, iCenterX - (imgGameOverLine.getWidth() >> 1), pomY2 + pomY3, Graphics.LEFT | Graphics.TOP);
			pomY3 = fontMain.getHeight() * 3 + pomY2 + (fontMain.getHeight() >> 2) + (iShiftY << 1);
			g.drawImage(imgGameOverLine, iCenterX - (imgGameOverLine.getWidth() >> 1), pomY3, Graphics.LEFT | Graphics.TOP);

			pomY2 += fontMain.getHeight();
			
			if (iGameOverStep >= 2) {
				fontMain.drawString(g, sReward.toCharArray(), iCenterX, pomY2, Graphics.HCENTER | Graphics.TOP);
			}
			
			pomY2 += fontMain.getHeight() + iShiftY;
			int pomX2;

			// Gap between a number and its coin: an eighth of a coin on the largest screens, a
			// quarter elsewhere.
			if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
				pomX2 = imgCoin.getWidth() >> 3;
			} else {
				pomX2 = imgCoin.getWidth() >> 2;
			}
			if (iGameOverStep >= 2) {
				// With star coins the row shows reward + stars at the iRewardShiftX offsets;
				// without, a single centred reward value.
				if (iRewardStars > 0) {
					String sRewardShowed = iRewardShowed + "", s = iReward + "";

					int iRewardWidth = fontMain.stringWidth(s.toCharArray());
					String sRewardStarsShowed = iRewardStarsShowed + "", sPom = iRewardStars + "";
					int iRewardStarsWidth = fontMain.stringWidth(sPom.toCharArray());

					int pomStartCoinX = iCenterX + iRewardShiftX[0];
					int pomStartCoinX2 = iCenterX + iRewardShiftX[1];
					int pomStartCoinX3 = iCenterX + iRewardShiftX[2];
					int pomStartCoinX4 = pomStartCoinX2 + iRewardWidth + pomX2 + imgCoin.getWidth();

					// The merged total replaces the two parts from step 5 on, and in step 4 once
					// both parts have reached the total's x.
					if (iGameOverStep >= 4 && (iGameOverStep != 4 || (iRewardShiftX[1] == iRewardShiftX[0] && iRewardShiftX[2] == iRewardShiftX[0]))) {
						sRewardShowed = iRewardTotalShowed + "";
						sPom = iRewardTotal + "";
						// Numbers are right aligned on the width of their final value, so the
						// digits stay in place while counting.
						int pomTotalRewardwidth = fontMain.stringWidth(sPom.toCharArray());
						fontMain.drawString(g, sRewardShowed.toCharArray(), pomStartCoinX + pomTotalRewardwidth, pomY2
								- iFontShiftY, Graphics.RIGHT | Graphics.TOP);
						g.drawImage(imgCoin, pomStartCoinX + pomTotalRewardwidth + pomX2, pomY2 + (fontMain.getHeight() >> 1)
								- (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
					} else {

						//這個繪製拾取獎金
						fontMain.drawString(g, sRewardShowed.toCharArray(), pomStartCoinX2 + iRewardWidth, pomY2 - iFontShiftY,
								Graphics.RIGHT | Graphics.TOP);
						g.drawImage(imgCoin, pomStartCoinX2 + iRewardWidth + pomX2, pomY2 + (fontMain.getHeight() >> 1)
								- (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
						if (iGameOverStep >= 3) {
							fontMain.drawString(g, " + ".toCharArray(), pomStartCoinX4, pomY2 - iFontShiftY,
									Graphics.LEFT | Graphics.TOP);
							fontMain.drawString(g, sRewardStarsShowed.toCharArray(), pomStartCoinX3 + iRewardStarsWidth, pomY2 - iFontShiftY,
									Graphics.RIGHT | Graphics.TOP);
							g.drawImage(imgCoin, pomStartCoinX3 + iRewardStarsWidth + pomX2, pomY2 + (fontMain.getHeight() >> 1)
									- (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
						}
					}
				} else {
					String sRewardShowed = iRewardShowed + "", s = iReward + "";
					int iRewardWidth = fontMain.stringWidth(s.toCharArray());
					int iAllCoinsWidth = iRewardWidth + pomX2 + imgCoin.getWidth();
					fontMain.drawString(g, sRewardShowed.toCharArray(), iCenterX - (iAllCoinsWidth >> 1) + iRewardWidth, pomY2
							- iFontShiftY, Graphics.RIGHT | Graphics.TOP);
					g.drawImage(imgCoin, iCenterX - (iAllCoinsWidth >> 1) + iRewardWidth + pomX2, pomY2 + (fontMain.getHeight() >> 1)
							- (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
				}
			}
			pomY2 += fontMain.getHeight() << 1;

			// Step 5 adds the wallet row, counted by iCoinsShowed toward Profile.iCoins.
			if (iGameOverStep >= 5) {
				fontMain.drawString(g, sTotal.toCharArray(), iCenterX, pomY2, Graphics.HCENTER | Graphics.TOP);
				
				pomY2 += fontMain.getHeight() + iShiftY;
				String s2 = iCoinsShowed + "", s = Profile.iCoins + "";
					
				int iTotalCoinWidth = fontMain.stringWidth(s.toCharArray());
				int iAllCoinsWidth = iTotalCoinWidth + pomX2 + imgCoin.getWidth();
				//這邊是繪製總金額
				fontMain.drawString(g, s2.toCharArray(), iCenterX - (iAllCoinsWidth >> 1) + iTotalCoinWidth, pomY2 - iFontShiftY, Graphics.RIGHT | Graphics.TOP);
				g.drawImage(imgCoin, iCenterX - (iAllCoinsWidth >> 1) + iTotalCoinWidth + pomX2, pomY2 + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * The strip image at iY is drawn twice side by side when the screen is wider than it,
	 * otherwise centred.
	 */
	public void paintBtnBg(Graphics g, int iY) {
		if (MainCanvas.WIDTH > imgBtnBg.getWidth()) {
			g.drawImage(imgBtnBg, 0, iY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(imgBtnBg, imgBtnBg.getWidth(), iY, Graphics.LEFT | Graphics.TOP);
		} else {
			g.drawImage(imgBtnBg, (MainCanvas.WIDTH >> 1) - (imgBtnBg.getWidth() >> 1), iY, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * From step 6 the strip and its buttons ride on iGameOverControlsActualY: Restart in the
	 * Select button column and a menu icon button at the right edge, both centred in the visible
	 * strip.
	 */
	public void paintGameOverControls(Graphics g) {
		//这个绘制按钮
		if (bGameOver && iGameOverStep >= 6) {
			paintBtnBg(g, iGameOverControlsActualY);
			int pomStartY = iGameOverControlsActualY + (MainCanvas.HEIGHT - iGameOverControlsY >> 1);
			sprMenuBtn.setFrame(0);
			sprMenuBtn.setPosition(rectSelectBtn.x, 
					pomStartY- (sprMenuBtn.getHeight() >> 1) );
			sprMenuBtn.paint(g);
			fontMain.drawString(g, sRestart.toCharArray(), rectSelectBtn.getCenterX(), pomStartY 
					- (fontMain.getHeight() >> 1),
					Graphics.HCENTER | Graphics.TOP);

			int x=MainCanvas.WIDTH - sprIconBtn.getWidth(),
				y=pomStartY-(sprIconBtn.getHeight() >> 1);
			sprIconBtn.setFrame(0);
			sprIconBtn.setPosition(x,y);
			sprIconBtn.paint(g);
			int pomX2 = sprIcon.getWidth() >> 3;
			sprIcon.setFrame(ID_ICON_MENU);
			sprIcon.setPosition(x+(sprIconBtn.getWidth() >> 1) -(sprIcon.getWidth() >> 1)+pomX2,
					y+(sprIconBtn.getHeight() >> 1)-(sprIcon.getHeight() >> 1));
			sprIcon.paint(g);
		}
	}

	/**
	 * A tap before step 6 jumps there with every counter at its final value and both reward parts
	 * merged, so only the button slide remains.
	 */
	public void resultForcedEnd() {
		if (iGameOverStep < 6) {
			iGameOverStep = 6;
			if (iScoreShowed != iScore) {
				iScoreShowed = iScore;
			}
			if (iRewardShowed != iReward) {
				iRewardShowed = iReward;
			}
			if (iRewardStarsShowed != iRewardStars) {
				iRewardStarsShowed = iRewardStars;
			}
			if (iRewardStars > 0 && (iRewardShiftX[1] != iRewardShiftX[0] || iRewardShiftX[2] != iRewardShiftX[0])) {
				iRewardShiftX[1] = iRewardShiftX[0];
				iRewardShiftX[2] = iRewardShiftX[0];
			}
			if (iRewardTotalShowed != iRewardTotal) {
				iRewardTotalShowed = iRewardTotal;
			}
			if (iCoinsShowed != Profile.iCoins) {
				iCoinsShowed = Profile.iCoins;
			}
		}
	}

	/**
	 * Takes the first choice only: the status bar slides out, the type is stored, and
	 * updateAfterGameOver slides the buttons down before acting on it.
	 */
	public void afterGameOver(int iType) {
		if (iAfterGameOverType == 0 && !bLabelDownOut) {
			setStatusBarOut();
			iAfterGameOverType = iType;
			bLabelDownOut = true;
		}
	}

	/**
	 * Once the strip is fully below the screen: type 1 opens the garage on the bike page with menu
	 * music, type 2 restarts through play(true) and re-enters GAME_MAIN.
	 */
	public void updateAfterGameOver() {
		if (bLabelDownOut) {
			if (iGameOverControlsActualY != MainCanvas.HEIGHT) {
				iGameOverControlsActualY += iControlsSpeed << 1;
				if (iGameOverControlsActualY > MainCanvas.HEIGHT) {
					iGameOverControlsActualY = MainCanvas.HEIGHT;
				}
			}
			
			if (iGameOverControlsActualY == MainCanvas.HEIGHT) {
				
				bLabelDownOut = false;
				
				if (iAfterGameOverType == 1) {
					tempGaragePage=0;
					initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);//audio loop
				} else if (iAfterGameOverType == 2) {
					play(true);
					initNextScreen(SCREEN_GAME, GAME_MAIN, false);
				}
			}
		}
	}

	/**
	 * The dialog and text are skipped while setTexts is preparing the text.
	 */
	public void paintInstructions(Graphics g) {
		paintStatusBar(g, sInstructions);

		if (!bLoading) {
			paintDialog(g, rectDialog.getCenterX(), rectDialog.getCenterY(), rectDialog.width, rectDialog.height);
			paintInstructionsText(g);
		}
	}

	/**
	 * Each arrow shows only when scrolling that way is possible. Lines are placed at the content
	 * top plus index times font height minus the scroll, clipped to the content band, and drawn
	 * only when wholly inside the dialog.
	 */
	public void paintInstructionsText(Graphics g) {

		if (iInstructionsShiftY > 0) {
			sprArrowInstructions.setFrame(0);
			sprArrowInstructions.setPosition(rectArrowsInstructions[0].getCenterX() - (sprArrowInstructions.getWidth() >> 1),
					rectArrowsInstructions[0].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);
		}

		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			sprArrowInstructions.setFrame(1);
			sprArrowInstructions.setPosition(rectArrowsInstructions[1].getCenterX() - (sprArrowInstructions.getWidth() >> 1),
					rectArrowsInstructions[1].getCenterY() - (sprArrowInstructions.getHeight() >> 1));
			sprArrowInstructions.paint(g);
		}
		g.setClip(0, iInstructionsContentY, MainCanvas.WIDTH, iInstructionsContentHeight);
		for (int i = 0; i < iTextLines; i++) {
			if (fontMain != null) {
				int pomY = iInstructionsContentY + i * fontMain.getHeight() - iInstructionsShiftY;
				if (pomY > rectDialog.y && pomY + fontMain.getHeight() < rectDialog.getBottom()) {
					fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, pomY, Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * The intro image at the top of the content block and the two prepared lines, name and
	 * version, at its bottom.
	 */
	public void paintAbout(Graphics g) {
		paintStatusBar(g, sAbout);
		paintDialog(g, rectDialog.getCenterX(), rectDialog.getCenterY(), rectDialog.width, rectDialog.height);

		int pomY = rectDialog.getCenterY() - (iAboutContentHeight >> 1);
		g.drawImage(imgInlogic, rectDialog.getCenterX() - (imgInlogic.getWidth() >> 1), pomY, Graphics.LEFT | Graphics.TOP);

		pomY = rectDialog.getCenterY() + (iAboutContentHeight >> 1) - (fontMain.getHeight() << 1);
		String s = prepText.getText(0);
		fontMain.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY,
				Graphics.LEFT | Graphics.TOP);
		pomY += fontMain.getHeight();
		s = prepText.getText(1);
		if (fontMain != null) {
			fontMain.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(s.toCharArray()) >> 1), pomY,
					Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Logo plus the centred question label prepared by setTexts; the quit-to-menu screen below
	 * draws the same way.
	 */
	public void paintQuit(Graphics g) {
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);
	}

	public void paintQuitToMenu(Graphics g) {
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);
	}

	/**
	 * The star is hidden while its appearance delay runs.
	 */
	public void paintStar(Graphics g) {
		if (iStarDelayCounter <= 0) {
			sprStar.setFrame(0);
			sprStar.setPosition(rectStar.x, rectStar.y);
			sprStar.paint(g);
		}
	}

	/**
	 * Cars wholly off screen are skipped. Left-side cars and their shadows are drawn rotated 180
	 * degrees; shadows sit one and a half shadow offsets lower.
	 */
	public void paintTrafficCars(Graphics g) {
		for (int i = 0; i < MAX_TRAFFIC_CARS; i++) {
			if (iTrafficCarId[i] != -1) {//渲染交通工具
				if (rectTrafficCar[i].y <= MainCanvas.HEIGHT && rectTrafficCar[i].getBottom() >= 0) {
					if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
						sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
					} else {
						sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
					}
					sprTrafficCarShadow[iTrafficCarId[i]].setFrame(0);
					sprTrafficCarShadow[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y + iShadowShiftY
							+ (iShadowShiftY >> 1));
					sprTrafficCarShadow[iTrafficCarId[i]].paint(g);

					if (iTrafficCarRoadSide[i] == GameDefs.SIDE_LEFT) {
						sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
					} else {
						sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
					}
					sprTrafficCar[iTrafficCarId[i]].setFrame(0);
					sprTrafficCar[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y);
					sprTrafficCar[iTrafficCarId[i]].paint(g);
				}
			}
		}
	}

	/**
	 * Shadow first, then bike, both with the current tilt frame.
	 */
	public void paintBike(Graphics g) {
		sprBikeShadow[iSelectedBike].setFrame(iBikeFrame);
		sprBikeShadow[iSelectedBike].setPosition(rectBike.x, rectBike.y + iShadowShiftY);
		sprBikeShadow[iSelectedBike].paint(g);

		sprBike[iSelectedBike].setFrame(iBikeFrame);
		sprBike[iSelectedBike].setPosition(rectBike.x, rectBike.y);
		sprBike[iSelectedBike].paint(g);
	}

	/**
	 * Hidden during the crash and the results. Pressed arrows use frames 2 and 3 and the pressed
	 * brake frame 1; the pause image sits in the bottom-right corner.
	 */
	public void paintGameControls(Graphics g) {
		if (!bInitGameOver && !bGameOver) {
			if (bBikeLeft) { 
				sprArrow.setFrame(2);
			} else {
				sprArrow.setFrame(0);
			}
			sprArrow.setPosition(rectArrowsGame[0].x, rectArrowsGame[0].y);
			sprArrow.paint(g);
			if (bBikeRight) {
				sprArrow.setFrame(3);
			} else {
				sprArrow.setFrame(1);
			}
			sprArrow.setPosition(rectArrowsGame[1].x, rectArrowsGame[1].y);
			sprArrow.paint(g);
			if (bBikeBrakes) {
				sprBrake.setFrame(1);
			} else {
				sprBrake.setFrame(0);
			}
			sprBrake.setPosition(rectBrakeGame.x, rectBrakeGame.y);
			sprBrake.paint(g);
			g.drawImage(imgPauseBtn, MainCanvas.WIDTH - imgPauseBtn.getWidth(), MainCanvas.HEIGHT - imgPauseBtn.getHeight(), Graphics.LEFT | Graphics.TOP); 
		}
	}

	/**
	 * The bar at its current y with a title centred in its visible part: at rest the bar shows
	 * from 0 to iStatusBarY plus its height, and the centre is half of that.
	 */
	public void paintStatusBar(Graphics g, String str) {
		paintBtnBg(g, iStatusBarActualY);
		int pomStartY = iStatusBarActualY + imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight() >> 1);
		fontMain.drawString(g, str.toCharArray(), MainCanvas.WIDTH >> 1, pomStartY - (fontMain.getHeight() >> 1) - iFontShiftY,
				Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Speed at the left as up to three digits, the 2X score hint centred while riding in the left
	 * half at 100+, and at the right either the coin icon with the coin count or the score, both
	 * right aligned.
	 */
	public void paintStatusBar(Graphics g, boolean bShowSpeed,
			boolean bShowScore, boolean bShowCoinIcon,
			boolean bShowOppositeSideWarning) {
		paintBtnBg(g, iStatusBarActualY);

		int iX;
		int iCenterY;
		iCenterY = iStatusBarActualY + imgBtnBg.getHeight()
				- ((iStatusBarY + imgBtnBg.getHeight()) >> 1);

		int iShiftX = (imgCoin.getWidth() >> 1);
		int iShiftItemsX = (imgCoin.getWidth() >> 3);

		if (bShowSpeed) {
			iX = iShiftX;
			g.drawImage(imgSpeedIcon, iX, iCenterY - (imgSpeedIcon.getHeight() >> 1),
					Graphics.LEFT | Graphics.TOP);

			iX += imgSpeedIcon.getWidth() + (iShiftItemsX << 1);

			// The speed reads 0 during the crash and the results.
			int iPom = iActualBikeSpeed;
			if (bInitGameOver || bGameOver) {
				iPom = 0;
			}

			paintDigits(g, iPom, iX, iCenterY - (fontMain.getHeight() >> 1)
					- iFontShiftY, 3, 0, false);
		}

		// "2X" score hint while the bike rides in the left half
		if (bShowOppositeSideWarning && iActualBikeSpeed >= 100
				&& !bInitGameOver && !bGameOver) {
			int pom = rectBike.getCenterX() + (rectBike.width >> 4);
			if (pom < MainCanvas.WIDTH >> 1) {
				int pomShiftY = (imgCoin.getHeight() << 1)
						- (imgCoin.getHeight() >> 2);

				if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
					pomShiftY -= imgCoin.getHeight() >> 3;
				} else if ((MainCanvas.WIDTH < 480 || MainCanvas.HEIGHT < 640)
						&& MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 640) {
					pomShiftY += imgCoin.getHeight() >> 3;
				}

				int iNewShiftX = 0;
				if (Resources.langCode.compareTo("es") == 0) {
					iNewShiftX = fontMain.getSpaceWidth();
				} else if (Resources.langCode.compareTo("it") == 0
						|| Resources.langCode.compareTo("br") == 0) {
					iNewShiftX = fontMain.getSpaceWidth() >> 1;
				}

				int iCenterY1 = iCenterY - (pomShiftY >> 2);
				int iCenterY2 = iCenterY + (pomShiftY >> 2);

				fontMain.drawString(g, "2X".toCharArray(), (MainCanvas.WIDTH >> 1)
						+ iNewShiftX, iCenterY1 - (fontMain.getHeight() >> 1)
						- iFontShiftY, Graphics.HCENTER | Graphics.TOP);
				fontMain.drawString(g, sScore.toCharArray(), (MainCanvas.WIDTH >> 1)
						+ iNewShiftX, iCenterY2 - (fontMain.getHeight() >> 1)
						- iFontShiftY, Graphics.HCENTER | Graphics.TOP);
			}
		}

		if (bShowScore) {
			if (bShowCoinIcon) {
				iX = MainCanvas.WIDTH - imgCoin.getWidth() - iShiftX;
				g.drawImage(imgCoin, iX, iCenterY - (imgCoin.getHeight() >> 1),
						Graphics.LEFT | Graphics.TOP);

				iX -= iShiftItemsX;

				paintDigits(g, iCoinsShowed, iX, iCenterY
						- (fontMain.getHeight() >> 1) - iFontShiftY, -1,
						1, false);
			} else {
				iX = MainCanvas.WIDTH - iShiftX;
				paintDigits(g, iScoreShowedGame, iX, iCenterY
						- (fontMain.getHeight() >> 1) - iFontShiftY, -1,
						1, false);
			}
		}
	}

	// iAnchor 0: left aligned with a fixed digit count, 1: right aligned
	public void paintDigits(Graphics g, int iNumber, int iX, int iY,
			int iDigits, int iAnchor, boolean bPaintAllDigits) {

		// Each digit is drawn centred in its own slot as wide as "0", so numbers keep their width
		// whatever the digits.
		int iDigitShiftX = fontMain.stringWidth("0".toCharArray()) >> 1;

		int iNewNumber = iNumber;
		int iNewX = iX;

		// Left anchor: iDigits fixed slots from iX. Leading zeros are skipped but their slots
		// still advance, and the last digit is always drawn. Example: 45 with three slots leaves
		// the first empty. A number with more digits than slots puts its extra leading digits
		// together in the first slot, e.g. 1234 draws "12" there.
		if (iAnchor == 0) {
			if (iDigits > 0) {
				boolean bOk = false;
				int pom = 1;
				int pomValue = 0;

				for (int i = 0; i < iDigits - 1; i++) {
					pom *= 10;
				}

				for (int i = 0; i < iDigits; i++) {
					if (pom >= 10) {
						pomValue = iNewNumber / pom;
					} else {
						pomValue = iNewNumber;
					}

					if ((!bOk && (pomValue != 0))
							|| (!bOk && pomValue == 0 && (i == iDigits - 1))
							|| bPaintAllDigits) {
						bOk = true;
					}

					if (bOk) {
						fontMain.drawString(g, (pomValue + "").toCharArray(), iNewX
										+ iDigitShiftX, iY,
								Graphics.HCENTER | Graphics.TOP);
					}

					iNewX += fontMain.stringWidth("0".toCharArray());

					iNewNumber -= pomValue * pom;
					pom /= 10;
					// Below 10 the divisor becomes 0, and the next pass takes the remaining units
					// directly.
					if (pom < 10) {
						pom = 0;
					}
				}
			}
		} else if (iAnchor == 1) {
			// Right anchor: counts the digits, then starts that many slots left of iX. Example:
			// 1234 gives four digits and divisor 1000, drawn as 1, 2, 3, 4 ending at iX.
			int iNewDigits = 1;
			int pom = 1;
			do {
				iNewNumber /= 10;
				if (iNewNumber > 0) {
					pom *= 10;
					iNewDigits++;
				}
			} while (iNewNumber > 0);

			iNewNumber = iNumber;
			iNewX = iX - (fontMain.stringWidth("0".toCharArray()) * iNewDigits);

			int pomValue = 0;
			for (int i = 0; i < iNewDigits; i++) {
				if (pom >= 10) {
					pomValue = iNewNumber / pom;
				} else {
					pomValue = iNewNumber;
				}

				fontMain.drawString(g, (pomValue + "").toCharArray(), iNewX + iDigitShiftX,
						iY, Graphics.HCENTER | Graphics.TOP);

				iNewX += fontMain.stringWidth("0".toCharArray());

				iNewNumber -= pomValue * pom;
				pom = pom / 10;
				if (pom < 10) {
					pom = 0;
				}
			}
		}
	}

	/**
	 * Hidden while the menu buttons rise. With four or more lines, dialog and text move up a
	 * quarter font height; the lines are stacked and centred around the label's centre.
	 */
	public void paintLabelCenter(Graphics g, Rectangle rect) {
		if (!bMenuItemsAnimation) {
			int iNewShiftY = 0;
			if (iTextLines >= 4) {
				iNewShiftY = fontMain.getHeight() >> 2;
			}

			paintDialog(g, rect.getCenterX(), rect.getCenterY() - iNewShiftY,
					rect.width, rect.height);

			int textHeight = fontMain.getHeight() * iTextLines;
			int pomY = rect.getCenterY() - (textHeight >> 1) - iNewShiftY;

			for (int i = 0; i < iTextLines; i++) {
				fontMain.drawString(g, prepText.getText(i).toCharArray(),
						rect.getCenterX(), pomY, Graphics.HCENTER | Graphics.TOP);
				pomY += fontMain.getHeight();
			}
		}
	}

	/**
	 * Sets the scratch rectangle to the centred bounds and draws the dialog skin sprite across it
	 * through Rendering2D.
	 */
	public void paintDialog(Graphics g, int centerX, int centerY, int width,
			int height) {
		if (rectPomDialog == null) {
			rectPomDialog = new Rectangle(centerX - (width >> 1), centerY
					- (height >> 1), width, height);
		} else {
			if (rectPomDialog.x != centerX - (width >> 1))
				rectPomDialog.x = centerX - (width >> 1);

			if (rectPomDialog.y != centerY - (height >> 1))
				rectPomDialog.y = centerY - (height >> 1);

			if (rectPomDialog.width != width)
				rectPomDialog.width = width;

			if (rectPomDialog.height != height)
				rectPomDialog.height = height;
		}

		Rendering2D.paintImageFromSkin3HV(g, sprDialog, rectPomDialog);
	}

	/**
	 * Only keys accepted by Keys.isFKRightCode act, as a back key: it shortens the intro, goes
	 * back one level in menus and the garage, pauses or resumes a ride, leaves the results for the
	 * garage once the buttons show, and leaves the tutorial before its end dialog.
	 */
	@Override
	public void keyPressed(int keyCode) {
		switch (iScreen) {
		case SCREEN_INTRO: {
			if (Keys.isFKRightCode(keyCode)) {
				switch (iSubScreen) {
				case INTRO_INLOGIC: {
					if (delay > 100) {
						delay = 100;
					}
				}
					break;
				default:
					break;
				}
			}
		}
			break;

		case SCREEN_MENU: {
			if (Keys.isFKRightCode(keyCode)) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch (iSubScreen) {
				case MENU_MAIN: {
					initNextScreen(SCREEN_MENU, MENU_QUIT, false);
				}
					break;
				case MENU_INSTRUCTIONS:
				case MENU_ABOUT:
				case MENU_QUIT: {
					initNextScreen(SCREEN_MENU, MENU_MAIN, false);
				}
					break;
				case MENU_GARAGE: {
					if (iGaragePage == 0) {
						initNextScreen(SCREEN_MENU, MENU_MAIN, false);
					} else {
						tempGaragePage = 0;
						initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					}
				}
					break;
				default:
					break;
				}
			}
		}
			break;

		case SCREEN_GAME: {
			if (Keys.isFKRightCode(keyCode)) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch (iSubScreen) {
				case GAME_MAIN: {
					if (!bInitGameOver && !bGameOver) {
						pause();
					}
				}
					break;

				case GAME_OVER: {
					if (iGameOverStep >= 6) {
						afterGameOver(1);
					}
				}
					break;

				case GAME_PAUSE: {
					unpause();
				}
					break;

				case GAME_PAUSE_QUIT_TO_MENU: {
					initNextScreen(SCREEN_GAME, GAME_PAUSE, false);
				}
					break;

				case GAME_TUTORIAL: {
					if (!bTutorialEndDialog) {
						initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					}
				}
					break;
				default:
					break;
				}
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void keyReleased(int keyCode) {
		if (!bLoading) {
			// While loading, releases are ignored. Otherwise a release of code -7 is passed on as
			// a press of code 17, which no keyPressed branch takes (the right soft key is -7
			// only), so the Back key acts once, on its press.
			if (keyCode == -7) {
				keyPressed(17);
			}
		}
	}

	/**
	 * True only strictly inside rectDialog; the edges do not count.
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		return (x > rectDialog.x && x < rectDialog.getRight()
				&& y > rectDialog.y && y < rectDialog.getBottom());
	}

	/**
	 * An arrow tap scrolls one line forward, clamped at the end, with a click only when the text
	 * moved.
	 */
	public void shiftTextUp() {
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			iInstructionsShiftY += fontMain.getHeight();
			if (iInstructionsShiftY > iInstructionsMaxShiftY) {
				iInstructionsShiftY = iInstructionsMaxShiftY;
			}

			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		}
	}

	/**
	 * An arrow tap scrolls one line back, clamped at the top, with a click only when the text
	 * moved.
	 */
	public void shiftTextDown() {
		if (iInstructionsShiftY > 0) {
			iInstructionsShiftY -= fontMain.getHeight();
			if (iInstructionsShiftY < 0) {
				iInstructionsShiftY = 0;
			}

			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		}
	}

	/**
	 * Stores and applies the setting and updates the sound label of both menus.
	 */
	public void soundOn() {
		Profile.bMusic = true;

		MainCanvas.soundManager.SetSoundOn(true);

		sMainMenuItems[ID_MENU_SOUND] = sSoundOn;
		sPauseMenuItems[ID_PAUSE_SOUND] = sSoundOn;

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
	}

	/**
	 * Same as soundOn for the off state, without a click.
	 */
	public void soundOff() {
		Profile.bMusic = false;

		MainCanvas.soundManager.SetSoundOn(false);

		sMainMenuItems[ID_MENU_SOUND] = sSoundOff;
		sPauseMenuItems[ID_PAUSE_SOUND] = sSoundOff;
	}

	/**
	 * Flips and saves the setting; turning sound on restarts the menu music.
	 */
	public void changeSound() {
		Profile.bMusic = !Profile.bMusic;
		Profile.save();
		if (Profile.bMusic) {
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		} else {
			soundOff();
		}
	}

	/**
	 * Clears every held-control flag; called on pause, resume, crash and game entry so no stale
	 * press carries over.
	 */
	public void initBikeMoves() {
		bBikeLeft = false;
		bBikeLeftDelay = false;

		bBikeRight = false;
		bBikeRightDelay = false;

		bBikeBrakes = false;
		bBikeAccelerationDelay = false;
	}

	/**
	 * Preselects Resume, drops held controls, moves to GAME_PAUSE and switches to menu music;
	 * ignored on the results.
	 */
	public void pause() {
		if (!bGameOver) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

			iSelectedItem = ID_PAUSE_RESUME;
			initBikeMoves();
			initNextScreen(SCREEN_GAME, GAME_PAUSE, false);

			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
	}

	/**
	 * Returns to GAME_MAIN with game music plus the engine loop for the current speed, or the
	 * neutral engine during a crash slide.
	 */
	public void unpause() {
		initBikeMoves();
		initNextScreen(SCREEN_GAME, GAME_MAIN, false);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);

		if (!bGameOver && !bInitGameOver) {
			playEngineSound();
		} else {
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
		}
	}

	/**
	 * Routes a touch by screen. Menu buttons act only after their rise has ended. In the garage,
	 * taps during a slide are ignored except back. In a ride the brake and both arrows are tested
	 * independently, so one touch can hit more than one, and only while the bike rests at iBikeY.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		switch (iScreen) {
		case SCREEN_INTRO: {
			switch (iSubScreen) {
			case INTRO_INLOGIC: {
				if (delay > 100) {
					delay = 100;
				}
			}
				break;
			default:
				break;
			}
		}
			break;

		case SCREEN_MENU: {
			switch (iSubScreen) {
			case MENU_MAIN: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(SCREEN_MENU, MENU_QUIT, false);
				} else if (!bMenuItemsAnimation) {
					for (int i = 0; i < TOTAL_MENU_ITEMS; i++) {
						if (rectMenuItems[i].contains(x, y)) {
							iSelectedItem = i;
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);

							switch (iSelectedItem) {
							case ID_MENU_INSTRUCTIONS: {
								initNextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, false);
							}
								break;
							case ID_MENU_ABOUT: {
								initNextScreen(SCREEN_MENU, MENU_ABOUT, false);
							}
								break;
							case ID_MENU_SOUND: {
								// The sound item passes setSound, so the music toggles through the
								// pending-transition path without leaving the menu.
								initNextScreen(-1, -1, true);
							}
								break;
							case ID_MENU_PLAY: {
								initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
							}
								break;
							default:
								break;
							}
							break;
						}
					}
				}
			}
				break;
			case MENU_INSTRUCTIONS: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(SCREEN_MENU, MENU_MAIN, false);
				} else if (rectArrowsInstructions[0].contains(x, y)) {
					shiftTextDown();
				} else if (rectArrowsInstructions[1].contains(x, y)) {
					shiftTextUp();
				} else if (isPressedInstructionsText(x, y)) {
					MainCanvas.lastPointerPressedY = y;
					bDragInstructions = true;
				}
			}
				break;
			case MENU_ABOUT: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(SCREEN_MENU, MENU_MAIN, false);
				}
			}
				break;
			case MENU_QUIT: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(SCREEN_MENU, MENU_MAIN, false);
				} else if (isLeftButtonPressed(x, y)) {
					quit();
				}
			}
				break;

			case MENU_GARAGE: {
				if (isRightButtonPressed(x, y)) {
					if (iGaragePage == 0) {
						initNextScreen(SCREEN_MENU, MENU_MAIN, false);
					} else {
						tempGaragePage = 0;
						initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
					}
				} else if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
					if (rectSelectBtn.contains(x, y)) {
						if (iGaragePage == 0) {
							if (Profile.bUnlockedBike[iSelectedGarageBike]) {
								tempGaragePage = 1;
								initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
								SoundManager
										.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
							} else {
								// Buying checks the shown coin count; buyCar checks the real
								// wallet again.
								if (iCoinsShowed >= GameDefs.BIKE_PRICE[iSelectedGarageBike]) {
									buyCar(iSelectedGarageBike);
								} else {
									SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
								}
							}
						} else {
							// Select on the scene page starts a new game, through the tutorial
							// while it is still pending.
							if (Profile.bUnlockedScene[iSelectedGarageScene]) {
								play(false);
								if (bTutorial) {
									initNextScreen(SCREEN_GAME, GAME_TUTORIAL, false);
								} else {
									initNextScreen(SCREEN_GAME, GAME_MAIN, false);
								}
							} else {
								if (iCoinsShowed >= GameDefs.SCENE_PRICE[iSelectedGarageScene]) {
									buyScene(iSelectedGarageScene);
								} else {
									SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
								}
							}
						}
					} else if (rectArrowsGarage[0].contains(x, y)) {
						garageShiftLeft();
					} else if (rectArrowsGarage[1].contains(x, y)) {
						garageShiftRight();
					} else {
						// remember the press inside the bike image band for dragging
						if (y > (MainCanvas.HEIGHT >> 1)
								- (imgGarageBike[iSelectedGarageBike]
										.getHeight() >> 1)
								- (imgGarageBike[iSelectedGarageBike]
										.getHeight() >> 2)
								&& y < (MainCanvas.HEIGHT >> 1)
										+ (imgGarageBike[iSelectedGarageBike]
												.getHeight() >> 1)
										+ (imgGarageBike[iSelectedGarageBike]
												.getHeight() >> 3)) {
							// Start of a possible swipe; pointerReleased compares the release x
							// with it.
							iGaragePressedX = x;
						}
					}
				}
			}
				break;

			default:
				break;
			}
		}
			break;

		case SCREEN_GAME: {
			switch (iSubScreen) {
			case GAME_MAIN: {
				if (!bInitGameOver && !bGameOver) {
					if (isPauseButtonPressed(x, y)) {
						pause();
					} else {
						if (rectBike.y == iBikeY) {
							if (isPressedGameBrake(x, y)) {
								bikeBrakes(x, y);
							}

							if (isPressedGameArrowLeft(x, y)) {
								bikeShiftsLeft(x, y, true);
							}

							if (isPressedGameArrowRight(x, y)) {
								bikeShiftsRight(x, y, true);
							}
						}
					}
				}
			}
				break;
			case GAME_OVER: {
				if (iGameOverStep >= 6) {
					if (isRightButtonPressed(x, y)) {
						afterGameOver(1);
					} else if (rectSelectBtn.contains(x, y)) {
						afterGameOver(2);
					}
				} else {
					resultForcedEnd();
				}
			}
				break;
			case GAME_PAUSE: {
				if (!bMenuItemsAnimation) {
					for (int i = 0; i < TOTAL_PAUSE_ITEMS; i++) {
						if (rectPauseItems[i].contains(x, y)) {
							iSelectedItem = i;
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);

							switch (iSelectedItem) {
							case ID_PAUSE_SOUND: {
								initNextScreen(-1, -1, true);
							}
								break;
							case ID_PAUSE_QUIT_TO_MENU: {
								initNextScreen(SCREEN_GAME, GAME_PAUSE_QUIT_TO_MENU, false);
							}
								break;
							case ID_PAUSE_RESUME: {
								unpause();
							}
								break;
							default:
								break;
							}
							break;
						}
					}
				}
			}
				break;

			case GAME_PAUSE_QUIT_TO_MENU: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(SCREEN_GAME, GAME_PAUSE, false);
				} else {
					if (isLeftButtonPressed(x, y)) {
						iSelectedItem = ID_MENU_PLAY;
						initNextScreen(SCREEN_MENU, MENU_MAIN, false);
					}
				}
			}
				break;

			case GAME_TUTORIAL: {
				if (!bTutorialEndDialog && isRightButtonPressed(x, y)) {
					initNextScreen(SCREEN_MENU, MENU_GARAGE, false);
				} else if (bTutorialEndDialog) {
					// A tap on the tutorial end dialog cuts its remaining time to 100.
					if (iTutorialEndCounter > 100) {
						iTutorialEndCounter = 100;
					}
				} else {

					if (isPressedGameBrake(x, y)) {
						bikeBrakes(x, y);
					}

					if (isPressedGameArrowLeft(x, y)) {
						bikeShiftsLeft(x, y, true);
					}

					if (isPressedGameArrowRight(x, y)) {
						bikeShiftsRight(x, y, true);
					}
				}
			}
				break;

			default:
				break;
			}
		}
			break;

		default:
			break;
		}
	}

	public void quit() {
		X.quitApp();
	}

	/**
	 * Deducts the price, sets the counting step so the garage counter runs down over about 16
	 * frames, stores -1 as the best score, unlocks the bike and saves.
	 */
	public void buyCar(int id) {
		if (Profile.iCoins >= GameDefs.BIKE_PRICE[iSelectedGarageBike]) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RECORD]);
			Profile.iCoins -= GameDefs.BIKE_PRICE[iSelectedGarageBike];
			setCoinsChangeStep(GameDefs.BIKE_PRICE[iSelectedGarageBike]);
			Profile.iBestScore[iSelectedGarageBike] = -1;
			Profile.bUnlockedBike[iSelectedGarageBike] = true;
			Profile.save();
		}
	}

	/**
	 * Deducts the scene price, sets the counting step, unlocks the scene and saves.
	 */
	public void buyScene(int id) {
		if (Profile.iCoins >= GameDefs.SCENE_PRICE[iSelectedGarageScene]) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RECORD]);
			Profile.iCoins -= GameDefs.SCENE_PRICE[iSelectedGarageScene];
			setCoinsChangeStep(GameDefs.SCENE_PRICE[iSelectedGarageScene]);
			Profile.bUnlockedScene[iSelectedGarageScene] = true;
			Profile.save();
		}
	}

	/**
	 * Starts a slide toward the previous item if no slide runs and one exists; the lock shake
	 * restarts for the new item.
	 */
	public void garageShiftLeft() {
		if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
			if (iGaragePage == 0) {
				if (iSelectedGarageBike > 0) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					iGarageItemShiftX = 0;
					bGarageItemShiftLeft = true;
					initLockShake();
				}
			} else if (iSelectedGarageScene > 0) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
				iGarageItemShiftX = 0;
				bGarageItemShiftLeft = true;
				initLockShake();
			}
		}
	}

	/**
	 * Starts a slide toward the next item, up to bike index 2 or scene index 3.
	 */
	public void garageShiftRight() {
		if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
			if (iGaragePage == 0) {
				if (iSelectedGarageBike < 2) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					iGarageItemShiftX = 0;
					bGarageItemShiftRight = true;
					initLockShake();
				}
			} else if (iSelectedGarageScene < 3) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
				iGarageItemShiftX = 0;
				bGarageItemShiftRight = true;
				initLockShake();
			}
		}
	}

	// the shown coin counter reaches the new value in about 16 steps
	public void setCoinsChangeStep(int iValue) {
		// Example: 250 gives 16, so a change of 250 counts through in 16 frames; 0 gives 1.
		iCoinsChangeStep = (iValue >> 4) + 1;
	}

	/**
	 * Only needed with star coins. Measures the reward part, " + ", the stars part and the total,
	 * then places the parts so the whole row is centred, and the total line half its own width
	 * left of centre.
	 */
	public void setRewardX() {
		if (iRewardStars > 0) {
			int iShiftItemsX;
			if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
				iShiftItemsX = imgCoin.getWidth() >> 3;
			} else {
				iShiftItemsX = imgCoin.getWidth() >> 2;
			}

			String sPom = String.valueOf(iReward);
			int iTextWidth = fontMain.stringWidth(sPom.toCharArray());
			int iWidth = iTextWidth + iShiftItemsX + imgCoin.getWidth();

			String sStarsPom = String.valueOf(iRewardStars);
			int iTextStarsWidth = fontMain.stringWidth(sStarsPom.toCharArray());
			int iStarsWidth = iTextStarsWidth + iShiftItemsX
					+ imgCoin.getWidth();

			int iPlusWidth = fontMain.stringWidth(" + ".toCharArray());
			int iCompleteWidth = iWidth + iPlusWidth + iStarsWidth;

			String sTotalPom = String.valueOf(iReward + iRewardStars);
			int iTextTotalWidth = fontMain.stringWidth(sTotalPom.toCharArray());
			int iTotalWidth = iTextTotalWidth + iShiftItemsX
					+ imgCoin.getWidth();

			// [0] total line, [1] reward part, [2] stars part
			iRewardShiftX[0] = -(iTotalWidth >> 1);
			iRewardShiftX[1] = -(iCompleteWidth >> 1);
			iRewardShiftX[2] = (iCompleteWidth >> 1) - iStarsWidth;
		}
	}

	/**
	 * Each garage frame: the item slide, the coin counter catching up with the wallet, and the
	 * lock shake for locked items.
	 */
	public void updateGarage(long lTick) {
		if (iGarageItemShiftStep == 0) {
			iGarageItemShiftStep = MainCanvas.WIDTH >> 3;
		}

		// slide animation between garage items
		if (bGarageItemShiftLeft || bGarageItemShiftRight) {
			// The slide advances an eighth of the screen per frame; at the full width the
			// selection moves by one and iSelectedBike or iSelectedScene follows at once, locked
			// or not.
			if (iGarageItemShiftX != MainCanvas.WIDTH) {
				iGarageItemShiftX += iGarageItemShiftStep;
				if (iGarageItemShiftX > MainCanvas.WIDTH) {
					iGarageItemShiftX = MainCanvas.WIDTH;
				}
			} else {
				if (bGarageItemShiftLeft) {
					bGarageItemShiftLeft = false;
					if (iGaragePage == 0) {
						if (iSelectedGarageBike > 0) {
							iSelectedGarageBike--;
							iSelectedBike = iSelectedGarageBike;
						}
					} else if (iSelectedGarageScene > 0) {
						iSelectedGarageScene--;
						iSelectedScene = iSelectedGarageScene;
					}
				} else if (bGarageItemShiftRight) {
					bGarageItemShiftRight = false;
					if (iGaragePage == 0) {
						if (iSelectedGarageBike < 2) {
							iSelectedGarageBike++;
							iSelectedBike = iSelectedGarageBike;
						}
					} else if (iSelectedGarageScene < 3) {
						iSelectedGarageScene++;
						iSelectedScene = iSelectedGarageScene;
					}
				}
				iGarageItemShiftX = 0;
			}
		}

		// move the shown coin count towards the real one
		if (iCoinsShowed != Profile.iCoins) {
			// The shown coins move toward the wallet in either direction by iCoinsChangeStep and
			// clamp at it.
			if (iCoinsShowed < Profile.iCoins) {
				iCoinsShowed += iCoinsChangeStep;
				if (iCoinsShowed > Profile.iCoins) {
					iCoinsShowed = Profile.iCoins;
				}
			} else {
				iCoinsShowed -= iCoinsChangeStep;
				if (iCoinsShowed < Profile.iCoins) {
					iCoinsShowed = Profile.iCoins;
				}
			}
		}

		// Sets the shake step lazily to a sixteenth of the lock width plus one.
		if (iLockShakeStep == 0) {
			iLockShakeStep = (imgLock.getWidth() >> 4) + 1;
			iLockShakeX = 0;
			iLockShakeDirection = 1;
			iLockShakeCounter = 0;
		}

		// the lock shakes every second when the locked item can be bought
		if (iGaragePage == 0 && !Profile.bUnlockedBike[iSelectedGarageBike]
				|| iGaragePage == 1
				&& !Profile.bUnlockedScene[iSelectedGarageScene]) {
			// Only a locked item the player can afford shakes. A shake swings right and then left
			// through zero; iLockShakeCounter counts the swings, and after three it becomes the
			// timer waiting LOCK_SHAKE_DELAY before the next shake.
			if (iGaragePage == 0
					&& iCoinsShowed >= GameDefs.BIKE_PRICE[iSelectedGarageBike]
					|| iGaragePage == 1
					&& iCoinsShowed >= GameDefs.SCENE_PRICE[iSelectedGarageScene]) {
				if (bLockShake) {
					if (iLockShakeDirection > 0) {
						iLockShakeX += iLockShakeStep;
						if (iLockShakeX > 0) {
							iLockShakeCounter++;
							iLockShakeDirection = -1;
						}
					} else if (iLockShakeDirection < 0) {
						iLockShakeX -= iLockShakeStep;
						if (iLockShakeX == 0) {
							if (iLockShakeCounter >= 3) {
								bLockShake = false;
								iLockShakeCounter = 0;
							}
						} else if (iLockShakeX < 0) {
							iLockShakeDirection = 1;
						}
					}
				} else if (iLockShakeCounter < LOCK_SHAKE_DELAY) {
					iLockShakeCounter += lTick;
					if (iLockShakeCounter >= LOCK_SHAKE_DELAY) {
						iLockShakeCounter = 0;
						bLockShake = true;
					}
				}
			}
		} else {
			// Any other item resets the shake so the next one starts fresh.
			if (bLockShake) {
				bLockShake = false;
			}
			if (iLockShakeCounter != 0) {
				iLockShakeCounter = 0;
			}
			if (iLockShakeDirection != 1) {
				iLockShakeDirection = 1;
			}
			if (iLockShakeX != 0) {
				iLockShakeX = 0;
			}
		}
	}

	/**
	 * Resets the shake so a newly shown item starts with its wait.
	 */
	public void initLockShake() {
		bLockShake = false;
		iLockShakeX = 0;
		iLockShakeDirection = 1;
		iLockShakeCounter = 0;
	}

	/**
	 * Each check opens a 10-frame window, even on a miss, during which further checks return
	 * false. A hit is the bottom-left corner region one button wide plus margin, and plays a
	 * confirm sound.
	 */
	public boolean isLeftButtonPressed(int x, int y) {
		if (iButtonPressedSoundLeft <= 0) {
			iButtonPressedSoundLeft = 10;

			if (x <= sprIconBtn.getWidth() + iControlsShiftX) {
				if (y >= MainCanvas.HEIGHT - sprIconBtn.getHeight()
						- iControlsShiftY) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Mirror of isLeftButtonPressed for the bottom-right corner, with a cancel sound.
	 */
	public boolean isRightButtonPressed(int x, int y) {
		if (iButtonPressedSoundRight <= 0) {
			iButtonPressedSoundRight = 10;

			if (x >= MainCanvas.WIDTH - sprIconBtn.getWidth()
					- iControlsShiftX) {
				if (y >= MainCanvas.HEIGHT - sprIconBtn.getHeight()
						- iControlsShiftY) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The hit area reaches half the pause image beyond its left and top edges; there is no
	 * debounce.
	 */
	public boolean isPauseButtonPressed(int x, int y) {
		if (x >= MainCanvas.WIDTH - imgPauseBtn.getWidth()
				- (imgPauseBtn.getWidth() >> 1)) {
			if (y >= MainCanvas.HEIGHT - imgPauseBtn.getHeight()
					- (imgPauseBtn.getHeight() >> 1)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Instructions: the drag distance feeds iTextShiftY, and leaving the text area ends the drag.
	 * Riding and tutorial: a point right of the centre plus half an arrow tracks the brake finger
	 * and releases the brake when it slides off; a point on the left tracks the steering finger,
	 * so sliding between the arrows releases one and presses the other.
	 */
	@Override
	public void pointerDragged(int x, int y) {

		if (iScreen == SCREEN_MENU && iSubScreen == MENU_INSTRUCTIONS) {
			if (bDragInstructions) {
				if (!isPressedInstructionsText(x, y)) {
					bDragInstructions = false;
				}
				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				MainCanvas.lastPointerPressedY = y;

			}
		}

		boolean bOk = false;

		if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL) {
			bOk = true;
		} else if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN && !bInitGameOver
				&& !bGameOver) {
			bOk = true;
		}
		if (bOk) {
			if (x > (MainCanvas.WIDTH >> 1) + (sprArrow.getWidth() >> 1)) {

				iControlsRightX = x;
				iControlsRightY = y;
				if (!isPressedGameBrake(x, y)) {
					if (bBikeBrakes) {
						bikeStopBraking();
					}
				}
			} else {
				iControlsLeftX = x;
				iControlsLeftY = y;
				if (!isPressedGameArrowLeft(x, y)) {
					if (bBikeLeft) {
						bikeStopShiftLeft(x, y);
					}
				}
				if (!isPressedGameArrowRight(x, y)) {
					if (bBikeRight) {
						bikeStopShiftRight(x, y);
					}
				}

				if (isPressedGameArrowLeft(x, y)) {
					if (!bBikeLeft) {
						bikeShiftsLeft(x, y, true);
					}
				}
				if (isPressedGameArrowRight(x, y)) {
					if (!bBikeRight) {
						bikeShiftsRight(x, y, true);
					}
				}
			}
		}

	}

	/**
	 * Ends instruction drags and garage swipes. In the tutorial and a ride it releases any control
	 * under the release point or under the stored touch of that side, then stores the point;
	 * during the crash or results all held flags are cleared.
	 */
	@Override
	public void pointerReleased(int x, int y) {

		if (iScreen == SCREEN_MENU && iSubScreen == MENU_INSTRUCTIONS) {
			if (bDragInstructions) {
				bDragInstructions = false;
			}
		} else {
			if (iScreen == SCREEN_MENU && iSubScreen == MENU_GARAGE) {
				if (iGaragePressedX != -1) {
					// A swipe longer than an arrow width moves the garage: leftward shows the next
					// item, rightward the previous one.
					if (x < iGaragePressedX) {
						if (iGaragePressedX - x > sprArrow.getWidth()) {
							garageShiftRight();
						}
					} else if (x > iGaragePressedX) {
						if (x - iGaragePressedX > sprArrow.getWidth()) {
							garageShiftLeft();
						}
					}
					iGaragePressedX = -1;
				}
			}
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_TUTORIAL) {
				if (isPressedGameArrowLeft(x, y)
						|| (isPressedGameArrowLeft(iControlsLeftX,
								iControlsLeftY))) {
					if (bBikeLeft) {
						bikeStopShiftLeft(x, y);
					}
				}
				if (isPressedGameArrowRight(x, y)
						|| (isPressedGameArrowRight(iControlsLeftX,
								iControlsLeftY))) {
					if (bBikeRight) {
						bikeStopShiftRight(x, y);
					}
				}

				if (isPressedGameBrake(x, y)
						|| (isPressedGameBrake(iControlsRightX, iControlsRightY))) {
					if (bBikeBrakes) {
						bikeStopBraking();
					}
				}
				if (x > MainCanvas.WIDTH >> 1) {
					iControlsRightX = x;
					iControlsRightY = y;
				} else {
					iControlsLeftX = x;
					iControlsLeftY = y;
				}
			}
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN) {

				if (!bInitGameOver && !bGameOver) {

					if (isPressedGameArrowLeft(x, y)
							|| (isPressedGameArrowLeft(iControlsLeftX,
									iControlsLeftY))) {
						if (bBikeLeft) {
							bikeStopShiftLeft(x, y);
						}
					}
					if (isPressedGameArrowRight(x, y)
							|| (isPressedGameArrowRight(iControlsLeftX,
									iControlsLeftY))) {
						if (bBikeRight) {
							bikeStopShiftRight(x, y);
						}
					}

					if (isPressedGameBrake(x, y)
							|| (isPressedGameBrake(iControlsRightX,
									iControlsRightY))) {
						if (bBikeBrakes) {
							bikeStopBraking();
							// Letting go of the brake also ends the brake tire tracks.
							endTireTracks();
						}
					}
					if (x > MainCanvas.WIDTH >> 1) {
						iControlsRightX = x;
						iControlsRightY = y;
					} else {
						iControlsLeftX = x;
						iControlsLeftY = y;
					}
				} else {
					if (bBikeLeft || bBikeLeftDelay) {
						bBikeLeft = false;
						bBikeLeftDelay = false;
					}
					if (bBikeRight || bBikeRightDelay) {
						bBikeRight = false;
						bBikeRightDelay = false;
					}
					if (bBikeBrakes) {
						bBikeBrakes = false;
					}
				}
			}
		}
	}

	/**
	 * Silences all sound when the screen is hidden.
	 */
	@Override
	public void afterHide() {

		MainCanvas.soundManager.Stop();

	}

	/**
	 * Restarts from resource loading: the profile is read and a fresh particle system made, so a
	 * shown screen always goes through the intro again.
	 */
	@Override
	public void beforeShow() {

		Profile.load();
		partCrash = new Particles();
		iScreen = SCREEN_INTRO;
		iSubScreen = INTRO_INIT_GRAPHICS;

	}

	/**
	 * Stops sound and freezes gameplay. A ride in progress switches straight to the pause menu
	 * through nextScreen, skipping the transition wait, and controls and status bar are reset to
	 * hidden.
	 */
	@Override
	public void beforeInteruption() {
		if (iScreen != SCREEN_INTRO) {
			MainCanvas.soundManager.Stop();
			bGamePaused = true;
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN && !bTutorial
					&& !bInitGameOver && !bGameOver) {
				iSelectedItem = ID_PAUSE_RESUME;
				tempScreen = iScreen;
				tempSubScreen = GAME_PAUSE;
				nextScreen();
				initControlsPosition();
				initStatusBarPosition();
				initBikeMoves();
			}
			MainCanvas.soundManager.Stop();
		}

	}

	/**
	 * Restores the music of the current screen, unfreezes gameplay only in GAME_MAIN, and clears
	 * held controls.
	 */
	@Override
	public void afterInteruption() {
		if (iScreen != SCREEN_INTRO) {
			MainCanvas.soundManager.Stop();

			if (iScreen == SCREEN_GAME
					&& (iSubScreen == GAME_MAIN || iSubScreen == GAME_OVER)) {
				if (iSubScreen == GAME_MAIN) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
					if (!bGameOver && !bInitGameOver) {
						playEngineSound();
					} else {
						MainCanvas.soundManager.Play(
								Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
					}
				} else if (iSubScreen == GAME_OVER) {
					MainCanvas.soundManager
							.Play(Sounds.MUSIC_RESULT, -1, true);
				}
			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
			}
			bGamePaused = true;
			if (iScreen == SCREEN_GAME && iSubScreen == GAME_MAIN) {
				bGamePaused = false;
			}
			initBikeMoves();
		}

	}

	/**
	 * Reads the locale application property; when it is missing the result is "en". A supported
	 * prefix returns its first two letters, e.g. "de-DE" gives "de"; Portuguese maps to "br";
	 * anything else falls back to "en".
	 */
	private String getLangCode() {
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET
				.getAppProperty("locale");
		if (strDefaultLanguage == null) {
			return "en";
		}
		boolean bSupported = false;
		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("it");
		bSupported |= strDefaultLanguage.startsWith("es");

		if (strDefaultLanguage.startsWith("pt")) {
			strDefaultLanguage = "br";
			bSupported = true;
		}
		if (bSupported) {
			return strDefaultLanguage.substring(0, 2);
		}

		return "en";
	}

	/**
	 * First intro step: loads fonts, images and sprites and keeps references to them, then
	 * requests the next intro step. bLoading blocks other updates meanwhile, and the guard keeps
	 * it from running twice.
	 */
	public void initGraphics() {
		if ( !bNextScreen && !bLoading ) {
			bLoading = true;
							
			Resources.loadGFonts( new int[]{ Resources.GFONT_MAIN, Resources.GFONT_NUMBERS } );					
			fontMain = Resources.resGFonts[ Resources.GFONT_MAIN ];	
			fontNumbers = Resources.resGFonts[ Resources.GFONT_NUMBERS ];	
			// Example: a 16-pixel font gives a correction of 2.
			iFontShiftY = ( fontMain.getHeight() >> 4 ) + 1;
			
			// Images listed here load with ARGB_8888; the configuration is then set to ARGB_4444
			// for any later loads.
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
			Resources.loadImages( new int[]{ Resources.IMG_INLOGIC, Resources.IMG_LOGO, Resources.IMG_MENU_BG, Resources.IMG_CAR_BAR,
								Resources.IMG_LOCK, Resources.IMG_PAUSE_BTN, Resources.IMG_COIN, Resources.IMG_SPEED_ICON,
								Resources.IMG_TUTORIAL_LINE, Resources.IMG_TUTORIAL_PRESS_ICON, Resources.IMG_GAME_OVER_LINE, Resources.IMG_BTN_BG,
								Resources.IMG_GAME_BG_1, Resources.IMG_GAME_BG_2, Resources.IMG_GAME_BG_3, Resources.IMG_GAME_BG_4,
								Resources.IMG_GARAGE_BIKE_1, Resources.IMG_GARAGE_BIKE_2, Resources.IMG_GARAGE_BIKE_3, Resources.IMG_GARAGE_SCENE_1,
								Resources.IMG_GARAGE_SCENE_2, Resources.IMG_GARAGE_SCENE_3, Resources.IMG_GARAGE_SCENE_4 } );
			Resources.loadSprites( new int[]{ Resources.SPR_ICON, Resources.SPR_MENU_BTN, Resources.SPR_ICON_BTN, Resources.SPR_STAR,
								Resources.SPR_DIALOG, Resources.SPR_ARROW, Resources.SPR_ARROW_INSTRUCTIONS, Resources.SPR_BRAKE,
								Resources.SPR_BIKE_1, Resources.SPR_BIKE_2, Resources.SPR_BIKE_3, Resources.SPR_BIKE_1_SHADOW,
								Resources.SPR_BIKE_2_SHADOW, Resources.SPR_BIKE_3_SHADOW, Resources.SPR_TRAFFIC_CAR_1, Resources.SPR_TRAFFIC_CAR_2,
								Resources.SPR_TRAFFIC_CAR_3, Resources.SPR_TRAFFIC_CAR_4, Resources.SPR_TRAFFIC_CAR_5, Resources.SPR_TRAFFIC_CAR_6,
								Resources.SPR_TRAFFIC_CAR_7, Resources.SPR_TRAFFIC_CAR_1_SHADOW, Resources.SPR_TRAFFIC_CAR_2_SHADOW, Resources.SPR_TRAFFIC_CAR_3_SHADOW,
								Resources.SPR_TRAFFIC_CAR_4_SHADOW, Resources.SPR_TRAFFIC_CAR_5_SHADOW, Resources.SPR_TRAFFIC_CAR_6_SHADOW, Resources.SPR_TRAFFIC_CAR_7_SHADOW } );
			Image.setImageConfig(Bitmap.Config.ARGB_4444);
			imgInlogic = Resources.resImgs[ Resources.IMG_INLOGIC ];
			imgLogo = Resources.resImgs[ Resources.IMG_LOGO ];
			imgMenuBg = Resources.resImgs[ Resources.IMG_MENU_BG ];
			imgCarBar = Resources.resImgs[ Resources.IMG_CAR_BAR ];
			imgLock = Resources.resImgs[ Resources.IMG_LOCK ];
			imgPauseBtn = Resources.resImgs[ Resources.IMG_PAUSE_BTN ];
			imgCoin = Resources.resImgs[ Resources.IMG_COIN ];
			imgSpeedIcon = Resources.resImgs[ Resources.IMG_SPEED_ICON ];
			imgTutorialLine = Resources.resImgs[ Resources.IMG_TUTORIAL_LINE ];
			imgTutorialPressIcon = Resources.resImgs[ Resources.IMG_TUTORIAL_PRESS_ICON ];			
			imgGameOverLine = Resources.resImgs[ Resources.IMG_GAME_OVER_LINE ];
			imgBtnBg = Resources.resImgs[ Resources.IMG_BTN_BG ];
			imgGameBg = new Image[]{ Resources.resImgs[ Resources.IMG_GAME_BG_1 ], Resources.resImgs[ Resources.IMG_GAME_BG_2 ],
									 Resources.resImgs[ Resources.IMG_GAME_BG_3 ], Resources.resImgs[ Resources.IMG_GAME_BG_4 ] }; 
			imgGarageBike = new Image[]{ Resources.resImgs[ Resources.IMG_GARAGE_BIKE_1 ], Resources.resImgs[ Resources.IMG_GARAGE_BIKE_2 ],
										 Resources.resImgs[ Resources.IMG_GARAGE_BIKE_3 ] };			
			imgGarageScene = new Image[]{ Resources.resImgs[ Resources.IMG_GARAGE_SCENE_1 ], Resources.resImgs[ Resources.IMG_GARAGE_SCENE_2 ],
										  Resources.resImgs[ Resources.IMG_GARAGE_SCENE_3 ], Resources.resImgs[ Resources.IMG_GARAGE_SCENE_4 ] };							
			sprIcon = Resources.resSprs[ Resources.SPR_ICON ];
			sprMenuBtn = Resources.resSprs[ Resources.SPR_MENU_BTN ];
			sprIconBtn = Resources.resSprs[ Resources.SPR_ICON_BTN ];
			sprDialog = Resources.resSprs[ Resources.SPR_DIALOG ];
			sprArrow = Resources.resSprs[ Resources.SPR_ARROW ];
			sprArrowInstructions = Resources.resSprs[ Resources.SPR_ARROW_INSTRUCTIONS ];			
			sprBrake = Resources.resSprs[ Resources.SPR_BRAKE ];
			sprStar = Resources.resSprs[ Resources.SPR_STAR ];
			sprBike = new Sprite[]{ Resources.resSprs[ Resources.SPR_BIKE_1 ], Resources.resSprs[ Resources.SPR_BIKE_2 ], Resources.resSprs[ Resources.SPR_BIKE_3 ] };
			sprBikeShadow = new Sprite[]{ Resources.resSprs[ Resources.SPR_BIKE_1_SHADOW ], Resources.resSprs[ Resources.SPR_BIKE_2_SHADOW ], Resources.resSprs[ Resources.SPR_BIKE_3_SHADOW ] };
			sprTrafficCar =  new Sprite[]{ Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_1 ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_2 ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_3 ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_4 ],
										   Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_5 ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_6 ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_7 ] };
			sprTrafficCarShadow = new Sprite[]{ Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_1_SHADOW ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_2_SHADOW ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_3_SHADOW ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_4_SHADOW ],
										   	Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_5_SHADOW ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_6_SHADOW ], Resources.resSprs[ Resources.SPR_TRAFFIC_CAR_7_SHADOW ] };

			initNextScreen( SCREEN_INTRO, INTRO_INIT, false );
			
			bLoading = false;
		}
	}
	
	/**
	 * Second intro step: the logo top per exact resolution (0 when none matches), the centred
	 * label base, the background tiling, hidden controls and status bar, then the intro image
	 * step.
	 */
	public void initIntro() {
		if ( !bNextScreen && !bLoading ) {
			bLoading = true;
						
			iLogoContentWidth = imgLogo.getWidth() + ( sprBike[ iSelectedBike ].getWidth() << 1 );
			iLogoHeight = imgLogo.getHeight();
			iLogoY = 0;
			
			if ( MainCanvas.WIDTH == 1080 && MainCanvas.HEIGHT == 1920 ) {
				iLogoY = iLogoHeight >> 3;
				
			} else if ( MainCanvas.WIDTH == 768 && MainCanvas.HEIGHT == 1366 ) {
				iLogoY = iLogoHeight >> 4;	
				
			} else if ( MainCanvas.WIDTH == 800 && MainCanvas.HEIGHT == 1280 ) {
				iLogoY = iLogoHeight >> 4;	
				
			} else if ( MainCanvas.WIDTH == 720 && MainCanvas.HEIGHT == 1280 ) {
				iLogoY = iLogoHeight >> 3;
				
			} else if ( MainCanvas.WIDTH == 600 && MainCanvas.HEIGHT == 1024 ) {
				iLogoY = iLogoHeight >> 4;			
				
			} else if ( MainCanvas.WIDTH == 540 && MainCanvas.HEIGHT == 960 ) {
				iLogoY = iLogoHeight >> 3;				
				
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 854 ) {
				iLogoY = ( iLogoHeight >> 3 ) + ( iLogoHeight >> 5 );				
				
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 800 ) {
				iLogoY = iLogoHeight >> 3;				
				
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 640 ) {
				iLogoY = -( iLogoHeight >> 5 );				
				
			} else if ( MainCanvas.WIDTH == 360 && MainCanvas.HEIGHT == 640 ) {
				iLogoY = iLogoHeight >> 3;				
				
			}
			
			// The label is one and a half buttons tall and one and an eighth wide, centred on
			// screen.
			iBaseLabelHeight = sprMenuBtn.getHeight() + ( sprMenuBtn.getHeight() >> 1 );		
			int iLabelWidth = sprMenuBtn.getWidth() + ( sprMenuBtn.getWidth() >> 3 );
			int y = ( MainCanvas.HEIGHT >> 1 ) - ( iBaseLabelHeight >> 1 );
			rectLabelCenter = new Rectangle( ( MainCanvas.WIDTH >> 1 ) - ( iLabelWidth >> 1 ),
							     			 y, iLabelWidth, iBaseLabelHeight );
			
			// Enough tiles per layer to cover the screen plus one. Example: height 800 and
			// 300-pixel tiles give 3 tiles and a 900-pixel layer; the second layer starts one
			// layer above.
			iBgCount = ( MainCanvas.HEIGHT / imgGameBg[ iSelectedScene ].getHeight() ) + 1;
			iBgHeight = iBgCount * imgGameBg[ iSelectedScene ].getHeight();
			iBgShiftY1 = 0;
			iBgShiftY2 = -iBgHeight;	
			
			initControlsPosition();
			initStatusBarPosition();

			initNextScreen( SCREEN_INTRO, INTRO_INLOGIC, false );
			
			bLoading = false;
		}
	}	
	
	/**
	 * Runs when the intro hands over to the menu: clears scores, lays out menu, pause,
	 * instructions, about, garage and label geometry from sprite sizes, resets the shown coins,
	 * re-enables the tutorial and starts the music.
	 */
	public void initMenu() {
		if ( !bLoading ) {
			bLoading = true;
			
			System.gc();
			
			if ( Profile.bFirstTime ) {
				Profile.bFirstTime = false;
				Profile.save();
			}
			
			iScoreBuffer = 0;
			
			iScore = 0;
			iScoreShowedGame = 0;
			iScoreShowed = 0;
			iScoreStars = 0;
			
			iReward = 0;
			iRewardShowed = 0;
			iRewardStars = 0;
			iRewardStarsShowed = 0;
			iRewardTotal = 0;
			iRewardTotalShowed = 0;

			// menu
			int iSpaceY = 0;
			
			// Button spacing by resolution band, then overridden for a few exact resolutions as
			// fractions of the button height.
			if ( MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920 ) {
				iSpaceY = MainCanvas.HEIGHT / 80;
				
			} else if ( MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366 ) {
				iSpaceY = MainCanvas.HEIGHT / 100;	
				
			} else if ( MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280 ) {
				iSpaceY = MainCanvas.HEIGHT / 120;
				
			} else if ( MainCanvas.WIDTH >= 540 && MainCanvas.HEIGHT >= 960 ) {
				iSpaceY = MainCanvas.HEIGHT / 160;
	
			} else if ( MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640 ) {
				iSpaceY = 2;				
			} else if ( MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480 ) {
				iSpaceY = 1;
				
			} else if ( MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320 ) {
				iSpaceY = 1;
			}
			
			int iBtnWidth = sprMenuBtn.getWidth();
			int iBtnHeight = sprMenuBtn.getHeight();
			int iLabelWidth = sprMenuBtn.getWidth() + ( sprMenuBtn.getWidth() >> 3 );
			
			if ( MainCanvas.WIDTH == 720 && MainCanvas.HEIGHT == 1280 ) {
				iSpaceY = ( iBtnHeight >> 3 ) + ( iBtnHeight >> 4 );
			
			} else if ( MainCanvas.WIDTH == 600 && MainCanvas.HEIGHT == 1024 ) {
				iSpaceY = iBtnHeight >> 3;
			
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 854 ) {
				iSpaceY = iBtnHeight >> 2;
				
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 800 ) {
				iSpaceY = iBtnHeight >> 3;				
			
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 696 ) {
				iSpaceY = iBtnHeight >> 5;	
			
			} else if ( MainCanvas.WIDTH == 360 && MainCanvas.HEIGHT == 640 ) {
				iSpaceY = iBtnHeight >> 2;
			
			} else if ( MainCanvas.WIDTH == 240 && MainCanvas.HEIGHT == 400 ) {
				iSpaceY = iBtnHeight >> 3;
				
			}
		
			int iX = ( MainCanvas.WIDTH >> 1 ) - ( iBtnWidth >> 1 );
			int iY = MainCanvas.HEIGHT - iControlsShiftY - iBtnHeight;
			
			rectMenuItems = new Rectangle[ TOTAL_MENU_ITEMS ];
			
			// Buttons stack upward from the bottom above the soft-button margin, index 3 lowest.
			// Example: height 800, button 80, gap 10 and margin 8 give y 712, 622, 532 and 442.
			for ( int i = 3; i >= 0; --i ) {
				rectMenuItems[ i ] = new Rectangle( iX, iY, iBtnWidth, iBtnHeight );
				iY -= iBtnHeight + iSpaceY;
			}
			
			rectPauseItems = new Rectangle[ TOTAL_PAUSE_ITEMS ];
			
			// Pause items take menu slots 1 to 3; then quit-to-menu rises a quarter button and
			// sound half a button, widening the gaps above Resume.
			for ( int i = 2; i >= 0; --i ) {
				rectPauseItems[ i ] = new Rectangle( iX, rectMenuItems[ i + 1 ].y, iBtnWidth, iBtnHeight );
			}
			
			// pause menu item positions
			int iCounter = 1;
			
			for ( int i = rectPauseItems.length - 2; i >= 0; --i ) {
				rectPauseItems[ i ].y -= ( iBtnHeight >> 2 ) * iCounter;
				++iCounter;
			}
			
			initMenuItemsAnimation();
			
			// instructions item
			int iInstructionsSpaceY = iBaseLabelHeight >> 2;
			// The instructions dialog sits between the top and bottom soft-button rows with a
			// quarter-label margin; its content band leaves room for an arrow and gaps above and
			// below.
			iInstructionsY = sprIconBtn.getHeight() + iInstructionsSpaceY;
			iInstructionsHeight = MainCanvas.HEIGHT - iInstructionsY - sprIconBtn.getHeight() - iInstructionsSpaceY;
	
			// instructions content
			int iPomArrowSpaceY = sprArrowInstructions.getHeight() >> 2;
			
			if ( iPomArrowSpaceY < 1 ) {
				iPomArrowSpaceY = 1;
			}
			
			iInstructionsContentHeight = iInstructionsHeight - ( sprArrowInstructions.getHeight() << 1 )
										 - ( iPomArrowSpaceY << 2 );
			
			iInstructionsContentY = iInstructionsY + ( iInstructionsHeight >> 1 ) - ( iInstructionsContentHeight >> 1 );
			iInstructionsWidth = iLabelWidth;
			
			// Landscape screens widen the dialog by a quarter of the label width, square ones by
			// an eighth.
			if ( MainCanvas.WIDTH > MainCanvas.HEIGHT ) {
				iInstructionsWidth += iLabelWidth >> 2;
				
			} else if ( MainCanvas.WIDTH == MainCanvas.HEIGHT ) {
				iInstructionsWidth += iLabelWidth >> 3;
			}
			
			iX = ( MainCanvas.WIDTH >> 1 ) - ( sprArrowInstructions.getWidth() >> 1 );
			iY = iInstructionsContentY - sprArrowInstructions.getHeight() - iPomArrowSpaceY;
			rectArrowsInstructions[ 0 ] = new Rectangle( iX, iY, sprArrowInstructions.getWidth(),
														 sprArrowInstructions.getHeight() );
			iY = iInstructionsContentY + iInstructionsContentHeight + iPomArrowSpaceY;
			rectArrowsInstructions[ 1 ] = new Rectangle( iX, iY, sprArrowInstructions.getWidth(), 
														 sprArrowInstructions.getHeight() );
			
			// dialog
			rectDialog = new Rectangle( ( MainCanvas.WIDTH >> 1 ) - ( iInstructionsWidth >> 1 ),
										iInstructionsY, iInstructionsWidth, iInstructionsHeight );
			
			// about	
			iAboutContentHeight = imgInlogic.getHeight() + ( fontMain.getHeight() << 1 ) + ( fontMain.getHeight() )
								  - ( fontMain.getHeight() >> 2 );
			iAboutHeight = iAboutContentHeight + ( fontMain.getHeight() << 1 ) + fontMain.getHeight();
			
			if ( iAboutHeight > iInstructionsHeight ) {
				iAboutHeight = iInstructionsHeight;
			}
			
			iAboutWidth = iLabelWidth;
			
			// Select/Buy and Restart take the Play button's place.
			rectSelectBtn = new Rectangle( rectMenuItems[ ID_MENU_PLAY ].x, rectMenuItems[ ID_MENU_PLAY ].y,
										   rectMenuItems[ ID_MENU_PLAY ].width, rectMenuItems[ ID_MENU_PLAY ].height );
			
			// arrows
			iY = ( MainCanvas.HEIGHT >> 1 ) - ( sprArrow.getHeight() >> 1 );
			// Garage arrows sit a quarter arrow outside the bike image, further out on landscape
			// or square screens, mirrored on the right.
			iX = ( MainCanvas.WIDTH >> 1 ) - ( imgGarageBike[ iSelectedGarageBike ].getWidth() >> 1 )
				 - sprArrow.getWidth() - ( sprArrow.getWidth() >> 2 );
			
			if ( MainCanvas.WIDTH > MainCanvas.HEIGHT ) {
				iX -= sprArrow.getWidth();
				
			} else if ( MainCanvas.WIDTH == MainCanvas.HEIGHT ) {
				iX -= sprArrow.getWidth() >> 1;
			}
			
			rectArrowsGarage[ 0 ] = new Rectangle( iX, iY, sprArrow.getWidth(), sprArrow.getHeight() );
			rectArrowsGarage[ 1 ] = new Rectangle(  MainCanvas.WIDTH - iX - sprArrow.getWidth(),
												    iY, sprArrow.getWidth(), sprArrow.getHeight() );
			
			// The question label is centred between the logo bottom and the soft buttons, then
			// raised by seven eighths of its height.
			rectLabelCenter.y = iLogoY + iLogoHeight;
			rectLabelCenter.y += ( MainCanvas.HEIGHT - iLogoY - iLogoHeight - sprIconBtn.getHeight() >> 1 ) - rectLabelCenter.height + ( rectLabelCenter.height >> 3 );
			
			iCoinsShowed = Profile.iCoins;
			
			bTutorial = true;

			if (Profile.bMusic) {
				soundOn();
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
			} else {
				soundOff();
			}
			
			bLoading = false;
		}
	}

	/**
	 * Loads the language's text table and builds all labels; each sound label joins two entries.
	 * Called only for the intro-to-menu transition.
	 */
	public void initTexts() {	
		Resources.initLangDirs( getLangCode() );
		Resources.loadText(Resources.TEXT_MAIN);
		
		iSelectedItem = ID_MENU_PLAY;
		
		sPlay = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_PLAY );
		sAbout = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_ABOUT );
		sInstructions = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_INSTRUCTIONS );
		sSoundOn = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_SOUND ) + " " +
				   Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_ON );
		sSoundOff = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_SOUND ) + " " +
				    Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_OFF );
	
		sPause = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_PAUSE );
		sQuitToMenu = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_QUIT_TO_MENU );
		sGameOver = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_GAME_OVER ); 
		sScore = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_SCORE );
		
		sSelect = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_SELECT );
		sBuy = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_BUY );
		sSpeed = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_SPEED );
		sHandling = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_HANDLING );
		sBraking = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_BRAKING );
	
		sReward = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_REWARD );
		sTotal = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_TOTAL );
		sRestart = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_RESTART );
		sTutorial = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_HOW_TO_PLAY );
		sResume = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_RESUME );
		sHighScore = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_HIGH_SCORE );
		sGreat = Resources.resTexts[ Resources.TEXT_MAIN ].getHashedString( Resources.TEXT_MAIN_GREAT );
		
		// menus
		sMainMenuItems = new String[ TOTAL_MENU_ITEMS ];
		
		sMainMenuItems[ ID_MENU_INSTRUCTIONS ] = sInstructions;
		sMainMenuItems[ ID_MENU_ABOUT ] = sAbout;
		
		if ( Profile.bMusic ) {
			sMainMenuItems[ ID_MENU_SOUND ] = sSoundOn;
		} else {
			sMainMenuItems[ ID_MENU_SOUND ] = sSoundOff;
		}
		
		sMainMenuItems[ ID_MENU_PLAY ] = sPlay;
		
		sPauseMenuItems = new String[ TOTAL_PAUSE_ITEMS ];
		
		if ( Profile.bMusic ) {
			sPauseMenuItems[ ID_PAUSE_SOUND ] = sSoundOn;
		} else {
			sPauseMenuItems[ ID_PAUSE_SOUND ] = sSoundOff;
		}
		
		sPauseMenuItems[ ID_PAUSE_QUIT_TO_MENU ] = sQuitToMenu;
		sPauseMenuItems[ ID_PAUSE_RESUME ] = sResume;		
	}
	
	/**
	 * Called by nextScreen after each switch: sizes the shared dialog and prepares the text for
	 * the new screen.
	 */
	public void setTexts(){
		// Stays 1 for every dialog except the instructions and the centred labels, which overwrite it.
		iTextLines = 1;
		// Initialize dialogs with text
		boolean bInstructions = false;
		switch (iScreen) {
		case SCREEN_MENU:
			switch (iSubScreen) {
			case MENU_INSTRUCTIONS:
				bInstructions = true;
				break;
			case MENU_ABOUT:
				// About text: the uppercased MIDlet name, then a version label and the version,
				// wrapped to the screen width.
				String s = X.singleton.getAppProperty("MIDlet-Name").toUpperCase() 
				+ "\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION) + " " 
				+ X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
				if (prepText == null) {
					prepText = new PreparedText(fontMain);
				}
				prepText.prepareText(s, MainCanvas.WIDTH);
				rectDialog.width = iAboutWidth;
				rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
				rectDialog.height = iAboutHeight;
				rectDialog.y = (MainCanvas.HEIGHT >> 1)
						- (rectDialog.height >> 1);
				break;
			case MENU_QUIT:
				setLabelCenter(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT));	
				break;
			}
			break;
		case SCREEN_GAME:
			switch (iSubScreen) {
			case GAME_OVER:
				
				rectDialog.width = iGameOverWidth;
				rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
				rectDialog.height = iGameOverHeight;
				rectDialog.y = (MainCanvas.HEIGHT >> 1)
						- (rectDialog.height >> 1);
				
				if (imgBtnBg != null) {
					// The results dialog moves up by half of the status bar part hidden above the
					// screen, which is minus iStatusBarY.
					int pom = imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight());
					pom = pom >> 1;
					if (pom > 0) {
						rectDialog.y -= pom;
					}
				}				
				
				break;
			case GAME_PAUSE_QUIT_TO_MENU:
				setLabelCenter(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION));
				break;				
			}
			break;
		}
		// Initialize instructions text layout
		if (bInstructions) {
			bLoading = true;
			String s = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT);
			s += "\n\n\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);
			rectDialog.width = iInstructionsWidth;
			rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
			rectDialog.height = iInstructionsHeight;
			rectDialog.y = iInstructionsY;						
			
			// Text wraps at seven eighths of the dialog width.
			int textMaxWidth = rectDialog.width - (rectDialog.width >> 3);
			if (prepText == null) {
				prepText = new PreparedText(fontMain);
			}

			prepText.prepareText(s, textMaxWidth);

			// The line count is the prepared height divided by the font height.
			iTextLines = (prepText.getTextHeight()	/ fontMain.getHeight());
			
			// German text has a word too long for one line; split it by hand
			if (Resources.langCode.compareTo("de") == 0) {
				for (int i = 0; i < iTextLines; i++) {
					char textToDraw[] = prepText.getText(i).toCharArray();
					int length = fontMain.stringWidth(textToDraw);
					if (length >= rectDialog.width) {
						prepText.setText(i, "H\u00d6CHST-");
						prepText.insertText(i + 1, "GESCHWINDIGKEIT,");
						break;
					}
				}
				iTextLines = (prepText.getTextHeight()	/ fontMain.getHeight());
			}
	
			iTextShiftY = 0;
			iInstructionsShiftY = 0;
			// Negative when the text fits, which keeps both scroll directions disabled.
			iInstructionsMaxShiftY = prepText.getTextHeight() - iInstructionsContentHeight;
			bDragInstructions = false;
			bLoading = false;
		}
		
	}
	
	/**
	 * Starts a ride. A first start initialises everything; a restart keeps road, tutorial, arrows,
	 * dialog and snow and renews only bike, traffic, star and tracks. All run state resets, game
	 * music starts and the engine waits ENGINE_START_DELAY.
	 */
	public void play(boolean restart) {

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		
		if (!restart) {
			initGame();
		} else {
			initBike();
			initTrafficCars();
			initStar();
			initTireTracks();
		}
		
		partCrash.resetParticles();

		bGameOver = false;
		bInitGameOver = false;
		iScoreBuffer = 0;
		iScore = 0;
		iScoreShowedGame = 0;
		iScoreShowed = 0;
		iScoreStars = 0;
		iReward = 0;
		iRewardShowed = 0;
		iRewardStars = 0;
		iRewardStarsShowed = 0;
		iRewardTotal = 0;
		iRewardTotalShowed = 0;
		iGameOverStep = 0;
		iGameOverCounter = 0;
		iActualBikeSpeed = GameDefs.BIKE_DEFAULT_SPEED;
		iActualBikeSpeedBuffer = 0;
		iActualBikeLeftRightSpeed = 0;
		iBikeAccelerationCounter = 0;
		iBikeHandlingConstant = 0;
		iBikeHandlingSpeedStep = 0;
		iBikeFrame = 0;
		iBikeFrameCounter = 0;
		
		initBikeMoves();
		
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
		
		iEngineSoundCounter = ENGINE_START_DELAY;
		
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MOTOR_START]);
	}	
	
	/**
	 * Requests a transition and is ignored while one is pending. It freezes gameplay, clears the
	 * crash flag, waits 1 frame when leaving the intro or 5 otherwise, and then either toggles
	 * sound or stores the target and starts the slide-outs.
	 */
	public void initNextScreen(int nextScreen, int nextSubScreen, boolean setSound) {
		if (!bNextScreen){
			bInitGameOver = false;
			bGamePaused = true;
			
			if (iScreen == SCREEN_INTRO) {
				iNextScreenCounter = 1;
			} else {
				iNextScreenCounter = 5;
			}
			
			// Leaving the intro for the menu loads the texts and applies the sound setting first,
			// so the labels exist when the menu paints.
			if (iScreen == SCREEN_INTRO && nextScreen == SCREEN_MENU) {
				initTexts();
				if (Profile.bMusic) {
					soundOn();
				} else {
					soundOff();
				}
				initSelector();				
			}
			bSound = setSound;		
			if (setSound) {
				changeSound();
			} else {				
				tempScreen = nextScreen;
				tempSubScreen = nextSubScreen;
				if (nextScreen == SCREEN_MENU && nextSubScreen == MENU_MAIN) {
					tempGaragePage = 0;
				}				
				// Leaving the intro only slides the buttons; GAME_MAIN to GAME_OVER keeps buttons
				// and status bar; every other change slides both out.
				if (iScreen == SCREEN_INTRO) {
					setControlsOut();
				} else if (!(iScreen == SCREEN_GAME
						&& iSubScreen == GAME_MAIN
							&& tempScreen == SCREEN_GAME
								&& tempSubScreen == GAME_OVER)) {
					setControlsOut();
					setStatusBarOut();				
				}				
			}	
			bNextScreen = true;
		}		
	}	
	
	/**
	 * After the wait, a sound toggle simply finishes; a screen change waits until no slide runs,
	 * then nextScreen switches.
	 */
	public void updateNextScreen(long t) {
		if (bNextScreen) {
			if (iNextScreenCounter > 0) {
				iNextScreenCounter--;
			} else {
				if (bSound) {
					bSound = false;
					bNextScreen = false;
					iSelectedItem = -1;
				} else if (!bControlLeftScrollIn
						&& !bControlRightScrollIn
							&& !bStatusBarScrollIn
								&& !bControlLeftScrollOut
									&& !bControlRightScrollOut
										&& !bStatusBarScrollOut) {
					nextScreen();
					iSelectedItem = -1;	
				}				
			}
		}
	}
	
	/**
	 * Applies the stored target. Hooks that depend on the old screen run before the switch, setup
	 * for the new one after it, and setTexts last.
	 */
	public void nextScreen() {
		System.gc();
		
		if (iScreen == SCREEN_GAME
				&& iSubScreen == GAME_TUTORIAL
					&& tempScreen == SCREEN_MENU
						&& tempSubScreen == MENU_GARAGE) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);				
		} 
		
		if (iScreen == SCREEN_INTRO
				&& tempScreen == SCREEN_MENU
					&& tempSubScreen == MENU_MAIN) {
			initMenu();
		}
		
		if (iScreen == SCREEN_MENU
				&& iSubScreen == MENU_GARAGE
					&& tempScreen == SCREEN_MENU
						&& tempSubScreen == MENU_MAIN) {
			iSelectedItem = ID_MENU_PLAY;
		}
		
		if (iGaragePage != tempGaragePage) {
			iGaragePage = tempGaragePage;
			// a slide begun on the page left does not go on over the new one
			bGarageItemShiftLeft = false;
			bGarageItemShiftRight = false;
		}		
					
		iScreen = tempScreen;
		iSubScreen = tempSubScreen;

		switch (iScreen) {
		case SCREEN_INTRO:
			switch (iSubScreen) {
			case INTRO_INLOGIC:
				delay = DELAY_TIME;
				break;
			}
			break;			
		case SCREEN_MENU:
			switch (iSubScreen) {
			case MENU_MAIN:
				startMenuItemsAnimation();				
				break;
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
				bStatusBarScrollIn = true;				
				break;
			case MENU_GARAGE:
				// Reaching the garage after the tutorial end dialog marks the tutorial done; the
				// garage opens on the riding bike and scene.
				if (bTutorialEndDialog) {
					bTutorial = false;
				}
				iSelectedGarageBike = iSelectedBike;
				iSelectedGarageScene = iSelectedScene;
				bStatusBarScrollIn = true;
				break;	
			}
			break;
		case SCREEN_GAME:
			switch (iSubScreen) {
			case GAME_MAIN:
				bGameOver = false;
				bInitGameOver = false;
				bTutorial = false;
				initBikeMoves();
				bGamePaused = false;
				bStatusBarScrollIn = true;
				break;
			case GAME_OVER:
				// Results: the best score is updated for the garage bike, coins = score/10 + star
				// coins are added and saved. Example: score 437 and stars 90 give 43 + 90 = 133;
				// the total counts from 90 and the wallet in steps of 9.
				if (iScore > Profile.iBestScore[iSelectedGarageBike]) {
					Profile.iBestScore[iSelectedGarageBike] = iScore;
				}				
				iReward = iScore / 10;
				iRewardStars = iScoreStars;
				iRewardTotal = iReward + iRewardStars;
				if (iRewardTotal > 0) {
					Profile.iCoins += iRewardTotal;					
				}
				iRewardTotalShowed = iReward >= iRewardStars ? iReward : iRewardStars;				
				Profile.save();
				setCoinsChangeStep(iRewardTotal);
				setRewardX();
				bStatusBarScrollIn = true;
				break;
			case GAME_PAUSE:
				startMenuItemsAnimation();
				break;
			case GAME_TUTORIAL:
				bStatusBarScrollIn = true;
				break;
			}
			break;
		}
		
		setTexts();
		
		bNextScreen = false;
	}

	
	/**
	 * Slide speed by resolution, set once; button margins of an eighth of the button (a sixteenth
	 * on small screens); both buttons hidden with no slide running.
	 */
	public void initControlsPosition() {
		if (iControlsSpeed == 0) {
			if (MainCanvas.WIDTH >= 1280 && MainCanvas.HEIGHT >= 1920) {
				iControlsSpeed = 30;
			} else if (MainCanvas.WIDTH >= 1200 && MainCanvas.HEIGHT >= 1920) {
				iControlsSpeed = 29;
			} else if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1770) {
				iControlsSpeed = 27;
			} else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1350) {
				iControlsSpeed = 24;
			} else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366) {
				iControlsSpeed = 21;
			} else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1200) {
				iControlsSpeed = 20;
			} else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) {
				iControlsSpeed = 18;
			} else if (MainCanvas.WIDTH >= 540  && MainCanvas.HEIGHT >= 960) {
				iControlsSpeed = 17;
			} else if (MainCanvas.WIDTH >= 480  && MainCanvas.HEIGHT >= 640) {
				iControlsSpeed = 16;
			} else if (MainCanvas.WIDTH >= 360  && MainCanvas.HEIGHT >= 640) {
				iControlsSpeed = 14;
			} else if (MainCanvas.WIDTH >= 320  && MainCanvas.HEIGHT >= 480) {
				iControlsSpeed = 13;
			} else if (MainCanvas.WIDTH >= 240  && MainCanvas.HEIGHT >= 320) {
				iControlsSpeed = 12;
			} else if (MainCanvas.WIDTH >= 176  && MainCanvas.HEIGHT >= 220) {
				iControlsSpeed = 11;
			} else {
				iControlsSpeed = 10;
			}
		}
		iControlsShiftX = sprIconBtn.getWidth() >> 3;
		iControlsShiftY = sprIconBtn.getHeight() >> 3;
		if (MainCanvas.WIDTH < 240 || MainCanvas.HEIGHT < 320) {
			iControlsShiftX = sprIconBtn.getWidth() >> 4;
			iControlsShiftY = sprIconBtn.getHeight() >> 4;
		}
		iMaxShiftControls = sprIconBtn.getWidth() + (iControlsShiftX);
		iShiftControlLeftX = iMaxShiftControls;
		iShiftControlRightX = iMaxShiftControls;
		bControlLeftScrollIn = false;
		bControlLeftScrollOut = false;
		bControlRightScrollIn = false;
		bControlRightScrollOut = false;			
	}
	
	/**
	 * Cancels slide-ins and starts a slide-out only for a button that is not already hidden.
	 */
	public void setControlsOut() {
		bControlLeftScrollIn = false;
		bControlRightScrollIn = false;
		if (iShiftControlLeftX != iMaxShiftControls) {
			bControlLeftScrollOut = true;
		} else {
			bControlLeftScrollOut = false;
		}
		if (iShiftControlRightX != iMaxShiftControls) {
			bControlRightScrollOut = true;
		} else {
			bControlRightScrollOut = false;
		}
	}		
	
	/**
	 * Slide-out wins over slide-in and clears both flags of a side once it is hidden. Slide-in
	 * moves each requested button in by iControlsSpeed per frame and is held back on the results
	 * screen. Without the button sprite the right-side flags are simply cleared.
	 */
	public void updateControlsPosition() {
		if (bControlLeftScrollIn
				|| bControlRightScrollIn
					|| bControlLeftScrollOut
						|| bControlRightScrollOut) {	
			if (sprIconBtn != null) {	
				if (!bControlLeftScrollOut
						&& !bControlRightScrollOut) {	
					if ((bControlLeftScrollIn
							|| bControlRightScrollIn)
								&& !(iScreen == SCREEN_GAME
										&& iSubScreen == GAME_OVER)) {						
						if (bControlLeftScrollIn) {
							if (iShiftControlLeftX != 0) {
								iShiftControlLeftX -= iControlsSpeed;
								if (iShiftControlLeftX <= 0) {
									iShiftControlLeftX = 0;
								}
							}					
						}
						if (bControlRightScrollIn) {
							if (iShiftControlRightX != 0) {
								iShiftControlRightX -= iControlsSpeed;
								if (iShiftControlRightX <= 0) {
									iShiftControlRightX = 0;
								}
							}					
						}
					}				
				} else {
					if (iShiftControlLeftX != iMaxShiftControls) {
						iShiftControlLeftX += iControlsSpeed;
						if (iShiftControlLeftX >= iMaxShiftControls) {				
							iShiftControlLeftX = iMaxShiftControls;
						}				
					} else {
						bControlLeftScrollOut = false;
						bControlLeftScrollIn = false;
					}			
					if (iShiftControlRightX != iMaxShiftControls) {
						iShiftControlRightX += iControlsSpeed;
						if (iShiftControlRightX >= iMaxShiftControls) {				
							iShiftControlRightX = iMaxShiftControls;
						}
					} else {
						bControlRightScrollOut = false;				
						bControlRightScrollIn = false;
					}				
				}
			} else {
				if (bControlRightScrollOut) {
					bControlRightScrollOut = false;
				}
				if (bControlRightScrollIn) {
					bControlRightScrollIn = false;
				}
			}	
		}
	}	
	
	/**
	 * The resting y leaves about two coin heights of the bar visible, slightly adjusted on two
	 * resolution bands; the bar starts fully above the screen.
	 */
	public void initStatusBarPosition() {
		int pomShiftY = imgCoin.getHeight() << 1;
		if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
			pomShiftY = (imgCoin.getHeight() << 1) - (imgCoin.getHeight() >> 3);
		} else if (MainCanvas.WIDTH >= 480  && MainCanvas.HEIGHT >= 640) {
			// keeps the default shift
		} else if (MainCanvas.WIDTH >= 360  && MainCanvas.HEIGHT >= 640) {
			pomShiftY = (imgCoin.getHeight() << 1) + (imgCoin.getHeight() >> 3);
		}			
		iStatusBarY = pomShiftY - imgBtnBg.getHeight();
		iStatusBarActualY = -imgBtnBg.getHeight();
		bStatusBarScrollIn = false;
		bStatusBarScrollOut = false;		
	}
	
	/**
	 * Cancels a slide-in and starts a slide-out unless the bar is already hidden.
	 */
	public void setStatusBarOut() {
		bStatusBarScrollIn = false;
		if (iStatusBarActualY != -imgBtnBg.getHeight()) {
			bStatusBarScrollOut = true;
		} else {
			bStatusBarScrollOut = false;
		}		
	}
	
	/**
	 * Out moves up by iControlsSpeed per frame until hidden, then clears both flags; in moves down
	 * until resting. Without the strip image both flags are cleared.
	 */
	public void updateStatusBarPosition() {
		if (imgBtnBg != null) {
			if (bStatusBarScrollOut) {
				if (iStatusBarActualY != -imgBtnBg.getHeight()) {
					iStatusBarActualY -= iControlsSpeed;
					if (iStatusBarActualY <= -imgBtnBg.getHeight()) {
						iStatusBarActualY = -imgBtnBg.getHeight();
					}				
				} else {
					bStatusBarScrollOut = false;
					bStatusBarScrollIn = false;
				}
			} else if (bStatusBarScrollIn) {
				if (iStatusBarActualY != iStatusBarY) {
					iStatusBarActualY += iControlsSpeed;
					if (iStatusBarActualY >= iStatusBarY) {
						iStatusBarActualY = iStatusBarY;
					}
				} else {
					bStatusBarScrollIn = false;
				}
			}
		} else {
			if (bStatusBarScrollIn) {
				bStatusBarScrollIn = false;
			}
			if (bStatusBarScrollOut) {
				bStatusBarScrollOut = false;
			}			
		}	
	}

	/**
	 * Records each button's final y and the Play button's y as the shared start; the step is half
	 * a button height per frame.
	 */
	public void initMenuItemsAnimation() {
		iMenuItemsStep = rectMenuItems[ID_MENU_PLAY].height >> 1;
		iBaseMenuItemsY = rectMenuItems[ID_MENU_PLAY].y;
		
		int i;
		for (i = 0; i < TOTAL_MENU_ITEMS; i++) {
			iMainMenuItemsY[i] = rectMenuItems[i].y;
		}
		
		for (i = 0; i < TOTAL_PAUSE_ITEMS; i++) {
			iPauseMenuItemsY[i] = rectPauseItems[i].y;
		}		
		
	}
	
	/**
	 * Stacks every button of the menu being entered at the Play slot so they can rise from it.
	 */
	public void startMenuItemsAnimation() {
		if (iScreen == SCREEN_MENU) {
			for (int i = 0; i < TOTAL_MENU_ITEMS; i++) {
				rectMenuItems[i].y = iBaseMenuItemsY;
			}
		} else {
			for (int i = 0; i < TOTAL_PAUSE_ITEMS; i++) {
				rectPauseItems[i].y = iBaseMenuItemsY;
			}
		}
		bMenuItemsAnimation = true;
	}	
	
	/**
	 * Waits for the transition to finish, then moves each button up until it reaches its own y,
	 * ending when none moved. Example: button 80 and Instructions 270 pixels above Play reach it
	 * in seven frames.
	 */
	public void updateMenuItemsAnimation() {
		if (!bNextScreen && iNextScreenCounter <= 0) {
			if (bMenuItemsAnimation) {
				
				boolean bOk = true;
				
				if (iScreen == SCREEN_MENU) {
					for (int i = 0; i < TOTAL_MENU_ITEMS; i++) {
						if (rectMenuItems[i].y != iMainMenuItemsY[i]) {
							bOk = false;
							rectMenuItems[i].y -= iMenuItemsStep;
							if (rectMenuItems[i].y < iMainMenuItemsY[i]) {
								rectMenuItems[i].y = iMainMenuItemsY[i];
							}
						}
					}
				} else {
					for (int i = 0; i < TOTAL_PAUSE_ITEMS; i++) {
						if (rectPauseItems[i].y != iPauseMenuItemsY[i]) {
							bOk = false;
							rectPauseItems[i].y -= iMenuItemsStep;
							if (rectPauseItems[i].y < iPauseMenuItemsY[i]) {
								rectPauseItems[i].y = iPauseMenuItemsY[i];
							}
						}
					}
				}			
				
				if (bOk) {
					bMenuItemsAnimation = false;
				}			
			}			
		}
	}
	
	/**
	 * One hundred twentieth of the screen width, at least 1; the offset starts one step left.
	 */
	public void initSelector() {
		iSelectorStep = MainCanvas.WIDTH / 120;
		if (iSelectorStep < 1) {
			iSelectorStep = 1;
		}		
		iSelectorDirection = 1;
		iSelectorX = -iSelectorStep;
	}	
	
	
	/**
	 * Lane offsets from the screen centre in pixels, taken from the first band whose screen size
	 * or background height matches; scene 3 uses slightly wider values. With no match every offset
	 * stays 0.
	 */
	public void initRoad() {
		int iLaneShiftX1 = 0;
		int iLaneShiftX2 = 0;
		int iRightLaneShiftX = 0;
		 // taking into account maximum scene size
		if ((MainCanvas.WIDTH >= 1200 && MainCanvas.HEIGHT >= 1920) || imgGameBg[iSelectedScene].getHeight() >= 656) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 382;
				iLaneShiftX2 = 126;
			} else {
				iLaneShiftX1 = 391 + 2;
				iLaneShiftX2 = 134 + 2;
			}
		} else if ((MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) || imgGameBg[iSelectedScene].getHeight() >= 558) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 326;
				iLaneShiftX2 = 107;
			} else {
				iLaneShiftX1 = 333 + 2;
				iLaneShiftX2 = 114 + 2;
			}
		} else if ((MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1024) || imgGameBg[iSelectedScene].getHeight() >= 397) {
			if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1024) {
				if (iSelectedScene != 3) {
					iLaneShiftX1 = 231;
					iLaneShiftX2 = 76;
				} else {
					iLaneShiftX1 = 236 + 2;
					iLaneShiftX2 = 81 + 2;
				}
			} else {
				if (iSelectedScene != 3) {
					iLaneShiftX1 = 218;
					iLaneShiftX2 = 72;
				} else {
					iLaneShiftX1 = 222 + 2;
					iLaneShiftX2 = 76 + 2;
				}
			}
		} else if ((MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) || imgGameBg[iSelectedScene].getHeight() >= 309) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 180;
				iLaneShiftX2 = 59;
			} else {
				iLaneShiftX1 = 183 + 2;
				iLaneShiftX2 = 62 + 2;
			}
		} else if ((MainCanvas.WIDTH >= 540 && MainCanvas.HEIGHT >= 960) || imgGameBg[iSelectedScene].getHeight() >= 284) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 165;
				iLaneShiftX2 = 54;
			} else {
				iLaneShiftX1 = 168 + 2;
				iLaneShiftX2 = 57 + 2;
			}
		} else if ((MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) || imgGameBg[iSelectedScene].getHeight() >= 250) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 146;
				iLaneShiftX2 = 48;
			} else {
				iLaneShiftX1 = 148 + 2;
				iLaneShiftX2 = 50 + 2;
			}
		} else if ((MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480) || imgGameBg[iSelectedScene].getHeight() >= 186) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 109;
				iLaneShiftX2 = 36;
			} else {
				iLaneShiftX1 = 109 + 1;
				iLaneShiftX2 = 36 + 2;
			}
		} else if ((MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) || imgGameBg[iSelectedScene].getHeight() >= 166) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 98;
				iLaneShiftX2 = 32;
			} else {
				iLaneShiftX1 = 100;
				iLaneShiftX2 = 34;
			}
		} else if (imgGameBg[iSelectedScene].getHeight() >= 123) {
			if (iSelectedScene != 3) {
				iLaneShiftX1 = 73;
				iLaneShiftX2 = 23;
			} else {
				iLaneShiftX1 = 74;
				iLaneShiftX2 = 25;
			}
			iRightLaneShiftX = 1;
		}
		
		// Lanes mirror around the centre. Example: width 480 with offsets 146 and 48 gives 94,
		// 192, 288 and 386.
		iLaneCenterX[0] = (MainCanvas.WIDTH >> 1) - iLaneShiftX1;
		iLaneCenterX[1] = (MainCanvas.WIDTH >> 1) - iLaneShiftX2;
		iLaneCenterX[2] = (MainCanvas.WIDTH >> 1) + iLaneShiftX2 + iRightLaneShiftX;
		iLaneCenterX[3] = (MainCanvas.WIDTH >> 1) + iLaneShiftX1 + iRightLaneShiftX;
	}
	
	
	/**
	 * Starts the bike in lane 2 at the default speed, resting just above the brake row.
	 */
	public void initBike() {
		iActualBikeSpeed = GameDefs.BIKE_DEFAULT_SPEED;
		iActualBikeSpeedBuffer = 0;
		iActualBikeLeftRightSpeed = 0;
		iBikeAccelerationCounter = 0;
		iBikeHandlingConstant = 0;
		iBikeHandlingSpeedStep = 0;
		iBikeRoadSide = GameDefs.BIKE_DEFAULT_ROAD_SIDE;
		iBikeLaneSide = GameDefs.BIKE_DEFAULT_LANE_SIDE;
		iBikeY = MainCanvas.HEIGHT - sprBike[iSelectedBike].getHeight() - sprBrake.getHeight();
		iBikeCenterX = iLaneCenterX[2];
		// Example: width 480 with lane 1 at 192 gives a 12-pixel margin, outer limits 82 and 398
		// and inner limits 85 and 395.
		int iPomShiftX = ((MainCanvas.WIDTH >> 1) - iLaneCenterX[1]) >> 2;
		iBikeLeftX = iLaneCenterX[0] - iPomShiftX;
		iBikeRightX = iLaneCenterX[3] + iPomShiftX;
		iBikePomLeftX = iBikeLeftX + ((iLaneCenterX[0] - iBikeLeftX) >> 2);
		iBikePomRightX = iBikeRightX - ((iBikeRightX - iLaneCenterX[3]) >> 2);
		rectBike = new Rectangle(iBikeCenterX - (sprBike[iSelectedBike].getWidth() >> 1), iBikeY, sprBike[iSelectedBike].getWidth(), sprBike[iSelectedBike].getHeight());
		iShadowShiftY = rectBike.height >> 4;
	}
	
	
	/**
	 * All slots are freed before any is generated, then filled one by one, so each new car sees
	 * the ones already placed.
	 */
	public void initTrafficCars() {
		int i;
		for (i = 0; i < iTrafficCarsCountSide.length; ++i) {
			iTrafficCarsCountSide[i] = 0;
		}
		iTrafficCarsCountLeft = 0;
		iTrafficCarsCountRight = 0;
		iTrafficCarsSpaceY = sprTrafficCar[0].getHeight() >> 4;
		for (i = 0; i < MAX_TRAFFIC_CARS; ++i) {
			iTrafficCarId[i] = -1; // not used
		}
		for (i = 0; i < MAX_TRAFFIC_CARS; ++i) {
			generateNewTrafficCar(i);
		}
		initNearMiss();
	}
	
	
	/**
	 * Random lane, top just above the screen, a hidden delay of STAR_MIN_DELAY plus up to 10000,
	 * and a value of STAR_MIN_VALUE plus 0 to 6 steps.
	 */
	public void initStar() {
		final int iRoadSide = RandomNum.getRandomUInt(2);
		final int iLaneSide = RandomNum.getRandomUInt(2);
		int iX;
		if (iRoadSide == GameDefs.SIDE_LEFT) {
			if (iLaneSide == GameDefs.SIDE_LEFT) {
				iX = iLaneCenterX[0];
			} else {
				iX = iLaneCenterX[1];
			}
		} else {
			if (iLaneSide == GameDefs.SIDE_LEFT) {
				iX = iLaneCenterX[2];
			} else {
				iX = iLaneCenterX[3];
			}
		}
		iX -= sprStar.getWidth() >> 1;
		final int iY = -sprStar.getHeight();
		if (rectStar == null) {
			rectStar = new Rectangle(iX, iY, sprStar.getWidth(), sprStar.getHeight());
		} else { // re-use it
			rectStar.x = iX;
			rectStar.y = iY;
		}
		iStarDelayCounter = RandomNum.getRandomUInt(10000) + GameDefs.STAR_MIN_DELAY;
		
		// set new value (20-50), different from the last one
		final int iLastStarValue = iStarValue;
		int pom = 7;
		iStarValue = RandomNum.getRandomUInt(pom) * GameDefs.STAR_VALUE_STEP + GameDefs.STAR_MIN_VALUE;
		if (iStarValue == iLastStarValue) {
			do {
				iStarValue = RandomNum.getRandomUInt(pom) * GameDefs.STAR_VALUE_STEP + GameDefs.STAR_MIN_VALUE;
			} while (iStarValue == iLastStarValue);
		}
	}
	
	
	public void initTutorial() {
		iTutorialRoadWidth = sprBike[iSelectedBike].getWidth() << 2;
		iTutorialRoadHeight = (sprBike[iSelectedBike].getHeight() << 1) + (sprBike[iSelectedBike].getHeight() >> 2);
		iTutorialRoadCenterY = (MainCanvas.HEIGHT >> 1) - (iTutorialRoadHeight >> 2) + (iTutorialRoadHeight >> 4);
		iTutorialDashedLineCenterX[0] = (MainCanvas.WIDTH >> 1) - iTutorialRoadWidth / 6;
		iTutorialDashedLineCenterX[1] = (MainCanvas.WIDTH >> 1) + iTutorialRoadWidth / 6;
		
		int i;
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		for (i = 0; i < MAX_TUTORIAL_LINES; ++i) {
			iTutorialDashedLineY[i] = iY;
			iY += imgTutorialLine.getHeight();
		}
		
		// init bike moves
		iTutorialBikeSpeed = GameDefs.BIKE_DEFAULT_SPEED;
		iTutorialBikeCenterX = MainCanvas.WIDTH >> 1;
		iTutorialBikeLeftCenterX = iTutorialBikeCenterX - iTutorialRoadWidth / 3;
		iTutorialBikeRightCenterX = iTutorialBikeCenterX + iTutorialRoadWidth / 3;
		bTutorialBlinkingShowed = false;
		iTutorialBlinkingCounter = 0;
		iTutorialBlinkingItem = 0;
		
		initBikeMoves();
	}
	
	
	/**
	 * Arms the short wait before the end dialog.
	 */
	public void initTutorialEnd() {
		bTutorialEndDialog = false;
		iTutorialEndCounter = 250;
	}
	
	
	/**
	 * Presses left. The lane sound plays only when the bike can still move left. In the tutorial
	 * it hides the hint if it points here; in a ride the sideways speed restarts at 0 with this
	 * bike's handling ramp, and tracks start for both wheels while the bike is right of the inner
	 * left limit.
	 */
	public void bikeShiftsLeft(int x, int y, boolean bSound) {
		if (bSound) {
			boolean bOk = false;
			if (bTutorial) {
				if (iTutorialBikeCenterX > iTutorialBikeLeftCenterX) {
					bOk = true;
				}
			} else {
				if (iBikeCenterX > iBikeLeftX) {
					bOk = true;
				}
			}
			if (bOk) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CHANGE_LANE]);
			}
		}
		bBikeLeft = true;
		iControlsLeftX = x;
		iControlsLeftY = y;
		if (bTutorial) {
			if (iTutorialBlinkingItem == 0) {
				bTutorialBlinkingShowed = false;
			}
		} else {
			iBikeHandlingConstant = GameDefs.BIKE_HANDLING[iSelectedBike];
			iBikeHandlingSpeedStep = getBikeHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
			iActualBikeLeftRightSpeed = 0;
			bBikeLeftDelay = true;
			if (!bTutorial && iBikeCenterX > iBikePomLeftX) {
				startTireTracks(true, true, 0);
			}
		}
	}
	
	
	/**
	 * Presses right, mirroring bikeShiftsLeft with the inner right limit.
	 */
	public void bikeShiftsRight(int x, int y, boolean bSound) {
		if (bSound) {
			boolean bOk = false;
			if (bTutorial) {
				if (iTutorialBikeCenterX < iTutorialBikeRightCenterX) {
					bOk = true;
				}
			} else {
				if (iBikeCenterX < iBikeRightX) {
					bOk = true;
				}
			}
			if (bOk) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CHANGE_LANE]);
			}
		}
		bBikeRight = true;
		iControlsLeftX = x;
		iControlsLeftY = y;
		if (bTutorial) {
			if (iTutorialBlinkingItem == 1) {
				bTutorialBlinkingShowed = false;
			}
		} else {
			iBikeHandlingConstant = GameDefs.BIKE_HANDLING[iSelectedBike];
			iBikeHandlingSpeedStep = getBikeHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
			iActualBikeLeftRightSpeed = 0;
			bBikeRightDelay = true;
			if (!bTutorial && iBikeCenterX < iBikePomRightX) {
				startTireTracks(true, true, 0);
			}
		}
	}
	
	
	/**
	 * Presses the brake: sound only above the minimum speed, acceleration held until after
	 * release, and tracks for both wheels above the default speed.
	 */
	public void bikeBrakes(int x, int y) {
		if (iActualBikeSpeed > GameDefs.BIKE_MIN_SPEED) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_BRAKE]);
		}
		iControlsRightX = x;
		iControlsRightY = y;
		iBikeAccelerationCounter = 0;
		bBikeBrakes = true;
		bBikeAccelerationDelay = true;
		
		if (bTutorial && iTutorialBlinkingItem == 2) {
			bTutorialBlinkingShowed = false;
		}
		if (!bTutorial && iActualBikeSpeed > GameDefs.BIKE_DEFAULT_SPEED){
			startTireTracks(true, true, 2);
		}
	}
	
	
	/**
	 * Releases left. In the tutorial the hint moves to the right arrow. In a ride the sideways
	 * speed jumps to full and decays with the release step so the bike eases out; if right is
	 * still held, steering switches to it.
	 */
	public void bikeStopShiftLeft(int x, int y) {
		bBikeLeft = false;
		iControlsLeftX = -1;
		iControlsLeftY = -1;
		if (bTutorial) {
			if (iTutorialBlinkingItem == 0) {
				bTutorialBlinkingShowed = false;
				iTutorialBlinkingCounter = 0;
				iTutorialBlinkingItem = 1;
			}
		} else {
			iBikeHandlingConstant = 1;
			iBikeHandlingSpeedStep = getBikeReleaseHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
			iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iActualBikeSpeed);
			if (!bBikeRight) {
				bBikeLeftDelay = true;
			} else {
				bikeShiftsRight(x, y, true);
			}
		}
	}
	
	
	/**
	 * Releases right, mirroring bikeStopShiftLeft; in the tutorial the hint moves to the brake.
	 */
	public void bikeStopShiftRight(int x, int y) {
		bBikeRight = false;
		iControlsLeftX = -1;
		iControlsLeftY = -1;
		if (bTutorial) {
			if (iTutorialBlinkingItem == 1) {
				bTutorialBlinkingShowed = false;
				iTutorialBlinkingCounter = 0;
				iTutorialBlinkingItem = 2;
			}
		} else {
			iBikeHandlingConstant = 1;
			iBikeHandlingSpeedStep = getBikeReleaseHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
			iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iActualBikeSpeed);
			if (!bBikeLeft) {
				bBikeRightDelay = true;
			} else {
				bikeShiftsLeft(x, y, true);
			}
		}
	}
	
	
	/**
	 * Releasing the brake after its hint ends the hint sequence and starts the end-of-tutorial
	 * timer.
	 */
	public void bikeStopBraking() {
		bBikeBrakes = false;
		iControlsRightX = -1;
		iControlsRightY = -1;
		
		if (bTutorial && iTutorialBlinkingItem == 2) {
			bTutorialBlinkingShowed = false;
			iTutorialBlinkingCounter = 0;
			iTutorialBlinkingItem = -1;
			
			if (!bTutorialPressedLastButton) {
				bTutorialPressedLastButton = true;
				iTutorialPressedLastButtonCounter = 0;
			}
		}
	}
	
	
	/**
	 * The hit area grows by half an arrow width outward, up and down, and by a quarter toward the
	 * right arrow.
	 */
	public boolean isPressedGameArrowLeft(int x, int y) {
		final int iShiftArrow = sprArrow.getWidth() >> 1;
		return (x >= rectArrowsGame[0].x - iShiftArrow && x <= rectArrowsGame[0].getRight() + (iShiftArrow >> 1)
				&& y >= rectArrowsGame[0].y - iShiftArrow && y <= rectArrowsGame[0].getBottom() + iShiftArrow);
	}
	
	
	/**
	 * Mirror of the left area: a quarter toward the left arrow, half elsewhere.
	 */
	public boolean isPressedGameArrowRight(int x, int y) {
		final int iShiftArrow = sprArrow.getWidth() >> 1;
		return (x >= rectArrowsGame[1].x - (iShiftArrow >> 1) && x <= rectArrowsGame[1].getRight() + iShiftArrow
				&& y >= rectArrowsGame[1].y - iShiftArrow && y <= rectArrowsGame[1].getBottom() + iShiftArrow);
	}
	
	
	/**
	 * A quarter brake width to the left, half on the other sides.
	 */
	public boolean isPressedGameBrake(int x, int y) {
		final int iShiftArrow = sprBrake.getWidth() >> 1;
		return (x >= rectBrakeGame.x - (iShiftArrow >> 1) && x <= rectBrakeGame.getRight() + iShiftArrow
				&& y >= rectBrakeGame.y - iShiftArrow && y <= rectBrakeGame.getBottom() + iShiftArrow);
	}
	
	
	/**
	 * Arrows centred over lanes 0 and 1 and the brake between lanes 2 and 3, all vertically
	 * centred on the brake row at the screen bottom.
	 */
	public void initGameArrows() {
		int iCenterY = MainCanvas.HEIGHT - (sprBrake.getHeight() >> 1);
		int iY = iCenterY - (sprArrow.getHeight() >> 1);
		rectArrowsGame[0] = new Rectangle(iLaneCenterX[0] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());
		rectArrowsGame[1] = new Rectangle(iLaneCenterX[1] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());
		iY = iCenterY - (sprBrake.getHeight() >> 1);
		rectBrakeGame = new Rectangle(iLaneCenterX[2] + ((iLaneCenterX[3] - iLaneCenterX[2]) >> 1) - (sprBrake.getWidth() >> 1) + 1, iY, sprBrake.getWidth(), sprBrake.getHeight());
	}
	
	
	/**
	 * Wraps the text at seven eighths of the label width and grows the label per line, then trims
	 * a quarter, half, three quarters or one font height for 2, 3, 4 or 5+ lines. Example: font 20
	 * and three lines add 40 and remove 10.
	 */
	public void setLabelCenter(String s) {
		rectLabelCenter.height = iBaseLabelHeight;
		
		// set width of the label text
		final int textMaxWidth = rectLabelCenter.width - (rectLabelCenter.width >> 3);
		// assign text to the label
		if (prepText == null) {
			prepText = new PreparedText(fontMain);
		}
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();
		if (iTextLines > 1) {
			rectLabelCenter.height += (iTextLines - 1) * fontMain.getHeight();
		}
		if (iTextLines >= 5) {
			rectLabelCenter.height -= fontMain.getHeight();
		} else if (iTextLines == 4) {
			rectLabelCenter.height -= (fontMain.getHeight() >> 1) + (fontMain.getHeight() >> 2);
		} else if (iTextLines == 3) {
			rectLabelCenter.height -= fontMain.getHeight() >> 1;
		} else if (iTextLines == 2) {
			rectLabelCenter.height -= fontMain.getHeight() >> 2;
		}
		
		// Raised if its bottom would reach into the soft-button row and its margin.
		if (rectLabelCenter.getBottom() > MainCanvas.HEIGHT - sprIconBtn.getHeight() - (iControlsShiftY << 2)) {
			rectLabelCenter.y -= rectLabelCenter.getBottom() - (MainCanvas.HEIGHT - sprIconBtn.getHeight() - (iControlsShiftY << 2));
		}
	}
	
	
	/**
	 * Moves iSelectorX back and forth between -step and +step.
	 */
	public void updateSelector() {
		if (iSelectorDirection > 0) {
			if (iSelectorX < iSelectorStep) {
				iSelectorX += iSelectorStep;
			} else {
				iSelectorDirection = -1;
			}
		} else {
			if (iSelectorX > -iSelectorStep) {
				iSelectorX -= iSelectorStep;
			} else {
				iSelectorDirection = 1;
			}
		}
	}
	
	
	/**
	 * Content: nine font lines, one numbers line and six quarter-font gaps; the height adds two
	 * font lines of padding, capped at the instructions height; the width is seven eighths of the
	 * label width.
	 */
	public void initGameOverDialog() {
		final int iLabelWidth = sprMenuBtn.getWidth() + (sprMenuBtn.getWidth() >> 3);
		final int iNewSpaceY = fontMain.getHeight() >> 2;
		iGameOverContentHeight = fontMain.getHeight() * 9 + fontNumbers.getHeight() + iNewSpaceY * 6;
		iGameOverHeight = iGameOverContentHeight + (fontMain.getHeight() << 1);
		if (iGameOverHeight > iInstructionsHeight) {
			iGameOverHeight = iInstructionsHeight;
		}
		iGameOverWidth = iLabelWidth - (iLabelWidth >> 3);
	}

	/**************************************************************/
	/* init/update/paint methods for snowflakes                   */
	/**************************************************************/

	/** init snowflakes */
	public void initSnowflakes() {
		// Snow exists only for scene 3; the other snow methods check the scene before touching the
		// object.
		if (iSelectedScene == 3) {
			snowflakes = new Snowflakes();
			snowflakes.init();
		}
	}

	/** update snowflakes */
	public void updateSnowflakes(long lTick) {
		if (iSelectedScene == 3) {
			int iShiftY = 0;

			// While riding the flakes also shift by the road speed in mode 0; elsewhere mode 1
			// with no shift.
			if (iSubScreen == GAME_MAIN)
			{
				iShiftY = getRoadSpeed(iActualBikeSpeed);
			}

			if (iSubScreen == GAME_MAIN)
			{
				snowflakes.update(lTick, iShiftY, 0);
			} else {
				snowflakes.update(lTick, iShiftY, 1);
			}
		}
	}

	/** paint snowflakes, mode 0 */
	public void paintSnowflakes1(Graphics g) {
		if (iSelectedScene == 3) {
			snowflakes.paint(g, 0);
		}
	}

	/** paint snowflakes, mode 1 */
	public void paintSnowflakes2(Graphics g) {
		if (iSelectedScene == 3) {
			snowflakes.paint(g, 1);
		}
	}

	/**************************************************************/
	/* init/update/paint methods for tyre tracks                  */
	/**************************************************************/

	public void initTireTracks() {
		// Wheel offsets are fractions of the bike height, e.g. 50 and 34 for a 116-pixel bike.
		iTireTracksShiftYFront = (rectBike.height * 50) / 116;
		iTireTracksShiftYBack = (rectBike.height * 34) / 116;

		iActiveTireTracks = 0;
		iTireTracksCounter = 0;
		iTireTracksThickness = 0;

		// thickness depends on screen size
		if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
			iTireTracksThickness = 9;

		}
		else if (MainCanvas.WIDTH >= 900 && MainCanvas.HEIGHT >= 1440) {
			iTireTracksThickness = 8;

		} else if (MainCanvas.WIDTH >= 768 && MainCanvas.HEIGHT >= 1366) {
			iTireTracksThickness = 7;

		}
		else if (MainCanvas.WIDTH >= 720 && MainCanvas.HEIGHT >= 1280) {
			iTireTracksThickness = 6;

		} else if (MainCanvas.WIDTH >= 600 && MainCanvas.HEIGHT >= 1024) {
			iTireTracksThickness = 5;

		} else if (MainCanvas.WIDTH >= 540 && MainCanvas.HEIGHT >= 960) {
			iTireTracksThickness = 4;
		}
		else if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
			iTireTracksThickness = 4;

		} else if (MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 480) {
			iTireTracksThickness = 3;

		} else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) {
			iTireTracksThickness = 2;

		} else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			iTireTracksThickness = 2;
		} else {
			iTireTracksThickness = 1;
		}
		// Thickness per resolution minus one, at least 1.
		iTireTracksThickness = iTireTracksThickness - 1;
		if (iTireTracksThickness < 1) {
			iTireTracksThickness = 1;
		}

		iTireTracks1FrontPointer = 0;
		iTireTracks1BackPointer = 0;

		iTireTracks2FrontPointer = 0;
		iTireTracks2BackPointer = 0;

		iTireTracks3FrontPointer = 0;
		iTireTracks3BackPointer = 0;

		// Points reset to -1 and counts to 0, then the run-up tracks of the start begin.
		for (int i = 0; i < MAX_TIRE_TRACKS; i++) {
			iTireTracks1FrontX[i] = -1;
			iTireTracks1FrontY[i] = -1;
			iTireTracks1BackX[i] = -1;
			iTireTracks1BackY[i] = -1;
			iTireTracks2FrontX[i] = -1;
			iTireTracks2FrontY[i] = -1;
			iTireTracks2BackX[i] = -1;
			iTireTracks2BackY[i] = -1;
			iTireTracks3FrontX[i] = -1;
			iTireTracks3FrontY[i] = -1;
			iTireTracks3BackX[i] = -1;
			iTireTracks3BackY[i] = -1;
		}
		bCreatingTireTracks = false;
		bFrontTireTracks = false;
		bBackTireTracks = false;

		// start up tire tracks
		startUpTireTracks();
	}

	/**
	 * Moves every stored point down with the road, clears a group once even its newest point is
	 * below the screen, records one point per frame for each active wheel, and stops recording
	 * once steering reaches the inner limit.
	 */
	public void updateTireTracks() {
		int i;

		// move tire tracks
		if (iTireTracks1FrontPointer > 0) {
			for (i = 0; i < iTireTracks1FrontPointer; i++) {
				iTireTracks1FrontY[i] += getRoadSpeed(iActualBikeSpeed);
			}
			if (iTireTracks1FrontY[iTireTracks1FrontPointer - 1] > MainCanvas.HEIGHT) {
				iTireTracks1FrontPointer = 0;
			}
		}

		if (iTireTracks1BackPointer > 0) {
			for (i = 0; i < iTireTracks1BackPointer; i++) {
				iTireTracks1BackY[i] += getRoadSpeed(iActualBikeSpeed);
			}
			if (iTireTracks1BackY[iTireTracks1BackPointer - 1] > MainCanvas.HEIGHT) {
				iTireTracks1BackPointer = 0;
			}
		}

		if (iTireTracks2FrontPointer > 0) {
			for (i = 0; i < iTireTracks2FrontPointer; i++) {
				iTireTracks2FrontY[i] += getRoadSpeed(iActualBikeSpeed);
			}
			if (iTireTracks2FrontY[iTireTracks2FrontPointer - 1] > MainCanvas.HEIGHT) {
				iTireTracks2FrontPointer = 0;
			}
		}

		if (iTireTracks2BackPointer > 0) {
			for (i = 0; i < iTireTracks2BackPointer; i++) {
				iTireTracks2BackY[i] += getRoadSpeed(iActualBikeSpeed);
			}
			if (iTireTracks2BackY[iTireTracks2BackPointer - 1] > MainCanvas.HEIGHT) {
				iTireTracks2BackPointer = 0;
			}
		}

		if (iTireTracks3FrontPointer > 0) {
			for (i = 0; i < iTireTracks3FrontPointer; i++) {
				iTireTracks3FrontY[i] += getRoadSpeed(iActualBikeSpeed);
			}
			if (iTireTracks3FrontY[iTireTracks3FrontPointer - 1] > MainCanvas.HEIGHT) {
				iTireTracks3FrontPointer = 0;
			}
		}

		if (iTireTracks3BackPointer > 0) {
			for (i = 0; i < iTireTracks3BackPointer; i++) {
				iTireTracks3BackY[i] += getRoadSpeed(iActualBikeSpeed);
			}
			if (iTireTracks3BackY[iTireTracks3BackPointer - 1] > MainCanvas.HEIGHT) {
				iTireTracks3BackPointer = 0;
			}
		}

		// creating tire tracks
		if (bCreatingTireTracks) {
			if (iActiveTireTracks == 0) {
				if (bFrontTireTracks && iTireTracks1FrontPointer < MAX_TIRE_TRACKS) {
					iTireTracks1FrontX[iTireTracks1FrontPointer] = rectBike
							.getCenterX();
					iTireTracks1FrontY[iTireTracks1FrontPointer] = rectBike
							.getCenterY() - iTireTracksShiftYFront;
					iTireTracks1FrontPointer++;
				}

				if (bBackTireTracks && iTireTracks1BackPointer < MAX_TIRE_TRACKS) {
					iTireTracks1BackX[iTireTracks1BackPointer] = rectBike
							.getCenterX();
					iTireTracks1BackY[iTireTracks1BackPointer] = rectBike
							.getCenterY() + iTireTracksShiftYBack;
					iTireTracks1BackPointer++;
				}
			} else if (iActiveTireTracks == 1) {
				if (bFrontTireTracks && iTireTracks2FrontPointer < MAX_TIRE_TRACKS) {
					iTireTracks2FrontX[iTireTracks2FrontPointer] = rectBike
							.getCenterX();
					iTireTracks2FrontY[iTireTracks2FrontPointer] = rectBike
							.getCenterY() - iTireTracksShiftYFront;
					iTireTracks2FrontPointer++;
				}

				if (bBackTireTracks && iTireTracks2BackPointer < MAX_TIRE_TRACKS) {
					iTireTracks2BackX[iTireTracks2BackPointer] = rectBike
							.getCenterX();
					iTireTracks2BackY[iTireTracks2BackPointer] = rectBike
							.getCenterY() + iTireTracksShiftYBack;
					iTireTracks2BackPointer++;
				}
			} else if (iActiveTireTracks == 2) {
				if (bFrontTireTracks && iTireTracks3FrontPointer < MAX_TIRE_TRACKS) {
					iTireTracks3FrontX[iTireTracks3FrontPointer] = rectBike
							.getCenterX();
					iTireTracks3FrontY[iTireTracks3FrontPointer] = rectBike
							.getCenterY() - iTireTracksShiftYFront;
					iTireTracks3FrontPointer++;
				}

				if (bBackTireTracks && iTireTracks3BackPointer < MAX_TIRE_TRACKS) {
					iTireTracks3BackX[iTireTracks3BackPointer] = rectBike
							.getCenterX();
					iTireTracks3BackY[iTireTracks3BackPointer] = rectBike
							.getCenterY() + iTireTracksShiftYBack;
					iTireTracks3BackPointer++;
				}
			}
		}

		if (bBikeLeft && !bBikeRight && iBikeCenterX <= iBikePomLeftX
				|| bBikeRight && !bBikeLeft && iBikeCenterX >= iBikePomRightX) {
			endTireTracks();
		}
	}

	/** start up tyre tracks */
	public void startUpTireTracks() {
		// Only at or below the default speed: back wheel only, lasting 500, or 1000 on small
		// screens; the run-up sound plays outside the tutorial.
		if (iActualBikeSpeed <= GameDefs.BIKE_DEFAULT_SPEED) {
			int iLasting = 1;
			if (MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480) {
				iLasting = 2;
			}

			startTireTracks(false, true, iLasting);
			if (!bTutorial) {
				SoundManager
						.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_RUN_UP]);
			}
		}
	}

	/**
	 * iLasting: 2 - counter 1000, 1 - counter 500, other - counter 250
	 */
	public void startTireTracks(boolean bFront, boolean bBack, int iLasting) {
		// Ignored while a group is being written. Otherwise it moves to the next of the three
		// groups and empties it, so the two older sets stay on screen.
		if (!bCreatingTireTracks) {
			nextTireTracks();

			if (iActiveTireTracks == 0) {
				iTireTracks1FrontPointer = 0;
				iTireTracks1BackPointer = 0;
			} else if (iActiveTireTracks == 1) {
				iTireTracks2FrontPointer = 0;
				iTireTracks2BackPointer = 0;
			} else if (iActiveTireTracks == 2) {
				iTireTracks3FrontPointer = 0;
				iTireTracks3BackPointer = 0;
			}

			if (iLasting == 2) {
				iTireTracksCounter = 1000;
			} else if (iLasting == 1) {
				iTireTracksCounter = 500;
			} else {
				iTireTracksCounter = 250;
			}

			bFrontTireTracks = bFront;
			bBackTireTracks = bBack;

			bCreatingTireTracks = true;
		}
	}

	public void nextTireTracks() {
		// Cycles iActiveTireTracks through 0, 1 and 2.
		iActiveTireTracks = (iActiveTireTracks + 1) % 3;
	}

	/**
	 * Stops recording; recorded points keep scrolling until they leave the screen.
	 */
	public void endTireTracks() {
		bCreatingTireTracks = false;
	}

	/** paint tire tracks */
	public void paintTireTracks(Graphics g) {
		// Joins consecutive points of each group; a group with a single point draws nothing.
		int i;

		if (iTireTracks1FrontPointer > 0) {
			for (i = 0; i < iTireTracks1FrontPointer - 1; i++) {
				paintLine(g, 0, iTireTracks1FrontX[i], iTireTracks1FrontY[i],
						iTireTracks1FrontX[i + 1], iTireTracks1FrontY[i + 1]);
			}
		}

		if (iTireTracks1BackPointer > 0) {
			for (i = 0; i < iTireTracks1BackPointer - 1; i++) {
				paintLine(g, 1, iTireTracks1BackX[i], iTireTracks1BackY[i],
						iTireTracks1BackX[i + 1], iTireTracks1BackY[i + 1]);
			}
		}

		if (iTireTracks2FrontPointer > 0) {
			for (i = 0; i < iTireTracks2FrontPointer - 1; i++) {
				paintLine(g, 0, iTireTracks2FrontX[i], iTireTracks2FrontY[i],
						iTireTracks2FrontX[i + 1], iTireTracks2FrontY[i + 1]);
			}
		}

		if (iTireTracks2BackPointer > 0) {
			for (i = 0; i < iTireTracks2BackPointer - 1; i++) {
				paintLine(g, 1, iTireTracks2BackX[i], iTireTracks2BackY[i],
						iTireTracks2BackX[i + 1], iTireTracks2BackY[i + 1]);
			}
		}

		if (iTireTracks3FrontPointer > 0) {
			for (i = 0; i < iTireTracks3FrontPointer - 1; i++) {
				paintLine(g, 0, iTireTracks3FrontX[i], iTireTracks3FrontY[i],
						iTireTracks3FrontX[i + 1], iTireTracks3FrontY[i + 1]);
			}
		}

		if (iTireTracks3BackPointer > 0) {
			for (i = 0; i < iTireTracks3BackPointer - 1; i++) {
				paintLine(g, 1, iTireTracks3BackX[i], iTireTracks3BackY[i],
						iTireTracks3BackX[i + 1], iTireTracks3BackY[i + 1]);
			}
		}
	}

	/** 0 front, 1 back */
	public void paintLine(Graphics g, int iType, int iX1, int iY1, int iX2,
			int iY2) {
		// Track colour depends on the scene.
		if (iSelectedScene == 0) {
			g.setColor(0x8c886e);
		} else if (iSelectedScene == 1) {
			g.setColor(0x383e42);
		} else if (iSelectedScene == 2) {
			g.setColor(0x7d764a);
		} else {
			g.setColor(0x595546);
		}

		// Four triangles between the two points' horizontal ends fill a band twice the thickness
		// wide; front and back tracks are drawn the same way.
		if (iType == 0) {
			g.fillTriangle(iX1 - iTireTracksThickness, iY1, iX1
					+ iTireTracksThickness, iY1, iX2 - iTireTracksThickness,
					iY2);
			g.fillTriangle(iX1 - iTireTracksThickness, iY1, iX1
					+ iTireTracksThickness, iY1, iX2 + iTireTracksThickness,
					iY2);
			g.fillTriangle(iX2 - iTireTracksThickness, iY2, iX2
					+ iTireTracksThickness, iY2, iX1 - iTireTracksThickness,
					iY1);
			g.fillTriangle(iX2 - iTireTracksThickness, iY2, iX2
					+ iTireTracksThickness, iY2, iX1 + iTireTracksThickness,
					iY1);
		} else if (iType == 1) {
			g.fillTriangle(iX1 - iTireTracksThickness, iY1, iX1
					+ iTireTracksThickness, iY1, iX2 - iTireTracksThickness,
					iY2);
			g.fillTriangle(iX1 - iTireTracksThickness, iY1, iX1
					+ iTireTracksThickness, iY1, iX2 + iTireTracksThickness,
					iY2);
			g.fillTriangle(iX2 - iTireTracksThickness, iY2, iX2
					+ iTireTracksThickness, iY2, iX1 - iTireTracksThickness,
					iY1);
			g.fillTriangle(iX2 - iTireTracksThickness, iY2, iX2
					+ iTireTracksThickness, iY2, iX1 + iTireTracksThickness,
					iY1);
		}
	}

	/**************************************************************/
	/* particles methods                                          */
	/**************************************************************/

	public void createParticlesCrash(int x, int y, int iBikeSpeed) {
		int iX = x;
		int iY = y;

		// particle size
		int iBaseSize = 1;
		int iMaxSize = (sprBike[iSelectedBike].getWidth() >> 4) + 1;
		if (iMaxSize < 2) {
			iMaxSize = 2;
		}

		// particle velocity
		int iAccX = 0;
		int iAccY = 0;

		int iMaxVel = (sprBike[iSelectedBike].getWidth() >> 4)
				+ (sprBike[iSelectedBike].getWidth() >> 5);
		if (iMaxVel < 1) {
			iMaxVel = 1;
		}

		// particle timing
		int iBaseLife = 5, iMaxLife;

		// particle count
		int iCount;

		if (iBikeSpeed >= 200) {
			iCount = 150;
			iMaxLife = 15;
		} else if (iBikeSpeed >= 100) {
			iCount = 100;
			iMaxLife = 12;
		} else {
			iCount = 50;
			iMaxLife = 10;
		}

		// Create particles
		int iStartPositionShift = (sprBike[iSelectedBike].getWidth() >> 5);
		if (iStartPositionShift < 1) {
			iStartPositionShift = 1;
		}

		int iVelX;
		int iVelY;
		int iLife;
		int iSize;
		int iColor;
		for (int i = 0; i < iCount; ++i) {
			iX += RandomNum.getRandomInt(iStartPositionShift);
			iY += RandomNum.getRandomInt(iStartPositionShift);
			iVelX = RandomNum.getRandomInt(iMaxVel);
			iVelY = RandomNum.getRandomInt(iMaxVel);
			iLife = iBaseLife + RandomNum.getRandomUInt(iMaxLife);
			iSize = iBaseSize + RandomNum.getRandomUInt(iMaxSize);
			iColor = CRASH_COLOR[RandomNum.getRandomUInt(CRASH_COLOR.length)];

			partCrash.createParticle2(iX, iY, iVelX, iVelY, iAccX, iAccY,
					iSize, iColor, iLife);
		}
	}
}
