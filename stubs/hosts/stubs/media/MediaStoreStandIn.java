/*
 * Stand-in for the phone's media store (authority "media"), for tests under Robolectric, which has
 * none. Rows live in an in-memory SQLite table per kind (audio, images, video, file), whatever the
 * volume (external, external_primary); a column comes into being when first named. Like the real
 * one, an insert fills _data from relative_path and _display_name (under external storage) and the
 * bucket from the folder, and openFile opens the row's _data file.
 */
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private static final List<String> BASE = Arrays.asList("_data", "_display_name", "title", "mime_type",
            "relative_path", "bucket_id", "bucket_display_name", "date_added", "is_pending");
    /** The store of the last phone set up; a new phone's store replaces it. */
    private static SQLiteDatabase last;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (last != null) {
            last.close();
        }
        db = last = SQLiteDatabase.create(null);
        return true;
    }

    /** The table for content://media/VOLUME/KIND/..., with these columns at least. */
    private String table(Uri uri, Iterable<String> names) {
        String t = uri.getPathSegments().get(1);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (_id INTEGER PRIMARY KEY)");
        List<String> have = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + t + ")", null);
        while (c.moveToNext()) {
            have.add(c.getString(1));
        }
        c.close();
        List<String> want = new ArrayList<>(BASE);
        if (names != null) {
            for (String n : names) {
                want.add(n);
            }
        }
        for (String n : want) {
            if (n.matches("\\w+") && !have.contains(n)) {
                db.execSQL("ALTER TABLE " + t + " ADD COLUMN " + n);
                have.add(n);
            }
        }
        return t;
    }

    private static String where(Uri uri, String selection) {
        String id = uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : null;
        return id == null ? selection : selection == null ? id : "(" + selection + ") AND " + id;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        if (!v.containsKey("_data")) {
            v.put("_data", new File(new File(Environment.getExternalStorageDirectory(), v.getAsString("relative_path")),
                    v.getAsString("_display_name")).getPath());
        }
        File dir = new File(v.getAsString("_data")).getParentFile();
        v.put("bucket_id", String.valueOf(dir.getPath().toLowerCase().hashCode()));
        v.put("bucket_display_name", dir.getName());
        if (!v.containsKey("date_added")) {
            v.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(table(uri, v.keySet()), null, v);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String t = table(uri, projection == null ? null : Arrays.asList(projection));
        return db.query(t, projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri, values.keySet()), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri, null), where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        if (!c.moveToFirst()) {
            throw new FileNotFoundException(uri.toString());
        }
        File f = new File(c.getString(0));
        c.close();
        f.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }
}
