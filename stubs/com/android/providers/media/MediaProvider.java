// Stand-in for the phone's media store (the system's MediaStore provider, authority "media", which Robolectric
// lacks): one row per file inserted, its file (_data) the path given or a new one in the shared Pictures folder,
// read back by path and opened for an app (the camera) to write.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private final Map<Long, String> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = files.size() + 1;
        String path = values != null && values.containsKey(MediaStore.MediaColumns.DATA) ? values.getAsString(MediaStore.MediaColumns.DATA)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), id + ".jpg").getPath();
        files.put(id, path);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = files.get(ContentUris.parseId(uri));
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (path == null) return cursor;
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Every column but _data comes back null, and selection and sortOrder are ignored,
            // where the system media provider fills those columns and filters and sorts by them.
            row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? path : null;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = files.get(ContentUris.parseId(uri));
        if (path == null) throw new FileNotFoundException(uri.toString());
        new File(path).getParentFile().mkdirs();
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0, unlike the system provider, which deletes the matched
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
