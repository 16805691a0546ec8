/*
 * A gift picker that shows cached gifts in a four-column grid, lets the user choose one gift and a
 * quantity, and passes that choice to the host activity through GiftListener. The grid click
 * handler and the quantity popup write the shared selectedPosition and quantity, and onGiveClick
 * reads them. Download callbacks from GiftDownloadManager, registered in onAttach and removed in
 * onDetach, become item refreshes on the adapter. The balance is read once when the view is built,
 * then updated from a LiveEventBus channel tied to the view lifecycle.
 */
package app.gift.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DensityUtil
import app.event.UserInfoStore
import app.gift.GiftCache
import app.gift.adapter.GiftAdapter
import app.gift.preload.GiftPreloader
import app.gift.res.ArrayRes
import app.gift.res.DrawableRes
import app.gift.res.LayoutIds
import app.gift.res.StringRes
import app.gift.res.ViewIds
import app.util2.toastFragmentRes
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import ui.decoration.GridSpacingDecoration

class GiftFragment : Fragment() {

    companion object {
        fun newInstance() = GiftFragment()
    }

    /**
     * Set in onAttach from the host context and cleared in onDetach, so calls through it are
     * skipped while detached.
     */
    var listener: GiftListener? = null

    /**
     * The same list is handed to the adapter, so a grid position is also an index into this list.
     */
    val gifts by lazy { GiftCache.getAllGifts() }

    /**
     * Popup row positions index straight into this list, so tapping row 2 sets quantity to
     * sumOptions[2].
     */
    val sumOptions by lazy { resources.getIntArray(ArrayRes.giveGiftSum).toList() }

    /**
     * Reset to 1 whenever a different gift is selected.
     */
    var quantity = 1

    private var recyclerView: RecyclerView? = null

    var adapter: GiftAdapter? = null

    /**
     * Starts at 0 and is passed to the adapter as its initial selection.
     */
    var selectedPosition = 0

    private var quantityView: TextView? = null

    private var arrowView: ImageView? = null

    private var balanceView: TextView? = null

    private var quantityPopup: ListPopupWindow? = null

