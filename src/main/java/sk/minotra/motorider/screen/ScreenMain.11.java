package sk.minotra.motorider.screen;

import android.graphics.Bitmap;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen {
	// fonts
	GFont fontMain;
	GFont fontNumbers;
	
	// images
	Image imgInlogic;
	Image imgLogo;
	Image imgMenuBg;
	Image[] imgGameBg;
	Image[] imgGarageBike;
	Image[] imgGarageScene;
	Image imgCarBar;
	Image imgLock;
	Image imgPauseBtn;
	Image imgCoin;
	Image imgSpeedIcon;
	Image imgBtnBg;
	Image imgTutorialLine;
	Image imgTutorialPressIcon;
	Image imgGameOverLine;

	// sprites
	Sprite sprIcon;
	Sprite sprMenuBtn;
	Sprite sprIconBtn;
	Sprite sprDialog;
	Sprite sprArrow;
	Sprite sprArrowInstructions;
	Sprite sprBrake;
	Sprite sprStar;
	
	//skinable - access by index, which is changed by the selected skin
	Sprite[] sprBike;
	Sprite[] sprTrafficCar;
	Sprite[] sprBikeShadow;
	Sprite[] sprTrafficCarShadow;

	// text resources
	int iSelectedItem;
	
	String sPlay;
	String sAbout;
	String sInstructions;
	String sSoundOn;
	String sSoundOff;

	String sPause;
	String sResume;
	String sRestart;
	String sQuitToMenu;
	String sTutorial;
	
	String sGameOver;
	String sScore;
	String sHighScore;
	String sGreat;

	String sSelect;
	String sBuy;
	String sSpeed;
	String sHandling;
	String sBraking;

	String sReward;
	String sTotal;

	String[] sMainMenuItems;
	String[] sPauseMenuItems;

	// menu
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	Rectangle rectSelectBtn;
	Rectangle[] rectArrowsInstructions;
	Rectangle[] rectArrowsGarage;
	Rectangle rectDialog;
	Rectangle rectLabelCenter;

	int iLogoContentWidth;
	int iLogoY;
	int iLogoHeight;
	int iBaseLabelHeight;

	int iInstructionsY;
	int iInstructionsHeight;
	int iInstructionsContentY;
	int iInstructionsContentHeight;
	int iInstructionsWidth;
	
	int iAboutContentHeight;
	int iAboutHeight;
	int iAboutWidth;

	// score data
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
	
	// controls	
	int iFontShiftY;	
	int iBgCount;
	int iBgHeight;
	int iBgShiftY1;
	int iBgShiftY2;
	
	int iControlsShiftY;
	
	int iSelectedBike;
	int iSelectedGarageBike;
	int iSelectedScene;
	
	boolean bLoading;
	boolean bTutorial;
	boolean bNextScreen;

	public void initGraphics() {
		// Skips a second call while a load is running or a screen change is pending. bLoading is
		// set for the whole body and cleared at the end.
		if ( !bNextScreen && !bLoading ) {
			bLoading = true;
							
			Resources.loadGFonts( new int[]{ 0, 1 } );					
			fontMain = Resources.resGFonts[ 0 ];	
			fontNumbers = Resources.resGFonts[ 1 ];	
			// One sixteenth of the font height plus one, so at least 1. Example: a 32 px font
			// gives 3.
			iFontShiftY = ( fontMain.getHeight() >> 4 ) + 1;
			
			// Images and sprites loaded here are decoded as ARGB_8888. The config goes back to
			// ARGB_4444 right after, so anything loaded later uses the smaller format. Both calls
			// must stay around the two load calls.
			Image.setImageConfig(Bitmap.Config.ARGB_8888);
			Resources.loadImages( new int[]{ 2, 3, 4, 9, 10, 11, 12, 13, 14, 15, 24, 16, 5, 6, 7, 8, 17, 18, 19, 20, 21, 22, 23 } );	
			Resources.loadSprites( new int[]{ 1, 2, 7, 8, 3, 4, 5, 6, 9, 10, 11, 19, 20, 21, 12, 13, 14, 15, 16, 17, 18, 22, 23, 24, 25, 26, 27, 28 } );
			Image.setImageConfig(Bitmap.Config.ARGB_4444);
			imgInlogic = Resources.resImgs[ 2 ];
			imgLogo = Resources.resImgs[ 3 ];
			imgMenuBg = Resources.resImgs[ 4 ];
			imgCarBar = Resources.resImgs[ 9 ];
			imgLock = Resources.resImgs[ 10 ];
			imgPauseBtn = Resources.resImgs[ 11 ];
			imgCoin = Resources.resImgs[ 12 ];
			imgSpeedIcon = Resources.resImgs[ 13 ];
			imgTutorialLine = Resources.resImgs[ 14 ];
			imgTutorialPressIcon = Resources.resImgs[ 15 ];			
			imgGameOverLine = Resources.resImgs[ 24 ];
			imgBtnBg = Resources.resImgs[16];
			imgGameBg = new Image[]{ Resources.resImgs[ 5 ], Resources.resImgs[ 6 ],
									 Resources.resImgs[ 7 ], Resources.resImgs[ 8 ] }; 
			imgGarageBike = new Image[]{ Resources.resImgs[ 17 ], Resources.resImgs[ 18 ],
										 Resources.resImgs[ 19 ] };			
			imgGarageScene = new Image[]{ Resources.resImgs[ 20 ], Resources.resImgs[ 21 ],
										  Resources.resImgs[ 22 ], Resources.resImgs[ 23 ] };							
			sprIcon = Resources.resSprs[ 1 ];
			sprMenuBtn = Resources.resSprs[ 2 ];
			sprIconBtn = Resources.resSprs[ 7 ];
			sprDialog = Resources.resSprs[ 3 ];
			sprArrow = Resources.resSprs[ 4 ];
			sprArrowInstructions = Resources.resSprs[ 5 ];			
			sprBrake = Resources.resSprs[ 6 ];
			sprStar = Resources.resSprs[ 8 ];
			sprBike = new Sprite[]{ Resources.resSprs[9], Resources.resSprs[10], Resources.resSprs[11] };
			sprBikeShadow = new Sprite[]{ Resources.resSprs[ 19 ], Resources.resSprs[ 20 ], Resources.resSprs[ 21 ] };
			sprTrafficCar =  new Sprite[]{ Resources.resSprs[ 12 ], Resources.resSprs[ 13 ], Resources.resSprs[ 14 ], Resources.resSprs[ 15 ],
										   Resources.resSprs[ 16 ], Resources.resSprs[ 17 ], Resources.resSprs[ 18 ] };
			sprTrafficCarShadow = new Sprite[]{ Resources.resSprs[ 22 ], Resources.resSprs[ 23 ], Resources.resSprs[ 24 ], Resources.resSprs[ 25 ],
										   	Resources.resSprs[ 26 ], Resources.resSprs[ 27 ], Resources.resSprs[ 28 ] };

			initNextScreen( 0, 1, false );
			
			bLoading = false;
		}
	}
	
	public void initIntro() {
		if ( !bNextScreen && !bLoading ) {
			bLoading = true;
						
			// Logo plus room for one bike sprite on each side. Example: logo 400, bike 60 gives
			// 520.
			iLogoContentWidth = imgLogo.getWidth() + ( sprBike[ iSelectedBike ].getWidth() << 1 );
			iLogoHeight = imgLogo.getHeight();
			iLogoY = 0;
			
			// Only these exact resolutions move the logo. Any other size keeps it at y 0. 480x640
			// moves it up.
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
				// One eighth plus one thirty-second of the logo height. A 256 px logo gives 32 + 8
				// = 40.
				iLogoY = ( iLogoHeight >> 3 ) + ( iLogoHeight >> 5 );				
				
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 800 ) {
				iLogoY = iLogoHeight >> 3;				
				
			} else if ( MainCanvas.WIDTH == 480 && MainCanvas.HEIGHT == 640 ) {
				iLogoY = -( iLogoHeight >> 5 );				
				
			} else if ( MainCanvas.WIDTH == 360 && MainCanvas.HEIGHT == 640 ) {
				iLogoY = iLogoHeight >> 3;				
				
			}
			
			// Label is 1.5 button heights tall and 1.125 button widths wide. A 200x64 button gives
			// 225x96.
			iBaseLabelHeight = sprMenuBtn.getHeight() + ( sprMenuBtn.getHeight() >> 1 );		
			int iLabelWidth = sprMenuBtn.getWidth() + ( sprMenuBtn.getWidth() >> 3 );
			int y = ( MainCanvas.HEIGHT >> 1 ) - ( iBaseLabelHeight >> 1 );
			rectLabelCenter = new Rectangle( ( MainCanvas.WIDTH >> 1 ) - ( iLabelWidth >> 1 ),
							     			 y, iLabelWidth, iBaseLabelHeight );
			
			// One tile more than fits the screen, so the strip always covers it. Example: 1280 /
			// 500 = 2, plus 1 gives 3 tiles, 1500 px. The second strip starts directly above the
			// first.
			iBgCount = ( MainCanvas.HEIGHT / imgGameBg[ iSelectedScene ].getHeight() ) + 1;
			iBgHeight = iBgCount * imgGameBg[ iSelectedScene ].getHeight();
			iBgShiftY1 = 0;
			iBgShiftY2 = -iBgHeight;	
			
			initControlsPosition();
			initStatusBarPosition();

			initNextScreen( 0, 2, false );
			
			bLoading = false;
		}
	}	
	
	public void initMenu() {
		// Only a running load blocks this. Unlike the other init methods, a pending screen change
		// does not.
		if ( !bLoading ) {
			bLoading = true;
			
			System.gc();
			
			// The first-run flag is cleared and saved only once.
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
			
			// The first matching tier wins, so tiers run from largest to smallest. Screens under
			// 240x320 keep a gap of 0. Example: 1080x1920 gives 1920 / 80 = 24.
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
			
			// These exact resolutions replace the tier value with a fraction of the button height.
			// Example: 720x1280 with a 96 px button gives 12 + 6 = 18.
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
			
			rectMenuItems = new Rectangle[ 4 ];
			
			// Items are built bottom-up: index 3 (Play) sits lowest, just above the controls
			// strip. Each earlier index is one button height plus iSpaceY higher, matching the
			// order of sMainMenuItems.
			for ( int i = 3; i >= 0; --i ) {
				rectMenuItems[ i ] = new Rectangle( iX, iY, iBtnWidth, iBtnHeight );
				iY -= iBtnHeight + iSpaceY;
			}
			
			rectPauseItems = new Rectangle[ 3 ];
			
			for ( int i = 2; i >= 0; --i ) {
				// Pause item i takes the y of menu slot i + 1, so the three pause buttons start on
				// the bottom three menu slots.
				rectPauseItems[ i ] = new Rectangle( iX, rectMenuItems[ i + 1 ].y, iBtnWidth, iBtnHeight );
			}
			
			// pause menu item positions
			int iCounter = 1;
			
			// Then they are lifted apart. Index 2 (Resume) stays, index 1 rises a quarter button
			// height and index 0 half a height. With a 96 px button that is 24 and 48 px.
			for ( int i = rectPauseItems.length - 2; i >= 0; --i ) {
				rectPauseItems[ i ].y -= ( iBtnHeight >> 2 ) * iCounter;
				++iCounter;
			}
			
			initMenuItemsAnimation();
			
			// instructions item
			int iInstructionsSpaceY = iBaseLabelHeight >> 2;
			iInstructionsY = sprIconBtn.getHeight() + iInstructionsSpaceY;
			iInstructionsHeight = MainCanvas.HEIGHT - iInstructionsY - sprIconBtn.getHeight() - iInstructionsSpaceY;
	
			// instructions content
			int iPomArrowSpaceY = sprArrowInstructions.getHeight() >> 2;
			
			// Keeps at least a 1 px gap for very small arrow sprites.
			if ( iPomArrowSpaceY < 1 ) {
				iPomArrowSpaceY = 1;
			}
			
			// Area minus two arrows and four gaps. Example: 1000 - 80 - 40 = 880 for 40 px arrows
			// and a 10 px gap.
			iInstructionsContentHeight = iInstructionsHeight - ( sprArrowInstructions.getHeight() << 1 )
										 - ( iPomArrowSpaceY << 2 );
			
			iInstructionsContentY = iInstructionsY + ( iInstructionsHeight >> 1 ) - ( iInstructionsContentHeight >> 1 );
			iInstructionsWidth = iLabelWidth;
			
			// Landscape screens widen by a quarter, square screens by an eighth.
			if ( MainCanvas.WIDTH > MainCanvas.HEIGHT ) {
				iInstructionsWidth += iLabelWidth >> 2;
				
			} else if ( MainCanvas.WIDTH == MainCanvas.HEIGHT ) {
				iInstructionsWidth += iLabelWidth >> 3;
			}
			
			iX = ( MainCanvas.WIDTH >> 1 ) - ( sprArrowInstructions.getWidth() >> 1 );
			iY = iInstructionsContentY - sprArrowInstructions.getHeight() - iPomArrowSpaceY;
			// rectArrowsInstructions and rectArrowsGarage are not created in this method. They
			// must already hold at least two slots before initMenu runs.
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
			// The capped height never exceeds the instructions area. Example: image 100, font 32
			// gives content 188 and height 284.
			iAboutHeight = iAboutContentHeight + ( fontMain.getHeight() << 1 ) + fontMain.getHeight();
			
			if ( iAboutHeight > iInstructionsHeight ) {
				iAboutHeight = iInstructionsHeight;
			}
			
			iAboutWidth = iLabelWidth;
			
			// A separate copy of the Play slot, so changing it does not move the menu item.
			rectSelectBtn = new Rectangle( rectMenuItems[ 3 ].x, rectMenuItems[ 3 ].y,
										   rectMenuItems[ 3 ].width, rectMenuItems[ 3 ].height );
			
			// arrows
			iY = ( MainCanvas.HEIGHT >> 1 ) - ( sprArrow.getHeight() >> 1 );
			iX = ( MainCanvas.WIDTH >> 1 ) - ( imgGarageBike[ iSelectedGarageBike ].getWidth() >> 1 )
				 - sprArrow.getWidth() - ( sprArrow.getWidth() >> 2 );
			
			if ( MainCanvas.WIDTH > MainCanvas.HEIGHT ) {
				iX -= sprArrow.getWidth();
				
			} else if ( MainCanvas.WIDTH == MainCanvas.HEIGHT ) {
				iX -= sprArrow.getWidth() >> 1;
			}
			
			rectArrowsGarage[ 0 ] = new Rectangle( iX, iY, sprArrow.getWidth(), sprArrow.getHeight() );
			// Mirror of the left arrow about the screen centre.
			rectArrowsGarage[ 1 ] = new Rectangle(  MainCanvas.WIDTH - iX - sprArrow.getWidth(),
												    iY, sprArrow.getWidth(), sprArrow.getHeight() );
			
			// Recomputes the label position set in initIntro. initIntro must run first, or
			// rectLabelCenter is null here.
			rectLabelCenter.y = iLogoY + iLogoHeight;
			// The shift binds looser than the subtractions, so the whole free height below the
			// logo and above the icon-button row is halved before the label height is taken off.
			// Example: height 1280, logo at 32 and 256 tall, icon button 80, label 96: (912 >> 1)
			// - 96 + 12 = 372, so y = 288 + 372 = 660.
			rectLabelCenter.y += ( MainCanvas.HEIGHT - iLogoY - iLogoHeight - sprIconBtn.getHeight() >> 1 ) - rectLabelCenter.height + ( rectLabelCenter.height >> 3 );
			
			// The coin display starts at the stored total, so no count-up is shown on entry.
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

	public void initTexts() {	
		// Language folders must be set before the text bank is loaded.
		Resources.initLangDirs( getLangCode() );
		Resources.loadText(0);
		
		// Index 3 is Play, the lowest button.
		iSelectedItem = 3;
		
		sPlay = Resources.resTexts[ 0 ].getHashedString( 7 );
		sAbout = Resources.resTexts[ 0 ].getHashedString( 10 );
		sInstructions = Resources.resTexts[ 0 ].getHashedString( 8 );
		sSoundOn = Resources.resTexts[ 0 ].getHashedString( 9 ) + " " +
				   Resources.resTexts[ 0 ].getHashedString( 15 );
		sSoundOff = Resources.resTexts[ 0 ].getHashedString( 9 ) + " " +
				    Resources.resTexts[ 0 ].getHashedString( 16 );
	
		sPause = Resources.resTexts[ 0 ].getHashedString( 20 );
		sQuitToMenu = Resources.resTexts[ 0 ].getHashedString( 13 );
		sGameOver = Resources.resTexts[ 0 ].getHashedString( 21 ); 
		sScore = Resources.resTexts[ 0 ].getHashedString( 22 );
		
		sSelect = Resources.resTexts[ 0 ].getHashedString( 26 );
		sBuy = Resources.resTexts[ 0 ].getHashedString( 27 );
		sSpeed = Resources.resTexts[ 0 ].getHashedString( 29 );
		sHandling = Resources.resTexts[ 0 ].getHashedString( 30 );
		sBraking = Resources.resTexts[ 0 ].getHashedString( 31 );
	
		sReward = Resources.resTexts[ 0 ].getHashedString( 28 );
		sTotal = Resources.resTexts[ 0 ].getHashedString( 32 );
		sRestart = Resources.resTexts[ 0 ].getHashedString( 33 );
		sTutorial = Resources.resTexts[ 0 ].getHashedString( 25 );
		sResume = Resources.resTexts[ 0 ].getHashedString( 11 );
		sHighScore = Resources.resTexts[ 0 ].getHashedString( 34 );
		sGreat = Resources.resTexts[ 0 ].getHashedString( 23 );
		
		// menus
		sMainMenuItems = new String[ 4 ];
		
		sMainMenuItems[ 0 ] = sInstructions;
		sMainMenuItems[ 1 ] = sAbout;
		
		if ( Profile.bMusic ) {
			sMainMenuItems[ 2 ] = sSoundOn;
		} else {
			sMainMenuItems[ 2 ] = sSoundOff;
		}
		
		sMainMenuItems[ 3 ] = sPlay;
		
		sPauseMenuItems = new String[ 3 ];
		
		if ( Profile.bMusic ) {
			sPauseMenuItems[ 0 ] = sSoundOn;
		} else {
			sPauseMenuItems[ 0 ] = sSoundOff;
		}
		
		sPauseMenuItems[ 1 ] = sQuitToMenu;
		sPauseMenuItems[ 2 ] = sResume;		
	}
}
