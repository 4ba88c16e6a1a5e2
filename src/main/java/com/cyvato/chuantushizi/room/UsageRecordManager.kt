/*
 * Keeps one count per service and day. incrementUsage and todayUsageCount both build today's key
 * with dayKey and work through the DAO of the shared AppDatabase, on the IO dispatcher.
 */
package com.cyvato.chuantushizi.room

import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Counts service uses per day in the app's Room database. */
class UsageRecordManager(context: Context) {
    val usageRecordDao: UsageRecordDao = database(context).usageRecordDao()

    suspend fun incrementUsage(serviceKey: String) = withContext(Dispatchers.IO) {
        val key = dayKey(serviceKey)
        val count = usageRecordDao.getRecord(key)?.count ?: 0
        // Example: the first use today of service ocr finds no row, so count is 0 and the row for
        // ocr_ plus today's yyyyMMdd is written with 1; the next use writes 2.
        usageRecordDao.upsert(UsageRecord(key, count + 1, System.currentTimeMillis()))
    }

    companion object {
        /**
         * The day follows the device's default time zone, so the key changes at local midnight.
         */
        fun dayKey(serviceKey: String): String =
            serviceKey + "_" + SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())

        /** The one AppDatabase of the app, built on first use. */
        fun database(context: Context): AppDatabase = AppDatabase.instance ?: synchronized(AppDatabase::class.java) {
            AppDatabase.instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "scan_king.db")
                .build().also { AppDatabase.instance = it }
        }
    }
}

/** How often the service was used today. */
suspend fun todayUsageCount(manager: UsageRecordManager, serviceKey: String): Int = withContext(Dispatchers.IO) {
    manager.usageRecordDao.getRecord(UsageRecordManager.dayKey(serviceKey))?.count ?: 0
}
