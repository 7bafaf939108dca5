package sk.minotra.motorider.screen;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.motorider.GameDefs;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.text.PreparedText;
import sk.minotra.motorider.util.RandomNum;
import sk.minotra.motorider.util.Rectangle;

/**
 * Game screen state: road lanes, the bike and its steering, traffic, the star, the tutorial and
 * dialog layout.
 */
public class ScreenMain implements IScreen {
	
	
	GFont fontMain,  fontNumbers;
	PreparedText prepText;
	Sprite sprBrake;
	Image[] imgGameBg;
	Image imgTutorialLine;
	Sprite[] sprBike,  sprTrafficCar;
	Rectangle rectBike;
	int iBikeY;
	int iActualBikeSpeed,  iActualBikeSpeedBuffer,  iActualBikeLeftRightSpeed;
	int iBikeAccelerationCounter;
	int iBikeHandlingConstant,  iBikeHandlingSpeedStep;
	int iBikeRoadSide;
	int iBikeLaneSide;
	int iBikeCenterX,  iBikeLeftX,  iBikeRightX,  iBikePomLeftX,  iBikePomRightX;
	int[] iLaneCenterX;
	int iSelectedScene,  iShadowShiftY;
	int iTrafficCarsCountLeft,  iTrafficCarsCountRight;
	int[] iTrafficCarsCountSide;
	int iTrafficCarsSpaceY;
	int[] iTrafficCarId;
	Rectangle[] rectArrowsGame;
	boolean bBikeLeft,  bBikeRight,  bBikeLeftDelay,  bBikeRightDelay,  bBikeBrakes,  bBikeAccelerationDelay;
	boolean bTutorial,  bTutorialBlinkingShowed,  bTutorialEndDialog;
	int iTextLines;
	int iGameOverContentHeight,  iGameOverWidth,  iGameOverHeight,  iInstructionsHeight,  iBaseLabelHeight;
	Rectangle rectLabelCenter;
	int iTutorialBikeSpeed,  iTutorialBikeCenterX,  iTutorialBikeLeftCenterX,  iTutorialBikeRightCenterX;
	int[] iTutorialDashedLineCenterX,  iTutorialDashedLineY;
	int iTutorialRoadCenterY,  iTutorialRoadHeight,  iTutorialRoadWidth;
	int iTutorialBlinkingCounter,  iTutorialBlinkingItem; // items: 0-press left button, 1-press right, 2-press brake, -1-done
	int iTutorialEndCounter;
	Sprite sprStar,  sprMenuBtn,  sprIconBtn,  sprArrow;
	Rectangle rectStar,  rectBrakeGame;
	int iStarDelayCounter,  iStarValue;
	int iControlsShiftY,  iControlsLeftX,  iControlsLeftY,  iControlsRightX,  iControlsRightY;
	int iTutorialPressedLastButtonCounter;
	boolean bTutorialPressedLastButton;
	int iSelectedBike;
	int iSelectorStep,  iSelectorDirection,  iSelectorX;
	
	
	public void initRoad() {
		int iLaneShiftX1 = 0;
		int iLaneShiftX2 = 0;
		int iRightLaneShiftX = 0;
		 // taking into account maximum scene size
		if ((MainCanvas.WIDTH >= 1200 && MainCanvas.HEIGHT >= 1920) || imgGameBg[iSelectedScene].getHeight() >= 656) {
			// Scene 3 uses slightly wider lane offsets than the other scenes in every tier.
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
		
		// Lanes 0-1 lie left and 2-3 right of center; e.g. WIDTH 480 in the 146/48 tier gives 94,
		// 192, 288, 386.
		iLaneCenterX[0] = (MainCanvas.WIDTH >> 1) - iLaneShiftX1;
		iLaneCenterX[1] = (MainCanvas.WIDTH >> 1) - iLaneShiftX2;
		iLaneCenterX[2] = (MainCanvas.WIDTH >> 1) + iLaneShiftX2 + iRightLaneShiftX;
		iLaneCenterX[3] = (MainCanvas.WIDTH >> 1) + iLaneShiftX1 + iRightLaneShiftX;
	}
	
	
	/**
	 * Needs iLaneCenterX from initRoad; the bike starts in lane 2 at speed 50, just above the
	 * brake control.
	 */
	public void initBike() {
		iActualBikeSpeed = 50;
		iActualBikeSpeedBuffer = 0;
		iActualBikeLeftRightSpeed = 0;
		iBikeAccelerationCounter = 0;
		iBikeHandlingConstant = 0;
		iBikeHandlingSpeedStep = 0;
		iBikeRoadSide = 1;
		iBikeLaneSide = 0;
		iBikeY = MainCanvas.HEIGHT - sprBike[iSelectedBike].getHeight() - sprBrake.getHeight();
		iBikeCenterX = iLaneCenterX[2];
		// A quarter of the gap from center to lane 1; with the lanes above it is 12, giving limits
		// 82 and 398 and inner marks 85 and 395.
		int iPomShiftX = ((MainCanvas.WIDTH >> 1) - iLaneCenterX[1]) >> 2;
		iBikeLeftX = iLaneCenterX[0] - iPomShiftX;
		iBikeRightX = iLaneCenterX[3] + iPomShiftX;
		iBikePomLeftX = iBikeLeftX + ((iLaneCenterX[0] - iBikeLeftX) >> 2);
		iBikePomRightX = iBikeRightX - ((iBikeRightX - iLaneCenterX[3]) >> 2);
		rectBike = new Rectangle(iBikeCenterX - (sprBike[iSelectedBike].getWidth() >> 1), iBikeY, sprBike[iSelectedBike].getWidth(), sprBike[iSelectedBike].getHeight());
		// The shadow offset is 1/16 of the bike height.
		iShadowShiftY = rectBike.height >> 4;
	}
	
	
	public void initTrafficCars() {
		int i;
		for (i = 0; i < iTrafficCarsCountSide.length; ++i) {
			iTrafficCarsCountSide[i] = 0;
		}
		iTrafficCarsCountLeft = 0;
		iTrafficCarsCountRight = 0;
		iTrafficCarsSpaceY = sprTrafficCar[0].getHeight() >> 4;
		// All three slots are set to -1 in a loop of their own, so every slot reads -1 before
		// generateNewTrafficCar runs for any of them.
		for (i = 0; i < 3; ++i) {
			iTrafficCarId[i] = -1; // not used
		}
		for (i = 0; i < 3; ++i) {
			generateNewTrafficCar(i);
		}
		initNearMiss();
	}
	
	
	public void initStar() {
		final int iRoadSide = RandomNum.getRandomUInt(2);
		final int iLaneSide = RandomNum.getRandomUInt(2);
		int iX;
		if (iRoadSide == 0) {
			if (iLaneSide == 0) {
				iX = iLaneCenterX[0];
			} else {
				iX = iLaneCenterX[1];
			}
		} else {
			if (iLaneSide == 0) {
				iX = iLaneCenterX[2];
			} else {
				iX = iLaneCenterX[3];
			}
		}
		iX -= sprStar.getWidth() >> 1;
		// Starts just above the top edge in one of the four lanes.
		final int iY = -sprStar.getHeight();
		if (rectStar == null) {
			rectStar = new Rectangle(iX, iY, sprStar.getWidth(), sprStar.getHeight());
		} else { // re-use it
			rectStar.x = iX;
			rectStar.y = iY;
		}
		iStarDelayCounter = RandomNum.getRandomUInt(10000) + 5000;
		
		// set new value (20-50), different from the last one
		final int iLastStarValue = iStarValue;
		int pom = 7;
		final int pom2 = RandomNum.getRandomUInt(pom);
		// Seven steps of 5 from 20 give the 20-50 range; the loop ends because seven values exist,
		// and on the first call iStarValue is 0, which never matches.
		iStarValue = pom2 * 5 + 20;
		if (iStarValue == iLastStarValue) {
			do {
				iStarValue = RandomNum.getRandomUInt(pom) * 5 + 20;
			} while (iStarValue == iLastStarValue);
		}
	}
	
	
	public void initTutorial() {
		// The road is 4 bike widths by 2.25 bike heights; e.g. a 40x60 bike gives 160x135, dashes
		// at 26 and bike stops at 53 either side of center.
		iTutorialRoadWidth = sprBike[iSelectedBike].getWidth() << 2;
		iTutorialRoadHeight = (sprBike[iSelectedBike].getHeight() << 1) + (sprBike[iSelectedBike].getHeight() >> 2);
		iTutorialRoadCenterY = (MainCanvas.HEIGHT >> 1) - (iTutorialRoadHeight >> 2) + (iTutorialRoadHeight >> 4);
		iTutorialDashedLineCenterX[0] = (MainCanvas.WIDTH >> 1) - iTutorialRoadWidth / 6;
		iTutorialDashedLineCenterX[1] = (MainCanvas.WIDTH >> 1) + iTutorialRoadWidth / 6;
		
		int i;
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		// Six dash segments are stacked down from the road top; iTutorialDashedLineY needs at
		// least six entries.
		for (i = 0; i < 6; ++i) {
			iTutorialDashedLineY[i] = iY;
			iY += imgTutorialLine.getHeight();
		}
		
		// init bike moves
		iTutorialBikeSpeed = 50;
		iTutorialBikeCenterX = MainCanvas.WIDTH >> 1;
		iTutorialBikeLeftCenterX = iTutorialBikeCenterX - iTutorialRoadWidth / 3;
		iTutorialBikeRightCenterX = iTutorialBikeCenterX + iTutorialRoadWidth / 3;
		bTutorialBlinkingShowed = false;
		iTutorialBlinkingCounter = 0;
		iTutorialBlinkingItem = 0;
		
		initBikeMoves();
	}
	
	
	public void initTutorialEnd() {
		bTutorialEndDialog = false;
		iTutorialEndCounter = 250;
	}
	
	
	/**
	 * Sound plays only while the bike can still move left; the input state is recorded either way.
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
			// Tire tracks start only while the bike is right of the inner left mark, not when it
			// is already at the left edge.
			if (!bTutorial && iBikeCenterX > iBikePomLeftX) {
				startTireTracks(true, true, 0);
			}
		}
	}
	
	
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
		// The right arrow is also on the left side, so its touch goes into the left control
		// coordinates too.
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
	
	
	public void bikeBrakes(int x, int y) {
		// Sound plays above speed 20 and tire tracks only above 50, so braking at the starting
		// speed of 50 leaves no tracks.
		if (iActualBikeSpeed > 20) {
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
		if (!bTutorial && iActualBikeSpeed > 50){
			startTireTracks(true, true, 2);
		}
	}
	
	
	public void bikeStopShiftLeft(int x, int y) {
		bBikeLeft = false;
		iControlsLeftX = -1;
		iControlsLeftY = -1;
		if (bTutorial) {
			// Tutorial steps advance only on release: left (0), then right (1), then brake (2),
			// then done (-1).
			if (iTutorialBlinkingItem == 0) {
				bTutorialBlinkingShowed = false;
				iTutorialBlinkingCounter = 0;
				iTutorialBlinkingItem = 1;
			}
		} else {
			iBikeHandlingConstant = 1;
			iBikeHandlingSpeedStep = getBikeReleaseHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
			iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iActualBikeSpeed);
			// If the other arrow is still held, steering passes to it at once, with its
			// lane-change sound.
			if (!bBikeRight) {
				bBikeLeftDelay = true;
			} else {
				bikeShiftsRight(x, y, true);
			}
		}
	}
	
	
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
	
	
	public void bikeStopBraking() {
		bBikeBrakes = false;
		iControlsRightX = -1;
		iControlsRightY = -1;
		
		if (bTutorial && iTutorialBlinkingItem == 2) {
			bTutorialBlinkingShowed = false;
			iTutorialBlinkingCounter = 0;
			iTutorialBlinkingItem = -1;
			
			// The last-button counter starts only on the first completion, so later releases do
			// not restart it.
			if (!bTutorialPressedLastButton) {
				bTutorialPressedLastButton = true;
				iTutorialPressedLastButtonCounter = 0;
			}
		}
	}
	
	
	public boolean isPressedGameArrowLeft(int x, int y) {
		final int iShiftArrow = sprArrow.getWidth() >> 1;
		// The hit area grows by half the arrow width outward, up and down, but only a quarter
		// toward the other arrow.
		return (x >= rectArrowsGame[0].x - iShiftArrow && x <= rectArrowsGame[0].getRight() + (iShiftArrow >> 1)
				&& y >= rectArrowsGame[0].y - iShiftArrow && y <= rectArrowsGame[0].getBottom() + iShiftArrow);
	}
	
	
	public boolean isPressedGameArrowRight(int x, int y) {
		final int iShiftArrow = sprArrow.getWidth() >> 1;
		return (x >= rectArrowsGame[1].x - (iShiftArrow >> 1) && x <= rectArrowsGame[1].getRight() + iShiftArrow
				&& y >= rectArrowsGame[1].y - iShiftArrow && y <= rectArrowsGame[1].getBottom() + iShiftArrow);
	}
	
	
	public boolean isPressedGameBrake(int x, int y) {
		final int iShiftArrow = sprBrake.getWidth() >> 1;
		// Grows a quarter of the brake width on the left and half on the right, top and bottom.
		return (x >= rectBrakeGame.x - (iShiftArrow >> 1) && x <= rectBrakeGame.getRight() + iShiftArrow
				&& y >= rectBrakeGame.y - iShiftArrow && y <= rectBrakeGame.getBottom() + iShiftArrow);
	}
	
	
	/**
	 * Needs initRoad first: both arrows sit over lanes 0 and 1, and the brake sits between lanes 2
	 * and 3.
	 */
	public void initGameArrows() {
		int iCenterY = MainCanvas.HEIGHT - (sprBrake.getHeight() >> 1);
		int iY = iCenterY - (sprArrow.getHeight() >> 1);
		rectArrowsGame[0] = new Rectangle(iLaneCenterX[0] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());
		rectArrowsGame[1] = new Rectangle(iLaneCenterX[1] - (sprArrow.getWidth() >> 1), iY, sprArrow.getWidth(), sprArrow.getHeight());
		iY = iCenterY - (sprBrake.getHeight() >> 1);
		rectBrakeGame = new Rectangle(iLaneCenterX[2] + ((iLaneCenterX[3] - iLaneCenterX[2]) >> 1) - (sprBrake.getWidth() >> 1) + 1, iY, sprBrake.getWidth(), sprBrake.getHeight());
	}
	
	
	public void setLabelCenter(String s) {
		rectLabelCenter.height = iBaseLabelHeight;
		
		// set width of the label text
		final int textMaxWidth = rectLabelCenter.width - (rectLabelCenter.width >> 3);
		// assign text to the label
		if (prepText == null) {
			prepText = new PreparedText(fontMain);
		}
		prepText.prepareText(s, textMaxWidth);
		// The line count uses integer division by the font height.
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();
		if (iTextLines > 1) {
			rectLabelCenter.height += (iTextLines - 1) * fontMain.getHeight();
		}
		// Extra lines are packed tighter: 2 lines lose a quarter font height, 3 a half, 4 three
		// quarters, 5 or more a full one; e.g. font 20, base 60 and 3 lines give 60+40-10 = 90.
		if (iTextLines >= 5) {
			rectLabelCenter.height -= fontMain.getHeight();
		} else if (iTextLines == 4) {
			rectLabelCenter.height -= (fontMain.getHeight() >> 1) + (fontMain.getHeight() >> 2);
		} else if (iTextLines == 3) {
			rectLabelCenter.height -= fontMain.getHeight() >> 1;
		} else if (iTextLines == 2) {
			rectLabelCenter.height -= fontMain.getHeight() >> 2;
		}
		
		// Moves the label up, keeping its height, so its bottom stays above the icon button plus
		// four control shifts of margin.
		if (rectLabelCenter.getBottom() > MainCanvas.HEIGHT - sprIconBtn.getHeight() - (iControlsShiftY << 2)) {
			int pom = rectLabelCenter.getBottom() - (MainCanvas.HEIGHT - sprIconBtn.getHeight() - (iControlsShiftY << 2));
			rectLabelCenter.y -= pom;
		}
	}
	
	
	/**
	 * Swings iSelectorX between -iSelectorStep and +iSelectorStep, holding one call at each end
	 * while the direction flips; a step of 0 keeps it at 0.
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
	
	
	public void initGameOverDialog() {
		final int iLabelWidth = sprMenuBtn.getWidth() + (sprMenuBtn.getWidth() >> 3);
		final int iNewSpaceY = fontMain.getHeight() >> 2;
		// Nine main-font lines, one number line and six quarter-line gaps; e.g. fonts 20 and 30
		// give 240 of content and 280 in total before the cap.
		iGameOverContentHeight = fontMain.getHeight() * 9 + fontNumbers.getHeight() + iNewSpaceY * 6;
		iGameOverHeight = iGameOverContentHeight + (fontMain.getHeight() << 1);
		// iInstructionsHeight must already be set, since it caps the dialog height.
		if (iGameOverHeight > iInstructionsHeight) {
			iGameOverHeight = iInstructionsHeight;
		}
		// The width is 7/8 of a label that is 9/8 of the menu button width.
		iGameOverWidth = iLabelWidth - (iLabelWidth >> 3);
	}
	
	
}
