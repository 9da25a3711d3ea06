/*
 * Stand-in for the UIDAI auth client's protobuf model (in.gov.uidai.authserver.protobuf), which
 * can't be had here. Only the members the app calls.
 */
package in.gov.uidai.authserver.protobuf;

import org.apache.commons.validator.routines.checkdigit.VerhoeffCheckDigit;

/** Verhoeff checksum of an Aadhaar number. */
public class Verhoeff {

	/** True when the digits end in their Verhoeff check digit. */
	public static boolean validateVerhoeff(String num) {
		return VerhoeffCheckDigit.VERHOEFF_CHECK_DIGIT.isValid(num);
	}
}
