/*
 * Declares the view references of a gender selection layout (two radio buttons, a toolbar, title
 * and subtitle texts, and content and footer containers) plus the SettingsViewModel variable it
 * binds to. The subclass passes the views in constructor order and assigns viewModel from its
 * setter.
 */
package app.ui.profile;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.mine.SettingsViewModel;

import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;

public abstract class GenderSelectBinding extends ViewDataBinding {
    public final AppCompatRadioButton femaleButton;
    public final AppCompatRadioButton maleButton;
    public final TextView subtitleText;
    public final FuYaIToolbar toolbar;
    public final TextView titleText;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout footerLayout;
    /**
     * Set by the subclass; when it is null, both buttons are bound as unchecked.
     */
    public SettingsViewModel viewModel;

    /**
     * Parameter order, not field order, must match the casts of the bindings array in the subclass
     * constructor.
     */
    public GenderSelectBinding(Object bindingComponent, View root, int bindingField,
                               ConstraintLayout contentLayout,
                               ConstraintLayout footerLayout,
                               AppCompatRadioButton maleButton,
                               AppCompatRadioButton femaleButton,
                               FuYaIToolbar toolbar,
                               TextView titleText,
                               TextView subtitleText) {
        super(bindingComponent, root, bindingField);
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.maleButton = maleButton;
        this.femaleButton = femaleButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
