/*
 * Copies images the user picked into the app's own folders, resized and rotated by
 * FileManagerExt.imagefilecopy, and copies a bundled asset file out to disk. On API 29 and later
 * the target folder is a subfolder of the app data directory, otherwise a FilePathConst path. Each
 * image copy checks that the source exists, creates the folder, removes any file with the same
 * output name and then writes. It also asks MediaScanner to scan paths, and moves log files on
 * disk into the play-log table.
 */
package ph.teldelor.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.data.ConBanjugiInfo;
import ph.teldelor.db.SQLiteHandler;

public class FileManager {

	
	
	/* 
	 * 파라메터로 넘겨 받은 파일의 이름을 불러옴.
	 * 확장자는 jpg로 바꿈.
	 * 회전 정보를 가진 파일경로와 함께 받아 해당 정보로 바로 돌림.
	 * */
	public static void copyPhoto(String fileName, int orientInfo){
		
		File in = new File(fileName);
		// The extension is the text after the last dot, lowercased; for "img_01.png" it is "png",
		// and the saved name becomes "img_01.jpg", matching the JPEG data imagefilecopy writes.
		String ext = in.getName().substring(in.getName().lastIndexOf(".")+1,in.getName().length()).toLowerCase(Locale.KOREA);
		String saveFileName = in.getName().replace(ext, "jpg");

		String sourceDir = FilePathConst.MY_PHOTO_PATH;
		String outPutPath = FilePathConst.MY_PHOTO_PATH +"/"+saveFileName;
	
		File SD = new File(sourceDir);
		
		if(!FileManagerExt.fileIsLive(fileName)) return;		//이미지 파일이 없다면 복사하지 않음.
		
		if(!SD.exists())SD.mkdirs();
		
		if(FileManagerExt.fileIsLive(outPutPath)){
			FileManagerExt.fileDelete(outPutPath);
		}
		FileManagerExt.imagefilecopy(fileName, outPutPath, orientInfo);
	}


	public static String copyPhotoByRename(Context ctx, String fileName, int orientInfo){
		
		File in = new File(fileName);
		String ext = in.getName().substring(in.getName().lastIndexOf(".")+1,in.getName().length()).toLowerCase(Locale.KOREA);
		// The name is "myphoto_" plus the current time to the millisecond plus ".jpg", so each
		// call gets a new name; only this bare name is returned, and "" when the source is
		// missing.
		String saveFileName = "myphoto_"+FileManagerExt.createDateMiliName(System.currentTimeMillis());


		String sourceDir = "";
		String outPutPath = "";
		// SDK_INT above 28 means API 29 or later, where the copy goes under the app's data
		// directory instead of the shared photo path.
		if (Build.VERSION.SDK_INT > 28) {
			sourceDir = ctx.getDataDir()+"/imgfiles";
			outPutPath = ctx.getDataDir()+ "/imgfiles/"+saveFileName;
		}else {
			sourceDir = FilePathConst.MY_PHOTO_PATH;
			outPutPath = FilePathConst.MY_PHOTO_PATH +"/"+saveFileName;
		}
	
		File SD = new File(sourceDir);
		
		if(!FileManagerExt.fileIsLive(fileName)) return "";		//이미지 파일이 없다면 복사하지 않음.
		
		if(!SD.exists())SD.mkdirs();
		
		if(FileManagerExt.fileIsLive(outPutPath)){
			FileManagerExt.fileDelete(outPutPath);
		}
		
		
		FileManagerExt.imagefilecopy(fileName, outPutPath, orientInfo);
		
		return saveFileName;
	} 
	
	/**
	 * Same steps as copyPhotoByRename, with a "mybg_" prefix and the bg folder as target.
	 */
	public static String copyBgByRename(Context ctx, String fileName, int orientInfo){
		
		File in = new File(fileName);
		String ext = in.getName().substring(in.getName().lastIndexOf(".")+1,in.getName().length()).toLowerCase(Locale.KOREA);
		String saveFileName = "mybg_"+FileManagerExt.createDateMiliName(System.currentTimeMillis());

		String sourceDir = "";
		String outPutPath = "";

		if (Build.VERSION.SDK_INT > 28) {
			sourceDir = ctx.getDataDir()+"/bg";
			outPutPath = ctx.getDataDir()+"/bg/"+saveFileName;
		} else {
			sourceDir = FilePathConst.APP_WIFIVIDEO_BG_PATH;
			outPutPath = FilePathConst.APP_WIFIVIDEO_BG_PATH +"/"+saveFileName;
		}

		File SD = new File(sourceDir);
		
		if(!FileManagerExt.fileIsLive(fileName)) return "";		//이미지 파일이 없다면 복사하지 않음.
		
		if(!SD.exists())SD.mkdirs();

		if(FileManagerExt.fileIsLive(outPutPath)){
			FileManagerExt.fileDelete(outPutPath);
		}

		FileManagerExt.imagefilecopy(fileName, outPutPath, orientInfo);
		
		return saveFileName;
	}

