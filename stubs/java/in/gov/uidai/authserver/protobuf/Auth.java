/*
 * Stand-in for the UIDAI auth client's protobuf model (in.gov.uidai.authserver.protobuf), which
 * can't be had here. Only the members the app calls.
 */
package in.gov.uidai.authserver.protobuf;

import java.util.List;

import org.bouncycastle.util.encoders.Base64;

/** Holder of the Auth messages; only Pid is used. */
public class Auth {

	/**
	 * Personal identity data: a timestamp and the biometrics. toString gives it as Pid XML, the
	 * same shape the Authenticator builds: {@code <Pid ts="..."><Bios><Bio posh="LEFT_THUMB"
	 * type="FMR">Base64</Bio></Bios></Pid>}.
	 */
	public static class Pid {

		final String ts;
		final List<DeviceCollectedAuthData.BiometricData> biometrics;

		Pid(String ts, List<DeviceCollectedAuthData.BiometricData> biometrics) {
			this.ts = ts;
			this.biometrics = biometrics;
		}

		@Override
		public String toString() {
			StringBuilder xml = new StringBuilder("<Pid ts=\"").append(ts).append("\"><Bios>");
			for (DeviceCollectedAuthData.BiometricData bio : biometrics)
				xml.append("<Bio posh=\"").append(bio.position).append("\" type=\"").append(bio.type).append("\">")
						.append(Base64.toBase64String(bio.content)).append("</Bio>");
			return xml.append("</Bios></Pid>").toString();
		}
	}
}
