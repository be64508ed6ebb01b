package app.room;

import com.weltatro.appmanage.db.MyDb;

import java.util.concurrent.atomic.AtomicBoolean;

import sqliteimpl.DbStatement;

/**
 * One write statement shared between uses: the compiled statement is kept while nobody else holds
 * it, and a fresh one is compiled when it is in use.
 */
public abstract class DbHelper {
    public final MyDb database;
    private final AtomicBoolean lock = new AtomicBoolean(false);
    private volatile DbStatement statement;

    public DbHelper(MyDb database) {
        this.database = database;
    }

    public abstract String createQuery();

    private DbStatement compile() {
        return database.getOpenHelper().getWritableDatabase().compileStatement(createQuery());
    }

    public DbStatement getStatement() {
        database.assertNotMainThread();
        if (!lock.compareAndSet(false, true)) {
            return compile();
        }
        if (statement == null) {
            statement = compile();
        }
        return statement;
    }

    public void releaseStatement(DbStatement released) {
        if (released == statement) {
            lock.set(false);
        }
    }

    // The names the rename task uses.
    public DbStatement acquire() {
        return getStatement();
    }

    public void release(DbStatement released) {
        releaseStatement(released);
    }
}
