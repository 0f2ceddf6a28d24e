/*
 * Cleans and splits raw lyric byte strings before they become text. Each routine walks the bytes
 * with a read index and a write index. Unless Translate.isOneByteLanguageCode accepts the country
 * code, a byte with bit 0x80 set opens a two-byte pair that is copied or matched as one unit, so
 * marker values are only tested on single bytes. RemoveDuetMark calls RemovePeriodEndCode and then
 * moves bracket and parenthesis marks into the caller's TelopInfo. SplitRubyString calls
 * ChangeRubyMark and then separates ruby from lyric bytes, and StripSpecialCodeAll chains seven
 * StripSpecialCode passes.
 */
package com.lorvonix.telopmanager.telop.lyric;

import com.lorvonix.telopmanager.telop.translate.Translate;

import java.util.Arrays;

public class LyricUtil {
    /**
     * Two-byte values searched by isJapanCombiCode. The entries at positions 7 (0x82C1) and 12
     * (0x8340) are rejected for country code 2 or higher, so the order of entries matters.
     */
    static final int[] gxJapanCombiCode = new int[]{
            0x815B, 0x814A, 0x829F, 0x82A1, 0x82A3, 0x82A5,
            0x82A7, 0x82C1, 0x82E1, 0x82E3, 0x82E5, 0x82EC,
            0x82F1, 0x8340, 0x8342, 0x8344, 0x8346, 0x8348,
            0x8362, 0x8383, 0x8385, 0x8387, 0x838E, 0x8393,
            0x8395, 0x8396, 0x83EB, 0x83EC, 0x83ED, 0x83EE,
            0x83EF, 0x83F0, 0x83F1, 0x83F2, 0x83F3, 0x83F4,
            0x83F5, 0x83F6, 0x83F7, 0x83F8, 0x83F9, 0x83FA,
            0x83FB, 0x83FC, 0x83FD, 0x83FE, 0x83FF
    };

    /**
     * Returns a copy of src without single bytes equal to nCode and without single bytes below
     * 0x20. Two-byte pairs pass through whole, so a trail byte equal to nCode is kept. Null or
     * empty input gives null. Input whose every byte is removed gives an empty array, and that
     * empty array makes StripSpecialCodeAll stop early.
     */
    public static byte[] StripSpecialCode(int nCode, byte[] src, int nCountryCode)
    {
        if (src == null){
            return null;
        }else if (src.length == 0){
            return null;
        }

        // At most one byte is written per byte read, so src.length bytes always suffice before
        // trimming to j.
        byte[] lpDst = new byte[src.length];

        int  i = 0;
        int  j = 0;
        int nUnicode = 0;

        for (i = 0; i < src.length; )
        {
            if (!Translate.isOneByteLanguageCode(nCountryCode) &&
                    ((nUnicode = (src[i] & 0xFF)) & 0x80) != 0)
            {
                lpDst[j++] = src[i++];
                lpDst[j++] = src[i++];
                continue;
            }
            else
                if (((src[i] & 0xFF) >= 0x20) && ((src[i] & 0xFF) != nCode))
                {
                    lpDst[j++] = src[i++];
                    continue;
                }
                else
                {
                    i++;
                    continue;
                }
        }

        return Arrays.copyOfRange(lpDst, 0, j);
    }

