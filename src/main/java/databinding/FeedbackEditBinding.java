package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.gift.vm.GiftViewModel;

/**
 * Holds the chat input bar: the text field and the send icon, and the GiftViewModel bound to them.
 */
public abstract class FeedbackEditBinding extends ViewDataBinding {
    public final EditText feedbackEdit;
    public final ImageView sendIcon;
    public GiftViewModel viewModel;

    public FeedbackEditBinding(Object bindingComponent, View root, int localFieldCount
        , EditText feedbackEdit
        , ImageView sendIcon
        ) {
        super(bindingComponent, root, localFieldCount);
        this.feedbackEdit = feedbackEdit;
        this.sendIcon = sendIcon;
    }

    public abstract void setViewModel(GiftViewModel viewModel);
}
