/*
 * A cursor over a byte array that reads and writes 8-, 16- and 32-bit values in either byte order,
 * copies byte runs, reads line-terminated strings and searches for byte patterns. Each get or set
 * starts at nPosition and advances it by the bytes used, so calls must follow the data layout in
 * order. nLimit bounds every access: out-of-range numeric reads return 0, string and dump reads
 * return null, and out-of-range writes do nothing.
 */
package com.lorvonix.telopmanager.telop.lyric;

import java.util.Arrays;

public class DataMemCtrl {
		
		/**
		 * Kept by reference, so the set methods change the caller's array.
		 */
		byte [] bBuffer;
		int    nCountryCode;
		boolean nBigEdian;
		int	  nPosition;
		int    nLimit;

		public DataMemCtrl( byte[] _Buffer )
		{
			// With a null buffer the fields keep their defaults, limit 0 among them, so numeric
			// reads return 0.
			if( _Buffer == null ) return;
			bBuffer 	= _Buffer;
			nBigEdian 	= true;
			nLimit    	= bBuffer.length;
			nPosition  = 0;
		}
		
		public  DataMemCtrl( byte[] _Buffer, boolean _BigEdian )
		{
			if( _Buffer == null ) return;
			bBuffer 	= _Buffer;
			nBigEdian 	= _BigEdian;
			nLimit    	= bBuffer.length;
			nPosition  = 0;
		}
		
		public DataMemCtrl( byte[] _Buffer, boolean _BigEdian, int _Offset )
		{
			if( _Buffer == null ) return;
			bBuffer 	= _Buffer;
			nBigEdian 	= _BigEdian;
			nLimit    	= bBuffer.length;
			nPosition = _Offset;
		}
		
		public void setBigEndian( boolean _BigEdian)
		{
			nBigEdian  = _BigEdian;
		}
		
		public int getLimit() {
			return nLimit;
		}

		/**
		 * Values above the buffer length are ignored, which keeps the limit inside the array.
		 */
		public void setLimit(int nLimit) {
			if( nLimit <= bBuffer.length )
				this.nLimit = nLimit;
		}

		public int getPosition() {
			return nPosition;
		}

		public void setPosition(int nPosition) {
			this.nPosition = nPosition;
		}

		public int getCountry() {
			return nCountryCode;
		}

		public void setCountry(int nCountryCode) {
			this.nCountryCode = nCountryCode;
		}

		/**
		 * Past the limit this returns 0 without advancing, so a real 0 byte and the end look the
		 * same.
		 */
		public byte getByte( ) {
            if( nPosition+1 > nLimit )
				return 0;
            return bBuffer[nPosition++];
		}

        public void setByte(byte val) {
            if( nPosition+1 > nLimit )
                return;
            bBuffer[nPosition++] = val;
        }

		/**
		 * Clamps the copy to the bytes left: with limit 10, position 8 and nSize 5, it returns 2
		 * bytes and leaves the position at 10.
		 */
		public byte[] MemCpy(int nSize) {
			if(nPosition + nSize > nLimit )
				nSize = (int) (nLimit-nPosition);

            byte[] bData = Arrays.copyOfRange(bBuffer, nPosition,nPosition+nSize);
            nPosition += nSize;
            return bData;
		}

		/**
		 * Java evaluates operands left to right, so the first nPosition++ reads the first byte.
		 * Big-endian 0x12 0x34 gives 0x1234, little-endian gives 0x3412, and big-endian 0xFF 0xFE
		 * gives -2 after the short cast.
		 */
		public short getShort( ) 
		{
			if(nPosition+2 > nLimit)
				return 0;
            
			if( nBigEdian ){
				// Big-Endian to Little-Endian
				return (short) (((bBuffer[nPosition++]&0xFF)<<8) |(bBuffer[nPosition++]&0xFF));
			}
			 // Little-Endian to Little-Endian 
			return (short) ((bBuffer[nPosition++]&0xFF) |((bBuffer[nPosition++]&0xFF)<<8)); 
		}

        public void setShort(short sVal) {
            if(nPosition+2 > nLimit)
                return;
            if( nBigEdian ){
                // Big-Endian to Little-Endian
                bBuffer[nPosition++] = (byte)(sVal>>8);
                bBuffer[nPosition++] = (byte)(sVal);
                return;
            }
            // Little-Endian to Little-Endian
            bBuffer[nPosition++] = (byte)(sVal);
            bBuffer[nPosition++] = (byte)(sVal>>8);
        }