    /**
     * Removes '_', '(', ')', '<', '>', '|' and '@' in that order, with control bytes on every
     * pass; this is the same single-byte set that isSpecialDefineCode reports. If a middle pass
     * empties the text, the next pass gets empty input, returns null, and so does this method.
     * Only the last pass can hand back an empty array. Example: "_" is empty after pass one and
     * yields null, while "@" survives six passes and comes back as an empty array.
     */
    public static byte[] StripSpecialCodeAll(byte[] src, int nCountryCode)
    {
        if (src == null){
            return null;
        }else if (src.length == 0){
            return null;
        }

        byte[] lpDst1;
        byte[] lpDst;

        lpDst1 = StripSpecialCode(0x5F, src, nCountryCode);
        if (lpDst1 == null)
        {
            return null;
        }
        lpDst = StripSpecialCode(0x28, lpDst1, nCountryCode);
        if (lpDst == null)
        {
            return null;
        }
        lpDst1 = StripSpecialCode(0x29, lpDst, nCountryCode);
        if (lpDst1 == null)
        {
            return null;
        }
        lpDst = StripSpecialCode(0x3C, lpDst1, nCountryCode);
        if (lpDst == null)
        {
            return null;
        }
        lpDst1 = StripSpecialCode(0x3E, lpDst, nCountryCode);
        if (lpDst1 == null)
        {
            return null;
        }
        lpDst = StripSpecialCode(0x7C, lpDst1, nCountryCode);
        if (lpDst == null)
        {
            return null;
        }
        lpDst1 = StripSpecialCode(0x40, lpDst, nCountryCode);
        if (lpDst1 == null)
        {
            return null;
        }
        return lpDst1;
    }

    //
    // 全角スペースを半角に変換
    //
    public static byte[] ChangeJapanSpaceCode(byte[] src, int nCountryCode)
    {
        int  i = 0;
        int  j = 0;
        int nUnicode = 0;
        byte[] lpDst = new byte[512];

        // A pair equal to 0x8140 becomes one 0x20 byte and other pairs are copied. A single-byte
        // space is written only if the previous output byte is not a space, so bytes 'A', 0x20,
        // 0x20, 'B' become 'A', 0x20, 'B'. Two converted 0x8140 pairs in a row are not merged,
        // because the pair branch does not look back.
        for (i = 0; i < src.length; )
        {
            if (!Translate.isOneByteLanguageCode(nCountryCode) &&  ((nUnicode = (src[i] & 0xFF)) & 0x80) != 0)
            {
                if ((((src[i + 0] & 0xFF) << 8) | (src[i + 1] & 0xFF)) == 0x8140)
                {
                    lpDst[j++] = 0x20;
                    i += 2;
                }
                else
                {
                    lpDst[j++] = src[i++];
                    lpDst[j++] = src[i++];
                }
            }
            else
                if (j > 0 && (nUnicode = (src[i] & 0xFF)) == 0x20)
                {
                    if ((lpDst[j-1] & 0xFF) != 0x20)
                    {
                        lpDst[j++] = 0x20;
                    }
                    i++;
                }
                else
                    lpDst[j++] = src[i++];
        }
        return Arrays.copyOfRange(lpDst, 0, j);
    }

    //
    // 全角記号を半角記号に変換
    //
    public static byte[] ChangeRubyMark(byte[] src, int nCountryCode)
    {
        int  i = 0;
        int  j = 0;
        int nUnicode = 0;
        byte[] lpDst = new byte[512];
        // Spaces are handled as in ChangeJapanSpaceCode. The pair values 0x8175 and 0x8176 also
        // become '|', 0x8183 becomes '<' and 0x8184 becomes '>', each as one byte, so
        // SplitRubyString can find these markers with single-byte tests.
        for (i = 0; i < src.length; )
        {
            if (!Translate.isOneByteLanguageCode(nCountryCode) &&  ((nUnicode = (src[i] & 0xFF)) & 0x80) != 0)
            {
                nUnicode = ((src[i + 0] & 0xFF) << 8) | (src[i + 1] & 0xFF);
                if (nUnicode == 0x8140)
                {
                    lpDst[j++] = 0x20;
                }
                else if (nUnicode == 0x8175)
                {
                    lpDst[j++] = '|';
                }
                else if (nUnicode == 0x8176)
                {
                    lpDst[j++] = '|';
                }
                else if (nUnicode == 0x8183)
                {
                    lpDst[j++] = '<';
                }
                else if (nUnicode == 0x8184)
                {
                    lpDst[j++] = '>';
                }
                else
                {
                    lpDst[j++] = src[i];
                    lpDst[j++] = src[i + 1];
                }
                i += 2;
            }
            else
                if (j > 0 && (nUnicode = (src[i] & 0xFF)) == 0x20)
                {
                    if ((lpDst[j-1] & 0xFF) != 0x20)
                    {
                        lpDst[j++] = 0x20;
                    }
                    i++;
                }
                else
                    lpDst[j++] = src[i++];
        }
        return Arrays.copyOfRange(lpDst, 0, j);
    }


