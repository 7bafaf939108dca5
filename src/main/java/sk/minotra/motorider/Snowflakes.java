/*
 * Simulates 150 snowflakes in parallel arrays, each living through two phases. While its first
 * life counts down, a flake falls by the scroll shift plus its own step; afterwards it moves only
 * with the scroll until its second life runs out. Flakes that fall below the screen or finish both
 * lives respawn with a new position, lives and size. init must run once the canvas size is known,
 * and update and paint then take a type flag that selects the respawn band and which phase is
 * drawn.
 */
package sk.minotra.motorider;

import javax.microedition.lcdui.Graphics;

import sk.minotra.motorider.util.RandomNum;

public class Snowflakes {
	final int TOTAL_SNOWFLAKES 	= 150;
	
	int iMinLife 				= 0, 
		iMaxLife 				= 0,
		iMinY					= 0,
		iMaxY					= 0,
		iSnowflakeMinSize 		= 0, 
		iSnowflakeMaxSize 		= 0;
	
	int[] iSnowflakeX			= new int[TOTAL_SNOWFLAKES], 
		  iSnowflakeY			= new int[TOTAL_SNOWFLAKES],
		  iSnowflakeLife1		= new int[TOTAL_SNOWFLAKES],
		  iSnowflakeLife2		= new int[TOTAL_SNOWFLAKES],
		  iSnowflakeSize		= new int[TOTAL_SNOWFLAKES];
	
	public void init() {
		// For HEIGHT 800 this gives a max size of 4 and a min size of 2. On small screens the
		// values are floored to 2 and 1.
		iSnowflakeMaxSize		= MainCanvas.HEIGHT / 180;
		if( iSnowflakeMaxSize < 2 ) {
			iSnowflakeMaxSize	= 2;
		}
		
		iSnowflakeMinSize		=  MainCanvas.HEIGHT / 360;
		if( iSnowflakeMinSize < 1 ) {
			iSnowflakeMinSize	= 1;
		}
		
		if( iSnowflakeMinSize > iSnowflakeMaxSize) {
			iSnowflakeMinSize	=	iSnowflakeMaxSize;
		}
		
		iMinLife = 500;
		iMaxLife = 3000;
		
		iMinY = -MainCanvas.HEIGHT;
		// Respawn offsets start at -HEIGHT with bound iMaxY minus iMinY, and iMaxY is three
		// quarters of the height, for example 600 for HEIGHT 800.
		iMaxY = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2);
		
		for (int i = 0; i < TOTAL_SNOWFLAKES; i++) {
			iSnowflakeX[i]  = RandomNum.getRandomUInt(MainCanvas.WIDTH);
			iSnowflakeY[i]  = iMinY + RandomNum.getRandomUInt(MainCanvas.HEIGHT - iMinY);
			
			iSnowflakeLife1[i] = iMinLife + RandomNum.getRandomUInt(iMaxLife - iMinLife);
			// The second life starts from twice the minimum, 1000 ms, and counts down only after
			// the first life ends.
			iSnowflakeLife2[i] = (iMinLife << 1) + RandomNum.getRandomUInt(iMaxLife - iMinLife);
			iSnowflakeSize[i] 	= iSnowflakeMinSize + RandomNum.getRandomUInt(iSnowflakeMaxSize - iSnowflakeMinSize);
			// Sizes below 2 are raised to 2, so no flake is smaller than that even when the
			// minimum is 1.
			if( iSnowflakeSize[i] < 2 ) {
				iSnowflakeSize[i] = 2;
			}
		}
	}

	public void update(long lTick, int iShiftY, int iType) {
		// Each flake's own falling step per call is HEIGHT/320, but at least 1. With HEIGHT 640
		// and iShiftY 3, a flake in its first life moves 5 px per call and later 3 px.
		int iNewShiftY	= MainCanvas.HEIGHT / 320;
		if( iNewShiftY < 1 ) {
			iNewShiftY	= 1;
		}
		
		for(int i = 0 ; i < TOTAL_SNOWFLAKES; i++) {
			if( iSnowflakeLife1[i] > 0 ) {
				iSnowflakeLife1[i] -= lTick;
				iSnowflakeY[i] += iShiftY + iNewShiftY;
			}
			else {
				iSnowflakeLife2[i] -= lTick;
				iSnowflakeY[i] += iShiftY;
			}
			
			// A flake respawns once it is a full size below the bottom edge or its second life is
			// spent.
			if( iSnowflakeY[i] > MainCanvas.HEIGHT + iSnowflakeSize[i] || iSnowflakeLife2[i] <= 0 ) {
				iSnowflakeX[i]  = RandomNum.getRandomUInt(MainCanvas.WIDTH);
				
				// Type 0 respawns starting above the screen, while other types respawn within the
				// screen height.
				if( iType == 0 ) {
					iSnowflakeY[i]  = iMinY + RandomNum.getRandomUInt(iMaxY - iMinY);
				}
				else {
					iSnowflakeY[i]  = RandomNum.getRandomUInt(MainCanvas.HEIGHT);
				}
				
				iSnowflakeLife1[i] = iMinLife + RandomNum.getRandomUInt(iMaxLife - iMinLife);
				iSnowflakeLife2[i] = (iMinLife << 1) + RandomNum.getRandomUInt(iMaxLife - iMinLife);
				iSnowflakeSize[i]	= iSnowflakeMinSize + RandomNum.getRandomUInt(iSnowflakeMaxSize - iSnowflakeMinSize);
				if( iSnowflakeSize[i] < 2 ) {
					iSnowflakeSize[i] = 2;
				}
			}
		}
	}
		  
	public void paint(Graphics g, int iType) {
		g.setColor(0xFFFFFF);
		
		for (int i = 0; i < TOTAL_SNOWFLAKES; i++) {
			// Flakes whose circle would cross the top or bottom edge are skipped, which also hides
			// those still above the screen.
			if( iSnowflakeY[i] - iSnowflakeSize[i] < 0 || iSnowflakeY[i] + iSnowflakeSize[i] > MainCanvas.HEIGHT ) {
				continue;
			}
			
			// Type 0 draws a flake only during its first life. Other types draw it until the
			// second life ends, which covers both phases because the second life is still positive
			// during the first.
			if( iType == 0 ) {
				if( iSnowflakeLife1[i] > 0 ) {
					g.fillArc(	iSnowflakeX[i] - (iSnowflakeSize[i] >> 1), iSnowflakeY[i] - (iSnowflakeSize[i] >> 1), 
								iSnowflakeSize[i], iSnowflakeSize[i], 0, 360);
				}
			}
			else {
				if( iSnowflakeLife2[i] > 0 ) {
					g.fillArc(	iSnowflakeX[i] - (iSnowflakeSize[i] >> 1), iSnowflakeY[i] - (iSnowflakeSize[i] >> 1), 
								iSnowflakeSize[i], iSnowflakeSize[i], 0, 360);
				}
			}
		}
	}
}
