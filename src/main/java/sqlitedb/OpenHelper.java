package sqlitedb;

import sqliteimpl.SqliteRefCache;

/**
 * Opens the database on first use and hands out the same database object afterwards.
 */
public interface OpenHelper {
    SqliteRefCache getWritableDatabase();
}
