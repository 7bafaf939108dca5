/*
 * Checks that Profile's static fields survive a restart only where the game saved them, and that a
 * saved profile with an unknown version loads the defaults instead. Both tests compare against
 * assertDefaults, the values of a first start.
 */
package sk.minotra.motorider.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.motorider.MidpTestRunner;
import sk.minotra.motorider.Profile;

/** job 14: the profile, and its version check */
@RunWith(MidpTestRunner.class)
public class ProfileTest {
	static void assertDefaults() {
		assertEquals(0, Profile.iCoins);
		assertTrue(Profile.bMusic);
		assertArrayEquals(new int[] { -1, -1, -1 }, Profile.iBestScore);
		assertArrayEquals(new boolean[] { true, false, false }, Profile.bUnlockedBike);
		assertArrayEquals(new boolean[] { true, false, false, false }, Profile.bUnlockedScene);
	}

	@Test
	public void firstStartWritesTheDefaultsAndTheProfileSurvivesARestart() throws Exception {
		Game game = new Game();
		assertDefaults();
		// Coins and best score are set in memory only; they reach storage just because the sound
		// switch and the purchase below save the whole profile.
		Profile.iCoins = 1600;
		Profile.iBestScore[0] = 250;
		game.reach(1, 0);
		// switching the sound and buying bike 1 save the profile
		game.tap(game.screen.rectMenuItems[2]);
		game.update(10);
		game.tap(game.screen.rectMenuItems[3]);
		game.reach(1, 4);
		game.tap(game.screen.rectArrowsGarage[1]);
		game.update(10);
		game.tap(game.screen.rectSelectBtn);
		game.controller.pause().stop().destroy();
		// what is not saved is lost with the restart
		Profile.iCoins = 0;
		Profile.iBestScore[0] = -1;
		Profile.bUnlockedBike[1] = false;
		Profile.bMusic = true;

		game = new Game();
		game.reach(1, 0);
		// 100 is the 1600 coins less the bike's price, so bike 1 costs 1500 here.
		assertEquals(100, Profile.iCoins);
		assertEquals(250, Profile.iBestScore[0]);
		assertTrue(Profile.bUnlockedBike[1]);
		assertFalse(Profile.bMusic);
		assertEquals("SOUND OFF", game.screen.sMainMenuItems[2]);
	}

	@Test
	public void anUnknownVersionLoadsTheDefaults() throws Exception {
		// Every field is moved off its default first, so assertDefaults can only pass if load
		// replaced them all.
		Profile.iCoins = 100;
		Profile.bMusic = false;
		Profile.iBestScore[1] = 5;
		Profile.bUnlockedBike[2] = true;
		Profile.bUnlockedScene[3] = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new Profile().save(new DataOutputStream(bytes), "profile");
		// DataOutputStream writes ints big-endian, so byte 3 below is the version's lowest byte.
		byte[] data = bytes.toByteArray();
		// the version, an int first, made 2
		data[3] = 2;
		new Profile().load(new DataInputStream(new ByteArrayInputStream(data)), "profile");
		assertDefaults();
	}
}
