/*
 * Holds direct references to the views of an account settings screen (seven ConstraintLayout
 * sections, a logout LinearLayout and a toolbar) together with the MineMenuViewModel variable the
 * layout binds to. A concrete subclass looks the views up once and passes them to the constructor,
 * which keeps them in final fields. The subclass later assigns viewModel from its own setter
 * before requesting a rebind.
 */
package app.ui.profile;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.mine.MineMenuViewModel;

import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;

public abstract class AccountSettingsBinding extends ViewDataBinding {
    public final ConstraintLayout sectionAbout;
    public final ConstraintLayout sectionAccount;
    public final ConstraintLayout sectionNotify;
    public final ConstraintLayout sectionPassword;
    public final ConstraintLayout sectionPhone;
    public final ConstraintLayout sectionPrivacy;
    public final ConstraintLayout sectionSecurity;
    public final LinearLayout logoutLayout;
    public final FuYaIToolbar toolbar;
    /**
     * Not final because the subclass setter reassigns it on each call. It may be null, in which
     * case the click actions handed to the sections are null.
     */
    public MineMenuViewModel viewModel;

    /**
     * Parameters come in a different order from the field declarations. The subclass casts its
     * bindings array entries in exactly this order, so changing it means changing those casts too.
     */
    public AccountSettingsBinding(Object bindingComponent, View root, int bindingField,
                                  ConstraintLayout sectionAccount,
                                  ConstraintLayout sectionPassword,
                                  ConstraintLayout sectionPhone,
                                  ConstraintLayout sectionSecurity,
                                  ConstraintLayout sectionNotify,
                                  ConstraintLayout sectionPrivacy,
                                  ConstraintLayout sectionAbout,
                                  LinearLayout logoutLayout,
                                  FuYaIToolbar toolbar) {
        super(bindingComponent, root, bindingField);
        this.sectionAccount = sectionAccount;
        this.sectionPassword = sectionPassword;
        this.sectionPhone = sectionPhone;
        this.sectionSecurity = sectionSecurity;
        this.sectionNotify = sectionNotify;
        this.sectionPrivacy = sectionPrivacy;
        this.sectionAbout = sectionAbout;
        this.logoutLayout = logoutLayout;
        this.toolbar = toolbar;
    }
}
