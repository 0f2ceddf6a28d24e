/*
 * Gathers static file helpers: naming files by timestamp, listing, testing, deleting and searching
 * paths, picking the first or last subfolder by name, copying or moving bytes through a 1024-byte
 * buffer, and writing images. imagefilecopy decodes a picture at reduced size, scales it so its
 * longer side is 1280 px, rotates it via ExifManager and saves it as JPEG. copyToMediaStore fills
 * a pending MediaStore row from a local file and then publishes or deletes the row. Streams are
 * closed once in the normal path and again through closeQuietly in finally, so a failure mid-copy
 * still releases them.
 */
package ph.teldelor.common;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import kr.tj.modcom.util.TjLog;

public class FileManagerExt {

	/**
	 * Accepts null and prints rather than throws an IOException, so finally blocks can call it on
	 * streams that were never opened or were already closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the file at path into the pending MediaStore row item. Only a whole copy deletes the
	 * file and publishes the row (IS_PENDING 0); otherwise the row is removed and the file stays for
	 * the next try.
	 */
	public static void copyToMediaStore(Context context, String path, Uri item) throws FileNotFoundException {
		// A FileNotFoundException from opening the row propagates to the caller before anything is
		// copied, leaving the row as it was.
		ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(item, "w", null);
		if (pfd == null) {
			TjLog.d("########## write fail....");
			return;
		}
		boolean copied = false;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(path);
			fos = new FileOutputStream(pfd.getFileDescriptor());
			byte[] buffer = new byte[1024];
			int read;
			while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, read);
			}
			fis.close();
			fos.close();
			// Set only after both streams closed without error, so a failed close also counts as a
			// failed copy and the row is deleted.
			copied = true;
			fileDelete(path);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fis);
			closeQuietly(fos);
			closeQuietly(pfd);
		}
		if (copied) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.IS_PENDING, 0);
			context.getContentResolver().update(item, values, null, null);
		} else {
			context.getContentResolver().delete(item, null, null);
		}
	}

	/**
	 * Formats the time as 14 digits, year down to second, in the default time zone, plus ".jpg";
	 * two calls in the same second give the same name.
	 */
	public static String createDateName(long writetime_l) {
		Date time = new Date(writetime_l);
		
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMddHHmmss");
		String nameTemp = sdf.format(time);
		
		return nameTemp+".jpg";
	}
	
	/**
	 * Adds milliseconds for 17 digits, so names differ unless they are made in the same
	 * millisecond.
	 */
	public static String createDateMiliName(long writetime_l) {
		Date time = new Date(writetime_l);
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nameTemp = sdf.format(time);

		return nameTemp+".jpg";
	}
	
	/**
	 * Returns null when the path is missing or is not a directory, and File.list gives names in no
	 * fixed order.
	 */
	public static String[] getFilesName(String directorypath){
		
		File dir = new File(directorypath);
		if(dir.isDirectory()) {  // 각 디렉토리에 대한 파일리스트 가져오기
		return dir.list();
		}
		return null;
	}
	
	public static String[] getFilesName(String directorypath, FilenameFilter filter){
		
		File dir = new File(directorypath);
		if(dir.isDirectory()) {  // 각 디렉토리에 대한 파일리스트 가져오기
		return dir.list(filter);
		}
		return null;
	}
	
	public static File[] getFileList(String directorypath, FilenameFilter filter){
		
		File dir = new File(directorypath);
		if(dir.isDirectory()) {  // 각 디렉토리에 대한 파일리스트 가져오기
		return dir.listFiles(filter);
		}
		return null;
	}
	/**
	 * True for directories as well as files; the result is a boxed Boolean.
	 */
	public static Boolean fileIsLive(String pathname) {
		File file = new File(pathname);
		if (file.exists()) {
			return true;
		}	
		return false;
	}	
	public static void fileMake(String iPath) {
		File file = new File(iPath);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	public static void fileDelete(String iPath) {
		File file = new File(iPath);
		if (file.exists()) {
			file.delete();
		}
	}	
	/**
	 * False both when the file is missing and when the delete fails.
	 */
	public static boolean fileDelete_returnboolean(String iPath) {
		File file = new File(iPath);
		boolean delretVal = false;
		if (file.exists()) {
			delretVal = file.delete();		
		}
		return delretVal;
	}	
	
	/**
	 * Subfolders are emptied recursively before the folder itself is deleted, since File.delete
	 * removes only empty directories; listFiles is null for a missing path or a plain file, and
	 * then nothing is deleted.
	 */
	public static void folderDelete(String iPath) {
		File folder = new File(iPath);
		File[] subfiles = folder.listFiles();
		if(folder.exists() && subfiles != null) {
			for(File f : subfiles)
			{
				if(f.isDirectory()) { 				// 폴더일 때는 재귀함수 호출
					folderDelete(f.getAbsolutePath());         // 절대경로를 파라미터로 넘겨줌
				} else { 											// 파일일 경우 바로 삭제
					f.delete();
				}
			}
			folder.delete();
		}
		
	}
	
	/**
	 * Returns the first match found depth-first, going on to later entries and folders when a
	 * subdirectory yields nothing.
	 */
	public static File getFile(String iPath, String name){
		File folder = new File(iPath);
		if(folder.exists() ){
			File[] subfiles = folder.listFiles();	
			for(File f : subfiles)
			{
				if(f.isDirectory()) { 				// 폴더일 때는 재귀함수 호출
					File found = getFile(f.getAbsolutePath(), name);         // 절대경로를 파라미터로 넘겨줌
					if(found != null) return found;
				} else {
					// Only plain files are compared, ignoring case; a directory with the wanted
					// name is searched into, not returned.
					if(f.getName().equalsIgnoreCase(name)){
						return f;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * True only when the folder has at least one subdirectory; plain files do not count.
	 */
	public static boolean chkExistFolder(String iPath){
		File folder = new File(iPath);
		if(folder.exists() ){
			File[] files = folder.listFiles(new FileFilter() {
				// 폴더만 검색하기 위한 필터
				public boolean accept(File file) {
					return file.isDirectory();
				}
			});
			if(files.length > 0)return true;
		}
		return false;
	}
	
	public static String getFOrLFileName(String iPath, boolean isF){
		File folder = new File(iPath);
		if(folder.exists() ){
			File[] files = folder.listFiles(new FileFilter() {
				// 폴더만 검색하기 위한 필터
				public boolean accept(File file) {
					return file.isDirectory();
				}
			});
			
			if(files == null) return "";
			// Case-insensitive sort, e.g. folders b, A, c become A, b, c, so isF true returns A
			// and false returns c; "" when the folder is missing or has no subfolder.
			Arrays.sort(files, new Comparator<File>() {
			      @Override
			      public int compare(File lhs, File rhs) {
			      return lhs.getName().compareToIgnoreCase(rhs.getName());
			      }
			}); // 이름으로 폴더 정렬..
			
			if(files.length > 0){
				File file = null;
				if (isF)file = files[0];
				else file = files[files.length-1];
					return file.getName();
			}
		}
		return "";
	}

	/**
	 * Overwrites outFile; I/O errors are printed, not thrown.
	 */
	public static void fileCopy(String inFile, String outFile) {
	    FileInputStream fis = null;
	    FileOutputStream fos = null;
		try {  
	        //파일을 읽고 쓸 stream을 선언합니다.
	    	fis = new FileInputStream(inFile);
	        fos = new FileOutputStream(outFile);
	        
	        //읽은 byte 개수를 담습니다.
	        int data = 0;
	        
	        //byte단위로 읽을 것을 담을 버퍼를 선언합니다.
	        byte[] buffer = new byte[1024];
	        
	        //data(byte)를 다 읽을 때까지 읽고 쓰기를 반복합니다.
	        while ((data = fis.read(buffer, 0, buffer.length)) != -1){
	            fos.write(buffer, 0, data);
	        }
	        
	        //stream들을 닫습니다.
	        fis.close();
	        fos.close(); 
	    } catch (IOException e) {  e.printStackTrace(); }
	    finally { closeQuietly(fis); closeQuietly(fos); }
	}
	
	/**
	 * Copies like fileCopy, then deletes inFile only after both streams closed, so any error keeps
	 * the source.
	 */
	public static void fileMove(String inFile, String outFile) {
	    FileInputStream fis = null;
	    FileOutputStream fos = null;
		try {  
	        //파일을 읽고 쓸 stream을 선언합니다.
	    	fis = new FileInputStream(inFile);
	        fos = new FileOutputStream(outFile);
	        
	        //읽은 byte 개수를 담습니다.
	        int data = 0;
	        
	        //byte단위로 읽을 것을 담을 버퍼를 선언합니다.
	        byte[] buffer = new byte[1024];
	        
	        //data(byte)를 다 읽을 때까지 읽고 쓰기를 반복합니다.
	        while ((data = fis.read(buffer, 0, buffer.length)) != -1){
	            fos.write(buffer, 0, data);
	        }
	        
	        //stream들을 닫습니다.
	        fis.close();
	        fos.close(); 
	        //입력 파일 삭제함.
	        FileManagerExt.fileDelete(inFile);
	        
	    } catch (IOException e) {  e.printStackTrace(); }
	    finally { closeQuietly(fis); closeQuietly(fos); }
	}

    public static void imagefilecopy(String inFile, String outFile, int orientInfo) {
        FileInputStream in = null;
        FileOutputStream out = null;
        int scale = 1;

        try {
            in = new FileInputStream(inFile);
            out = new FileOutputStream(outFile);

            //Get width and height of the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            // Bounds-only pass: it reads just the size from the stream, which is used up by this,
            // so the pixels are decoded again from the path below.
            BitmapFactory.decodeStream(in, null, o);

            //최대 가로, 세로 크기를 지정하는 변수
            final int REQUIRED_SIZE = 1280;

            if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE)
            {
                int maxSide = Math.max(o.outHeight, o.outWidth);
                // Example: 4000x3000 gives maxSide 4000, and 4000/1280 = 3.125 rounds up to sample
                // size 4, decoding about 1000x750.
                scale = (int) Math.ceil(maxSide / (double)REQUIRED_SIZE);
            }

             o.inJustDecodeBounds = false;
             o.inPurgeable = true;

             //BitmapFactory options to downsize the image
             BitmapFactory.Options option2 = new BitmapFactory.Options();
             option2.inPurgeable = true;
             option2.inSampleSize = scale;

             Bitmap dstBit = BitmapFactory.decodeFile(inFile,option2);
             int oldbitimageHeight = dstBit.getHeight();
             int oldbitimageWidth = dstBit.getWidth();

             // The longer side is then set to exactly 1280 and the other kept in proportion,
             // enlarging small images too: 1000x750 becomes 1280 x floor(750 * 1.28) = 960; a
             // square image takes the else branch.
             if(oldbitimageWidth> oldbitimageHeight)dstBit = Bitmap.createScaledBitmap(dstBit, REQUIRED_SIZE, (int)Math.floor(oldbitimageHeight*(REQUIRED_SIZE/(float)oldbitimageWidth)), true);
             else dstBit = Bitmap.createScaledBitmap(dstBit, (int)Math.floor(oldbitimageWidth*(REQUIRED_SIZE/(float)oldbitimageHeight)), REQUIRED_SIZE, true);
             

             // orientInfo is handed to ExifManager to rotate the scaled bitmap; the result is
             // written as JPEG at quality 100 and then recycled.
             Bitmap newbit = ExifManager.GetRotatedBitmap(dstBit, orientInfo);
             newbit.compress(Bitmap.CompressFormat.JPEG, 100, out);
             
             newbit.recycle();

            in.close();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }

    }
}
