/*
 * Abstract base holding a feedback question row's title and two option text views, plus the
 * question model and ChatViewModel handler that the implementation binds.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.gift.vm.ChatViewModel;

import com.dalvotix.fun.modulefuyamessage.data.model.FuYaFeedBackQuestionModel;

public abstract class FeedbackQuestionBinding extends ViewDataBinding {
    public FuYaFeedBackQuestionModel question;
    public ChatViewModel handler;
    public final TextView option1View;
    public final TextView option2View;
    public final TextView titleView;

    /**
     * Views arrive in title, option1, option2 order, which the implementation fills from mapped
     * indexes 3, 1 and 2.
     */
    public FeedbackQuestionBinding(Object bindingComponent, View root, int localFieldCount
        , TextView titleView
        , TextView option1View
        , TextView option2View
        ) {
        super(bindingComponent, root, localFieldCount);
        this.option1View = option1View;
        this.option2View = option2View;
        this.titleView = titleView;
    }
}
