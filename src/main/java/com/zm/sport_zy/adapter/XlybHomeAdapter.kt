/*
 * Shows charging stations, one TextView row each, with the name above the address.
 */
package com.zm.sport_zy.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zm.sport_zy.bean.XlybChargeStationEntity

/**
 * A list of charging stations, one row each: name and address.
 */
class XlybHomeAdapter : RecyclerView.Adapter<XlybHomeAdapter.Holder>() {
    /**
     * Assigning a new list does not redraw the rows; the adapter must then be told, for example
     * with notifyDataSetChanged.
     */
    var stations: List<XlybChargeStationEntity> = emptyList()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = "${stations[position].name}\n${stations[position].address}"
    }

    override fun getItemCount(): Int = stations.size
}
