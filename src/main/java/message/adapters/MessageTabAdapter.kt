/*
 * Gives a ViewPager2 a single page, the fragment that ARouter returns for the
 * "/cerimessage/message" route.
 */
package message.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 消息tab适配器
 */
class MessageTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

   override fun createFragment(position: Int): Fragment {
      // The cast throws if navigation returns null or anything that is not a Fragment.
      return ARouter.getInstance()
         .build("/cerimessage/message")
         .navigation() as Fragment
   }

   override fun getItemCount(): Int = 1

}
