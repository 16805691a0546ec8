/*
 * Binds one followed-user card: a FuYaFocusUserModel supplies the avatar, nickname, age with
 * gender icon, like count, gender tags and follow-state background, and a FocusViewModel supplies
 * click handlers for the detail, chat, call and card areas. Each setter stores its variable, sets
 * a bit in mDirtyFlags under the object lock and requests a rebind. executeBindings later takes
 * and clears those bits and writes only the affected values into the views. Bit 1 marks the model,
 * bit 2 the callback and bit 4 a full refresh. View text and images follow bits 1 or 4, while
 * click listeners follow any of the three.
 */
package fuya.home.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.modulefuyahome.data.model.FuYaFocusUserModel;

import bindingadapter.BackgroundBindings;
import bindingadapter.ImageViewBindings;
import adapters.TextBindingAdapter;
import content.ContextResources;
import view.helper.ImageLoader;
import view.helper.ViewUtils;
import home.BR;
import home.ColorRes2;
import home.DrawableRes;
import kotlin.jvm.functions.Function1;
import app.home.viewmodel.FocusViewModel;

public class FocusUserBinding extends BaseBinding {

    /**
     * Both are null, so mapBindings finds every view of this layout through its binding tag, with
     * no included layouts and no views bound by ID alone.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-change bits, read and written only while holding this object's lock. executeBindings
     * copies and zeroes them in one step, so a change made during binding sets a fresh bit for
     * another pass.
     */
    public long mDirtyFlags;
    public final CardView cardView;
    public final TextView likeCountView;

