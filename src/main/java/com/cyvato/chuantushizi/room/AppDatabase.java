/*
 * Declares the Room database with a single table of UsageRecord rows at schema version 1, with no
 * schema export, using UsageConverters for column types and exposing a UsageRecordDao.
 */
package com.cyvato.chuantushizi.room;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;


@StabilityInferred(parameters = 0)
@Database(entities = {UsageRecord.class}, exportSchema = false, version = 1)
@TypeConverters({UsageConverters.class})
public abstract class AppDatabase extends RoomDatabase {

    public static volatile AppDatabase instance;

    public static final Companion INSTANCE = new Companion();

    public abstract UsageRecordDao usageRecordDao();

    public static final class Companion {
    }
}
