package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Snowflakes;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.text.PreparedText;
import sk.minotra.motorider.util.Particles;
import sk.minotra.motorider.util.Rectangle;

/**
 * Holds the state of the intro, menu and game screens in one object. The constructor only sizes
 * arrays and sets start values; it loads no images or text.
 */
public class ScreenMain implements IScreen {
	MainCanvas mainCanvas;
	
	private int delay;
	
	int iScreen;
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
	final byte SCREEN_INTRO		= 0;
	final byte SCREEN_MENU 		= 1;
	final byte SCREEN_GAME		= 2;
	/**
	 * The sub-screen ids below reuse the values 0 to 4 for each screen, so an iSubScreen value
	 * only has a meaning together with iScreen.
	 */
	final byte INTRO_INIT_GRAPHICS	= 0;
	final byte INTRO_INIT			= 1;
	final byte INTRO_INLOGIC			= 2;
	final byte MENU_MAIN			= 0;
	final byte MENU_INSTRUCTIONS = 1;
	final byte MENU_ABOUT		= 2;
	final byte MENU_QUIT			= 3;
	final byte MENU_GARAGE		= 4;	
	final byte GAME_MAIN					= 0;
	final byte GAME_OVER					= 1;
	final byte GAME_PAUSE				= 2;
	final byte GAME_PAUSE_QUIT_TO_MENU	= 3;
	final byte GAME_TUTORIAL				= 4;
	/**
	 * Menu item ids run from 0 to TOTAL_MENU_ITEMS - 1, and TOTAL_MENU_ITEMS sizes
	 * iMainMenuItemsY. A new item needs the total raised, or its index falls outside that array.
	 */
	final byte ID_MENU_INSTRUCTIONS	= 0;
	final byte ID_MENU_ABOUT			= 1;
	final byte ID_MENU_SOUND			= 2;	
	final byte ID_MENU_PLAY			= 3;		
	final byte TOTAL_MENU_ITEMS 		= 4;	
	/**
	 * Pause item ids run from 0 to TOTAL_PAUSE_ITEMS - 1, and TOTAL_PAUSE_ITEMS sizes
	 * iPauseMenuItemsY.
	 */
	final byte ID_PAUSE_SOUND			= 0;	
	final byte ID_PAUSE_QUIT_TO_MENU	= 1;	
	final byte ID_PAUSE_RESUME			= 2;	
	final byte TOTAL_PAUSE_ITEMS		= 3;
	String[] sMainMenuItems;
	String[] sPauseMenuItems;	
	String sPlay, sInstructions, sAbout, sSoundOn, sSoundOff, sTutorial, sScore, sTotal, sReward;
	String sPause, sQuitToMenu, sResume;
	String sRestart, sSelect, sBuy, sHighScore, sGameOver, sGreat;
	String sHandling, sSpeed, sBraking;
	boolean bSound;
	Image[] imgGarageBike;
	Image[] imgGarageScene;
	Image imgCoin;
	Image imgSpeedIcon;
	Image imgCarBar;
	GFont fontMain;	
	GFont fontNumbers;
	int iInstructionsWidth;
	int iInstructionsHeight;
	int iInstructionsContentHeight;
	int iInstructionsY;
	int iInstructionsContentY;
	int iAboutWidth;
	int iAboutHeight;
	int iAboutContentHeight;
	int iGameOverWidth;
	int iGameOverHeight;
	int iGameOverContentHeight;
	int iBaseLabelHeight;
	final int BG_COLOR = 0x000000;
	Particles partCrash;
	/**
	 * Four 0xRRGGBB colours with no alpha byte.
	 */
	final int[] CRASH_COLOR = { 0xf97e2c, 0xfeeca3, 0xac0d23, 0x42332e };	
	/**
	 * Sizes every per-car array built in the constructor: rectTrafficCar, the speed, id, position
	 * and lane arrays, and the near-miss arrays. Changing it resizes all of them together.
	 */
	final int MAX_TRAFFIC_CARS 	= 3;
	final int MAX_TUTORIAL_LINES	= 6;
	/**
	 * Sizes each of the twelve tire-track coordinate arrays, so 12 x 100 = 1200 ints are held at
	 * all times.
	 */
	final int MAX_TIRE_TRACKS 	= 100;
	final int TIRE_TRACKS_DELAY 	= 1000;
	final int TUTORIAL_BLINKING_DELAY 	= 250;
	final int NEAR_MISS_DELAY			= 500;
	final int GAME_OVER_DELAY			= 600;
	final int DELAY_TIME					= 3000;
	Snowflakes snowflakes;	
	/**
	 * The ON and OFF ids of one setting are not adjacent (music 0 and 3, sound 1 and 2), so one
	 * cannot be reached from the other by adding 1.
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
	final int ID_ANIM_STAR 		= 1000;
	Image[] imgGameBg;
	Sprite[] sprBike;
	Sprite[] sprTrafficCar;
	Image imgBtnBg;
	Sprite sprBrake;
	Sprite sprArrowInstructions;
	Rectangle[] rectArrowsInstructions;
	Rectangle[] rectArrowsGarage;
	Rectangle[] rectArrowsGame;
	Rectangle rectBike;
	Rectangle rectStar;
	Rectangle rectBrakeGame;
	Rectangle rectSelectBtn;
	Rectangle rectDialog;
	Rectangle rectLabelCenter;
	Rectangle[] rectTrafficCar;
	Sprite sprDialog;
	Sprite sprArrow;
	Image imgGameOverLine;
	Image imgTutorialLine;
	Image imgTutorialPressIcon;	
	PreparedText prepText;
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	int iSelectedItem;
	int iScoreBuffer;
	int iScore;
	int iScoreShowedGame;
	int iScoreShowed;
	int iScoreStars;
	int iCoinsShowed;
	int iReward;
	int iRewardShowed;
	int iRewardStars;
	int iRewardStarsShowed;
	int iRewardTotal;
	int iRewardTotalShowed;
	int[] iRewardShiftX;	
	int iInstructionsShiftY;
	int iInstructionsMaxShiftY;
	int iTextLines;
	int iTextShiftY;
	int iBikeY;
	int tempScreen;
	int tempSubScreen;
	int tempGaragePage;
	int iSelectorStep;
	int iSelectorDirection;
	int iSelectorX;
	int iStatusBarY;
	int iStatusBarActualY;
	int iShiftControlLeftX; 
	int iShiftControlRightX; 
	int iMaxShiftControls;
	int iGameOverStep;
	int iGameOverCounter;	
	int iGameOverControlsActualY; 
	int iGameOverControlsY;	
	int iFontShiftY;
	int iBgCount;
	int iBgHeight;
	int iBgShiftY1,iBgShiftY2;
	int iControlsShiftX;
	int iControlsShiftY;
	int[] iLaneCenterX;
	
	int iBlinkingPointCounter;
	int iBlinkingGameOverCounter;
	int iSelectedBike;
	int iSelectedGarageBike;
	int iSelectedScene;
	int iSelectedGarageScene;
	Sprite[] sprBikeShadow;
	Sprite[] sprTrafficCarShadow;
	int iBikeFrame;
	int iShadowShiftY;
	int iGaragePage;
	int iGarageItemShiftX;	
	int iGarageItemShiftStep;
	int iGaragePressedX;
	int iActualBikeSpeed;
	int iActualBikeSpeedBuffer;
	int iActualBikeLeftRightSpeed;
	int iBikeAccelerationCounter;	
	int iBikeHandlingConstant;
	int iBikeHandlingSpeedStep;
	int iBikeCenterX,iBikeLeftX,iBikeRightX;
	int iBikePomLeftX,iBikePomRightX;
	int iBikeRoadSide;
	int iBikeLaneSide;
	int iTrafficCarsCountLeft;
	int iTrafficCarsCountRight;
	int[] iTrafficCarsCountSide;
	int iTrafficCarsSpaceY;
	int iTutorialBikeSpeed;
	int iTutorialBikeCenterX;
	int iTutorialBikeLeftCenterX;
	int iTutorialBikeRightCenterX;
	int iTutorialRoadCenterY;
	int iTutorialRoadHeight;
	int iTutorialRoadWidth;
	int[] iTutorialDashedLineCenterX;
	int[] iTutorialDashedLineY;	
	int iTutorialBlinkingCounter;
	int iTutorialBlinkingItem;
	int iTutorialEndCounter;
	int iControlsSpeed;
	int[] iActualTrafficCarSpeed;	
	int[] iTrafficCarId;	
	int[] iTrafficCarCenterX;
	int[] iTrafficCarRoadSide;
	int[] iTrafficCarLaneSide;
	int[] iTrafficCarChangeSpeedStep;
	int[] iBaseTrafficY;
	int iTireTracksShiftYFront;
	int iTireTracksShiftYBack;
	int iActiveTireTracks;
	int iTireTracksCounter;
	int iTireTracksThickness;
	int iTireTracks1FrontPointer,iTireTracks1BackPointer;
	int iTireTracks2FrontPointer,iTireTracks2BackPointer;
	int iTireTracks3FrontPointer,iTireTracks3BackPointer;
	int[] iTireTracks1FrontX,iTireTracks1FrontY;
	int[] iTireTracks1BackX,iTireTracks1BackY;
	int[] iTireTracks2FrontX,iTireTracks2FrontY;
	int[] iTireTracks2BackX,iTireTracks2BackY;
	int[] iTireTracks3FrontX,iTireTracks3FrontY;
	int[] iTireTracks3BackX,iTireTracks3BackY;
	int[] iNearMissX;
	int[] iNearMissY;
	int[] iNearMissCounter;
	int[] iNearMissTrafficCarId;
	int[] iNearMissValue;
	int iStarDelayCounter;
	int iStarValue;
	boolean bBikeLeft;
	boolean bBikeRight;
	boolean bBikeLeftDelay;
	boolean bBikeRightDelay;
	boolean bBikeBrakes;
	boolean bBikeAccelerationDelay;
	boolean bGarageItemShiftLeft;
	boolean bGarageItemShiftRight;
	boolean[] bTrafficCarChangeLane;
	boolean[] bTrafficCarChangeSpeed;
	boolean[] bTrafficCarNearMissed;
	boolean bFlash;
	boolean bLoading;
	boolean bGameOver;
	boolean bInitGameOver;
	boolean bDragInstructions;
	boolean bTutorial;
	boolean bTutorialBlinkingShowed;
	boolean bTutorialEndDialog;
	boolean bNextScreen;
	boolean bStatusBarScrollIn, bStatusBarScrollOut;
	boolean bControlLeftScrollIn, bControlLeftScrollOut;
	boolean bControlRightScrollIn, bControlRightScrollOut;
	boolean bGamePaused;
	boolean bCreatingTireTracks;
	boolean bFrontTireTracks;
	boolean bBackTireTracks;
	boolean bBikeColliding;
	boolean bBikeContinueLeft;
	boolean bBikeContinueRight;
	final int ENGINE_START_DELAY = 1000;
	int iEngineSoundCounter;
	int iCoinsChangeStep;
	int iAfterGameOverType;
	boolean bLabelDownOut;
	final int TUTORIAL_PRESSED_LAST_BUTTON_DELAY 	= 150;
	int iTutorialPressedLastButtonCounter;
	boolean bTutorialPressedLastButton;
	boolean bMenuItemsAnimation;
	int iMenuItemsStep;
	int iBaseMenuItemsY;
	int[] iMainMenuItemsY;
	int[] iPauseMenuItemsY;
	Rectangle rectPomDialog;
	Image imgPauseBtn;
	int iBikeFrameCounter;
	int iLastGeneratedTrafficCarId;
	int iLastGeneratedTrafficCarShiftY;
	int[] iPomSideCount;
	int[] iPomSide;
	Rectangle rectPomTrafficCar;
	int pomBgX;
	int pomBgShiftY;
	int iTextX;
	int iTextY;
	final int LOCK_SHAKE_DELAY = 1000;
	int iLockShakeCounter;
	int iLockShakeX;
	int iLockShakeDirection;
	int iLockShakeStep;
	boolean bLockShake;
	int iButtonPressedSoundLeft;
	int iButtonPressedSoundRight;
	int iControlsLeftX, iControlsLeftY;
	int iControlsRightX, iControlsRightY;
	int iNextScreenCounter;
	
	/**
	 * All arrays get their fixed sizes here, so later code can index them without null checks.
	 */
	public ScreenMain(MainCanvas mainCanvas) {
		imgGameBg = new Image[4];
		imgGarageBike = new Image[3];
		imgGarageScene = new Image[4];
		sprBike = new Sprite[3];
		// Both traffic car arrays have 7 slots, while only MAX_TRAFFIC_CARS cars have per-car
		// state.
		sprTrafficCar = new Sprite[7];
		sprBikeShadow = new Sprite[3];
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
		iBikeRoadSide = 1;
		iTrafficCarsCountSide = new int[4];
		iTutorialDashedLineCenterX = new int[2];
		// One Y value is kept for each of the MAX_TUTORIAL_LINES dashed lines.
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
		// A new instance starts with the tutorial on and the game paused.
		bTutorial = true;
		bGamePaused = true;
		iMainMenuItemsY = new int[TOTAL_MENU_ITEMS];
		iPauseMenuItemsY = new int[TOTAL_PAUSE_ITEMS];
		// These start at -1, a value no array index can take.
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
		// The canvas is stored last, after every array exists.
		this.mainCanvas = mainCanvas;
	}
	
}
