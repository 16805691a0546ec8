/*
 * Hosts a ViewPager2 filled by MessageTabAdapter, plus a read-all button that forwards to each
 * FuYaMessageFragment found among the child fragments.
 */
package com.dalvotix.`fun`.modulefuyamessage.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalvotix.`fun`.ceri.R
import message.adapters.MessageTabAdapter

/**
 * The message tab of the main screen: a title, "read all", and the pager of MessageTabAdapter
 * (the conversation list).
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/cerimessage/main")
class FuYaMessageMainFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.message_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ViewPager2>(R.id.message_pager).adapter = MessageTabAdapter(this)
        view.findViewById<TextView>(R.id.message_read_all).setOnClickListener {
            // Only pages that already exist as child fragments are reached; if there are none, the
            // click does nothing.
            childFragmentManager.fragments.filterIsInstance<FuYaMessageFragment>().forEach { it.readAll() }
        }
    }
}
