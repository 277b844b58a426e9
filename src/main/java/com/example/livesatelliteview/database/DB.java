package com.example.livesatelliteview.database;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the app's one Room database and hands out its DAO.
 */
public class DB {
    /**
     * Changing this name opens a different file, and addresses saved under the old name are no
     * longer read.
     */
    private static final String DATABASE_NAME = "address_database";

    private static AppDatabase appDatabase;

    /**
     * Opens the database on first use. Main-thread queries are allowed because the address screens
     * read and write it directly in their click handlers and onCreate.
     */
    public static synchronized TaskDao get(Context context) {
        if (appDatabase == null) {
            // The application context keeps the cached database from holding on to an activity.
            appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return appDatabase.taskDao();
    }
}
