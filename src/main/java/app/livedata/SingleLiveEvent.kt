/*
 * A MediatorLiveData that delivers each value set to each current observer at most once. observe
 * wraps every observer and keeps the wrapper in a set. setValue marks all wrappers pending before
 * dispatch, and a wrapper forwards a change only while pending. Values replayed on a lifecycle
 * restart are therefore swallowed, and an observer added after a value was set does not receive
 * it.
 */
package app.livedata

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * 单次事件
 */
class SingleLiveEvent<T> : MediatorLiveData<T>() {
    private val observers = ArraySet<ObserverWrapper<in T>>()

    public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    public override fun removeObserver(observer: Observer<in T>) {
        // Accepts either the wrapper or the original observer; for the original, the set is
        // searched for its wrapper, and only the first match is removed.
        if (observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.getObserver() == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    @Override
    override fun setValue(t: T?) {
        for (wrapper in observers) {
            wrapper.markPending()
        }
        super.setValue(t)
    }

    /**
     * Wraps observers to track if they should be notified. Invokes observer only if it is pending.
     */
    private class ObserverWrapper<T>(private val observer: Observer<T>) : Observer<T> {
        private var pending = false
        override fun onChanged(t: T?) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }

        fun getObserver(): Observer<T> {
            return observer
        }

        fun markPending() {
            pending = true
        }
    }

}
