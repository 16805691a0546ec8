/*
 * Serves as a base for data-binding dialog fragments whose view model type comes from the
 * subclass's generic argument. onCreate reads arguments and applies the theme and the cancelable
 * flag. onCreateView places the window and picks its animation, then calls createContentView,
 * which inflates the layout, gets an activity-scoped view model, registers observers and binds the
 * model. onViewCreated then runs the listener and view hooks, and onActivityCreated sizes the
 * window. The view model's loading LiveData drives one CommonDialog through showLoading and
 * hideLoading, and cancel and dismiss events go to an optional DialogListener.
 */
package app.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.billing.DialogStyles
import app.dialog.CommonDialog
import app.ui.BaseViewModel
import app.util2.toastFragmentMessage
import app.util2.toastFragmentRes
import com.dalvotix.`fun`.ceri.BR
import java.lang.reflect.ParameterizedType

abstract class BaseDialogFragment<VM : BaseViewModel> : DialogFragment() {

    /**
     * Assigned only in createContentView, so onDestroy checks isInitialized before unbinding when
     * no view was ever created.
     */
    lateinit var binding: ViewDataBinding
    /**
     * Set in createContentView and cleared in onDestroy, so vm() returns null before the view
     * exists and after destruction.
     */
    var viewModel: VM? = null
    private var loadingDialog: CommonDialog? = null
    protected var dismissListener: DialogListener? = null
    protected var rootFragment: Fragment = this

    open fun initArguments() {}

    open fun readArguments() {}

    open fun usesFadeAnimation(): Boolean = false

    open val isFullScreen: Boolean get() = true

    open fun shouldShowBottom(): Boolean = false

    /**
     * Defaults to getThemeRes, so overriding either one changes the style that onCreate applies.
     */
    open val themeId: Int get() = getThemeRes()

    open fun getThemeRes(): Int = DialogStyles.THEME

    open val cancelable: Boolean get() = true

    open fun isCancelableOnTouch(): Boolean = true

    /**
     * Binding variable that receives the view model.
     */
    open val variableId: Int get() = BR.viewModel

    fun vm(): VM? = viewModel

    /**
     * Does nothing when the fragment is detached; otherwise it dismisses and drops any existing
     * dialog and shows a freshly built one, so repeated calls never stack dialogs.
     */
    fun showLoading() {
        if (context == null) return
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            loadingDialog = null
        }
        if (loadingDialog == null) {
            loadingDialog = CommonDialog.Builder(requireContext()).build()
        }
        loadingDialog!!.show()
    }

    /**
     * Keeps the dismissed instance; the next showLoading replaces it anyway.
     */
    fun hideLoading() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they stop with the view rather than with the fragment.
     */
    open fun observeViewModel() {
        viewModel?.stringLiveData?.observe(viewLifecycleOwner) { message ->
            message?.let { toastFragmentMessage(this, it) }
        }
        
        viewModel?.intLiveData?.observe(viewLifecycleOwner) { messageRes ->
            messageRes?.let { toastFragmentRes(this, it) }
        }
        
        viewModel?.loadingLiveData?.observe(viewLifecycleOwner) { loading ->
            if (loading == true) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    open fun observeData() {}

    open fun observeEventBus() {}

    fun initListeners() {}

    /**
     * The dialog exists by this point, so the layout applied here overrides the window size: full
     * width and content height when isFullScreen is true.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouch())
        if (isFullScreen) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener?.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
        readArguments()
        // The arguments are read before the style is set and before any view exists.
        setStyle(DialogFragment.STYLE_NORMAL, themeId)
        isCancelable = cancelable
    }

    /**
     * Window setup runs before inflation; the safe calls skip it when there is no dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog?.window
        val layoutParams = window?.attributes
        
        // For example, shouldShowBottom returning true pins the dialog to the bottom edge;
        // otherwise it is centred.
        layoutParams?.gravity = if (shouldShowBottom()) Gravity.BOTTOM else Gravity.CENTER
        window?.attributes = layoutParams
        
        if (usesFadeAnimation()) {
            window?.setWindowAnimations(DialogStyles.FADE_ANIMATION)
        } else {
            window?.setWindowAnimations(DialogStyles.DEFAULT_ANIMATION)
        }
        
        return createContentView(inflater, container, savedInstanceState)
    }

    abstract fun getLayoutId(savedInstanceState: Bundle?): Int

    open fun setupViews() {}

    open fun initView() {}

    open fun onViewReady() {}

    open fun clearViews() {}

    open fun clearViewCache() {}

    /**
     * Returns null and is not open, so createContentView always takes the reflection path.
     */
    fun getDefaultViewModel(): VM? {
        return null
    }

    fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(savedInstanceState), container, false)
        viewModel = getDefaultViewModel()
        if (viewModel == null) {
            // Resolve the view model class from the subclass's generic type argument
            val type = javaClass.genericSuperclass
            // For class X : BaseDialogFragment<MyVm>(), the first type argument is MyVm; if the
            // direct superclass has no type arguments, BaseViewModel is used instead.
            val vmClass = if (type is ParameterizedType) {
                type.actualTypeArguments[0] as Class<out ViewModel>
            } else {
                BaseViewModel::class.java
            }
            // Scoping the provider to the activity means dialogs in the same activity that ask for
            // the same class share one instance.
            viewModel = createViewModel(activity!!, vmClass as Class<VM>)
        }
        
        observeViewModel()
        observeData()
        observeEventBus()
        // Setting lifecycleOwner lets LiveData expressions in the layout update while the fragment
        // is alive.
        binding.setVariable(variableId, viewModel)
        binding.lifecycleOwner = this
        
        return binding.root
    }

    fun <T : ViewModel> createViewModel(fragment: FragmentActivity, vmClass: Class<T>): T? {
        return ViewModelProvider(fragment).get(vmClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel = null
        if (::binding.isInitialized) {
            binding.unbind()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        // Order: listeners, then view-model lifecycle binding, then the view hooks. All run after
        // the binding and observers exist.
        viewModel?.bindLifecycle(this)
        setupViews()
        initView()
        onViewReady()
    }

    /**
     * Subclass cleanup runs after the view has been torn down by the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Receives the same DialogInterface that the fragment's onCancel and onDismiss receive, after
     * the superclass handling.
     */
    interface DialogListener {
        fun onDismiss(dialog: DialogInterface)
        fun onCancel(dialog: DialogInterface)
    }
}
