/*
 * Moves one handler's data between memory and the record store named sName. isExist tells whether
 * the store is there, create fills a new store with the handler's defaults, save rewrites it with
 * the current data, and load hands its bytes to the handler. Every failure only prints a warning,
 * so a failed load leaves the handler's fields as they were.
 */
package sk.minotra.motorider.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One record store; its record 1 holds all the handler's data.
 */
public class RMSConnect {
	private static final int RECORD_ID = 1;

	String sName;
	RMSHandler handler;

	public RMSConnect(String sName, RMSHandler handler) {
		this.sName = sName;
		this.handler = handler;
	}

	public boolean isExist() {
		String[] names = RecordStore.listRecordStores();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(sName)) {
					return true;
				}
			}
		}
		return false;
	}

	public void create() {
		write(true);
	}

	public void load() {
		RecordStore rs = null;
		try {
			// false: a store that does not exist throws here, and the catch turns that into a
			// warning.
			rs = RecordStore.openRecordStore(sName, false);
			byte[] data = rs.getRecord(RECORD_ID);
			handler.load(new DataInputStream(new ByteArrayInputStream(data)), sName);
		} catch (Exception e) {
			System.out.println("WARNING! " + sName + " not loaded: " + e);
		} finally {
			close(rs);
		}
	}

	public void save() {
		write(false);
	}

	/** the handler's defaults, or its data, into record 1 */
	private void write(boolean bDefault) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			if (bDefault) {
				handler.setDefault(dos, sName);
			} else {
				handler.save(dos, sName);
			}
			dos.flush();
			write(baos.toByteArray());
		} catch (Exception e) {
			System.out.println("WARNING! " + sName + " not written: " + e);
		}
	}

	private void write(byte[] data) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(sName, true);
		try {
			// A new store's first record gets ID 1, the RECORD_ID that every later write and load
			// use.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(RECORD_ID, data, 0, data.length);
			}
		} finally {
			close(rs);
		}
	}

	private void close(RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
}
