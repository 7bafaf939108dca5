package sk.minotra.motorider.screen;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.motorider.GameDefs;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.util.Particles;

public class ScreenMain implements IScreen {

	GFont fontMain;

	int iScreen;
	int iSubScreen;

	Image imgCoin;
	Image imgLock;
	Image imgPauseBtn;

	Particles partCrash;

	Sprite sprArrow;
	Sprite sprIconBtn;

	int iSelectedItem;
	int iCoinsShowed;
	int iReward;
	int iRewardStars;
	int[] iRewardShiftX;
	int iTextShiftY;

	int tempScreen;
	int tempSubScreen;

	int iControlsShiftX;
	int iControlsShiftY;

	int iSelectedBike;
	int iSelectedGarageBike;
	int iSelectedScene;
	int iSelectedGarageScene;
	int iGaragePage;
	int iGarageItemShiftX;
	int iGarageItemShiftStep;
	int iGaragePressedX;

	boolean bBikeLeft;
	boolean bBikeRight;
	boolean bBikeLeftDelay;
	boolean bBikeRightDelay;
	boolean bBikeBrakes;
	boolean bGarageItemShiftLeft;
	boolean bGarageItemShiftRight;
	boolean bGameOver;
	boolean bInitGameOver;
	boolean bDragInstructions;
	boolean bTutorial;
	boolean bGamePaused;

	int iCoinsChangeStep;
	int iLockShakeCounter;
	int iLockShakeX;
	int iLockShakeDirection;
	int iLockShakeStep;
	boolean bLockShake;

	int iButtonPressedSoundLeft;
	int iButtonPressedSoundRight;

	int iControlsLeftX;
	int iControlsLeftY;
	int iControlsRightX;
	int iControlsRightY;

