package sqliteimpl;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import sqlitedb.Query;

/**
 * The open database, over android.database.sqlite. Queries given as a Query bind their arguments
 * through a cursor factory, so values keep their types (a long stays an INTEGER).
 */
public final class SqliteRefCache {
    private static final String[] NO_ARGS = new String[0];
    public final SQLiteDatabase delegate;

    public SqliteRefCache(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public DbStatement compileStatement(String sql) {
        return new DbStatement(delegate.compileStatement(sql));
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return delegate.isWriteAheadLoggingEnabled();
    }

    /**
     * Runs a plain SQL text with no arguments (the PRAGMA reads of the schema check).
     */
    public Cursor Q(String sql) {
        return delegate.rawQuery(sql, null);
    }

    public Cursor query(Query query) {
        return delegate.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(new DbStatement(program));
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), NO_ARGS, null);
    }

    public Cursor query(Query query, CancellationSignal signal) {
        return delegate.rawQueryWithFactory((db, driver, editTable, program) -> {
            query.bindTo(new DbStatement(program));
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), NO_ARGS, null, signal);
    }
}
