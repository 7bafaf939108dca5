/*
 * Stand-in for the MIDP-on-Android wrapper's record store: each store is one file in the app's
 * private files folder (rms/<name>), rewritten on every change, so it survives a restart. Record
 * ids start at 1.
 */
package javax.microedition.rms;

import inlogic.android.app.InlogicMidletActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RecordStore {
	private final File file;
	private final Vector records = new Vector();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File folder() {
		return new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), "rms");
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		// Builds a new object on every call, whereas MIDP returns the same RecordStore when an
		// open store is opened again.
		RecordStore rs = new RecordStore(new File(folder(), name));
		if (!rs.file.exists()) {
			if (!createIfNecessary) {
				throw new RecordStoreNotFoundException(name);
			}
			rs.write();
			return rs;
		}
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(rs.file));
			try {
				for (int i = dis.readInt(); i > 0; i--) {
					byte[] data = new byte[dis.readInt()];
					dis.readFully(data);
					rs.records.addElement(data);
				}
			} finally {
				dis.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	/** the names of the stores, or null when there are none */
	public static String[] listRecordStores() {
		String[] names = folder().list();
		return names == null || names.length == 0 ? null : names;
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		return ((byte[]) records.elementAt(index(recordId))).clone();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.addElement(copy(data, offset, numBytes));
		write();
		return records.size();
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.setElementAt(copy(data, offset, numBytes), index(recordId));
		write();
	}

	/**
	 * Does nothing, so the store stays usable after closing, unlike MIDP, where later calls throw
	 * RecordStoreNotOpenException.
	 */
	public void closeRecordStore() {
	}

	private int index(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			// A missing id gives a plain RecordStoreException here; MIDP throws its subclass
			// InvalidRecordIDException.
			throw new RecordStoreException("no record " + recordId);
		}
		return recordId - 1;
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] b = new byte[numBytes];
		System.arraycopy(data, offset, b, 0, numBytes);
		return b;
	}

	private void write() throws RecordStoreException {
		try {
			file.getParentFile().mkdirs();
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
			try {
				dos.writeInt(records.size());
				for (int i = 0; i < records.size(); i++) {
					byte[] data = (byte[]) records.elementAt(i);
					dos.writeInt(data.length);
					dos.write(data);
				}
			} finally {
				dos.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
