/*
 * Static helpers that cut a path string at the platform separator or at the last dot. Each returns
 * an empty string when the needed mark is missing or sits at index 0, rather than the input.
 */
package kr.tj.modcom.util;

import java.io.File;

/**
 * 경로정보 얻기
 *
 */
public class Path {
	/**
	 * For example, "dir/pic.jpg" gives "pic.jpg", but "pic.jpg" and "/pic.jpg" both give "".
	 */
	public static String getFileName(String filePath) {
		String pictureName = "";
		int lastPathIdx = filePath.lastIndexOf(File.separatorChar);
		if (lastPathIdx > 0) {
			++lastPathIdx;
			pictureName = filePath.substring(lastPathIdx, filePath.length());
		}
		
		return pictureName;	
	}
	
	public static String getFileNameWithoutExt(String filePath) {
		String fileName = getFileName(filePath);
		return getFileNameWithoutExtFromFileName(fileName); 
		
	}
	
	/**
	 * "a.b.jpg" gives "a.b", because only the last dot counts. ".jpg" gives "".
	 */
	public static String getFileNameWithoutExtFromFileName(String filePath) {
		String pictureName = "";
		int lastPathIdx = filePath.lastIndexOf(".");
		if (lastPathIdx > 0) {
			pictureName = filePath.substring(0, lastPathIdx);
		}
		
		return pictureName;
	}
	
	/**
	 * Drops the extension, then everything up to the first separator, so "x/y/z.png" gives "y/z".
	 */
	public static String getFileNameFromSubPath(String filePath) {
		String pictureName = getFileNameWithoutExtFromFileName(filePath);
		if (pictureName.equals("")== false) {
			int lastPathIdx = pictureName.indexOf(File.separatorChar);
			if (lastPathIdx > 0) {
				++lastPathIdx;
				pictureName = pictureName.substring(lastPathIdx, pictureName.length());
			}
		}
		return pictureName;
	}
	
	
	public static String getFolderpath(String filePath) {
		String pictureName = "";
		int lastPathIdx = filePath.lastIndexOf(File.separatorChar);
		if (lastPathIdx > 0) {
			++lastPathIdx;
			pictureName = filePath.substring(0, lastPathIdx);
		}
		
		return pictureName;	
	}
	
	
	/**
	 * The end parameter is a count of parts, not an index. For example, "/test/path/0/list" splits
	 * into "", "test", "path", "0", "list", and start 1 with end 2 gives "/test/path".
	 */
	public static String getSubFolder(String pathstring, int start, int end) {
		String filedir = "";
		int from = start;
		int to = from + end;
		//ex.)/test/path/0/list(/) ,.....

		String[] tmpstring = pathstring.split(File.separator);
		if (tmpstring.length >= to) {
			for (int i = from; i < to; i++){
				filedir = filedir + "/" + tmpstring[i];
			}
		}
		return filedir;
	}
}
