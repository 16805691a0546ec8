/*
 * Backs a pager with a list of LazyFragment instances, where each position indexes the list
 * directly and the page count is the list size.
 */
package app.lazy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as u_2

class FragmentListPagerAdapter(mData: MutableList<LazyFragment>, fragmentManager: FragmentManager) : u_2(fragmentManager) {

    var items = mData

    override fun getItem(position: Int): Fragment {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }
}
