/*
 * Drives a thermal printer over a pair of byte streams: text, barcodes, a self test and BMP images
 * become command packets, each written to the OutputStream and answered by one status byte on the
 * InputStream, where 0x80 means success and other bytes map to the negative PR_ codes. Text is
 * first queued by iPrinterAddData as TextLine entries in a static list, then sent by
 * iStartPrinting through printLoop, buildTextPackets and sendPackets, which share lineIndex,
 * packetIndex, packets and finished. Images need readBmpHeader to succeed first, as it fills
 * width, height, offset and is24Bit. printBmpFile then packs the pixels one bit each, and
 * encodeAndSendBitmap run-length encodes the rows into bitmap packets. Each i-prefixed call acts
 * only after checkPrinterStatus succeeds, and switches the device to printer mode when Setup's
 * mode code is not 1. Every reply wait starts a static Timer and spins until data arrives or the
 * static volatile timedOut flag turns true, which gives PR_NO_RESPONSE.
 */
package com.cynevio.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Printer {
	/**
	 * The int PR_ values are the results of the public calls: 0 is success and each failure is
	 * negative. The byte PR_FONT values 1 to 16 are the styles iPrinterAddData accepts, and the
	 * BARCODE values 1 to 5 are the types printBarcode turns into commands.
	 */
	public static final int PR_BMP_FILE_NOT_FOUND = -9;
	public static final int PR_INVALID_DEVICE_ID = -53;
	public static final byte PR_FONT180LARGENORMAL = 9;
	public static final byte PR_FONT180ULLARGENORMAL = 13;
	public static final byte PR_FONT180LARGEBOLD = 10;
	public static final byte PR_FONT180ULLARGEBOLD = 14;
	public static final byte PR_FONT180SMALLNORMAL = 11;
	public static final byte PR_FONT180SMALLBOLD = 12;
	public static final byte PR_FONT180ULSMALLNORMAL = 15;
	public static final byte PR_FONT180ULSMALLBOLD = 16;
	public static final byte PR_FONTLARGENORMAL = 1;
	public static final byte PR_FONTLARGEBOLD = 2;
	public static final byte PR_FONTSMALLNORMAL = 3;
	public static final byte PR_FONTSMALLBOLD = 4;
	public static final byte PR_FONTULLARGENORMAL = 5;
	public static final byte PR_FONTULLARGEBOLD = 6;
	public static final byte PR_FONTULSMALLNORMAL = 7;
	public static final byte PR_FONTULSMALLBOLD = 8;
	public static final int PR_NO_RESPONSE = -11;
	public static final byte BARCODE2OF5COMPRESSED = 1;
	public static final byte BARCODE2OF5UNCOMPRESSED = 2;
	public static final byte BARCODE3OF9COMPRESSED = 3;
	public static final byte BARCODE3OF9UNCOMPRESSED = 4;
	public static final byte BARCODEEAN13STANDARD = 5;
	public static final int PR_IMPROPER_VOLTAGE = -7;
	public static final int PR_PARAM_ERROR = -10;
	public static final int PR_FAIL = -1;
	public static final int PR_DEMO_VERSION = -51;
    /**
     * Font command byte chosen by the latest iPrinterAddData call; static, so shared by every
     * instance, but copied into each queued TextLine, so a later call does not alter lines already
     * queued.
     */
    private static byte fontCode;
    // true for the small fonts, which fit 42 characters per line
    private static boolean smallFont;
    /**
     * Copied from Setup.help when the class loads, so a later change to Setup.help does not reach
     * this class; when true, most steps log through Log.d.
     */
    private static volatile boolean help = Setup.help;
	public static final int PR_SUCCESS = 0;
	public static final int PR_PAPER_OUT = -2;
	public static final int PR_PLATEN_OPEN = -3;
	public static final int PR_HIGH_HEADTEMP = -4;
	public static final int PR_LOW_HEADTEMP = -5;
	public static final int PR_ILLEGAL_LIBRARY = -50;
	public static final int PR_INACTIVE_PERIPHERAL = -52;
	public static final int PR_NO_DATA = -8;
	/**
	 * fileType, offset, width, height and is24Bit are written by readBmpHeader and read by
	 * printBmpFile and encodeAndSendBitmap, so they always describe the last header this instance
	 * read.
	 */
	private int fileType;
    /**
     * Length of each reply wait, counted from startTimer.
     */
    private long timeoutMillis = 2000;
    /**
     * Static, so one pending timer is shared by all instances; startTimer replaces it, and
     * cancelTimer cancels and clears it.
     */
    private static Timer timer ;
    private TimerTask timerTask;
    private InputStream input;
    private OutputStream output;
    private int packetIndex = 0; //used while sending packets
    private int lineIndex = 1; //used while reading lines
    /**
     * Holds the current text line's packets; printLoop rebuilds it only while finished is true,
     * and sendPackets starts inside it at packetIndex.
     */
    private byte[][] packets; //array to store packets
	private int width;
	// where the pixel data starts in the file, from the file header
	private int offset;
	private boolean is24Bit = false;
	private int height;
	/**
	 * True when no text line is half sent: sendPackets clears it on entry and sets it only after
	 * every packet of the line was answered with 0x80.
	 */
	private boolean finished = false;
    /**
     * Static queue of TextLine entries shared by all instances; the constructor replaces it, so
     * creating a new Printer drops text queued through any other instance.
     */
    private static Vector textLines = new Vector();
    private Setup setup;
	/**
	 * Cleared before each send and set through setTimedOut; volatile, so a write from another
	 * thread, such as the Timer's, is seen by the spinning wait loops.
	 */
	static volatile boolean timedOut = false;

	static
	{
		byte[] bitmapCommand = { (byte) 0xC6, (byte) 0x94 };
		byte[] barcode3of9CompressedCommand = { (byte) 0x8A, (byte) 0xC4, (byte) 0x90 };
		byte[] barcode3of9UncompressedCommand = { (byte) 0x8A, (byte) 0xC4, (byte) 0x91 };
		byte[] barcode2of5CompressedCommand = { (byte) 0x8A, (byte) 0xC4, (byte) 0x92 };
		byte[] barcode2of5UncompressedCommand = { (byte) 0x8A, (byte) 0xC4, (byte) 0x93 };
		byte[] barcodeEan13Command = { (byte) 0x8A, (byte) 0xC4, (byte) 0x94 };
		byte[] commandC0 = { (byte) 0x8A, (byte) 0xC0, (byte) 0x04 };
		byte[] commandC5 = { (byte) 0x8A, (byte) 0xC5, (byte) 0x04 };
		byte[] commandC2 = { (byte) 0x8A, (byte) 0xC2, (byte) 0x04 };
		byte[] testPrintCommand = { (byte) 0x8A, (byte) 0xC1, (byte) 0x04 };
	}

	/**
	 * Rejects a null setup or stream with a plain Exception before storing anything, so a
	 * constructed Printer holds non-null streams for its lifetime.
	 */
	public Printer(final Setup setup, final OutputStream output, final InputStream input)
	throws Exception 
	{
		if (setup == null || output == null || input == null) {
			throw new Exception("Null Parameters");
		}
		this.input  = input;
		this.output = output;
		 textLines = new Vector();
		 this.setup = setup;
		 Setup.doNothing();
	}
	
//*******************************HELPING METHODS*********************************//	
private static int statusToCode(final byte status) 
{
	// Maps one reply byte to a PR_ code. 0x80 arrives as -128 in a signed byte and means success;
	// 0x41, 0x42, 0x48, 0x44 and 0x50 give paper out, platen open, high and low head temperature
	// and improper voltage, each after a 3 second delay. Any other byte, including a combination
	// such as 0x43 or the 0 left when no reply was read, gives PR_FAIL.
	if (help) {
		Log.d("RETURNCODE", "INSIDE VERIFY" + status);
	}

	if (status == -128) 
	{
		return Printer.PR_SUCCESS;
	}
	if (status == 65) 
	{
		delay();
		return Printer.PR_PAPER_OUT;
	} 
	if (status == 66) 
	{
		delay();
		return Printer.PR_PLATEN_OPEN;
	}
	if (status == 72) 
	{
		delay();
		return Printer.PR_HIGH_HEADTEMP;
	} 
	if (status == 68) 
	{
		delay();
		return Printer.PR_LOW_HEADTEMP;
	}
	if (status == 80) 
	{
		delay();
		return Printer.PR_IMPROPER_VOLTAGE;
	} else 
	{
		return Printer.PR_FAIL;
	}
}
//*************************HELPING METHODS ENDS*********************************//


private static String wrapText(final String text, int lineLength,
		boolean printFromBottom) {

	// Cuts text into chunks of lineLength characters, the last one shorter when the length does
	// not divide evenly, and joins them with '\n'; printFromBottom reverses the chunk order.
	// Example with lineLength 4: "ABCDEFGHIJ" gives 3 chunks, "ABCD\nEFGH\nIJ", or reversed
	// "IJ\nEFGH\nABCD". Empty text gives an empty string, and a '\n' already in the text counts as
	// one ordinary character of a chunk.
	int numClusters = (text.length() / lineLength)
			+ (((text.length() % lineLength) == 0) ? 0 : 1);
	String[] clusters = new String[numClusters];

	for (int li = 0; li < clusters.length; li++) {
		clusters[li] = text.substring(li * lineLength,
				Math.min((li + 1) * lineLength, text.length()));
	}

	String wrappedText = "";

	if (printFromBottom) {
		for (int i = clusters.length - 1; i >= 0; i--) {
			// The chunk written last, in either order, gets no '\n', so no extra break follows it.
			if (i == 0) {
				wrappedText += clusters[i];
			} else {
				wrappedText += clusters[i] + "\n";
			}
		}
	} else {
		for (int i = 0; i < clusters.length; i++) {
			if (i == clusters.length - 1) {
				wrappedText += clusters[i];
			} else {
				wrappedText += clusters[i] + "\n";
			}
		}
	}

	return wrappedText;
}
    /**
     * Reads the BMP file header and info header, and sets fileType, offset, width, height and is24Bit.
     * Returns true only for a 24 or 32 bit image with positive size, at most 48 bytes per row, and
     * enough bytes in the file for the pixels. Read errors give false.
     */
    private boolean readBmpHeader(final String path) 
    {
		// b takes the 14 byte file header and info the first 40 bytes of the info header that
		// follows it.
		byte[] b = new byte[14];
		byte[] info = new byte[40];

		boolean supportedBmp = false;
		try 
		{
			File imageFile = new File(path);
			FileInputStream is = new FileInputStream(imageFile);
			imageFile.exists();

			// File header fields used: the 2 byte type at offset 0, the 4 byte file size at 2 and
			// the 4 byte pixel data offset at 10, all little-endian.
			int count = is.read(b, 0, 14);
			if (count > 0) 
			{
				byte[] fileType2 = new byte[2];
				System.arraycopy(b, 0, fileType2, 0, 2);
				fileType = Printer.readLittleEndianShort(fileType2);

				byte[] fileSize4 = new byte[4];
				System.arraycopy(b, 2, fileSize4, 0, 4);
				Printer.readLittleEndianInt(fileSize4);

				byte[] offset4 = new byte[4];
				System.arraycopy(b, 10, offset4, 0, 4);
				offset = Printer.readLittleEndianInt(offset4);
				// readLittleEndianShort gives 0x4d42 for a file starting with the bytes 0x42 0x4D;
				// for any other type supportedBmp stays false.
				if (0x4d42 != fileType) 
				{
					is.close();
					is.close();
				} else 
				{
					// Info header fields read: width at offset 4, height at 8 and bits per pixel
					// at 14.
					count = is.read(info, 0, 40);
					if (count > 0) 
					{
						byte[] headSize4 = new byte[4];
						System.arraycopy(info, 0, headSize4, 0, 4);
						Printer.readLittleEndianInt(headSize4);
						byte[] bitmapWidth = new byte[4];
						System.arraycopy(info, 4, bitmapWidth, 0, 4);
						width = Printer.readLittleEndianInt(bitmapWidth);
						byte[] bitmapHeight = new byte[4];
						System.arraycopy(info, 8, bitmapHeight, 0, 4);
						height = Printer.readLittleEndianInt(bitmapHeight);
						byte[] biBitCount = new byte[2];
						System.arraycopy(info, 14, biBitCount, 0, 2);
						is24Bit = false;
						// Only a bit count of exactly 24 or 32, high byte 0, goes on; depths such
						// as 1, 8 or 16 return false here.
						if (biBitCount[0] == 24 && biBitCount[1] == 0) 
						{
							is24Bit = true;
						} else if (biBitCount[0] == 32 && biBitCount[1] == 0) 
						{
							is24Bit = false;
						} else 
						{
							return false;
						}
						
						Printer.readLittleEndianShort(biBitCount);		
						// biCompression
						byte[] biCompression4 = new byte[4];
						System.arraycopy(info, 20, biCompression4, 0, 4);
						Printer.readLittleEndianInt(biCompression4);
						// a line must fit the 48 byte line buffer and the pixel data must be in the file
						if (width <= 0 || height <= 0 || (width + 7) / 8 > 48
								|| (long) width * height * (is24Bit ? 3 : 4) > imageFile.length() - offset)
						{
							// The product is taken as long so a large width times height cannot
							// wrap into a small int. Example: a 24 bit image 384 wide and 100 high
							// needs (384 + 7) / 8 = 48 line bytes, which fits, and 384 * 100 * 3 =
							// 115200 pixel bytes after offset; width 385 needs 49 line bytes and
							// ends here.
							is.close();
							return false;
						}
						is.close();
						is.close();
						supportedBmp = true;
					}
				}
			}
		} 
		catch (IOException e) 
		{
			// Any read error, including the FileNotFoundException for a missing path, ends here
			// and the method returns false.
			e.printStackTrace();
		}
		return supportedBmp;
	}

	/**
	 * Swaps the two bytes and parses the hex text HexString.bufferToHex makes of them as base 16,
	 * so arr[1] is read as the high byte.
	 */
	private static int readLittleEndianShort(final byte[] arr) 
	{
		byte[] reverseArr = new byte[2];
		reverseArr[0] = arr[1];
		reverseArr[1] = arr[0];
		return Integer.parseInt(HexString.bufferToHex(reverseArr), 16);
	}

	/**
	 * XORs the first length entries of data; length 0 gives 0. The bitmap packets XOR the result
	 * further with 0x0D, the data length and 0x04 to form their checksum byte.
	 */
	private static int xorChecksum(final int[] data, final int length) 
	{
		int check = 0;
		for (int i = 0; i < length; i++) 
		{
			check ^= data[i];
		}
		return check;
	}

	/**
	 * Converts the pixel data to 1 bit per pixel, eight pixels per byte with the first pixel in
	 * the high bit, then hands the result to encodeAndSendBitmap. Uses offset, width, height and is24Bit
	 * set by readBmpHeader, which must have run first.
	 */
	private int printBmpFile(final String bmpPath, final OutputStream ost) 
	{
		int i, j;
		int bitMask;
		int channelValue = 0;
		int pixel[] = new int[4];
		int countbitmap = 0;
	
		// dark is 1 when the current pixel prints, outbit gathers up to 8 such bits, and bitMask
		// marks the bit the next pixel fills, starting at 0x80.
		int dark = 0;
		int outbit = 0x00;
		int bytecount = 0;
		try 
			{
			File imageFile = new File(bmpPath);
			FileInputStream is = new FileInputStream(imageFile);
			// One bit per pixel. Each row starts a new byte, and its last byte is padded with blank
			// bits when the width is not a multiple of 8.
			int bitmap[] = new int[(width + 7) / 8 * height];
			// skip the headers up to the pixel data
			is.skip(offset);
			// bytes per pixel
			if (is24Bit) 
			{
				bytecount = 3;
			} else 
			{
				bytecount = 4;
			}
			bitMask = 0x80;
			// Walks the pixels in file order; with the positive height readBmpHeader requires, a
			// BMP file stores the bottom row first, so bitmap row 0 is the image's bottom row.
			for (i = 0; i < (width * height); i++) 
			{
				for (j = 0; j < bytecount; j++) 
				{
					try 
					{
						// Reads the pixel's 3 or 4 channel bytes into pixel; for 32 bit files the
						// fourth byte is read to stay aligned but never tested.
						channelValue = is.read();
					}
					catch (Exception e) 
					{
						return PR_FAIL;
					}
					if (channelValue != -1) 
					{
						pixel[j] = channelValue;
					} else 
					{
						break;
					}
				}
	
				if (is24Bit) 
				{
					// A channel counts as dark when 255 minus its value is over 100, that is a
					// value of at most 154, and the pixel prints only when its first three
					// channels all do. Example: (120, 130, 150) gives 135, 125, 105 and prints;
					// (160, 0, 0) gives 95 in the first channel and stays blank.
					dark = ((pixel[0] ^ 0xff) > 100)
							&& ((pixel[1] ^ 0xff) > 100)
							&& ((pixel[2] ^ 0xff) > 100) ? 0x1 : 0;
				} else 
				{
					dark = ((pixel[0] ^ 0xff) > 100)
							&& ((pixel[1] ^ 0xff) > 100)
							&& ((pixel[2] ^ 0xff) > 100) ? 0x1 : 0;
				}
				outbit = (dark) != 0 ? (outbit | bitMask) : outbit;
				bitMask = bitMask >> 1;
	
				// A byte is stored when 8 bits are filled or the row ends. Example: width 10
				// stores byte 0 after pixel 7, then pixels 8 and 9 set 0x80 and 0x40 of byte 1,
				// stored at i = 9 because (9 + 1) % 10 == 0, so each row takes 2 bytes.
				if (bitMask == 0 || (i + 1) % width == 0) 
				{
					bitMask = 0x80;
					bitmap[countbitmap] = outbit;
					outbit = 0x00;
					countbitmap++;
				}
				// each row of a 24 bit file is padded to a multiple of 4 bytes
				if (is24Bit && (i + 1) % width == 0) 
				{
					// Example: width 10 takes 30 bytes and 30 % 4 = 2, so 2 padding bytes are
					// skipped; width 4 takes 12 bytes and skips (4 - 0) % 4 = 0. Rows of 4 byte
					// pixels are already a multiple of 4.
					is.skip((4 - width * 3 % 4) % 4);
				}
			}
			try 
			{
				is.close();
				is.close();
			}
			catch (Exception e1)
			{
			}
		
			// The packed rows are encoded and sent in one pass, and that pass's PR_ code is the
			// result of the whole image.
			int retvalue = encodeAndSendBitmap(bitmap, ost);
			if (help) {
				Log.d("retvalue ", "" + retvalue);
			}

			return retvalue;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Reached when opening or skipping in the file throws.
		return PR_FAIL;	
	}
	/**
	 * Encodes each bitmap row as an entry [repeat count, tokens, 0x25], where 0x24 n is followed
	 * by n literal bytes, 0x5E n stands for n bytes of 0x00 and 0x40 n for n bytes of 0xFF.
	 * Identical consecutive rows share one entry whose count rises to at most 60. Entries gather
	 * in buffer and go out through sendPacket as 8A C6 94, length, data, 04, checksum; the first
	 * send that does not succeed ends the method with its code.
	 */
	private int encodeAndSendBitmap(final int bitmap[], final OutputStream ost) 
	{
		int k;
		int index;

		int RLEFLAG = 0x24;
		int RLEZEROS = 0x5e;
		int RLEONES = 0x40;

		// lineBuffer fits the 48 bytes per row readBmpHeader allows; template holds literal bytes
		// not yet written; subbuffer builds the current row's entry, lastbuf keeps the previous
		// row's entry with its repeat count at index 0, and buffer collects entries for the next
		// packet.
		int lineBuffer[] = new int[48];
		int template[] = new int[48];
		int buffer[] = new int[200];
		int lastbuf[] = new int[75];
		int subbuffer[] = new int[75];
		int templen, sublen, bufdex;
		// currentState records what came last: 0 before the row's first byte, 1 a run of 0x00, 2 a
		// run of 0xFF, 3 any other byte.
		int currentState;
		int retvalue = 0;
		int zeros, ones;
		// maxLenLine counts the bytes already in buffer; previousbufLen is the length of the entry
		// held in lastbuf, 0 before the first row.
		int maxLenLine = 0;
		int previousbufLen = 0;
		int sameAsPrevious = 0;
		int header[] = new int[]
		{ 0x00, 0x00, 0x00, 0x00 };
		int footer[] = new int[]
		{ 0x00, 0x00 };

		int currentByte;
		byte hdr[] = null;
		byte data[] = null;
		byte ftr[] = null;
		byte hdrR[] = null;
		byte dataR[] = null;
		byte ftrR[] = null;

		// bitmap command header, the last byte takes the data length
		header[0] = 0x8a;
		header[1] = 0xc6;
		header[2] = 0x94;
		header[3] = 0x00;

		// Rows go from the last in bitmap to the first, so for the bottom-up files readBmpHeader
		// accepts, the top of the image is sent first.
		for (int i = height - 1; i >= 0; i--) 
		{
			hdr = null;
			data = null;
			ftr = null;
			hdrR = null;
			dataR = null;
			ftrR = null;
	
			// Take 1 line bitmap
			for (int j = 0; j < (width + 7) / 8; j++) 
			{
				// Copies row i; its width in bytes, (width + 7) / 8, matches the packing done in
				// printBmpFile.
				lineBuffer[j] = bitmap[j + ((width + 7) / 8) * i];
			}
	
			templen = 0;
			zeros = 0;
			ones = 0;
			currentState = 0;
			// index 0 is kept for the repeat count
			bufdex = 1;
	
			for (int j = 0; j < (width + 7) / 8; j++) 
			{
				currentByte = lineBuffer[j];
				switch (currentByte) 
				{
				// A 0x00 byte starts or extends a zero run; when that run reaches 3 while literal
				// bytes are pending, the literals are written first as a 0x24 token so the run can
				// get its own 0x5E token.
				case 0:
					if (currentState == 0) 
					{
						templen = 0;
						zeros = 1;
						ones = 0;
					} else if (currentState == 1) 
					{
						zeros++;
						if (templen != 0 && zeros == 3) 
						{
							subbuffer[bufdex++] = RLEFLAG;
							subbuffer[bufdex++] = templen;
							for (k = 0; k < templen; k++) 
							{
								subbuffer[bufdex++] = template[k];
							}
							templen = 0;
							ones = 0;
						}
					} else if (currentState == 2) 
					{
						// A 0xFF run ends here: with nothing pending, 1 or 2 bytes start a new
						// literal and 3 or more become a 0x40 token; with literals pending, a
						// short run is added to them.
						if (templen == 0) 
						{
							if (ones < 3) 
							{
								template[0] = 0xff;
								template[1] = 0xff;
								templen = ones;
								ones = 0;
							} else 
							{
								subbuffer[bufdex++] = RLEONES;
								subbuffer[bufdex++] = ones;
								ones = 0;
							}
						} else 
						{
							// Check if we have > 3
							if (ones > 3) 
							{
								subbuffer[bufdex++] = RLEFLAG;
								subbuffer[bufdex++] = templen;
								for (k = 0; k < templen; k++) 
								{
									subbuffer[bufdex++] = template[k];
								}
								templen = 0;
								subbuffer[bufdex++] = RLEONES;
								subbuffer[bufdex++] = ones;
								ones = 0;
							} else 
							{
								for (index = 0; index < ones; index++) 
								{
									template[templen + index] = 0xff;
								}
								templen = templen + ones;
								ones = 0;
							}
						}
						zeros = 1;
					} else 
					{
						zeros = 1;
					}
					currentState = 1;
					break;
	
				// 0xFF is handled like 0x00 above with the two runs swapped: its own runs use
				// 0x40, and an ending zero run is written with 0x5E or folded into the literal.
				case 0xff:
					if (currentState == 0) 
					{
						templen = 0;
						ones = 1;
						zeros = 0;
					} else if (currentState == 2) 
					{
						ones++;
						if (templen != 0 && ones == 3) 
						{
							subbuffer[bufdex++] = RLEFLAG;
							subbuffer[bufdex++] = templen;
							for (k = 0; k < templen; k++) 
							{
								subbuffer[bufdex++] = template[k];
							}
							templen = 0;
							zeros = 0;
						}
					} else if (currentState == 1) 
					{
						if (templen == 0) 
						{
							if (zeros < 3) 
							{
								template[0] = 0;
								template[1] = 0;
								templen = zeros;
								zeros = 0;
							} else 
							{
								subbuffer[bufdex++] = RLEZEROS;
								subbuffer[bufdex++] = zeros;
								zeros = 0;
							}
						} else 
						{
							if (zeros > 3) 
							{
								subbuffer[bufdex++] = RLEFLAG;
								subbuffer[bufdex++] = templen;
								for (k = 0; k < templen; k++)
								{
									subbuffer[bufdex++] = template[k];
								}
								templen = 0;
								subbuffer[bufdex++] = RLEZEROS;
								subbuffer[bufdex++] = zeros;
								zeros = 0;
							} else // no RLE required
							{
								for (index = 0; index < zeros; index++) 
								{
									template[templen + index] = 0;
								}
								templen = templen + zeros;
								zeros = 0;
							}
						}
						ones = 1;
					} else 
					{
						ones = 1;
					}
					currentState = 2;
					break;
	
				// Any other byte is a literal. A zero or 0xFF run before it of 1 or 2 bytes is
				// folded into the literal, a longer run is first written as its own token, and the
				// byte then starts or extends template.
				default:
					if (currentState == 0) 
					{
						template[0] = currentByte;
						templen = 1;
						ones = 0;
						zeros = 0;
					} else if (currentState == 1) 
					{
						if (templen == 0) 
						{
							if (zeros < 3) 
							{
								template[0] = 0;
								if (zeros == 2) 
								{
									template[1] = 0;
									template[2] = currentByte;
									templen = 3;
								} else 
								{
									template[1] = currentByte;
									templen = 2;
								}
								zeros = 0;
								ones = 0;
							} else 
							{
								subbuffer[bufdex++] = RLEZEROS;
								subbuffer[bufdex++] = zeros;
	
								template[0] = currentByte;
								templen = 1;
								zeros = 0;
								ones = 0;
							}
						} else // if Template not empty
						{
							if (zeros > 3) 
							{
								subbuffer[bufdex++] = RLEFLAG;
								subbuffer[bufdex++] = templen;
								for (k = 0; k < templen; k++)
								{
									subbuffer[bufdex++] = template[k];
								}
								subbuffer[bufdex++] = RLEZEROS;
								subbuffer[bufdex++] = zeros;
								template[0] = currentByte;
								templen = 1;
								zeros = 0;
								ones = 0;
							} else // no RLE required
							{
								// Example row 12 00 34: the single 00 is folded in, template
								// becomes 12 00 34, and the row ends with the token 24 03 12 00
								// 34.
								template[templen++] = 0;
								if (zeros == 2) 
								{
									template[templen++] = 0;
								}
								template[templen++] = currentByte;
								zeros = 0;
								ones = 0;
	
							}
						}
					} else if (currentState == 2) 
					{
						if (templen == 0) 
						{
							if (ones < 3) 
							{
								template[0] = 0xff;
								if (ones == 2) 
								{
									template[1] = 0xff;
									template[2] = currentByte;
									templen = 3;
								} else 
								{
									template[1] = currentByte;
									templen = 2;
								}
								zeros = 0;
								ones = 0;
							} else 
							{
								subbuffer[bufdex++] = RLEONES;
								subbuffer[bufdex++] = ones;
	
								template[0] = currentByte;
								templen = 1;
								zeros = 0;
								ones = 0;
							}
						} else // if Template not empty
						{
							if (ones > 3) 
							{
								subbuffer[bufdex++] = RLEFLAG;
								subbuffer[bufdex++] = templen;
								for (k = 0; k < templen; k++)
								{
									subbuffer[bufdex++] = template[k];
								}
								subbuffer[bufdex++] = RLEONES;
								subbuffer[bufdex++] = ones;
								template[0] = currentByte;
								templen = 1;
								zeros = 0;
								ones = 0;
							} else // no RLE required
							{
								template[templen++] = 0xff;
								if (ones == 2) 
								{
									template[templen++] = 0xff;
								}
								template[templen++] = currentByte;
								zeros = 0;
								ones = 0;
							}
						}
					} else if (currentState == 3) 
					{
						template[templen++] = currentByte;
						zeros = 0;
						ones = 0;
					}
					currentState = 3;
					break;
	
				}
			}
	
			// Flushes what the row ended in: a trailing run of more than 2 bytes gets its own
			// token, a shorter one joins the final literal token, and a row ending on a literal
			// writes template. Example: a blank 48 byte row ends in state 1 with zeros 48 and
			// gives [count, 5E, 30, 25], 4 bytes.
			switch (currentState) 
			{
			case 1:
				if (templen != 0) 
				{
					if (zeros > 2) 
					{
						subbuffer[bufdex++] = RLEFLAG;
						subbuffer[bufdex++] = templen;
						for (k = 0; k < templen; k++) 
						{
							subbuffer[bufdex++] = template[k];
						}
						subbuffer[bufdex++] = RLEZEROS;
						subbuffer[bufdex++] = zeros;
					} else 
					{
						subbuffer[bufdex++] = RLEFLAG;
						subbuffer[bufdex++] = templen + zeros;
						for (k = 0; k < templen; k++) 
						{
							subbuffer[bufdex++] = template[k];
						}
						subbuffer[bufdex++] = 0;
						if (zeros == 2) 
						{
							subbuffer[bufdex++] = 0;
						}
					}
	
				} else 
				{
					if (zeros > 2) 
					{
						subbuffer[bufdex++] = RLEZEROS;
						subbuffer[bufdex++] = zeros;
					} else 
					{
						subbuffer[bufdex++] = RLEFLAG;
						subbuffer[bufdex++] = zeros;
	
						subbuffer[bufdex++] = 0;
						if (zeros == 2) 
						{
							subbuffer[bufdex++] = 0;
						}
	
					}
				}
				break;
	
			case 2:
				if (templen != 0) 
				{
					if (ones > 2) 
					{
						subbuffer[bufdex++] = RLEFLAG;
						subbuffer[bufdex++] = templen;
						for (k = 0; k < templen; k++) 
						{
							subbuffer[bufdex++] = template[k];
						}
						subbuffer[bufdex++] = RLEONES;
						subbuffer[bufdex++] = ones;
					} else 
					{
						subbuffer[bufdex++] = RLEFLAG;
						subbuffer[bufdex++] = templen + ones;
						for (k = 0; k < templen; k++) 
						{
							subbuffer[bufdex++] = template[k];
						}
						subbuffer[bufdex++] = 0xff;
						if (ones == 2) 
						{
							subbuffer[bufdex++] = 0xff;
						}
					}
	
				} else 
				{
					if (ones > 2) 
					{
						subbuffer[bufdex++] = RLEONES;
						subbuffer[bufdex++] = ones;
					} else 
					{
						subbuffer[bufdex++] = RLEFLAG;
						subbuffer[bufdex++] = ones;
	
						subbuffer[bufdex++] = 0xff;
						if (ones == 2) 
						{
							subbuffer[bufdex++] = 0xff;
						}
	
					}
				}
				break;
	
			default:
				subbuffer[bufdex++] = RLEFLAG;
				subbuffer[bufdex++] = templen;
				for (k = 0; k < templen; k++)
				{
					subbuffer[bufdex++] = template[k];
				}
				break;
			}
	
			// Mark end of stream.
			subbuffer[bufdex++] = 0x25;
	
			// sublen includes the closing 0x25. Example row 12 00 00 00 00 34 gives [count, 24 01
			// 12, 5E 04, 24 01 34, 25], so sublen is 10.
			sublen = bufdex;
	
			// compare with the previous line, skipping the repeat count
			sameAsPrevious = 0;
			if (previousbufLen == sublen) 
			{
				sameAsPrevious = 1;
				for (index = 1; index < sublen; index++) 
				{
					if (lastbuf[index] != subbuffer[index]) 
					{
						sameAsPrevious = 0;
						break;
					}
				}
			}
	
			// line differs from the previous one
			if (sameAsPrevious == 0) 
			{
				// Check length
				if (previousbufLen != 0) 
				{
					// If appending the pending entry would take buffer past 112 bytes, buffer is
					// first turned into a packet; the bytes are only prepared here and sent after
					// this row, and maxLenLine restarts at 0 so the entry lands at the start of
					// buffer.
					if ((maxLenLine + previousbufLen) > 112) {
						header[3] = maxLenLine;
						retvalue = -1;
						try 
						{
							// header.
							hdr = new byte[header.length];
	
							for (k = 0; k < header.length; k++) 
							{
								hdr[k] = (byte) header[k];
							}
	
							// The checksum byte is the XOR of the data bytes, 0x0D, the data
							// length and 0x04; the same length goes in header[3].
							int check = xorChecksum(buffer, maxLenLine) ^ 0x0D
									^ maxLenLine ^ 0x04;
	
							data = new byte[maxLenLine];
	
							for (k = 0; k < maxLenLine; k++) 
							{
								data[k] = (byte) buffer[k];
							}
	
							// footer.
							footer[0] = 0x04;
							footer[1] = check;
	
							ftr = new byte[2];
							for (k = 0; k < 2; k++) 
							{
								ftr[k] = (byte) footer[k];
							}
	
							maxLenLine = 0;
	
						} catch (Exception e) {
							return retvalue;
						}
					}
	
					// copy the buffer
					System.arraycopy(lastbuf, 0, buffer, maxLenLine,
							previousbufLen);
					maxLenLine += previousbufLen;
				}
	
				// The new row's entry replaces lastbuf and waits there, so a row is written only
				// once a later row differs, 60 repeats pile up or the bitmap ends.
				for (k = 0; k < sublen; k++) {
					lastbuf[k] = subbuffer[k];
				}
	
				// repeat count starts at 1
				lastbuf[0] = 0x01;
			} else 
			{
				// A repeated row only raises the count in lastbuf; at 0x3C, that is 60, the entry
				// is written out with that count and counting restarts at 1, so 150 identical rows
				// give entries counted 60, 60 and 30.
				if (lastbuf[0] >= 0x3C) 
				{
					// Check length
					if ((maxLenLine + sublen) > 112) 
					{
						header[3] = maxLenLine;
						retvalue = -1;
						try 
						{
							// header.
							hdrR = new byte[header.length];
	
							for (k = 0; k < header.length; k++) 
							{
								hdrR[k] = (byte) header[k];
							}
	
							// calculate checksum
							int checkR = xorChecksum(buffer, maxLenLine)
									^ 0x0D
									^ maxLenLine
									^ 0x04;
	
							// data.
							dataR = new byte[maxLenLine];
	
							for (k = 0; k < maxLenLine; k++) 
							{
								dataR[k] = (byte) buffer[k];
							}
	
							// Footer.
							footer[0] = 0x04;
							footer[1] = checkR;
	
							ftrR = new byte[2];
							for (k = 0; k < 2; k++) 
							{
								ftrR[k] = (byte) footer[k];
							}
	
							maxLenLine = 0;
	
						} catch (Exception e) 
						{
							return retvalue;
						}
	
					}
					// copy the buffer
					System.arraycopy(lastbuf, 0, buffer, maxLenLine, sublen);
					maxLenLine += sublen;
	
					// repeat count
					lastbuf[0] = 0x00;
				}
				lastbuf[0]++;
			}
			// Only one of the two packet branches can run for a row, so transmitter holds either
			// nothing, which is not sent, or exactly one packet.
			int transmitterLength = 0;
			if (hdrR != null) 
			{
				if (hdrR.length > 0) 
				{
					transmitterLength += hdrR.length;
				}
	
			}
			if (dataR != null) 
			{
				if (dataR.length > 0) 
				{
					transmitterLength += dataR.length;
				}
			}
			if (ftrR != null) 
			{
				if (ftrR.length > 0) 
				{
					transmitterLength += ftrR.length;
				}
			}
			if (hdr != null) 
			{
				if (hdr.length > 0) 
				{
					transmitterLength += hdr.length;
				}
			}
			if (data != null) 
			{
				if (data.length > 0) 
				{
					transmitterLength += data.length;
				}
			}
			if (ftr != null) 
			{
				if (ftr.length > 0) 
				{
					transmitterLength += ftr.length;
				}
			}
	
			int indez = 0;
			byte transmitter[] = new byte[transmitterLength];
			
			if (hdrR != null) 
			{
				if (hdrR.length > 0) 
				{
					System.arraycopy(hdrR, 0, transmitter, indez, hdrR.length);
					indez += hdrR.length;
				}
	
			}
			if (dataR != null) 
			{
				if (dataR.length > 0) 
				{
					System.arraycopy(dataR, 0, transmitter, indez, dataR.length);
					indez += dataR.length;
				}
			}
			if (ftrR != null) 
			{
				if (ftrR.length > 0) 
				{
					System.arraycopy(ftrR, 0, transmitter, indez, ftrR.length);
					indez += ftrR.length;
				}
			}
			if (hdr != null) 
			{
				if (hdr.length > 0) 
				{
					System.arraycopy(hdr, 0, transmitter, indez, hdr.length);
					indez += hdr.length;
				}
			}
			if (data != null) 
			{
				if (data.length > 0) 
				{
					System.arraycopy(data, 0, transmitter, indez, data.length);
					indez += data.length;
				}
			}
			if (ftr != null) 
			{
				if (ftr.length > 0) 
				{
					System.arraycopy(ftr, 0, transmitter, indez, ftr.length);
					indez += ftr.length;
				}
			}
			if (transmitter.length > 0) 
			{
				// A packet that fails or gets no reply ends the whole image at once; later rows
				// are not encoded.
				retvalue = sendPacket(ost, transmitter);
				if (retvalue != PR_SUCCESS) 
				{
					return retvalue;
				}
			}
	
			// Lets the next row's comparison and append know the size of the entry in lastbuf.
			previousbufLen = sublen;
		}
		// After the last row, the entry still in lastbuf is appended and the rest of buffer goes
		// out as the final packet, which for a small image is the only one.
		System.arraycopy(lastbuf, 0, buffer, maxLenLine, previousbufLen);
		maxLenLine += previousbufLen;
		header[3] = maxLenLine;
		retvalue = -1;
		try 
		{
			hdr = new byte[header.length];
			for (k = 0; k < header.length; k++) 
			{
				hdr[k] = (byte) header[k];
			}
			// Example: one blank row 384 pixels wide gives data 01 5E 30 25; 01 ^ 5E ^ 30 ^ 25 =
			// 4A, ^ 0D = 47, ^ 04 (length) = 43, ^ 04 = 47, so the packet is 8A C6 94 04 01 5E 30
			// 25 04 47.
			int check = xorChecksum(buffer, maxLenLine) ^ 0x0D ^ maxLenLine ^ 0x04;
			data = new byte[maxLenLine];
			for (k = 0; k < maxLenLine; k++) 
			{
				data[k] = (byte) buffer[k];
			}
			footer[0] = 0x04;
			footer[1] = check;
			ftr = new byte[2];
	
			for (k = 0; k < 2; k++) 
			{
				ftr[k] = (byte) footer[k];
			}
	
		} catch (Exception e) 
		{
			return retvalue;
		}
	
		int transmitterLength = 0;
		if (hdr.length > 0) 
		{
			transmitterLength += hdr.length;
		}
		if (data.length > 0) 
		{
			transmitterLength += data.length;
		}
		if (ftr.length > 0) 
		{
			transmitterLength += ftr.length;
		}
		int indez = 0;
		byte transmitter[] = new byte[transmitterLength];
	
		if (hdr.length > 0) 
		{
			System.arraycopy(hdr, 0, transmitter, indez, hdr.length);
			indez += hdr.length;
		}
		if (data.length > 0) 
		{
			System.arraycopy(data, 0, transmitter, indez, data.length);
			indez += data.length;
		}
		if (ftr.length > 0) 
		{
			System.arraycopy(ftr, 0, transmitter, indez, ftr.length);
		}
	
		if (transmitter.length > 0) 
		{
			retvalue = sendPacket(ost, transmitter);
			if (help) {
				Log.d("value2", "value1" + retvalue);
			}
	
		} else 
		{
			retvalue = PR_SUCCESS;
		}
		return retvalue;
	}
	/**
	 * Reverses four bytes and parses them as hex, as a signed int: a field whose top byte is 0x80
	 * or more, such as a top-down bitmap's height, comes out negative.
	 */
	private static int readLittleEndianInt(final byte[] arr) {
		byte[] reverseArr = new byte[4];
		reverseArr[0] = arr[3];
		reverseArr[1] = arr[2];
		reverseArr[2] = arr[1];
		reverseArr[3] = arr[0];
		return (int) Long.parseLong(HexString.bufferToHex(reverseArr), 16);
	}
	/**
	 * Returns num copies of c; num 0 gives an empty array.
	 */
	private static byte[] fillBytes(final int num, final byte c) {
		byte[] res = new byte[num];
		for (int i = 0; i < res.length; i++) {
			res[i] = c;
		}
		return res;
	}
	
	/**
	 * Gives one row of exactly width bytes per String in lines: the text's bytes in the platform
	 * default charset, cut at width or padded with spaces. Example: "AB" at width 24 gives A, B
	 * and 22 spaces.
	 */
	private static byte[][] padLines(final Vector lines, final byte width) {
		byte res[][] = (byte[][]) Array.newInstance(byte.class, lines.size(),
				width);
	
		for (int i = 0; i < res.length; i++) {
			String t = (String) lines.elementAt(i);
			byte[] bytes = t.getBytes();
	
			int len = bytes.length > width ? width : bytes.length;
	
			System.arraycopy(bytes, 0, res[i], 0, len);
	
			for (int j = width - 1; j >= len; j--) {
				res[i][j] = ' ';
			}
		}
	
		return res;
	}
	/**
	 * Splits text on '\n' and pads or cuts each line to 42 columns when smallFont is true, or 24
	 * when it is false. Each line gets its font byte in front, and every 4 lines become one
	 * packet: 8A C3, the lines, 04. Empty lines are kept, and a trailing '\n' adds one blank line.
	 */
	private static byte[][] buildTextPackets(String str, byte font,
			byte linesPerPacket, boolean smallFont) {
		Vector lines = new Vector();
		int index = 0;
		while (true) {
			int end = str.indexOf('\n', index);
			if (end == -1) {
				end = str.length();
			}
			lines.addElement(str.substring(index, end));
			if (end == str.length()) {
				break;
			}
			index = end + 1;
		}
		byte[][] t;
	
		if (smallFont) {
			t = padLines(lines, (byte) 42);
		} else {
			t = padLines(lines, (byte) 24);
		}
	
		// each line starts with its font byte
		byte[] f = fillBytes(t.length, font);
		for (int i = 0; i < t.length; i++) {
			byte[] newLine = new byte[t[i].length + 1];
			newLine[0] = f[i];
			System.arraycopy(t[i], 0, newLine, 1, t[i].length);
			t[i] = newLine;
		}
		int numPkts;
		// Example: 6 small-font lines are 43 bytes each with the font byte, giving 2 packets of 4
		// * 43 + 3 = 175 and 2 * 43 + 3 = 89 bytes.
		if (t.length % 4 == 0) {
			numPkts = t.length / 4;
		} else {
			numPkts = t.length / 4 + 1;
		}
		byte[][] packets = new byte[numPkts][];
		int nextLine = 0;
		for (int i = 0; i < packets.length; i++) {
			// The last packet takes whatever lines remain, 1 to 4, by overwriting linesPerPacket.
			if (i == packets.length - 1) {
				linesPerPacket = (byte) (t.length - nextLine);
			}
			ByteBuffer buf = new ByteBuffer();
			for (int lineCount = 0; lineCount < linesPerPacket; lineCount++) {
				buf.appendBytes(t[nextLine]);
				nextLine++;
			}
			byte[] bufBytes = buf.getBuffer();
			byte[] packet = new byte[bufBytes.length + 3];
			packet[0] = (byte) 0x8A;
			packet[1] = (byte) 0xC3;
			System.arraycopy(bufBytes, 0, packet, 2, bufBytes.length);
			packet[packet.length - 1] = 0x04;
			packets[i] = packet;
		}
	
		return packets;
	}
	/**
	 * Needs both streams, non-null data and a type no higher than BARCODEEAN13STANDARD, else
	 * PR_PARAM_ERROR. The command is 8A C4, the type's code byte, the data as
	 * HexString.stringToHex renders it, and 04; after writing it the method waits 500 ms and then
	 * polls for the one reply byte.
	 */
	private int printBarcode(OutputStream ost, InputStream is, byte barcodeType,
			String data) {
		int res = PR_PARAM_ERROR;
		byte b[] = new byte[1];
		if (is != null) {
			if (ost != null) {
				if (data != null) {
					if (barcodeType >= 0
							&& barcodeType <= BARCODEEAN13STANDARD) {
	
						timedOut = false;
						byte command[] = new byte[] {};
						if (barcodeType == BARCODE2OF5COMPRESSED) {
							command = HexString.hexToBuffer("8A" + "C4" + "92"
									+ HexString.stringToHex(data) + "04");
	
							if (help) {
								Log.d("Prowess SDK Printer",
										"Barcode print 1 command :" + "\n"
												+ HexString.bufferToHex(command));
							}
	
						} else if (barcodeType == BARCODE2OF5UNCOMPRESSED) {
							command = HexString.hexToBuffer("8A" + "C4" + "93"
									+ HexString.stringToHex(data) + "04");
	
							if (help) {
								Log.d("Prowess SDK Printer",
										"Barcode print 2 command :" + "\n"
												+ HexString.bufferToHex(command));
							}
						} else if (barcodeType == BARCODE3OF9COMPRESSED) {
							command = HexString.hexToBuffer("8A" + "C4" + "90"
									+ HexString.stringToHex(data) + "04");
	
							if (help) {
								Log.d("Prowess SDK Printer",
										"Barcode print 3 command :" + "\n"
												+ HexString.bufferToHex(command));
							}
						} else if (barcodeType == BARCODE3OF9UNCOMPRESSED) {
							command = HexString.hexToBuffer("8A" + "C4" + "91"
									+ HexString.stringToHex(data) + "04");
	
							if (help) {
								Log.d("Prowess SDK Printer",
										"Barcode print 4 command :" + "\n"
												+ HexString.bufferToHex(command));
							}
	
						} else if (barcodeType == BARCODEEAN13STANDARD) {
							command = HexString.hexToBuffer("8A" + "C4" + "94"
									+ HexString.stringToHex(data) + "04");
	
							if (help) {
								Log.d("Prowess SDK Printer",
										"Barcode print 5 command :" + "\n"
												+ HexString.bufferToHex(command));
							}
	
						}
	
						try {
							startTimer();
							ost.flush();
							ost.write(command);
							SystemClock.sleep(500);
							for (;;) {
								if (timedOut) {
									cancelTimer();
									return PR_NO_RESPONSE;
								}
								if (is.available() > 0) {
									break;
								}
							}
							cancelTimer();
							is.read(b);
							if (help) {
								Log.d("Prowess SDK Printer",
										"barcode print success"
												+ HexString.bufferToHex(b));
							}
						} catch (IOException e) {
							if (help) {
								Log.d("Prowess SDK Printer",
										"Exception Generated...!");
							}
							e.printStackTrace();
						}
	
						// An IOException leaves b[0] at 0, which statusToCode turns into PR_FAIL.
						res = statusToCode(b[0]);
					}
				}
			}
		}
		return res;
	}
	/**
	 * Writes one packet on os but reads the reply from the input field, waiting up to
	 * timeoutMillis. The first of up to 10 bytes read decides the PR_ code; an IOException leaves
	 * it 0, giving PR_FAIL.
	 */
	private int sendPacket(OutputStream os, final byte[] packet) {
		byte b[] = new byte[10];
		timedOut = false;
		try 
		{
			os.flush();
			startTimer();
			os.write(packet);
			if (help) {
				Log.d("Prowess SDK Printer",
						" sendPrinterPackets success option"
								+ HexString.bufferToHex(packet));
			}
			SystemClock.sleep(5);
	
			for (;;) 
			{
				if (timedOut) {
					cancelTimer();
					return PR_NO_RESPONSE;
				}
				if (input.available() > 0) {
					break;
				}
			}
		
	
			cancelTimer();
			input.read(b);
			if (help) {
				Log.d("Prowess SDK Printer",
						"SendPrinterPackets Success" + HexString.bufferToHex(b));
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return statusToCode(b[0]);
	}
	/**
	 * Any exception, such as the NullPointerException when no timer is running, is caught, so a
	 * call with no timer pending just returns.
	 */
	final void cancelTimer() 
	{
		try {
			
			Printer.timer.cancel();
			timerTask = null;
			timer = null;
			if (help) {
				Log.d("Prowess SDK Printer",
						"<<<<<<<<<<<<<<<<Timer canceled>>>>>>>>>>>>>>>");
			}	
		} catch (Exception e) {
		}
		
	}
	/**
	 * Blocks the calling thread 3 seconds; statusToCode runs it before returning each mapped
	 * printer fault.
	 */
	private static void delay()
	{
		if (help) {
			Log.d("Prowess SDK Printer", "<<<<<<<<< Doing Delay >>>>>>>>>>");
		}
		try 
		{
			SystemClock.sleep(3000);
		} catch (Exception e) 
		{
			return;
		}
		if (help) {
			Log.d("Prowess SDK Printer", "<<<<<<<<< Done Delay >>>>>>>>>>>>");
		}	
	}
	/**
	 * Sends the self test command 8A C1 04 and polls every 200 ms. The timer starts before the 200
	 * ms pause ahead of the write, so both pauses count toward timeoutMillis. A 0x80 reply is
	 * followed by a 4.5 second wait before PR_SUCCESS; any other first byte returns its
	 * statusToCode result at once.
	 */
	private int runTestPrint(final OutputStream os, final InputStream is) 
	{
		int res = PR_FAIL;
		byte[] bytes = new byte[10];
	
		final byte[] message = new byte[] 
				{
			(byte) 0x8A, (byte) 0xC1,(byte) 0x04 };
	
		if (is != null && os != null) 
		{
			try {
				timedOut = false;
				os.flush();
				startTimer();
				SystemClock.sleep(200);
			
				os.write(message);
				SystemClock.sleep(50);
		
				for (;;) 
				{
					if (timedOut) {
						cancelTimer();
						return PR_NO_RESPONSE;
					}
					SystemClock.sleep(200);
					if (is.available() > 0) {
						break;
					}
				}
	
				cancelTimer();
				
				SystemClock.sleep(100);
			
				is.read(bytes);
				if (bytes[0] != -128) 
				{
					return statusToCode(bytes[0]);
				}
				Log.e("Prowess SDK Printer", "Just Waiting........");
				SystemClock.sleep(4500); 
				Log.e("Prowess SDK Printer", "Waiting OVER");
				if (help) {
					Log.d("Prowess SDK Printer",
							"Test print success" + bytes[0] + "\n"
									+ HexString.bufferToHex(bytes));
				}
			} 
			catch (IOException e) 
			{
				if (help) {
					Log.d("Prowess SDK Printer", "Exception Generated...!");
				}
				e.printStackTrace();
				return res;
			}
			Log.e("Prowess SDK Printer", "Out of API");
			res = statusToCode(bytes[0]);
		}
	
		return res;
	}
	/**
	 * Gives PR_INACTIVE_PERIPHERAL when the printer is not enabled in setup, and
	 * PR_ILLEGAL_LIBRARY when setup is not activated or its licence mode is none of the three
	 * handled here. In DEVICE_LIST mode a verified device passes, otherwise verifyDevice must
	 * return 10, PR_SUCCESS + 10, or the result is PR_INVALID_DEVICE_ID; FULL_VERSION and
	 * DEMO_MODE pass at once.
	 */
	private synchronized int checkPrinterStatus() 
	{
	
		int code = PR_ILLEGAL_LIBRARY;
		int magnifyingGlassReturnValue;
		if (!this.setup.isPrinterMagEnabled())
		{
			return PR_INACTIVE_PERIPHERAL;
		} 
		else if (this.setup.isActivated()) 
		{
			if (this.setup.getLicenseMode() == LicenseMode.DEVICE_LIST) {
				if (this.setup.isVerified()) 
				{
					code = PR_SUCCESS; 
				} else 
				{
					magnifyingGlassReturnValue = this.setup.verifyDevice(this.output,
							this.input);
				if (magnifyingGlassReturnValue == PR_SUCCESS + 10) 
				{
						code = PR_SUCCESS;
					}
				else 
				{
					code = PR_INVALID_DEVICE_ID;
				}
			}
		} 
			else if (this.setup.getLicenseMode() == LicenseMode.FULL_VERSION) 
			{
				code = PR_SUCCESS;
			} 
			else if (this.setup.getLicenseMode() == LicenseMode.DEMO_MODE)
			{
				code = PR_SUCCESS;
			}
		}
	
		return code;
	}
	/**
	 * Replaces the static timer with a new one that runs a ResponseTimeoutTask for this instance
	 * once, timeoutMillis from now; callers clear timedOut before it and call cancelTimer after
	 * their wait.
	 */
	private void startTimer() 
	{
		try
		{
			timer = new Timer();
			timerTask = new ResponseTimeoutTask(this);
			if (help) {
				Log.d("Prowess SDK Printer",
						"<<<<<<<<<<<<<<<<Timer Started>>>>>>>>>>>>>>>");
			}
			timer.schedule(timerTask, timeoutMillis);
		}
		catch (Exception e) 
		{
			
		}
		
	}
	/**
	 * Sends queued lines from lineIndex to the end, one line's packets at a time. finished is true
	 * on entry from iStartPrinting and sendPackets sets it again after each fully sent line, so
	 * each line's packets are built once. Returns PR_NO_DATA for an empty queue and PR_FAIL on an
	 * unexpected exception, such as an entry that is not a TextLine.
	 */
	private int printLoop() 
	{
		int size = textLines.size();
		
		if (!textLines.isEmpty()) 
		{

			if (help) {
				Log.d(" loop to print", "loop" + size);
			}
			try 
			{
				int i = lineIndex;
				while (i < size) 
				{
					if (finished) 
					{
						if (help) {
							Log.d("Prowess SDK Printer",
									"going to getPrintCommands");
						}
						if (help) {
							Log.d("index1", "value: " + i);
						}
	
						TextLine t = (TextLine) textLines.elementAt(i);

						packets = buildTextPackets(t.text, t.font, (byte) 4,
								t.smallFont);

						packetIndex = 0;
					}
	
					int x = sendPackets(packets);
					if (help) {
						Log.d("Prowess SDK Printer", "loop to print" + x);
					}
	
					if (x == PR_SUCCESS) 
					{
						i++;
					}
					else 
					{
						return x;
					}
				}
				// Reached only when every line was sent; a failure returns above and leaves
				// lineIndex unchanged.
				lineIndex = i;
				return PR_SUCCESS;
			}
			catch (Exception e) 
			{
				if (help) {
					Log.d("Prowess SDK Printer", "Exception is in loopToPrint");
				}
				e.printStackTrace();
			}
			return PR_FAIL;
		}
		return PR_NO_DATA;
	}
	/**
	 * Sends packets from packetIndex on and stops at the first reply that is not 0x80 (read as
	 * -128), or at an IOException, which gives PR_FAIL. packetIndex is then left on the failing
	 * packet.
	 */
	private int sendPackets(byte[][] finalPackets) 
	{

		int p = packetIndex;
		byte b[] = new byte[10];
		finished = false;
		while (p < finalPackets.length) 
		{		
	
			if (help) {
				Log.d("Prowess SDK Printer",
						"Packet=" + HexString.bufferToHex(finalPackets[p]));
			}
	
			timedOut = false;
			try
			{
				output.flush();
				// Each packet gets a flush, a 50 ms pause and its own timer, so the timeout
				// applies per packet.
				SystemClock.sleep(50);
				startTimer();
				output.write(finalPackets[p]);
				SystemClock.sleep(5);
			
				for (;;) 
				{
					if (timedOut) 
					{
						cancelTimer();
						return PR_NO_RESPONSE;
					}
					if (input.available() > 0) 
					{
						break;
					}
				}
			
	
				cancelTimer();
				input.read(b);
				if (help) {
					Log.d("Prowess SDK Printer",
							" sendPrinterPackets success" + HexString.bufferToHex(b));
				}
	
				// A reply other than 0x80 stops sending; the byte is mapped after the loop.
				if (b[0] != -128) 
				{
					break;
				}
			} catch (IOException e) 
			{
				if (help) {
					Log.d("Prowess SDK Printer", "exception in send data");
				}
				e.printStackTrace();
				packetIndex = p;
				return PR_FAIL;
			}
			p++;
		}
		packetIndex = p;
		// With no packets left from packetIndex the loop never runs and b[0] stays 0, giving
		// PR_FAIL without setting finished.
		if (b[0] == -128) 
		{
			if (help) {
				Log.d("Prowess SDK Printer", "Printer Success");
			}
			
			if (help) {
				Log.d("Prowess SDK Printer", "Packetcount is " + packetIndex);
			}
			finished = true;
			return PR_SUCCESS;
		}
		return statusToCode(b[0]);
	}
	private int handlePrinting() 
	{
	
		
		if (help) {
			Log.d("Prowess SDK Printer", "Inside handle Printing");
		}
		int x = printLoop();
		if (help) {
			Log.d("Prowess SDK Printer", "loop inside" + x);
		}
		return x;
	}
	
	public int iStartPrinting(int iStart) 
	{

		int retvalue = PR_FAIL;
		if (!this.setup.isFullMode())
		{
			retvalue = PR_DEMO_VERSION;
		} 
		else 
		
		{
			Setup.isSimulated();
			if (input != null && output != null) 
			{
				if (iStart <= 0) 
				{
					retvalue = PR_PARAM_ERROR;
				} 
				else 
				{
	
					retvalue = checkPrinterStatus();
					 
					if (retvalue == PR_SUCCESS) 
					{
					
						// switchToPrinterMode runs only when the mode code is not 1, and only a
						// result of 10 counts as success; the other public calls use the same
						// test.
						if (this.setup.getModeCode() != 1 && this.setup.switchToPrinterMode(output,
						input) != PR_SUCCESS + 10)
						{
							retvalue = PR_INACTIVE_PERIPHERAL;
						} 
						else 
						{
							finished = true;
							lineIndex = 0;
						
							if (iStart > 1) 
							{
								int numberofCopies=iStart; 
								if(help==true){Log.d("Prowess SDK Printer", "no of prints first"+ numberofCopies);}
								  retvalue = PR_SUCCESS;
								  int k = 0; 
								  while (k < numberofCopies && retvalue == PR_SUCCESS) 
								  {
								  finished=true;
								 lineIndex=0; 
								 SystemClock.sleep(100);
								 retvalue= handlePrinting();
								k++;
								 } 
							} 
							else 
							{
								
								retvalue = handlePrinting();
							}
							if(help==true){Log.d("Prowess SDK Printer", "loop continious"+retvalue ); }
						}
					}
				}
			} 
			else 
			{
				retvalue = PR_FAIL;
			}
		}
	
		return retvalue;
	}
	
	/**
	 * Checks full mode, then printer status, then the streams and printer mode before
	 * printBarcode; a failing checkPrinterStatus code is returned as it is.
	 */
	public int iPrintBarcode(final byte bBarCodeC, final String data) 
	{
	
		int retvalue = PR_SUCCESS;
		if (!this.setup.isFullMode())
		{
			return PR_DEMO_VERSION;
		}
		Setup.isSimulated();
		retvalue = checkPrinterStatus();
	
		if (retvalue == PR_SUCCESS)
		{
			if (input != null && output != null) 
			{
				if (this.setup.getModeCode() == 1 || this.setup.switchToPrinterMode(output, input) == PR_SUCCESS + 10)
				{
					retvalue = printBarcode(output, input, bBarCodeC, data); 
				} 
			
				else 
				{
					retvalue = PR_INACTIVE_PERIPHERAL;
				}
			} 
		
			else 
			{
				retvalue = PR_FAIL;
			}
		}
		return retvalue;
	}
	
	/**
	 * Only queues text; nothing is sent until iStartPrinting. bStyle 1 to 8 picks font bytes 0x90
	 * to 0x97 and the 180 degree styles 9 to 16 pick 0xD0 to 0xD7, each also choosing 42 character
	 * small or 24 character large lines; any other style returns PR_FAIL and queues nothing.
	 */
	public int iPrinterAddData(final byte bStyle, final String iData) {
		int retvalue = PR_SUCCESS;
		if (!this.setup.isFullMode())
		
		{
			retvalue = PR_DEMO_VERSION;
			return retvalue;
		}
		Setup.isSimulated();
		retvalue = checkPrinterStatus();

		if (retvalue != PR_SUCCESS) 
		{
			return retvalue;
		} 
		else 
		{
			if (this.setup.getModeCode() != 1 && this.setup.switchToPrinterMode(output, input) != (PR_SUCCESS + 10)) 
			{
				retvalue = PR_INACTIVE_PERIPHERAL;
				return retvalue;
			} 
			else 
			{
				if (help) {
					Log.d("Prowess SDK Printer", "printer mode add text");
				}
				
				// Example: PR_FONT180SMALLBOLD, 12, sets font byte 0xD3, small lines and 180
				// degree order.
				if (bStyle > 0 && bStyle <= 16)
				{
					boolean orientation;
					if (bStyle == PR_FONTLARGENORMAL) 
					{
						smallFont = false;
						fontCode = (byte) 0x90;
						orientation = false;
					} else if (bStyle == PR_FONTLARGEBOLD) 
					{
						smallFont = false;
						fontCode = (byte) 0x91;
						orientation = false;
					} else if (bStyle == PR_FONTSMALLNORMAL) 
					{
						smallFont = true;
						fontCode = (byte) 0x92;
						orientation = false;
					} else if (bStyle == PR_FONTSMALLBOLD) 
					{
						smallFont = true;
						fontCode = (byte) 0x93;
						orientation = false;
					} else if (bStyle == PR_FONTULLARGENORMAL) 
					{
						smallFont = false;
						fontCode = (byte) 0x94;
						orientation = false;
					} else if (bStyle == PR_FONTULLARGEBOLD) 
					{
						smallFont = false;
						fontCode = (byte) 0x95;
						orientation = false;
					} else if (bStyle == PR_FONTULSMALLNORMAL) 
					{
						smallFont = true;
						fontCode = (byte) 0x96;
						orientation = false;
					} else if (bStyle == PR_FONTULSMALLBOLD) 
					{
						smallFont = true;
						fontCode = (byte) 0x97;
						orientation = false;
					} else if (bStyle == PR_FONT180LARGENORMAL) 
					{
						smallFont = false;
						fontCode = (byte) 0xD0;
						orientation = true;
					} else if (bStyle == PR_FONT180LARGEBOLD) 
					{
						smallFont = false;
						fontCode = (byte) 0xD1;
						orientation = true;
					} else if (bStyle == PR_FONT180SMALLNORMAL) 
					{
						smallFont = true;
						fontCode = (byte) 0xD2;
						orientation = true;
					} else if (bStyle == PR_FONT180SMALLBOLD) 
					{
						smallFont = true;
						fontCode = (byte) 0xD3;
						orientation = true;
					} else if (bStyle == PR_FONT180ULLARGENORMAL) 
					{
						smallFont = false;
						fontCode = (byte) 0xD4;
						orientation = true;
					} else if (bStyle == PR_FONT180ULLARGEBOLD) 
					{
						smallFont = false;
						fontCode = (byte) 0xD5;
						orientation = true;
					} else if (bStyle == PR_FONT180ULSMALLNORMAL) 
					{
						smallFont = true;
						fontCode = (byte) 0xD6;
						orientation = true;
					} else if (bStyle == PR_FONT180ULSMALLBOLD)
					{
						smallFont = true;
						fontCode = (byte) 0xD7;
						orientation = true;
					} 
					else 
					{
						orientation = false;
					}
					

					String data = iData;

					// Text within one line's limit is queued unchanged; longer text is wrapped by
					// character count, and for the 180 degree styles the chunks are reversed so
					// the last is sent first.
					if (smallFont == true && data.length() > 42) 
					{
						// 180 degree text that already holds line breaks is rebuilt last line
						// first, each line followed by '\n', and a line over 24 characters is
						// itself wrapped in reverse; lines L1, L2, L3 become "L3\nL2\nL1\n", whose
						// trailing '\n' adds a blank line in buildTextPackets.
						if(data.contains("\n")&&orientation==true)
						{
							String []strlines=data.split("\n");
							data="";
							
							for(int i = strlines.length-1; i>=0; i--) {
								System.out.println("wow "+strlines[i]);
								if(strlines[i].length() > 24)
								{
									data+=wrapText(strlines[i], 24, true) + "\n";
								}
								else
								data+=strlines[i] + "\n";
								
							}
						}
								
						else
						data = wrapText(data, 42, orientation); // printfrombottom
					} 
					
					else if (smallFont == false && data.length() > 24) 
					{
						if(data.contains("\n")&&orientation==true)
						{
							String []strlines=data.split("\n");
							data="";
							
							for(int i = strlines.length-1; i >= 0; i--) {
								System.out.println("wow "+strlines[i]);
								
								if(strlines[i].length() > 24)
								{
									data+=wrapText(strlines[i], 24, true) + "\n";
								}
								else
								data+=strlines[i] + "\n";
								
							}
						}
								
						else
						data = wrapText(data, 24, orientation); // printfrombottom
					}
	
					// The entry keeps its own font byte and size flag, so a later call with
					// another style leaves it unchanged.
					final TextLine tl = new TextLine();
					tl.font = fontCode;
					tl.text = data;
					tl.smallFont = smallFont;
					textLines.addElement(tl);
					if (help) {
						Log.d("Prowess SDK Printer", "Add text" + tl.text);
					}
				}
				else 
				{
					retvalue = PR_FAIL;
				}
			}
		}
		return retvalue;
	}
	
	/**
	 * Unlike the other printing calls it does not test isFullMode; it needs printer status, then
	 * printer mode, then both streams, and returns runTestPrint's code.
	 */
	public int iTestPrint() 
	{
		if (help) {
			Log.e("Prowess SDK Printer", "In the API");
		}
		int retval = PR_SUCCESS;
	
		Setup.isSimulated();
		retval = checkPrinterStatus();

		if (retval == PR_SUCCESS) 
		{
			if (this.setup.getModeCode() == 1 || this.setup.switchToPrinterMode(output, input) == PR_SUCCESS + 10) 
				{					
				if (input != null && output != null) 
				{

					retval = runTestPrint(output, input);
				
				} 
				else 
				{
					retval = PR_FAIL;
				}
			} 
			else 
			{
				retval = PR_INACTIVE_PERIPHERAL;
			}
		}
	
		return retval;
	}

	/**
	 * Empties the static queue for every instance and sets finished, so the next iStartPrinting
	 * builds fresh packets; with the queue empty that call gives PR_NO_DATA.
	 */
	public int iFlushBuf() 
	{
		int retvalue = PR_SUCCESS;
		if(!this.setup.isFullMode())
		{
			retvalue= PR_DEMO_VERSION;
		}
		else {
			Setup.isSimulated();
			retvalue = checkPrinterStatus();
			if (retvalue != PR_SUCCESS) 
			{
				return retvalue;
			} 
			else 
			{
				if (this.setup.getModeCode() == 1 || this.setup.switchToPrinterMode(output, input) == (PR_SUCCESS + 10)) 
				{
					finished=true;
					textLines .removeAllElements();
					if (help) {
						Log.d("Prowess SDK Printer", "REMOVE ALL ELEMENTS CLEAR ");
					}	
					retvalue = PR_SUCCESS;
				} 
				else 
				{
					retvalue = PR_INACTIVE_PERIPHERAL;
					return retvalue;
				}	
			}
		}
		return retvalue;
	}
	
	/**
	 * Checks full mode, printer status, the streams and printer mode in that order. Whenever
	 * readBmpHeader rejects the file, the result is PR_BMP_FILE_NOT_FOUND, so a missing file, an
	 * unsupported bit depth and an image over 384 pixels wide all give that code; otherwise
	 * printBmpFile's code is returned.
	 */
	public int iBmpPrint(final String bmpfilename) 
	{
		final int m = PR_SUCCESS;
		int retBmp = PR_BMP_FILE_NOT_FOUND;
		if(this.setup.isFullMode()==false)
		{
			return PR_DEMO_VERSION;
		}
		Setup.isSimulated();
		retBmp = this.checkPrinterStatus();
		if (retBmp == m) {
			if (this.input == null || this.output == null) 
			{
				retBmp = PR_FAIL;
			} 
			else 
			{
				if (this.setup.getModeCode() != 1 && this.setup.switchToPrinterMode(output, input) != m + 10) 
				{
					retBmp = PR_INACTIVE_PERIPHERAL;
				} 
				else 
				{
					if (!this.readBmpHeader(bmpfilename)) 
					{
						retBmp = PR_BMP_FILE_NOT_FOUND;
					} 
					else 
					{
						retBmp = this.printBmpFile(bmpfilename, this.output);
						if (help) {
							Log.d("Prowess SDK Printer", "value reg" + retBmp);
						}
					}
				}
			}
		}
		return retBmp;
	}
	/**
	 * Static and package-private, so it raises the one flag every wait loop checks, whichever
	 * instance is waiting, ending that wait with PR_NO_RESPONSE.
	 */
	static void setTimedOut() 
	{
		Printer.timedOut = true;
	}
	


	
}