    public FocusUserBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots, indices 0 to 10, are collected from the inflated root. The second
        // constructor casts each slot to its view type by index, so the index order must match the
        // layout's tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public FocusUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0, (RoundedImageView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[5], (ImageView) bindings[6], (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[10], (TextView) bindings[4]);
        // invalidateAll below replaces -1 with 4, so the first executeBindings rebinds every view
        // even if no variable has been set yet.
        this.mDirtyFlags = -1;
        // The layout's binding tags were needed only by mapBindings to locate the views, so each
        // tag is cleared once its view is held in a field.
        this.avatarView.setTag(null);
        this.nicknameView.setTag(null);
        this.followView.setTag(null);
        this.maleTagView.setTag(null);
        this.femaleTagView.setTag(null);
        this.detailLayout.setTag(null);
        this.chatLayout.setTag(null);
        this.callLayout.setTag(null);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        likeCountView = (TextView) bindings[7];
        likeCountView.setTag(null);
        this.ageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, including the 4 left by the constructor before
            // the first bind.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits 1 and 2, which loses nothing
            // because bit 4 alone passes every mask that executeBindings checks.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any ID other than model or callback returns false, so the caller can tell that the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((FuYaFocusUserModel) variable);
        } else if (BR.callback != variableId) {
            variableSet = false;
        } else {
            setCallback((FocusViewModel) variable);
        }
        return variableSet;
    }

    public void setModel(FuYaFocusUserModel Model) {
        mModel = Model;
        synchronized (this) {
            // Bit 1 makes executeBindings re-read every model-derived value and also rebind the
            // click listeners, which receive the model as their item.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setCallback(FocusViewModel Callback) {
        mCallback = Callback;
        synchronized (this) {
            // Bit 2 alone re-reads only the action handlers. With bits 1 and 4 clear, the
            // model-derived views are left untouched.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int maleVisibility;
        int femaleVisibility;
        Function1 detailClick;
        Function1 chatClick;
        Function1 callClick;
        Function1 giftChatClick;
        int status;
        String nickname;
        String age;
        String portrait;
        String likeCount;
        boolean isFollowed;
        Drawable sexIconDrawable;
        synchronized (this) {
            // Snapshot and reset under the lock. Everything after this works on the local copy, so
            // setters running meanwhile only set bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FuYaFocusUserModel model = mModel;
        FocusViewModel callback = mCallback;
        if ((7 & dirtyFlags) != 0) {
            // Model values are read only when bit 1 or 4 is set. A null model yields null strings
            // and a gender and status of 0.
            if ((5 & dirtyFlags) != 0) {
                int gender;
                if (model != null) {
                    nickname = model.getNickname();
                    age = model.getAge();
                    portrait = model.getPortrait();
                    gender = model.getGender();
                    status = model.getState();
                    likeCount = model.getLikeCount();
                } else {
                    nickname = null;
                    age = null;
                    portrait = null;
                    likeCount = null;
                    gender = 0;
                    status = 0;
                }
                // Gender 0 counts as female and 1 as male, so a null model shows the female tag.
                // Any other value, e.g. 2, hides both tags but, being not male, still gets the
                // female icon.
                boolean isFemale = gender == 0;
                boolean isMale = gender == 1;
                isFollowed = status == 1;
                if ((5 & dirtyFlags) != 0) {
                    dirtyFlags |= isFemale ? 16 : 8;
                }
                if ((5 & dirtyFlags) != 0) {
                    dirtyFlags |= isMale ? 64 : 32;
                }
                if ((5 & dirtyFlags) != 0) {
                    dirtyFlags |= isMale ? 4096 : 2048;
                }
                if ((5 & dirtyFlags) != 0) {
                    // Bit 128 set here means the status is not 1. It is the only one of these bits
                    // that the status-2 lookup below checks.
                    dirtyFlags |= isFollowed ? 256 : 128;
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so exactly one tag is visible for gender
                // 0 or 1.
                femaleVisibility = isFemale ? 0 : 8;
                maleVisibility = isMale ? 0 : 8;
                Context context;
                int resId;
                if (isMale) {
                    context = this.ageView.getContext();
                    resId = DrawableRes.genderMale;
                } else {
                    context = this.ageView.getContext();
                    resId = DrawableRes.genderFemale;
                }
                // The drawable is resolved with the context of ageView, the same view that
                // receives it below.
                sexIconDrawable = ContextResources.getDrawable(context, resId);
            } else {
                femaleVisibility = 0;
                maleVisibility = 0;
                portrait = null;
                nickname = null;
                likeCount = null;
                sexIconDrawable = null;
                status = 0;
                isFollowed = false;
                age = null;
            }
            FocusViewModel.FocusUserActions actions;
            // Handlers come from the callback's actions object. A missing callback or actions
            // leaves all four handlers null, and they are still passed on to setOnClickWithItem.
            if (callback != null) {
                actions = callback.getActions();
            } else {
                actions = null;
            }
            if (actions != null) {
                detailClick = actions.getDetailClick();
                chatClick = actions.getChatClick();
                callClick = actions.getCallClick();
                giftChatClick = actions.getGiftChatClick();
            } else {
                giftChatClick = null;
                detailClick = null;
                chatClick = null;
                callClick = null;
            }
        } else {
            // Reached only when bits 1, 2 and 4 are all clear. Every value is defaulted and no
            // view is written below.
            giftChatClick = null;
            detailClick = null;
            chatClick = null;
            callClick = null;
            femaleVisibility = 0;
            portrait = null;
            nickname = null;
            likeCount = null;
            status = 0;
            isFollowed = false;
            age = null;
            maleVisibility = 0;
            sexIconDrawable = null;
        }
        int placeholderResId;
        // The placeholder is needed only when the avatar is reloaded, which happens under the same
        // bit 1 or 4 condition.
        if ((5 & dirtyFlags) != 0) {
            placeholderResId = ColorRes2.avatarPlaceholder;
        } else {
            placeholderResId = 0;
        }
        Drawable statusIconDrawable;
        // This runs only when the model was read and the status is not 1. Status 2 picks stateTwo,
        // and any other value, such as 0 or 3, picks stateOther.
        if ((128 & dirtyFlags) != 0) {
            boolean isFollowed2 = status == 2;
            if ((128 & dirtyFlags) != 0) {
                dirtyFlags |= isFollowed2 ? 1024 : 512;
            }
            statusIconDrawable = ContextResources.getDrawable(this.followView.getContext(), isFollowed2 ? DrawableRes.stateTwo : DrawableRes.stateOther);
        } else {
            statusIconDrawable = null;
        }
        Drawable statusDrawable;
        if ((5 & dirtyFlags) != 0) {
            // Overall result for followView's background: status 1 gives stateOne, status 2 gives
            // stateTwo, and any other status gives stateOther.
            if (isFollowed) {
                statusDrawable = ContextResources.getDrawable(this.followView.getContext(), DrawableRes.stateOne);
            } else {
                statusDrawable = statusIconDrawable;
            }
        } else {
            statusDrawable = null;
        }
        if ((5 & dirtyFlags) != 0) {
            ImageLoader.loadImagePlaceholder(this.avatarView, portrait, placeholderResId);
            TextBindingAdapter.setText(this.nicknameView, nickname);
            BackgroundBindings.setBackground(this.followView, statusDrawable);
            this.maleTagView.setVisibility(maleVisibility);
            this.femaleTagView.setVisibility(femaleVisibility);
            TextBindingAdapter.setText(this.likeCountView, likeCount);
            TextBindingAdapter.setText(this.ageView, age);
            ImageViewBindings.setDrawable(this.ageView, sexIconDrawable);
        }
        // Listeners are rebound on any bit because each handler receives the current model as its
        // item. A model change alone therefore refreshes them even when the actions are unchanged.
        if ((7 & dirtyFlags) != 0) {
            ViewUtils.setOnClickWithItem(this.detailLayout, detailClick, model);
            ViewUtils.setOnClickWithItem(this.chatLayout, chatClick, model);
            ViewUtils.setOnClickWithItem(this.callLayout, callClick, model);
            ViewUtils.setOnClickWithItem(this.cardView, giftChatClick, model);
        }
    }
}