    private val downloadListener = object : GiftDownloadManager.GiftDownloadListener {
        override fun onStart(data: FuYaGiftModel?) {

        }

        override fun onProgress(data: FuYaGiftModel?, progress: Int) {
            if (gifts.size != 0) {
                // The position is found by equality lookup in gifts, and progress goes in as a
                // payload so the adapter can do a partial bind.
                val index = gifts.indexOf(data)
                adapter?.notifyItemChanged(index, progress)
            }

        }

        override fun onDownloaded(dirPath: String?, data: FuYaGiftModel?) {
            if (gifts.size != 0) {
                val index = gifts.indexOf(data)
                // With no payload, the whole item is rebound once its file is downloaded.
                adapter?.notifyItemChanged(index)
            }
        }

        override fun onError(data: FuYaGiftModel?, errorCode: Int) {

        }

        override fun complete() {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.giftFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(ViewIds.giftList)
        setupList()

        view.findViewById<View>(ViewIds.recharge).setOnClickListener(::onRechargeClick)
        view.findViewById<View>(ViewIds.give).setOnClickListener(::onGiveClick)

        quantityView = view.findViewById(ViewIds.quantity)
        quantityView?.text = quantity.toString()
        quantityView?.setOnClickListener(::onQuantityClick)

        arrowView = view.findViewById(ViewIds.arrow)

        balanceView = view.findViewById(ViewIds.balance)
        balanceView?.text = UserInfoStore.getRemainDiamondsIfRecharged().toString()

        // Observing with viewLifecycleOwner stops balance updates once the view is destroyed, and
        // the key must match the publisher's key.
        LiveEventBus.get("upData_balance", Long::class.java).observe(viewLifecycleOwner) { balance ->
            updateBalance(balance)
        }

    }

    private fun setupList() {
        adapter = GiftAdapter(
            requireContext(),
            this.gifts,
            selectedPosition
        )

        recyclerView?.run {
            layoutManager = GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)

            addItemDecoration(GridSpacingDecoration(4, DensityUtil.dp2px(requireContext(), 5f), true))
            adapter = this@GiftFragment.adapter
        }

        adapter?.run {
            attachTo(recyclerView)

            // Acts only on a new position. The selection and quantity change even with a zero
            // balance, but a download of the chosen gift is requested only when the balance is
            // nonzero.
            setOnItemClickListener { adapter, view, position ->
                if (selectedPosition != position) {
                    quantity = 1
                    quantityView?.text = quantity.toString()
                    selectedPosition = position
                    setSelectedPosition(position)
                    if (UserInfoStore.getRemainDiamondsIfRecharged() == 0L){
                        return@setOnItemClickListener false
                    }
                    GiftDownloadManager.getManagerSync().getOrDownloadFile(gifts[position], true)
                    return@setOnItemClickListener true
                }
                false
            }
        }
        // Starts preloading every cached gift as soon as the list is set up.
        GiftPreloader.preload(requireContext(), GiftCache.getAllGifts())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that doesn't implement GiftListener fails here with a RuntimeException at attach
        // time.
        if (context is GiftListener) {
            listener = context
        } else  {
            throw RuntimeException("$context must implement GiftListener")
        }

        // Registered at attach rather than at view creation, so progress is tracked for as long as
        // the fragment stays attached.
        GiftDownloadManager.getManagerSync().addListener(downloadListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is anchored to this view's quantityView, so it is dropped here and rebuilt
        // against the new view next time.
        quantityPopup?.dismiss()
        quantityPopup = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter outlives view recreation and is released only when the fragment itself is
        // destroyed.
        adapter?.release()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        GiftDownloadManager.getManagerSync().removeListener(downloadListener)
    }

    private fun onRechargeClick(view: View) {
        listener?.onRechargeRequested()
    }

    private fun onQuantityClick(view: View) {

        // Built lazily on the first tap and reused for later taps on the same view.
        if (quantityPopup == null) {
            quantityPopup = ListPopupWindow(requireContext()).apply {
                setAdapter(ArrayAdapter(requireContext(), LayoutIds.giftSumItem, sumOptions))
                width = 150
                anchorView = quantityView
                setBackgroundDrawable(resources.getDrawable(DrawableRes.popupBackground))
                isModal = true
                setOnItemClickListener { parent, view, position, id ->
                    quantity = sumOptions[position]
                    quantityView?.text = quantity.toString()
                    quantityPopup!!.dismiss()
                }

                // Any dismissal, whether from a row tap or a tap outside the modal popup, rotates
                // the arrow back.
                setOnDismissListener {
                    rotateArrowBack()
                }
            }


        }
        quantityPopup?.show()
        // Spins the arrow from 0 to 180 degrees over 200 ms; rotateArrowBack plays the reverse.
        ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 90f, 180f).setDuration(200).apply {
            interpolator = BounceInterpolator()
            start()
        }
    }

    private fun rotateArrowBack() {
        ObjectAnimator.ofFloat(arrowView, "rotation", 180f, 90f, 0f).setDuration(200).apply {
            interpolator = BounceInterpolator()
            start()
        }
    }

    private fun onGiveClick(view: View) {
        // With a zero balance, the user is told so and the host is asked to start a recharge
        // instead of sending.
        if (UserInfoStore.getRemainDiamondsIfRecharged() == 0L){
            toastFragmentRes(StringRes.insufficientBalance)
            listener?.onRechargeRequested()
            return
        }
        if (gifts.isEmpty()) return
        GiftDownloadManager.getManagerSync()
            .getOrDownloadFile(gifts[selectedPosition])
            .also {
                // A null result means the gift's file isn't available, so the inline lambda's
                // return exits onGiveClick before the listener is called.
                if (it == null) {

                    toastFragmentRes(StringRes.giftNotDownloaded)
                    return
                }
            }
        listener?.onGiftConfirmed(gifts[selectedPosition], quantity)
    }

    private fun updateBalance(balance: Long?) {
        // Kotlin's toString on a null Long gives the text "null".
        balanceView?.text = balance.toString()
    }

    /**
     * Contract the host activity must implement; onGiftConfirmed receives the selected gift and
     * the chosen quantity.
     */
    interface GiftListener {

        fun onRechargeRequested()

        fun onGiftConfirmed(gift: FuYaGiftModel, number: Int)
    }
}
