package support;

import android.database.Cursor;

import java.util.Arrays;

/**
 * Column lookup for rows read from the database.
 */
public final class ResponseUtil {
    private ResponseUtil() {
    }

    /**
     * The index of the named column, also under its quoted name (`name`); a missing column throws
     * with the columns the cursor has.
     */
    public static int findColumn(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0) {
            index = cursor.getColumnIndex("`" + name + "`");
        }
        if (index >= 0) {
            return index;
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: "
                + Arrays.toString(cursor.getColumnNames()));
    }
}