    /**
     * Drops pairs equal to 0x8197, single bytes below 0x20 and '@', and copies everything else. A
     * lead byte with no trail byte after it ends the loop and is lost. Empty input gives an empty
     * array rather than null, so callers check both.
     */
    public static byte[] RemovePeriodEndCode(byte[] src, int nCountryCode)
    {
        int  i = 0;
        int  j = 0;
        int nUnicode = 0;
        byte[] lpDst = new byte[512];
        for (i = 0; i < src.length; )
        {
            if (!Translate.isOneByteLanguageCode(nCountryCode) &&  ((nUnicode = (src[i] & 0xFF)) & 0x80) != 0)
            {
                if (i + 2 > src.length)
                {
                    break;
                }
                nUnicode = ((src[i + 0] & 0xFF) << 8) | (src[i + 1] & 0xFF);
                if (nUnicode != 0x8197)
                {
                    lpDst[j++] = src[i++];
                    lpDst[j++] = src[i++];
                }
                else
                {
                    i += 2;
                }
            }
            else
                if ((nUnicode = (int)(src[i] & 0xFF)) < 0x20 || nUnicode == 0x40)
                {
                    i++;
                }
                else
                {
                    lpDst[j++] = src[i++];
                }

        }
        return Arrays.copyOfRange(lpDst, 0, j);
    }

