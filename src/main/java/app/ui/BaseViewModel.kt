/*
 * Base view model that exposes LiveData channels for messages, loading state, a boolean and
 * finishing, each built on first access through lazy. All except booleanLiveData are
 * SingleLiveEvent instances exposed as MutableLiveData, and BaseFragment observes four of them.
 */
package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.SingleLiveEvent

abstract class BaseViewModel : ViewModel() {
    /**
     * Reading this before bindLifecycle has been called throws.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    private val stringLazy = lazy {
        SingleLiveEvent<String>()
    }
    private val intLazy = lazy {
        SingleLiveEvent<Int>()
    }
    private val booleanLazy = lazy {
        MutableLiveData<Boolean>()
    }
    private val loadingLazy = lazy {
        SingleLiveEvent<Boolean>()
    }
    private val finishLazy = lazy {
        SingleLiveEvent<Int>()
    }
    val finishLiveData: MutableLiveData<Int> get() = finishLazy.value
    val booleanLiveData: MutableLiveData<Boolean> get() = booleanLazy.value
    val intLiveData: MutableLiveData<Int> get() = intLazy.value
    val stringLiveData: MutableLiveData<String> get() = stringLazy.value
    val loadingLiveData: MutableLiveData<Boolean> get() = loadingLazy.value
    fun bindLifecycle(lifecycle: LifecycleOwner) {
        lifecycleOwner = lifecycle
    }
}
