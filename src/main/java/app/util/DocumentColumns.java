package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Reads one column of a document (a granted document tree's child) through the content resolver,
 * as FileEntry's document constructor needs: a string, or a number with a default.
 */
public final class DocumentColumns {

    private DocumentColumns() {
    }

    /**
     * The column's text; null for no row, a SQL NULL or any error.
     */
    public static String queryStringColumn(Context context, Uri uri, String columnName) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{columnName}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * The column's number; defaultValue for no row, a SQL NULL or any error.
     */
    public static long queryLongColumn(Context context, Uri uri, String columnName, long defaultValue) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{columnName}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return defaultValue;
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
            return defaultValue;
        } finally {
            closeQuietly(cursor);
        }
    }

    private static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
