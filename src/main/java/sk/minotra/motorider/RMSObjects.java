/*
 * Holds one lazily created record-store connection per index, with only the profile index mapped
 * and a Profile as its data handler. Callers create a connection, use it, then free it.
 */
package sk.minotra.motorider;

import sk.minotra.motorider.rms.RMSConnect;

public class RMSObjects {
	public static final int RMS_PROFILE = 0;
	public static final int TOTAL_RMSS = 1;
	
	public static RMSConnect rmsConnects[] = new RMSConnect[TOTAL_RMSS];
	public static Profile profile = new Profile();
	
	public static void createRMSConnect(int rmsIdx) {
		// An existing connection is reused, and an unknown index leaves the slot null.
		if(rmsConnects[rmsIdx] == null) {
			switch (rmsIdx) {
			case RMS_PROFILE:
				rmsConnects[rmsIdx] = new RMSConnect("profileMotoRider.conf", profile);
				break;

			default:
				break;
			}
		}
	}
	
	public static void freeRMSConnect(int rmsIdx) {
		rmsConnects[rmsIdx] = null;
		System.gc();
	}
}
