/*
 * Binds the in-call screen to a VideoCallViewModel3. Two sources are observed: the peer info
 * LiveData as field 0, and the model's UI state object as field 1 through updateRegistration,
 * which needs that object to be a data binding Observable; a change to either reruns bind(). The
 * name and follow label come from the peer info; the timer, mic and speaker views come from the UI
 * state. The like, switch camera, speaker and gift buttons call the model's actions, while the two
 * frames, the mic and the hang-up view get no listener here.
 */
package videochat.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.dalvotix.fun.modulefuyavideochat.data.model.FuYaCallUserInfo;
import com.dalvotix.fun.modulefuyavideochat.widget.FuYaDragSmallFrameLayout;

import adapters.TextBindingAdapter;
import app.videocall.VideoCallViewModel3;
import app.videochat.BindingVariables;
import app.videochat.StringRes;

/**
 * fuya_video_activity_video_chat: the two video frames, the peer's name and follow state, the call
 * timer and the states of mic and speaker; the in-call actions of the view model on the buttons.
 */
public class CallUserItemBinding extends VideoChatBinding {
    public final FrameLayout fullFrame;
    public final FuYaDragSmallFrameLayout smallFrame;
    public final TextView nickname;
    public final TextView timer;
    public final TextView like;
    public final TextView mic;
    public final TextView speaker;
    public final TextView switchView;
    public final TextView gift;
    public final TextView hangUp;
    private VideoCallViewModel3 viewModel;

    public CallUserItemBinding(DataBindingComponent bindingComponent, View root) {
        // 11 views: slots 1 and 2 are the two frames, slots 3 to 10 the text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private CallUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for each registration made in bind().
        super(bindingComponent, root, 2);
        ((View) bindings[0]).setTag(null);
        fullFrame = (FrameLayout) bindings[1];
        smallFrame = (FuYaDragSmallFrameLayout) bindings[2];
        nickname = (TextView) bindings[3];
        timer = (TextView) bindings[4];
        like = (TextView) bindings[5];
        mic = (TextView) bindings[6];
        speaker = (TextView) bindings[7];
        switchView = (TextView) bindings[8];
        gift = (TextView) bindings[9];
        hangUp = (TextView) bindings[10];
        // Tags are cleared from slots 3 to 10 only; the two frames keep theirs.
        for (int i = 3; i < 11; i++) ((View) bindings[i]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BindingVariables.viewModel) return false;
        viewModel = (VideoCallViewModel3) variable;
        notifyPropertyChanged(BindingVariables.viewModel);
        invalidateAll();
        return true;
    }

    @Override
    protected void bind() {
        VideoCallViewModel3 vm = viewModel;
        LiveData<FuYaCallUserInfo> info = vm == null ? null : vm.getLiveData().getCallUserInfoLiveData();
        updateLiveDataRegistration(0, info);
        // With no model, null unregisters field 1, so UI state changes stop rebinding.
        updateRegistration(1, vm == null ? null : vm.getUiState());
        FuYaCallUserInfo user = info == null ? null : info.getValue();
        TextBindingAdapter.setText(nickname, user == null ? "" : user.getNickname());
        // The label reads following only when there is info and its isLike() is false; in every
        // other case, including before the info arrives, it reads follow.
        like.setText(user != null && !user.isLike() ? StringRes.following : StringRes.follow);
        // Without a model, the timer, mic and speaker views keep their last texts and the buttons
        // keep their last listeners.
        if (vm == null) return;
        VideoCallViewModel3.CallUiState ui = vm.getUiState();
        TextBindingAdapter.setText(timer, ui.getCallTimer());
        // The mic is selected while audio is off, but the speaker is selected while it is on, so
        // the two selected states run opposite ways.
        mic.setSelected(!ui.getAudio());
        mic.setText(ui.getAudio() ? StringRes.micOn : StringRes.micOff);
        speaker.setSelected(ui.getSpeaker());
        speaker.setText(ui.getSpeaker() ? StringRes.speakerOn : StringRes.speakerOff);
        // The listener captures the user read in this bind; a later info change rebinds and
        // replaces it with the newer value.
        like.setOnClickListener(user == null ? null : v -> vm.getActions().getLikeAction().invoke(user));
        switchView.setOnClickListener(v -> vm.getActions().getSwitchCameraAction().invoke());
        speaker.setOnClickListener(v -> vm.getActions().getToggleSpeakerAction().invoke());
        gift.setOnClickListener(v -> vm.getActions().getOpenGiftAction().invoke());
    }
}
