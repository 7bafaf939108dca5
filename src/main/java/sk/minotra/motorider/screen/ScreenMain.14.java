package sk.minotra.motorider.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.Snowflakes;
import sk.minotra.motorider.Sounds;
import sk.minotra.motorider.fx.SoundManager;
import sk.minotra.motorider.util.Particles;
import sk.minotra.motorider.util.RandomNum;
import sk.minotra.motorider.util.Rectangle;

/**
 * Main game screen state for the snowflakes, tire tracks and crash particles; all coordinates are
 * in screen pixels.
 */
public class ScreenMain implements IScreen {
	int iSubScreen;

	/**************************************************************/
	/** variables                                                 */
	/**************************************************************/

	/** rectangle around bike */
	Rectangle rectBike;

	/**************************************************************/
	/** snowflakes                                                */
	/**************************************************************/

	/** class for snowflakes */
	Snowflakes snowflakes;

	/** crash particles */
	Particles partCrash;

	/** crash particles colors */
	final int CRASH_COLOR[];

	Sprite sprBike[];
	int iSelectedBike;

	int iSelectedScene;

	/**************************************************************/
	/** tire tracks                                               */
	/**************************************************************/
	int iActualBikeSpeed;

	int iBikeCenterX;
	int iBikePomLeftX;
	int iBikePomRightX;

	int iTireTracksShiftYFront;
	int iTireTracksShiftYBack;

	int iActiveTireTracks;
	int iTireTracksCounter;
	int iTireTracksThickness;

	/**
	 * Each pointer is both the number of points stored in its arrays and the index of the next
	 * one; 0 means that trail is empty.
	 */
	int iTireTracks1FrontPointer;
	int iTireTracks1BackPointer;
	int iTireTracks2FrontPointer;
	int iTireTracks2BackPointer;
	int iTireTracks3FrontPointer;
	int iTireTracks3BackPointer;

	/** track points for each front, back tire track group */
	int iTireTracks1FrontX[];
	int iTireTracks1FrontY[];
	int iTireTracks1BackX[];
	int iTireTracks1BackY[];
	int iTireTracks2FrontX[];
	int iTireTracks2FrontY[];
	int iTireTracks2BackX[];
	int iTireTracks2BackY[];
	int iTireTracks3FrontX[];
	int iTireTracks3FrontY[];
	int iTireTracks3BackX[];
	int iTireTracks3BackY[];

	boolean bBikeLeft;
	boolean bBikeRight;
	boolean bTutorial;

	boolean bCreatingTireTracks;
	boolean bFrontTireTracks;
	boolean bBackTireTracks;

	/**************************************************************/
	/* init/update/paint methods for snowflakes                   */
	/**************************************************************/

	/** init snowflakes */
	public void initSnowflakes() {
		// Snowflakes exist only in scene 3. The update and paint methods check the same scene, so
		// the scene must not become 3 without calling this first.
		if (iSelectedScene == 3) {
			snowflakes = new Snowflakes();
			snowflakes.init();
		}
	}

