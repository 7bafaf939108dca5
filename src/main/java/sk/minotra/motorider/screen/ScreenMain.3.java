package sk.minotra.motorider.screen;

import sk.minotra.motorider.GameDefs;
import sk.minotra.motorider.MainCanvas;
import sk.minotra.motorider.util.Rectangle;

public class ScreenMain implements IScreen {

	Rectangle rectBike;
	int iSelectedBike;
	int iBikeFrame;
	int iActualBikeSpeed;
	int iActualBikeLeftRightSpeed;
	int iBikeAccelerationCounter;
	int iBikeHandlingConstant;
	int iBikeHandlingSpeedStep;
	int iBikeCenterX;
	int iBikeLeftX;
	int iBikeRightX;
	int iBikePomLeftX;
	int iBikePomRightX;
	int iTireTracksCounter;
	boolean bBikeLeft;
	boolean bBikeRight;
	boolean bBikeLeftDelay;
	boolean bBikeRightDelay;
	boolean bBikeBrakes;
	boolean bBikeAccelerationDelay;
	boolean bGameOver;
	boolean bInitGameOver;
	boolean bTutorial;
	boolean bNextScreen;
	boolean bStatusBarScrollIn;
	boolean bStatusBarScrollOut;
	boolean bCreatingTireTracks;
	int iEngineSoundCounter;
	int iBikeFrameCounter;



