/*
 * Keeps particles as parallel arrays that share one index. createParticle2 takes the first free
 * slot, update2 moves and ages the live ones once per call, and paint2 draws them as filled
 * squares centred on their position.
 */
package sk.minotra.motorider.util;

import javax.microedition.lcdui.Graphics;

/**
 * A fixed pool of square particles. Life counts updates; a particle with no life left is free.
 * A new particle is dropped when the pool is full.
 */
public class Particles {
	final int MAX_PARTICLES = 150;

	int[] iX = new int[MAX_PARTICLES],
		  iY = new int[MAX_PARTICLES],
		  iVelX = new int[MAX_PARTICLES],
		  iVelY = new int[MAX_PARTICLES],
		  iAccX = new int[MAX_PARTICLES],
		  iAccY = new int[MAX_PARTICLES],
		  iSize = new int[MAX_PARTICLES],
		  iColor = new int[MAX_PARTICLES],
		  iLife = new int[MAX_PARTICLES];

	public void createParticle2(int x, int y, int velX, int velY, int accX, int accY, int size, int color, int life) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (iLife[i] <= 0) {
				iX[i] = x;
				iY[i] = y;
				iVelX[i] = velX;
				iVelY[i] = velY;
				iAccX[i] = accX;
				iAccY[i] = accY;
				iSize[i] = size;
				iColor[i] = color;
				iLife[i] = life;
				return;
			}
		}
	}

	/**
	 * iShiftY moves every particle down with the road.
	 */
	public void update2(int iShiftY) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (iLife[i] > 0) {
				iVelX[i] += iAccX[i];
				iVelY[i] += iAccY[i];
				// Velocity changes before the position: from velocity 0 with acceleration 1, a
				// particle moves 1 pixel, then 2, ending 3 pixels on.
				iX[i] += iVelX[i];
				iY[i] += iVelY[i] + iShiftY;
				iLife[i]--;
			}
		}
	}

	public void paint2(Graphics g) {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (iLife[i] > 0) {
				g.setColor(iColor[i]);
				// A size of 5 shifts by 2 and covers x - 2 to x + 2; an even size of 4 covers x -
				// 2 to x + 1.
				g.fillRect(iX[i] - (iSize[i] >> 1), iY[i] - (iSize[i] >> 1), iSize[i], iSize[i]);
			}
		}
	}

	public void resetParticles() {
		for (int i = 0; i < MAX_PARTICLES; i++) {
			iLife[i] = 0;
		}
	}
}
