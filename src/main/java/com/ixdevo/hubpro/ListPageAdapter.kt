/*
 * Fills each item_server row from one server entry: its name, the flag for its uppercased
 * bigCountry, its delay in ms with one of two signal icons, and a check icon set from isConnected.
 */
package com.ixdevo.hubpro

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.belnovio.hubpro.R
import com.ixdevo.quick_http.ServerBean
import java.util.Locale

class ListPageAdapter() :
    BaseQuickAdapter<ServerBean.DataBean.FreeServersBean, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder, position: Int, item: ServerBean.DataBean.FreeServersBean?
    ) {
        // Asserts the item is non-null; a null item throws NullPointerException before any view is
        // touched.
        item!!;
        holder.setText(R.id.tv_name, item.name)
        // Each row shows its own server's flag; bigCountry must be non-null, as on Home.
        holder.setImageResource(R.id.iv_flag, FlagUtils.getNationalFlag(item.bigCountry!!.uppercase(Locale.ROOT)))
        holder.setText(R.id.tv_ping, "${item.delay}ms")
        // The cut is strict, so a delay of 301 shows signal_l while 300 still shows signal_f.
        if (item.delay > 300) {
            holder.setImageResource(R.id.iv_delay, R.drawable.signal_l)
        } else {
            holder.setImageResource(R.id.iv_delay, R.drawable.signal_f)
        }
        // Icons are set in both branches, so a recycled row never keeps the check state of a row
        // it showed earlier.
        if (item.isConnected) {
            holder.setImageResource(R.id.iv_check, R.drawable.selected)
        } else {
            holder.setImageResource(R.id.iv_check, R.drawable.select)
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_server, parent)
    }

}
