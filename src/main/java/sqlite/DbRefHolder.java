package sqlite;

import sqliteimpl.SqliteRefCache;

/**
 * Holds the wrapper made for an open database, so each SQLiteDatabase is wrapped once
 * (PanUtils.getWrappedDatabase).
 */
public final class DbRefHolder {
    public SqliteRefCache database;
}