	public void updateBike(long lTick)
	{
		if (bStatusBarScrollIn || bStatusBarScrollOut || bNextScreen)
			return;

		if (!bInitGameOver)
		{
			//stop using delay (to prevend slow acceleration)
			if (bBikeLeft && bBikeLeftDelay && !bBikeRight && bBikeRightDelay)
				bBikeRightDelay = false;

			//stop using delay (to prevend slow acceleration)
			if (bBikeRight && bBikeRightDelay && !bBikeLeft && bBikeLeftDelay)
				bBikeLeftDelay = false;

			//pomalo sa posuva smerom ku strede (z jednej alebo druhej strany)
			if (!bBikeLeft && !bBikeRight && !bBikeLeftDelay && !bBikeRightDelay)
			{
				// With no steering, the bike drifts back into the band between iBikePomLeftX and
				// iBikePomRightX. It is clamped at the band edge so it never overshoots.
				if (iBikeCenterX < iBikePomLeftX)
				{
					iBikeCenterX += getPomBikeShiftSpeed(iActualBikeSpeed);
					if (iBikeCenterX > iBikePomLeftX)
						iBikeCenterX = iBikePomLeftX;

					// The rect stores the left edge. A center of 100 with a width of 30 gives x =
					// 85.
					rectBike.x = iBikeCenterX - (rectBike.width >> 1);
				}
				else if (iBikeCenterX > iBikePomRightX)
				{
					iBikeCenterX -= getPomBikeShiftSpeed(iActualBikeSpeed);
					if (iBikeCenterX < iBikePomRightX)
						iBikeCenterX = iBikePomRightX;

					rectBike.x = iBikeCenterX - (rectBike.width >> 1);
				}
			}
			else
			{
				if ((bBikeLeft || bBikeLeftDelay) && !bBikeRight && !bBikeRightDelay)
				{
					// Holding the key ramps the lateral speed up to the cap for the current speed.
					// After release, the delay ramps it down to 0 and then clears the delay flag.
					if (bBikeLeft && bBikeLeftDelay)
					{
						iActualBikeLeftRightSpeed += iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed >= getBikeLeftRightSpeed(iActualBikeSpeed))
						{
							iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iActualBikeSpeed);
						}
					}
					else if (bBikeLeftDelay)
					{
						iActualBikeLeftRightSpeed -= iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed <= 0)
						{
							iActualBikeLeftRightSpeed = 0;
							bBikeLeftDelay = false;
						}
					}
					if (iBikeCenterX > iBikeLeftX)
					{
						iBikeCenterX -= iActualBikeLeftRightSpeed;
						if (iBikeCenterX < iBikeLeftX)
							iBikeCenterX = iBikeLeftX;

						rectBike.x = iBikeCenterX - (rectBike.width >> 1);
					}
				}
				else if ((bBikeRight || bBikeRightDelay) && !bBikeLeft && !bBikeLeftDelay)
				{
					if (bBikeRight && bBikeRightDelay)
					{
						iActualBikeLeftRightSpeed += iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed >= getBikeLeftRightSpeed(iActualBikeSpeed))
						{
							iActualBikeLeftRightSpeed = getBikeLeftRightSpeed(iActualBikeSpeed);
						}
					}
					else if (bBikeRightDelay)
					{
						iActualBikeLeftRightSpeed -= iBikeHandlingSpeedStep;
						if (iActualBikeLeftRightSpeed <= 0)
						{
							iActualBikeLeftRightSpeed = 0;
							bBikeRightDelay = false;
						}
					}
					if (iBikeCenterX < iBikeRightX)
					{
						iBikeCenterX += iActualBikeLeftRightSpeed;
						if (iBikeCenterX > iBikeRightX)
							iBikeCenterX = iBikeRightX;

						rectBike.x = iBikeCenterX - (rectBike.width >> 1);
					}
				}
			}

			int pomOldSpeed = iActualBikeSpeed;

			if (bBikeBrakes)
			{
				// Braking never takes the speed below 20. Tire tracks end only once that floor is
				// reached.
				if (iActualBikeSpeed > 20)
				{
					iActualBikeSpeed -= getBikeBrakingSpeed(GameDefs.BIKE_BRAKING_SPEED[iSelectedBike]);
					if (iActualBikeSpeed < 20)
						iActualBikeSpeed = 20;

					if (iBikeHandlingConstant > 0)
						iBikeHandlingSpeedStep = getBikeHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
				}
				else
				{
					if (!bTutorial && bCreatingTireTracks)
						endTireTracks();
				}
			}
			else
			{
				if (bBikeAccelerationDelay)
				{
					// This counts update calls, not elapsed time.
					iBikeAccelerationCounter--;
					if (iBikeAccelerationCounter <= 0)
					{
						bBikeAccelerationDelay = false;
						//start tire tracks
						if (!bTutorial)
							startUpTireTracks();

					}
				}
				else
				{
					// Speed rises only while iEngineSoundCounter is zero or below.
					if (iEngineSoundCounter <= 0)
					{
						if (iActualBikeSpeed < GameDefs.BIKE_MAX_SPEED[iSelectedBike])
						{
							iActualBikeSpeed += getBikeAcceleration(GameDefs.BIKE_ACCELERATION[iSelectedBike]);
							if (iActualBikeSpeed > GameDefs.BIKE_MAX_SPEED[iSelectedBike])
								iActualBikeSpeed = GameDefs.BIKE_MAX_SPEED[iSelectedBike];

							if (iBikeHandlingConstant > 0)
								iBikeHandlingSpeedStep = getBikeHandlingSpeedStep(iActualBikeSpeed, iBikeHandlingConstant);
						}

						//actually creating tire tracks
						if (!bTutorial && bCreatingTireTracks)
						{
							// The counter drops by the elapsed tick amount, not once per call.
							iTireTracksCounter -= lTick;
							if (iTireTracksCounter <= 0)
								endTireTracks();
						}
					}
				}
			}

			// The engine sound plays when the speed crosses into another sixth of the bike's top
			// speed, but not on reaching the top itself. With a top speed of 60, pomStep is 10, so
			// going from 18 to 22 plays it. A top speed below 6 would make pomStep zero.
			int pomStep = GameDefs.BIKE_MAX_SPEED[iSelectedBike] / 6;
			if (pomOldSpeed / pomStep != iActualBikeSpeed / pomStep
					&& iActualBikeSpeed != GameDefs.BIKE_MAX_SPEED[iSelectedBike]
							)
				playEngineSound();

		}

		// After game over starts, the bike only slides down at road speed, with no steering, speed
		// or frame changes.
		if (bInitGameOver)
		{
			rectBike.y += getRoadSpeed(iActualBikeSpeed);
		}

		if (!bInitGameOver)
			updateBikeFrame(lTick, iActualBikeLeftRightSpeed);
	}

	public void updateBikeFrame(long lTick,int iActualBikeLeftRightSpeed)
	{
		iBikeFrame = getBikeFrame(lTick,iActualBikeLeftRightSpeed);
	}

	public int getBikeFrame(long lTick,int iActualBikeLeftRightSpeed)
	{
		int iFrame = 0;
		int iMinSpeed, iMaxSpeed;

		// With no lateral speed the bike shows the straight frame 0, and the lean timer restarts.
		if (iActualBikeLeftRightSpeed == 0)
		{
			//reset the counter
			if (iBikeFrameCounter != 0)
				iBikeFrameCounter = 0;

			return iFrame;
		}

		// Lean thresholds grow with screen size and bike index, matching larger lateral speeds on
		// larger screens.
		if (MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 2;
				if (iSelectedBike == 0)
					iMaxSpeed = 14;
				else if (iSelectedBike == 1)
					iMaxSpeed = 20;
				else
					iMaxSpeed = 28;
			}
			else
			{
				iMinSpeed = 4;
				if (iSelectedBike == 0)
					iMaxSpeed = 20;
				else if (iSelectedBike == 1)
					iMaxSpeed = 28;
				else
					iMaxSpeed = 38;
			}
		}
		else if (MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 10;
				else if (iSelectedBike == 1)
					iMaxSpeed = 15;
				else
					iMaxSpeed = 21;
			}
			else
			{
				iMinSpeed = 3;
				if (iSelectedBike == 0)
					iMaxSpeed = 15;
				else if (iSelectedBike == 1)
					iMaxSpeed = 21;
				else
					iMaxSpeed = 28;
			}
		}
		else if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 7;
				else if (iSelectedBike == 1)
					iMaxSpeed = 10;
				else
					iMaxSpeed = 14;
			}
			else
			{
				iMinSpeed = 2;
				if (iSelectedBike == 0)
					iMaxSpeed = 10;
				else if (iSelectedBike == 1)
					iMaxSpeed = 14;
				else
					iMaxSpeed = 19;
			}
		}
		else if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 220)
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 5;
				else if (iSelectedBike == 1)
					iMaxSpeed = 7;
				else
					iMaxSpeed = 10;
			}
			else
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 7;
				else if (iSelectedBike == 1)
					iMaxSpeed = 10;
				else
					iMaxSpeed = 14;
			}
		}
		else
		{
			//tutorial
			if (bTutorial)
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 3;
				else if (iSelectedBike == 1)
					iMaxSpeed = 5;
				else
					iMaxSpeed = 7;
			}
			else
			{
				iMinSpeed = 1;
				if (iSelectedBike == 0)
					iMaxSpeed = 5;
				else if (iSelectedBike == 1)
					iMaxSpeed = 7;
				else
					iMaxSpeed = 9;
			}
		}

		// Right leans use frames 3 and 4, left leans frames 1 and 2. With iMaxSpeed 20, a speed
		// above 10 shows frame 3, and frame 4 once the key has been held for 60 tick units.
		if (!bBikeLeft && !bBikeLeftDelay || bBikeRight || bBikeRightDelay)
		{
			if ((bBikeRight || bBikeRightDelay) && !bBikeLeft && !bBikeLeftDelay)
			{
				//last frame
				if (iActualBikeLeftRightSpeed > (iMaxSpeed >> 1))
				{
					if (bBikeRight)
					{
						iBikeFrameCounter += lTick;
						if (iBikeFrameCounter >= 60)
							iFrame = 4;
						else
							iFrame = 3;
					}
					else
						iFrame = 3;
				}
				//first frame
				else if (iActualBikeLeftRightSpeed >= iMinSpeed)
				{
					//reset the counter
					if (iBikeFrameCounter != 0)
						iBikeFrameCounter = 0;

					iFrame = 3;
				}
				else
				{
					//reset the counter
					if (iBikeFrameCounter != 0)
						iBikeFrameCounter = 0;
				}
			}
			else
			{
				//reset the counter
				if (iBikeFrameCounter != 0)
					iBikeFrameCounter = 0;
			}
		}
		else
		{
			//last frame
			if (iActualBikeLeftRightSpeed > (iMaxSpeed >> 1))
			{
				if (bBikeLeft)
				{
					iBikeFrameCounter += lTick;
					if (iBikeFrameCounter >= 60)
						iFrame = 2;
					else
						iFrame = 1;
				}
				else
					iFrame = 1;
			}
			//first frame
			else if (iActualBikeLeftRightSpeed >= iMinSpeed)
			{
				//reset the counter
				if (iBikeFrameCounter != 0)
					iBikeFrameCounter = 0;

				iFrame = 1;
			}
			else
			{
				//reset the counter
				if (iBikeFrameCounter != 0)
					iBikeFrameCounter = 0;
			}
		}

		return iFrame;
	}

	public int getMaxSpeed(int iTrafficCarId) 
	{
		// Scales the value to the screen height in tenths. A 480 px height gives 15, so a car top
		// speed of 8 becomes 8*15/10 = 12. A 320 px height leaves it unchanged.
		final int pomConst = MainCanvas.HEIGHT * 10 / 320;
		return GameDefs.TRAFFIC_CAR_MAX_SPEED[iTrafficCarId] * pomConst / 10;
	}

	public int getMinSpeedLeft() 
	{
		final int pomConst = MainCanvas.HEIGHT * 10 / 320;
		// At 480 px height this gives 15*2/10 = 3 in play and 15*5/10 = 7 after game over.
		return !bGameOver ? pomConst * 2 / 10 : pomConst * 5 / 10;
	}

	public int getMinSpeedRight() 
	{
		final int pomConst = MainCanvas.HEIGHT * 10 / 320;
		return pomConst * 5 / 10;
	}

}