	/**
	 * The price is checked before it is taken, so coins never go below zero. The best score of the
	 * new bike is set to -1, and the shown counter then counts down by the price.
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
	 * Same as buyCar but for scenes; no best score is reset.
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

	public void garageShiftLeft() {
		// Ignored while a slide is still running. The selected index changes only when
		// updateGarage finishes the slide.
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

	public void garageShiftRight() {
		if (!bGarageItemShiftLeft && !bGarageItemShiftRight) {
			if (iGaragePage == 0) {
				// Bike indices run from 0 to 2 and scene indices from 0 to 3; the same limits are
				// checked again when the slide ends.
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
		// The +1 keeps the step at least 1 for values below 16. Example: 500 >> 4 = 31, plus 1 =
		// 32, and 16 steps of 32 cover 512, which is at least 500.
		iCoinsChangeStep = (iValue >> 4) + 1;
	}

	public void setRewardX() {
		if (iRewardStars > 0) {
			int iShiftItemsX;
			if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
				// The gap between text and coin icon is 1/8 of the coin width on screens of at
				// least 480x640, otherwise 1/4.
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

	public void updateGarage(long lTick) {
		if (iGarageItemShiftStep == 0) {
			// The slide takes 8 updates. Example: width 240 gives a step of 30.
			iGarageItemShiftStep = MainCanvas.WIDTH >> 3;
		}

		// slide animation between garage items
		if (bGarageItemShiftLeft || bGarageItemShiftRight) {
			if (iGarageItemShiftX != MainCanvas.WIDTH) {
				iGarageItemShiftX += iGarageItemShiftStep;
				if (iGarageItemShiftX > MainCanvas.WIDTH) {
					// Clamped so that the equality test above can end the slide even when WIDTH is
					// not a multiple of 8.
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
			// This uses the animated counter, not the real coins, so the lock shakes only once the
			// shown count reaches the price.
			if (iGaragePage == 0
					&& iCoinsShowed >= GameDefs.BIKE_PRICE[iSelectedGarageBike]
					|| iGaragePage == 1
					&& iCoinsShowed >= GameDefs.SCENE_PRICE[iSelectedGarageScene]) {
				// While shaking, iLockShakeCounter counts swings to the right. When idle, it adds
				// up lTick until 1000.
				if (bLockShake) {
					if (iLockShakeDirection > 0) {
						iLockShakeX += iLockShakeStep;
						if (iLockShakeX > 0) {
							iLockShakeCounter++;
							iLockShakeDirection = -1;
						}
					} else if (iLockShakeDirection < 0) {
						iLockShakeX -= iLockShakeStep;
						// The same step is added and subtracted, so the position returns to
						// exactly 0. It stops there after three swings.
						if (iLockShakeX == 0) {
							if (iLockShakeCounter >= 3) {
								bLockShake = false;
								iLockShakeCounter = 0;
							}
						} else if (iLockShakeX < 0) {
							iLockShakeDirection = 1;
						}
					}
				} else if (iLockShakeCounter < 1000) {
					iLockShakeCounter += lTick;
					if (iLockShakeCounter >= 1000) {
						iLockShakeCounter = 0;
						bLockShake = true;
					}
				}
			}
		} else {
			// Resets the shake so a newly selected or bought item starts from rest.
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

	public void initLockShake() {
		bLockShake = false;
		iLockShakeX = 0;
		iLockShakeDirection = 1;
		iLockShakeCounter = 0;
	}

	public boolean isLeftButtonPressed(int x, int y) {
		// Only tested while the counter is zero or below; it is then set to 10, so calls return
		// false while it stays above zero.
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

	public boolean isPauseButtonPressed(int x, int y) {
		// The hit area goes 1.5 icon sizes in from the bottom-right corner. Example: a 40 px icon
		// gives 60 px.
		if (x >= MainCanvas.WIDTH - imgPauseBtn.getWidth()
				- (imgPauseBtn.getWidth() >> 1)) {
			if (y >= MainCanvas.HEIGHT - imgPauseBtn.getHeight()
					- (imgPauseBtn.getHeight() >> 1)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void pointerDragged(int x, int y) {

		if (iScreen == 1 && iSubScreen == 1) {
			if (bDragInstructions) {
				if (!isPressedInstructionsText(x, y)) {
					bDragInstructions = false;
				}
				// Dragging up scrolls the text down. Example: last y 300, new y 280 gives +20.
				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				MainCanvas.lastPointerPressedY = y;

			}
		}

		boolean bOk = false;

		if (iScreen == 2 && iSubScreen == 4) {
			bOk = true;
		} else if (iScreen == 2 && iSubScreen == 0 && !bInitGameOver
				&& !bGameOver) {
			bOk = true;
		}
		if (bOk) {
			// The right side, past the centre plus half an arrow, is the brake; the rest is the
			// steering arrows.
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
				// Actions the finger has left are stopped before new ones are started, so sliding
				// from one arrow to the other releases the first.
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

	@Override
	public void pointerReleased(int x, int y) {

		if (iScreen == 1 && iSubScreen == 1) {
			if (bDragInstructions) {
				bDragInstructions = false;
			}
		} else {
			if (iScreen == 1 && iSubScreen == 4) {
				// -1 means no press was recorded. A swipe must be longer than an arrow's width;
				// swiping left shows the next item.
				if (iGaragePressedX != -1) {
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
			if (iScreen == 2 && iSubScreen == 4) {
				// The last dragged position is checked too, because the finger may be lifted
				// outside the button it was holding.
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
			if (iScreen == 2 && iSubScreen == 0) {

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
					// After game over, every held control is cleared on release.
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

	@Override
	public void afterHide() {

		MainCanvas.soundManager.Stop();

	}

	@Override
	public void beforeShow() {

		Profile.load();
		partCrash = new Particles();
		iScreen = 0;
		iSubScreen = 0;

	}

	@Override
	public void beforeInteruption() {
		if (iScreen != 0) {
			MainCanvas.soundManager.Stop();
			bGamePaused = true;
			// Only a running ride is switched over; the tutorial and game over are left as they
			// are.
			if (iScreen == 2 && iSubScreen == 0 && !bTutorial
					&& !bInitGameOver && !bGameOver) {
				iSelectedItem = 2;
				tempScreen = iScreen;
				tempSubScreen = 2;
				nextScreen();
				initControlsPosition();
				initStatusBarPosition();
				initBikeMoves();
			}
			MainCanvas.soundManager.Stop();
		}

	}

	@Override
	public void afterInteruption() {
		if (iScreen != 0) {
			MainCanvas.soundManager.Stop();

			if (iScreen == 2
					&& (iSubScreen == 0 || iSubScreen == 1)) {
				if (iSubScreen == 0) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1, false);
					if (!bGameOver && !bInitGameOver) {
						playEngineSound();
					} else {
						MainCanvas.soundManager.Play(
								Sounds.MUSIC_ENGINE_NEUTRAL, -1, true);
					}
				} else if (iSubScreen == 1) {
					MainCanvas.soundManager
							.Play(Sounds.MUSIC_RESULT, -1, true);
				}
			} else {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);
			}
			// Stays paused after an interruption except on the ride sub-screen 0.
			bGamePaused = true;
			if (iScreen == 2 && iSubScreen == 0) {
				bGamePaused = false;
			}
			initBikeMoves();
		}

	}

	private String getLangCode() {
		// A missing locale falls back to "en".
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

		// Any "pt" locale maps to "br".
		if (strDefaultLanguage.startsWith("pt")) {
			strDefaultLanguage = "br";
			bSupported = true;
		}
		if (bSupported) {
			// startsWith already ensured at least two characters, so substring cannot fail here.
			return strDefaultLanguage.substring(0, 2);
		}

		return "en";
	}

}
