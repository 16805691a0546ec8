/*
 * Abstract base for a tabbed page layout, holding its back and close images, a rounded avatar,
 * title and subtitle texts, an icon, a list and a tab bar, plus the bindable pay selection view
 * model; a subclass supplies the views and the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.diamonds.PaySelectViewModel;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class TabPageBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * Writing this field alone marks nothing dirty and schedules no rebind.
     */
    @Bindable
    public PaySelectViewModel tabInfo;

    /**
     * The views arrive from the subclass's bindings array in this parameter order, and
     * localFieldCount sizes the observable field slots.
     */
    public TabPageBinding(Object bindingComponent, View root, int localFieldCount, ImageView backImage, ImageView closeImage, RoundedImageView avatarImage, TextView titleText, TextView subtitleText, ImageView iconImage, RecyclerView itemList, TabLayout tabLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.closeImage = closeImage;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.itemList = itemList;
        this.tabLayout = tabLayout;
    }
}
