package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Profile;
import sk.minotra.motorider.Resources;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.text.PreparedText;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen{

	GFont fontMain;
	GFont fontNumbers;
	Sprite sprArrow;
	Sprite sprArrowInstructions;

	Sprite sprBrake;

	Image imgPauseBtn;

	//texty
	PreparedText prepText;
	String sGameOver, sRestart, sInstructions, sAbout, sScore, sTotal, sReward;
	Rectangle rectDialog, rectLabelCenter, rectSelectBtn;
	int iAboutContentHeight, iGameOverContentHeight;
	int iInstructionsContentHeight, iInstructionsContentY;

	//about
	Image imgInlogic;
	Image imgGameOverLine, imgCoin;

	//vsetky rectangly hernych objektov
	Rectangle rectBike;
	Image imgBtnBg;
	Rectangle rectBrakeGame;

	//rektanlge arrowov a truck car na animaciu
	Rectangle[] rectArrowsInstructions, rectArrowsGame, rectTrafficCar;

	//hlavne sprajty hry
	Sprite sprMenuBtn, sprIconBtn;
	Sprite sprIcon;
	Sprite sprStar;
	Sprite[] sprBike;
	Sprite[] sprBikeShadow;
	Rectangle rectStar;
	Sprite[] sprTrafficCar, sprTrafficCarShadow;
	int[] iTrafficCarId, iTrafficCarRoadSide;

	//screeny
	int iInstructionsShiftY, iInstructionsMaxShiftY, iTextLines;

	int tempGaragePage;

	int iStatusBarY, iStatusBarActualY;

	int iSelectedBike;
	int iBikeFrame, iShadowShiftY, iControlsSpeed;
	int iStarDelayCounter;

	boolean bBikeLeft, bBikeRight, bBikeBrakes;

	int iScore, iScoreShowed, iCoinsShowed, iReward, iRewardShowed, iRewardStars, iRewardStarsShowed, iRewardTotal, iRewardTotalShowed;

	int iFontShiftY;
	boolean bLoading;

	boolean bGameOver, bInitGameOver;
	int[] iRewardShiftX;
	int iGameOverStep;

	int iGameOverControlsActualY, iGameOverControlsY;

	int iAfterGameOverType;
	boolean bLabelDownOut;

	public void paintGameOver(Graphics g) {
		if (bGameOver) {
			paintStatusBar(g, true, true, false, false);
			int pomX = rectDialog.width, 
			pomY = rectDialog.getCenterX(), 
			pomY2 = rectDialog.getCenterY();
			paintDialog(g, pomY, pomY2, pomX, rectDialog.height);

			// The content block is centred vertically in the dialog, with iGameOverContentHeight
			// as its total height.
			pomY2 -= iGameOverContentHeight >> 1;
			int iShiftY = fontMain.getHeight() >> 2;
			// Spanish splits the title into two lines, half a font height above and below the
			// usual title row.
			if(Resources.langCode.compareTo("es")==0){
				String  s1 = "FINAL", s2 = "DE LA PARTIDA";
				fontMain.drawString(g, s1.toCharArray(), pomY, pomY2 - (fontMain.getHeight() >> 1), 80);
				fontMain.drawString(g, s2.toCharArray(), pomY, pomY2 + (fontMain.getHeight() >> 1), 80);
			}else{
				fontMain.drawString(g, sGameOver.toCharArray(), pomY, pomY2, 80);
			}
			pomY2 += fontMain.getHeight() << 1;
			pomY2 += iShiftY << 1;
			if (iGameOverStep >= 1) {
				fontMain.drawString(g, sScore.toCharArray(), pomY, pomY2, 80);
			}
			pomY2 += fontMain.getHeight();
			pomY2 += iShiftY;
			pomY2 += iShiftY >> 1;
			if (iGameOverStep >= 1) {
				fontNumbers.drawString(g, (iScoreShowed + "").toCharArray(), pomY, pomY2, 80);
			}
			pomY2 += fontNumbers.getHeight();
			pomY2 += iShiftY;

			int pomY3 = fontMain.getHeight() >> 2;
			g.drawImage(imgGameOverLine, pomY - (imgGameOverLine.getWidth() >> 1), pomY2 + pomY3, Graphics.LEFT | Graphics.TOP);
			// The second line sits 3 font heights, a quarter font height and 2 * iShiftY below.
			// With a 20 px font that is pomY2 + 75.
			pomY3 = fontMain.getHeight() * 3 + pomY2 + (fontMain.getHeight() >> 2) + (iShiftY << 1);
			g.drawImage(imgGameOverLine, pomY - (imgGameOverLine.getWidth() >> 1), pomY3, Graphics.LEFT | Graphics.TOP);

			pomY2 += fontMain.getHeight();
			
			if (iGameOverStep >= 2) {
				fontMain.drawString(g, sReward.toCharArray(), pomY, pomY2, 80);
			}
			
			pomY2 += fontMain.getHeight() + iShiftY;
			int pomX2;

			// The gap between number and coin is 1/8 of the coin width on screens of at least
			// 480x640, and 1/4 otherwise. For a 32 px coin that gives 4 px or 8 px.
			if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
				pomX2 = imgCoin.getWidth() >> 3;
			} else {
				pomX2 = imgCoin.getWidth() >> 2;
			}
			if (iGameOverStep >= 2) {
				if (iRewardStars > 0) {
					String sRewardShowed = iRewardShowed + "", s = iReward + "";

					int iRewardWidth = fontMain.stringWidth(s.toCharArray());
					int iAllFinalCoinWidth = iRewardWidth + pomX2 + imgCoin.getWidth();
					String sRewardStarsShowed = iRewardStarsShowed + "", sPom = iRewardStars + "";
					int iTemp = fontMain.stringWidth(sPom.toCharArray());

					int pomStartCoinX = pomY + iRewardShiftX[0];
					int pomStartCoinX2 = pomY + iRewardShiftX[1];
					int pomStartCoinX3 = pomY + iRewardShiftX[2];
					int pomStartCoinX4 = pomStartCoinX2 + iRewardWidth + pomX2 + imgCoin.getWidth();

					// From step 5 on, the merged total is always shown. At step 4 it appears only
					// once both slide offsets have reached iRewardShiftX[0]; until then the reward
					// and star bonus are drawn separately.
					if (iGameOverStep >= 4 && (iGameOverStep != 4 || (iRewardShiftX[1] == iRewardShiftX[0] && iRewardShiftX[2] == iRewardShiftX[0]))) {
						sRewardShowed = iRewardTotalShowed + "";
						sPom = iRewardTotal + "";
						int pomTotalRewardwidth = fontMain.stringWidth(sPom.toCharArray());
						// The right edge comes from the width of the final total, not the counting
						// value, so the digits stay put while iRewardTotalShowed counts up.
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
							fontMain.drawString(g, sRewardStarsShowed.toCharArray(), pomStartCoinX3 + iTemp, pomY2 - iFontShiftY,
									Graphics.RIGHT | Graphics.TOP);
							g.drawImage(imgCoin, pomStartCoinX3 + iTemp + pomX2, pomY2 + (fontMain.getHeight() >> 1)
									- (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
						}
					}
				} else {
					String sRewardShowed = iRewardShowed + "", s = iReward + "";
					int iRewardWidth = fontMain.stringWidth(s.toCharArray());
					int iAllCoinsWidth = iRewardWidth + pomX2 + imgCoin.getWidth();
					// Centred using the width of the final reward, so the layout does not shift
					// while iRewardShowed counts up.
					fontMain.drawString(g, sRewardShowed.toCharArray(), pomY - (iAllCoinsWidth >> 1) + iRewardWidth, pomY2
							- iFontShiftY, Graphics.RIGHT | Graphics.TOP);
					g.drawImage(imgCoin, pomY - (iAllCoinsWidth >> 1) + iRewardWidth + pomX2, pomY2 + (fontMain.getHeight() >> 1)
							- (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
				}
			}
			pomY2 += fontMain.getHeight() << 1;

			if (iGameOverStep >= 5) {
				fontMain.drawString(g, sTotal.toCharArray(), pomY, pomY2, 80);
				
				pomY2 += fontMain.getHeight() + iShiftY;
				String s2 = iCoinsShowed + "", s = Profile.iCoins + "";
					
				// The width comes from Profile.iCoins, the final value, so the centring holds
				// while iCoinsShowed counts toward it.
				int iTotalCoinWidth = fontMain.stringWidth(s.toCharArray());
				int iAllCoinsWidth = iTotalCoinWidth + pomX2 + imgCoin.getWidth();
				//這邊是繪製總金額
				fontMain.drawString(g, s2.toCharArray(), pomY - (iAllCoinsWidth >> 1) + iTotalCoinWidth, pomY2 - iFontShiftY, Graphics.RIGHT | Graphics.TOP);
				g.drawImage(imgCoin, pomY - (iAllCoinsWidth >> 1) + iTotalCoinWidth + pomX2, pomY2 + (fontMain.getHeight() >> 1) - (imgCoin.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	public void paintBtnBg(Graphics g, int iY) {
		// When the screen is wider than the image, two copies are laid side by side from x = 0.
		// Otherwise one copy is centred.
		if (MainCanvas.WIDTH > imgBtnBg.getWidth()) {
			g.drawImage(imgBtnBg, 0, iY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(imgBtnBg, imgBtnBg.getWidth(), iY, Graphics.LEFT | Graphics.TOP);
		} else {
			g.drawImage(imgBtnBg, (MainCanvas.WIDTH >> 1) - (imgBtnBg.getWidth() >> 1), iY, Graphics.LEFT | Graphics.TOP);
		}
	}

	public void paintGameOverControls(Graphics g) {
		//这个绘制按钮
		if (bGameOver && iGameOverStep >= 6) {
			paintBtnBg(g, iGameOverControlsActualY);
			// Java applies the subtraction before the shift, so this is half of (HEIGHT -
			// iGameOverControlsY) below the sliding top. For example, HEIGHT 320 and
			// iGameOverControlsY 260 put the button centre 30 px below iGameOverControlsActualY.
			int pomStartY = iGameOverControlsActualY + (MainCanvas.HEIGHT - iGameOverControlsY >> 1);
			sprMenuBtn.setFrame(0);
			sprMenuBtn.setPosition(rectSelectBtn.x, 
					pomStartY- (sprMenuBtn.getHeight() >> 1) );
			sprMenuBtn.paint(g);
			fontMain.drawString(g, sRestart.toCharArray(), rectSelectBtn.getCenterX(), pomStartY 
					- (fontMain.getHeight() >> 1),
					80);

			int x=MainCanvas.WIDTH - sprIconBtn.getWidth(),
				y=pomStartY-(sprIconBtn.getHeight() >> 1);
			sprIconBtn.setFrame(0);
			sprIconBtn.setPosition(x,y);
			sprIconBtn.paint(g);
			int pomX2 = sprIcon.getWidth() >> 3;
			sprIcon.setFrame(7);
			sprIcon.setPosition(x+(sprIconBtn.getWidth() >> 1) -(sprIcon.getWidth() >> 1)+pomX2,
					y+(sprIconBtn.getHeight() >> 1)-(sprIcon.getHeight() >> 1));
			sprIcon.paint(g);
		}
	}

	/**
	 * Skips the count-up animation by jumping to step 6 with every shown value set to its final
	 * value. The offsets are aligned so the merged total draws at once. It does nothing once step
	 * 6 is reached.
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

	public void afterGameOver(int iType) {
		// Only the first request is taken. Later calls are ignored while a type is stored or the
		// slide is still running.
		if (iAfterGameOverType == 0 && !bLabelDownOut) {
			setStatusBarOut();
			iAfterGameOverType = iType;
			bLabelDownOut = true;
		}
	}

	/**
	 * Slides the game over controls down by 2 * iControlsSpeed per update. Once they reach the
	 * bottom it acts on the stored type: 1 goes to screen 1 page 4 with menu music, and 2 restarts
	 * play. Other types only end the slide.
	 */
	public void updateAfterGameOver() {
		if (bLabelDownOut) {
			if (iGameOverControlsActualY != MainCanvas.HEIGHT) {
				iGameOverControlsActualY += iControlsSpeed << 1;
				// Clamp to HEIGHT, because an overshoot would never equal HEIGHT and the screen
				// change below would never fire.
				if (iGameOverControlsActualY > MainCanvas.HEIGHT) {
					iGameOverControlsActualY = MainCanvas.HEIGHT;
				}
			}
			
			if (iGameOverControlsActualY == MainCanvas.HEIGHT) {
				
				bLabelDownOut = false;
				
				if (iAfterGameOverType == 1) {
					tempGaragePage=0;
					initNextScreen(1, 4, false);
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1, true);//audio loop
				} else if (iAfterGameOverType == 2) {
					play(true);
					initNextScreen(2, 0, false);
				}
			}
		}
	}

	public void paintInstructions(Graphics g) {
		paintStatusBar(g, sInstructions);

		if (!bLoading) {
			paintDialog(g, rectDialog.getCenterX(), rectDialog.getCenterY(), rectDialog.width, rectDialog.height);
			paintInstructionsText(g);
		}
	}

	public void paintInstructionsText(Graphics g) {

		// The up arrow shows only when scrolled. The down arrow shows only while
		// iInstructionsShiftY is below its maximum.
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
		// The clip keeps scrolled lines inside the content area. A line is drawn only when it lies
		// wholly inside the dialog.
		g.setClip(0, iInstructionsContentY, MainCanvas.WIDTH, iInstructionsContentHeight);
		for (int i = 0; i < iTextLines; i++) {
			if (fontMain != null) {
				int pomY = iInstructionsContentY + i * fontMain.getHeight() - iInstructionsShiftY;
				if (pomY > rectDialog.y && pomY + fontMain.getHeight() < rectDialog.getBottom()) {
					fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, pomY, 80);
				}
			}
		}
		// Restores the full screen clip, or everything painted afterwards would be cut to the text
		// area.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	public void paintAbout(Graphics g) {
		paintStatusBar(g, sAbout);
		paintDialog(g, rectDialog.getCenterX(), rectDialog.getCenterY(), rectDialog.width, rectDialog.height);

		int pomY = rectDialog.getCenterY() - (iAboutContentHeight >> 1);
		g.drawImage(imgInlogic, rectDialog.getCenterX() - (imgInlogic.getWidth() >> 1), pomY, Graphics.LEFT | Graphics.TOP);

		// The two text lines fill the last two font heights of the content block, below the image.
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

	public void paintQuit(Graphics g) {
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);
	}

	public void paintQuitToMenu(Graphics g) {
		paintLogo(g);
		paintLabelCenter(g, rectLabelCenter);
	}

	public void paintStar(Graphics g) {
		// The star stays hidden while the delay counter is positive.
		if (iStarDelayCounter <= 0) {
			sprStar.setFrame(0);
			sprStar.setPosition(rectStar.x, rectStar.y);
			sprStar.paint(g);
		}
	}

	public void paintTrafficCars(Graphics g) {
		for (int i = 0; i < 3; i++) {
			// An id of -1 marks an empty slot. A car is drawn only while it overlaps the screen
			// vertically.
			if (iTrafficCarId[i] != -1) {//渲染交通工具
				if (rectTrafficCar[i].y <= MainCanvas.HEIGHT && rectTrafficCar[i].getBottom() >= 0) {
					// Sprites are shared per id, so the transform is set on every draw. Road side
					// 0 is rotated 180 degrees.
					if (iTrafficCarRoadSide[i] == 0) {
						sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
					} else {
						sprTrafficCarShadow[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
					}
					sprTrafficCarShadow[iTrafficCarId[i]].setFrame(0);
					sprTrafficCarShadow[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y + iShadowShiftY
							+ (iShadowShiftY >> 1));
					sprTrafficCarShadow[iTrafficCarId[i]].paint(g);

					if (iTrafficCarRoadSide[i] == 0) {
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

	public void paintBike(Graphics g) {
		// The shadow uses the same frame as the bike, offset by iShadowShiftY, and is painted
		// first.
		sprBikeShadow[iSelectedBike].setFrame(iBikeFrame);
		sprBikeShadow[iSelectedBike].setPosition(rectBike.x, rectBike.y + iShadowShiftY);
		sprBikeShadow[iSelectedBike].paint(g);

		sprBike[iSelectedBike].setFrame(iBikeFrame);
		sprBike[iSelectedBike].setPosition(rectBike.x, rectBike.y);
		sprBike[iSelectedBike].paint(g);
	}

	public void paintGameControls(Graphics g) {
		// The controls are hidden from the start of game over onward.
		if (!bInitGameOver && !bGameOver) {
			// Frames 2 and 3 are the pressed left and right arrows; 0 and 1 are released.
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

	public void paintStatusBar(Graphics g, String str) {
		paintBtnBg(g, iStatusBarActualY);
		// Precedence makes this iStatusBarActualY + h - (iStatusBarY + h) / 2. With iStatusBarY 0
		// and a 40 px bar at rest, the text centre sits 20 px down.
		int pomStartY = iStatusBarActualY + imgBtnBg.getHeight() - (iStatusBarY + imgBtnBg.getHeight() >> 1);
		fontMain.drawString(g, str.toCharArray(), MainCanvas.WIDTH >> 1, pomStartY - (fontMain.getHeight() >> 1) - iFontShiftY,
				80);
	}

}
