/*
 * Abstract base that holds the card layout's views and the bindable VIP view model, while the
 * binding logic lives in subclasses such as CardListBinding, which pass the views in from their
 * bindings array.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.diamonds.VipViewModel2;

public abstract class ListCardBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final ImageView coverImage;
    /**
     * Read by the subclass's executeBindings; writing it directly skips the dirty bit and the
     * rebind that the subclass setter performs.
     */
    @Bindable
    public VipViewModel2 viewModel;

    /**
     * localFieldCount fixes how many observable fields a subclass can register; CardListBinding
     * passes 1.
     */
    public ListCardBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, RecyclerView itemList, TextView titleText, TextView counterText, TextView descText, ImageView coverImage) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.itemList = itemList;
        this.titleText = titleText;
        this.counterText = counterText;
        this.descText = descText;
        this.coverImage = coverImage;
    }
}
