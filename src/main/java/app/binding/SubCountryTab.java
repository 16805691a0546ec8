/*
 * Abstract binding base for ListItemSubCountryBinding. It holds the sub-country row's flag image
 * and name text and the row's two variables: the sub-country shown and the listener whose action
 * receives it on click.
 */
package app.binding;

import android.view.View;

public abstract class SubCountryTab extends androidx.databinding.ViewDataBinding {
    // views
    public final android.widget.ImageView flagImage;
    public final android.widget.TextView nameText;

    // variables
    public com.dalvotix.fun.modulefuyapay.data.model.FuYaSubCountrys country;
    public app.payment.ui.SubCountryAdapter.OnSubCountrySelectedListener listener;

    public SubCountryTab(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView flagImage
        , android.widget.TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flagImage = flagImage;
        this.nameText = nameText;
    }
}
