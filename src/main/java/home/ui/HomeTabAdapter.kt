/*
 * Supplies the two pages of a ViewPager2 on the home screen, building each page's fragment through
 * an ARouter path.
 */
package home.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter

class HomeTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Position 0 gets the popular page, and any other position, which here can only be 1, gets
        // the like page.
        if (position == 0) {
            return ARouter.getInstance().build("/cerihome/popular").navigation() as Fragment
        }
        return ARouter.getInstance().build("/cerihome/like").navigation() as Fragment
    }
}
