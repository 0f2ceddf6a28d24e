/*
 * Holds one song's title record: song number, country code, two title lines, two subtitles,
 * writer, composer, singer and original singer. Init clears it to zeros and nulls. setTitleInfo
 * fills it from a read-only SQLite database, looked up by song number.
 */
package com.lorvonix.telopmanager.telop.title;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvonix.telopmanager.util.TJLog;

public class TitleInfo {

	public int m_nSongNum;
	public int m_nCountry;
	public String m_szTitle1;
	public String m_szTitle2;
	public String m_szSubTitle1;
	public String m_szSubTitle2;
	public String m_szWriter;
	public String m_szComposer;
	public String m_szSinger;
	public String m_szOrgSinger;	

	public TitleInfo() {
		Init();
	}
	
	/**
	 * Called by the constructor. Call it again to clear the record before reuse, since
	 * setTitleInfo leaves every field unchanged when no row matches.
	 */
	public void Init() {
		m_nSongNum = 0;
		m_nCountry = 0;
		m_szTitle1 = null;
		m_szTitle2 = null;
		m_szSubTitle1 = null;
		m_szSubTitle2 = null;
		m_szSinger = null;
		m_szOrgSinger = null;		
		m_szWriter = null;
		m_szComposer = null;
	}

	public void setTitleInfo(int nSongNo) {
		String strTitleFileName = "/mnt/TJ_Data/system/database/TitleInfo.db3";
    	String strQuery = "";
        Cursor cursor = null;

        // openDatabase throws an SQLiteException if the file cannot be opened, and that exception
        // reaches the caller.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(strTitleFileName, null, SQLiteDatabase.OPEN_READONLY);
        
        strQuery = String.format("SELECT * FROM TJTitleInfo WHERE SongNo = %d", nSongNo);
        
        cursor = db.rawQuery(strQuery, null);

        if(cursor != null && cursor.getCount() > 0){
        	cursor.moveToFirst();

        	// Columns are read by position, 0 to 9, from the first matching row only, so this
        	// order must match the table's column layout.
        	m_nSongNum = cursor.getInt(0);
        	m_nCountry = cursor.getInt(1);
        	m_szTitle1 = cursor.getString(2);
        	m_szTitle2 = cursor.getString(3);
        	m_szSubTitle1 = cursor.getString(4);
        	m_szSubTitle2 = cursor.getString(5);
        	m_szWriter = cursor.getString(6);
        	m_szComposer= cursor.getString(7);
        	m_szSinger = cursor.getString(8);
        	m_szOrgSinger = cursor.getString(9);
        	
        	cursor.close();
        	TJLog.d(String.format("%d -> OK",nSongNo));
        } else{
        	if(cursor != null) cursor.close();
        	 TJLog.d(String.format("%d -> SKIP",nSongNo));
        }
        
        db.close();
	}

}
