/*
 * Runs the subclass's loadData after both onActivityCreated and setUserVisibleHint(true) have
 * happened, with whichever comes last triggering it; the loaded flag stops it from repeating.
 */
package app.lazy

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * 实现Fragment懒加载
 */
abstract class LazyFragment : Fragment() {
    var loaded = false
    var created = false
    var views = mutableMapOf<Int, View>()
    fun tryLoad(){
        // Either callback may arrive first, so both call this method and these checks gate the
        // load.
        if (userVisibleHint && created && !loaded) {
            loadData()
            loaded = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        created = true
        tryLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the views map here drops references to Views from the destroyed layout.
        clearViews()
    }

    open fun clearViews(){
        views.clear()
    }
    abstract fun loadData()
}
