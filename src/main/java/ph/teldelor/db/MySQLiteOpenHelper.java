/*
 * Opens the app's SQLite database files by name and handles schema upgrades for them. The
 * two-argument constructor fixes the helper at DATABASE_VERSION, so SQLiteOpenHelper calls
 * onUpgrade when a stored file is older. For the song database coming from version 1, onUpgrade
 * hands the file to DBFileManager. The openDatabase overloads open a path directly instead of
 * using the helper's own open logic, and the newer overload picks the folder by Android version.
 * columnExistsInTable works on any already open database.
 */
package ph.teldelor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.common.FilePathConst;
import ph.teldelor.filemanager.DBFileManager;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade for every database opened through
	 * the two-argument constructor whose stored version is lower.
	 */
	public static final int DATABASE_VERSION		= 2;

	public static final String DB_ADDATA 			= "TJAdData.db";
	public static final String DB_ASVOLINFO			= "TJAsVolInfo.db3";	
	public static final String DB_COMMONDATA 		= "TJCommonData.db";
	public static final String DB_CONNECTLOGDATA 	= "TJConnectLogData.db";
	public static final String DB_LOGDATA 			= "TJLogData.db";
	public static final String DB_SONGDATA_OLD 		= "TJSongData.db";
	public static final String DB_SONGDATA 			= "TJSongData_New.db";
	public static final String DB_USERDATA 			= "TJUserData.db"; 
	
	public static final String DB_USERSONGDATA		= "Search_User.db3";


	private Context _context = null;
	
	private String _nowDBName;
	
	public MySQLiteOpenHelper(Context context, String name){
		this(context, name, DATABASE_VERSION);
	}
	public MySQLiteOpenHelper(Context context, String name, int version)
	{
		super(context, name, null, version);
		
		_context = context;
		_nowDBName = name;

	}
	
	public SQLiteDatabase openDatabase(String databasePath, String name, int mode){
		
		// The caller supplies the folder, so no version-dependent path choice happens here; folder
		// and name are joined with a slash.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath+"/"+name, null, mode);
		
		return db;
	}
	
	/**
	 * Get a database connection
	 * 
	 * API Level이 28 초과이면 앱 data 디렉토리 하위의 databases 폴더에서 DB를 연다.
	 *
	 * @param name - database name
	 * @param mode - read only or read write 
	 * @return
	 */
	public SQLiteDatabase openDatabase(String name, int mode){

		String databasePath = FilePathConst.DATABASE_PATH;

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			databasePath = _context.getDataDir() + "/databases";
		}

		SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath+"/"+name, null, mode);
		
		return db;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		TjLog.d("onUpgrade Start");

		TjLog.d("DB onUpgrade");
		TjLog.d(String.format("oldVersion:%d", oldVersion));
		TjLog.d(String.format("newVersion:%d", newVersion));
		
		// Only the song database upgrading from version 1 does any work; other names or versions
		// pass through with no change.
		if (_nowDBName.equals(DB_SONGDATA) && oldVersion == 1) {
			 
			try {
				
				DBFileManager.getInstance().updateDB(_context, DB_SONGDATA);
			
				TjLog.d("DB 업데이트 완료");
			
			} catch (IllegalStateException e) {
				TjLog.d(e.getMessage());
			}
		}

	}
	
	/**
	 * @Brief 테이블에 특정 컬럼이 존재하는지 여부를 확인한다.
	 * @param db
	 * @param table_name
	 * @param column_name
	 * @return
	 */
	public boolean columnExistsInTable(SQLiteDatabase db, String table_name,
			String column_name) {
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows, but the cursor still carries the column names, so
			// getColumnIndex can answer without reading data. A missing table raises
			// SQLiteException, which is reported as false.
			cursor = db.rawQuery("SELECT * FROM " + table_name + " LIMIT 0",
					null);
			int index = cursor.getColumnIndex(column_name);
			if (index != -1) {
				return true;
			} else {
				return false;
			}
		} catch (SQLiteException e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
}
