/*
 * Gives the app one access point to several on-device SQLite databases: song catalog, user data, a
 * common notice store, play, location and connect logs, and ad info. Most methods pick a file path
 * by API level, build a new MySQLiteOpenHelper, run one query or write, copy cursor rows into
 * strings or data objects, and close the database in finally. Many SQL strings come from
 * QueryManager. List readers that mark favourites first pull the favourite song numbers from the
 * user database and compare them by exact string. Most failures inside the query steps are logged
 * and turned into defaults such as "", an empty list, null or false. No state survives between
 * calls except the stored Context.
 */
package ph.teldelor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.tj.modcom.socket.packet.structs.ResTop100SongList;
import kr.tj.modcom.socket.packet.structs.innerobj.Top100SongInfo;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.FilePathConst;
import ph.teldelor.common.PhoneInfo;
import ph.teldelor.common.RegexManager;
import ph.teldelor.data.BanConnectInfoData;
import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.data.FunBoardData;
import ph.teldelor.data.ListRecordingData;
import ph.teldelor.data.ListSongData;
import ph.teldelor.data.PlayLogData;
import ph.teldelor.data.ReserveSongData;
import ph.teldelor.data.SearchSongData;
import ph.teldelor.fragment.base.AbsMenuBaseFragment.MenuList;

public class SQLiteHandler {
	/**
	 * Context used to build every helper, to resolve the app data directory on newer API levels
	 * and to read string resources.
	 */
	private Context _context;
	/**
	 * Shared instance handed out by getInstance; it stays null until the first call.
	 */
	private static SQLiteHandler _instance;

	/**
	 * The constructor is public, so callers can also create their own handlers beside the
	 * singleton; they keep no state other than the Context, so they behave the same.
	 */
	public SQLiteHandler(Context context) {
		_context = context;
	}

	/**
	 * Lazy singleton. The Context passed on the first call is kept for the life of the process,
	 * and the arguments of later calls are ignored.
	 */
	public static SQLiteHandler getInstance(Context context) {
		if (_instance == null) {
			_instance = new SQLiteHandler(context);
		}
		return _instance;
	}

	/**
	 * Runs a single SQL statement, supplied by the caller, against the database named dbName.
	 * Nothing is returned, so a failure shows up only in the log.
	 */
	public void excuteQuery(String strQuery, String dbName) {
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		DB_PATH = FilePathConst.DATABASE_PATH;
		// Above Android 9 (API 28) the bare file name goes to the helper. On older versions the
		// name is prefixed with FilePathConst.DATABASE_PATH. Only the older-version branch below
		// reads DB_FULLPATH.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
			DB_FULLPATH = dbName;
		}else{
			DB_FULLPATH = DB_PATH +"/"+ dbName;
		}
		try {
			MySQLiteOpenHelper helper = null;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				helper = new MySQLiteOpenHelper(_context, dbName);
			} else {
				helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			}
			// Android's execSQL runs one statement, so a string holding several statements must be
			// split first, as insertSongQuery does.
			sqliteDB = helper.getWritableDatabase();

