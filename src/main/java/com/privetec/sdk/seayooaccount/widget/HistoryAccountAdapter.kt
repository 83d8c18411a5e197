/*
 * Adapter that lists saved accounts by mobile number, with a delete icon on each row. Tapping the
 * icon opens DeleteAccountTipDialog. On confirm, the account is removed from the in-memory list,
 * deleted from HistoryAccountDB in a background coroutine, and the fragment is asked to refresh.
 * The adapter mutates the same list object it was given, so whoever holds that list sees the
 * removals.
 */
package com.privetec.sdk.seayooaccount.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.view.PrivetecAccountTokenLoginFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 本地存储历史账号列表适配器
 *
 */
internal class HistoryAccountAdapter(
    fragment: PrivetecAccountTokenLoginFragment,
    private val list: MutableList<HistoryAccount>,
) : BaseAdapter() {
    private val fragment: PrivetecAccountTokenLoginFragment

    init {
        this.fragment = fragment
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    /**
     * The position doubles as the id, so ids shift after a removal.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        // Row views are reused: a new row stores its ViewHolder in the view tag, and a recycled
        // row reads it back.
        if (null == convertView) {
            holder = ViewHolder()
            view = LayoutInflater.from(fragment.requireContext()).inflate(
                R.layout.privetec_account_history_account_options_item,
                null
            )
            holder.tvPhone = view.findViewById(R.id.privetec_account_history_account_options_item_tv_phone)
            holder.ivDelete = view.findViewById(R.id.privetec_account_ssrl_iv_delete)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val accountInfo = list[position]
        holder.tvPhone?.text = accountInfo.mobile
        // Set on every bind so that a recycled row deletes the account now at this position, not
        // the one it first showed.
        holder.ivDelete!!.setOnClickListener {
           showWarningDialog(accountInfo)
        }
        notifyDataSetChanged()
        return view
    }

    private fun showWarningDialog(accountInfo: HistoryAccount) {
        val dialog = DeleteAccountTipDialog(fragment.requireContext())
        dialog.setDeleteAccountTipDialogListener(object : DeleteAccountTipDialog.DeleteAccountTipDialogListener {
            override fun onConfirmListener() {
                LogUtils.d({ TAG }, { "onConfirmListener call" })
                // Removes the first element equal to accountInfo.
                list.remove(accountInfo)
                // The database delete is not awaited, so the refresh and notify below can run
                // before it finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    HistoryAccountDB().delete(accountInfo)
                }
                fragment.refreshHistoryAccountView()
                notifyDataSetChanged()
            }

            override fun onCancelListener() {
                LogUtils.d({ TAG }, { "onCancelListener call" })
            }
        })
        dialog.show()
    }

    class ViewHolder {
        var tvPhone: TextView? = null
        var ivDelete: ImageView? = null
    }

    companion object {
        const val TAG = "AccountAdapter# "
    }
}
