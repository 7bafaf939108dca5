/*
 * Stand-in for the MIDP-on-Android wrapper's Image: an android.graphics.Bitmap decoded from the
 * class path, in the Bitmap.Config that setImageConfig set last.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes class-path resources into Bitmaps using the config last passed to setImageConfig;
 * missing or undecodable resources throw IOException.
 */
public class Image {
	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static void setImageConfig(Bitmap.Config c) {
		config = c;
	}

	public static Image createImage(String path) throws IOException {
		InputStream is = Image.class.getResourceAsStream(path);
		if (is == null) {
			throw new IOException("no image " + path);
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = config;
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
			if (bitmap == null) {
				throw new IOException("can't decode " + path);
			}
			return new Image(bitmap);
		} finally {
			is.close();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
