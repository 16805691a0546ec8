/*
 * Carries a view model and extra variable ids with values, which BaseFragment sets on the inflated
 * binding.
 */
package app.ui

import android.util.SparseArray

/**用于databinding绑定View和ViewModel时的过渡模型类*/
class BindingState<VM : BaseViewModel>(val viewModel: VM?) {
    val bindingVariables = SparseArray<Any?>()//储存了一些其他要绑定的视图变量

    fun bindVariable(variableId: Int, any: Any?): BindingState<VM> {
        // The first non-null value for an id is kept.
        if (bindingVariables[variableId] == null) {
            bindingVariables.put(variableId, any)
        }
        return this
    }
}