	public static void copyBgDefalutImg(Context context, String path, String filename){
		AssetManager assetManager = context.getAssets();    // ASSETS 근원지
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		InputStream is=null;
		FileOutputStream fos = null;
		String ass = "karaoke_video";
		// Reads the asset at karaoke_video/<filename> and writes it to <path>/<filename>,
		// replacing any file already there.
		String a_path = String.format("%s/%s", ass, filename);
		String outfile =  path+"/"+filename;
		File file_path = new File(path);
		File file = new File(outfile);

		try{

			is = assetManager.open(a_path);
			bis = new BufferedInputStream(is);
			if (!file_path.exists())file_path.mkdirs(); // 해당 경로에 디렉토리(폴더)가 없으면 생성후 파일을 write하겠다.
			// 존재하는 파일은 삭제 후 새로 만듦
			if(file.exists()) {
				file.delete();
				file.createNewFile();
			}

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);


			// 읽은 바이트 수(state)만큼 바로 씀
			int state = 0;
			byte[] filebyte = new byte[1024];

			while((state = bis.read(filebyte, 0, 1024))!=-1)
				bos.write(filebyte, 0, state);

		}catch (IOException e){
			closeStreams(bos, fos, bis, is);
			// A non-null fos means the output was opened and may hold part of the data, so that
			// file is removed.
			if (fos != null) file.delete();
			TjLog.d(e.getMessage());
			return;
		}catch (Throwable t){
			// Anything other than an IOException still closes the streams, then is rethrown to the
			// caller.
			closeStreams(bos, fos, bis, is);
			throw t;
		}

		// Reached only when the copy loop finished; flushing bos pushes its last buffered bytes
		// into the file, and errors while closing are ignored.
		try{
			bos.flush();
			bos.close();
			fos.close();
			bis.close();
			if(is !=null) is.close();

		}catch (Exception e){

		}
	}

	// 실패 시 열려 있는 스트림들을 닫음
	private static void closeStreams(BufferedOutputStream bos, FileOutputStream fos, BufferedInputStream bis, InputStream is){
		// bos is flushed and closed before fos because it wraps fos and may still hold unwritten
		// bytes.
		try{
			if(bos != null){
				bos.flush();
				bos.close();
			}
			if(fos != null) fos.close();
			if(bis != null) bis.close();
			if(is != null) is.close();
		}catch (Exception e){

		}
	}
	
	/**
	 * insertmediastore, insertmediastore_byimage and deletemediastore each only run a media scan
	 * of fileurl; the first and last ignore failures, while the _byimage variant logs them.
	 */
	public static void insertmediastore(Context ctx, String fileurl, String mediatype){
		try{
			MediaScanner ms = MediaScanner.newInstance(ctx);
			ms.mediaScanning(fileurl);
		}catch(Exception ex){

		}
	}
	

	public static void insertmediastore_byimage(Context ctx, String fileurl, String mediatype){		
		try{			
			
			MediaScanner ms = MediaScanner.newInstance(ctx);
			ms.mediaScanning(fileurl);
			
		}catch(Exception ex){
            TjLog.d(ex.getMessage());		
		}
	}
	
	public static void deletemediastore(Context ctx, String fileurl) {
		try {
			MediaScanner ms = MediaScanner.newInstance(ctx);
			ms.mediaScanning(fileurl);
		} catch (Exception ex) {

		}
	}
	
	public static void deletemediastore_byimage(Context ctx, String fileurl){		
		String path = "";
		if (Build.VERSION.SDK_INT > 28) {
			path = ctx.getDataDir()+"/imgfiles";
		} else {
			path = FilePathConst.MY_PHOTO_PATH;
		}

		// There is no try here, so scanner exceptions reach the caller.
		MediaScanner ms = MediaScanner.newInstance(ctx);
		ms.mediaScanning(fileurl);

	}


	public static void copylogdata(Context ctx){
	
		try{

			String outPutPath = "";
			if (Build.VERSION.SDK_INT > 28) {
				outPutPath = ctx.getDataDir()+"/logs";
			} else {
				outPutPath = FilePathConst.LOG_PATH;
			}
			String[] fileList = FileManagerExt.getFilesName(outPutPath);
			ConBanjugiInfo item = GlobalVar.getInstance().get_banjugiInfo();
			
			// Each file name is looked up as a play log in the database and inserted with the
			// current serial number; a file is deleted only when its insert succeeds, so the rest
			// stay for the next call, and any exception ends the loop with a log entry.
			for(int ii=0; ii< fileList.length; ii++)
			{
				String[] logString = SQLiteHandler.getInstance(ctx).selectBanPlayLog(fileList[ii].toString());
				boolean bInsert = SQLiteHandler.getInstance(ctx).insertPlayLog(logString, item.get_serialNumb());
				if(bInsert)FileManagerExt.fileDelete(outPutPath+"/"+fileList[ii]);
			}	


		}catch(Exception ex){
			TjLog.d(ex.getMessage());
		}
	}
}
