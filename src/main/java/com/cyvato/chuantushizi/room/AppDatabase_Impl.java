/*
 * Room's implementation of AppDatabase. createOpenHelper wraps a RoomOpenHelper whose delegate
 * creates, drops and validates the usage_records table and passes open, create and
 * destructive-migration events on to registered callbacks. usageRecordDao builds one shared DAO on
 * first use. clearAllTables empties the table inside a transaction, then checkpoints and vacuums
 * the file. The invalidation tracker watches only usage_records, so observers are notified only
 * when that table is written.
 */
package com.cyvato.chuantushizi.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO created on the first request. It is volatile so that a thread taking the unlocked
     * fast path sees a fully built instance published by another thread.
     */
    public volatile UsageRecordDaoImpl dao;
    public static final int defaultIndex = 0;

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "usage_records");
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Room throws here when this is called on the main thread, unless main-thread queries were
        // allowed, because the delete, checkpoint and vacuum all block.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `usage_records`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even if the delete throws. The checkpoint then flushes the
            // write-ahead log, and VACUUM runs only when no transaction is open, because SQLite
            // refuses VACUUM inside one.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final UsageRecordDao usageRecordDao() {
        UsageRecordDaoImpl daoImpl;
        // Double-checked locking: the unlocked read is the fast path, and the recheck under the
        // lock makes two threads racing on the first call share one DAO.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new UsageRecordDaoImpl(this);
            }
            daoImpl = this.dao;
        }
        return daoImpl;
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // usageKey is the text primary key, so each key has at most one row; count and
                // lastUpdated are non-null integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `usage_records` (`usageKey` TEXT NOT NULL, `count` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`usageKey`))");
                // room_master_table holds the identity hash that RoomOpenHelper compares on open
                // with the hash passed below, so that a file with a different schema is detected;
                // INSERT OR REPLACE keeps a single row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8bd21ddb84a3285ea4b5e170983fc0a')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the table, then notifies each registered callback of the destructive
                // migration; mCallbacks is null when no callbacks were added.
                db.execSQL("DROP TABLE IF EXISTS `usage_records`");
                List<? extends RoomDatabase.Callback> mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = mCallbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = mCallbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // Records the opened database, sets up invalidation tracking on it, and only then
                // notifies callbacks in their registration order.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = mCallbacks.iterator();
                    while (it.hasNext()) {
                        it.next().onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops any FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected table: three non-null columns, with usageKey at primary-key
                // position 1 and no foreign keys or indices. It compares that table with what
                // TableInfo.read finds in the file; a mismatch fails with both descriptions.
                HashMap columns = new HashMap(3);
                columns.put("usageKey", new TableInfo.Column("usageKey", "TEXT", true, 1, null, 1));
                columns.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                columns.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("usage_records", columns, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "usage_records");
                if (!tableInfo.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "usage_records(com.cyvato.chuantushizi.room.UsageRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c8bd21ddb84a3285ea4b5e170983fc0a", "241d2d03c0956eacf8d330865968b8c3");
        // The platform helper is built from the configured context and name with roomOpenHelper as
        // its callback, so the delegate above receives every create, upgrade and open event.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(roomOpenHelper).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so this list is empty and getRequiredAutoMigrationSpecs
        // returns an empty set.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap typeConverters = new HashMap();
        // The DAO class maps to an empty list, so Room requires no converter instances for it.
        typeConverters.put(UsageRecordDao.class, Collections.emptyList());
        return typeConverters;
    }
}
