/*
 * Binds the incoming call screen to a VideoCallViewModel. The caller info LiveData is observed as
 * field 0, and each change to it rebinds the name and the per-minute price. The accept and refuse
 * views are exposed as fields; bind() sets no listener on them.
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

/** fuya_video_activity_called: the caller's name and price; the screen wires accept and refuse. */
public class CallUserGridBinding extends VideoChatBinding {
    public final TextView nickname;
    public final TextView charge;
    public final TextView accept;
    public final TextView refuse;
    private VideoCallViewModel viewModel;

    public CallUserGridBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 5 views; slots 1 to 4 become the fields, in the order they are
        // declared.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private CallUserGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        ((View) bindings[0]).setTag(null);
        nickname = (TextView) bindings[1];
        charge = (TextView) bindings[2];
        accept = (TextView) bindings[3];
        refuse = (TextView) bindings[4];
        // The tags only served mapBindings to find the views; clearing them leaves slots 1 to 4
        // with no binding tag.
        for (int i = 1; i < 5; i++) ((View) bindings[i]).setTag(null);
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
        // The price goes through the perMinute string resource with the caller's charge as its
        // argument; name and price stay blank until the info has a value.
        TextBindingAdapter.setText(charge, user == null ? "" : getRoot().getContext().getString(
                app.videochat.StringRes.perMinute, user.getCharge()));
    }
}
