package com.galmenix.android.sdk.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Paths of content Uris. */
public final class HHUriUtils {
    private static final HHUriUtils INSTANCE = new HHUriUtils();

    public static HHUriUtils getInstance() {
        return INSTANCE;
    }

    /** The file path behind a file or media Uri; null where there is none. */
    public String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no such column or provider: no path
        }
        return null;
    }
}
