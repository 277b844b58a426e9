// Stand-in for Firebase's FirebaseInitProvider: a ContentProvider, declared in the app manifest,
// that a phone creates at app start before Application.onCreate; it keeps the application context
// for the Firebase stand-ins. It serves no data.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FirebaseInitProvider extends ContentProvider {
    private static volatile Context applicationContext;

    /** The application context the provider kept when the phone created it. */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process:"
                    + " declare com.google.firebase.provider.FirebaseInitProvider in the manifest.");
        }
        return applicationContext;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
