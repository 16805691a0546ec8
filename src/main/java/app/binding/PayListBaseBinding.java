/*
 * Abstract holder for the balance list screen. It keeps the current view model, which a subclass
 * sets, and final references to a title text, two icons and the list. Subclasses locate these
 * views and pass them in before any binding runs.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.diamonds.LongLiveDataViewModel;

public abstract class PayListBaseBinding extends ViewDataBinding {

    public LongLiveDataViewModel viewModel;
    public final TextView titleText;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final RecyclerView recyclerView;
    public PayListBaseBinding(Object bindingComponent, View root, int viewCount,
            TextView titleText, ImageView leftIcon, ImageView rightIcon,
            RecyclerView recyclerView) {
        super(bindingComponent, root, viewCount);
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.recyclerView = recyclerView;
    }
}
