/*
 * Abstract DocumentBuilderFactory subtype whose static newInstance hides the inherited one and
 * returns null.
 */
package com.dralavan.kiosk.biometric.util;

import javax.xml.parsers.DocumentBuilderFactory;

public abstract class MyDocumentBuilderFactory extends DocumentBuilderFactory {
	public static DocumentBuilderFactory newInstance() {
		return null;
	}
}
