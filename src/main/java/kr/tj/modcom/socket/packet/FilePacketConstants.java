/*
 * Holds the fixed field sizes of file-transfer packets and the folder names and paths used on the
 * device. PacketManager multiplies the per-file header sizes here by the file count to get body
 * lengths. The two path getters choose a base directory by Android API level. On API 29 and up
 * they depend on strAppPath, so setNewAppPath has to run before either getter is called.
 */
package kr.tj.modcom.socket.packet;

import android.os.Build;
import android.os.Environment;

import kr.tj.modcom.util.TjLog;

public class FilePacketConstants {

    public static final int FILE_PACKET_FILE_COUNT_SIZE = 4;
    public static final int FILE_PACKET_FILE_VOL_NO_SIZE = 4;
    /**
     * One byte longer than the plain 140-byte header; PacketManager uses it for each file when a
     * volume number is also sent.
     */
    public static final int FILE_PACKET_HEADER_SIZE_VOL = 141;
    public static final int FILE_PACKET_HEADER_SIZE = 140;
    public static final int FILE_PACKET_HEADER_SIZE_IMG = 144;   // FILE_PACKET_HEADER_SIZE + SONG_FILESIZE_NUM

    /**
     * Equals FILE_DATA_SIZE (1048576) plus 4 bytes.
     */
    public static final int FILE_PACKET_BODY_SIZE = 1048580;
    public static final int FILE_DATA_SIZE = 1024*1024;
    public static final int FILE_DEFAULT_BLOCK_SIZE = 4096;

    public static final int SONG_NUMB_SIZE = 4;                 //곡 번호
    public static final int SONG_TITLE_SIZE = 128;               //곡 제목
    public static final int SONG_FILESIZE_NUM = 4;             //이미지 파일 사이즈 (이미지에만 해당함)
    public static final int SONG_FILENAME_SIZE = 128;

    /**
     * Not final, so it can be reassigned at runtime; only the API 28-and-below branch of
     * getAPPFolderPath reads it.
     */
    public static String APP_PACKAGE_NAME = "ph.teldelor";
    public static final String RECORDING_FOLDER_PATH = "recordfiles";
    public static final String CAPTURE_FOLDER_PATH = "capturefiles";
    public static final String DATABASE_FOLDER_PATH = "databases";
    public static final String TJLOG_FOLDER_PATH = "logs";

    public static final String TELOP_FOLDER_PATH = "telopfiles";
    public static final String TEMP_FOLDER_PATH = "temp";

    public static final String APP_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data";
    public static final String APP_FOLDER_PATH_COMM = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TELDELOR/";
    /**
     * Stays null until setNewAppPath runs; String.format then writes "null", so getAPPFolderPath
     * would return "null/" on API 29 and up.
     */
    public static String strAppPath = null;

    public static void setNewAppPath(String strPath) {
        strAppPath = strPath;
        TjLog.d("########## setNewRecordPath : strPath:" + strPath);
        TjLog.d("########## setNewRecordPath : strAppPath:" + strAppPath);
    }

    public static String getAPPFolderPath(){
        String strResult = "";
        // SDK_INT above P means API 29 or later. Example: on API 28 with the default package name,
        // the result is the external storage root plus "/android/data/ph.teldelor/".
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {         // Android 9.0
            strResult = String.format("%s/", strAppPath);
        }
        else {
            strResult = String.format("%s/%s/", APP_FOLDER_PATH, APP_PACKAGE_NAME);
        }
        return strResult;
    }
    public static String getMyAPPFolderPath(){
        String strResult = "";
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {         // Android 9.0
            // Both branches end in "/TELDELOR/", so callers can append a file name directly.
            strResult = String.format("%s/TELDELOR/", strAppPath);
        }
        else {
            strResult = APP_FOLDER_PATH_COMM;
        }

        return strResult;
    }
}
