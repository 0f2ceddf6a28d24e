package ph.teldelor.common;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells MediaStore about a file that was written or deleted.
 */
public class MediaScanner {
    private Context _context;

    private MediaScanner(Context context) {
        _context = context;
    }

    public static MediaScanner newInstance(Context context) {
        return new MediaScanner(context);
    }

    /**
     * Asynchronous: the scan runs after this returns.
     */
    public void mediaScanning(String path) {
        MediaScannerConnection.scanFile(_context, new String[]{path}, null, null);
    }
}
