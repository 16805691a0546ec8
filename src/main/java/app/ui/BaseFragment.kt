/*
 * Base fragment that inflates a data-binding layout, binds a view model and extra variables taken
 * from bindingState, and reacts to the view model's events. Subclasses supply layout, variableId
 * and bindingState. onCreateView reads bindingState once and keeps its view model, then
 * onViewCreated runs initData, observeViewModel and initViews in that order. Message, loading and
 * finish events become toasts, a reused loading dialog and finishing the host activity. onLazyLoad
 * runs at most once per fragment instance, 280 ms after a transition animation is requested.
 */
package app.ui

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dialog.CommonDialog
import app.util2.toastFragmentMessage
import app.util2.toastFragmentRes

abstract class BaseFragment<VM : BaseViewModel> : Fragment() {
    var hostActivity: AppCompatActivity? = null
    var viewModel: VM? = null
    /**
     * This is never reset, so a recreated view does not trigger onLazyLoad again.
     */
    private var loaded = false
    open fun initViews() {}
    open fun initData() {}
    open fun onLazyLoad() {}

    abstract val bindingState: BindingState<VM>

    private var fragmentViewModelProvider: ViewModelProvider? = null
    private var activityViewModelProvider: ViewModelProvider? = null
    var binding: ViewDataBinding? = null
        private set

    abstract val layout: Int
    abstract val variableId: Int

    fun loadOnce() {
        if (!loaded) {
            loaded = true
            onLazyLoad()
        }
    }

    private var loadingDialog: CommonDialog? = null

    private fun Fragment.handleLoading(it: Boolean) {
        if (it) showLoading() else hideLoading()
    }

    private fun showLoading() {
        // A second true event while the dialog is showing does nothing, and one dialog is built
        // and reused.
        if (loadingDialog?.isShowing == true) return
        if (loadingDialog == null) loadingDialog =
            CommonDialog.Builder(requireContext()).build()
        loadingDialog!!.show()
    }

    private fun hideLoading() {
        loadingDialog?.also { if (it.isShowing) it.dismiss() }
    }

    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (activityViewModelProvider == null) {
            // This needs onAttach to have run first, and the provider is scoped to the activity,
            // so fragments of the same activity share these instances.
            activityViewModelProvider = ViewModelProvider(hostActivity!!)
        }
        return activityViewModelProvider!!.get(modelClass)
    }

    fun <T : ViewModel> getFragmentViewModel(modelClass: Class<T>): T {
        if (fragmentViewModelProvider == null) {
            fragmentViewModelProvider = ViewModelProvider(this)
        }
        return fragmentViewModelProvider!!.get(modelClass)
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an AppCompatActivity makes this cast throw.
        hostActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Each transition posts a new call on the main thread, but loadOnce ignores every call
        // after the first.
        handler.postDelayed({ loadOnce() }, 280)
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val state = bindingState
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, container, false).also { binding ->
            binding.setLifecycleOwner(this)
            viewModel = state.viewModel
            // A variableId of zero or less skips binding the view model, but the extra variables
            // below are still set.
            if (variableId > 0) binding.setVariable(variableId, state.viewModel)
            state.bindingVariables.run {
                // Each key is the variable id, so a key of 5 mapped to a listener becomes
                // setVariable(5, listener).
                for (index in 0 until size()) {
                    binding.setVariable(keyAt(index), valueAt(index))
                }
            }
        }.also { this.binding = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

    open fun clearViews() {
        views.clear()
    }

    private val views = mutableMapOf<Int, View>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        observeViewModel()
        initViews()
    }

    open fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again on the next onViewCreated.
        viewModel?.intLiveData?.observe(viewLifecycleOwner, Observer(::onIntEvent))
        viewModel?.stringLiveData?.observe(viewLifecycleOwner, Observer(::onStringEvent))
        viewModel?.loadingLiveData?.observe(viewLifecycleOwner, Observer { handleLoading(it) })
        viewModel?.finishLiveData?.observe(viewLifecycleOwner, Observer(::onFinishEvent))
    }

    private fun onIntEvent(it: Int) {
        toastFragmentRes(this, it)
    }

    private fun onStringEvent(it: String) {
        toastFragmentMessage(this, it)
    }

    private fun onFinishEvent(it: Int) {
        // The event's value is ignored, so any emission finishes the host activity.
        activity?.finish()
    }
}
