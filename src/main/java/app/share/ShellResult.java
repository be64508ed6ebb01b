package app.share;

import app.dbcheck.CallbackAdapter;

import roomdb.DownloadTask;

import sqliteimpl.SqliteRefCache;

/**
 * Creates and checks the fileList table when the database is opened. The table's definition is the
 * one CallbackAdapter.validateFileTable expects.
 */
public final class ShellResult {
    public static final String CREATE_FILE_LIST = "CREATE TABLE IF NOT EXISTS `fileList` (`path` TEXT NOT NULL, `name` TEXT NOT NULL, `parent` TEXT NOT NULL, `size` INTEGER NOT NULL, `link` TEXT, `lastModified` INTEGER NOT NULL, `isDir` INTEGER NOT NULL, PRIMARY KEY(`path`))";
    public final int version = 1;
    public final DownloadTask configuration;
    public final CallbackAdapter delegate;

    public ShellResult(DownloadTask configuration, CallbackAdapter delegate) {
        this.configuration = configuration;
        this.delegate = delegate;
    }

    public void onCreate(SqliteRefCache db) {
        db.execSQL(CREATE_FILE_LIST);
    }

    /**
     * No migrations exist, so an older file's table is dropped and made again.
     */
    public void onUpgrade(SqliteRefCache db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS `fileList`");
        db.execSQL(CREATE_FILE_LIST);
    }

    /**
     * A table that does not match the expected schema stops the open.
     */
    public void onOpen(SqliteRefCache db) {
        f2.a_2 result = CallbackAdapter.validateFileTable(db);
        if (!result.isValid) {
            throw new IllegalStateException("Migration didn't properly handle: " + result.expectedFoundMsg);
        }
    }
}
