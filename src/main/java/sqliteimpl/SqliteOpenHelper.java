package sqliteimpl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.api.PanUtils;
import app.share.ShellResult;

import sqlite.DbRefHolder;

import sqlitedb.OpenHelper;

/**
 * Opens the named database file through Android's SQLiteOpenHelper and passes create, upgrade and
 * open on to the callback. Each SQLiteDatabase is wrapped once (PanUtils.getWrappedDatabase).
 */
public final class SqliteOpenHelper implements OpenHelper {
    public final ShellResult callback;
    private final SQLiteOpenHelper helper;
    private final DbRefHolder dbRef = new DbRefHolder();

    public SqliteOpenHelper(Context context, String name, ShellResult callback) {
        this.callback = callback;
        this.helper = new SQLiteOpenHelper(context, name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    private synchronized SqliteRefCache wrap(SQLiteDatabase db) {
        return PanUtils.getWrappedDatabase(dbRef, db);
    }

    @Override
    public SqliteRefCache getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }
}
