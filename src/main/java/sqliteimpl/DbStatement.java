package sqliteimpl;

import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

/**
 * A compiled SQL program with 1-based argument slots. Statements made by compileStatement can run
 * (execute, executeUpdateDelete); a query's program only takes bindings.
 */
public final class DbStatement {
    public final SQLiteProgram program;

    public DbStatement(SQLiteProgram program) {
        this.program = program;
    }

    public void bindNull(int index) {
        program.bindNull(index);
    }

    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        // SQLiteProgram refuses a null string, so null goes in as SQL NULL.
        if (value == null) {
            program.bindNull(index);
        } else {
            program.bindString(index, value);
        }
    }

    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    public void execute() {
        ((SQLiteStatement) program).execute();
    }

    public int executeUpdateDelete() {
        return ((SQLiteStatement) program).executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return ((SQLiteStatement) program).simpleQueryForLong();
    }

    public void close() {
        program.close();
    }
}
