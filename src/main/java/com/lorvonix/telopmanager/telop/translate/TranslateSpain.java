/*
 * Remaps single-byte text into the byte values decoded as cp1252. Bytes 0x80 to 0xA5 index
 * SpainFontCode, 0xA6 to 0xBE become '?', 0x1b is dropped, and all other bytes are copied.
 */
package com.lorvonix.telopmanager.telop.translate;

public class TranslateSpain {

	/**
	 * 38 entries, one for each byte from 0x80 to 0xA5.
	 */
	static final int [] SpainFontCode =
		{ 
		199,252,233,226,228,
		224,229,231,234,235,
		232,239,238,236,196,
		197,201,230,198,244,
		246,242,251,249,255,
		214,220,162,163,165,
		166,131,225,237,243,
		250,241,209 
		};
	
        // spain 문자 변환 해준다.
	public static byte[] ConvertSpainString(byte []ptr) 
	{         
		if(ptr == null){
			return null;
		}
		// Because 0x1b bytes are skipped, index never passes i, so the buffer always fits.
		// Unwritten bytes stay 0.
		byte [] out = new byte [Math.max(128, ptr.length)];

		int index = 0;
		int i = 0;
		while( i < ptr.length)
		{
			int b = ptr[i] & 0xFF;

			if(b == 0x1b){
				i++;
				continue;
			}
			if(b >= 0x80 && b < 0xbf){//spain 글자
				if(b >= 0x80 && b <= 0xA5){
					b -= 0x80;
					out[index] = (byte) (SpainFontCode[b] & 0xFF);
				}
				else
					out[index] = 0x3f;
			}
			else
			{
				out[index] = ptr[i];
			}

			i++;
			index++;
		}

		return out;
	}
}
