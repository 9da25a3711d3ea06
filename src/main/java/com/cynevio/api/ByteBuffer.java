/*
 * Appending copies into a backing array that grows when the new bytes do not fit, and reads copy
 * out only the used prefix.
 */
package com.cynevio.api;

/*
 * Growable byte buffer: getBuffer returns exactly the bytes appended so far.
 */
final class ByteBuffer
{
	private byte bytes[]=new byte[64];
	private int length=0;

	void appendBytes(byte more[])
	{
		if(length+more.length>bytes.length)
		{
			// Doubles, or grows to the exact need if that is larger: 64 bytes holding 60, plus 200
			// new, gives max(128, 260) = 260.
			byte grown[]=new byte[Math.max(2*bytes.length, length+more.length)];
			System.arraycopy(bytes, 0, grown, 0, length);
			bytes=grown;
		}
		System.arraycopy(more, 0, bytes, length, more.length);
		length+=more.length;
	}

	byte[] getBuffer()
	{
		byte buffer[]=new byte[length];
		System.arraycopy(bytes, 0, buffer, 0, length);
		return buffer;
	}
}
