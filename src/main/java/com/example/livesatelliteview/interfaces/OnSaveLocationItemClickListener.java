/*
 * Callbacks for click, delete, share and copy actions on one AddressDetail; onDelete also receives
 * the item's position.
 */
package com.example.livesatelliteview.interfaces;

import com.example.livesatelliteview.models.AddressDetail;

public interface OnSaveLocationItemClickListener {
    void onClick(AddressDetail addressDetail);
    void onDelete(AddressDetail addressDetail,int position);
    void onShare(AddressDetail addressDetail);
    void onCopy(AddressDetail addressDetail);
}