			sqliteDB.execSQL(strQuery);
		} catch (SQLiteException e) {
			TjLog.d("excuteQuery", e.getMessage());
		} catch (Exception e){
			TjLog.d("excuteQuery", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Applies a batch of ';'-separated song statements to the song database in one transaction. It
	 * then issues two commands against TB_SongData. The result is true only when every statement
	 * and both commands succeed. Any failure leaves the database as it was before the call.
	 */
	public boolean insertSongQuery(String strQuery) {
		SQLiteDatabase sqliteDB = null;
		String DB_PATH ="";
		// Above API 28 the file sits in the app's own databases folder under the data directory.
		// Otherwise it sits in the shared DATABASE_PATH folder. Most methods below repeat this
		// same choice for their own file.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			DB_PATH = _context.getDataDir() + "/databases/TJSongData_New.db";
		}else{
			DB_PATH = FilePathConst.DATABASE_PATH + "/TJSongData_New.db";
		}

		// The helper and database are opened before the try block, so a failure to open reaches
		// the caller as an exception instead of a false return.
		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_PATH);
		sqliteDB = helper.getWritableDatabase();
		// 트랜잭션 시작
		sqliteDB.beginTransaction();
		try {
			// The split is plain text, so a ';' inside a quoted value would cut a statement in
			// two. Java's split drops trailing empty parts: "A;B;" gives two statements, A and B.
			String[] strQueryGroup = strQuery.split(";");

			// 데이터 처리
			for (int i = 0; i < strQueryGroup.length; i++) {
				sqliteDB.execSQL(strQueryGroup[i].toString());
			}
			// In SQLite, INSERT INTO t(t) VALUES('rebuild') is full-text-search command syntax,
			// and 'optimize' then merges the index. They run after the data statements so the
			// index covers the new rows.
			sqliteDB.execSQL("INSERT INTO TB_SongData(TB_SongData) VALUES('rebuild'); ");
			sqliteDB.execSQL("INSERT INTO TB_SongData(TB_SongData) VALUES('optimize'); ");
			// 트랜잭션 완료
			sqliteDB.setTransactionSuccessful();
			// true is returned only after setTransactionSuccessful, so the finally block commits.
			// Any exception skips that mark, and endTransaction rolls the whole batch back.
			return true;
		} catch (SQLiteException e) {
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} catch (Exception e){
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} finally {
			// endTransaction is wrapped separately so that a failure there still lets close run.
			try {
				// 트랜잭션 종료
				sqliteDB.endTransaction();
			} catch (Exception e) {
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * 사용자 노래 차단 버전, 하드 디스크 ID 비교()
	 * 
	 * @param serialNum
	 * @param dbVer
	 * @param hddID
	 * @return
	 */
	public boolean selectBanListDBVersion(String serialNum, String dbVer, String hddID) {
		// Returns true when the stored block-list version needs refreshing. That is the case when
		// there is no row for the serial, the stored HDD ID is empty, or either the version or the
		// HDD ID differs from the arguments. Example: stored ("12","ABC") with arguments
		// ("12","ABC") gives false, and arguments ("13","ABC") give true.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		String valDBVer = "";
		String valhddID = "";
		boolean bExcute = false;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			// The serial is bound through the ? placeholder rather than concatenated. Column 0 is
			// selected but never read; only columns 1 and 2 are used.
			String strQuery = " Select serialno, UserSongVer, UserHDDID"
					+ " FROM TB_UserDBInfo";
			strQuery += " where SerialNo = ?";

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// String.valueOf on a null String yields the text "null", so a null serial looks up a
			// row with that literal serial.
			cur = sqliteDB.rawQuery(strQuery, new String[] { String.valueOf(serialNum) });

			if (cur != null) {
				if (cur.getCount() != 0) {
					bExcute = true;
					// When several rows match, the loop keeps the values of the last one.
					if (cur.moveToFirst()) {
						do {
							valDBVer = cur.getString(1);
							valhddID = cur.getString(2);
						} while (cur.moveToNext());
					}
				}
			}

			// If the stored version is null while an HDD ID is present, equals throws. The catch
			// then returns false, meaning no refresh.
			if (!bExcute || TextUtils.isEmpty(valhddID) || !valDBVer.equals(dbVer) || !valhddID.equals(hddID)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any error reports "no refresh needed", so callers cannot tell a failure from a
			// match.
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * 사용자 노래 차단 버전 저장()
	 * 
	 * @param serialNum
	 * @param dbVer
	 * @param hddID
	 */
	public void insertBanListDBVersion(String serialNum, String dbVer, String hddID) {
		// Replaces the stored version info. Every row is deleted first, so TB_UserDBInfo holds at
		// most one row, which is what selectBanListDBVersion compares against.
		SQLiteDatabase sqliteDB = null;
		ContentValues values = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// 행 전체를 삭제한다.
			sqliteDB.delete("TB_UserDBInfo", null, null);

			// A null serial only clears the table, and no new row is written.
			if (serialNum != null) {
				values = new ContentValues();
				values.put("SerialNo", serialNum);
				values.put("UserSongVer", dbVer);
				values.put("UserHDDID", hddID);
				// 행을 삽입한다.
				sqliteDB.insert("TB_UserDBInfo", null, values);
			}

			// Errors are swallowed without logging. A failed insert after the delete leaves the
			// table empty, because the two steps are not in a transaction.
			return;
		} catch (Exception e) {
			return;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}


	/**
	 * 차단정보 읽어오는 함수 ()
	 * 
	 * @return
	 */
	public BanConnectInfoData selectBanConnectInfo() {
		// Reads the stored block/connection record from the user database and returns it as one
		// BanConnectInfoData. The result is null when the table is empty or the read fails.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		BanConnectInfoData rstBanConInfo = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// Column order here fixes the indexes used below: 0 ssid through 7 regdate.
			String query = " Select ssid, ssidpwd, SerialNo, comVer, packetpwd,banSSID, OnOffflag,  regdate";
			query += " FROM TB_UserBanjugiInfo";
			cur = sqliteDB.rawQuery(query, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// The image index is always passed as "" because the table has no such
							// column. With several rows, the last one read wins.
							// insertBanConnectInfo keeps the table to a single row.
							rstBanConInfo = new BanConnectInfoData(
									cur.getString(0),   //_ssid
									cur.getString(1),   //_ssidpwd
									cur.getString(2),   //_serialno
									cur.getString(3),   //_comver
									cur.getString(4),   //_packetpwd
									cur.getString(5),   //_banssid
									cur.getString(6),   //_onoffflag
									"",                 //_imgIdx
									cur.getString(7)    //_regdate
									);
						} while (cur.moveToNext());

					}
				}
			}

			// Returns null when no row was found.
			return rstBanConInfo;
		} catch (Exception e) {
			e.printStackTrace();
			return rstBanConInfo;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * 차단 정보 insert()
	 * 
	 * @param _bandata
	 */
	public void insertBanConnectInfo(BanConnectInfoData _bandata) {
		// Replaces the single stored block/connection record with the given data and stamps it
		// with today's date. A null argument throws at the log line, and that is only logged.
		SQLiteDatabase sqliteDB = null;
		ContentValues values = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			// This log line calls a getter on _bandata before anything is opened, so a null
			// argument ends the method here via the catch.
			TjLog.d("insertBanConnectInfo", "ssid : " + _bandata.get_ssid());
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// 행전체 삭제 한다.
			sqliteDB.delete("TB_UserBanjugiInfo", null, null);

			// The delete above and the insert below are not in a transaction. If insertOrThrow
			// fails, the table is left empty.
			values = new ContentValues();
			values.put("ssid", _bandata.get_ssid());
			values.put("ssidpwd", _bandata.get_ssidpwd());
			values.put("SerialNo", _bandata.get_serialno());
			values.put("packetpwd", _bandata.get_packetpwd());
			// banSSID and OnOffflag go through String.valueOf, so they are stored as text whatever
			// their getter type.
			values.put("banSSID", String.valueOf(_bandata.get_banssid()));
			values.put("OnOffflag", String.valueOf(_bandata.get_onoffflag()));
			// SQLite column names are case-insensitive, so "comver" here and "comVer" in
			// selectBanConnectInfo name the same column.
			values.put("comver", String.valueOf(_bandata.get_comVer()));

			long now = System.currentTimeMillis();
			Date date = new Date(now);

			// Formats the current time as yyyyMMdd: eight digits, year then month then day, in the
			// device's default time zone.
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd");
			String strDate = sdfNow.format(date);

			values.put("regdate", strDate);

			// insertOrThrow, unlike insert, raises SQLException on a constraint failure, so it is
			// logged by the first catch.
			sqliteDB.insertOrThrow("TB_UserBanjugiInfo", null, values);
		} catch (SQLException sqlEx) {
			TjLog.d("insertNotice", sqlEx.getMessage());
		} catch (Exception e) {
			TjLog.d("insertNotice", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * 차단 정보 delete()
	 */
	public void deleteBanConnectInfo() {
		// Empties TB_UserBanjugiInfo. After this call, selectBanConnectInfo returns null.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// 행전체 삭제 한다.
			sqliteDB.delete("TB_UserBanjugiInfo", null, null);
		} catch (Exception e) {
			TjLog.d("insertNotice", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Notice 등록
	 * 
	 * @param strNotice
	 * @return
	 */
	public boolean insertNotice(String strNotice) {
		// Appends one notice row. Earlier rows are never deleted, so the table grows with each
		// call. Returns false on any error.
		SQLiteDatabase sqliteDB = null;
		ContentValues values = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJCommonData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJCommonData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			// This method opens through the helper's own openDatabase, with the bare file name and
			// NO_LOCALIZED_COLLATORS, instead of getWritableDatabase. DB_FULLPATH only feeds the
			// helper constructor.
			sqliteDB = helper.openDatabase("TJCommonData.db", SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			values = new ContentValues();
			values.put("notice_info", strNotice);

			// insertOrThrow turns a failed insert into an exception, so the catch returns false
			// instead of reporting success.
			sqliteDB.insertOrThrow("TB_NoticeInfo", null, values);
			return true;
		} catch (Exception e) {
			TjLog.d("insertNotice", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Notice 얻어오기
	 * 
	 * @return
	 */
	public String selectNotice() {
		// Returns the notice text read from TB_NoticeInfo. The default is "note.." when the table
		// is empty or the query fails.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		// This default is returned unchanged when there are no rows or the read throws.
		String noticeInfo = "note..";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJCommonData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJCommonData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// There is no ORDER BY, so the value kept by the loop is simply the last row SQLite
			// yields.
			cur = sqliteDB.rawQuery(" select notice_info From TB_NoticeInfo", null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// 0:notice_info

							noticeInfo = cur.getString(0);

						} while (cur.moveToNext());

					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return noticeInfo;
	}

	/**
	 * Returns the CREATE statement text of TB_TitleInfo from sqlite_master, so a caller can
	 * inspect the table's current schema. Returns "" if the table does not exist or the query
	 * fails.
	 */
	public String getCheckUpgrade() {
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String checkUpgradce = "";
		String DB_FULLPATH = "";
		String DB_PATH = "";
		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// sqlite_master.sql holds the original CREATE text, so a change to the columns shows
			// up as a different string.
			strQuery = "select sql from sqlite_master where name = 'TB_TitleInfo' ";
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							checkUpgradce = cur.getString(0);
						} while (cur.moveToNext());

					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return checkUpgradce;
	}

	/**
	 * 최대 날짜 얻어오기()
	 * 
	 * @return
	 */
	public String getMaxPublishDate() {
		// Returns the single value produced by QueryManager's max-publish query, taken from column
		// 0 of the last row. Returns "" when there are no rows or on error.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String strDate = "";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// QueryManager builds the SQL, so the meaning of column 0 depends on that query.
			strQuery = QueryManager.getInstance().getMaxPublishQuery();
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							strDate = cur.getString(0);
						} while (cur.moveToNext());

					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return strDate;
	}

	/**
	 * 예약 정보 select
	 *
	 * @param _songno
	 * @return
	 * */
	public ReserveSongData selectReserveInfo(String _songno){
		// Builds a ReserveSongData for a song number from the catalog. With no match it still
		// returns an object that carries just the number. Only an exception gives null.
		SQLiteDatabase sqliteDB = null;
		String 	strQuery = "";
		Cursor cur = null;
		ReserveSongData rtn = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try{
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = QueryManager.getInstance().getMatchSongNo(_songno);
			cur = sqliteDB.rawQuery(strQuery, null);

			// A null cursor or zero rows both take the else branch, so a missing song gets the
			// placeholder object.
			if( cur != null && cur.getCount() != 0 ){
				boolean isNext = cur.moveToFirst();
				if( isNext ){
					do {
						// The menu byte is always 0. Column 1 (title) and column 2 (singer) are
						// passed in the reverse order of their indexes, matching the constructor's
						// singer-then-title order.
						rtn = new ReserveSongData((byte)0, // menu
								cur.getString(0), // songno
								cur.getString(2), // singer
								cur.getString(1), // songtitle
								cur.getString(3) // countrycode
						);
					}while(cur.moveToNext());
				}
			}else{
				// The placeholder keeps the requested number with empty singer, title and country
				// code.
				rtn = new ReserveSongData((byte)0, // menu
						_songno, // songno
						"", // singer
						"", // songtitle
						"" // countrycode
				);
			}
		}catch (Exception e){
			TjLog.d("selectRecInfo", e.getMessage());
		}finally{
			if( sqliteDB!= null)sqliteDB.close();
			if( cur!= null) cur.close();
		}
		// rtn is null only if an exception came before either constructor ran.
		return rtn;
	}
	
	
	/**
	 * 신곡정보 최신 날짜 조회
	 */
	public ArrayList<String> selectDate() {
		// Returns column 0 of every row of the new-song date query, in cursor order. The list is
		// empty on no rows or error.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		ArrayList<String> rstVal = new ArrayList<String>();
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// Every row is added, unlike most readers here, which keep only the last value.
			strQuery = QueryManager.getInstance().getQueryNewSongDate();
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							rstVal.add(cur.getString(0));
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return rstVal;
	}

	/**
	 * 곡제목 얻어오기()
	 * 
	 * @param _songNo
	 * @return
	 */
	public String selectSongTitle(String _songNo) {
		// Returns the title (column 1 of the song-number match) for one song, or "" when nothing
		// matches.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String strVal = "";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// getMatchSongNo is the lookup shared with the reserve, telop, favourite and top-100
			// readers. Column 1 is read here as the title.
			strQuery = QueryManager.getInstance().getMatchSongNo(_songNo);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// 0:Songno
							// 1:SongTitle
							strVal = cur.getString(1);
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectSongVer", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return strVal;
	}

	/**
	 * Telop에 넣을 곡정보 얻기()
	 * 
	 * @param _songNo
	 * @return
	 */
	public String selectTelopSonginfo(String _songNo) {
		// Returns a one-line caption "<number> <title> - <singer>". Example: "12345", title "A"
		// and singer "B" give "12345 A - B". With no match it returns the not-found string
		// resource.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		// The resource string is read before the try block and stays as the result if no row
		// matches or the query fails.
		String strVal = _context.getResources().getString(R.string.dialog_remocon_notsong);
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// Column 2 of this query is used as the singer in the caption built below.
			strQuery = QueryManager.getInstance().getMatchSongNo(_songNo);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// 0:Songno
							// 1:SongTitle
							strVal = _songNo + " " + cur.getString(1) + " - " + cur.getString(2);
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectSongVer", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return strVal;
	}

	/**
	 * Telop에 넣을 곡정보 얻기()
	 * 
	 * @param _songNo
	 * @return
	 */
	public String[] selectTelopTitleSonginfo(String _songNo) {
		// Returns four caption lines: title, "Song By" singer, "Written By" writer and "Composed
		// By" composer. The writer and composer lines are "" when that field is empty. All four
		// entries stay null when the song is not found.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		// The array entries start as null, and only a matching row fills them.
		String[] strValue = new String[4];
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = QueryManager.getInstance().getMatchSongNoTitleInfo(_songNo);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// 0:Songno
							// 1:SongTitle
							// 2:SingerNm
							// 3:SongWriter
							// 4:SongComposer
							 
							strValue[0] = cur.getString(1);
							// The singer line is always prefixed, even when the singer column is
							// empty, which gives "Song By ".
							strValue[1] = "Song By " + cur.getString(2);
							if(TextUtils.isEmpty(cur.getString(3))){
								strValue[2] = "";
							}else{
								// "Written By " plus " " puts two spaces before the name, so
								// writer W becomes "Written By  W". The composer line below has
								// one space.
								strValue[2] = "Written By " + " " + cur.getString(3);
							}
							
							if(TextUtils.isEmpty(cur.getString(4))){
								strValue[3] = "";
							}else{
								strValue[3] = "Composed By" + " " + cur.getString(4);
							}
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectSongVer", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return strValue;
	}
	
	/**
	 * 곡에 대한 풀버전 처리 여부 country code()
	 * 
	 * @param _songNo
	 * @return
	 */
	public String selectSongCountryCode(String _songNo) {
		// Returns column 1 of the country-code query for one song, or "" when nothing matches or
		// the query fails.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String countryCode = "";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// This uses a separate QueryManager query from getMatchSongNo; only its column 1 is
			// read.
			strQuery = QueryManager.getInstance().getMatchSongNo_countrycode(_songNo);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							countryCode = cur.getString(1);
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectSongVer", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return countryCode;
	}
	
	/**
	 * 사용자 등록 I Love 곡 리스트 얻어오기()
	 * 
	 * @return
	 */
	public ArrayList<String> selectMyFavoriteSongList() {
		// Reads every favourite song number (column 0) from the user database. Other readers use
		// this list to set each song's LoveFlag.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		ArrayList<String> strDate = new ArrayList<String>();
		String DB_FILEPATH = "";
		String DB_PATH = "";

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FILEPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FILEPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FILEPATH);
			sqliteDB = helper.getReadableDatabase();

			// The list is compared later with contains, which needs an exact string match. "00123"
			// and "123" count as different songs.
			strQuery = QueryManager.getInstance().getAllMyFavoriteQuery();
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// Duplicates are kept if the table holds them.
							strDate.add(cur.getString(0));
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return strDate;
	}

	/**
	 * Get MyFavoriteCount()
	 * 
	 * @return
	 */
	public int getMyFavoriteCount() {
		// Returns the favourite count from column 0 of the last row, starting from "0". The parse
		// runs outside the try, so a null or non-numeric value throws NumberFormatException to the
		// caller.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String strDate = "0";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = QueryManager.getInstance().getMyFavoriteCount();
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							strDate = cur.getString(0);
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		// When the query fails the value stays "0", so the method returns 0 instead of throwing.
		return Integer.parseInt(strDate);
	}

	/**
	 * MyFavoriteSong info select()
	 * 
	 * @return
	 */
	public ArrayList<ListSongData> myFavoriteSongInfo(int _count) {
		// Joins two databases. Favourite numbers come from the user database, limited by _count
		// through QueryManager. Each number is then looked up in the song catalog and every
		// matching row is added with LoveFlag.USE. Favourites missing from the catalog are
		// skipped, and the result follows the order of the favourites query.
		SQLiteDatabase sqliteDB = null;
		SQLiteDatabase sqliteDB2 = null;
		String strQuery = "";
		Cursor cur = null;
		Cursor cur2 = null;
		ArrayList<ListSongData> rstConArr = new ArrayList<ListSongData>();
		String DB_FULLPATH = "";
		String DB_PATH = "";
		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			// sqliteDB2 is the song catalog, opened through the helper built with the song path.
			sqliteDB2 = helper.getReadableDatabase();

			// The user database is opened read-only through the same helper's openDatabase by bare
			// name. It is a second connection, kept open while the catalog lookups run.
			sqliteDB = helper.openDatabase("TJUserData.db",
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			strQuery = QueryManager.getInstance().getMyFavoriteQuery(_count);
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// 0:songno

							strQuery = QueryManager.getInstance().getMatchSongNo(cur.getString(0));
							// The previous lookup's cursor is closed before the next rawQuery, so
							// a long favourites list does not pile up open cursors.
							if (cur2 != null) {
								cur2.close();
							}
							cur2 = sqliteDB2.rawQuery(strQuery, null);

							if (cur2 != null) {
								if (cur2.getCount() != 0) {
									if (cur2.moveToFirst()) {
										do {
											// Columns 0 to 4 map to number, title, singer, source
											// code and new flag. The flag is USE because every
											// song here comes from the favourites table.
											rstConArr.add(new ListSongData(
													cur2.getString(0), // songno
													cur2.getString(1), // songtitle
													cur2.getString(2), // singer
													cur2.getString(3), // srcgubn
													cur2.getString(4), // newGbn
													ListSongData.LoveFlag.USE // lovesong
											));
										} while (cur2.moveToNext());
									}
								}
							}

						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
			if (sqliteDB2 != null) {
				sqliteDB2.close();
			}
			if (cur2 != null) {
				cur2.close();
			}
		}
		return rstConArr;
	}

	/**
	 * My_Favorite Song 추가()
	 * 
	 * @param _songno
	 * @return
	 */
	public boolean insertLoveSong(String _songno) {
		// Adds one favourite song number. Any insert failure, such as a constraint violation
		// raised by insertOrThrow, returns false.
		SQLiteDatabase sqliteDB = null;
		ContentValues values = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			values = new ContentValues();
			values.put("SongNo", _songno);

			// insertOrThrow rather than insert, so a rejected row reaches the catch and returns
			// false.
			sqliteDB.insertOrThrow("TB_MyFavoriteSong", null, values);

			return true;
		} catch (Exception e) {
			TjLog.d("insertLoveSong", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * My_Favorite Song 삭제()
	 * 
	 * @param _songno
	 * @return
	 */
	public boolean deleteLoveSong(String _songno) {
		// Removes every favourite row with this number. Returns true even when no row matched;
		// false means an exception.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// The number is bound as a parameter. A null argument becomes the text "null" through
			// String.valueOf.
			sqliteDB.delete("TB_MyFavoriteSong", "SongNo = ? ",
					new String[] { String.valueOf(_songno) });
			return true;
		} catch (SQLiteException sqlEx) {
			TjLog.d("deleteLoveSong", sqlEx.getMessage());
			return false;
		} catch (Exception e) {
			TjLog.d("deleteLoveSong", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Cloud 녹음 정보 select()
	 * 
	 * @param _songno
	 * @param _serialno
	 * @return
	 */
	public ListRecordingData selectRecInfo(String _songno, String _serialno) {
		// Returns the recording info for a song. It starts from a default holding the song and
		// serial with an empty second field, then replaces it with columns 0 and 1 of the last
		// matching row.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		// The default keeps the caller's song number and serial, so callers always get a non-null
		// object.
		ListRecordingData rtn = new ListRecordingData(_songno, "", _serialno);
		String DB_FULLPATH = "";
		String DB_PATH = "";
		
		try {
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			cur = sqliteDB.rawQuery(QueryManager.getInstance().strRecQuery(_songno), null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {

							// The stored song number from column 0 replaces the argument, but the
							// serial still comes from the caller.
							rtn = new ListRecordingData(cur.getString(0), cur.getString(1), _serialno);

						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectRecInfo", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return rtn;
	}

	/**
	 * TOP100 곡 상세정보 전체 얻어오는 함수()
	 * 
	 * @param _Toplist
	 */
	public ArrayList<ListSongData> selectTop100SongInfo(ResTop100SongList _Toplist) {
		// Builds the top-100 song list. When a server list is given, each song number is looked up
		// in the catalog in the server's order. Otherwise a local TOP100 query is run. Each song's
		// LoveFlag is set from the favourites list.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		ArrayList<ListSongData> rstConArr = new ArrayList<ListSongData>();
		ArrayList<String> strRst = null;
		ListSongData.LoveFlag strLove = ListSongData.LoveFlag.NONE;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		TjLog.d("selectSongInfo", "selectSongInfo start");

		try {
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// Favourites are read once up front, opening the user database separately. They are
			// used by both branches below.
			strRst = selectMyFavoriteSongList();

			// A null list object or a null inner list both fall back to the local query.
			if(_Toplist != null && _Toplist.get_top100SongList() != null){

				// get_songCnt() is used as the list length. If it exceeds the inner list's size,
				// get(i) throws, the catch logs it, and the rows gathered so far are returned.
				for (int i = 0; i < _Toplist.get_songCnt(); i++){
					strQuery = QueryManager.getInstance().getMatchSongNo(String.valueOf(((Top100SongInfo) _Toplist.get_top100SongList().get(i)).get_songNo()));
					if (cur != null) {
						cur.close();
					}
					cur = sqliteDB.rawQuery(strQuery, null);
					
					// The favourite check uses get_songNoString, while the lookup above uses
					// String.valueOf(get_songNo()). The flag is set per song before the cursor
					// rows are added.
					strLove = (strRst.contains(((Top100SongInfo) _Toplist.get_top100SongList().get(i)).get_songNoString()) ? 
							ListSongData.LoveFlag.USE : ListSongData.LoveFlag.NOTUSE);
					

					if (cur != null) {
						if (cur.getCount() != 0) {
							if (cur.moveToFirst()) {
								do {
									rstConArr.add(new ListSongData(
											cur.getString(0), 		// songno
											cur.getString(1), 		// songtitle
											cur.getString(2), 		// singer
											cur.getString(3), 		// srcgubn
											cur.getString(4),   // newGbn
											strLove					// lovesong  
											));

								} while (cur.moveToNext());
							}
						}
					}
				}
			}else{
				
				// Local fallback: the TOP100 menu query with an empty parameter and count 0.
				strQuery = QueryManager.getInstance().getQueryList(MenuList.TOP100, "", 0);
				cur = sqliteDB.rawQuery(strQuery, null);
				if (cur != null) {
					if (cur.getCount() != 0) {
						if (cur.moveToFirst()) {
							do {
								/*
								 * 0:songno
								 * 1:songtitle
								 * 2:singer
								 * 3:srcview
								 * 4:newgbn
								 */

								strLove = ListSongData.LoveFlag.NOTUSE;
								// A favourite match on column 0 flips NOTUSE to USE. Example:
								// favourites ["123"] and row "123" give USE.
								if (strRst.contains(cur.getString(0))) {
									strLove = ListSongData.LoveFlag.USE;
								}

								rstConArr.add(new ListSongData(
										cur.getString(0), 		// songno
										cur.getString(1), 		// songtitle
										cur.getString(2), 		// singer
										cur.getString(3), 		// srcgubn
										cur.getString(4),   // newGbn
										strLove					// lovesong
										));

							} while (cur.moveToNext());
						}
					}
				}
				
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		TjLog.d("selectSongInfo", "selectSongInfo end");
		return rstConArr;
	}

	/**
	 * FunBoard 메세지 리스트 읽어오기
	 * 
	 * @return
	 */
	public ArrayList<FunBoardData> selectDisplayInfo() {
		// Returns the FunBoard messages from the user database. Columns 2 to 4 are parsed as bytes
		// and column 5 as an int.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		ArrayList<FunBoardData> rstDisBoardArr = new ArrayList<FunBoardData>();
		String DB_FULLPATH = "";
		String DB_PATH = "";
		
		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = QueryManager.getInstance().getQueryDisplayInfo();
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						// One unparsable value, such as a code outside -128..127 for Byte.valueOf,
						// throws. The empty catch then returns the rows parsed before it, with no
						// log.
						do {
							/*
							 * 0:idx 1:TextMSG1 2:color 3:Effect 4:Border
							 * 5:playtime
							 */
							rstDisBoardArr.add(new FunBoardData(
									cur.getString(0), 							// _disp_num
									cur.getString(1), 							// _disp_cont1
									Byte.valueOf(cur.getString(2)), 			// colur code
									Byte.valueOf(cur.getString(3)), 			// effect code
									Byte.valueOf(cur.getString(4)), 			// Border code
									Integer.parseInt(cur.getString(5)) 			//play Time
							));

						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return rstDisBoardArr;
	}

	/**
	 * 표시 메세지 INSERT()
	 * 
	 * @param _fbordata
	 * @return
	 */
	public boolean insertBoardMsg(FunBoardData _fbordata) {
		// Stores a new board message. Older rows are pruned first, then a row is inserted with the
		// next idx. Returns false on any SQL or other error.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// Deletes rows with idx up to max minus 20. Example: max 30 removes idx 1..10 and
			// keeps 11..30; the insert then adds 31. On an empty table the subquery yields NULL
			// and the comparison matches nothing.
			sqliteDB.execSQL(" DELETE FROM TB_UserDisplayInfo WHERE idx <= (SELECT MAX(idx) - 20 FROM TB_UserDisplayInfo )   ");

			StringBuilder insertQuery = new StringBuilder();

			insertQuery.append("INSERT INTO TB_UserDisplayInfo (idx, TextMSG1, color, Effect, Border, playtime ) ");
			// An aggregate SELECT without GROUP BY returns exactly one row even on an empty table.
			// So IFNULL(max(idx),0)+1 gives 1 for the first message, and max+1 afterwards.
			insertQuery.append("SELECT IFNULL(max(idx),0) + 1, ");
			// The text goes through RegexManager.getConvertEscapeSingleQuote before being wrapped
			// in single quotes inside the SQL string.
			insertQuery.append("'" + RegexManager.getConvertEscapeSingleQuote(_fbordata.get_disp_cont1()) + "', ");
			insertQuery.append("'" + (int) _fbordata.get_color_code() + "', ");
			insertQuery.append("'" + (int) _fbordata.get_effect_code() + "', ");
			insertQuery.append("'" + (int) _fbordata.get_border_code() + "', ");
			// The byte codes above are cast to int and quoted as text, while the play time is
			// appended bare as a number.
			insertQuery.append(_fbordata.get_playtime());
			insertQuery.append(" FROM TB_UserDisplayInfo ");

			// The whole INSERT...SELECT runs in one execSQL. The prune above is a separate
			// statement and is not rolled back if this fails.
			sqliteDB.execSQL(insertQuery.toString());

		} catch (SQLException sqlEx) {
			TjLog.d("insertLoveSong", sqlEx.getMessage());
			return false;
		} catch (Exception e) {
			TjLog.d("insertLoveSong", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return true;
	}

	/**
	 * FunBoard 메세지 삭제()
	 * 
	 * @param _rmId
	 * @return
	 */
	public boolean deleteBoardMsg(String _rmId) {
		// Deletes the board message with this idx. Returns true even if no row had it; false only
		// on an exception.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJUserData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJUserData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// The id is bound as a parameter, so its text is not parsed as SQL.
			sqliteDB.delete("TB_UserDisplayInfo", "idx = ? ",
					new String[] { String.valueOf(_rmId) });

		} catch (SQLException sqlEx) {
			TjLog.d("insertLoveSong", sqlEx.getMessage());
			return false;
		} catch (Exception e) {
			TjLog.d("insertLoveSong", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return true;
	}

	/**
	 * 리스트 카운트 얻어오기()
	 * 
	 * @return
	 */
	public int selectSongCount(MenuList _curMenuName, String _param) {
		// Returns the row count reported by QueryManager's list-count query for the menu and
		// parameter. The value is parsed outside the try, so a non-numeric result throws to the
		// caller.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String strDate = "0";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = QueryManager.getInstance().getQueryListCount(_curMenuName, _param);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							strDate = cur.getString(0);
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		// A failed query leaves "0", so the result is 0.
		return Integer.parseInt(strDate);
	}

	/**
	 * 곡 상세정보 전체 얻어오는 함수()
	 */
	public ArrayList<ListSongData> selectSongInfo(MenuList _curMenuName, String _param, int _count) {
		// Returns one page of songs for a menu. QueryManager builds the query from the menu,
		// parameter and count, and the LoveFlag of each row is set from the favourites list.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		ArrayList<ListSongData> rstConArr = new ArrayList<ListSongData>();
		ArrayList<String> strRst = null;
		ListSongData.LoveFlag strLove = ListSongData.LoveFlag.NONE;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		
		TjLog.d("selectSongInfo", "selectSongInfo start");

		try {
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// 세부 정보 쿼리
			strQuery = QueryManager.getInstance().getQueryList(_curMenuName, _param, _count);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				// Favourites are loaded only when the query has rows, so an empty result skips the
				// extra open of the user database.
				if (cur.getCount() != 0) {
					
					// strRst is assigned only here, and the loop below runs only inside this
					// branch, so it is never null when contains is called.
					strRst = selectMyFavoriteSongList();
					
					if (cur.moveToFirst()) {
						do {
							/*
							 * 0:songno 
							 * 1:songtitle 
							 * 2:singer 
							 * 3:countrycode 
							 * 4:isNewGbn
							 */
							strLove = ListSongData.LoveFlag.NOTUSE;
							if(strRst.contains(cur.getString(0))){
								strLove =  ListSongData.LoveFlag.USE;
							}
							
							rstConArr.add(new ListSongData(cur.getString(0), cur.getString(1), cur.getString(2),
									cur.getString(3), cur.getString(4), strLove));
							
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		
		TjLog.d("selectSongInfo", "selectSongInfo end");
		
		return rstConArr;
	}

	/**
	 * 검색시 리스트 카운트 얻어오기()
	 * 
	 * @return
	 */
	public int searchedSongCount(MenuList _curMenuName, String _param) {
		// Same counting pattern as selectSongCount, using the search-count query. A non-numeric
		// result throws NumberFormatException outside the try.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String strDate = "0";
		String DB_FULLPATH = "";
		String DB_PATH = "";
		
		try {
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// 세부 정보 쿼리
			strQuery = QueryManager.getInstance().getQuerySongSearchCount(_curMenuName, _param);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							strDate = cur.getString(0);
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}

		return Integer.parseInt(strDate);
	}

	/**
	 * 검색시 곡 상세정보 전체 얻어오는 함수()
	 */
	public ArrayList<SearchSongData> searchedSongInfo(MenuList _curMenuName, String _param, String _param2,
			int _count) {

		// Search result page from the song catalog. Each row fills a SearchSongData with eight
		// string columns plus the LoveFlag from the favourites list.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		ArrayList<SearchSongData> rstConArr = new ArrayList<SearchSongData>();
		ArrayList<String> strRst = null;
		ListSongData.LoveFlag strLove = ListSongData.LoveFlag.NONE;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		
		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJSongData_New.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJSongData_New.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// 세부 정보 쿼리
			strQuery = QueryManager.getInstance().getQuerySongSearchList(_curMenuName, _param, _param2, _count);
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					
					strRst = selectMyFavoriteSongList();
					
					if (cur.moveToFirst()) {
						do {
							/*
							 * 0:songno 
							 * 1:songtitle 
							 * 2:singer 
							 * 3:countrycode 
							 * 4:korTitle
							 * 5:korName
							 * 6:Lyricist
							 * 7:Komposer
							 */
							strLove = ListSongData.LoveFlag.NOTUSE;
							if(strRst.contains(cur.getString(0))){
								strLove =  ListSongData.LoveFlag.USE;
							}
							
							// Columns 0 to 7 map to the constructor in index order, as listed in
							// the column comment above.
							rstConArr.add(new SearchSongData(cur.getString(0), cur.getString(1), cur.getString(2),
									cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6),
									cur.getString(7), strLove));

							
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return rstConArr;
	}
	
	/**
	 * 검색시 리스트 카운트 얻어오기()
	 * 
	 * @return
	 */
	public int userSongCount(MenuList _curMenuName, String _param) {
		// Counts search results in the separate user-search database (Search_User.db3) rather than
		// the song catalog. The parse runs outside the try, as in the other counters.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String strDate = "0";
		String DB_FULLPATH = "";
		String DB_PATH = "";
		
		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				// This database file has its own name and .db3 extension but uses the same
				// API-level path rule.
				DB_FULLPATH = _context.getDataDir() + "/databases/Search_User.db3";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/Search_User.db3";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// 세부 정보 쿼리
			strQuery = QueryManager.getInstance().getQueryUserSearchCount(_curMenuName, _param);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							strDate = cur.getString(0);
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}

		return Integer.parseInt(strDate);
	}

	/**
	 * 검색시 곡 상세정보 전체 얻어오는 함수()
	 */
	public ArrayList<SearchSongData> userSongInfo(MenuList _curMenuName, String _param, String _param2,
			int _count) {

		// Same as searchedSongInfo but reads the user-search database. Favourites still come from
		// the user database, so the flags match the same favourites list.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		ArrayList<SearchSongData> rstConArr = new ArrayList<SearchSongData>();
		ArrayList<String> strRst = null;
		ListSongData.LoveFlag strLove = ListSongData.LoveFlag.NONE;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		
		try {
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/Search_User.db3";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/Search_User.db3";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// 세부 정보 쿼리
			strQuery = QueryManager.getInstance().getQueryUserSearchList(_curMenuName, _param, _param2, _count);
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					
					strRst = selectMyFavoriteSongList();
					
					if (cur.moveToFirst()) {
						do {
							/*
							 * 0:songno 
							 * 1:songtitle 
							 * 2:singer 
							 * 3:countrycode 
							 * 4:korTitle
							 * 5:korName
							 * 6:Lyricist
							 * 7:Komposer
							 */
							strLove = ListSongData.LoveFlag.NOTUSE;
							if(strRst.contains(cur.getString(0))){
								strLove =  ListSongData.LoveFlag.USE;
							}
							
							rstConArr.add(new SearchSongData(cur.getString(0), cur.getString(1), cur.getString(2),
									cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6),
									cur.getString(7), strLove));
							
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectDate", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return rstConArr;
	}

	/**
	 * 배너 로그 쌓기()
	 * 
	 * @return
	 */
	public String selectPlayLog() {
		// Returns all play-log rows as one string, after first purging rows that failed to upload
		// too often. Each row becomes "idx`SongNo`SerialNo`RegDate;". Example: idx 3, song 12345,
		// serial S1 and date D give "3`12345`S1`D;".
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strQuery = "";
		String rtnValue = "";

		try {

			// Runs first, so rows with upfailcnt above 2 never appear in the result. It opens and
			// closes the log database on its own.
			deleteErrPlayLog();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJLogData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// In SQLite, || with a NULL operand yields NULL. A row with any NULL field comes back
			// null and is appended as the text "null".
			strQuery = " select idx || '`' || SongNo || '`' || SerialNo || '`' || RegDate || ';' ";
			strQuery += " from TB_PlayLog";
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// Rows are concatenated with no separator beyond each row's own
							// trailing ';'.
							rtnValue += cur.getString(0);
						} while (cur.moveToNext());

					}
				}
			}
		} catch (Exception e) {
			TjLog.d(" ERROR selectPlayLog()", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return rtnValue;
	}

	/**
	 * 배너 로그 쌓기()
	 * 
	 * @return
	 */
	public ArrayList<PlayLogData> selectPlayLog_New() {
		// Summarises the play log per serial: total plays, plus a list of song^count pairs. Unlike
		// selectPlayLog, it does not purge failed rows first.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strQuery = "";
		ArrayList<PlayLogData> rtnValue = new ArrayList<PlayLogData>();

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJLogData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = "";
			strQuery += " Select ";
			strQuery += " A.SerialNo, B.LogSongCnt, A.LogData ";

			strQuery += " From ( ";
			strQuery += "         Select ";
			// GROUP_CONCAT joins with ',' by default. Example: serial S with song 01234 twice and
			// 05678 once gives LogData "01234^2,05678^1", in no guaranteed order.
			strQuery += "         A.SerialNo, Group_ConCat(A.SongNo || '^' || A.CallCnt) as LogData ";

			strQuery += "         From ( ";
			strQuery += "                 Select ";
			strQuery += "                 SerialNo, SongNo, Count(0) as CallCnt ";
			strQuery += "                 From TB_PlayLog ";
			strQuery += "                 Group By SerialNo, SongNo ";
			strQuery += "         ) as A ";

			strQuery += "         Group By A.SerialNo ";

			strQuery += " ) as A ";

			strQuery += " Inner Join( ";
			// LogSongCnt counts all rows for the serial, so the example above gives 3, the sum of
			// the per-song counts.
			strQuery += "         Select SerialNo, Count(0) as LogSongCnt From TB_PlayLog ";
			strQuery += " Group By SerialNo ";
			strQuery += " ) as B On A.SerialNo = B.SerialNo ";

			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						// Columns 0 to 2 are serial, total plays and the joined song^count text,
						// in the order the outer SELECT lists them.
						do {
							/*
							 * 0:serialno 1:songcount 2:songinfo ( 01234^2 )
							 */
							rtnValue.add(new PlayLogData(cur.getString(0), // serailno
									cur.getString(1), // songcount
									cur.getString(2) // songinfo
							));

						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d(" ERROR selectPlayLog()", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return rtnValue;
	}

	/**
	 * Select Remain Log()
	 * 
	 * @return
	 */
	public String[] selectBanPlayLog(String DBNAME) {
		// Reads every SongNo from the TJPlayLog table of a separate log file named DBNAME, opened
		// read-only from the log directory. Returns null when the table is empty or the open
		// fails.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		String strQuery = "";
		String[] rtnValue = null;
		int i = 0;
		try {
			
			MySQLiteOpenHelper helper;
			
			// The helper is built with DBNAME, or DBNAME under DATABASE_PATH on older versions,
			// while the file itself is opened from the log directory below.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				helper = new MySQLiteOpenHelper(_context, DBNAME);
			}else{
				helper = new MySQLiteOpenHelper(_context, FilePathConst.DATABASE_PATH+"/"+DBNAME);
			}

			
			// Above API 28 the file sits in a "logs" folder under the app data directory,
			// otherwise in FilePathConst.LOG_PATH.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				sqliteDB = helper.openDatabase(_context.getDataDir() + "/logs", DBNAME,
						SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}else{
				sqliteDB = helper.openDatabase(FilePathConst.LOG_PATH, DBNAME,
						SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			}
			strQuery = " select SongNo from TJPlayLog";
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						// The array is sized to the row count before the loop, so the index i
						// never runs past it.
						rtnValue = new String[cur.getCount()];
						do {
							rtnValue[i] = cur.getString(0);
							i++;
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d(" ERROR selectPlayLog()", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return rtnValue;
	}

	/**
	 * 배너 로그 저장()
	 * 
	 * @param _sqeNum
	 * @param _serialNo
	 * @return
	 */
	public boolean insertPlayLog(String[] _sqeNum, String _serialNo) {
		// Appends one play-log row per song number for the given serial, all in one
		// INSERT...SELECT statement inside a transaction. Returns true on success, and also for an
		// empty array, where no statement is run.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strConTitle = "";

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
		}else{
			DB_PATH = FilePathConst.DATABASE_PATH;
			DB_FULLPATH = DB_PATH + "/TJLogData.db";
		}

		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
		// Opened outside the try, so a failure to open throws to the caller instead of returning
		// false.
		sqliteDB = helper.getWritableDatabase();
		
		// The single multi-row insert runs in this transaction and commits only after
		// setTransactionSuccessful.
		sqliteDB.beginTransaction();

		try {
			ArrayList<Object> bindArgs = new ArrayList<Object>();

			// Each song adds one SELECT branch, and branches are joined with UNION ALL except
			// after the last one.
			for (int prj = 0; prj < _sqeNum.length; prj++) {
				int idx = prj + 1;

				strConTitle += "" + " Select ";
				// The new key is max(idx) plus the song's 1-based position. Example: existing max
				// 10 and three songs give keys 11, 12 and 13. count(idx)=0 covers an empty table.
				strConTitle += "  case when count(idx)=0 then 1 else max(idx) +" + idx + " end ";
				strConTitle += ", ?";
				strConTitle += ",?";
				// The binding order must match the placeholders: song number, then serial, for
				// every branch in turn.
				bindArgs.add(String.valueOf(_sqeNum[prj]));
				bindArgs.add(String.valueOf(_serialNo));
				strConTitle += ",'0' ";
				strConTitle += ", datetime('now', 'localtime') ";
				strConTitle += " from TB_PlayLog";

				if (idx != _sqeNum.length) {
					strConTitle += " union all ";
				}
			}

			// An empty input array leaves strConTitle empty, so no INSERT runs and the transaction
			// commits with no change.
			if( !TextUtils.isEmpty(strConTitle) ){
				StringBuilder query = new StringBuilder();
				query.append("");
				query.append(" insert into ");
				query.append("TB_PlayLog");
				query.append(" (idx, songno, SerialNo, upfailcnt, regdate) ");
				query.append(strConTitle);
				sqliteDB.execSQL(query.toString(), bindArgs.toArray());
			}

			// Reached only when execSQL succeeded or was skipped. An exception skips it, and
			// endTransaction rolls back.
			sqliteDB.setTransactionSuccessful();
			return true;
		} catch (SQLiteException sqlEx) {
			TjLog.d("excuteQuery", sqlEx.getMessage());
			return false;
		} catch (Exception e) {
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} finally {
			try {
				sqliteDB.endTransaction();
			} catch (Exception e) {
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * 에러가 난 배너 로그 삭제()
	 */
	public void deleteErrPlayLog() {
		// Removes play-log rows whose upload failed three or more times (upfailcnt above 2), then
		// compacts the file.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strQuery = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJLogData.db";

			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);

			sqliteDB = helper.getWritableDatabase();

			strQuery = "";
			strQuery += " delete from ";
			strQuery += "TB_PlayLog";
			// The threshold is strict: a row with upfailcnt 2 is kept and one with 3 is removed.
			strQuery += " where  upfailcnt > 2 ";

			sqliteDB.execSQL(strQuery);

			// VACUUM rebuilds the file to reclaim space. SQLite refuses it inside a transaction,
			// and none is open here.
			strQuery = " vacuum; ";
			sqliteDB.execSQL(strQuery);
		} catch (Exception e) {
			TjLog.d(e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * 배너로그 삭제()
	 * 
	 * @param _qList
	 */
	public void deletePlayLog(String _qList) {
		// Runs one caller-built statement against the log database, then compacts the file. The
		// caller supplies the SQL that chooses which rows go.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strQuery = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJLogData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);

			sqliteDB = helper.getWritableDatabase();

			// execSQL runs only one statement, so _qList must hold a single statement.
			sqliteDB.execSQL(_qList);

			strQuery = " vacuum; ";
			sqliteDB.execSQL(strQuery);

		} catch (Exception e) {
			TjLog.d(e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Location 로그 쌓기()
	 * 
	 * @return
	 */
	public String selectLocationLog() {
		// Returns the uploaded-flag ('Y') location rows as one string, each row
		// "idx`SerialNo`longitude`latitude`country`cityname;". Rows reach 'Y' only through
		// updateLocationLog.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		String strQuery = "";
		String rtnValue = "";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJLogData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = " select idx || '`' || SerialNo || '`' || longitude || '`' || latitude || '`' || country || '`' || cityname || ';' ";
			strQuery += " from TB_LocationLog";
			// Only rows marked 'Y' by updateLocationLog are read. The pending 'N' row, which still
			// lacks a serial, is left out.
			strQuery += " where uploadyn = 'Y' ";
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// A NULL in any field turns that row into null, which is appended as
							// "null".
							rtnValue += cur.getString(0);
						} while (cur.moveToNext());

					}
				}
			}
		} catch (Exception e) {
			TjLog.d(" ERROR selectLocationLog()", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return rtnValue;
	}

	/**
	 * Insert Location Log()
	 * 
	 * @param _longitude
	 * @param _latitude
	 * @param _countryCode
	 * @param _cityname
	 * @return
	 */
	public boolean insertLocationLog(String _longitude, String _latitude, String _countryCode, String _cityname) {
		// Records a new pending location row. Any earlier pending ('N') row is removed first, so
		// at most one waits for updateLocationLog. SerialNo stays unset until that update.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strInsertquery = "";

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
		}else{
			DB_PATH = FilePathConst.DATABASE_PATH;
			DB_FULLPATH = DB_PATH + "/TJLogData.db";
		}

		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
		sqliteDB = helper.getWritableDatabase();

		try {
			// Deleting pending rows first means repeated calls before an update keep only the
			// newest location.
			sqliteDB.delete("TB_LocationLog", " uploadyn = 'N' ", null);

			strInsertquery = " insert into TB_LocationLog";
			strInsertquery += " (idx, longitude, latitude, country, cityname, uploadyn) ";
			strInsertquery += " Select ";
			// The next key is max(idx)+1, or 1 on an empty table. Example: max 4 gives 5.
			strInsertquery += " case when count(idx)=0 then 1 else max(idx) + 1 end ";
			strInsertquery += " , ?, ";
			strInsertquery += " ?,";
			strInsertquery += "?,";
			strInsertquery += "? ,";
			strInsertquery += " 'N' from TB_LocationLog";

			// values are bound rather than concatenated so quotes in them cannot break the statement
			sqliteDB.execSQL(strInsertquery, new Object[] { String.valueOf(_longitude), String.valueOf(_latitude),
					String.valueOf(_countryCode), String.valueOf(_cityname) });

			return true;
		} catch (Exception e) {
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Update Location Info()
	 * 
	 * @return
	 */
	public boolean updateLocationLog(String _serailNo) {
		// Marks every pending location row as ready: it fills in the serial and flips uploadyn
		// from 'N' to 'Y'. After this, selectLocationLog includes those rows.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
		}else{
			DB_PATH = FilePathConst.DATABASE_PATH;
			DB_FULLPATH = DB_PATH + "/TJLogData.db";
		}

		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
		sqliteDB = helper.getWritableDatabase();
		ContentValues values = null;

		try {
			values = new ContentValues();
			values.put("SerialNo", _serailNo);
			values.put("uploadyn", "Y");
			// The WHERE clause touches only pending rows, so rows already marked 'Y' keep their
			// serial.
			sqliteDB.update("TB_LocationLog", values, " uploadyn = 'N' ", null);

			return true;
		} catch (Exception e) {
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} finally {
			try {
				if (sqliteDB != null) {
					sqliteDB.endTransaction();
				}
			} catch (Exception e) {
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * delete Location info()
	 * 
	 * @param _strQuery
	 */
	public void deleteLocationLog(String _strQuery) {
		// Runs one caller-built statement against the log database. Unlike deletePlayLog, no
		// VACUUM follows.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJLogData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			sqliteDB.execSQL(_strQuery);
		} catch (Exception e) {
			TjLog.d(e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/************************
	 * 연결 정보 Log()
	 ************************/

	/**
	 * 접속자 정보 로그 쌓기()
	 * 
	 * @return
	 */
	public String selectConnectInfoLog() {
		// Returns the connect-info rows marked 'Y' as one string. Each row joins 14 fields with
		// backticks and ends in ';'. The ban fields and serial in these rows are written by
		// updateConnectInfoLog.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		String strQuery = "";
		String rtnValue = "";
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJConnectLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJConnectLogData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// Field order is idx, serial, the four ban fields, the four app fields, then
			// longitude, latitude, country and city. A NULL in any of them makes the whole row
			// "null".
			strQuery = " select idx || '`' || SerialNo || '`' || ban_prover || '`' ";
			strQuery += " || ban_imgver || '`' ";
			strQuery += " || ban_authinfo || '`' ";
			strQuery += " || ban_supplyinfo || '`' ";
			strQuery += " || app_ver || '`' ";
			strQuery += " || app_privateid || '`' ";
			strQuery += " || app_osver || '`' ";
			strQuery += " || app_modelinfo || '`' ";
			strQuery += " || longitude || '`' ";
			strQuery += " || latitude || '`' ";
			strQuery += " || country || '`' ";
			strQuery += " || cityname || ';' ";
			strQuery += " from TB_ConnectInfoLog";
			// Only rows flipped to 'Y' by updateConnectInfoLog are read.
			strQuery += " where uploadyn = 'Y' ";
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							rtnValue += cur.getString(0);
						} while (cur.moveToNext());

					}
				}
			}
		} catch (Exception e) {
			TjLog.d(" ERROR selectLocationLog()", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return rtnValue;
	}

	/**
	 * Insert 접속자 정보 LOG()
	 * 
	 * @param _longitude
	 * @param _latitude
	 * @param _countryCode
	 * @param _cityname
	 * @return
	 */
	public boolean insertConnectInfoLog(String _longitude, String _latitude, String _countryCode, String _cityname) {
		// Records a new pending connect-info row with app version, device id, OS version and model
		// from PhoneInfo plus the given location. Any earlier pending row is removed first. The
		// serial and ban fields are filled in later by updateConnectInfoLog.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strInsertquery = "";

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			DB_FULLPATH = _context.getDataDir() + "/databases/TJConnectLogData.db";
		}else{
			DB_PATH = FilePathConst.DATABASE_PATH;
			DB_FULLPATH = DB_PATH + "/TJConnectLogData.db";
		}

		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
		sqliteDB = helper.getWritableDatabase();

		try {
			// Clearing pending rows first keeps at most one 'N' row at a time.
			sqliteDB.delete("TB_ConnectInfoLog", " uploadyn = 'N' ", null);

			strInsertquery = " insert into TB_ConnectInfoLog";
			// SerialNo and the ban_* columns are not listed, so they start as the column defaults
			// until the update.
			strInsertquery += " (idx, app_ver, app_privateid,app_osver,app_modelinfo, longitude, latitude, country, cityname, uploadyn) ";
			strInsertquery += " Select ";
			strInsertquery += " case when count(idx)=0 then 1 else max(idx) + 1 end ";
			strInsertquery += " , ?, ";
			strInsertquery += " ?, ";
			strInsertquery += " ?, ";
			strInsertquery += " ?, ";
			strInsertquery += " ?, ";
			strInsertquery += " ?,";
			strInsertquery += "?,";
			strInsertquery += "? ,";
			strInsertquery += " 'N' ";
			strInsertquery += " from TB_ConnectInfoLog";

			// values are bound rather than concatenated so quotes in them cannot break the statement
			sqliteDB.execSQL(strInsertquery, new Object[] {
					String.valueOf(PhoneInfo.getPakageVersion(_context)),
					String.valueOf(PhoneInfo.getDeviceNumber(_context)),
					String.valueOf(PhoneInfo.getOsVer(_context)),
					String.valueOf(PhoneInfo.getPhoneModel()),
					String.valueOf(_longitude),
					String.valueOf(_latitude),
					String.valueOf(_countryCode),
					String.valueOf(_cityname) });

			return true;
		} catch (Exception e) {
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Update Connect Info Log()
	 * 
	 * @return
	 */
	public boolean updateConnectInfoLog(ConBanjugiInfo _conInfo) {
		// Completes every pending connect-info row with the serial and the four ban values from
		// _conInfo, and flips uploadyn to 'Y'. A null _conInfo throws inside the try and returns
		// false.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			DB_FULLPATH = _context.getDataDir() + "/databases/TJConnectLogData.db";
		}else{
			DB_PATH = FilePathConst.DATABASE_PATH;
			DB_FULLPATH = DB_PATH + "/TJConnectLogData.db";
		}

		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
		sqliteDB = helper.getWritableDatabase();
		
		ContentValues values = null;

		try {
			values = new ContentValues();
			values.put("SerialNo", _conInfo.get_serialNumb());
			values.put("ban_prover", Integer.valueOf(_conInfo.get_progVer()));
			values.put("ban_imgver", Integer.valueOf(_conInfo.get_imgVer()));
			values.put("ban_authinfo", String.valueOf(_conInfo.get_authVol()));
			values.put("ban_supplyinfo", String.valueOf(_conInfo.get_volNo()));
			values.put("uploadyn", "Y");
			// Only 'N' rows are updated. Rows already marked 'Y' keep their earlier values.
			sqliteDB.update("TB_ConnectInfoLog", values, " uploadyn = 'N' ", null);

			return true;
		} catch (Exception e) {
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} finally {
			try {
				if (sqliteDB != null)
					sqliteDB.endTransaction();
			} catch (Exception e) {
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * delete Connect info Log()
	 */
	public void deleteConnectInfoLog() {
		// Deletes connect-info rows already marked 'Y'. Pending 'N' rows survive for the next
		// update.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJConnectLogData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJConnectLogData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			// Unlike deleteLocationLog, which runs a caller's statement, the condition here is
			// fixed.
			sqliteDB.delete("TB_ConnectInfoLog", " uploadyn = 'Y' ", null);
		} catch (Exception e) {
			TjLog.d(e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/****************************
	 * AD Info
	 ****************************/

	/**
	 * 광고 가장 큰 idx select()
	 * 
	 * @return
	 */
	public String selectADidx() {
		// Returns the largest ad idx as text. An empty table gives "0"; null means the query
		// failed.
		SQLiteDatabase sqliteDB = null;
		Cursor cur = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";
		String strQuery = "";
		String rtnValue = null;

		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJAdData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJAdData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			// The aggregate returns one row even on an empty table, and IFNULL turns the NULL max
			// into 0.
			strQuery = "SELECT IFNULL(MAX(idx),0) as idx FROM TB_ADInfo";
			
			cur = sqliteDB.rawQuery(strQuery, null);

			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							// 0:idx
							rtnValue = cur.getString(0);
						} while (cur.moveToNext());

					}
				}
			}
		} catch (Exception e) {
			TjLog.d(" ERROR selectPlayLog()", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
		return rtnValue;
	}

	/**
	 * AD INFO 유무 확인()
	 * 
	 * @return
	 */
	public boolean selectADInfoCount() {
		// Returns true when QueryManager's ad-count query yields anything other than "0" in column
		// 0.
		SQLiteDatabase sqliteDB = null;
		String strQuery = "";
		Cursor cur = null;
		String strDate = "0";
		boolean rstVal = false;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJAdData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJAdData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getReadableDatabase();

			strQuery = QueryManager.getInstance().strADInfoCount();
			cur = sqliteDB.rawQuery(strQuery, null);
			if (cur != null) {
				if (cur.getCount() != 0) {
					if (cur.moveToFirst()) {
						do {
							strDate = cur.getString(0);

							// The comparison is on text, so only exactly "0" counts as none. A
							// null value throws, and the catch leaves false.
							if (!strDate.equals("0")) {
								rstVal = true;
							}

						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			TjLog.d("selectSongVer", e.getMessage());
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
			if (cur != null) {
				cur.close();
			}
		}
		return rstVal;
	}

	/**
	 * 광고 IDX INSERT()
	 * 
	 * @param _idx
	 * @return
	 */
	public boolean insertADInfo(String _idx, String _startDt, String _endDt) {
		// Convenience overload that stores no jump menu; ContentValues.put with null writes SQL
		// NULL.
		return insertADInfo(_idx, _startDt, _endDt, null);
	}

	/**
	 * 광고 IDX INSERT()
	 *
	 * @param _idx
	 * @return
	 */
	public boolean insertADInfo(String _idx, String _startDt, String _endDt, String _jumpMenu) {
		// Adds one ad row, marked check_YN 'Y', with its start and end dates and an optional jump
		// menu. A failed insert returns false.
		SQLiteDatabase sqliteDB = null;
		ContentValues values = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		try {

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				DB_FULLPATH = _context.getDataDir() + "/databases/TJAdData.db";
			}else{
				DB_PATH = FilePathConst.DATABASE_PATH;
				DB_FULLPATH = DB_PATH + "/TJAdData.db";
			}

			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
			sqliteDB = helper.getWritableDatabase();

			values = new ContentValues();
			values.put("idx", _idx);
			values.put("check_YN", "Y");
			// A null _jumpMenu is stored as NULL rather than an empty string.
			values.put("jump_menu", _jumpMenu);
			values.put("Start_DT", _startDt);
			values.put("End_DT", _endDt);

			sqliteDB.insertOrThrow("TB_ADInfo", null, values);

			return true;
		} catch (Exception e) {
			TjLog.d("insertADInfo", e.getMessage());
			return false;
		} finally {
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * Update AD Info()
	 * 
	 * @return
	 */
	public boolean updateAD(String _chk) {
		// Sets Check_YN to _chk on every ad row; there is no WHERE clause, so all rows change
		// together.
		SQLiteDatabase sqliteDB = null;
		String DB_FULLPATH = "";
		String DB_PATH = "";

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			DB_FULLPATH = _context.getDataDir() + "/databases/TJAdData.db";
		}else{
			DB_PATH = FilePathConst.DATABASE_PATH;
			DB_FULLPATH = DB_PATH + "/TJAdData.db";
		}

		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, DB_FULLPATH);
		sqliteDB = helper.getWritableDatabase();
		
		ContentValues values = null;

		try {
			values = new ContentValues();
			values.put("Check_YN", _chk);

			// SQLite column names ignore case, so "Check_YN" here is the column written as
			// "check_YN" in insertADInfo.
			sqliteDB.update("TB_ADInfo", values, null, null);

			return true;
		} catch (Exception e) {
			TjLog.d("excuteQuery", e.getMessage());
			return false;
		} finally {
			try {
				if (sqliteDB != null) {
					sqliteDB.endTransaction();
				}
			} catch (Exception e) {
			}
			if (sqliteDB != null) {
				sqliteDB.close();
			}
		}
	}

	/**
	 * 기존 USER 유저 리스트와 MyFavoriteSong 합치기()
	 */
	public void mergeUserList(){
		// Above API 28 only, copies favourites from an old user database file in the app's
		// databases folder into the current favourites table. On older versions it does nothing.
		SQLiteDatabase sqliteDB = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			// The old file is opened through its own helper. The current table is changed through
			// deleteLoveSong and insertLoveSong, each opening its own connection.
			MySQLiteOpenHelper helper = new MySQLiteOpenHelper(_context, _context.getDataDir() + "/databases/TJUserData_old.db");

			try{

				sqliteDB = helper.getReadableDatabase();

				String strQuery = " Select SongNo FROM TB_MyFavoriteSong";
				Cursor cur = sqliteDB.rawQuery(strQuery, null);
				if (cur != null) {
					if (cur.getCount() != 0) {
						if (cur.moveToFirst()) {
							do {
								TjLog.d("#################### Find Recover Favorite Song : " + cur.getString(0));
								// Deleting first means a song already in the current list is not
								// stored twice, and the following insert does not fail on an
								// existing row.
								boolean isRslt = deleteLoveSong(cur.getString(0));
								TjLog.d("#################### Delete Favorite Song : " + cur.getString(0) + " ==> " + isRslt );
								// The result of each step is only logged; one failed song does not
								// stop the loop.
								isRslt = insertLoveSong(cur.getString(0));
								TjLog.d("#################### Insert Favorite Song : " + cur.getString(0) + " ==> " + isRslt );
							} while (cur.moveToNext());

						}
					}
				}
				cur.close();
				sqliteDB.close();
			} catch (Exception e) {
				TjLog.d("excuteQuery", e.getMessage());
			} finally {
				try {
					sqliteDB.endTransaction();
				} catch (Exception e) {
				}
				if (sqliteDB != null) {
					sqliteDB.close();
				}
			}
		}
	}
}
