/*
 * Shows saved addresses in a RecyclerView, one row per entry with name and address text plus copy,
 * share and delete controls. onCreateViewHolder inflates each row, and onBindViewHolder fills it
 * and wires its clicks. Every tap goes to onSaveLocationItemClickListener, which the caller must
 * assign before any row is clicked. The adapter keeps the caller's own ArrayList, so
 * removeFromList edits that same list and then redraws every row.
 */
package com.example.livesatelliteview.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.interfaces.OnSaveLocationItemClickListener
import com.example.livesatelliteview.models.AddressDetail
import java.util.ArrayList

class AddressAdapter(private val mData: ArrayList<AddressDetail>) : RecyclerView.Adapter<AddressAdapter.MyViewHolder>() {
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(livesatelliteview.liveearthmap.gpsnavigation.routefinder.livestreetview.liveweathermaps.gps.navigation.R.id.name)
        val address: TextView = itemView.findViewById(livesatelliteview.liveearthmap.gpsnavigation.routefinder.livestreetview.liveweathermaps.gps.navigation.R.id.address)
        val copyAddress: View = itemView.findViewById(R.id.copyAddress)
        val shareAddress: View = itemView.findViewById(R.id.shareAddress)
        val deleteAddress: View = itemView.findViewById(R.id.deleteAddress)

    }

    /**
     * Because this is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException. Any row tap before setup fails that way.
     */
    lateinit var onSaveLocationItemClickListener: OnSaveLocationItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.activity_saved_address_list_single_row, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.text = mData[position].name
        holder.address.text = mData[position].address
        // Each handler looks up mData at the position captured at bind time and passes that item
        // to the listener.
        holder.copyAddress.setOnClickListener { onSaveLocationItemClickListener.onCopy(mData[position]) }
        holder.shareAddress.setOnClickListener { onSaveLocationItemClickListener.onShare(mData[position]) }
        holder.itemView.setOnClickListener { onSaveLocationItemClickListener.onClick(mData[position]) }
        // Only delete also passes the position, so the listener gets the row index as well as the
        // item.
        holder.deleteAddress.setOnClickListener { onSaveLocationItemClickListener.onDelete(mData[position], position) }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Removes at most one entry. indexOf matches by equals. If that finds nothing, the loop below
     * removes the first entry with the same id and stops. If neither matches, the list and the
     * views stay unchanged.
     */
    fun removeFromList(addressDetail: AddressDetail) {
        val indexOf = mData.indexOf(addressDetail)
        if (indexOf != -1) {
            mData.removeAt(indexOf)
            notifyDataSetChanged()
        } else {
            // Not the same instance: fall back to matching by id
            for (i in mData.indices) {
                if (mData[i].id == addressDetail.id) {
                    mData.removeAt(i)
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }
}
