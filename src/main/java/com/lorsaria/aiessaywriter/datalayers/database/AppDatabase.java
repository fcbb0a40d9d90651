/*
 * Abstract database type exposing the history DAO, implemented by AppDatabase_Impl.
 */
package com.lorsaria.aiessaywriter.datalayers.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract HistoryDao historyDao();

}
