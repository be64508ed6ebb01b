package app.filedb;

import android.database.Cursor;

import app.room.DbHelper;

import com.weltatro.appmanage.db.MyDb;

import java.util.ArrayList;

import roomdb.SqlStatement;

import sqlitedb.Query;

import sqliteimpl.DbStatement;

/**
 * Reads and writes the fileList table. Writes run in a transaction of their own; queries return
 * the matching rows as FileRecords.
 */
public final class CacheHelper {
    public final MyDb database;
    // The same database under the name the rename task reads.
    public final MyDb db;
    public final DbHelper insertStatement;
    public final DbHelper deleteStatement;
    public final DbHelper deleteUnderStatement;
    public final DbHelper renameStatement;
    public final DbHelper dbHelper;

    public CacheHelper(MyDb database) {
        this.database = database;
        this.db = database;
        this.insertStatement = new DbHelper(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `fileList` (`path`,`name`,`parent`,`size`,`link`,`lastModified`,`isDir`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.deleteStatement = new DbHelper(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM fileList WHERE path = ?";
            }
        };
        // The folder's own row and every row below it; "/a/b" does not take "/a/bc".
        this.deleteUnderStatement = new DbHelper(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM fileList WHERE path = ?1 OR substr(path, 1, length(?1) + 1) = ?1 || '/'";
            }
        };
        // Binds (new name, new path, old path).
        this.renameStatement = new DbHelper(database) {
            @Override
            public String createQuery() {
                return "UPDATE fileList SET name = ?, path = ? WHERE path = ?";
            }
        };
        this.dbHelper = new DbHelper(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM fileList";
            }
        };
    }

    public void insert(FileRecord record) {
        database.assertNotSuspendingTransaction();
        DbStatement statement = insertStatement.getStatement();
        bindText(statement, 1, record.path);
        bindText(statement, 2, record.name);
        bindText(statement, 3, record.parent);
        statement.bindLong(4, record.size);
        bindText(statement, 5, record.link);
        statement.bindLong(6, record.lastModified);
        statement.bindLong(7, record.isDir ? 1L : 0L);
        run(insertStatement, statement);
    }

    public void delete(String path) {
        deleteByPath(path);
    }

    public void deleteByPath(String path) {
        database.assertNotSuspendingTransaction();
        DbStatement statement = deleteStatement.getStatement();
        bindText(statement, 1, path);
        run(deleteStatement, statement);
    }

    public void deleteUnderPath(String path) {
        database.assertNotSuspendingTransaction();
        DbStatement statement = deleteUnderStatement.getStatement();
        bindText(statement, 1, path);
        run(deleteUnderStatement, statement);
    }

    private static void bindText(DbStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private void run(DbHelper helper, DbStatement statement) {
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            helper.releaseStatement(statement);
        }
    }

    public ArrayList query(Query query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        try {
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int parentIndex = cursor.getColumnIndexOrThrow("parent");
            int sizeIndex = cursor.getColumnIndexOrThrow("size");
            int linkIndex = cursor.getColumnIndexOrThrow("link");
            int lastModifiedIndex = cursor.getColumnIndexOrThrow("lastModified");
            int isDirIndex = cursor.getColumnIndexOrThrow("isDir");
            ArrayList records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                records.add(new FileRecord(
                        cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex),
                        cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex),
                        cursor.isNull(parentIndex) ? null : cursor.getString(parentIndex),
                        cursor.getLong(sizeIndex),
                        cursor.isNull(linkIndex) ? null : cursor.getString(linkIndex),
                        cursor.getLong(lastModifiedIndex),
                        cursor.getInt(isDirIndex) != 0));
            }
            return records;
        } finally {
            cursor.close();
        }
    }

    public ArrayList queryList(Query query) {
        return query(query);
    }

    public ArrayList rawQuery(Query query) {
        return query(query);
    }

    /**
     * The total size of the files whose path starts with prefix (a folder path ending in "/").
     */
    public long querySize(String prefix) {
        SqlStatement query = SqlStatement.acquire(1, "SELECT SUM(size) FROM fileList WHERE isDir = 0 AND substr(path, 1, length(?1)) = ?1");
        query.bindString(1, prefix);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
