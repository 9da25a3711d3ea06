/*
 * Stand-in for the UIDAI auth client's protobuf model (in.gov.uidai.authserver.protobuf), which
 * can't be had here. Only the members the app calls, and what PidCreator reads.
 */
package in.gov.uidai.authserver.protobuf;

import java.util.List;

/** What the device collected for one authentication: the Aadhaar number and the biometrics. */
public class DeviceCollectedAuthData {

	String uid;
	List<BiometricData> biometrics;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBiometrics(List<BiometricData> biometrics) {
		this.biometrics = biometrics;
	}

	/** One captured biometric. */
	public static class BiometricData {

		final BiometricPosition position;
		final BioMetricType type;
		final byte[] content;

		public BiometricData(BiometricPosition position, BioMetricType type, byte[] content) {
			this.position = position;
			this.type = type;
			this.content = content;
		}
	}
}
