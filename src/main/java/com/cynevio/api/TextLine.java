package com.cynevio.api;

/*
 * One text entry queued by Printer.iPrinterAddData until iStartPrinting.
 */
final class TextLine
{
	byte font;
	String text;
	// true for the small fonts, 42 characters per line
	boolean smallFont;
}
