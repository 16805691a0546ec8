/*
 * Binds the outgoing call screen to a VideoCallViewModel. The callee info LiveData is the only
 * observed field, so only its changes rebind on their own; the area is read from the model at bind
 * time and is not observed. The hang-up button sends the model's call type and action 1 to the
 * click action the model holds.
 */
package videochat.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.dalvotix.fun.modulefuyavideochat.data.model.FuYaCallUserInfo;

import adapters.TextBindingAdapter;
import app.videocall.VideoCallViewModel;
import app.videochat.BindingVariables;

/**
 * fuya_video_activity_call: the callee's name and area, and the hang-up button (action 1 of the
 * view model's click action, for the callee held in callType).
 */
public class CallUserBinding extends VideoChatBinding {
    public final TextView nickname;
    public final TextView area;
    public final TextView hangUp;
    private VideoCallViewModel viewModel;

    public CallUserBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 4 views; slots 1 to 3 become the fields below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private CallUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, for the one LiveData registered in bind().
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        nickname = (TextView) bindings[1];
        area = (TextView) bindings[2];
        hangUp = (TextView) bindings[3];
        nickname.setTag(null);
        area.setTag(null);
        hangUp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BindingVariables.viewModel) return false;
        viewModel = (VideoCallViewModel) variable;
        notifyPropertyChanged(BindingVariables.viewModel);
        invalidateAll();
        return true;
    }

    @Override
    protected void bind() {
        VideoCallViewModel vm = viewModel;
        LiveData<FuYaCallUserInfo> info = vm == null ? null : vm.getLiveData().getCallUserInfoLiveData();
        // Null when there is no model, which drops any earlier observer of slot 0.
        updateLiveDataRegistration(0, info);
        FuYaCallUserInfo user = info == null ? null : info.getValue();
        TextBindingAdapter.setText(nickname, user == null ? "" : user.getNickname());
        // text() turns a null area into empty text and any other value into its string form.
        TextBindingAdapter.setText(area, vm == null ? "" : text(vm.getArea()));
        // getCallType() is read when the button is clicked, not when bound, so a call type changed
        // after the last bind is still the one sent.
        hangUp.setOnClickListener(vm == null ? null
                : v -> vm.getCallActions().getClickAction().invoke(vm.getCallType(), 1));
    }
}