	/** update snowflakes */
	public void updateSnowflakes(long lTick) {
		if (iSelectedScene == 3) {
			int iShiftY = 0;

			// Snow drifts with the road only on sub-screen 0; on other sub-screens it gets no road
			// shift and mode 1.
			if (iSubScreen == 0)
			{
				iShiftY = getRoadSpeed(iActualBikeSpeed);
			}

			if (iSubScreen == 0)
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
		// Offsets put the front tire above and the back tire below the bike center, scaled from a
		// 116 px tall bike; a 232 px bike gives 100 front and 68 back.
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
		// Every tier is lowered by one and floored at 1, so 1080x1920 draws with 8 and the
		// smallest screens still get 1. The value is a half-width: a track is 2 *
		// iTireTracksThickness wide.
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

		// Clears indexes 0 to 99, so all twelve track arrays and rectBike must be allocated before
		// this runs.
		for (int i = 0; i < 100; i++) {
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
			// Points are appended only to the active group, and appending stops at 100 points with
			// no wrap-around.
			if (iActiveTireTracks == 0) {
				if (bFrontTireTracks && iTireTracks1FrontPointer < 100) {
					iTireTracks1FrontX[iTireTracks1FrontPointer] = rectBike
							.getCenterX();
					iTireTracks1FrontY[iTireTracks1FrontPointer] = rectBike
							.getCenterY() - iTireTracksShiftYFront;
					iTireTracks1FrontPointer++;
				}

				if (bBackTireTracks && iTireTracks1BackPointer < 100) {
					iTireTracks1BackX[iTireTracks1BackPointer] = rectBike
							.getCenterX();
					iTireTracks1BackY[iTireTracks1BackPointer] = rectBike
							.getCenterY() + iTireTracksShiftYBack;
					iTireTracks1BackPointer++;
				}
			} else if (iActiveTireTracks == 1) {
				if (bFrontTireTracks && iTireTracks2FrontPointer < 100) {
					iTireTracks2FrontX[iTireTracks2FrontPointer] = rectBike
							.getCenterX();
					iTireTracks2FrontY[iTireTracks2FrontPointer] = rectBike
							.getCenterY() - iTireTracksShiftYFront;
					iTireTracks2FrontPointer++;
				}

				if (bBackTireTracks && iTireTracks2BackPointer < 100) {
					iTireTracks2BackX[iTireTracks2BackPointer] = rectBike
							.getCenterX();
					iTireTracks2BackY[iTireTracks2BackPointer] = rectBike
							.getCenterY() + iTireTracksShiftYBack;
					iTireTracks2BackPointer++;
				}
			} else if (iActiveTireTracks == 2) {
				if (bFrontTireTracks && iTireTracks3FrontPointer < 100) {
					iTireTracks3FrontX[iTireTracks3FrontPointer] = rectBike
							.getCenterX();
					iTireTracks3FrontY[iTireTracks3FrontPointer] = rectBike
							.getCenterY() - iTireTracksShiftYFront;
					iTireTracks3FrontPointer++;
				}

				if (bBackTireTracks && iTireTracks3BackPointer < 100) {
					iTireTracks3BackX[iTireTracks3BackPointer] = rectBike
							.getCenterX();
					iTireTracks3BackY[iTireTracks3BackPointer] = rectBike
							.getCenterY() + iTireTracksShiftYBack;
					iTireTracks3BackPointer++;
				}
			}
		}

		// && binds tighter than ||: the trail ends when steering only left at or past
		// iBikePomLeftX, or only right at or past iBikePomRightX.
		if (bBikeLeft && !bBikeRight && iBikeCenterX <= iBikePomLeftX
				|| bBikeRight && !bBikeLeft && iBikeCenterX >= iBikePomRightX) {
			endTireTracks();
		}
	}

	/** start up tyre tracks */
	public void startUpTireTracks() {
		// Only a start at speed 50 or less leaves a run-up mark, from the back tire only; screens
		// under 320x480 use the longer lasting value.
		if (iActualBikeSpeed <= 50) {
			int iLasting = 1;
			if (MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480) {
				iLasting = 2;
			}

			startTireTracks(false, true, iLasting);
			// The run-up sound is muted in the tutorial.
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
		// Has no effect while a trail is still being laid, so a second call cannot restart it
		// midway.
		if (!bCreatingTireTracks) {
			// The group is switched before its counts are cleared, so the previous trail keeps
			// scrolling and painting while the new one starts.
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
		// Cycles iActiveTireTracks between 0 and 1.
		iActiveTireTracks = (iActiveTireTracks + 1) % 2;
	}

	public void endTireTracks() {
		bCreatingTireTracks = false;
	}

	/** paint tire tracks */
	public void paintTireTracks(Graphics g) {
		int i;

		// A segment needs two points, so n points give n - 1 segments and a single point draws
		// nothing.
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
		// Scenes other than 0, 1 and 2 all use the last color.
		if (iSelectedScene == 0) {
			g.setColor(0x8c886e);
		} else if (iSelectedScene == 1) {
			g.setColor(0x383e42);
		} else if (iSelectedScene == 2) {
			g.setColor(0x7d764a);
		} else {
			g.setColor(0x595546);
		}

		if (iType == 0) {
			// The four triangles together cover the band between the two points, x +/-
			// iTireTracksThickness at each end, whichever way the segment slants.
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
		// Sizes and speeds scale with the bike sprite width; a 64 px sprite gives iMaxSize 64/16 +
		// 1 = 5 and iMaxVel 4 + 2 = 6. The floors keep them usable on very small sprites.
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

		// Faster crashes give more and longer-lived particles: 150 at speed 200 or more, 100 at
		// 100 or more, otherwise 50.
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
			// iX and iY add up across the loop, so each particle starts from the previous one's
			// position rather than from (x, y).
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
