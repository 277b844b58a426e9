/*
 * Implements TaskDao over SQLite through Room, reading and writing AddressDetail rows with the
 * columns id, name, address, latitude and longitude. The constructor prepares one insertion
 * adapter and one shared delete statement, both bound to the same database. Each write method
 * wraps its statement in a transaction that is marked successful only after the statement returns.
 * getAllAddress maps each cursor row to a new AddressDetail through its setters.
 */
package com.example.livesatelliteview.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.livesatelliteview.models.AddressDetail;

import java.util.ArrayList;
import java.util.List;

public final class TaskDao_Impl implements TaskDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAddressDetail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAddress;

  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressDetail = new EntityInsertionAdapter<AddressDetail>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an AddressDetail with id 0 is inserted
        // without an explicit key; with an integer primary key SQLite then picks a new rowid. OR
        // ABORT makes a key clash throw.
        return "INSERT OR ABORT INTO `AddressDetail`(`id`,`name`,`address`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressDetail value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
      }
    };
    this.__preparedStmtOfDeleteAddress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AddressDetail WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAddress(AddressDetail addressDetail) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressDetail.insert(addressDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAddress(int id) {
    // The shared statement is acquired before the transaction and released after it; the release
    // in finally returns it even when the delete throws. An id with no matching row deletes
    // nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAddress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAddress.release(_stmt);
    }
  }

  @Override
  public List<AddressDetail> getAllAddress() {
    final String _sql = "SELECT * FROM AddressDetail";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a renamed or missing column
      // throws IllegalArgumentException here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      // Presized to the row count, so an empty table returns an empty list. There is no ORDER BY,
      // so row order is whatever SQLite returns.
      final List<AddressDetail> _result = new ArrayList<AddressDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddressDetail _item;
        _item = new AddressDetail();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // A NULL name or address column comes back as null.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
