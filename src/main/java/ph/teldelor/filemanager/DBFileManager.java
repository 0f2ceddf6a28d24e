/*
 * Keeps copies of files bundled under the app's "db/" assets folder in app storage. Each public
 * method picks the target folder from the OS level: on API 29 and up a folder under
 * context.getDataDir(), below that a path from FilePathConst. isCheckDB and isCheckPDF copy only
 * when the target file is missing, updateDB copies over it every time, and deleteDB removes it;
 * every copy goes through the private copyDB.
 */
package ph.teldelor.filemanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ph.teldelor.common.FilePathConst;

public class DBFileManager {

    public static DBFileManager _instance;

    /**
     * Creates the shared instance on first call; the class keeps no fields of its own, so each
     * call acts only on the file system.
     */
    public static DBFileManager getInstance() {
        if(_instance == null){
            _instance = new DBFileManager();
        }
        return _instance;
    }
    /**
     * Returns nothing and keeps an existing file, even one older than the bundled asset, so a new
     * asset reaches the device only through updateDB, or through deleteDB followed by this call.
     */
    public void isCheckDB(Context context, String strDBFileName) {
        String strFilepath;
        // SDK_INT > 28 means API 29 or newer; the inner branch repeats this test so that copyDB
        // writes into the same folder whose file was just checked.
        if (Build.VERSION.SDK_INT > 28) {
            strFilepath = context.getDataDir() + "/databases/" + strDBFileName;
        }else{
            strFilepath = FilePathConst.DATABASE_PATH + "/" + strDBFileName;
        }
        File sql_file = new File(strFilepath);
        if (!sql_file.exists()) {
            if (Build.VERSION.SDK_INT > 28) {
                copyDB(context, context.getDataDir() + "/databases", strDBFileName);
            }else{
                copyDB(context, FilePathConst.DATABASE_PATH, strDBFileName);
            }
        }
    }

    public void deleteDB(Context context, String strDBFileName) {
        String strFilepath;
        if (Build.VERSION.SDK_INT > 28) {
            strFilepath = context.getDataDir() + "/databases/" + strDBFileName;
        }else{
            strFilepath = FilePathConst.DATABASE_PATH + "/" + strDBFileName;
        }
        File file = new File(strFilepath);
        if(file.exists()) {
            // The boolean from delete is ignored, so a file that cannot be removed stays without
            // any notice.
            file.delete();
        }
    }

    /**
     * Overwrites the stored file with the bundled asset, discarding whatever was written to it
     * since the last copy.
     */
    public void updateDB(Context context, String strDBFileName) {
        if (Build.VERSION.SDK_INT > 28) {
            copyDB(context, context.getDataDir() + "/databases", strDBFileName);
        }else{
            copyDB(context, FilePathConst.DATABASE_PATH, strDBFileName);
        }
    }

    /**
     * Same check-then-copy as isCheckDB but into a capturefiles folder; copyDB still reads the
     * source from the "db/" assets folder, so the file must be bundled there.
     */
    public void isCheckPDF(Context context, String strSaveFileName) {
        String strFilepath;
        if (Build.VERSION.SDK_INT > 28) {
            strFilepath = context.getDataDir() + "/capturefiles/" + strSaveFileName;
        }else{
            strFilepath = FilePathConst.MY_PDF_PATH + "/" + strSaveFileName;
        }
        File sql_file = new File(strFilepath);
        if (!sql_file.exists()) {
            if (Build.VERSION.SDK_INT > 28) {
                copyDB(context, context.getDataDir() + "/capturefiles", strSaveFileName);
            }else{
                copyDB(context, FilePathConst.MY_PDF_PATH, strSaveFileName);
            }
        }
    }

    /**
     * Streams assets/db/<strSaveFileName> into strFilepath/<strSaveFileName>, creating the folder
     * first. If the asset cannot be opened, the exception comes before any output stream exists,
     * so an existing target file is left as it was.
     */
    private void copyDB(Context context, String strFilepath, String strSaveFileName) {
        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;
        String outputpath = null;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            inputStream = assetManager.open("db/" + strSaveFileName);

            bufferedInputStream = new BufferedInputStream(inputStream);

            File folder = new File(strFilepath);

            outputpath = strFilepath + "/" + strSaveFileName;
            File sql_file = new File(outputpath);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            if (sql_file.exists()) {
                sql_file.delete();
                sql_file.createNewFile();
            }

            fileOutputStream = new FileOutputStream(sql_file);

            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            int read = -1;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1; write uses the count actually
            // read, so a final partial chunk of 300 bytes writes only those 300.
            while ((read = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
                bufferedOutputStream.write(buffer, 0, read);
            }

            bufferedOutputStream.flush();
            bufferedOutputStream.close();

            fileOutputStream.close();
            bufferedInputStream.close();

            if (inputStream != null) {
                inputStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A copy that stopped partway would be taken as complete later, so it is removed.
            if (fileOutputStream != null) {
                new File(outputpath).delete();
            }
        } finally {
            // Closes whatever the try opened when an exception cut it short; errors while closing
            // are only logged.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

}
