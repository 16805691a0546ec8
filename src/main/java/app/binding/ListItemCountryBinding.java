/*
 * Binds one country list row. setCountry and setListener store their values in the fields
 * inherited from CountryTab, set a dirty bit and request a rebind. executeBindings then loads the
 * flag image, writes the name, and attaches a click handler that passes the row's country to the
 * listener's action. Nothing inside the country is observed, so a changed country must be set
 * again to show up.
 */
package app.binding;

import android.view.View;

public class ListItemCountryBinding extends CountryTab {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view is found by its binding tag; there are no ID-only views.
     */
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 country set, 0x2 listener set, 0x4 full invalidation.
     */
    public long dirtyFlags = -1L;
    public ListItemCountryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ListItemCountryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.flagImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (app.billing.BR.country == variableId) {
            setCountry((com.dalvotix.fun.modulefuyapay.data.model.FuYaCountrys) variable);
        }
        else if (app.billing.BR.viewModel == variableId) {
            setListener((app.payment.ui.CountryAdapter.OnCountrySelectedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCountry(com.dalvotix.fun.modulefuyapay.data.model.FuYaCountrys Country) {
        this.country = Country;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.billing.BR.country);
        super.requestRebind();
    }
    public void setListener(app.payment.ui.CountryAdapter.OnCountrySelectedListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.billing.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String nationalFlagPath = null;
        com.dalvotix.fun.modulefuyapay.data.model.FuYaCountrys country = this.country;
        java.lang.String countryName = null;
        app.payment.ui.CountryAdapter.OnCountrySelectedListener listener = this.listener;
        kotlin.jvm.functions.Function1 listenerCountrySelectedAction = null;

        // 0x7 covers every bit, so the listener's action is read on any pass. The flag path and
        // name are read only for 0x5 (country or invalidation).
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x5L) != 0) {
                        if (country != null) {
                            // read country.nationalFlagPath
                            nationalFlagPath = country.getNationalFlagPath();
                        }
                        if (country != null) {
                            // read country.countryName
                            countryName = country.getCountryName();
                        }
                }
                if (listener != null) {
                    // read listener.countrySelectedAction
                    listenerCountrySelectedAction = listener.getCountrySelectedAction();
                }
        }
        // Example: setListener alone gives 0x2, and 0x2 & 0x5 == 0, so the image and name are left
        // untouched and only the click handler is rebuilt.
        if ((dirtyFlags & 0x5L) != 0) {
            view.helper.ImageLoader.loadImageCropped(this.flagImage, nationalFlagPath);
            adapters.TextBindingAdapter.setText(this.nameText, countryName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The click handler is rebuilt whenever the country or listener changes because it
            // captures both; a null country or null action is passed on as is.
            view.helper.ViewUtils.setOnClickWithItem(this.rootLayout, listenerCountrySelectedAction, country);
        }
    }
}
