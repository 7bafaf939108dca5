/*
 * Wraps one shared Random; getRandomInt draws from 2n + 1 values, so n = 3 gives nextInt(7) - 3,
 * from -3 to 3.
 */
package sk.minotra.motorider.util;

import java.util.Random;

public class RandomNum {
	private static Random random = new Random();

	/**
	 * 0 to n - 1; 0 when n is 0 or less.
	 */
	public static int getRandomUInt(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}

	/**
	 * -n to n; 0 when n is 0 or less.
	 */
	public static int getRandomInt(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt((n << 1) + 1) - n;
	}
}
