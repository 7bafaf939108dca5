/*
 * Plays music through an instance and effects through static state; each file gets its own Player,
 * which is built, started and kept in the slot of its index until it is stopped or replaced.
 * LoadPlayList and LoadSfxList must come first: until then the arrays are empty, so Play or stop
 * on any track index throws ArrayIndexOutOfBoundsException and playSfx finds no name. The sound
 * flag is static, so turning sound off through one instance also silences the effects.
 */
package sk.minotra.motorider.fx;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music tracks (the play list, indexed by Sounds.MUSIC_*) and sound effects (by file name), one
 * Player per file. Play(track, loops, bSingle):
 * - loops is the Player's loop count: -1 repeats until stopped, n plays n times;
 * - bSingle true marks the loops that take turns, the menu and result music and the engine
 *   loops: playing one stops every other track started with true, so one engine loop replaces
 *   another. false plays alongside them: the ride's music under the engine loop.
 * A track that is already playing keeps playing; the game restarts music on a screen change by
 * Stop() first. While sound is off nothing plays.
 */
public class SoundManager {
	private static boolean bSoundOn = true;
	private static String[] sfxNames = new String[0];
	private static Player[] sfxPlayers = new Player[0];

	private String[] musicPaths = new String[0];
	private Player[] musicPlayers = new Player[0];
	private boolean[] bMusicSingle = new boolean[0];

	public synchronized void LoadPlayList(String[] paths) {
		musicPaths = paths;
		musicPlayers = new Player[paths.length];
		bMusicSingle = new boolean[paths.length];
	}

	/**
	 * Effect names are read from the class path root, as "/" + name.
	 */
	public static synchronized void LoadSfxList(String[] names) {
		sfxNames = names;
		sfxPlayers = new Player[names.length];
	}

	/**
	 * Builds, loops and starts a Player in one go, choosing the MIME type by extension:
	 * audio/x-wav for .wav and audio/mpeg for anything else. Any failure, including a missing
	 * resource, prints a warning and returns null, which leaves the slot empty so the next Play
	 * tries again.
	 */
	private static Player createPlayer(String path, int loops) {
		try {
			InputStream is = SoundManager.class.getResourceAsStream(path);
			Player p = Manager.createPlayer(is, path.endsWith(".wav") ? "audio/x-wav" : "audio/mpeg");
			p.realize();
			p.setLoopCount(loops);
			p.prefetch();
			p.start();
			return p;
		} catch (Exception e) {
			System.out.println("WARNING! " + path + " does not play: " + e);
			return null;
		}
	}

	/**
	 * stop can throw in some Player states; that failure is ignored so that close still releases
	 * the Player.
	 */
	private static void close(Player p) {
		if (p != null) {
			try {
				p.stop();
			} catch (Exception e) {
			}
			p.close();
		}
	}

	public synchronized void Play(int track, int loops, boolean bSingle) {
		// A Player that has run through its loops is no longer STARTED, so a finished track is
		// rebuilt and plays again.
		if (!bSoundOn || IsPlaying(track)) {
			return;
		}
		if (bSingle) {
			for (int i = 0; i < musicPlayers.length; i++) {
				if (bMusicSingle[i]) {
					stop(i);
				}
			}
		}
		// This also closes the track's own finished or failed Player before the slot gets a new
		// one.
		stop(track);
		bMusicSingle[track] = bSingle;
		musicPlayers[track] = createPlayer(musicPaths[track], loops);
	}

	public synchronized void stop(int track) {
		close(musicPlayers[track]);
		musicPlayers[track] = null;
	}

	/**
	 * Stops all music and effects.
	 */
	public synchronized void Stop() {
		for (int i = 0; i < musicPlayers.length; i++) {
			stop(i);
		}
		stopSfx();
	}

	public synchronized boolean IsPlaying(int track) {
		return musicPlayers[track] != null && musicPlayers[track].getState() == Player.STARTED;
	}

	/**
	 * Off stops everything and keeps Play and playSfx silent until it is on again.
	 */
	public synchronized void SetSoundOn(boolean bOn) {
		bSoundOn = bOn;
		if (!bOn) {
			Stop();
		}
	}

	private static synchronized void stopSfx() {
		for (int i = 0; i < sfxPlayers.length; i++) {
			close(sfxPlayers[i]);
			sfxPlayers[i] = null;
		}
	}

	/**
	 * Plays an effect of the list once, from its start; nothing when sound is off.
	 */
	public static synchronized void playSfx(String name) {
		if (!bSoundOn) {
			return;
		}
		for (int i = 0; i < sfxNames.length; i++) {
			if (sfxNames[i].equals(name)) {
				close(sfxPlayers[i]);
				sfxPlayers[i] = createPlayer("/" + name, 1);
				return;
			}
		}
	}
}
