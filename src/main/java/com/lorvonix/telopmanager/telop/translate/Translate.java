/*
 * Decodes telop byte text into Strings and, for two country codes, translates it into romanized
 * bytes. setPlayInfo stores the country code and passes it to both helper translators, and
 * ToEnglish then routes input to one of them based on that code. The static helpers pick a charset
 * for each country code, copy bytes into a buffer at an offset, and report which codes count as
 * one-byte languages.
 */
package com.lorvonix.telopmanager.telop.translate;

import java.io.UnsupportedEncodingException;

public class Translate {

	TranslateKor mTrxKor = null;
	TranslateChn mTrxChn = null;
	
	int nCountryCode = 0;
	
	public Translate() 
	{
		mTrxKor = new TranslateKor();
		mTrxChn = new TranslateChn();
	}
	
	public void setPlayInfo(int nCountryCode)
	{
		this.nCountryCode = nCountryCode;
		mTrxKor.setPlayInfo(nCountryCode);
		mTrxChn.setPlayInfo(nCountryCode);
	}
	
	/**
	 * Returns null for any code other than 0 or 2. Without a setPlayInfo call the field stays 0,
	 * so input goes to mTrxKor.
	 */
	public byte[] ToEnglish(byte[] b)
	{
		switch(nCountryCode)
		{
		case 0:
			return mTrxKor.ToEnglish(b);
			
		case 2:
			return mTrxChn.ToEnglish(b);

		default:
			return null;
		}
	}
	
	/**
	 * An unsupported charset prints its exception and falls through to the final return null.
	 * Unknown codes decode with the platform default charset. trim also strips NUL padding,
	 * because NUL is at or below the space character.
	 */
	public static String TextToString(byte []data, int countryCode) 
	{//Font_Code에 따라 byte[ ]을 string으로 변환함
		if(data == null){
			return null;
		}

		switch (countryCode) {
		case 0:
			try {
				return new String(data, "euc-kr").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		case 2:	//TALWAYS_IDX_KT
			try {
				return new String(data, "cp936").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		case 8:	//TALWAYS_IDX_SPA:	// spain
		{	
			// The remapped array is at least 128 bytes long, and its zero-filled tail is removed
			// by trim.
			byte []b = TranslateSpain.ConvertSpainString(data);

			try {
				return new String(b, "cp1252").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		break;

		case 3:	//TALWAYS_IDX_JAP
			try {
				return new String(data, "shift-jis").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		case 10:	//TALWAYS_IDX_RUS
			try {
				return new String(data, "cp1251").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		case 5: //TALWAYS_IDX_VN
			try {
				return new String(data, "cp1258").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		case 9: //TALWAYS_IDX_THA
			try {
				return new String(data, "cp874").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		default:
			return new String(data).trim();
		}

		return null;
	}

	/**
	 * The caller must leave room for bTempText.length bytes starting at i. For example, i=3 with 4
	 * bytes writes indexes 3 to 6 and returns 7, the next free index.
	 */
	public static int strCat(byte[] newTxByte, int i, byte[] bTempText)
	{
		int j = 0, index = i;

		while(j < bTempText.length)
		{
			newTxByte[index] = bTempText[j];

			j++;
			index++;
		}

		return index;
	}

	public static int strCat(byte[] newTxByte, int i, String sTempText)
	{
		// The String is encoded with the platform default charset.
		return strCat(newTxByte, i, sTempText.getBytes());
	}

	// 1Byte 언어가 맞는지 체크
	public static boolean isOneByteLanguageCode(int nCountryCode) {
		// Exactly seven codes return true.
		switch (nCountryCode) {
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 13:
			return true;
		default:
			return false;
		}
	}
}
