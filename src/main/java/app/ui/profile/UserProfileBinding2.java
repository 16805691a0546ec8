/*
 * Binds a profile screen layout to a view model and a contact click listener through Android data
 * binding. Each observed LiveData and each bound variable owns one bit in dirtyFlags. Change
 * callbacks and setters set those bits under the instance lock and request a rebind.
 * executeBindings later copies and clears the bits, reads only the sources whose bits are set, and
 * pushes the results to the views. Subscription validity in the user info decides which of two
 * LiveData sources feeds the coin icon and which feeds the count icon, and the do-not-disturb
 * value decides whether one more LiveData is read for the notice views.
 */
package app.ui.profile;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalvotix.fun.libraryfuyabase.data.model.FuYaBalances;
import com.dalvotix.fun.libraryfuyabase.data.model.FuYaSubsInfo;
import com.dalvotix.fun.libraryfuyabase.data.model.FuYaUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import adapters.CheckedBindingAdapter;
import adapters.TextBindingAdapter;
import app.BR;
import app.Colors;
import app.Dimens;
import app.StringRes;
import app.ViewIds;
import callback.OnClickListenerImpl;
import view.helper.ImageLoader;
import view.helper.ViewUtils;
import mine.MineFragment;
import app.mine.MineViewModel;

/**
 * The view fields come from the base class and from this constructor. As the ClickCallback, this
 * class receives the clicks that clickListener forwards, and only clickLayout is wired to that
 * listener.
 */
