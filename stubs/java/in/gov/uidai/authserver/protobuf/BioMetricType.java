/*
 * Stand-in for the UIDAI auth client's protobuf model (in.gov.uidai.authserver.protobuf), which
 * can't be had here. Only the members the app calls.
 */
package in.gov.uidai.authserver.protobuf;

/** Format of a captured biometric: FMR is an ISO finger minutiae record. */
public enum BioMetricType {
	FMR
}
