/*
 * Builds a list dialog from the pay list layout, with a click filter on the action button that
 * accepts every view. The caller's adapter is attached to the dialog's RecyclerView with a
 * vertical LinearLayoutManager.
 */
package app.pay

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListBindingAdapter
import app.billing.PayLayouts
import app.billing.ViewIds
import app.dialog.CommonDialog
import app.listener.ViewFilter

object DialogFactory {
    fun createAdapterDialog(
        context: Context,
        mAdapter: RecyclerView.Adapter<ListBindingAdapter.ListBindingHolder>
    ):
            Dialog? {
        val dialog = CommonDialog.Builder(context)
            .setContentLayout(PayLayouts.listDialog)
            .setClickFilter(ViewIds.actionButton, AlwaysTrueFilter())
            .build()
        // If the layout has no RecyclerView with this id, the safe calls skip the wiring and the
        // dialog is returned without a list.
        val dialogRecyclerView = dialog.findView<RecyclerView>(ViewIds.recyclerView)
        dialogRecyclerView?.adapter = mAdapter
        dialogRecyclerView?.layoutManager = LinearLayoutManager(context)
        return dialog


    }

    /**
     * accept returns true for any view it is given, so this filter never rejects.
     */
    class AlwaysTrueFilter : ViewFilter {
        override fun accept(view: View): Boolean {
            return true
        }
    }
}
