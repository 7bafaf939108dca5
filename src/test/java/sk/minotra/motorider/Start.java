/*
 * Runs the real game and saves one frame. The main looper is drained every 50 ms so that the
 * game's pending work runs, and at the end the canvas's buffer is compressed to a PNG.
 */
package sk.minotra.motorider;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not part of the test suite: starts the launcher activity, lets the game run
 * for -Dseconds (8), and writes what the screen shows to target/screen.png. -Dqualifiers sets the
 * device, for example w720dp-h1280dp-xhdpi or de.
 */
@RunWith(MidpTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		String qualifiers = System.getProperty("qualifiers", "");
		// An empty property keeps the runner's default device.
		if (!qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		InlogicMidletActivity activity = Robolectric.buildActivity(InlogicMidletActivity.class).setup().get();
		// The deadline is wall-clock time in milliseconds; the default of 8 seconds gives 8000.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 8);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Bitmap screen = ((Canvas) activity.getCurrent()).getBuffer();
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen " + screen.getWidth() + "x" + screen.getHeight() + " written to " + file.getAbsolutePath());
	}
}
