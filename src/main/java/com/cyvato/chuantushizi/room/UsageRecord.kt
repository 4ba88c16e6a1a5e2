package com.cyvato.chuantushizi.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Uses of one service on one day: usageKey is "<serviceKey>_<yyyyMMdd>". */
@Entity(tableName = "usage_records")
data class UsageRecord(
    @PrimaryKey val usageKey: String,
    val count: Int,
    val lastUpdated: Long,
)

/** AppDatabase's type converters: the usage table has only plain column types, so none are needed. */
class UsageConverters
