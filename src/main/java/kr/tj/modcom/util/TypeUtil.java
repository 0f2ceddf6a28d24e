package kr.tj.modcom.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stream 데이터 처리를 위한 기본 타입 변환기. 
 *
 */
public class TypeUtil {
	/**
	 * String을 cutlen 만큼으로 UTF-8 기반의 Byte 처리를 위한 함수
	 */
	public static byte[] cutStringByte(String src, int cutLen) {
		// Always returns exactly cutLen bytes. Shorter input is zero-filled, e.g. "abc" with 5
		// gives 61 62 63 00 00. A longer input is cut by bytes, which can split a multibyte
		// character. A negative cutLen throws NegativeArraySizeException.
		byte[] ret = new byte[cutLen];

		byte[] temp = src.getBytes(Charset.forName("UTF-8"));
		int tmpLen = temp.length;
		if (tmpLen >= cutLen) {
			System.arraycopy(temp, 0, ret, 0, cutLen);
		} else {
			System.arraycopy(temp, 0, ret, 0, tmpLen);
		}

		return ret;
	}
	
	/**
	 * Counts UTF-8 bytes, not characters, so one Hangul syllable counts as 3.
	 */
	public static boolean checkStringByteLength(String src, int len) {
		byte[] temp = src.getBytes(Charset.forName("UTF-8"));

		int tmpLen = temp.length;
		if (tmpLen > len) return false;

		return true;
	}
	
	/**
	 * Integer를 4Byte 배열로 변환.
	 * order 지정이 putInt 이후이므로 배열에는 Big Endian 순서로 저장된다.
	 */
	public static byte[] intToByteArray(int num) {
		// Example: 1 becomes {0,0,0,1}.
		ByteBuffer dbuf = ByteBuffer.allocate(4);         
		dbuf.putInt(num);         
		dbuf.order(ByteOrder.LITTLE_ENDIAN);
		return dbuf.array();
	}

	/**
	 * UTF-8기반의 String을 추출하기 위한 기초 함수
	 */
	public static String byteToString(byte[] buffer, int offset, int len)
	{
		// Removes every NUL, embedded ones included, so zero-filled fields from cutStringByte come
		// back trimmed.
		return new String(buffer, offset, len, Charset.forName("UTF-8")).replace("\0", "");
	}

	/**
	 * byte 배열을 Integer값으로 변환하여 반환해준다.
	 * @param b 배열
	 * @param startIndx 시작 index
	 * @return 정수형 반환
	 */
	public static int byteArrayToInt(byte[] b, int startIndx) {
		// Reads b[startIndx..startIndx+3] little-endian: {1,0,0,0} gives 1. This is the reverse
		// byte order from intToByteArray, so {0,0,0,1} reads back as 16777216.
		ByteBuffer dbuf = ByteBuffer.allocate(4);
		byte byteArray[] = new byte[4];

		for (int a=0; a < 4; a++){
			if (startIndx + a >= b.length){
				byteArray[a] = 0;
			}else{
				byteArray[a] = b[a + startIndx];
			}
		}

		//Little Endian
		ByteBuffer bf = ByteBuffer.wrap(byteArray);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		int ret = bf.getInt();

		return ret;
	}


	/**
	 * 파일의 길이를 입력으로 받아 보내야 할 전체 패킷의 수 반환하는 함수
	 */
	public static int getBlockCnt(int fileLength, int nBlockLength) {
		// Ceiling division: 2058 bytes in 1024-byte blocks gives 3, and length 0 gives 0. A zero
		// block length throws ArithmeticException.
		int nSize = 0;

		nSize = fileLength / nBlockLength;

		if (fileLength % nBlockLength > 0) {	// 10 %1024 = 10
			nSize++;
		}
		return nSize;
	}

	/**
	 * 문자열을 Integer형태로 변환
	 */
	public static int StringToInt(String strTime) {
		// Null, empty and non-numeric input all give 0, so 0 cannot be told apart from a parsed
		// "0".
		try {
			if (strTime.equals("") == true) return 0;
			return Integer.parseInt(strTime);
		}
		catch (Exception ex) {
		}

		return 0;
	}

	/**
	 * str의 길이가 singleLen이 될 때까지 모자란 글자 수만큼 strpad를 붙여주는 함수
	 *
	 * pad("1234", "0", 5,0); // 01234
	 * pad("1234", "0", 5,1); // 12340
	 * pad(2510, "52", 7,0); // 5252522510
	 * pad(2510, "5", 5,1); // 25105
	 *
	 * @param singleLen 길이
	 * @param padPos 0이면 strpad를 앞쪽에 붙이고, 그 외에는 뒤쪽에 붙임
	 */
	public static String pad(String str, String strpad, int singleLen,int padPos) {
		String retVal = "";

		if(str == null) return retVal;

		int nowLen = str.length();

		if (singleLen >= 1) {
			if (nowLen < singleLen) {
				int cnt = singleLen - nowLen;
				// strpad is repeated once per missing character whatever its length, so a
				// multi-character pad overshoots singleLen.
				for (int x =0; x <  cnt; x++) {
					retVal = retVal + strpad;
				}

				if (padPos == 0){
					retVal = retVal + str;
				}else{
					retVal = str + retVal;
				}

			}else{
				retVal = str;
			}
		}else{
			// A singleLen below 1 returns str unchanged.
			retVal = str;
		}

		return retVal;
	}

	/**
	 * 정수 n을 문자열로 바꾼 뒤 길이가 singleLen이 될 때까지 모자란 글자 수만큼 strpad를 붙여주는 함수
	 * @param singleLen 길이
	 * @param padPos 0이면 strpad를 앞쪽에 붙이고, 그 외에는 뒤쪽에 붙임
	 */
	public static String pad(int n, String strpad, int singleLen,int padPos) {
		String retVal = "";
		// The minus sign counts toward the length, and front padding goes before it: -5 with "0"
		// and 3 gives "0-5".
		String str = Integer.toString(n);

		if(str == null) return retVal;

		int nowLen = str.length();

		if (singleLen >= 1) {
			if (nowLen < singleLen) {
				int cnt = singleLen - nowLen;
				for (int x =0; x <  cnt; x++) {
					retVal = retVal + strpad;
				}

				if (padPos == 0){
					retVal = retVal + str;
				}else{
					retVal = str + retVal;
				}

			}else{
				retVal = str;
			}
		}else{
			retVal = str;
		}

		return retVal;
	}

	/**
	 * 현재 날짜를 sFormat 포맷 형식으로 반환
	 */
	public static String getCurrentDate(String sFormat)
	{
		String current = "";
		Calendar cal = Calendar.getInstance();
		// Uses the default locale and time zone. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat dateFormat = new SimpleDateFormat(sFormat);
		current = dateFormat.format(cal.getTime());
		return current;
	}
}
