package roomdb;

import sqlitedb.OpenHelper;

/**
 * An open helper that wraps another one; MyDb.unwrapOpenHelper walks this chain.
 */
public interface DelegatingOpenHelper {
    OpenHelper getDelegate();
}
