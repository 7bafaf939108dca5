package sk.minotra.motorider.screen;

import javax.microedition.lcdui.game.Sprite;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.graphics.GFont;
import sk.minotra.motorider.util.RandomNum;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen{

	GFont fontMain;
	Rectangle rectBike;
	Rectangle rectStar;
	Sprite sprStar;
	Sprite[] sprBike;
	Sprite[] sprTrafficCar;
	Rectangle[] rectTrafficCar;
	int iScoreBuffer;
	int iScore;
	int iScoreShowedGame;
	int iScoreStars;
	int iBikeY;
	int[] iLaneCenterX;
	int iSelectedBike;
	int iBikeFrame;
	int iActualBikeSpeed;
	int iActualBikeLeftRightSpeed;
	int iTrafficCarsCountLeft;
	int iTrafficCarsCountRight;
	int[] iActualTrafficCarSpeed;
	int[] iTrafficCarId;
	int[] iTrafficCarCenterX;
	int[] iTrafficCarRoadSide;
	int[] iTrafficCarLaneSide;
	int[] iTrafficCarChangeSpeedStep;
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
	boolean[] bTrafficCarChangeLane;
	boolean[] bTrafficCarChangeSpeed;
	boolean[] bTrafficCarNearMissed;
	boolean bGameOver;
	boolean bNextScreen;
	boolean bStatusBarScrollIn;
	boolean bStatusBarScrollOut;
	boolean bBikeColliding;
	boolean bBikeContinueLeft;
	boolean bBikeContinueRight;
	int iLastGeneratedTrafficCarId;
	int iLastGeneratedTrafficCarShiftY;
	int[] iPomSideCount;
	int[] iPomSide;
	Rectangle rectPomTrafficCar;
	int iControlsLeftX;
	int iControlsLeftY;
	
	//############# RND METHODS #############
	/**
	 * Generates a new traffic car with all settings
	 * @param id
	 */
	public void generateNewTrafficCar(int id) {
		iTrafficCarChangeSpeedStep[id] = 0;
		
		//traffic car - ID
		int iPomGeneratedTrafficCarId = iTrafficCarId[id];
		// Re-rolls until the model differs from both the last generated car and this slot's
		// previous car, so no two cars in a row share a model.
		do {
			iTrafficCarId[id] = RandomNum.getRandomUInt(7);
		} while (iTrafficCarId[id] == iLastGeneratedTrafficCarId || iTrafficCarId[id] == iPomGeneratedTrafficCarId);
		iLastGeneratedTrafficCarId = iTrafficCarId[id];
		
		//traffic car - road side (0 - left, 1 - right)
		if (iTrafficCarsCountLeft < 1 && iTrafficCarsCountRight < 1) {
			// Results above 1 are folded into 1, so with results 0, 1 and 2 the right side is
			// picked twice as often as the left.
			iTrafficCarRoadSide[id] = RandomNum.getRandomUInt(3);
			if (iTrafficCarRoadSide[id] > 1) iTrafficCarRoadSide[id] = 1;
		} else if (iTrafficCarsCountLeft >= 1) {
			iTrafficCarRoadSide[id] = 1;
		} else {
			iTrafficCarRoadSide[id] = 0;
		}
		if (iTrafficCarRoadSide[id] == 0) {
			iTrafficCarsCountLeft++;
		} else {
			iTrafficCarsCountRight++;
		}
		
		//traffic car - lane side
		iTrafficCarLaneSide[id] = RandomNum.getRandomUInt(2);
		// Limits streaks per road side: after three cars in a row in the same lane, the fourth is
		// flipped to the other lane and the streak count restarts at 1. For example, lanes 0,0,0
		// then a rolled 0 gives count 4, so that car goes to lane 1.
		if (iTrafficCarRoadSide[id] == 0) {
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
		

		if (iTrafficCarRoadSide[id] == 0) {
			// iLaneCenterX holds the left lanes at indexes 0-1 and the right lanes at 2-3, so it
			// needs at least four entries.
			iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSide[id]];
		} else {
			iTrafficCarCenterX[id] = iLaneCenterX[iTrafficCarLaneSide[id] + 2];
		}
		//traffic car - X,Y
		int iX = iTrafficCarCenterX[id] - (iW >> 1);
		int iY = -iH;
		// During game over, right-side cars spawn just below the screen instead of just above it.
		if (bGameOver && iTrafficCarRoadSide[id] == 1) iY = MainCanvas.HEIGHT;
		//check if previous generated traffic car is too close -> bug prevention
		for (int i = 0; i < 3; i++) if (i != id && rectTrafficCar[i] != null) {
			if (	iTrafficCarId[i] >= 0 &&
					iTrafficCarId[i] <= 6 &&
					iTrafficCarRoadSide[i] == iTrafficCarRoadSide[id] &&
					iTrafficCarLaneSide[i] == iTrafficCarLaneSide[id] ) {
				if (bGameOver && iTrafficCarRoadSide[id] == 1) {
					if (iY + iH < rectTrafficCar[i].getBottom()) iY = rectTrafficCar[i].getBottom();
				} else {
					if (iY + iH > rectTrafficCar[i].y) iY = rectTrafficCar[i].y - iH;
				}
			}
		}
		//other cars fit - shift by 1 to 3 car heights
		int pomShiftY;
		// The gap is 1 to 3 car heights and never equal to the previous gap. For example, iH 40
		// and shift 2 place the car 80 px further off screen.
		do {
			pomShiftY = RandomNum.getRandomUInt(3) + 1;
		} while (pomShiftY == iLastGeneratedTrafficCarShiftY);
		if (bGameOver && iTrafficCarRoadSide[id] == 1) {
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
		for (int i = 0; i < 3; i++) if (i != id && rectTrafficCar[i] != null) {
			if (	iTrafficCarId[i] >= 0 &&
					iTrafficCarId[i] <= 6 &&
					iTrafficCarRoadSide[i] == iTrafficCarRoadSide[id] &&
					rectTrafficCar[id].intersects(rectTrafficCar[i]) ) {
				if (bGameOver && iTrafficCarRoadSide[id] == 1) {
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
		int pomMaxSpeedLeftDifference = 3;
		if (iTrafficCarRoadSide[id] == 0) {
			// Left side: the random range is max - 3 - min, halved at speeds 100-199, and the car
			// runs at minimum speed at 200 and above. For example, max 10 and min 2 give a range
			// of 5, or 2 when halved. The floors of 1 and 2 keep the random bound at least 1.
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
			// Right side: the random speed gets a boost of the full minimum at 200+ or half of it
			// at 100+, then is capped at pomMaxSpeed.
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
				// Shared sprites are positioned from the rectangles right before the pixel-level
				// test.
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
		String s = "+" + iValue;
		int iWidth = fontMain.stringWidth(s.toCharArray()); 
		int iX = iCenterX - (iWidth >> 1);
		int iY = iCenterY - fontMain.getHeight() - (fontMain.getHeight() >> 2);
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			if (iNearMissTrafficCarId[i] == -1 && iNearMissCounter[i] <= 0) {
				iNearMissX[i] = iX;
				iNearMissY[i] = iY;
				iNearMissCounter[i] = 500;
				// 1000 marks the slot as a star popup, not a car index, while keeping it out of
				// the free state -1. If no slot is free, the popup is dropped but the sound still
				// plays.
				iNearMissTrafficCarId[i] = 1000;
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
			if (iActualBikeSpeed >= 100) {
				int pomScore;
				if (iActualBikeSpeed >= 300) {
					// Points per update grow with speed: 300 gives 6<<2 = 24, 200 gives 4*3 = 12,
					// 100 gives 2<<1 = 4.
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
				if (pom < (MainCanvas.WIDTH >> 1)) {
					pomScore *= 2;
				}
				
				iScoreBuffer += pomScore;
				// Only 100 is removed per point, so the remainder carries over. At 24 per update,
				// a point comes about every five updates.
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
		if (iScoreShowedGame != iScore) {
			int step = 2;
			if (step < 1) step = 1;
			iScoreShowedGame += step;
			// Counts up by 2 and clamps, so a score below the shown value snaps down at once.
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
			sprBike[iSelectedBike].setFrame(iBikeFrame);
			sprBike[iSelectedBike].setPosition(rectBike.x, rectBike.y);
			for (int i = 0; i < 3; i++) if (rectTrafficCar[i] != null) {
				if (	iTrafficCarId[i] >= 0 &&
						iTrafficCarId[i] <= 6 &&
						rectTrafficCar[i].y > 0 ) {
					if (iTrafficCarRoadSide[i] == 0) {
						// The sprite must carry the same transform it is drawn with, or the pixel
						// collision tests the wrong mask.
						sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_ROT180);
					} else {
						sprTrafficCar[iTrafficCarId[i]].setTransform(Sprite.TRANS_NONE);
					}
					sprTrafficCar[iTrafficCarId[i]].setFrame(0);
					sprTrafficCar[iTrafficCarId[i]].setPosition(rectTrafficCar[i].x, rectTrafficCar[i].y);
					if (sprBike[iSelectedBike].collidesWith(sprTrafficCar[iTrafficCarId[i]], true)) {
						// A bike centre below the car's top edge counts as a rear-end crash and
						// ends the game at once; the return skips every remaining car. Otherwise
						// the contact is a side brush.
						if (rectBike.getCenterY() > rectTrafficCar[i].y) {
							// Game Over condition (smash from back)
							bTrafficCarChangeLane[i] = false;
							bTrafficCarChangeSpeed[i] = false;
							iActualTrafficCarSpeed[i] = 0;
							int iCrashCenterX = rectBike.getIntersectsRectangle( rectTrafficCar[i] ).getCenterX();
							int iCrashCenterY = rectBike.getIntersectsRectangle( rectTrafficCar[i] ).getCenterY();
							createParticlesCrash(iCrashCenterX, iCrashCenterY, iActualBikeSpeed);
							initGameOver();
							return;
						} else {
							//stopni autu a premiestni auto aby sa neprelinali
							bTrafficCarChangeLane[i] = false;
							bTrafficCarChangeSpeed[i] = false;
							// A right-side car whose top is below the bike's bottom less 1/8 of
							// its height is stopped. Any other car drops to its minimum speed and
							// is pushed sideways by a quarter of the missing spacing. For example,
							// widths 30 and 40 need 35 px, so an actual 27 px moves the car 2 px.
							if (iTrafficCarRoadSide[i] == 1 && rectTrafficCar[i].y > rectBike.getBottom() - (rectBike.height >> 3)) {
								iActualTrafficCarSpeed[i] = 0;
							} else {
								// slow the traffic car down to the minimal speed
								int pomMinSpeedLeft = getMinSpeedLeft();
								int pomMinSpeedRight = getMinSpeedRight();
								if (iTrafficCarRoadSide[i] == 0) {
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
						// When contact ends, a remembered turn resumes only if its arrow is still
						// pressed.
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
						// Near-miss zone is a strip just above the car's top: height h/4 - h/16
						// (64 gives 12) and width the car's width plus bike width/32. It counts
						// once per car, and only at speed 100 or more.
						int pomWidth = rectTrafficCar[i].width + (rectBike.width >> 5);
						int pomHeight = (rectBike.height >> 2) - (rectBike.height >> 4);
						rectPomTrafficCar.x = rectTrafficCar[i].getCenterX() - (pomWidth >> 1);
						rectPomTrafficCar.y = rectTrafficCar[i].y - pomHeight;
						rectPomTrafficCar.width = pomWidth;
						rectPomTrafficCar.height = pomHeight;
						if (rectBike.intersects(rectPomTrafficCar)) {
							//if left (-1) / right (1) from traffic car
							int iSideFromBike;
							if (rectBike.getCenterX() > rectTrafficCar[i].getCenterX()) {
								iSideFromBike = -1;
							} else {
								iSideFromBike = 1;
							}
							//traffic car road side
							int iRoadSide;
							if (iTrafficCarRoadSide[i] == 0) {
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
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			iNearMissX[i] = 0;
			iNearMissY[i] = 0;
			iNearMissCounter[i] = 0;
			// -1 marks a slot as free for both popup kinds.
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
		String s = "+";
		if (iRoadSide > 0) s += 20; else s += 40;
		int iWidth = fontMain.stringWidth(s.toCharArray()); 
		int iX = 0;
		int iY = rectTrafficCar[iTrafficCardId].y - fontMain.getHeight();
		if (iSideFromBike < 0) iX = rectBike.x - iWidth; else if (iSideFromBike > 0) iX = rectBike.getRight();
		
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			if (iNearMissTrafficCarId[i] == -1 && iNearMissCounter[i] <= 0) {
				iNearMissX[i] = iX;
				iNearMissY[i] = iY;
				iNearMissCounter[i] = 500;
				iNearMissTrafficCarId[i] = iTrafficCardId;
				if (iRoadSide > 0) iNearMissValue[i] = 20;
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
		for (int i = 0; i < iNearMissTrafficCarId.length; i++) {
			if (iNearMissTrafficCarId[i] != -1 && iNearMissCounter[i] > 0 && iNearMissValue[i] > 0) {
				iNearMissCounter[i] -= lTick;
				// Moves by a fixed HEIGHT*6/320 per update, independent of lTick; 320 px height
				// gives 6 px.
				iNearMissY[i] = iNearMissY[i] + (MainCanvas.HEIGHT * 6 / 320);
				if (iNearMissCounter[i] <= 0) {
					iNearMissCounter[i] = 0;
					iNearMissTrafficCarId[i] = -1;
					iNearMissValue[i] = 0;
				}
			}
		}
	}
}
