/*
 * Stand-in for the UIDAI auth client's protobuf model (in.gov.uidai.authserver.protobuf), which
 * can't be had here. Only the members the app calls.
 */
package in.gov.uidai.authserver.protobuf;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Builds the Pid from what the device collected. */
public class PidCreator {

	/** The Pid carries the biometrics and the local time (yyyy-MM-ddTHH:mm:ss); the uid is not part of it. */
	public static Auth.Pid createProtoPid(DeviceCollectedAuthData data) {
		return new Auth.Pid(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()), data.biometrics);
	}
}
