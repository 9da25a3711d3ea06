package com.jalravik.uidai.authfactors;

import org.apache.commons.validator.routines.checkdigit.VerhoeffCheckDigit;

/**
 * Verhoeff checksum of an Aadhaar number: the last digit checks the others.
 */
public class Verhoeff {

	/** True when the digits end in their Verhoeff check digit; false for empty or non-digit text. */
	public static boolean validateVerhoeff(String num) {
		return VerhoeffCheckDigit.VERHOEFF_CHECK_DIGIT.isValid(num);
	}
}
