package com.cynevio.api;

/*
 * What the licence read by Setup.blActivateLibrary allows.
 */
enum LicenseMode
{
	DEMO_MODE,
	FULL_VERSION,
	DEVICE_LIST
}
