/*
 * load must read the fields in the order that save and setDefault write them; rmsName lets one
 * handler tell several stores apart.
 */
package sk.minotra.motorider.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes the data of one record store for RMSConnect.
 */
public interface RMSHandler {
	public void load(DataInputStream dis, String rmsName) throws IOException;

	public void save(DataOutputStream dos, String rmsName) throws IOException;

	/**
	 * Writes the data a new record store starts with.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
