package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.X;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.text.PreparedText;
import sk.minotra.motorider.util.Particles;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen {

	GFont fontMain;

	Image imgBtnBg;
	Image imgCoin;
	
	Sprite sprIconBtn;

	PreparedText prepText;

	Rectangle rectDialog;

	int iAboutWidth;
	int iAboutHeight;		
	
	int iGameOverWidth;
	int iGameOverHeight;
	
	Rectangle[] rectMenuItems;
	Rectangle[] rectPauseItems;
	
	Particles partCrash;
	
	int iScreen;
	int iSubScreen;
	
	int iSelectedItem;
	int iScoreBuffer;
	int iScore;
	int iScoreShowedGame;	
	int iScoreShowed;
	int iScoreStars;
	int iReward;
	int iRewardShowed;
	int iRewardStars;
	int iRewardStarsShowed;
	int iRewardTotal;
	int iRewardTotalShowed;
	
	
	int iInstructionsWidth;
	int iInstructionsHeight;
	int iInstructionsY;
	int iInstructionsMaxShiftY;
	int iInstructionsShiftY;
	int iInstructionsContentHeight;

	int iTextShiftY;
	int iTextLines;
			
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
	
	int iControlsShiftX;
	int iControlsShiftY;	
	
	int iSelectedBike;
	int iSelectedGarageBike;
	int iSelectedScene;
	int iSelectedGarageScene;
	
	int iBikeFrame;
	int iBikeFrameCounter;
	
	int iGaragePage;
	
	int iActualBikeSpeed;
	int iActualBikeSpeedBuffer;	
	int iActualBikeLeftRightSpeed;
	int iBikeAccelerationCounter;
	int iBikeHandlingConstant;
	int iBikeHandlingSpeedStep;
	
	int iControlsSpeed;
	
	boolean bLoading;
	boolean bGameOver;
	boolean bInitGameOver;
	boolean bDragInstructions;
	
	boolean bTutorial;
	boolean bTutorialEndDialog;
	boolean bNextScreen;
	boolean bSound;
	
	boolean bStatusBarScrollIn;
	boolean bStatusBarScrollOut;
	boolean bControlLeftScrollIn;
	boolean bControlLeftScrollOut;
	boolean bControlRightScrollIn;
	boolean bControlRightScrollOut;
	boolean bGamePaused;	
	
	int iEngineSoundCounter = 0;

	boolean bMenuItemsAnimation;
	int iMenuItemsStep;
	int iBaseMenuItemsY;
	int iMainMenuItemsY[];
	int iPauseMenuItemsY[];
	
	public void setTexts(){
		final int ABOUT_LABEL = 12;
		final int HELP_LABEL = 14;
		final int INSTRUCTIONS_TEXT = 35;
		final int INSTRUCTIONS_POSITION = 36;
		final int RELEASE_CANCEL = 17;		
		
		// Stays 1 for every dialog except the instructions, which overwrite it below.
		iTextLines = 1;
		// Initialize dialogs with text
		boolean bInstructions = false;
		switch (iScreen) {
		case 1:
			switch (iSubScreen) {
			case 1:
				bInstructions = true;
				break;
			case 2:
				String s = X.singleton.getAppProperty("MIDlet-Name").toUpperCase() 
				+ "\n" + Resources.resTexts[0].getHashedString(RELEASE_CANCEL) + " " 
				+ X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
				if (prepText == null) {
					prepText = new PreparedText(fontMain);
				}
				prepText.prepareText(s, MainCanvas.WIDTH);
				rectDialog.width = iAboutWidth;
				// Centred on the canvas; e.g. a canvas width of 240 and a dialog width of 200 give
				// x = 20.
				rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
				rectDialog.height = iAboutHeight;
				rectDialog.y = (MainCanvas.HEIGHT >> 1)
						- (rectDialog.height >> 1);
				break;
			case 3:
				String s2 = Resources.resTexts[0].getHashedString(ABOUT_LABEL);
				setLabelCenter(s2);	
				break;
			}
			break;
		case 2:
			switch (iSubScreen) {
			case 1:
				
				rectDialog.width = iGameOverWidth;
				rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
				rectDialog.height = iGameOverHeight;
				rectDialog.y = (MainCanvas.HEIGHT >> 1)
						- (rectDialog.height >> 1);
				
				if (imgBtnBg != null) {
					// This reduces to -iStatusBarY, halved below, so the dialog moves up only when
					// the bar's resting Y is negative; e.g. iStatusBarY -10 gives pom 5 and lifts
					// the dialog 5 pixels.
					int pom = imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight());
					pom = pom >> 1;
					if (pom > 0) {
						rectDialog.y -= pom;
					}
				}				
				
				break;
			case 3:
				String s2 = Resources.resTexts[0].getHashedString(HELP_LABEL);
				setLabelCenter(s2);
				break;				
			}
			break;
		}
		// Initialize instructions text layout
		if (bInstructions) {
			// bLoading stays set only while the instructions are being laid out.
			bLoading = true;
			String s = Resources.resTexts[0].getHashedString(INSTRUCTIONS_TEXT);
			s += "\n\n\n" + Resources.resTexts[0].getHashedString(INSTRUCTIONS_POSITION);
			rectDialog.width = iInstructionsWidth;
			rectDialog.x = (MainCanvas.WIDTH >> 1) - (rectDialog.width >> 1);
			rectDialog.height = iInstructionsHeight;
			rectDialog.y = iInstructionsY;						
			
			// The wrap width leaves an eighth of the dialog free; e.g. a 400-pixel dialog wraps at
			// 350.
			int textMaxWidth = rectDialog.width - (rectDialog.width >> 3);
			if (prepText == null) {
				prepText = new PreparedText(fontMain);
			}

			prepText.prepareText(s, textMaxWidth);

			// Lines are counted as whole font heights of the prepared text.
			iTextLines = (prepText.getTextHeight()	/ fontMain.getHeight());
			
			// German text has a word too long for one line; split it by hand
			if (Resources.langCode.compareTo("de") == 0) {
				// Only the first line at least as wide as the dialog is replaced by two lines; the
				// break stops the loop before it walks the shifted lines.
				for (int i = 0; i < iTextLines; i++) {
					char textToDraw[] = prepText.getText(i).toCharArray();
					int length = fontMain.stringWidth(textToDraw);
					if (length >= rectDialog.width) {
						prepText.setText(i, "H\u00d6CHST-");
						prepText.insertText(i + 1, "GESCHWINDIGKEIT,");
						break;
					}
				}
				// Recounted because insertText added a line after the count above was taken.
				iTextLines = (prepText.getTextHeight()	/ fontMain.getHeight());
			}
	
			iTextShiftY = 0;
			iInstructionsShiftY = 0;
			// This goes negative when the text is shorter than the content area.
			iInstructionsMaxShiftY = prepText.getTextHeight() - iInstructionsContentHeight;
			bDragInstructions = false;
			bLoading = false;
		}
		
	}
	
	public void play(boolean restart) {

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		
		// A restart reinitialises only the bike, traffic, star and tire tracks instead of calling
		// initGame.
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
		iActualBikeSpeed = 50;
		iActualBikeSpeedBuffer = 0;
		iActualBikeLeftRightSpeed = 0;
		iBikeAccelerationCounter = 0;
		iBikeHandlingConstant = 0;
		iBikeHandlingSpeedStep = 0;
		iBikeFrame = 0;
		iBikeFrameCounter = 0;
		
		// Runs after the speed, handling and frame fields have been zeroed.
		initBikeMoves();
		
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
		
		iEngineSoundCounter = 1000;
		
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_MOTOR_START]);
	}	

	int iNextScreenCounter;	
	
	public void initNextScreen(int nextScreen, int nextSubScreen, boolean setSound) {
		// Calls made while a transition is running are ignored until bNextScreen is cleared again.
		if (!bNextScreen){
			bInitGameOver = false;
			bGamePaused = true;
			
			// Frames updateNextScreen waits before switching: 1 when leaving screen 0, 5
			// otherwise.
			if (iScreen == 0) {
				iNextScreenCounter = 1;
			} else {
				iNextScreenCounter = 5;
			}
			
			if (iScreen == 0 && nextScreen == 1) {
				initTexts();
				if (Profile.bMusic) {
					soundOn();
				} else {
					soundOff();
				}
				initSelector();				
			}
			bSound = setSound;		
			// A sound toggle only changes sound; updateNextScreen then ends the transition without
			// calling nextScreen, so tempScreen and tempSubScreen are left as they were.
			if (setSound) {
				changeSound();
			} else {				
				tempScreen = nextScreen;
				tempSubScreen = nextSubScreen;
				// The garage page resets only when heading to (1,0); otherwise the stored page
				// carries over.
				if (nextScreen == 1 && nextSubScreen == 0) {
					tempGaragePage = 0;
				}				
				// From screen 0 only the controls slide out. Going from play (2,0) to game over
				// (2,1) keeps the controls and status bar in place; every other change slides both
				// out.
				if (iScreen == 0) {
					setControlsOut();
				} else if (!(iScreen == 2
						&& iSubScreen == 0
							&& tempScreen == 2
								&& tempSubScreen == 1)) {
					setControlsOut();
					setStatusBarOut();				
				}				
			}	
			bNextScreen = true;
		}		
	}	
	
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
					// Reached only once all six slide flags are clear, so nothing is still moving
					// when the screen changes.
					nextScreen();
					iSelectedItem = -1;	
				}				
			}
		}
	}
	
	public void nextScreen() {
		System.gc();
		
		// These checks compare the old iScreen/iSubScreen with the target, so they must stay
		// before the assignment below.
		if (iScreen == 2
				&& iSubScreen == 4
					&& tempScreen == 1
						&& tempSubScreen == 4) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);				
		} 
		
		if (iScreen == 0
				&& tempScreen == 1
					&& tempSubScreen == 0) {
			initMenu();
		}
		
		if (iScreen == 1
				&& iSubScreen == 4
					&& tempScreen == 1
						&& tempSubScreen == 0) {
			// Returning from (1,4) to (1,0) preselects item 3.
			iSelectedItem = 3;
		}
		
		if (iGaragePage != tempGaragePage) {
			iGaragePage = tempGaragePage;
		}		
					
		iScreen = tempScreen;
		iSubScreen = tempSubScreen;

		switch (iScreen) {
		case 0:
			switch (iSubScreen) {
			case 2:
				delay = 3000;
				break;
			}
			break;			
		case 1:
			switch (iSubScreen) {
			case 0:
				startMenuItemsAnimation();				
				break;
			case 1:
			case 2:
				bStatusBarScrollIn = true;				
				break;
			case 4:
				if (bTutorialEndDialog) {
					bTutorial = false;
				}
				iSelectedGarageBike = iSelectedBike;
				iSelectedGarageScene = iSelectedScene;
				bStatusBarScrollIn = true;
				break;	
			}
			break;
		case 2:
			switch (iSubScreen) {
			case 0:
				bGameOver = false;
				bInitGameOver = false;
				bTutorial = false;
				initBikeMoves();
				bGamePaused = false;
				bStatusBarScrollIn = true;
				break;
			case 1:
				// The best score is kept per selected garage bike.
				if (iScore > Profile.iBestScore[iSelectedGarageBike]) {
					Profile.iBestScore[iSelectedGarageBike] = iScore;
				}				
				// The reward is a tenth of the score plus the stars; e.g. a score of 257 with 3
				// stars gives 25 + 3 = 28 coins.
				iReward = iScore / 10;
				iRewardStars = iScoreStars;
				iRewardTotal = iReward + iRewardStars;
				if (iRewardTotal > 0) {
					Profile.iCoins += iRewardTotal;					
				}
				// The shown total starts at the larger of the two parts.
				iRewardTotalShowed = iReward >= iRewardStars ? iReward : iRewardStars;				
				Profile.save();
				setCoinsChangeStep(iRewardTotal);
				setRewardX();
				bStatusBarScrollIn = true;
				break;
			case 2:
				startMenuItemsAnimation();
				break;
			case 4:
				bStatusBarScrollIn = true;
				break;
			}
			break;
		}
		
		// Runs after iScreen/iSubScreen are updated, so the dialog is sized for the new screen.
		setTexts();
		
		bNextScreen = false;
	}

	
	public void initControlsPosition() {
		// The speed is picked only once. Thresholds run from the largest screen down, and the
		// first match wins.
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
		// The shift is an eighth of the button sprite, or a sixteenth on screens under 240x320.
		// E.g. a 64-pixel sprite gives a shift of 8 and a max shift of 72. Controls start fully
		// hidden.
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
	
	public void setControlsOut() {
		bControlLeftScrollIn = false;
		bControlRightScrollIn = false;
		// Controls that are already hidden don't start a slide out; clearing the in-flags lets the
		// slide out take over.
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
	
	public void updateControlsPosition() {
		if (bControlLeftScrollIn
				|| bControlRightScrollIn
					|| bControlLeftScrollOut
						|| bControlRightScrollOut) {	
			if (sprIconBtn != null) {	
				// Sliding out takes priority over sliding in, and sliding in is held back while on
				// game over (2,1).
				if (!bControlLeftScrollOut
						&& !bControlRightScrollOut) {	
					if ((bControlLeftScrollIn
							|| bControlRightScrollIn)
								&& !(iScreen == 2
										&& iSubScreen == 1)) {						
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
						// Clamped so the shift ends exactly on the limit that the != checks
						// compare against.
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
	
	public void initStatusBarPosition() {
		// The target depth is twice the coin height. It is an eighth less on 1080x1920 and up, and
		// an eighth more on screens that reach 360x640 but not 480x640; e.g. a coin height of 32
		// gives 64, 60 or 68.
		int pomShiftY = imgCoin.getHeight() << 1;
		if (MainCanvas.WIDTH >= 1080 && MainCanvas.HEIGHT >= 1920) {
			pomShiftY = (imgCoin.getHeight() << 1) - (imgCoin.getHeight() >> 3);
		} else if (MainCanvas.WIDTH >= 480  && MainCanvas.HEIGHT >= 640) {
			// keeps the default shift
		} else if (MainCanvas.WIDTH >= 360  && MainCanvas.HEIGHT >= 640) {
			pomShiftY = (imgCoin.getHeight() << 1) + (imgCoin.getHeight() >> 3);
		}			
		// The bar rests with its bottom at that depth and starts hidden just above the top edge.
		iStatusBarY = pomShiftY - imgBtnBg.getHeight();
		iStatusBarActualY = -imgBtnBg.getHeight();
		bStatusBarScrollIn = false;
		bStatusBarScrollOut = false;		
	}
	
	public void setStatusBarOut() {
		bStatusBarScrollIn = false;
		if (iStatusBarActualY != -imgBtnBg.getHeight()) {
			bStatusBarScrollOut = true;
		} else {
			bStatusBarScrollOut = false;
		}		
	}
	
	public void updateStatusBarPosition() {
		if (imgBtnBg != null) {
			// Sliding out is checked first, so it wins if both flags are set.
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

	public void initMenuItemsAnimation() {
		// Every item starts at item 3's Y and moves up by half an item height per frame. The
		// arrays are assumed to hold four menu items and three pause items.
		iMenuItemsStep = rectMenuItems[3].height >> 1;
		iBaseMenuItemsY = rectMenuItems[3].y;
		
		int i;
		for (i = 0; i < 4; i++) {
			iMainMenuItemsY[i] = rectMenuItems[i].y;
		}
		
		for (i = 0; i < 3; i++) {
			iPauseMenuItemsY[i] = rectPauseItems[i].y;
		}		
		
	}
	
	public void startMenuItemsAnimation() {
		if (iScreen == 1) {
			for (int i = 0; i < 4; i++) {
				rectMenuItems[i].y = iBaseMenuItemsY;
			}
		} else {
			for (int i = 0; i < 3; i++) {
				rectPauseItems[i].y = iBaseMenuItemsY;
			}
		}
		bMenuItemsAnimation = true;
	}	
	
	public void updateMenuItemsAnimation() {
		// Items hold still until the screen transition has finished.
		if (!bNextScreen && iNextScreenCounter <= 0) {
			if (bMenuItemsAnimation) {
				
				boolean bOk = true;
				
				if (iScreen == 1) {
					for (int i = 0; i < 4; i++) {
						if (rectMenuItems[i].y != iMainMenuItemsY[i]) {
							bOk = false;
							rectMenuItems[i].y -= iMenuItemsStep;
							// The clamp stops overshoot so that the != test can end the animation.
							if (rectMenuItems[i].y < iMainMenuItemsY[i]) {
								rectMenuItems[i].y = iMainMenuItemsY[i];
							}
						}
					}
				} else {
					for (int i = 0; i < 3; i++) {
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
	
	public void initSelector() {
		// One step per 120 pixels of width, with a minimum of 1; e.g. width 240 gives 2, and 176
		// gives 1.
		iSelectorStep = MainCanvas.WIDTH / 120;
		if (iSelectorStep < 1) {
			iSelectorStep = 1;
		}		
		iSelectorDirection = 1;
		// Starts one step left of zero.
		iSelectorX = -iSelectorStep;
	}	

	private int delay;

}
