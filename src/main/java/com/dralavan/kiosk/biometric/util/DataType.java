/*
 * Tags the PID format for getData: Authenticator passes X with PID XML it builds, and P with
 * caller-supplied bytes.
 */
package com.dralavan.kiosk.biometric.util;

public enum DataType {
	X, P
}