		/**
		 * Bytes 01 02 03 04 give 0x01020304 big-endian and 0x04030201 little-endian; fewer than
		 * four bytes left reads nothing.
		 */
		public int getInteger( ) 
		{
			if(nPosition+4 > nLimit)
				return 0;
			
	    	if( nBigEdian ){
	    		// Big-Endian to Little-Endian 
	    	   return 	((bBuffer[nPosition++]&0xFF)<<24)|
	    	    			((bBuffer[nPosition++]&0xFF)<<16)|
	    	    			((bBuffer[nPosition++]&0xFF)<<8) |
	    	    			(bBuffer[nPosition++]&0xFF);
	    	}
	    	
	        // Little-Endian to Little-Endian 
	        return 	(bBuffer[nPosition++]&0xFF)|
						((bBuffer[nPosition++]&0xFF)<<8) |
						((bBuffer[nPosition++]&0xFF)<<16)|
						((bBuffer[nPosition++]&0xFF)<<24);   
		}

        public void setInteger( int iVal)
        {
            if(nPosition+4 > nLimit)
                return;

            if( nBigEdian ){
                // Big-Endian to Little-Endian
                bBuffer[nPosition++] = (byte)(iVal>>24);
                bBuffer[nPosition++] = (byte)(iVal>>16);
                bBuffer[nPosition++] = (byte)(iVal>>8);
                bBuffer[nPosition++] = (byte)(iVal);
                return;
            }

            // Little-Endian to Little-Endian
            bBuffer[nPosition++] = (byte)iVal;
            bBuffer[nPosition++] = (byte)(iVal>>8);
            bBuffer[nPosition++] = (byte)(iVal>>16);
            bBuffer[nPosition++] = (byte)(iVal>>24);
        }


		/**
		 * Aliases of getByte and getInteger, so a command consumes one byte and a count consumes
		 * four, in the current byte order.
		 */
		public byte getTickCmd( )
		{
		    return getByte();
		}
		
		public int getTickCount( ) 
		{    
		    return getInteger();
		}

		/**
		 * The position does not move. Each byte becomes two hex digits followed by a space, or by
		 * "/" after every 16th byte, so 0A 1B 2C gives "0A 1B 2C ".
		 */
		public String dumpMemory(int nSize) {
			
			if(nPosition >= nLimit)
				return null;
			String strMemory = new String();
			int offset = 0;
			while( (nPosition+offset < nLimit) && (offset < nSize)) {

				strMemory += String.format("%02X", bBuffer[nPosition+offset]&0xff);
				if (++offset > 0) {
					if (offset % 16 == 0) {
						strMemory += String.format("/");
					} else {
						strMemory += String.format(" ");
					}
				}
			}
			return strMemory;
		}


		/**
		 * Collects bytes up to CR, LF or 0x1A, or at most 2048 bytes; the terminator is consumed
		 * but not returned. For "AB" CR LF it returns "AB" and leaves the position after the LF.
		 */
		public byte[] getString( ) 
		{
			if (nPosition >= nLimit)
				return null;

			boolean bLoop = true;
			int len = 0;
			byte[] strBuff = new byte[2048];
			
			int word=0;
			while (bLoop) {
				if (nPosition >= nLimit || len >= strBuff.length) {
					break;
				}

				word = bBuffer[nPosition++] & 0xff;
				
				if (word == 0x0D || word == 0x0A || word == 0x1A) {
					break;
				}
				
				strBuff[len++] = (byte) word;;
			}

			// the byte after the terminator, only when still inside the limit
			int word1 = nPosition < nLimit ? bBuffer[nPosition] & 0xff : 0;
			// The 0x1A check below tests the same following byte, so a 0x1A after CR LF stays
			// unread, while LF followed by 0x1A consumes both.
			if( nPosition < nLimit && word == 0x0D && word1 == 0x0A) 
			{
				nPosition++;
			}
			
			if( nPosition < nLimit && word1 == 0x1A ) 
				nPosition++;
			
			return Arrays.copyOfRange(strBuff, 0, len); 
		}

		/**
		 * Returns the offset of the first match of word's bytes that starts inside [nStart, nStart
		 * + nSize), or 0 if there is none or the range passes the limit. A match may run past the
		 * range end. For buffer "xxTITLE", strCmp(0, 7, "TITLE") returns 2; a match at offset 0
		 * also returns 0.
		 */
		public int strCmp(int nStart, int nSize, String word) {

			int nEnd = nStart + nSize;

			if (nEnd > nLimit)
				return 0;

			int offset = nStart;

			byte[] bWord = word.toString().getBytes();

			boolean bResult = false;
			while (offset <nEnd) 
			{
				int nCount = 0;
				while ((nCount < bWord.length) && (offset + nCount < bBuffer.length)
						&& (bBuffer[offset + nCount] == bWord[nCount]))
					nCount++;
				if (nCount >= bWord.length) 
				{
					bResult = true;
					break;
				}
				offset ++;
			}

			if (bResult)
				return offset;
			else
				return 0;
		}
	}
