package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.motorider.GameDefs;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.X;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.graphics.Rendering2D;
import sk.minotra.motorider.text.PreparedText;
import sk.minotra.motorider.util.Keys;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen {

	// variables
	int iSelectedItem;
	int iScreen;
	int iSubScreen;

	int iActualBikeSpeed;
	int iScoreShowedGame;
	int iCoinsShowed;

	int iInstructionsShiftY;
	int iInstructionsMaxShiftY;
	int iTextLines;

	int iBikeY;

	int iStatusBarY;
	int iStatusBarActualY;

	int iFontShiftY;

	boolean bLoading;

	boolean bGameOver;
	boolean bInitGameOver;

	boolean bDragInstructions;

	int iGaragePage;
	int iGaragePressedX;
	int iSelectedGarageBike;
	int iSelectedGarageScene;

	boolean bGarageItemShiftLeft;
	boolean bGarageItemShiftRight;

	boolean bTutorial;
	boolean bTutorialEndDialog;
	int iTutorialEndCounter;

	// move booleans
	boolean bBikeLeft;
	boolean bBikeRight;

	boolean bBikeLeftDelay;
	boolean bBikeRightDelay;

	boolean bBikeBrakes;
	boolean bBikeAccelerationDelay;

	Image imgBtnBg;
	Image imgSpeedIcon;
	Image imgCoin;

	private int delay;

	// strings
	String sSoundOn;
	String sSoundOff;

	// arrays of menu items
	String[] sMainMenuItems;

	// prepared text
	PreparedText prepText;

	// rectangles for main menu items
	Rectangle[] rectMenuItems;

	GFont fontMain;

	String sScore;
	String[] sPauseMenuItems;

	Rectangle[] rectPauseItems;

	// dialog skin
	Sprite sprDialog;

	// arrows of instructions and garage
	Rectangle[] rectArrowsInstructions;
	Rectangle[] rectArrowsGarage;

	// garage
	Image[] imgGarageBike;
	int tempGaragePage;

	Rectangle rectDialog;

	// gameplay
	Rectangle rectBike;

	// select button rectangle
	Rectangle rectSelectBtn;

	int iGameOverStep;

	boolean bMenuItemsAnimation;
	Rectangle rectPomDialog;

	public void paintStatusBar(Graphics g, boolean bShowSpeed,
			boolean bShowScore, boolean bShowCoinIcon,
			boolean bShowOppositeSideWarning) {
		paintBtnBg(g, iStatusBarActualY);

		int iX;
		int iCenterY;
		// The centre line follows iStatusBarActualY, so the icons and digits slide with the bar.
		// For example, with iStatusBarY 0 and a bar height of 40, the centre is 20 at rest and -20
		// when the bar is raised by 40.
		iCenterY = iStatusBarActualY + imgBtnBg.getHeight()
				- ((iStatusBarY + imgBtnBg.getHeight()) >> 1);

		int iShiftX = (imgCoin.getWidth() >> 1);
		int iShiftItemsX = (imgCoin.getWidth() >> 3);

		if (bShowSpeed) {
			iX = iShiftX;
			g.drawImage(imgSpeedIcon, iX, iCenterY - (imgSpeedIcon.getHeight() >> 1),
					20);

			iX += imgSpeedIcon.getWidth() + (iShiftItemsX << 1);

			int iPom = iActualBikeSpeed;
			// Once game over has started, the speed reads 0 whatever iActualBikeSpeed holds.
			if (bInitGameOver || bGameOver) {
				iPom = 0;
			}

			paintDigits(g, iPom, iX, iCenterY - (fontMain.getHeight() >> 1)
					- iFontShiftY, 3, 0, false);
		}

		// "2X" score hint while the bike rides in the left half
		if (bShowOppositeSideWarning && iActualBikeSpeed >= 100
				&& !bInitGameOver && !bGameOver) {
			// The bike centre is nudged right by one sixteenth of its width before the comparison
			// with the screen middle.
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

				// "2X" and the score are stacked above and below the bar centre, each a quarter of
				// pomShiftY away from it.
				int iCenterY1 = iCenterY - (pomShiftY >> 2);
				int iCenterY2 = iCenterY + (pomShiftY >> 2);

				fontMain.drawString(g, "2X".toCharArray(), (MainCanvas.WIDTH >> 1)
						+ iNewShiftX, iCenterY1 - (fontMain.getHeight() >> 1)
						- iFontShiftY, 80);
				fontMain.drawString(g, sScore.toCharArray(), (MainCanvas.WIDTH >> 1)
						+ iNewShiftX, iCenterY2 - (fontMain.getHeight() >> 1)
						- iFontShiftY, 80);
			}
		}

		if (bShowScore) {
			if (bShowCoinIcon) {
				iX = MainCanvas.WIDTH - imgCoin.getWidth() - iShiftX;
				g.drawImage(imgCoin, iX, iCenterY - (imgCoin.getHeight() >> 1),
						20);

				// The coin count is right-aligned so it ends a small gap left of the coin icon.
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

		// Each digit occupies one slot the width of "0" and is drawn half a slot in, so the
		// columns line up whatever the digit. Hidden leading digits still advance by one slot,
		// which keeps the field width fixed.
		int iDigitShiftX = fontMain.stringWidth("0".toCharArray()) >> 1;

		int iNewNumber = iNumber;
		int iNewX = iX;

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
						// A number with more digits than iDigits puts its extra digits in the
						// first slot. For example, 1234 with 3 digits draws "12", "3", "4".
						pomValue = iNewNumber / pom;
					} else {
						pomValue = iNewNumber;
					}

					// Leading zeros are skipped until the first non-zero digit. The last slot is
					// always drawn, so 0 shows as "0", and bPaintAllDigits shows every zero. For
					// example, 42 with iDigits 3 draws a blank slot, then "4", then "2".
					if ((!bOk && (pomValue != 0))
							|| (!bOk && pomValue == 0 && (i == iDigits - 1))
							|| bPaintAllDigits) {
						bOk = true;
					}

					if (bOk) {
						fontMain.drawString(g, (pomValue + "").toCharArray(), iNewX
										+ iDigitShiftX, iY,
								80);
					}

					iNewX += fontMain.stringWidth("0".toCharArray());

					iNewNumber -= pomValue * pom;
					pom /= 10;
					// Once pom drops to 1 it is set to 0, so the next pass takes the remainder as
					// the final digit and the subtraction leaves it unchanged.
					if (pom < 10) {
						pom = 0;
					}
				}
			}
		} else if (iAnchor == 1) {
			// The digits are counted first so the number can end exactly at iX. For example, 305
			// gives 3 digits and pom 100, and 0 still counts as one digit.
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
			// Right alignment: the first slot starts digit-count slot widths left of iX.
			iNewX = iX - (fontMain.stringWidth("0".toCharArray()) * iNewDigits);

			int pomValue = 0;
			for (int i = 0; i < iNewDigits; i++) {
				if (pom >= 10) {
					pomValue = iNewNumber / pom;
				} else {
					pomValue = iNewNumber;
				}

				fontMain.drawString(g, (pomValue + "").toCharArray(), iNewX + iDigitShiftX,
						iY, 80);

				iNewX += fontMain.stringWidth("0".toCharArray());

				iNewNumber -= pomValue * pom;
				pom = pom / 10;
				if (pom < 10) {
					pom = 0;
				}
			}
		}
	}

	public void paintLabelCenter(Graphics g, Rectangle rect) {
		if (!bMenuItemsAnimation) {
			int iNewShiftY = 0;
			// Labels of four or more lines are raised by a quarter of the font height. The dialog
			// and the text are raised together.
			if (iTextLines >= 4) {
				iNewShiftY = fontMain.getHeight() >> 2;
			}

			paintDialog(g, rect.getCenterX(), rect.getCenterY() - iNewShiftY,
					rect.width, rect.height);

			int textHeight = fontMain.getHeight() * iTextLines;
			int pomY = rect.getCenterY() - (textHeight >> 1) - iNewShiftY;

			for (int i = 0; i < iTextLines; i++) {
				fontMain.drawString(g, prepText.getText(i).toCharArray(),
						rect.getCenterX(), pomY, 80);
				pomY += fontMain.getHeight();
			}
		}
	}

	public void paintDialog(Graphics g, int centerX, int centerY, int width,
			int height) {
		// A single rectangle is created on first use and then updated on every call, so every
		// dialog shares this instance.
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

	@Override
	public void keyPressed(int keyCode) {
		switch (iScreen) {
		case 0: {
			if (Keys.isFKRightCode(keyCode)) {
				switch (iSubScreen) {
				case 2: {
					// Cutting delay to at most 100 shortens the remaining wait on this sub-screen;
					// it does not skip the wait entirely.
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

		case 1: {
			if (Keys.isFKRightCode(keyCode)) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch (iSubScreen) {
				case 0: {
					initNextScreen(1, 3, false);
				}
					break;
				case 1:
				case 2:
				case 3: {
					initNextScreen(1, 0, false);
				}
					break;
				case 4: {
					if (iGaragePage == 0) {
						initNextScreen(1, 0, false);
					} else {
						tempGaragePage = 0;
						initNextScreen(1, 4, false);
					}
				}
					break;
				default:
					break;
				}
			}
		}
			break;

		case 2: {
			if (Keys.isFKRightCode(keyCode)) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);
				switch (iSubScreen) {
				case 0: {
					if (!bInitGameOver && !bGameOver) {
						pause();
					}
				}
					break;

				case 1: {
					// Leaving the game-over result is allowed only after iGameOverStep reaches 6.
					if (iGameOverStep >= 6) {
						afterGameOver(1);
					}
				}
					break;

				case 2: {
					unpause();
				}
					break;

				case 3: {
					initNextScreen(2, 2, false);
				}
					break;

				case 4: {
					if (!bTutorialEndDialog) {
						initNextScreen(1, 4, false);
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
			// a press of code 17, so the keyPressed handling runs.
			if (keyCode == -7) {
				keyPressed(17);
			}
		}
	}

	public boolean isPressedInstructionsText(int x, int y) {
		// The comparisons are strict, so points on the dialog border do not count as hits.
		return (x > rectDialog.x && x < rectDialog.getRight()
				&& y > rectDialog.y && y < rectDialog.getBottom());
	}

	public void shiftTextUp() {
		// The scroll moves one font line per call and is clamped to the range 0 to
		// iInstructionsMaxShiftY. The sound plays only when the offset actually moved.
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			iInstructionsShiftY += fontMain.getHeight();
			if (iInstructionsShiftY > iInstructionsMaxShiftY) {
				iInstructionsShiftY = iInstructionsMaxShiftY;
			}

			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		}
	}

	public void shiftTextDown() {
		if (iInstructionsShiftY > 0) {
			iInstructionsShiftY -= fontMain.getHeight();
			if (iInstructionsShiftY < 0) {
				iInstructionsShiftY = 0;
			}

			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
		}
	}

	public void soundOn() {
		Profile.bMusic = true;

		MainCanvas.soundManager.SetSoundOn(true);

		// Index 2 of the main menu and index 0 of the pause menu hold the sound label, so both
		// menus must be updated together.
		sMainMenuItems[2] = sSoundOn;
		sPauseMenuItems[0] = sSoundOn;

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
	}

	public void soundOff() {
		Profile.bMusic = false;

		MainCanvas.soundManager.SetSoundOn(false);

		sMainMenuItems[2] = sSoundOff;
		sPauseMenuItems[0] = sSoundOff;
	}

	public void changeSound() {
		// The new setting is saved before it is applied. Turning sound on restarts the menu music
		// in a loop.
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

	public void initBikeMoves() {
		bBikeLeft = false;
		bBikeLeftDelay = false;

		bBikeRight = false;
		bBikeRightDelay = false;

		bBikeBrakes = false;
		bBikeAccelerationDelay = false;
	}

	public void pause() {
		if (!bGameOver) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NO]);

			iSelectedItem = 2;
			// Move flags are cleared so that inputs held before the pause do not carry over into
			// the menu.
			initBikeMoves();
			initNextScreen(2, 2, false);

			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
		}
	}

	public void unpause() {
		initBikeMoves();
		initNextScreen(2, 0, false);
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);

		// On resume the game music restarts. The engine sound depends on the bike state: neutral
		// once game over has begun.
		if (!bGameOver && !bInitGameOver) {
			playEngineSound();
		} else {
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		switch (iScreen) {
		case 0: {
			switch (iSubScreen) {
			case 2: {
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

		case 1: {
			switch (iSubScreen) {
			case 0: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(1, 3, false);
				} else if (!bMenuItemsAnimation) {
					// The first menu rectangle containing the point wins, and the loop stops
					// there.
					for (int i = 0; i < 4; i++) {
						if (rectMenuItems[i].contains(x, y)) {
							iSelectedItem = i;
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);

							switch (iSelectedItem) {
							case 0: {
								initNextScreen(1, 1, false);
							}
								break;
							case 1: {
								initNextScreen(1, 2, false);
							}
								break;
							case 2: {
								initNextScreen(-1, -1, true);
							}
								break;
							case 3: {
								initNextScreen(1, 4, false);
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
			case 1: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(1, 0, false);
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
			case 2: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(1, 0, false);
				}
			}
				break;
			case 3: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(1, 0, false);
				} else if (isLeftButtonPressed(x, y)) {
					quit();
				}
			}
				break;

			case 4: {
				if (isRightButtonPressed(x, y)) {
					// From garage page 1, back returns to page 0 through tempGaragePage. Only page
					// 0 leaves the garage.
					if (iGaragePage == 0) {
						initNextScreen(1, 0, false);
					} else {
						tempGaragePage = 0;
						initNextScreen(1, 4, false);
					}
				} else if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
					if (rectSelectBtn.contains(x, y)) {
						if (iGaragePage == 0) {
							if (Profile.bUnlockedBike[iSelectedGarageBike]) {
								tempGaragePage = 1;
								initNextScreen(1, 4, false);
								SoundManager
										.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);
							} else {
								// Prices are checked against iCoinsShowed. When the coins fall
								// short, only a click sound plays and nothing is bought.
								if (iCoinsShowed >= GameDefs.BIKE_PRICE[iSelectedGarageBike]) {
									buyCar(iSelectedGarageBike);
								} else {
									SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CLICK]);
								}
							}
						} else {
							if (Profile.bUnlockedScene[iSelectedGarageScene]) {
								play(false);
								if (bTutorial) {
									initNextScreen(2, 4, false);
								} else {
									initNextScreen(2, 0, false);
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

		case 2: {
			switch (iSubScreen) {
			case 0: {
				if (!bInitGameOver && !bGameOver) {
					if (isPauseButtonPressed(x, y)) {
						pause();
					} else {
						// Controls respond only while the bike sits on its resting row iBikeY.
						// Brake and both arrows are tested separately, so one press can trigger
						// more than one of them.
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
			case 1: {
				// Until iGameOverStep reaches 6, any tap forces the result sequence to its end.
				// After that, only the two buttons react.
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
			case 2: {
				if (!bMenuItemsAnimation) {
					for (int i = 0; i < 3; i++) {
						if (rectPauseItems[i].contains(x, y)) {
							iSelectedItem = i;
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_YES]);

							switch (iSelectedItem) {
							case 0: {
								initNextScreen(-1, -1, true);
							}
								break;
							case 1: {
								initNextScreen(2, 3, false);
							}
								break;
							case 2: {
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

			case 3: {
				if (isRightButtonPressed(x, y)) {
					initNextScreen(2, 2, false);
				} else {
					if (isLeftButtonPressed(x, y)) {
						iSelectedItem = 3;
						initNextScreen(1, 0, false);
					}
				}
			}
				break;

			case 4: {
				if (!bTutorialEndDialog && isRightButtonPressed(x, y)) {
					initNextScreen(1, 4, false);
				} else if (bTutorialEndDialog) {
					// While the tutorial end dialog is shown, a tap cuts the remaining count to at
					// most 100 instead of leaving at once.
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
}
