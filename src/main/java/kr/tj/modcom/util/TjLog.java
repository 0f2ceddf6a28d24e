/*
 * When the static flag is on, each d or dndw call writes the message to the Android log under
 * "TJLOG" and appends it to databases/Log.txt under the app folder. A caller-supplied tag appears
 * only in the Android log, while the file gets the bare message.
 */
package kr.tj.modcom.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import kr.tj.modcom.socket.packet.FilePacketConstants;

/**
 * 메시지등을 로그로 남기기 위한 클래스
 *
 */
public class TjLog {
	/**
	 * 현재 로그를 허용하는 지 여부
	 * 이값은 로그를 출력하는 메인화면에서 초기에 셋팅해야 한다.
	 */
	public static boolean _isEnabled;
	
	/**
	 * The tag and message are combined as "[tag]-msg" for the Android log only.
	 */
	public static void d(String tag, String msg) {
		if (_isEnabled == true) {
			Log.d("TJLOG", "[" + tag + "]-" + msg);
			dw(msg);
		}
	}

	public static void d(String msg) {
		if (_isEnabled == true) {
			Log.d("TJLOG", msg);
			dw(msg);
		}
	}


	public static void dndw(String tag, String msg) {
		if (_isEnabled == true) {
			Log.d("TJLOG", "[" + tag + "]-" + msg);
			dw(msg);
		}
	}
	
	public static void dndw(String msg) {
		if (_isEnabled == true) {
			Log.d("TJLOG", msg);
			dw(msg);
		}
	}
	
	/**
	 * Writes to the file even when logging is disabled, because it skips the flag check.
	 */
	public static void dw(String msg) {
		writeLog(msg);
	}
	
	/**
	 * 로그 파일 저장
	 */
	private static void writeLog(String str) {
		// Reopens the file in append mode on every call and prefixes a "yyMMddhhmmss-" timestamp.
		// I/O errors are silently dropped.
		String appPath = FilePacketConstants.getAPPFolderPath();

		String FILE_LOG = appPath + "databases/Log.txt";

		File logFile = new File(FILE_LOG);
		boolean logFileexists = logFile.exists();

		try {
			if(!logFileexists) {
				logFile.createNewFile();
			}
			try {
				BufferedWriter bfw = new BufferedWriter(new FileWriter(FILE_LOG, true));
				String strDate = TypeUtil.getCurrentDate("yyMMddhhmmss") + "-";
				bfw.write(strDate + str);
				bfw.write("\n");
				bfw.flush();
				bfw.close();
			}catch (FileNotFoundException e)
			{
			}
		}
		catch (IOException e)
		{
		}
	}
}
