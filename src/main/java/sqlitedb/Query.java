package sqlitedb;

import sqliteimpl.DbStatement;

/**
 * A query: its SQL text and the arguments it binds to the compiled program.
 */
public interface Query {
    String getSql();

    void bindTo(DbStatement statement);
}
