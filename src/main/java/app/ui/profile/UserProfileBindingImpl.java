/*
 * Concrete user profile binding that fills the profile rows from two LiveData sources of the view
 * model and wires four click actions. Slot 0 observes getNicknameLive, whose value goes to
 * signatureValue. Slot 1 observes getUserInfoLive, whose FuYaUserInfo supplies the avatar URL,
 * nickname, gender text and intro. In dirtyFlags, 1 means slot 0 changed, 2 slot 1 changed, 4 the
 * view model was replaced and 8 a full rebind. executeBindings takes and clears these bits and
 * recomputes only the groups whose mask they hit: 0xC for clicks, 0xD for the signature and 0xE
 * for user info.
 */
package app.ui.profile;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.mine.SettingViewModel;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.libraryfuyabase.data.model.FuYaUserInfo;
import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import view.helper.ImageLoader;
import view.helper.ViewUtils;
import adapters.TextBindingAdapter;
import res.BR;
import res.Dimens;
import res.StringRes;
import res.ViewIds;

public class UserProfileBindingImpl extends UserProfileBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Nine views are looked up by id into slots 9 to 17. Slots 0 to 8 come from binding tags and
     * have their tags cleared in the constructor.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.profileToolbar, 9);
        viewsWithIds.put(ViewIds.profileBackground, 10);
        viewsWithIds.put(ViewIds.profileNickname, 11);
        viewsWithIds.put(ViewIds.profileEditIcon, 12);
        viewsWithIds.put(ViewIds.profileId, 13);
        viewsWithIds.put(ViewIds.profileLevelIcon, 14);
        viewsWithIds.put(ViewIds.profileRoot, 15);
        viewsWithIds.put(ViewIds.profileArrowIcon, 16);
        viewsWithIds.put(ViewIds.profileGenderIcon, 17);
    }

    public long dirtyFlags;
    public final LinearLayout rootLayout2;
    public final ConstraintLayout avatarRow;
    public final TextView genderValue;
    public final ConstraintLayout genderRow;
    public final ConstraintLayout levelRow;
    public final TextView introValue;
    public final TextView nicknameValue;
    public final TextView signatureValue;

    public UserProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 18 slots: 0 is the outer root, 1 to 8 are the bound views and 9 to 17 are the
        // id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
    }

    public UserProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed LiveData slots.
        super(bindingComponent, root, 2,
                (ConstraintLayout) bindings[15],
                (ImageView) bindings[10],
                (ImageView) bindings[12],
                (ImageView) bindings[14],
                (ImageView) bindings[16],
                (TextView) bindings[11],
                (TextView) bindings[13],
                (ImageView) bindings[17],
                (FuYaIToolbar) bindings[9],
                (RoundedImageView) bindings[1]);
        dirtyFlags = -1L;

        this.avatarImage.setTag(null);
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.avatarRow = (ConstraintLayout) bindings[2];
        this.avatarRow.setTag(null);
        this.nicknameValue = (TextView) bindings[3];
        this.nicknameValue.setTag(null);
        this.genderRow = (ConstraintLayout) bindings[4];
        this.genderRow.setTag(null);
        this.genderValue = (TextView) bindings[5];
        this.genderValue.setTag(null);
        this.signatureValue = (TextView) bindings[6];
        this.signatureValue.setTag(null);
        this.levelRow = (ConstraintLayout) bindings[7];
        this.levelRow.setTag(null);
        this.introValue = (TextView) bindings[8];
        this.introValue.setTag(null);

        setRootTag(root);
        // Bit 8 is in every mask, so the first pass binds the clicks, the texts and the avatar.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int fieldId, Object value) {
        boolean handled = true;
        if (BR.viewModel == fieldId) {
            setViewModel((SettingViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(SettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 is part of 0xC, 0xD and 0xE, so a new view model rebinds everything and
            // re-points both observers.
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String signatureText = null;
        String userDesc = null;
        String userNick = null;
        String userGender = null;
        int placeholder = 0;
        String userPortrait = null;
        Function0<Unit> levelClick = null;
        Function0<Unit> nicknameClick = null;
        Function0<Unit> avatarClick = null;
        Function0<Unit> genderClick = null;

        SettingViewModel viewModel = this.viewModel;

        // Read under 0xE, the same mask as the avatar load that uses it.
        if ((flags & 0xEL) != 0L) {
            placeholder = Dimens.defaultAvatar;
        }

        if ((flags & 0xFL) != 0L) {
            // Click actions depend only on the view model, so a LiveData change alone (flags 1 or
            // 2) skips this lookup and the listeners stay as they are.
            if ((flags & 0xCL) != 0L) {
                SettingViewModel.SettingActions actions = null;
                if (viewModel != null) {
                    actions = viewModel.getActions();
                }
                if (actions != null) {
                    genderClick = actions.getSexAction();
                    nicknameClick = actions.getNicknameAction();
                    levelClick = actions.getIntroductionAction();
                    avatarClick = actions.getSelectOneAction();
                }
            }

            if ((flags & 0xDL) != 0L) {
                LiveData<String> nicknameLive = viewModel != null ? viewModel.getNicknameLive() : null;
                // Points observed slot 0 at the current LiveData, so later value changes reach
                // onFieldChange with field 0. LiveData updates arrive only once a lifecycle owner
                // is set on the binding.
                updateLiveDataRegistration(0, nicknameLive);

                if (nicknameLive != null) {
                    // A null view model or LiveData leaves signatureText null.
                    signatureText = nicknameLive.getValue();
                }
            }

            if ((flags & 0xEL) != 0L) {
                LiveData<FuYaUserInfo> userInfoLive = viewModel != null ? viewModel.getUserInfoLive() : null;
                updateLiveDataRegistration(1, userInfoLive);

                FuYaUserInfo userInfo = null;
                if (userInfoLive != null) {
                    userInfo = userInfoLive.getValue();
                }

                // Gender stays 0 when no user info is available, and the portrait, nickname and
                // intro stay null.
                int gender = 0;
                if (userInfo != null) {
                    gender = userInfo.getGender();
                    userPortrait = userInfo.getPortrait();
                    userNick = userInfo.getNickname();
                    userDesc = userInfo.getIntro();
                }

                // Only gender 1 selects the genderMale string; any other value, including 0 from
                // missing user info, selects genderFemale. For example, gender 2 yields
                // genderFemale.
                boolean isMale = gender == 1;
                if ((flags & 0xEL) != 0L) {
                    flags |= isMale ? 32L : 16L;
                }

                userGender = this.genderValue.getResources().getString(isMale ? StringRes.genderMale : StringRes.genderFemale);
            }
        }

        // avatarImage gets getSelectOneAction, avatarRow gets getNicknameAction, genderRow gets
        // getSexAction and levelRow gets getIntroductionAction. With no view model or actions,
        // null is passed for each.
        if ((flags & 0xCL) != 0L) {
            ViewUtils.setOnClick(this.avatarImage, avatarClick);
            ViewUtils.setOnClick(this.avatarRow, nicknameClick);
            ViewUtils.setOnClick(this.genderRow, genderClick);
            ViewUtils.setOnClick(this.levelRow, levelClick);
        }

        if ((flags & 0xEL) != 0L) {
            // With no user info, the avatar call gets a null portrait plus the placeholder, and
            // the three texts are set to null.
            ImageLoader.loadImagePlaceholder(this.avatarImage, userPortrait, placeholder);
            TextBindingAdapter.setText(this.nicknameValue, userNick);
            TextBindingAdapter.setText(this.genderValue, userGender);
            TextBindingAdapter.setText(this.introValue, userDesc);
        }

        if ((flags & 0xDL) != 0L) {
            // Runs on bits 1, 4 or 8, so a user info change alone (2) leaves the signature
            // untouched.
            TextBindingAdapter.setText(this.signatureValue, signatureText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed, because 8 already satisfies every mask.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object value, int index) {
        // Field ids match the slots passed to updateLiveDataRegistration in executeBindings.
        switch (fieldId) {
            case 0:
                return onSignatureChanged((MutableLiveData) value, index);
            case 1:
                return onUserInfoChanged((MutableLiveData) value, index);
            default:
                return false;
        }
    }

    public final boolean onSignatureChanged(MutableLiveData<String> liveData, int value) {
        // Sets bit 1, which only the 0xD group reads, so only signatureValue is refreshed.
        if (value == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onUserInfoChanged(MutableLiveData<FuYaUserInfo> liveData, int value) {
        if (value == BR._all) {
            synchronized (this) {
                // Bit 2 hits only the 0xE group, which refreshes the avatar, nickname, gender and
                // intro without rebinding the clicks.
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }
}
