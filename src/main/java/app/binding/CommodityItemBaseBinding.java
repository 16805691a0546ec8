/*
 * Abstract holder for a commodity list item. It carries the two bound variables, the commodity and
 * the pay view model, which a subclass's setters assign. It also holds final references to the
 * item's views, which that subclass supplies after locating them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.diamonds.PayViewModel;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;

public abstract class CommodityItemBaseBinding extends ViewDataBinding {

    /**
     * Not final: the subclass setters reassign it and its executeBindings reads it. It is null
     * until set.
     */
    public FuYaCommoditie commodity;
    public PayViewModel viewModel;
    public final ConstraintLayout layoutContainer;
    public final ImageView imageA;
    public final ImageView imageB;
    public final ImageView imageC;
    public final ConstraintLayout layoutA;
    public final ConstraintLayout layoutB;
    public final RelativeLayout layoutRelative;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;
    public final TextView textE;
    public final View divider;
    public CommodityItemBaseBinding(Object bindingComponent, View root, int viewCount,
            ConstraintLayout layoutContainer, ImageView imageA, ImageView imageB, ImageView imageC,
            ConstraintLayout layoutA, ConstraintLayout layoutB, RelativeLayout layoutRelative,
            TextView textA, TextView textB, TextView textC, TextView textD, TextView textE,
            View divider) {
        // viewCount sizes the observable-field slots; the shown subclass passes 0 because neither
        // variable is observed for changes.
        super(bindingComponent, root, viewCount);
        this.layoutContainer = layoutContainer;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.layoutRelative = layoutRelative;
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
        this.divider = divider;
    }
}
