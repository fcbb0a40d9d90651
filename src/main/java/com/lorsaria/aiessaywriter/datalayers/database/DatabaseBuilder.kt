/*
 * Lazily creates one Room database named history_db using double-checked locking. The volatile
 * read skips the lock once the instance is set, and the second check inside synchronized stops two
 * threads from each building one.
 */
package com.lorsaria.aiessaywriter.datalayers.database

import android.content.Context
import androidx.room.Room

/**
 * Builds the app's one AppDatabase; its callers query on the main thread.
 */
object DatabaseBuilder {
    @Volatile
    private var instance: AppDatabase? = null

    fun getInstance(context: Context): AppDatabase =
        instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "history_db")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
}
