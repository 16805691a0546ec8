/*
 * Base binding for a country list screen: the constructor stores six view references taken from
 * the layout, and the presenter slot is set by the subclass and read when bindings run.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.diamonds.PayViewModel;

import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;

public abstract class AbstractCountryPickerBinding extends ViewDataBinding {
    public final ImageView backIcon;
    public final RecyclerView countryList;
    public final TextView emptyView;
    /**
     * Not final: it stays null until a presenter is supplied, and the subclass treats null as
     * having no actions and no country data.
     */
    public PayViewModel presenter;
    public final ConstraintLayout root;
    public final FuYaIToolbar toolbar;
    public final TextView titleView;

    public AbstractCountryPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout root, ImageView backIcon, FuYaIToolbar toolbar, TextView titleView, RecyclerView countryList, TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.backIcon = backIcon;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.countryList = countryList;
        this.emptyView = emptyView;
    }
}
