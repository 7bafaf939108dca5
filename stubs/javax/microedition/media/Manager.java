/*
 * Stand-in for the MIDP-on-Android wrapper's media Manager: it reads the sound and hands back a
 * Player that keeps its state and plays nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public class Manager {
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		try {
			// Only an empty stream fails in this stub; MIDP also fails on content it cannot play.
			if (stream.read() < 0) {
				throw new MediaException("empty " + type);
			}
		} finally {
			stream.close();
		}
		return new Player();
	}
}
