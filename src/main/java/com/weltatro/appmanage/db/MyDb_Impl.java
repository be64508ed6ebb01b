/*
 * The concrete database behind MyDb, which init finds by its class name. It tracks the fileList
 * table for invalidation, builds an open helper from the config, reports no migrations and creates
 * one DAO that it then keeps.
 */
package com.weltatro.appmanage.db;

import android.content.Context;

import app.dbcheck.CallbackAdapter;

import app.filedb.CacheHelper;

import app.share.ShellResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roomdb.DownloadTask;
import roomdb.InvalidationTracker;

import sqlitedb.OpenHelper;

import sqliteimpl.SqliteOpenHelper;

public final class MyDb_Impl extends MyDb {
    public volatile CacheHelper fileDao;

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        // The shadow-table and view maps are empty; only the fileList table is passed to the
        // tracker.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "fileList");
    }

    @Override
    public final OpenHelper createOpenHelper(DownloadTask config) {
        // Wraps the config and a callback adapter into the open callback; the config's context is
        // then cast back to Context for the helper.
        ShellResult _openCallback = new ShellResult(config, new CallbackAdapter(1, this));
        Context context = (Context) config.context;
        return new SqliteOpenHelper(context, config.name, _openCallback);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        map.put(CacheHelper.class, Collections.emptyList());
        return map;
    }

    @Override
    public final CacheHelper createFileDao() {
        // Double-checked creation: the volatile field lets the fast path skip the lock, and the
        // second check under the lock keeps two threads from making two DAOs.
        if (fileDao != null) {
            return fileDao;
        } else {
            synchronized (this) {
                if (fileDao == null) {
                    fileDao = new CacheHelper(this);
                }
                return fileDao;
            }
        }
    }
}