    //
    // デュエットマークを削除
    //
    public static byte[] RemoveDuetMark(byte[] src, TelopInfo DstTelop, int nCountryCode)
    {
        byte[] lpDst = new byte[512];
        byte[] lpDst1 = new byte[512];
        if (src == null)
        {
            return null;
        }
        else if (src.length == 0)
        {
            return null;
        }

        //
        // 1.'@'と制御コードの削除
        //
        byte[] lpDst2 = RemovePeriodEndCode(src, nCountryCode);
        if (lpDst2 == null)
        {
            return null;
        }
        else if (lpDst2.length == 0)
        {
            return null;
        }

        int  i = 0;
        int  j = 0;

        int  k = 0;
        int nUnicode = 0;

        // Cleared once this point is reached, so flags from an earlier call on the same TelopInfo
        // are dropped. DuetString is only written below when marks were found.
        DstTelop.DuetCode = 0;
        //
        // 2.[]の削除
        //
        for (i = 0; i < lpDst2.length;)
        {
            // Pairs stay in the lyric. A '[' moves everything up to and including the next ']' (or
            // to the end) into lpDst1, and a single '(' or ')' moves there too. Example: "[1]abc"
            // leaves "abc" in lpDst and "[1]" in lpDst1.
            if (!Translate.isOneByteLanguageCode(nCountryCode) &&
                    ((nUnicode = (int)(lpDst2[i] & 0xFF)) & 0x80) != 0)
            {
                lpDst[j++] = lpDst2[i++];
                lpDst[j++] = lpDst2[i++];
                continue;
            }
            else
                if ((nUnicode = (int)(lpDst2[i] & 0xFF)) == '[')
                {
                    lpDst1[k++] = lpDst2[i++];
                    while (i < lpDst2.length)
                    {
                        nUnicode = (int)(lpDst2[i] & 0xFF);
                        lpDst1[k++] = lpDst2[i++];
                        if (nUnicode == ']')
                        {
                            break;
                        }
                    }
                    continue;
                }
                else
                    if ((nUnicode = (int)(lpDst2[i] & 0xFF)) == '(')
                    {
                        lpDst1[k++] = lpDst2[i++];
                        continue;
                    }
                    else
                        if ((nUnicode = (int)(lpDst2[i] & 0xFF)) == ')')
                        {
                            lpDst1[k++] = lpDst2[i++];
                            continue;
                        }
                        else
                            lpDst[j++] = lpDst2[i++];
        }
        // The byte after '[' sets 0x0001 for '0', 0x0002 for '1' and 0x0003 for '2', and '/'
        // followed by '0' to '2' sets 0x0200. Groups are ORed together, so "[0][1]" gives 0x0003.
        // Bytes after the checked ones, such as ']', are read on later turns and ignored.
        if (k > 0)
        {
            DstTelop.DuetString = Arrays.copyOfRange(lpDst1, 0, k);

            for (i = 0; i < DstTelop.DuetString.length;)
            {
                nUnicode = (int)(lpDst1[i++] & 0xFF);
                if (nUnicode == '[')
                {
                    nUnicode = (int)(lpDst1[i++] & 0xFF);
                    switch (nUnicode)
                    {
                        case '0':
                            DstTelop.DuetCode |= 0x0001;
                            break;
                        case '1':
                            DstTelop.DuetCode |= 0x0002;
                            break;
                        case '2':
                            DstTelop.DuetCode |= 0x0003;
                            break;
                        case '/':
                            nUnicode = (int)(lpDst1[i++] & 0xFF);
                            switch (nUnicode)
                            {
                                case '0':
                                case '1':
                                case '2':
                                    DstTelop.DuetCode |= 0x0200;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                else
                    if (nUnicode == '(')
                    {
                        // A '(' directly followed by ')' replaces all collected flags with 0x0204
                        // and ends parsing. Any other byte after '(' is consumed and skipped.
                        nUnicode = (int)(lpDst1[i++] & 0xFF);
                        if (nUnicode == ')')
                        {
                            DstTelop.DuetCode = 0x0204;
                            break;
                        }
                    }
            }
        }
        return Arrays.copyOfRange(lpDst, 0, j);
    }

    /**
     * Fills lpDstText.Lyric and lpDstText.Ruby. A '<'...'>' group is copied to the lyric as it is.
     * A '|'...'|' span goes to the ruby buffer without its opening '|' but with its closing one.
     * When the lyric does not already end with '>', its last two bytes, or its only byte, are
     * wrapped in '<' and '>' to mark the base. Example: pair P1 P2 followed by "|ab|" gives lyric
     * '<', P1, P2, '>' and ruby "ab|".
     */
    static void SplitRubyString(byte[] src, LyricInfo.LyricText lpDstText, int nCountryCode)
    {
        byte[] lpLyric = new byte[512];
        byte[] lpRuby  = new byte[512];
        int i = 0, j = 0, k = 0, nUnicode = 0;
        byte[] lpSrc = ChangeRubyMark(src, nCountryCode);


        for (i = 0; i < lpSrc.length;)
        {
            // 2バイト文字の判定
            if (!Translate.isOneByteLanguageCode(nCountryCode) &&  (lpSrc[i] & 0x80) != 0)
            {
                lpLyric[k++] = lpSrc[i++];
                lpLyric[k++] = lpSrc[i++];
                continue;
            }
            else
                if ((lpSrc[i] & 0xFF) == '<')
                {
                    lpLyric[k++] = lpSrc[i++];
                    // A lead byte is copied here with its trail byte through the extra copy before
                    // the shared one, so a trail byte equal to '>' cannot close the group. The
                    // ruby loop below works the same way for '|'.
                    while (i < lpSrc.length)
                    {
                        if ((lpSrc[i] & 0xFF) == '>')
                        {
                            break;
                        }
                        else
                            if (!Translate.isOneByteLanguageCode(nCountryCode) &&  (lpSrc[i] & 0x80) != 0)
                            {
                                lpLyric[k++] = lpSrc[i++];
                            }
                        lpLyric[k++] = lpSrc[i++];
                    }
                    // An unterminated group has reached the end, and the continue leaves the outer
                    // loop.
                    if (i >= lpSrc.length)
                    {
                        continue;
                    }
                    lpLyric[k++] = lpSrc[i++];
                    continue;
                }
                else
                    if ((lpSrc[i] & 0xFF) == '|')
                    {
                        if (k > 0 && lpLyric[k-1] != '>')
                        {
                            if (k-2 < 0)
                            {
                                k--;
                                byte data1 = lpLyric[k + 0];
                                lpLyric[k++] = '<';
                                lpLyric[k++] = data1;
                                lpLyric[k++] = '>';
                            }
                            else
                            {
                                k -= 2;
                                byte data1 = lpLyric[k + 0];
                                byte data2 = lpLyric[k + 1];
                                lpLyric[k++] = '<';
                                lpLyric[k++] = data1;
                                lpLyric[k++] = data2;
                                lpLyric[k++] = '>';
                            }
                        }
                        i++;
                        while (i < lpSrc.length)
                        {
                            if (lpSrc[i] == '|')
                            {
                                break;
                            }
                            else
                                if (!Translate.isOneByteLanguageCode(nCountryCode) &&  (lpSrc[i] & 0x80) != 0)
                                {
                                    lpRuby[j++] = lpSrc[i++];
                                }
                            lpRuby[j++] = lpSrc[i++];
                        }
                        if (i >= lpSrc.length)
                        {
                            continue;
                        }
                        lpRuby[j++] = lpSrc[i++];
                        continue;
                    }
                    else
                        lpLyric[k++] = lpSrc[i++];
        }
        // Ruby is empty when no '|' span was found.
        lpDstText.Ruby  = Arrays.copyOfRange(lpRuby, 0, j);
        lpDstText.Lyric = Arrays.copyOfRange(lpLyric, 0, k);
    }

    /**
     * True for codes below 0x80 that isLyricControlCode does not flag. 'A' gives true, while ' ',
     * '@' or any code with bit 0x80 set gives false. '|' is not a control code here, so it counts
     * as a lyric ASCII code.
     */
    static public boolean isLyricAsciiCode(int nCode)
    {
        if ((nCode & 0x80) != 0)
        {
            return false;
        }
        return !isLyricControlCode(nCode) ;
    }

    /**
     * After the search, i holds the matching position, or the table length when nothing matched.
     * The position test below can therefore only reject real matches at positions 7 and 12.
     */
    public static boolean isJapanCombiCode(int nCode, int nCountryCode)
    {
        boolean fCombi = false;
        int i;
        for (i = 0; i < gxJapanCombiCode.length; i++)
        {
            if (gxJapanCombiCode[i] == nCode)
            {
                fCombi = true;
                break;
            }
        }
        if (nCountryCode >= 2)
        {
            if (i == 7 || i == 12)
            {
                fCombi = false;
            }
        }
        return fCombi;
    }

    /**
     * Unlike isSpecialDefineCode, this set includes the space but not '|' or bytes below 0x20.
     */
    public static boolean isLyricControlCode(int nCode)
    {
        if (nCode == ' ' || nCode == '(' || nCode == ')' || nCode == '_' || nCode == '<' || nCode == '>' || nCode == '@')
        {
            return true;
        }
        return false;
    }

    public static boolean isSpecialDefineCode(int nCode)
    {
        if (nCode < 0x20)
        {
            return true;
        }
        else
        {
            if (nCode == '_' || nCode == '(' || nCode == ')' || nCode == '<' || nCode == '>' || nCode == '|' || nCode == '@')
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

}
