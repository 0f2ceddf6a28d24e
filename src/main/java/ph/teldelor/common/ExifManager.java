package ph.teldelor.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ExifManager {

    /**
     * Rotation in degrees (0, 90, 180 or 270) that the file's EXIF orientation asks for; 0 when
     * the file has no EXIF data or cannot be read.
     */
    public static int GetExifOrientation(String filepath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
        }
        return degree;
    }

    /**
     * A new bitmap rotated clockwise by degrees, or the same bitmap when degrees is 0.
     */
    public static Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees) {
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.setRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }
}
