/*
 * Sorts bytes into position groups using the four tables. CheckThailandCode tests top2, top1, low
 * and then body, returning 3, 2, 1, 0, or -1 if none match. ConvertThailandCode finds the next
 * body byte, ASCII byte or end of input.
 */
package com.lorvonix.telopmanager.telop.translate;

public class TranslateThail {

	
	static final int [] thaiTop2Char =
		{
			0xe7, 0xe8, 0xe9, 0xea, 0xeb, 0xec, 0xed, 0xee
		};

	
	static final int [] thaiTop1Char =
		{
			0xd1, 0xd4, 0xd5, 0xd6, 0xd7
		};
	
	static final int [] thaiBodyChar =
		{
			0xa1, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8,
			0xa9, 0xaa, 0xab, 0xac, 0xad, 0xae, 0xaf, 0xb0,
			0xb1, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8,
			0xb9, 0xba, 0xbb, 0xbc, 0xbd, 0xbe, 0xbf, 0xc0,
			0xc1, 0xc2, 0xc3, 0xc4, 0xc5, 0xc6, 0xc7, 0xc8,
			0xc9, 0xca, 0xcb, 0xcc, 0xcd, 0xce, 0xcf, 0xd0,
			0xd2, 0xd3, 0xdf, 0xe0, 0xe1, 0xe2, 0xe3, 0xe4,
			0xe5, 0xe6, 0xef, 0xf0, 0xf1, 0xf2, 0xf3, 0xf4,
			0xf5, 0xf6, 0xf7, 0xf8, 0xf9, 0xfa, 0xfb
		};
	
	static final int [] thaiLowChar =
		{
			0xd8, 0xd9, 0xda
		};

	/**
	 * Linear search; it returns true only if the loop broke before reaching size.
	 */
	boolean CheckThailandBodyCode(int t)
	{
		int i, size;

		size = thaiBodyChar.length;
		for( i = 0; i < size; i++)
		{
			if(t == thaiBodyChar[i]) break;
		}
		if(i < size) return true;

		return false;
	}
	
	int CheckThailandCode(int t)
	{
		int i, size;

		size = thaiTop2Char.length;
		for( i = 0; i < size; i++){
			if(t == thaiTop2Char[i])	return 3;
		}
	
		size = thaiTop1Char.length;
		for( i = 0; i < size; i++){
			if(t == thaiTop1Char[i])	return 2;
		}
		
		size = thaiLowChar.length;
		for( i = 0; i < size; i++){
			if(t == thaiLowChar[i])	return 1;
		}
			
		
		size = thaiBodyChar.length;
		for( i = 0; i < size; i++){
			if(t == thaiBodyChar[i])	return 0;
		}
		return -1;
	}
	
	// 다음 본문 문자(또는 ASCII, 끝)까지의 offset을 반환
	int ConvertThailandCode(byte []ptr, int idx)
	{
		int code;

		int i = 0;
		// The scan reads ptr from index 1. Example: {0xa1, 0xe8, 0xa2} skips 0xe8, which is not a
		// body byte, and returns 2.
		do
		{
			i++;
			if(ptr.length <= i || (ptr[i]&0xff) <= 0x7f){
				break;
			}
		}while(CheckThailandBodyCode(ptr[i]&0xff) == false);

		code = i;
		
		return code;
	}
	
	/**
	 * This range holds the same three values as thaiLowChar.
	 */
	boolean CheckThailandLowCode(int code)
	{
		if(code >= 0xd8 && code <= 0xda)
			return true;
		return false;
	}

}
