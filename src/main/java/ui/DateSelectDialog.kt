package ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.databinding.DataBindingUtil
import app.ui.profile.DatePickerBinding
import mineres.FuyaMineIds
import res.BR

/**
 * A dialog holding a date picker set to year, month (zero-based) and day. Each button shows once
 * it is given a text; a tap hands the picked date to its listener and closes the dialog.
 */
class DateSelectDialog(context: Context, year: Int, month: Int, day: Int) : Dialog(context) {

    private val binding: DatePickerBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), FuyaMineIds.fuya_custom_datepicker_dialog_ant, null, false
    )

    val datePicker: DatePicker get() = binding.datePicker

    init {
        setContentView(binding.root)
        datePicker.init(year, month, day, null)
    }

    fun setPositiveButton(text: String, listener: ((DateSelectDialog, Int, Int, Int) -> Unit)?) {
        binding.confirmText.text = text
        binding.setVariable(BR.monthEnabled, true)
        binding.confirmText.setOnClickListener { pick(listener) }
    }

    fun setNegativeButton(text: String, listener: ((DateSelectDialog, Int, Int, Int) -> Unit)?) {
        binding.cancelText.text = text
        binding.setVariable(BR.yearEnabled, true)
        binding.cancelText.setOnClickListener { pick(listener) }
    }

    private fun pick(listener: ((DateSelectDialog, Int, Int, Int) -> Unit)?) {
        listener?.invoke(this, datePicker.year, datePicker.month, datePicker.dayOfMonth)
        dismiss()
    }
}
