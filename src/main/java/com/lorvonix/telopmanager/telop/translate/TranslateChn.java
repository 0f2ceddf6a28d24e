/*
 * Romanizes double-byte text. A byte pair whose lead byte is 0x81 or higher becomes a string from
 * one of eight tables, followed by a space. Single bytes are copied, except '_', '(' and ')',
 * which are dropped. Output builds in a 1024-byte buffer that is cut to its used length at the
 * end. nCountryCode is stored but not read in this class.
 */
package com.lorvonix.telopmanager.telop.translate;

import java.util.Arrays;

public class TranslateChn {

	int nCountryCode = 0;
	
	Pinyin8x mPinyin8x = null;
	Pinyin9x mPinyin9x = null;
	PinyinAx mPinyinAx = null;
	PinyinBx mPinyinBx = null;
	PinyinCx mPinyinCx = null;
	PinyinDx mPinyinDx = null;
	PinyinEx mPinyinEx = null;
	PinyinFx mPinyinFx = null;
	
	public TranslateChn()
	{
		mPinyin8x = new Pinyin8x();
		mPinyin9x = new Pinyin9x();
		mPinyinAx = new PinyinAx();
		mPinyinBx = new PinyinBx();
		mPinyinCx = new PinyinCx();
		mPinyinDx = new PinyinDx();
		mPinyinEx = new PinyinEx();
		mPinyinFx = new PinyinFx();
	}
	
	/**
	 * The lead byte picks the table and row: row is the lead byte minus the range base (0x81, then
	 * 0x90, 0xA0 and so on). The column is the trail byte minus 0x40, so trail bytes must be at
	 * least 0x40. Example: 0xB0 0xA1 reads mPinyinBx.Code[0][0x61]. Returns the next write index
	 * in out.
	 */
	int getPinyin(byte[] out, int code, byte[] b)
	{
		String strhalf = null;
		
		int c0 = b[0] & 0xff;
		int c1 = b[1] & 0xff;
		
		if(c0 >= 0xf0)
		{
			c0 -= 0xf0;
			String[] arrFx = mPinyinFx.Code[c0];

			c1 -= 0x40;
			strhalf = arrFx[c1];
		}
		else if(c0 >= 0xe0)
		{
			c0 -= 0xe0;
			String[] arrEx = mPinyinEx.Code[c0];

			c1 -= 0x40;
			strhalf = arrEx[c1];
		}
		else if(c0 >= 0xd0)
		{
			c0 -= 0xd0;
			String[] arrDx = mPinyinDx.Code[c0];

			c1 -= 0x40;
			strhalf = arrDx[c1];
		}
		else if(c0 >= 0xc0)
		{
			c0 -= 0xc0;
			String[] arrCx = mPinyinCx.Code[c0];

			c1 -= 0x40;
			strhalf = arrCx[c1];
		}
		else if(c0 >= 0xb0)
		{
			c0 -= 0xb0;
			String[] arrBx = mPinyinBx.Code[c0];

			c1 -= 0x40;
			strhalf = arrBx[c1];
		}
		else if(c0 >= 0xa0)
		{
			c0 -= 0xa0;
			String[] arrAx = mPinyinAx.Code[c0];

			c1 -= 0x40;
			strhalf = arrAx[c1];
		}
		else if(c0 >= 0x90)
		{
			c0 -= 0x90;
			String[] arr9x = mPinyin9x.Code[c0];
			
			c1 -= 0x40;
			strhalf = arr9x[c1];
		}
		else if(c0 >= 0x81)
		{
			c0 -= 0x81;
			String[] arr8x = mPinyin8x.Code[c0];
			
			c1 -= 0x40;
			strhalf = arr8x[c1];
		}
		else
		{
			// For a lead byte below 0x81 nothing is written and the index is returned unchanged.
			return code;
		}

		code = Translate.strCat(out, code, strhalf);									

		out[code]=0x20;	// 한문이 번역될 경우 간격을 둠..
		code++;	
		
		return code;
	}
	
	public void setPlayInfo(int nCountryCode)
	{
		this.nCountryCode = nCountryCode;
		
	}
	
	public byte[] ToEnglish(byte[] b)
	{
		if(b.length == 0)
			return null;
		
		byte []btemp = new byte[2];		
		
		// The romanized output must fit in 1024 bytes.
		byte[] out = new byte[1024];		
		int code = 0;

		int i = 0;
		while(i < b.length)
		{
			btemp[0] = b[i];			
			i++;
			if(skipCharCode(btemp[0]) == false)
			{
				if((btemp[0] & 0x80) != 0){
					// A lead byte with no trail byte at the end of input is dropped.
					if(i >= b.length)
						break;
					btemp[1] = b[i];					
					i++;
					
					code = getPinyin(out, code, btemp);
				}
				else
				{
					if(code > 0){
						if(btemp[0] == '~' && out[code-1] == ' '){ //~2009년이 Ni3x3ni2 009n2ian2인거를 막기위함
							// Removes the space appended after the previous syllable.
							code--;
						}							
					}
					
					out[code] = btemp[0];
					code++;
				}
			}
		}
		
		return Arrays.copyOfRange(out, 0, code);
	}
	
	/**
	 * Only these three ASCII bytes are skipped; bytes with the high bit set never are.
	 */
	boolean skipCharCode(byte btemp)
	{
		if((btemp&0x80) == 0){
			if(btemp == '_' ||
				btemp == '(' ||
				btemp == ')'){
				return true;
			}
		}
		
		return false;
	}
	
}
