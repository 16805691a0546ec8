/*
 * Holds the views and variables shared by the commodity item binding: the three view references
 * are fixed once the constructor runs, while the commodity and presenter fields are plain public
 * slots that the subclass setters fill before executeBindings reads them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.diamonds.DiamondsViewModel;

import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;

public abstract class AbstractCommodityItemBinding extends ViewDataBinding {
    public final TextView bonusView;
    public FuYaCommoditie commodity;
    public final ImageView icon;
    public DiamondsViewModel presenter;
    public final AppCompatTextView priceView;

    public AbstractCommodityItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, AppCompatTextView priceView, TextView bonusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.priceView = priceView;
        this.bonusView = bonusView;
    }
}
