/*
 * Reads, writes and prunes daily usage rows through hand-written SQL on AppDatabase instead of
 * generated queries.
 */
package com.cyvato.chuantushizi.room

import androidx.room.Dao

@Dao
interface UsageRecordDao {
    fun getRecord(usageKey: String): UsageRecord?
    fun upsert(record: UsageRecord)
    fun deleteExpiredRecords(keyPattern: String, before: Long): Int
}

/** The DAO over usage_records, written out as Room's generated code would be (no annotation processing here). */
class UsageRecordDaoImpl(private val db: AppDatabase) : UsageRecordDao {
    override fun getRecord(usageKey: String): UsageRecord? =
        db.query("SELECT usageKey, count, lastUpdated FROM usage_records WHERE usageKey = ?", arrayOf(usageKey)).use { cursor ->
            if (cursor.moveToFirst()) UsageRecord(cursor.getString(0), cursor.getInt(1), cursor.getLong(2)) else null
        }

    override fun upsert(record: UsageRecord) {
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO usage_records (usageKey, count, lastUpdated) VALUES (?, ?, ?)",
            arrayOf(record.usageKey, record.count, record.lastUpdated)
        )
        // Raw SQL bypasses Room's change tracking, so this tells observers of usage_records to
        // refresh.
        db.invalidationTracker.refreshVersionsAsync()
    }

    /**
     * keyPattern is a SQL LIKE pattern, such as ocr_% for one service's days, and before is epoch
     * milliseconds; returns the number of rows deleted.
     */
    override fun deleteExpiredRecords(keyPattern: String, before: Long): Int =
        db.openHelper.writableDatabase.delete("usage_records", "usageKey LIKE ? AND lastUpdated < ?", arrayOf(keyPattern, before))
}
