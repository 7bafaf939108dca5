/*
 * Reads the whole bundle once in the constructor, character by character, and keeps each text
 * under its id as an Integer. A missing or unreadable bundle leaves the table empty or partial,
 * and every lookup of an absent id then falls back to "".
 */
package sk.minotra.motorider.text;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * A text bundle from the class path: UTF-8, one entry a line, "id=text"; the two characters \n in a
 * text stand for a line break. An id the bundle lacks gives "".
 */
public class ResourceBundle {
	private Hashtable texts = new Hashtable();

	public ResourceBundle(MIDlet midlet, String path) {
		try {
			InputStream is = getClass().getResourceAsStream(path);
			if (is == null) {
				System.out.println("WARNING! Text bundle " + path + " is missing");
				return;
			}
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			StringBuffer sb = new StringBuffer();
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '\n') {
					addEntry(sb.toString());
					sb.setLength(0);
				} else if (c != '\r') {
					sb.append((char) c);
				}
			}
			addEntry(sb.toString());
			reader.close();
		} catch (Exception e) {
			System.out.println("WARNING! Text bundle " + path + " is unreadable: " + e);
		}
	}

	private void addEntry(String sLine) {
		int iEq = sLine.indexOf('=');
		// Lines without '=', or with nothing before it, are skipped, blank lines among them; a
		// later entry with the same id replaces an earlier one.
		if (iEq <= 0) {
			return;
		}
		String sText = sLine.substring(iEq + 1);
		int iBreak;
		while ((iBreak = sText.indexOf("\\n")) >= 0) {
			sText = sText.substring(0, iBreak) + "\n" + sText.substring(iBreak + 2);
		}
		texts.put(Integer.valueOf(sLine.substring(0, iEq).trim()), sText);
	}

	public String getHashedString(int id) {
		String s = (String) texts.get(Integer.valueOf(id));
		return (s == null) ? "" : s;
	}
}
