/*
 * Declares insert, delete-by-id and list-all operations on AddressDetail records; TaskDao_Impl
 * implements them with SQL.
 */
package com.example.livesatelliteview.database;

import com.example.livesatelliteview.models.AddressDetail;

import java.util.List;

public interface TaskDao {
    void insertAddress(AddressDetail addressDetail);

    void deleteAddress(int id);

    List<AddressDetail> getAllAddress();
}
