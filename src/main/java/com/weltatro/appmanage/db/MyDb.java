/*
 * Holds the app's single SQLite database of file records and wraps Room-style transaction and
 * query checks around it. init builds the generated subclass by reflection, gives it a daemon
 * query pool and an open helper, and opens the file; the static helpers then reach the database
 * through the static instance. Single files are written through the DAO from createFileDao, and
 * batches through one compiled INSERT OR REPLACE inside a transaction. query and insertFileList
 * first check that they are not on the main thread and not outside a suspending transaction, and
 * ending the outermost transaction queues one invalidation refresh on the query pool.
 */
package com.weltatro.appmanage.db;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import app.filedb.CacheHelper;
import app.filedb.FileRecord;

import app.filemanager.FileEntry;

import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.UtilHolder;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import roomdb.DelegatingOpenHelper;
import roomdb.DownloadTask;
import roomdb.InvalidationTracker;

import sqlitedb.OpenHelper;
import sqlitedb.Query;

import sqliteimpl.DbStatement;
import sqliteimpl.SqliteRefCache;

/**
 * The static instance must be assigned before addIfTracked, insertFileList or scanInBackground
 * run, since they reach the database through it: init(Context) does that.
 */
public abstract class MyDb {
    /**
     * Assigned once, inside the synchronized init and after the file has been opened, so a
     * non-null value means the helper is ready.
     */
    public static MyDb instance;
    public volatile SqliteRefCache database;
    public Executor queryExecutor;
    public OpenHelper openHelper;
    /**
     * While this is false, assertNotMainThread throws on the main thread.
     */
    public boolean allowMainThreadQueries;
    public List callbacks;
    /**
     * Built in a field initializer through an abstract method, so the subclass override runs
     * before the subclass's own fields and constructor body are set, and it must not depend on
     * them.
     */
    public final InvalidationTracker invalidationTracker = createInvalidationTracker();
    public final LinkedHashMap autoMigrationSpecs = new LinkedHashMap<>();
    public final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    public final ThreadLocal suspendingTransaction = new ThreadLocal<>();
    public final LinkedHashMap typeConverters;

    public MyDb() {
        Collections.synchronizedMap(new LinkedHashMap<>());
        typeConverters = new LinkedHashMap<>();
    }

