/*
 * Holds male and female selection flags in a bindable state object. Each setter stores the value
 * and then notifies data binding with that flag's BR id, so bound views refresh.
 */
package app.mine

import androidx.databinding.BaseObservable
import app.ui.BaseViewModel
import binding.BR

class SettingsViewModel : BaseViewModel() {

    val state by lazy { SettingsState() }

    inner class SettingsState : BaseObservable() {
        var maleSelected: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.maleSelected)
            }
        var femaleSelected: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.femaleSelected)
            }
    }
}
