/*
 * Keeps the player's progress in static fields and serialises it through the RMS handler
 * callbacks. The static load and save open the profile store, create it when isExist reports it
 * missing, run the matching callback and then release the connection. Records start with a version
 * int: save writes 1 followed by the fields, and setDefault writes only 0. load reads the fields
 * for version 1 and resets everything to defaults for any other value.
 */
package sk.minotra.motorider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.motorider.rms.RMSHandler;

public class Profile implements RMSHandler {
	public static boolean bFirstTime = true, bMusic = true;
	public static int iCoins = 0;
	/**
	 * These array lengths come from GameDefs, and load and save loop over them, so the record
	 * layout changes whenever TOTAL_BIKES or TOTAL_SCENES changes.
	 */
	public static int iBestScore[] = new int[GameDefs.TOTAL_BIKES];
	public static boolean bUnlockedBike[] = new boolean[GameDefs.TOTAL_BIKES];
	public static boolean bUnlockedScene[] = new boolean[GameDefs.TOTAL_SCENES];

	public Profile() {
	}

	// ********** RMS **********
	public void load(DataInputStream dis, String rmsName) throws IOException {
		int iVersion = dis.readInt();
		if(iVersion == 1) {
			// Fields are read in exactly the order save writes them.
			bFirstTime = dis.readBoolean();
			bMusic = dis.readBoolean();
			iCoins = dis.readInt();
			for(int i = 0; i < iBestScore.length; i++) {
				iBestScore[i] = dis.readInt();
			}
			for(int i = 0; i < bUnlockedBike.length; i++) {
				bUnlockedBike[i] = dis.readBoolean();
			}
			for(int i = 0; i < bUnlockedScene.length; i++) {
				bUnlockedScene[i] = dis.readBoolean();
			}
		}
		else
		{
			// Any other version, including the 0 written by setDefault, yields defaults: best
			// scores of -1 and only bike 0 and scene 0 unlocked.
			bFirstTime = true;
			bMusic = true;
			iCoins = 0;
			for(int i = 0; i < iBestScore.length; i++) {
				iBestScore[i] = -1;
			}
			bUnlockedBike[0] = true;
			for(int i = 1; i < bUnlockedBike.length; i++) {
				bUnlockedBike[i] = false;
			}
			bUnlockedScene[0] = true;
			for(int i = 1; i < bUnlockedScene.length; i++) {
				bUnlockedScene[i] = false;
			}
		}
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(1); // version
		dos.writeBoolean(bFirstTime);
		dos.writeBoolean(bMusic);
		dos.writeInt(iCoins);
		for(int i = 0; i < iBestScore.length; i++) {
			dos.writeInt(iBestScore[i]);
		}
		for(int i = 0; i < bUnlockedBike.length; i++) {
			dos.writeBoolean(bUnlockedBike[i]);
		}
		for(int i = 0; i < bUnlockedScene.length; i++) {
			dos.writeBoolean(bUnlockedScene[i]);
		}
	}
	
	/**
	 * Writes just the version 0 header, so the next load of this record falls back to defaults.
	 * The in-memory fields are reset right away as well.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(0); // version
		
		bFirstTime = true;
		bMusic = true;
		iCoins = 0;
		for(int i = 0; i < iBestScore.length; i++) {
			iBestScore[i] = -1;
		}
		bUnlockedBike[0] = true;
		for(int i = 1; i < bUnlockedBike.length; i++) {
			bUnlockedBike[i] = false;
		}
		bUnlockedScene[0] = true;
		for(int i = 1; i < bUnlockedScene.length; i++) {
			bUnlockedScene[i] = false;
		}
	}
	// ********** RMS **********
	
	public static void load() {
		// The connection is freed after each call, so every load or save builds a fresh
		// connection.
		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
		if( !RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist() ){
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].load();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
	}
	
	public static void save() {
		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
		if( !RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist() ){
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].save();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
	}

	static Profile pInstance = new Profile();
}
