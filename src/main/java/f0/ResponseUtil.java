package f0;

import android.database.Cursor;

import java.io.IOException;

import okhttp3.Response;

/**
 * Small checks on OkHttp responses and database cursors.
 */
public final class ResponseUtil {
    private ResponseUtil() {
    }

    /**
     * Closes the response and throws when its status is not 2xx, e.g. "405 Method Not Allowed".
     */
    public static void checkResponse(Response response) throws IOException {
        close(response);
        if (!response.isSuccessful()) {
            throw new IOException(response.code() + " " + response.message());
        }
    }

    public static void close(Response response) {
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }

    /**
     * The index of a column that must exist; a missing one throws IllegalArgumentException.
     */
    public static int findColumn(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
