/*
 * Stand-in for the UIDAI auth client's protobuf model (in.gov.uidai.authserver.protobuf), which
 * can't be had here. Only the members the app calls.
 */
package in.gov.uidai.authserver.protobuf;

/** Finger position of a captured biometric. */
public enum BiometricPosition {
	LEFT_THUMB
}
