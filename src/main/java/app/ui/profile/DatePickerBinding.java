/*
 * Declares the view references of a date picker layout (the picker, its container and four text
 * views) plus five nullable Boolean switches that the subclass turns into view visibility. Only
 * setDayEnabled and setStartEnabled are abstract here, so callers holding this type can set just
 * those two. The year, month and extra setters exist only on the subclass.
 */
package app.ui.profile;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DatePickerBinding extends ViewDataBinding {
    public final DatePicker datePicker;
    public final LinearLayout pickerContainer;
    public final TextView cancelText;
    public final TextView confirmText;
    public final TextView messageText;
    public final TextView titleText;
    /**
     * Null counts as false when the subclass unboxes these switches.
     */
    public Boolean startEnabled;
    public Boolean yearEnabled;
    public Boolean monthEnabled;
    public Boolean extraEnabled;
    public Boolean dayEnabled;

    /**
     * Parameter order must match the casts of the bindings array in the subclass constructor.
     */
    public DatePickerBinding(Object bindingComponent, View root, int bindingField,
                             DatePicker datePicker,
                             LinearLayout pickerContainer,
                             TextView titleText,
                             TextView messageText,
                             TextView confirmText,
                             TextView cancelText) {
        super(bindingComponent, root, bindingField);
        this.datePicker = datePicker;
        this.pickerContainer = pickerContainer;
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public abstract void setDayEnabled(Boolean value);

    public abstract void setStartEnabled(Boolean value);
}
