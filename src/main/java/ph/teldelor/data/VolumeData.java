/*
 * Builds a per-volume view of which listed files are already on local storage. The constructor
 * takes a volume name and a comma-separated file list and creates one VolumeFiles per entry. Each
 * entry checks the supply folder for the finished file or a partial .temp file. The count of
 * entries that are not fully present decides the volume's download option. VolumeVersionFile only
 * splits a file list into path holders and does no disk check.
 */
package ph.teldelor.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.tj.modcom.util.Path;

import ph.teldelor.common.FilePathConst;

public class VolumeData {


	public enum VolFileOption{
		_EXIST,_HALFEXIST,_NOTEXIST
	}
	public enum VolDownOption{
		_NONE,_UPDATE,_DOWN
	}

	private VolDownOption _volOption = VolDownOption._NONE; // _NONE: 모든 파일 존재, _UPDATE: 일부 다운로드 필요, _DOWN: 전체 다운로드 필요
	private String _volumename;
	private int _downFileCnt = 0;

	public VolumeData(String volName,String files) {
		_volumename =  volName;
		// Takes the three characters after the first "VOL" plus any one character; for example
		// "XVOL_123A" gives "123". This must run before the loop, because each VolumeFiles builds
		// its lookup path from _volNo. A name without the marker throws
		// ArrayIndexOutOfBoundsException.
		_volNo	= volName.split("VOL.")[1].substring(0,3);
		List<VolumeFiles> filelist = new ArrayList<VolumeFiles>();
		// An empty files string still yields one entry, because split returns a single empty
		// element.
		String[] temp = files.split(",");
		int size= temp.length;
		_downFileCnt = 0;
		for(String file:temp){
			VolumeFiles volFile = new VolumeFiles(file);
			// Both partial (.temp) and missing files count toward the download total.
			if(volFile.get_isExist() != VolFileOption._EXIST){
				_downFileCnt = _downFileCnt+1;
			}
			filelist.add(volFile);
		}
		_volFiles = filelist;

		// Example: 2 incomplete out of 5 entries gives _UPDATE, 5 out of 5 gives _DOWN, and 0
		// gives _NONE.
		if(_downFileCnt == 0){
			_volOption = VolDownOption._NONE;
		}else {
			if(size == _downFileCnt){
				_volOption = VolDownOption._DOWN;
			}else{
				_volOption = VolDownOption._UPDATE;
			}
		}
	}

	public String getVolumeName() {
		return _volumename;
	}

	public  List<VolumeFiles> getVolumeFiles() {
		return _volFiles;
	}
	public VolDownOption getAllExist(){
		return _volOption;
	}
	public String get_volNo () {
		return _volNo;
	}

	public int get_downFileCnt() {
		return _downFileCnt ;
	}

	private List<VolumeFiles> _volFiles;
	private String _volNo;

	public static class VolumeVersionFile{

		/**
		 * As in the outer constructor, an empty string produces one entry with an empty path
		 * rather than an empty list.
		 */
		public static List<VolumeVersionFile> getVolumeVersionFiles(String files){
			List<VolumeVersionFile> filelist = new ArrayList<VolumeVersionFile>();
			String[] temp = files.split(",");
			for(String file:temp){
				VolumeVersionFile volFile = new VolumeVersionFile(file);
				filelist.add(volFile);
			}
			return filelist;
		}


		public VolumeVersionFile(String file) {
			_filePath = file;
			_fileSubFolder = "";
		}
		private String _filePath;
		private String _fileName;

		public String get_filePath() {
			return _filePath;
		}

		public String get_fileSubFolder() {
			return _fileSubFolder;
		}

		private String _fileSubFolder;
		public String get_fileName() {
			return _fileName;
		}

	}
	public class VolumeFiles{
		public VolumeFiles(String file) {
			_filePath = file;
			_fileName = Path.getFileName(file);
			_fileSubFolder = Path.getSubFolder(file, 3, 1);

			// 완성 파일이 없으면 다운로드 중인 .temp 파일을 확인한다
			File f1 = new File(FilePathConst.SUPPLY_VOL_PATH + File.separator +_volNo + File.separator +_fileName);
			if(f1.exists()){
				_isExist = VolFileOption._EXIST;
			}else{
				File f2 = new File(FilePathConst.SUPPLY_VOL_PATH + File.separator +_volNo + File.separator +_fileName + ".temp");
				if (f2.exists()){
					_isExist = VolFileOption._HALFEXIST;
					// getFileSize returns this byte count of the partial file; it stays 0 when the
					// file is complete or absent.
					_revFilesize = f2.length();
				}else{
					_isExist = VolFileOption._NOTEXIST;
				}

			}
		}


		private String _filePath;
		private String _fileName;
		private VolFileOption _isExist;
		private long _revFilesize = 0;
		public String get_filePath() {
			return _filePath;
		}

		public VolFileOption get_isExist() {
			return _isExist;
		}



		public String getFileName() {
			return _fileName;
		}

		public long getFileSize() {
			return _revFilesize;
		}
		public String get_fileSubFolder() {
			return _fileSubFolder;
		}

		private String _fileSubFolder;
	}
}