    /**
     * Makes the database object once and opens the file fileList.db. Like Room's builder, the
     * generated subclass MyDb_Impl is found by its name.
     */
    public static synchronized MyDb init(Context context) {
        if (instance == null) {
            MyDb db;
            try {
                // Loads MyDb_Impl by name and calls its no-argument constructor; a missing class
                // or constructor surfaces as a RuntimeException that wraps the reflective error.
                db = (MyDb) Class.forName(MyDb.class.getName() + "_Impl").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of MyDb_Impl", e);
            }
            // Daemon threads, so a pending refresh never keeps the process alive.
            db.queryExecutor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "MyDb-query");
                thread.setDaemon(true);
                return thread;
            });
            // The helper is given the application context, not the caller's context, together with
            // the file name.
            db.openHelper = db.createOpenHelper(new DownloadTask(context.getApplicationContext(), "fileList.db"));
            // Asking for the writable database here opens the file during init, before instance is
            // published.
            db.getOpenHelper().getWritableDatabase();
            instance = db;
        }
        return instance;
    }

    // 路径位于根目录或扫描目录下时写入数据库
    public static boolean addIfTracked(String path) {
        // The root path is checked first. A match returns true even when insertFileInfo skips the
        // path because it no longer exists, so true means the path is tracked, not that a row was
        // written.
        if (path.startsWith(AppUtils.helper.getRootPath())) {
            instance.insertFileInfo(path);
            return true;
        }
        // Each configured prefix is a plain string prefix: with the prefix /a/b, the path /a/bc/x
        // also matches.
        for (String prefix : (ArrayList<String>) ConfigStore.config.tempList) {
            if (path.startsWith(prefix)) {
                instance.insertFileInfo(path);
                return true;
            }
        }
        return false;
    }

    // The names some callers use for addIfTracked, insertFileInfo, createFileDao and the
    // transaction calls.
    public static boolean handleExcludedPath(String path) {
        return addIfTracked(path);
    }

    public final void addFile(String path) {
        insertFileInfo(path);
    }

    public final CacheHelper fileDao() {
        return createFileDao();
    }

    public final void checkNotSuspended() {
        assertNotSuspendingTransaction();
    }

    public final void toggleTransaction() {
        beginTransaction();
    }

    public final void endTransactionAndRefresh() {
        endTransaction();
    }

    // 沿委托链查找指定类型的 OpenHelper
    public static Object unwrapOpenHelper(Class type, OpenHelper helper) {
        // Walks the delegate chain. It returns the first helper that is an instance of type, or
        // null when the chain ends at a helper that is neither a match nor a DelegatingOpenHelper.
        if (type.isInstance(helper)) {
            return helper;
        }
        return helper instanceof DelegatingOpenHelper
                ? unwrapOpenHelper(type, ((DelegatingOpenHelper) helper).getDelegate()) : null;
    }

    public final void insertFileInfo(String path) {
        FileEntry fileEntry;
        try {
            // A missing file, or any exception while reading the entry, returns silently, so
            // nothing is written and the caller is not told.
            if (!new File(path).exists()) return;
            fileEntry = new FileEntry(path);
        } catch (Exception e) {
            return;
        }
        FileRecord record = new FileRecord(fileEntry.path, fileEntry.name, fileEntry.parentPath,
                fileEntry.size, fileEntry.linkTarget, fileEntry.lastModified, fileEntry.directory);
        createFileDao().insert(record);
    }

    public final void scanInBackground(String path) {
        DecimalFormat format = UtilHolder.decimalFormat;
        // The scan runs on the shared pool, so this returns before the scan finishes. The task is
        // ShareTask kind 6's insert, written here so the database does not need ShareTask.
        UtilHolder.instance.threadPool.submit(() -> insertFileInfo(path));
    }

    // 在一个事务中批量写入文件记录
    public final void insertFileList(ArrayList fileItems) {
        // Locks on this while the statement and transaction use MyDb.instance; the two are the
        // same object only when this is called on the instance made by init.
        synchronized (this) {
            MyDb db = MyDb.instance;
            db.assertNotMainThread();
            db.assertNotSuspendingTransaction();
            // The statement is compiled before the transaction starts and reused for every row.
            // Each row rebinds all seven parameters, so no value carries over from the previous
            // row.
            DbStatement statement = db.getOpenHelper().getWritableDatabase()
                    .compileStatement("INSERT OR REPLACE INTO fileList(path,name,parent,size,link,lastModified,isDir) values(?,?,?,?,?,?,?)");
            SqliteRefCache database = MyDb.instance.getOpenHelper().getWritableDatabase();
            database.beginTransaction();
            try {
                // The list is cast without a check. An element that is not a FileRecord throws
                // ClassCastException here, before setTransactionSuccessful, so endTransaction
                // rolls back every row written so far.
                for (FileRecord fileItem : (ArrayList<FileRecord>) fileItems) {
                    statement.bindString(1, fileItem.path);
                    statement.bindString(2, fileItem.name);
                    statement.bindString(3, fileItem.parent);
                    statement.bindLong(4, fileItem.size);
                    statement.bindString(5, fileItem.link);
                    statement.bindLong(6, fileItem.lastModified);
                    statement.bindLong(7, fileItem.isDir ? 1L : 0L);
                    statement.execute();
                }
                database.setTransactionSuccessful();
            } finally {
                // Runs even on failure: the transaction is ended and committed only if it was
                // marked successful, and the statement is closed with close errors ignored.
                database.endTransaction();
                try {
                    statement.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void assertNotMainThread() {
        if (allowMainThreadQueries) {
            return;
        }
        // Compares threads rather than loopers, so any thread other than the main looper's thread
        // passes.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public final void assertNotSuspendingTransaction() {
        // Throws only when a suspending-transaction marker is set on this thread but no
        // transaction is open on the connection; with no marker, or inside a transaction, it
        // passes.
        if (!inTransaction() && suspendingTransaction.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
        }
    }

    public final void beginTransaction() {
        assertNotMainThread();
        assertNotMainThread();
        SqliteRefCache db = getOpenHelper().getWritableDatabase();
        invalidationTracker.syncTriggers(db);
        if (db.isWriteAheadLoggingEnabled()) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    /**
     * These defaults report no migrations, specs or converters, and MyDb_Impl overrides all three.
     */
    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return EmptyList.INSTANCE;
    }

    public final OpenHelper getOpenHelper() {
        return openHelper;
    }

    public Set getRequiredAutoMigrationSpecs() {
        return EmptySet.INSTANCE;
    }

    public Map getRequiredTypeConverters() {
        return MapsKt.emptyMap();
    }

    public final boolean inTransaction() {
        return getOpenHelper().getWritableDatabase().inTransaction();
    }

    // 结束事务，事务全部结束后安排一次刷新
    public final void endTransaction() {
        getOpenHelper().getWritableDatabase().endTransaction();
        // Transactions can nest, so the refresh is scheduled only when this call closed the
        // outermost one.
        if (!inTransaction()) {
            InvalidationTracker tracker = this.invalidationTracker;
            // compareAndSet lets just one caller queue the refresh; while pendingRefresh stays
            // true, later ends queue nothing more.
            if (tracker.pendingRefresh.compareAndSet(false, true)) {
                // The refresh runs on the query pool of the tracker's database, which init builds
                // with daemon threads.
                Executor executor = tracker.database.queryExecutor;
                executor.execute(tracker.refreshRunnable);
            }
        }
    }

    public final Cursor query(Query query, CancellationSignal signal) {
        assertNotMainThread();
        assertNotSuspendingTransaction();
        // A null signal selects the query overload without cancellation support.
        return signal != null
                ? getOpenHelper().getWritableDatabase().query(query, signal)
                : getOpenHelper().getWritableDatabase().query(query);
    }

    public final void setTransactionSuccessful() {
        getOpenHelper().getWritableDatabase().setTransactionSuccessful();
    }

    public abstract InvalidationTracker createInvalidationTracker();

    /**
     * Called once by init with the file name and application context, and the result is stored in
     * openHelper.
     */
    public abstract OpenHelper createOpenHelper(DownloadTask config);

    /**
     * Backs both fileDao and the static helpers; the MyDb_Impl version creates its DAO once and
     * then returns that same one.
     */
    public abstract CacheHelper createFileDao();
}
