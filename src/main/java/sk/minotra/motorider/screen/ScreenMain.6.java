package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.graphics.Rendering2D;
import sk.minotra.motorider.util.Particles;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen {

	//sizes
	int pomBgX, pomBgShiftY;
	Rectangle rectBike, rectBrakeGame, rectArrowsGame[], rectDialog, rectPomDialog;

	//other
	Particles partCrash;

	//logo
	int iLogoY;

	//images
	Image imgBtnBg, imgInlogic, imgLogo, imgMenuBg, imgTutorialLine, imgTutorialPressIcon, imgCoin;

	//gfx
	GFont fontMain;

	//screen
	int iScreen, iSubScreen, iAfterGameOverType;

	//strings
	String sTutorial, sGreat;

	//sprites
	Sprite sprIcon, sprIconBtn, sprBrake, sprArrow, sprTrafficCar[], sprBikeShadow[], sprBike[], sprDialog;

	//bg
	Image imgGameBg[];

	//score
	int iScore, iScoreShowed, iCoinsShowed, iReward, iRewardShowed, iRewardStars, iRewardStarsShowed, iRewardTotal, iRewardTotalShowed, iRewardShiftX[], iCoinsChangeStep;

	//controls animation
	int iShiftControlLeftX, iShiftControlRightX;

	//game over animation
	int iGameOverStep, iGameOverCounter, iGameOverControlsActualY, iGameOverControlsY;

	//bike game
	int iBgCount, iBgShiftY1, iBgShiftY2, iControlsShiftY, iSelectedBike, iSelectedScene, iBikeFrame, iShadowShiftY, iActualBikeSpeed, iActualBikeSpeedBuffer, iActualBikeLeftRightSpeed, iBikeAccelerationCounter, iBikeHandlingConstant, iBikeHandlingSpeedStep ;
	boolean bBikeLeft, bBikeRight, bBikeBrakes, bGameOver, bInitGameOver;

	//tutorial
	int iTutorialBikeCenterX, iTutorialRoadCenterY, iTutorialRoadHeight, iTutorialDashedLineCenterX[], iTutorialDashedLineY[],
	iTutorialBlinkingItem;
	boolean bTutorial, bTutorialBlinkingShowed, bTutorialEndDialog;


	//traffic
	int[] iTrafficCarId;

	//near miss
	int[] iNearMissX, iNearMissY, iNearMissCounter, iNearMissTrafficCarId, iNearMissValue;

	//buttons
	boolean bNextScreen, bControlLeftScrollIn, bControlRightScrollIn;
	int iControlsSpeed;

	public void paintNearMissAnimation(Graphics g){
		for (int i = 0; i < iNearMissTrafficCarId.length; i++){
			if (iNearMissTrafficCarId[i] != -1){
				if (iNearMissCounter[i] > 0){
					if (iNearMissValue[i] > 0){
						String s = "";

						//1000 marks collected coins
						if (iNearMissTrafficCarId[i] != 1000){
							// Only traffic car ids 0 to 6 show a floating score.
							if (iTrafficCarId[i] >= 0 && iTrafficCarId[i] <= 6){
								s = "+" + iNearMissValue[i];

								fontMain.drawString(g, s.toCharArray(), iNearMissX[i], iNearMissY[i], 20);
							}
						} else {
							// Text and coin are centred together as a group around iNearMissX. For
							// example, with a 32 px coin on a small screen the gap is 4 and the
							// shift is 18.
							int iShiftItemsX;
							if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640){
								iShiftItemsX = imgCoin.getWidth() >> 4;
							} else {
								iShiftItemsX = imgCoin.getWidth() >> 3;
							}
							s = "+" + iNearMissValue[i];
							int iTextWidth = fontMain.stringWidth(s.toCharArray()) + iShiftItemsX;
							int iNewShiftX = (imgCoin.getWidth() + iShiftItemsX) >> 1;
							
							fontMain.drawString(g, s.toCharArray(), iNearMissX[i] - iNewShiftX, iNearMissY[i], 20);
							g.drawImage(imgCoin, iNearMissX[i] - iNewShiftX + iTextWidth, iNearMissY[i] + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), 20);
						}
					}
				}
			}
		}
	}

	public void addScoreNearMissed(int iSide){
		// A near miss on a positive side scores 20, any other side scores 40.
		if (iSide > 0){
			iScore += 20;
		} else {
			iScore += 40;
		}

		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_NEAR_MISS]);
	}

	/**
	 * Game-over results run as steps 0 to 6; at 7 control passes to updateAfterGameOver. Each
	 * counting step returns early while its number is still moving, so the 600 tick pause only
	 * starts once that number has settled.
	 */
	public void updateGameOver(long lTick) {
		if (bGameOver){
			if (iGameOverStep < 7){
				//SCORE
				if (iGameOverStep == 1){
					if (iScoreShowed != iScore){
						// Counts up by an eighth of the target, at least 1. For example, a score
						// of 100 gives a step of 12, so it shows 12, 24 … 96, then 108 is clamped
						// to 100.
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
					// Two reward rows slide toward iRewardShiftX[0], one from the left and one
					// from the right. Each is clamped so neither passes it.
					if (iRewardShiftX[1] != iRewardShiftX[0] || iRewardShiftX[2] != iRewardShiftX[0]){
						int i;
						// The step is one thirtieth of the shorter screen side, for example 8 px
						// on 240x320.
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
					if (iCoinsShowed != Profile.iCoins){
						// Coins rise by a fixed iCoinsChangeStep instead of an eighth of the
						// target.
						if (iCoinsShowed < Profile.iCoins){
							iCoinsShowed += iCoinsChangeStep;

							if (iCoinsShowed > Profile.iCoins){
								iCoinsShowed = Profile.iCoins;
								iGameOverCounter = 0;
							}
						}
						return;
					}
					//ACTIONS
				} else if (iGameOverStep == 6){
					if (iGameOverControlsActualY != iGameOverControlsY){
						// Controls slide up at twice iControlsSpeed from the bottom edge until
						// they rest on top of the button background height.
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

				iGameOverCounter += lTick;
				// Any tick beyond 600 is kept, so a long frame does not stretch the next pause.
				if (iGameOverCounter >= 600){
					iGameOverCounter -= 600;

					iGameOverStep += 1;

					// With no reward stars, steps 3 and 4 are both skipped and the coins step
					// follows directly.
					if (iGameOverStep == 3 && iRewardStars <= 0){
						iGameOverStep = 5;
					}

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

	public void initGameOver(){
		// Runs once per crash; the flag is cleared only when the bike has left the screen.
		if (!bInitGameOver){
			bInitGameOver = true;

			initBikeMoves();

			// Speed never drops below 150 after a crash.
			if (iActualBikeSpeed < 150){
				iActualBikeSpeed = 150;
			}
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_ENGINE_NEUTRAL, -1 , true);
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SFX_CRASH]);
		}
	}
	
	public void updateBeforeGameOver(long iDelta){
		if (bInitGameOver){
			// Speed grows until it reaches 200 and may overshoot by one step, for example 195 + 10
			// = 205.
			if (iActualBikeSpeed < 200){
				if (MainCanvas.WIDTH == 240 && (MainCanvas.HEIGHT >= 260 && MainCanvas.HEIGHT <= 287)){
					iActualBikeSpeed += 10;
				} else {
					iActualBikeSpeed += 5;
				}
			}

			// Game over starts only once the bike is a full traffic car height below the bottom
			// edge.
			if (rectBike.y > MainCanvas.HEIGHT + sprTrafficCar[6].getHeight()){
				bInitGameOver = false;

				//game over
				gameOver();
			}
		}
	}

	public void gameOver(){
		// Displayed values restart at 0 so the result screen counts up from nothing. Controls
		// start at HEIGHT, just off screen.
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

			initNextScreen(2, 1, false);

			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, -1 , true);
		}
	}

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

	public void paint(Graphics g) {
		paintBg(g);

		switch (iScreen){
		case 0:
			switch (iSubScreen){
			case 2:
				paintInlogic(g);
				break;
			}
			break;
		case 1:
			switch (iSubScreen){
			case 0:
				paintMainMenu(g);
				break;
			case 1:
				paintInstructions(g);
				break;
			case 2:
				paintAbout(g);
				break;
			case 3:
				paintQuit(g);
				break;
			case 4:
				paintGarage(g);
				break;
			}
			break;
		case 2:
			switch (iSubScreen){
			case 0:
			case 1:

				// Drawn back to front: tire tracks, far snow, traffic, star, bike, popups, crash
				// particles, then near snow on top.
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
			case 0:
				paintGameMain(g);
				break;
			case 1:
				paintGameOver(g);
				paintGameOverControls(g);
				break;
			case 2:
				paintPauseMenu(g);
				break;
			case 3:
				paintQuitToMenu(g);
				break;
			case 4:
				paintTutorial(g);
				paintTutorialEndDialog(g);
				break;
			}
			break;
		}

		// Buttons are painted last so they stay above every screen.
		paintControls(g);
	}

	public void paintControls(Graphics g){
		switch (iScreen){
		case 1:
			switch (iSubScreen){
			case 0:
			case 1:
			case 2:
			case 4:
				paintRightButton(g);
				break;
			case 3:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			}
			break;
		case 2:
			switch (iSubScreen){
			case 3:
				paintLeftButton(g);
				paintRightButton(g);
				break;
			case 4:
				paintRightButton(g);
				break;
			}
			break;
		}
	}

	public void paintLeftButton(Graphics g){
		if (!bControlLeftScrollIn && !bNextScreen){
			bControlLeftScrollIn = true;
		}

		// The button starts off the left edge by iShiftControlLeftX and slides in as that shift
		// shrinks.
		int iX = -iShiftControlLeftX;
		int iY = MainCanvas.HEIGHT - sprIconBtn.getHeight() - iControlsShiftY;
		sprIconBtn.setFrame(1);
		sprIconBtn.setPosition(iX, iY);
		sprIconBtn.paint(g);

		//icon
		int iIconShiftX = sprIcon.getWidth() >> 3;
		// The icon sits an eighth of its width left of the button centre. The right button mirrors
		// this.
		sprIcon.setFrame(9);
		sprIcon.setPosition(iX - (sprIcon.getWidth() >> 1) + (sprIconBtn.getWidth() >> 1) - iIconShiftX,
				iY - (sprIcon.getHeight() >> 1) + (sprIconBtn.getHeight() >> 1));
		sprIcon.paint(g);
	}

	public void paintRightButton(Graphics g){
		// No right button slide-in during a crash or game over in the running game. In the
		// tutorial it also waits until the end dialog is closed.
		if (!(iScreen == 2 && iSubScreen == 0 && (bInitGameOver || bGameOver))){
			if (iScreen == 2 && iSubScreen == 4){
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
		case 0:
			sprIcon.setFrame(5);
			break;
		case 1:
			if (iSubScreen == 0){
				sprIcon.setFrame(10);
			} else if (iSubScreen == 3){
				sprIcon.setFrame(5);
			} else {
				sprIcon.setFrame(6);
			}
			break;
		case 2:
			if (iSubScreen == 3 || iSubScreen == 1){
				sprIcon.setFrame(5);
			} else {
				sprIcon.setFrame(6);
			}
			break;
		}
		sprIcon.setPosition(iX - (sprIcon.getWidth() >> 1) + (sprIconBtn.getWidth() >> 1) + iIconShiftX,
				iY - (sprIcon.getHeight() >> 1) + (sprIconBtn.getHeight() >> 1));
		sprIcon.paint(g);
	}

	public void paintBg(Graphics g){
		//BG
		if (iScreen == 2 && (iSubScreen == 0 || iSubScreen == 1) && !bTutorial){
			if (imgGameBg[iSelectedScene] != null){
				// Position and tile height are computed once, the first time a background is
				// drawn. A zero height means not computed yet.
				if (pomBgShiftY == 0){
					pomBgX = (MainCanvas.WIDTH >> 1) - (imgGameBg[iSelectedScene].getWidth() >> 1);
					pomBgShiftY = imgGameBg[iSelectedScene].getHeight();
				}
				// Two scrolling layers are drawn, each as iBgCount tiles stacked one tile height
				// apart.
				for (int i = 0; i < iBgCount; i++){
					//first layer
					g.drawImage(imgGameBg[iSelectedScene],
							pomBgX,
							pomBgShiftY * i + iBgShiftY1, 
							20);

					//second layer
					g.drawImage(imgGameBg[iSelectedScene],
							pomBgX,
							pomBgShiftY * i + iBgShiftY2, 
							20);
				}
			}
		} else {
			//menu bg
			g.setColor(0);
			// Black fill first, so any area the menu image leaves uncovered stays black.
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			if (imgMenuBg != null){
				// On screens wider than the image it is drawn twice side by side; otherwise it is
				// centred at the bottom.
				if (MainCanvas.WIDTH > imgMenuBg.getWidth()){
					g.drawImage(imgMenuBg,
							0,
							MainCanvas.HEIGHT - imgMenuBg.getHeight(),
							20);
					g.drawImage(imgMenuBg,
							imgMenuBg.getWidth(),
							MainCanvas.HEIGHT - imgMenuBg.getHeight(),
							20);
				} else {
					g.drawImage(imgMenuBg,
							(MainCanvas.WIDTH >> 1) - (imgMenuBg.getWidth() >> 1),
							MainCanvas.HEIGHT - imgMenuBg.getHeight(),
							20);
				}
			}
		}
	}

	public void paintInlogic(Graphics g){
		//inlogic
		g.drawImage(imgInlogic,
				(MainCanvas.WIDTH >> 1) - (imgInlogic.getWidth() >> 1),
				(MainCanvas.HEIGHT >> 1) - (imgInlogic.getHeight() >> 1),
				20);
	}

	public void paintLogo(Graphics g){
		g.drawImage(imgLogo,
				(MainCanvas.WIDTH >> 1) - (imgLogo.getWidth() >> 1),
				iLogoY,
				20);
	}

	public void paintTutorial(Graphics g){
		paintStatusBar(g, sTutorial);

		//road - dashed line
		int iY = iTutorialRoadCenterY - (iTutorialRoadHeight >> 1);
		// The clip limits the scrolling dashed lines to the road band. The clip is reset to the
		// full screen afterwards so later drawing is not cut off.
		g.setClip(0, iY, MainCanvas.WIDTH, iTutorialRoadHeight);
		g.setColor(16777215);
		for (int i = 0; i < 6; i++){
			g.drawImage(imgTutorialLine, 
					iTutorialDashedLineCenterX[0], 
					iTutorialDashedLineY[i], 
					80);
			g.drawImage(imgTutorialLine, 
					iTutorialDashedLineCenterX[1], 
					iTutorialDashedLineY[i], 
					80);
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
			// Frames 0 and 1 are the pressed arrows and 2 and 3 the released ones; the brake uses
			// frame 0 when pressed.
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
			// The press hint is drawn right above the brake row for whichever control is blinking.
			iY = rectBrakeGame.y - imgTutorialPressIcon.getHeight();

			if (iTutorialBlinkingItem == 0){
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[0].getCenterX(), iY, 80);
			} else if (iTutorialBlinkingItem == 1){
				g.drawImage(imgTutorialPressIcon, rectArrowsGame[1].getCenterX(), iY, 80);
			} else if (iTutorialBlinkingItem == 2){
				g.drawImage(imgTutorialPressIcon, rectBrakeGame.getCenterX(), iY, 80);
			}
		}
	}

	public void paintTutorialEndDialog(Graphics g){
		if (bTutorialEndDialog){
			int iX = MainCanvas.WIDTH >> 1;
			int iY = MainCanvas.HEIGHT >> 1;
			int iW = rectDialog.width;
			// The dialog is four font lines tall and is centred on the screen.
			int iH = fontMain.getHeight() << 2;

			Rectangle rectPomDialog = new Rectangle(iX - (iW >> 1), iY - (iH >> 1), iW, iH);
			Rendering2D.paintImageFromSkin3HV(g, sprDialog, rectPomDialog);

			fontMain.drawString(g, sGreat.toCharArray(), iX, iY - (fontMain.getHeight() >> 1), 80);
		}
	}
}
