/*
 * Pairs a total download size in a long with a list of image entries, each linking a person index
 * to a file name. The list given to the constructor is stored and returned as the same object, so
 * changes made through either reference are seen by both.
 */
package ph.teldelor.data;

import java.util.ArrayList;
import java.util.List;

public class DownImageInfo {
    long _downImgTotalSize;
    ArrayList<DownImg> _imgList;

    /**
     * Mutable entry; both the person index and the file name can be replaced after construction.
     */
    public static class DownImg {
        String _person_idx;
        String _fileName;

        public DownImg(String _person_idx, String _fileName) {
            this._person_idx = _person_idx;
            this._fileName = _fileName;
        }

        public String get_person_idx() {
            return _person_idx;
        }

        public void set_person_idx(String _person_idx) {
            this._person_idx = _person_idx;
        }

        public String get_fileName() {
            return _fileName;
        }

        public void set_fileName(String _fileName) {
            this._fileName = _fileName;
        }
    }

    public DownImageInfo(long downImgTotalSize, ArrayList<DownImg> imgList) {
        this._downImgTotalSize = downImgTotalSize;
        this._imgList = imgList;
    }

    public long get_downImgTotalSize() {
        return _downImgTotalSize;
    }

    public List<DownImg> get_imgList() {
        return _imgList;
    }
}
