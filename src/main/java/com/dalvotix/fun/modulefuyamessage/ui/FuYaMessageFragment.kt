/*
 * Shows the conversation list held by a ConversationHandler view model. Each time its
 * conversations LiveData emits, the adapter is refilled and the empty view is toggled. Reloads go
 * through handler.load(), which is called on every resume and whenever one of five LiveEventBus
 * keys posts. A touch listener turns a long press on a row into handler.remove for that row's
 * item. onViewCreated must run before onResume or readAll, since both use the lateinit handler.
 */
package com.dalvotix.`fun`.modulefuyamessage.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gift.vm.ConversationHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.ceri.R
import com.jeremyliao.liveeventbus.LiveEventBus
import message.adapters.ConversationAdapter

/**
 * The conversation list: official account pinned on top, feedback and blacklisted users left out
 * (MessageRepository), reloaded when a message comes in, is sent or read. A long press removes
 * the conversation.
 */
@Route(path = "/cerimessage/message")
class FuYaMessageFragment : Fragment() {
    /**
     * Assigned in onViewCreated; any read before that throws, as the field is lateinit.
     */
    private lateinit var handler: ConversationHandler
    /**
     * Created with the fragment rather than the view, so a recreated view reuses it and gets the
     * handler assigned again in onViewCreated.
     */
    private val adapter = ConversationAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.message_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so a recreated view gets the same ConversationHandler back
        // while the fragment lives on.
        handler = ViewModelProvider(this).get(ConversationHandler::class.java)
        adapter.viewModel = handler
        val list = view.findViewById<RecyclerView>(R.id.message_list)
        val empty = view.findViewById<View>(R.id.message_empty)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Observing with viewLifecycleOwner ends the observer with the view, so an old observer
        // never writes to views that were destroyed.
        handler.conversations.observe(viewLifecycleOwner) {
            adapter.setDataNotClear(it)
            empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        list.addOnItemTouchListener(LongPressRemover(list))
        // Every key just reloads the whole list; the posted value is ignored.
        for (key in listOf("message_received", "message_clear_status", "message_insert_success", "message_send_success", "rongyun_login_success")) {
            LiveEventBus.get<Any>(key).observe(viewLifecycleOwner) { handler.load() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the screen, in addition to the bus events above.
        handler.load()
    }

    /**
     * Called by FuYaMessageMainFragment's read-all button; it needs onViewCreated to have assigned
     * the handler.
     */
    fun readAll() = handler.readAll()

    private inner class LongPressRemover(private val list: RecyclerView) : RecyclerView.SimpleOnItemTouchListener() {
        /** The gesture's long press removed a row: the rest of it is taken, so the lift is no click. */
        private var pressed = false
        private val detector = android.view.GestureDetector(list.context, object : android.view.GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: android.view.MotionEvent) {
                pressed = true
                // A press outside any row removes nothing, but pressed stays true, so the rest of
                // that gesture is still taken.
                val row = list.findChildViewUnder(e.x, e.y) ?: return
                // Only a non-null item is passed to handler.remove.
                adapter.getItem(list.getChildAdapterPosition(row))?.let { handler.remove(it) }
            }
        })

        override fun onInterceptTouchEvent(rv: RecyclerView, e: android.view.MotionEvent): Boolean {
            // Reset at the start of each gesture so an earlier long press does not swallow the
            // next tap.
            if (e.actionMasked == android.view.MotionEvent.ACTION_DOWN) pressed = false
            // Every event goes to the detector, which needs the whole stream to time the long
            // press.
            detector.onTouchEvent(e)
            // Returning true makes RecyclerView send the rest of the gesture to this listener's
            // empty onTouchEvent and cancel it for the row, so lifting the finger gives no click.
            return pressed
        }
    }
}