public class UserProfileBinding2 extends UserProfileBindingBase implements OnClickListenerImpl.ClickCallback {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views that carry no binding expression to slots 21–28 of the bindings array.
     * Slots 0–20 hold the views that the constructor untags below.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.scrollView, 21);
        sViewsWithIds.put(ViewIds.titleText, 22);
        sViewsWithIds.put(ViewIds.coverImage, 23);
        sViewsWithIds.put(ViewIds.labelText, 24);
        sViewsWithIds.put(ViewIds.subscribeIcon, 25);
        sViewsWithIds.put(ViewIds.renewIcon, 26);
        sViewsWithIds.put(ViewIds.clickIcon, 27);
        sViewsWithIds.put(ViewIds.manageIcon, 28);
    }

    /**
     * Bits 0x1–0x100 belong to local field ids 0–8, 0x200 to the view model, 0x400 to the listener
     * and 0x800 to a full invalidation. Higher bits are only ORed into the local copy inside
     * executeBindings to record branch choices. The initial -1 is replaced by 0x800 when the
     * constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    public final TextView diamondsText;
    public final TextView inpourText;
    public final ConstraintLayout subscribeLayout;
    public final ConstraintLayout renewLayout;
    public final ConstraintLayout clickLayout;
    public final ConstraintLayout manageLayout;

    public UserProfileBinding2(DataBindingComponent bindingComponent, View root) {
        // The 29 is the size of the bindings array, covering slots 0–28 as indexed below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, includes, sViewsWithIds));
    }

    public UserProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of local observable fields, matching ids 0–8 in onFieldChange and in
        // the updateLiveDataRegistration calls.
        super(bindingComponent, root, 9
                , (NestedScrollView) bindings[21]
                , (ImageView) bindings[23]
                , (ImageView) bindings[25]
                , (ImageView) bindings[26]
                , (ImageView) bindings[27]
                , (ImageView) bindings[28]
                , (TextView) bindings[24]
                , (ImageView) bindings[12]
                , (RoundedImageView) bindings[3]
                , (ImageView) bindings[1]
                , (ImageView) bindings[6]
                , (ImageView) bindings[2]
                , (ImageView) bindings[7]
                , (AppCompatTextView) bindings[10]
                , (TextView) bindings[4]
                , (TextView) bindings[11]
                , (TextView) bindings[22]
                , (TextView) bindings[9]
                , (SmartRefreshLayout) bindings[0]
                , (SwitchCompat) bindings[16]
                , (TextView) bindings[5]
                , (View) bindings[13]
                , (TextView) bindings[8]
        );
        // Each bound view's tag is cleared once the view has been located; the root's tag is then
        // set by setRootTag.
        this.vipIcon.setTag(null);
        this.avatarImage.setTag(null);
        this.diamondsText = (TextView) bindings[14];
        this.diamondsText.setTag(null);
        this.inpourText = (TextView) bindings[15];
        this.inpourText.setTag(null);
        this.subscribeLayout = (ConstraintLayout) bindings[17];
        this.subscribeLayout.setTag(null);
        this.renewLayout = (ConstraintLayout) bindings[18];
        this.renewLayout.setTag(null);
        this.clickLayout = (ConstraintLayout) bindings[19];
        this.clickLayout.setTag(null);
        this.manageLayout = (ConstraintLayout) bindings[20];
        this.manageLayout.setTag(null);
        this.coinIcon.setTag(null);
        this.statusIcon.setTag(null);
        this.modeIcon.setTag(null);
        this.countIcon.setTag(null);
        this.noticeText.setTag(null);
        this.nicknameText.setTag(null);
        this.vipDialogText.setTag(null);
        this.noticeLabel.setTag(null);
        this.refreshLayout.setTag(null);
        this.dndSwitch.setTag(null);
        this.idLabelText.setTag(null);
        this.diamondsView.setTag(null);
        this.subscriptionText.setTag(null);
        setRootTag(root);
        // Source id 1 is passed back to onClick, which does not look at it.
        this.clickListener = new OnClickListenerImpl(this, 1);
        // Sets bit 0x800, which every mask in executeBindings includes, so the first pass computes
        // and applies every binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a change is waiting; the lock pairs with the writers that set bits
        // below.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of ORing is enough here because 0x800 alone passes every check in
            // executeBindings.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that executeBindings gave to updateLiveDataRegistration: 0
        // userInfoLive, 1 statusLive, 2 typeLive, 3 modeLive, 4 sizeLive, 5 dndLive, 6 stateLive,
        // 7 switchLive, 8 codeLive. Each case sets bit 1 << id. An unknown id returns false, so no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserInfo((MutableLiveData<FuYaUserInfo>) object, fieldId);
            case 1 :
                return onChangeViewModelLevel((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelFansCount((MutableLiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelFollowCount((MutableLiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelStatusCount((MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelShowLoading((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelMessageCount((MutableLiveData<Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelShowEmpty((MutableLiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelCoinCount((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object change (BR._all), which is what a LiveData emission reports, marks bit
     * 0x1 and returns true. Any other field id is ignored and returns false.
     */
    public final boolean onChangeViewModelUserInfo(MutableLiveData<FuYaUserInfo> ViewModelUserInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 1 is registered to statusLive, and bit 0x2 drives only the statusIcon image.
     */
    public final boolean onChangeViewModelLevel(MutableLiveData<Integer> ViewModelLevel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2 is registered to typeLive. Bit 0x4 reaches countIcon only through the 0x40000 branch,
     * which is taken when the subscription is not valid.
     */
    public final boolean onChangeViewModelFansCount(MutableLiveData<Integer> ViewModelFansCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3 is registered to modeLive, and bit 0x8 drives the modeIcon image.
     */
    public final boolean onChangeViewModelFollowCount(MutableLiveData<Integer> ViewModelFollowCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 is registered to sizeLive, and bit 0x10 feeds countIcon when the subscription is valid.
     */
    public final boolean onChangeViewModelStatusCount(MutableLiveData<Integer> ViewModelStatusCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 5 is registered to dndLive, and bit 0x20 recomputes the notice views.
     */
    public final boolean onChangeViewModelShowLoading(MutableLiveData<Boolean> ViewModelShowLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 6 is registered to stateLive, and bit 0x40 feeds coinIcon when the subscription is not
     * valid.
     */
    public final boolean onChangeViewModelMessageCount(MutableLiveData<Integer> ViewModelMessageCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 7 is registered to switchLive, and bit 0x80 feeds the notice views; switchLive is read
     * only while dnd is false.
     */
    public final boolean onChangeViewModelShowEmpty(MutableLiveData<Boolean> ViewModelShowEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 8 is registered to codeLive, and bit 0x100 feeds coinIcon when the subscription is valid.
     */
    public final boolean onChangeViewModelCoinCount(MutableLiveData<Integer> ViewModelCoinCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id other than viewModel and listener, telling the caller
        // the value was not taken.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MineViewModel) variable);
        }
        else if (BR.listener == variableId) {
            setListener((MineFragment.ContactHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x200 is in every mask of executeBindings. A new view model therefore reloads all
     * values, points each LiveData registration at the new model's sources and rewires the click
     * actions.
     */
    public void setViewModel(MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * onClick reads mListener when a click happens, so a new listener takes effect on the next
     * click.
     */
    public void setListener(MineFragment.ContactHandler Listener) {
        this.mListener = Listener;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // The copy and clear happen under the lock, so a change arriving mid-pass sets a fresh bit
        // in the field and triggers another pass instead of being lost. The branch bits ORed below
        // go into this local copy only.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MineViewModel ViewModel = this.mViewModel;
        boolean userInfoSubsInfoIsValid = false;
        Integer viewModelCoinCountValue = null;
        boolean viewModelDndLiveValue;
        String viewModelUserInfoPortraitValue;
        Function0<Unit> viewModelActionsDiamondsAction;
        String viewModelUserInfoNickname;
        boolean vipVisible;
        boolean inpourVisible;
        Function0<Unit> viewModelActionsAboutAction;
        Function0<Unit> viewModelActionsSettingAction;
        int viewModelModeLiveValue;
        int viewModelStatusLiveValue;
        String diamondsString;
        Function0<Unit> viewModelActionsVipDialogAction;
        int nicknameColor;
        boolean userInfoIsDND;
        Function0<Unit> viewModelActionsVipAction;
        String idLabelString;
        int idLabelColor;
        Function0<Unit> viewModelActionsProfileAction;

        // 0xbff covers every bit except the listener bit 0x400. When none of them is set, nothing
        // is read and every local takes its default.
        if ((dirtyFlags & 0xbffL) != 0L) {
            MineViewModel.MineActions viewModelActions = null;
            // Actions are read only when the view model changed or on full invalidation. Otherwise
            // they stay null, and the matching 0xa00 check near the end skips applying them.
            if ((dirtyFlags & 0xa00L) != 0L) {
                if (ViewModel != null) {
                    // read ViewModel.actions
                    viewModelActions = ViewModel.getActions();
                }
            }
            if (viewModelActions != null) {
                viewModelActionsVipDialogAction = viewModelActions.getVipDialogAction();
                viewModelActionsAboutAction = viewModelActions.getAboutAction();
                viewModelActionsSettingAction = viewModelActions.getSettingAction();
                viewModelActionsProfileAction = viewModelActions.getProfileAction();
                viewModelActionsDiamondsAction = viewModelActions.getDiamondsAction();
                viewModelActionsVipAction = viewModelActions.getVipAction();
            } else {
                viewModelActionsVipAction = null;
                viewModelActionsVipDialogAction = null;
                viewModelActionsAboutAction = null;
                viewModelActionsSettingAction = null;
                viewModelActionsProfileAction = null;
                viewModelActionsDiamondsAction = null;
            }
            // 0xb55 is the union of every mask that needs the user info: its own bit, the view
            // model, full invalidation, and the LiveData bits of the icons whose source depends on
            // subscription validity.
            if ((dirtyFlags & 0xb55L) != 0L) {
                LiveData<FuYaUserInfo> viewModelUserInfoLive = null;
                if (ViewModel != null) {
                    // read ViewModel.userInfoLive
                    viewModelUserInfoLive = ViewModel.getUserInfoLive();
                }
                // Registering under id 0 makes later emissions of userInfoLive call
                // onChangeViewModelUserInfo. A null source drops the registration.
                updateLiveDataRegistration(0, viewModelUserInfoLive);
                FuYaUserInfo userInfo = null;
                if (viewModelUserInfoLive != null) {
                    userInfo = viewModelUserInfoLive.getValue();
                }
                FuYaSubsInfo userInfoSubsInfo = null;
                if (userInfo != null) {
                    userInfoSubsInfo = userInfo.getSubsInfo();
                }
                // If userInfoLive, its value or subsInfo is null, validity stays false and the
                // non-subscriber branches are chosen.
                if (userInfoSubsInfo != null) {
                    userInfoSubsInfoIsValid = userInfoSubsInfo.isValid();
                }
                // the subscription state picks which LiveData feeds the coin and count icons
                if ((dirtyFlags & 0xb41L) != 0L) {
                    // Example: the subscription is valid and only codeLive changed (0x100). 0x100
                    // & 0xb41 is nonzero, so 0x2000 is set, and below codeLive is read and its
                    // value goes to coinIcon; stateLive is not read in that pass.
                    if (userInfoSubsInfoIsValid) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0xa01L) != 0L) {
                    if (userInfoSubsInfoIsValid) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x100000L;
                    }
                }
                // For the count icon, 0x80000 routes to sizeLive and 0x40000 routes to typeLive.
                if ((dirtyFlags & 0xa15L) != 0L) {
                    if (userInfoSubsInfoIsValid) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // Texts, colors and visibility of the profile views are recomputed only when the
                // user info itself, the view model or a full invalidation is dirty. A change in
                // only an icon's LiveData leaves them untouched.
                long userInfoDirty = dirtyFlags & 0xa01L;
                if (userInfoDirty != 0L) {
                    vipVisible = userInfoSubsInfoIsValid;
                    nicknameColor = ViewDataBinding.getColorFromResource(nicknameText, userInfoSubsInfoIsValid ? Colors.subscribed : Colors.nicknameDefault);
                    idLabelColor = ViewDataBinding.getColorFromResource(idLabelText, userInfoSubsInfoIsValid ? Colors.subscribed : Colors.idLabelDefault);
                } else {
                    vipVisible = false;
                    nicknameColor = 0;
                    idLabelColor = 0;
                }
                if (userInfoDirty != 0L) {
                    FuYaBalances bal;
                    int uid;
                    String nickname;
                    // A null user info yields uid 0, null portrait and nickname, and DND off, so
                    // the id label is formatted with 0.
                    if (userInfo != null) {
                        viewModelUserInfoPortraitValue = userInfo.getPortrait();
                        bal = userInfo.getBalances();
                        userInfoIsDND = userInfo.isDND();
                        nickname = userInfo.getNickname();
                        uid = userInfo.getUid();
                    } else {
                        viewModelUserInfoPortraitValue = null;
                        nickname = null;
                        bal = null;
                        uid = 0;
                        userInfoIsDND = false;
                    }
                    long remainDiamonds;
                    long totalInpour;
                    if (bal != null) {
                        remainDiamonds = bal.getRemainDiamonds();
                        totalInpour = bal.getTotalInpour();
                    } else {
                        remainDiamonds = 0L;
                        totalInpour = 0L;
                    }
                    // Line breaks in the nickname become spaces, so "a\nb" shows as "a b".
                    viewModelUserInfoNickname = nickname != null ? nickname.replace('\n', ' ') : null;
                    String uidString = String.valueOf(uid);
                    diamondsString = String.valueOf(remainDiamonds);
                    // The inpour text is visible exactly when the total is zero: a total of 0
                    // shows it, and 150 hides it.
                    inpourVisible = totalInpour == 0L;
                    // The uid string is the format argument of the userIdLabel string resource.
                    idLabelString = idLabelText.getResources().getString(StringRes.userIdLabel, uidString);
                    if (userInfoDirty != 0L) {
                        // Either branch bit lands inside 0xc000, which later selects the diamonds
                        // background resource.
                        dirtyFlags |= inpourVisible ? 0x8000L : 0x4000L;
                    }
                } else {
                    viewModelUserInfoNickname = null;
                    idLabelString = null;
                    viewModelUserInfoPortraitValue = null;
                    diamondsString = null;
                    inpourVisible = false;
                    userInfoIsDND = false;
                }
            } else {
                viewModelUserInfoNickname = null;
                idLabelString = null;
                viewModelUserInfoPortraitValue = null;
                diamondsString = null;
                vipVisible = false;
                nicknameColor = 0;
                idLabelColor = 0;
                inpourVisible = false;
                userInfoIsDND = false;
            }
            if ((dirtyFlags & 0xa02L) != 0L) {
                LiveData<Integer> viewModelStatusLive = null;
                if (ViewModel != null) {
                    // read ViewModel.statusLive
                    viewModelStatusLive = ViewModel.getStatusLive();
                }
                // Id 1 ties statusLive to onChangeViewModelLevel, and safeUnbox turns a null value
                // into 0.
                updateLiveDataRegistration(1, viewModelStatusLive);
                viewModelStatusLiveValue = ViewDataBinding.safeUnbox(viewModelStatusLive != null ? viewModelStatusLive.getValue() : null);
            } else {
                viewModelStatusLiveValue = 0;
            }
            if ((dirtyFlags & 0xa08L) != 0L) {
                LiveData<Integer> viewModelModeLive = null;
                if (ViewModel != null) {
                    // read ViewModel.modeLive
                    viewModelModeLive = ViewModel.getModeLive();
                }
                // Id 3 ties modeLive to onChangeViewModelFollowCount, and a null value becomes 0.
                updateLiveDataRegistration(3, viewModelModeLive);
                viewModelModeLiveValue = ViewDataBinding.safeUnbox(viewModelModeLive != null ? viewModelModeLive.getValue() : null);
            } else {
                viewModelModeLiveValue = 0;
            }
            // 0xaa0 is the view model, full invalidation, dndLive (0x20) and switchLive (0x80). A
            // switchLive change must re-read dndLive too, because the notice visibility combines
            // both values.
            long dndDirty = dirtyFlags & 0xaa0L;
            if (dndDirty != 0L) {
                LiveData<Boolean> viewModelDndLive = null;
                if (ViewModel != null) {
                    // read ViewModel.dndLive
                    viewModelDndLive = ViewModel.getDndLive();
                }
                updateLiveDataRegistration(5, viewModelDndLive);
                viewModelDndLiveValue = ViewDataBinding.safeUnbox(viewModelDndLive != null ? viewModelDndLive.getValue() : null);
                if (dndDirty != 0L) {
                    // True records 0x800000 and false records 0x400000; only the false branch goes
                    // on to read switchLive.
                    if (viewModelDndLiveValue) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            } else {
                viewModelDndLiveValue = false;
            }
        } else {
            viewModelUserInfoNickname = null;
            idLabelString = null;
            viewModelActionsVipAction = null;
            viewModelUserInfoPortraitValue = null;
            diamondsString = null;
            viewModelActionsVipDialogAction = null;
            viewModelActionsAboutAction = null;
            viewModelActionsSettingAction = null;
            viewModelActionsProfileAction = null;
            viewModelActionsDiamondsAction = null;
            viewModelDndLiveValue = false;
            inpourVisible = false;
            userInfoIsDND = false;
            vipVisible = false;
            nicknameColor = 0;
            idLabelColor = 0;
            viewModelModeLiveValue = 0;
            viewModelStatusLiveValue = 0;
        }
        // Uses the same mask as inside the block, recomputed here because the earlier local is
        // scoped to that block.
        long userInfoDirty = dirtyFlags & 0xa01L;
        int avatarPlaceholder;
        // The placeholder is only used in the avatar load, which runs under this same mask.
        if (userInfoDirty != 0L) {
            avatarPlaceholder = Dimens.avatarPlaceholder;
        } else {
            avatarPlaceholder = 0;
        }
        Integer viewModelFansCountValue = null;
        // Reached only when the subscription is not valid and the count-icon mask matched; the
        // value comes from getTypeLive, registered under id 2.
        if ((dirtyFlags & 0x40000L) != 0L) {
            LiveData<Integer> viewModelFansCount = null;
            if (ViewModel != null) {
                viewModelFansCount = ViewModel.getTypeLive();
            }
            updateLiveDataRegistration(2, viewModelFansCount);
            if (viewModelFansCount != null) {
                viewModelFansCountValue = viewModelFansCount.getValue();
            }
        }
        Integer viewModelStatusCountValue = null;
        // Reached only when the subscription is valid and the count-icon mask matched; the value
        // comes from getSizeLive, registered under id 4.
        if ((dirtyFlags & 0x80000L) != 0L) {
            LiveData<Integer> viewModelStatusCount = null;
            if (ViewModel != null) {
                viewModelStatusCount = ViewModel.getSizeLive();
            }
            updateLiveDataRegistration(4, viewModelStatusCount);
            if (viewModelStatusCount != null) {
                viewModelStatusCountValue = viewModelStatusCount.getValue();
            }
        }
        Integer viewModelMessageCountValue = null;
        // Reached only for the coin icon when the subscription is not valid; the value comes from
        // getStateLive, registered under id 6.
        if ((dirtyFlags & 0x1000L) != 0L) {
            LiveData<Integer> viewModelMessageCount = null;
            if (ViewModel != null) {
                viewModelMessageCount = ViewModel.getStateLive();
            }
            updateLiveDataRegistration(6, viewModelMessageCount);
            if (viewModelMessageCount != null) {
                viewModelMessageCountValue = viewModelMessageCount.getValue();
            }
        }
        int diamondsBackgroundRes;
        // Both inpour branch bits select the same resource, so the background does not vary with
        // the inpour total.
        if ((dirtyFlags & 0xc000L) != 0L) {
            diamondsBackgroundRes = Dimens.diamondsBackground;
        } else {
            diamondsBackgroundRes = 0;
        }
        boolean viewModelShowEmptyValue;
        // switchLive is read and registered under id 7 only when dnd was false in this pass.
        if ((dirtyFlags & 0x400000L) != 0L) {
            LiveData<Boolean> viewModelShowEmpty = null;
            if (ViewModel != null) {
                viewModelShowEmpty = ViewModel.getSwitchLive();
            }
            updateLiveDataRegistration(7, viewModelShowEmpty);
            viewModelShowEmptyValue = ViewDataBinding.safeUnbox(viewModelShowEmpty != null ? viewModelShowEmpty.getValue() : null);
        } else {
            viewModelShowEmptyValue = false;
        }
        // Reached only for the coin icon when the subscription is valid; the value comes from
        // getCodeLive, registered under id 8.
        if ((dirtyFlags & 0x2000L) != 0L) {
            LiveData<Integer> viewModelCoinCount = null;
            if (ViewModel != null) {
                viewModelCoinCount = ViewModel.getCodeLive();
            }
            updateLiveDataRegistration(8, viewModelCoinCount);
            if (viewModelCoinCount != null) {
                viewModelCoinCountValue = viewModelCoinCount.getValue();
            }
        }
        long coinIconDirty = dirtyFlags & 0xb41L;
        // Uses stateLive's value when the subscription is not valid and codeLive's value when it
        // is. safeUnbox maps a null or unread value to 0, so a valid subscription with codeLive
        // holding 7 passes 7 to setImage.
        int coinIconImage = coinIconDirty != 0L ? ViewDataBinding.safeUnbox(!userInfoSubsInfoIsValid ? viewModelMessageCountValue : viewModelCoinCountValue) : 0;
        int diamondsBackground = userInfoDirty != 0L ? diamondsBackgroundRes : 0;
        long countIconDirty = dirtyFlags & 0xa15L;
        int countIconImage = countIconDirty != 0L ? ViewDataBinding.safeUnbox(!userInfoSubsInfoIsValid ? viewModelFansCountValue : viewModelStatusCountValue) : 0;
        long noticeDirty = dirtyFlags & 0xaa0L;
        // The notice views are visible whenever dnd is true; otherwise they follow switchLive.
        // With dnd false and switchLive null, both views are hidden.
        boolean noticeVisible = noticeDirty != 0L ? (viewModelDndLiveValue ? true : viewModelShowEmptyValue) : false;

        // Guarded by the same 0xa01 mask as the values above, so the defaults from passes that
        // skipped the user info never reach these views.
        if (userInfoDirty != 0L) {
            ViewUtils.setVisibleState(this.vipIcon, vipVisible);
            ImageLoader.loadImagePlaceholder(this.avatarImage, viewModelUserInfoPortraitValue, avatarPlaceholder);
            TextBindingAdapter.setText(this.diamondsText, diamondsString);
            ViewUtils.setVisibleState(this.inpourText, inpourVisible);
            // modeIcon shares vipIcon's visibility; its image is set separately under 0xa08.
            ViewUtils.setVisibleState(this.modeIcon, vipVisible);
            TextBindingAdapter.setText(this.nicknameText, viewModelUserInfoNickname);
            this.nicknameText.setTextColor(nicknameColor);
            CheckedBindingAdapter.setChecked(this.dndSwitch, userInfoIsDND);
            TextBindingAdapter.setText(this.idLabelText, idLabelString);
            this.idLabelText.setTextColor(idLabelColor);
            ViewUtils.setBackgroundRes(this.diamondsView, diamondsBackground);
            ViewUtils.setVisibleState(this.subscriptionText, userInfoSubsInfoIsValid);
        }
        if ((dirtyFlags & 0xa00L) != 0L) {
            ViewUtils.setOnClick(this.vipIcon, viewModelActionsVipAction);
            // avatarImage and subscribeLayout share the profile action. Each action is null when
            // no view model is set.
            ViewUtils.setOnClick(this.avatarImage, viewModelActionsProfileAction);
            ViewUtils.setOnClick(this.subscribeLayout, viewModelActionsProfileAction);
            ViewUtils.setOnClick(this.renewLayout, viewModelActionsSettingAction);
            ViewUtils.setOnClick(this.manageLayout, viewModelActionsAboutAction);
            ViewUtils.setOnClick(this.vipDialogText, viewModelActionsVipDialogAction);
            ViewUtils.setOnClick(this.diamondsView, viewModelActionsDiamondsAction);
        }
        // Only a full invalidation attaches the listener, since clickListener is final and never
        // changes.
        if ((dirtyFlags & 0x800L) != 0L) {
            this.clickLayout.setOnClickListener(this.clickListener);
        }
        if (coinIconDirty != 0L) {
            ImageLoader.setImage(this.coinIcon, coinIconImage);
        }
        // statusIcon gets statusLive's value directly, which is 0 when the value or the view model
        // is missing.
        if ((dirtyFlags & 0xa02L) != 0L) {
            ImageLoader.setImage(this.statusIcon, viewModelStatusLiveValue);
        }
        if ((dirtyFlags & 0xa08L) != 0L) {
            ImageLoader.setImage(this.modeIcon, viewModelModeLiveValue);
        }
        if (countIconDirty != 0L) {
            ImageLoader.setImage(this.countIcon, countIconImage);
        }
        if (noticeDirty != 0L) {
            ViewUtils.setVisibleState(this.noticeText, noticeVisible);
            ViewUtils.setVisibleState(this.noticeLabel, noticeVisible);
        }
    }

    /**
     * Created once in the constructor with source id 1, and forwards clicks on clickLayout to
     * onClick.
     */
    public final View.OnClickListener clickListener;

    @Override
    public final void onClick(int sourceId, View view) {
        // The listener is read at click time so the latest setListener value is used; with none
        // set, the click does nothing.
        MineFragment.ContactHandler listener = this.mListener;
        // listener null-checks
        if (listener != null) {
            listener.onContactClick();
        }
    }
}
