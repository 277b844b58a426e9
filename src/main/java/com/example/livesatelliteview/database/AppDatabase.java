/*
 * Room database base class exposing a TaskDao for AddressDetail rows.
 */
package com.example.livesatelliteview.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract TaskDao taskDao();
}
