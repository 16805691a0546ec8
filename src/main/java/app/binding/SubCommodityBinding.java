/*
 * Abstract base for a subscription item row, holding its layout and two text views plus the
 * bindable commodity and view model that a subclass's executeBindings reads.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.diamonds.VipViewModel;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaSubCommoditie;

public abstract class SubCommodityBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final AppCompatTextView nameText;
    /**
     * Assign through the subclass setter; a direct write marks nothing dirty and schedules no
     * rebind.
     */
    @Bindable
    public FuYaSubCommoditie commodity;
    @Bindable
    public VipViewModel viewModel;

    public SubCommodityBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout itemLayout, TextView priceText, AppCompatTextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        this.priceText = priceText;
        this.nameText = nameText;
    }
}
