package ph.teldelor.data;

import android.content.Context;
import android.os.Build;

import java.io.File;

import kr.tj.modcom.util.Path;

import ph.teldelor.common.FilePathConst;

public class DownLoadFileInfo {

    public enum DownLoadFileOption {
        EXIST,           //파일이 온전히 존재한다.
        TEMPEXIST,    //파일이 임시 파일명으로 다운로드시 존재한다.
        NOTEXIST     //파일이 존재하지 않는다.
    }

    private String _filePath;

    /**
     * 다운로드할 파일 명
     */
    private String _fileName;

    /**
     * 다운로드할 파일사이즈
     */
    private String _fileSize;

    /**
     * 다운로드할 파일코드
     */
    private DownLoadFileOption _existCode;

    /**
     * 임시파일로 이미 받은 파일사이즈
     */
    private long _recievedFileSize;

    /**
     * @param folderPath 다운로드할 파일경로정보
     */
    public DownLoadFileInfo(String folderPath, String cpFileName, String filesize, final Context context) {
        // Joined with no separator, so folderPath must end with one, e.g. "/a/bg/" + "x.mp4".
        this(String.format("%s%s", folderPath, cpFileName), filesize, context);
    }

    /**
     * @param filePath 다운로드할 파일경로정보
     */
    public DownLoadFileInfo(String filePath, String filesize, final Context context) {
        _filePath = filePath;
        if (!filePath.equals("")) {
            _fileName = Path.getFileName(filePath);
        } else {
            // An empty path falls back to the name "bg.mp4".
            _fileName = "bg.mp4";
        }
        _fileSize = filesize;
        File file = null;
        // SDK_INT above 28 (Android 10 and later) looks under the app data directory, while older
        // versions use APP_WIFIVIDEO_BG_PATH.
        if(Build.VERSION.SDK_INT > 28) {
            file = new File(context.getDataDir() + File.separator + "bg" + File.separator + _fileName);
        }else{
            file = new File(FilePathConst.APP_WIFIVIDEO_BG_PATH + File.separator + _fileName);
        }
        // A complete file wins over a partial ".temp" file when both exist.
        if (file.exists()) {
            _existCode = DownLoadFileOption.EXIST;
        } else {
            if(Build.VERSION.SDK_INT > 28) {
                file = new File(context.getDataDir() + File.separator + "bg" + File.separator + _fileName + ".temp");
            }else{
                file = new File(FilePathConst.APP_WIFIVIDEO_BG_PATH + File.separator + _fileName + ".temp");
            }
            if (file.exists()) {
                _existCode = DownLoadFileOption.TEMPEXIST;
                // Set only for TEMPEXIST and left at 0 otherwise, so it can serve as the resume
                // offset.
                _recievedFileSize = file.length();
            } else {
                _existCode = DownLoadFileOption.NOTEXIST;
            }
        }
    }

    /**
     * 다운로드할 파일경로정보을 반환한다.
     *
     * @return 다운로드할 파일경로정보
     */
    public String get_filePath() {
        return _filePath;
    }

    /**
     * 다운로드할 파일명을 반환한다.
     *
     * @return 다운로드할 파일명
     */
    public String get_fileName() {
        return _fileName;
    }

    /**
     * 임시파일다운로드의 경우 다운로드되어있는 사이즈를 반환한다.
     *
     * @return 임시파일 다운로드 사이즈.
     */
    public long get_recievedFileSize() {
        return _recievedFileSize;
    }

    /**
     * 다운로드할 파일코드를 반환한다.
     *
     * @return 다운로드할 파일코드
     */
    public DownLoadFileOption get_existCode() {
        return _existCode;
    }

    /**
     * 다운로드할 파일 사이즈를 반환한다.
     *
     * @return 다운로드할 파일 사이즈
     */
    public String get_fileSize() {
        return _fileSize;
    }
}
