package com.cynevio.api;

/*
 * Hex text without separators, upper case: two digits per byte.
 */
final class HexString
{
	private static final char DIGITS[]="0123456789ABCDEF".toCharArray();

	static String bufferToHex(byte buffer[])
	{
		return bufferToHex(buffer, 0, buffer.length);
	}

	static String bufferToHex(byte buffer[],int offset,int length)
	{
		StringBuilder hex=new StringBuilder();
		for(int i=offset;i<offset+length;i++)
		{
			hex.append(DIGITS[(buffer[i]>>4)&0x0F]).append(DIGITS[buffer[i]&0x0F]);
		}
		return hex.toString();
	}

	static byte[] hexToBuffer(String hex)
	{
		byte buffer[]=new byte[hex.length()/2];
		for(int i=0;i<buffer.length;i++)
		{
			buffer[i]=(byte)Integer.parseInt(hex.substring(2*i, 2*i+2), 16);
		}
		return buffer;
	}

	/*
	 * The string's bytes (platform charset) as hex.
	 */
	static String stringToHex(String text)
	{
		return bufferToHex(text.getBytes());
	}
}
