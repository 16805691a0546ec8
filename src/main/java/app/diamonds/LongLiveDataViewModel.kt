/*
 * Holds one lazily created mutable LiveData that carries a Long value.
 */
package app.diamonds

import androidx.lifecycle.MutableLiveData

class LongLiveDataViewModel : DiamondsViewModel() {
    val longData: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }

}
