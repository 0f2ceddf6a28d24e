/*
 * Holders for parsed lyric data: tick events, sync timing entries, title and singer entries, and
 * raw lyric byte arrays. The byte-array constructors of TitleInfo and SingerInfo build their
 * String through Translate.TextToString, first applying a country-specific LyricUtil step where
 * one applies.
 */
package com.lorvonix.telopmanager.telop.lyric;

import android.graphics.Rect;

import com.lorvonix.telopmanager.constant.MusicConstant;
import com.lorvonix.telopmanager.telop.translate.Translate;

import java.util.ArrayList;

public class LyricInfo {
	public static class TickEvent {
		public int	Times;
		public int  Cmd;
		public int	Ticks;
	}

	public static class SyncInfo {
		
		public int 		StartX;				// Start Pixel
		public int 		Width;				// Sync Char Width 
		public int	 	STick;				// Sync Start Count 
		public int	 	ETick;				// Sync 	 End Count
		public int		STime;				// Display Start Time 
		public int		ETime;				// Display End   Time 
		public double	Delta;
		public String 	string;
		
		/**
		 * Assigns the same zero and null values Java would give by default.
		 */
		public SyncInfo()
		{
			StartX 	= 0;
			Width	= 0;
			STick	= 0;
			ETick	= 0;
			STime	= 0;
			ETime	= 0;
			Delta	= 0.0;
			string	= null;
		}
	}

	enum TitleType {
		mainTITLE,
		subTITLE,
	}

	public static class TitleInfo {

		public byte Cmd ;
		public int STime;
		public int ETime;
		public String  tString;
		public TitleType tType;
		int nX, nY;
		int nW, nH;
		int nT;

		/**
		 * Stores the given String unchanged, with no country conversion.
		 */
		public TitleInfo(String string, TitleType _Type)
		{
			Cmd = 0;
			STime = 0;
			ETime = 0;
            tString = null;
			tType = _Type;
            tString = string;
		}

		public TitleInfo(byte[] string, TitleType _Type, int _COUNTRY)
		{
			Cmd = 0;
			STime = 0;
			ETime = 0;
			tString = null;
			tType = _Type;

			// Only CC_CHINA text passes through ChangeRubyMark before conversion.
			if (_COUNTRY == MusicConstant.COUNTRY_TABLE.CC_CHINA) { // Ruby Mark
				tString = Translate.TextToString(LyricUtil.ChangeRubyMark(string, _COUNTRY), _COUNTRY);
			} else
				tString = Translate.TextToString(string, _COUNTRY);

		}
	}

	public enum SingerType {
		SINGER,
		WRITER,
		COMPOSER,
		orgSINGER,
		MEDLEY,
	}
	
	public static class SingerInfo {

		public int				Cmd;
		public int				STime;
		public int				ETime;
		public SingerType		sType;
		Rect					strRect;
		ArrayList<Rect> 		arCharRect;
		public String 			sString;
		int nX, nY;
		int nW, nH;

		/**
		 * _COUNTRY is ignored here, and the String is stored unchanged.
		 */
		public SingerInfo(String string, SingerType _Type, int _COUNTRY )
		{
			Cmd 	= 0;
			STime 	= 0;
			ETime 	= 0;
			strRect	= null;
			arCharRect = new ArrayList<Rect>();
            sType = _Type;
            sString = string;
		}

		public SingerInfo(byte[] string, SingerType _Type, int _COUNTRY )
		{
			Cmd 	= 0;
			STime 	= 0;
			ETime 	= 0;
			strRect	= null;
			arCharRect = new ArrayList<Rect>();

			sType = _Type;
			// Turns '[' (0x5B) and ']' (0x5D) into spaces inside the caller's array itself, before
			// conversion.
			if( sType == SingerType.MEDLEY){
				for(int i = 0; i< string.length; i++){
					if( string[i] == 0x5B || string[i] == 0x5D)
						string[i] = 0x20; // " [" & "] "
				}
			}

			// Only CC_JAPAN text passes through ChangeJapanSpaceCode before conversion.
			if( _COUNTRY == MusicConstant.COUNTRY_TABLE.CC_JAPAN )
				sString = Translate.TextToString(LyricUtil.ChangeJapanSpaceCode(string, _COUNTRY), _COUNTRY);
			else
				sString = Translate.TextToString(string, _COUNTRY);
		}
	}

	public static class LyricText {
		byte[] 		Text;
		byte[]		Assist;
		byte[]		Ruby;
		byte[]		Lyric;
	}

 }
