package com.cynevio.api;

/*
 * The peripheral the device is switched to (Setup.getModeCode gives 1 to 5 for the valid ones).
 */
enum PeripheralMode
{
	INVALID_MODE,
	PRINTER_MAG_MODE,
	FPS_MODE,
	PRIMARY_SMARTCARD_MODE,
	SECONDARY_SMARTCARD_MODE,
	SERIAL_PORT_MODE
}
