/*
 * Converts between strings, ints and byte arrays for fixed-width binary fields, and supplies small
 * helpers for block counts, number parsing, padding and dates. cutStringByte writes UTF-8 text
 * into a field of exact size. byteToString reads it back, dropping the zero bytes that fill the
 * unused tail. byteArrayToInt reads a four-byte little-endian int from any offset.
 */
package ph.teldelor.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TypeUtil {

    /**
     * Returns exactly maxLength bytes: longer text is cut at the byte limit, which can split a
     * multi-byte character, and shorter text is followed by zeros.
     */
    public static byte[] cutStringByte(String strData, int maxLength){
        byte[]	result = new byte[maxLength];
        byte[]	temp = strData.getBytes(Charset.forName("UTF-8"));

        if(temp.length >= maxLength){
            System.arraycopy(temp, 0, result, 0, maxLength);
        }else
            System.arraycopy(temp, 0, result, 0, temp.length);

        return result;
    }

    public static boolean checkStringByteLength(String strData, int length){
        byte[] temp = strData.getBytes(Charset.forName("UTF-8"));

        return temp.length <= length ? true : false;
    }

    public static byte[] intToByteArray(int value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        byteBuffer.putInt(value);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        return byteBuffer.array();
    }
    public static String byteToString(byte[] data, int offset, int length){
        return new String(data, offset, length, Charset.forName("UTF-8")).replace("\0", "");
    }

    /**
     * Bytes past the end of data count as zero, so reading at offset 0 from {1, 0} yields 1 rather
     * than throwing.
     */
    public static int byteArrayToInt(byte[] data, int offset) {

        ByteBuffer buffer = ByteBuffer.allocate(4);
        byte[]	temp = new byte[4];

        for(int i = 0 ; i < 4; i++){

            if(i + offset >= data.length)  {

                temp[i] = 0x00;
            }else {

                temp[i] = data[i + offset];
            }
        }

        buffer = ByteBuffer.wrap(temp);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        return buffer.getInt();
    }


    /**
     * Rounds up: 10 bytes in blocks of 4 gives 3. A blockSize of 0 throws ArithmeticException.
     */
    public static int getBlockCnt( int fileSize, int blockSize ) {

        int blockCnt 		= fileSize / blockSize;
        int remain			= fileSize % blockSize;

        if( remain > 0 ) {
            blockCnt++;
        }

        return blockCnt;
    }

    /**
     * Empty, null and unparseable input all give 0; null reaches the catch through a
     * NullPointerException from equals.
     */
    public static int StringToInt(String sVal) {

        int nVal = 0;

        try {
            if(!sVal.equals("")) {
                nVal = Integer.parseInt(sVal);
            }
        }catch(Exception e) {
            nVal = 0;
        }

        return nVal;
    }

    /**
     * dir 0 pads on the left and any other value on the right; padchar is repeated width minus
     * length times, so pad("7", "0", 3, 0) gives "007", and a padchar longer than one character
     * makes the result wider than width.
     */
    public static String pad(String source, String padchar, int width, int dir) {

        String result = "";

        if (source == null) {
            return "";
        }

        int sourceLen = source.length();

        if (width < 1 || sourceLen >= width) {
            return source;
        }

        for (int i = 0; i < width - sourceLen; i++) {
            result += padchar;
        }

        if (dir == 0) {
            source = result + source;
        } else {
            source = source + result;
        }

        return source;
    }

    public static String pad(int num, String padchar, int width, int dir) {
        // Format the integer as a string.
        String source = Integer.toString(num);

        String result = "";

        if (source == null) {
            return "";
        }

        int sourceLen = source.length();

        if (width < 1 || sourceLen >= width) {
            return source;
        }

        for (int i = 0; i < width - sourceLen; i++) {
            result += padchar;
        }

        if (dir == 0) {
            source = result + source;
        } else {
            source = source + result;
        }

        return source;
    }

    /**
     * Uses the default time zone and locale; an invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    public static String getCurrentDate(String sFormat) {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat(sFormat);

        return sdf.format(cal.getTime());

    }
}
