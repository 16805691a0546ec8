/*
 * Abstract base for a toolbar of five image views (back, clear, camera, validate, send) with a
 * GiftViewModel variable whose setter the implementation supplies.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.gift.vm.GiftViewModel;

public abstract class ToolbarImagesBinding extends ViewDataBinding {
    public final ImageView backIcon;
    public final ImageView cameraIcon;
    public final ImageView clearIcon;
    public GiftViewModel viewModel;
    public final ImageView validateIcon;
    public final ImageView sendIcon;

    /**
     * Views arrive as back, clear, camera, validate, send, which the implementation fills from
     * mapped indexes 3, 4, 2, 1 and 5.
     */
    public ToolbarImagesBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView backIcon
        , ImageView clearIcon
        , ImageView cameraIcon
        , ImageView validateIcon
        , ImageView sendIcon
        ) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.cameraIcon = cameraIcon;
        this.clearIcon = clearIcon;
        this.validateIcon = validateIcon;
        this.sendIcon = sendIcon;
    }
    public abstract void setViewModel(GiftViewModel viewModel);
}
