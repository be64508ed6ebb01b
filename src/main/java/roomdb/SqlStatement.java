package roomdb;

import sqlitedb.Query;

import sqliteimpl.DbStatement;

/**
 * A query with argCount numbered arguments, bound one by one before it runs. release clears the
 * bindings.
 */
public final class SqlStatement implements Query {
    public final String sql;
    public final Object[] bindings;

    private SqlStatement(int argCount, String sql) {
        this.sql = sql;
        this.bindings = new Object[argCount + 1];
    }

    public static SqlStatement acquire(int argCount, String sql) {
        return new SqlStatement(argCount, sql);
    }

    public void bindNull(int index) {
        bindings[index] = null;
    }

    public void bindString(int index, String value) {
        bindings[index] = value;
    }

    public void bindLong(int index, long value) {
        bindings[index] = value;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(DbStatement statement) {
        for (int index = 1; index < bindings.length; index++) {
            Object value = bindings[index];
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Long) {
                statement.bindLong(index, (Long) value);
            } else {
                statement.bindString(index, (String) value);
            }
        }
    }

    public void release() {
        java.util.Arrays.fill(bindings, null);
    }
}
