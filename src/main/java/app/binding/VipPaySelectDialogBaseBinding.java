/*
 * Abstract binding base that holds the seven views of a subscription selection dialog (back and
 * avatar images, title and subtitle, subscribe button, item list and tab bar) and its
 * VipPaySelectViewModel variable. VipPaySelectDialogFragmentBinding supplies the views from its
 * bindings array.
 */
package app.binding;

import android.view.View;

public abstract class VipPaySelectDialogBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    public final android.widget.ImageView backImage;
    public final com.makeramen.roundedimageview.RoundedImageView avatarImage;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.ImageView subscribeButton;
    public final androidx.recyclerview.widget.RecyclerView itemList;
    public final com.google.android.material.tabs.TabLayout tabLayout;

    // variables
    public app.diamonds.VipPaySelectViewModel viewModel;

    /**
     * Parameters are positional, and several share a type (two ImageViews, two TextViews).
     * Swapping slots in the subclass would therefore still compile but bind the wrong views.
     */
    public VipPaySelectDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backImage
        , com.makeramen.roundedimageview.RoundedImageView avatarImage
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.ImageView subscribeButton
        , androidx.recyclerview.widget.RecyclerView itemList
        , com.google.android.material.tabs.TabLayout tabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.subscribeButton = subscribeButton;
        this.itemList = itemList;
        this.tabLayout = tabLayout;
    }
}
