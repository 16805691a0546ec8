/*
 * Binds the settlement screen to a VideoChatViewModel. bind() registers the model's three LiveData
 * (peer info, end result, balance) as observed fields 0 to 2, so a change to any of them marks the
 * binding dirty and reruns bind(). The texts come from the current values of those LiveData, and
 * the close button calls submit() on the model.
 */
package videochat.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.dalvotix.fun.modulefuyavideochat.data.model.FuYaCallUserInfo;
import com.dalvotix.fun.modulefuyavideochat.data.model.FuYaJoinEndModel;

import adapters.TextBindingAdapter;
import app.videocall.VideoChatViewModel;
import app.videochat.BindingVariables;

/**
 * fuya_video_activity_settlement: the peer's name, the call's duration and cost (video plus gifts),
 * the balance left; the close button submits the chosen rating tag.
 */
public class CallEndBinding extends VideoChatBinding {
    public final TextView nickname;
    public final TextView duration;
    public final TextView cost;
    public final TextView balance;
    public final TextView close;
    private VideoChatViewModel viewModel;

    public CallEndBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 6 views; slots 1 to 5 become the text fields below, in the order
        // they are declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private CallEndBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields, one per LiveData registered in bind(); the ids given to
        // updateLiveDataRegistration must stay below this count.
        super(bindingComponent, root, 3);
        ((View) bindings[0]).setTag(null);
        nickname = (TextView) bindings[1];
        duration = (TextView) bindings[2];
        cost = (TextView) bindings[3];
        balance = (TextView) bindings[4];
        close = (TextView) bindings[5];
        // The tags only served mapBindings to find the views; clearing them leaves the views with
        // no binding tag.
        for (int i = 1; i < 6; i++) ((View) bindings[i]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is taken; returning false tells the caller this layout has
        // no variable with that id.
        if (variableId != BindingVariables.viewModel) return false;
        viewModel = (VideoChatViewModel) variable;
        notifyPropertyChanged(BindingVariables.viewModel);
        invalidateAll();
        return true;
    }

    @Override
    protected void bind() {
        VideoChatViewModel vm = viewModel;
        LiveData<FuYaCallUserInfo> info = vm == null ? null : vm.getCallUserInfo();
        LiveData<FuYaJoinEndModel> end = vm == null ? null : vm.getJoinEndResult();
        LiveData<Long> left = vm == null ? null : vm.getBalance();
        // Each slot keeps one observer: a new LiveData replaces the earlier one, and null, when
        // there is no model, drops it.
        updateLiveDataRegistration(0, info);
        updateLiveDataRegistration(1, end);
        updateLiveDataRegistration(2, left);
        FuYaCallUserInfo user = info == null ? null : info.getValue();
        FuYaJoinEndModel result = end == null ? null : end.getValue();
        TextBindingAdapter.setText(nickname, user == null ? "" : user.getNickname());
        TextBindingAdapter.setText(duration, result == null ? "" : result.getCallTime());
        // Shows 0 until the end result has a value, then the two charges combined.
        TextBindingAdapter.setText(cost, result == null ? "0" : String.valueOf(result.getVideo() + result.getGift()));
        // Shows 0 only when there is no model; with a model whose balance has no value yet, text()
        // gives empty text.
        TextBindingAdapter.setText(balance, left == null ? "0" : text(left.getValue()));
        // The listener is replaced on each bind, so the click reaches the model set last; with no
        // model the button has no listener.
        close.setOnClickListener(vm == null ? null : v -> vm.submit());
    }
}
