/*
 * Defines the device storage locations and server endpoints the app uses, as static strings
 * resolved once when the class is first loaded. Device paths start from the external storage root:
 * most app folders hang off APP_FOLDER_PATH under android/data, while captures and recordings sit
 * in a separate shared folder, APP_FOLDER_PATH_COMM. Endpoint constants come in R, B and T
 * variants, the same letters GlobalVar keeps as its server type and reports as REAL, BETA and
 * TEST.
 */
package ph.teldelor.common;

import android.os.Environment;

/**
 * Holds static values only; nothing in this class checks whether these folders exist or creates
 * them.
 */
final public class FilePathConst {
	/***************** 기본 경로 *****************/
	public static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data";
	
	/***************** 패키지명 *****************/
	public static final String PACKAGE_NAME = "ph.teldelor";

	/**
	 * Resolves to the external storage root plus /android/data/ph.teldelor. The database, log,
	 * volume, photo, PDF and background folders below are built on it.
	 */
	public static final String APP_FOLDER_PATH = (FILE_PATH + "/" + PACKAGE_NAME);
	/**
	 * Lies directly under the storage root rather than under android/data, and is the base for the
	 * capture and recording folders.
	 */
	public static final String APP_FOLDER_PATH_COMM = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/TELDELOR/");

	/***************** Asset 경로 *****************/
	public static final String DATABASE_FOLDER_PATH = "databases";
	/**
	 * Each folder name here is a single segment that a later path constant joins to a base folder
	 * with "/"; for example, TJLOG_FOLDER_PATH gives LOG_PATH.
	 */
	public static final String CAPTURE_FOLDER_PATH = "capturefiles";
	public static final String MULTIMEDIA_IMAGE_PATH = "imgfiles";
	public static final String RECORDING_FOLDER_PATH = "recordfiles";
	public static final String TJLOG_FOLDER_PATH = "logs";
	public static final String VOLUME_PATH = "volums";
	public static final String ASSETS_FOLDER_WIFI_VIVDEO_IMG = "karaoke_video";
	public static final String WIFIVIDEO_BG_PATH = "bg";
	/**
	 * This has the same name as CAPTURE_FOLDER_PATH, but MY_PDF_PATH puts it under APP_FOLDER_PATH
	 * and MY_CAPTURE_PATH puts it under APP_FOLDER_PATH_COMM, so they are two different
	 * directories.
	 */
	public static final String PDF_FOLDER_PATH = "capturefiles";

	/***************** 디비 경로 *****************/
	public static final String DATABASE_PATH = FilePathConst.APP_FOLDER_PATH + "/" + DATABASE_FOLDER_PATH;
	
	/***************** 로그 경로 *****************/
	public static final String LOG_PATH = FilePathConst.APP_FOLDER_PATH + "/" + TJLOG_FOLDER_PATH;
	
	/***************** 볼륨 경로 *****************/
	public static final String SUPPLY_VOL_PATH = FilePathConst.APP_FOLDER_PATH + "/" + VOLUME_PATH;
	
	/***************** 핸드폰 사진 경로 *****************/
	public static final String MY_PHOTO_PATH = FilePathConst.APP_FOLDER_PATH + "/" + MULTIMEDIA_IMAGE_PATH;
	
	/***************** 캡쳐 파일 경로 *****************/
	public static final String MY_CAPTURE_PATH = FilePathConst.APP_FOLDER_PATH_COMM + "/" + CAPTURE_FOLDER_PATH;
	
	/***************** 녹음 파일 경로 *****************/
	public static final String MY_RECORDING_PATH = FilePathConst.APP_FOLDER_PATH_COMM + "/" + RECORDING_FOLDER_PATH;
	
	/***************** PDF 파일 경로 *****************/
	public static final String MY_PDF_PATH = FilePathConst.APP_FOLDER_PATH + "/" + PDF_FOLDER_PATH;
	
	/***************** 공통 PDF *****************/
	public static final String COMMON_PDF = "TKR-373MP_Quickguide_v1.pdf";
	
	/***************** 배경화면이미지 경로 *****************/
	public static final String APP_WIFIVIDEO_BG_PATH = FilePathConst.APP_FOLDER_PATH + "/" + FilePathConst.WIFIVIDEO_BG_PATH;
	
	/***************** bgv 파일명 *****************/
	public static final String BGV_FILENAME = "bg.mp4";
	
	
	
	/* 접속type */
	public static final String HTTP_WEBSERVICE_NAMESPACE_R = "http://r-service.example/";
	/**
	 * The B namespace and both B web service URLs equal their R values, so of the R/B pairs here
	 * only the CDN host differs.
	 */
	public static final String HTTP_WEBSERVICE_NAMESPACE_B = "http://r-service.example/";
	public static final String HTTP_WEBSERVICE_NAMESPACE_T = "http://t-service.example/";
	public static final String HTTPS_WEBSERVICE_URL_R = "https://r-service.example";
	public static final String HTTPS_WEBSERVICE_URL_B = "https://r-service.example";
	public static final String HTTPS_WEBSERVICE_URL_T = "http://t-service.example";

	public static final String HTTP_WEBSERVICE_URL_R = "http://r-service.example";
	public static final String HTTP_WEBSERVICE_URL_B = "http://r-service.example";
	public static final String HTTP_WEBSERVICE_URL_T = "http://t-service.example";
	
	// 광고 파일 받는 경로
	public static final String HTTP_AD_SUB_URL = "http://ad.example/app_ad.asp?pakagename=%s&idx=%s";
	
	public static final String HTTP_LISTDB_SUB_URL = "DownFiles";

	public static final String HTTP_CDN_URL_R = "http://real-cdn.example";
	public static final String HTTP_CDN_URL_B = "http://beta-cdn.example";
	/**
	 * The T CDN host is the same as the B host.
	 */
	public static final String HTTP_CDN_URL_T = "http://beta-cdn.example";

	/**
	 * All three server types share one address, so the selected type does not change it.
	 */
	public static final String PORT_URL_R = "203.0.113.10";
	public static final String PORT_URL_B = "203.0.113.10";
	public static final String PORT_URL_T = "203.0.113.10";

	public static final String FTP_URL = "ftp.example";
	/**
	 * 21 is the standard FTP control port.
	 */
	public static final int FTP_URL_PORT = 21;
	public static final String FTP_URL_PATH_R = "";
	public static final String FTP_URL_PATH_B = "";
	public static final String FTP_URL_PATH_T = "";

	
}
