/*
 * Base activity that sets a data-binding layout, binds the view model and extra variables into it,
 * then runs the subclass hooks. onCreate takes a BindingState from the subclass, wires every
 * variable, stores the binding, then calls initView, observeViewModel and onDataReady in that
 * order. The default observeViewModel links the view model's LiveData to finishing, toasts and the
 * loading dialog.
 */
package com.dalvotix.`fun`.libraryfuyabase.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseViewModel
import app.ui.BindingState
import app.util2.toastActivityMessage
import app.util2.toastActivityRes

abstract class FuYaBaseActivity<VM : BaseViewModel> : FuYaBaseAppCompatActivity() {

    protected var viewModelProvider: ViewModelProvider? = null

    protected var binding: ViewDataBinding? = null

    protected var viewModel: VM? = null

    protected abstract fun createViewModelConfig(): BindingState<VM>

    protected abstract fun getLayoutId(): Int

    protected abstract fun getVariableId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelConfig = createViewModelConfig()
        val binding: ViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        viewModel = viewModelConfig.viewModel
        // Setting the lifecycle owner lets LiveData used in layout expressions update while this
        // activity is active.
        binding.lifecycleOwner = this
        // An id of zero or less skips binding the view model into the layout, though it is still
        // kept in the viewModel field.
        if (getVariableId() > 0) {
            binding.setVariable(getVariableId(), viewModelConfig.viewModel)
        }
        // The !! throws when bindingVariables is null, so a subclass must supply a map even when
        // it holds no entries.
        val bindingVariables = viewModelConfig.bindingVariables!!
        for (i in 0 until bindingVariables.size()) {
            binding.setVariable(bindingVariables.keyAt(i), bindingVariables.valueAt(i))
        }
        // The field is assigned only after every variable is set, so the hooks below see a fully
        // wired binding.
        this.binding = binding
        initView()
        observeViewModel()
        onDataReady()
    }

    protected fun <T : ViewModel> getViewModelOf(modelClass: Class<T>): T {
        // The provider is created on first use and cached, so later calls share the same store
        // scoped to this activity.
        val viewModelProvider = viewModelProvider ?: ViewModelProvider(this).also {
            viewModelProvider = it
        }
        return viewModelProvider[modelClass]
    }

    protected open fun onDataReady() {}

    protected open fun initView() {}

    protected open fun observeViewModel() {
        // Observers attach only when viewModel is non-null here; overrides should call super to
        // keep finish, toast and loading handling.
        viewModel?.finishLiveData?.observe(this) { integer: Int ->
            onFinishRequest(integer)
        }
        viewModel?.intLiveData?.observe(this) { integer: Int ->
            showToastRes(integer)
        }
        viewModel?.stringLiveData?.observe(this) { s: String ->
            showToastText(s)
        }
        viewModel?.loadingLiveData?.observe(this) { showLoading: Boolean ->
            handleLoading(showLoading)
        }
    }

    private fun onFinishRequest(integer: Int) {
        finish()
    }

    private fun showToastRes(integer: Int) {
        toastActivityRes(this, integer)
    }

    private fun showToastText(s: String) {
        toastActivityMessage(this, s)
    }

    private fun handleLoading(showLoading: Boolean) = if (showLoading) showLoadingDialog() else dismissLoadingDialog();
}
