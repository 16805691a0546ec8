/*
 * Binds a popular-list card. FuYaTaldeVoModel values fill the avatar from the small portrait, the
 * nickname, age with gender icon, fans count, gender tags and follow-state background.
 * PopularViewModel actions become click handlers on the whole card and on clParent. Each setter
 * marks a bit and requests a rebind, and executeBindings snapshots and clears the bits, then
 * recomputes and writes only the groups those bits touch. The decoration icon depends on no
 * variable, so it loads only on a full refresh.
 */
package fuya.home.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.modulefuyahome.data.model.FuYaTaldeVoModel;

import bindingadapter.BackgroundBindings;
import bindingadapter.ImageViewBindings;
import adapters.TextBindingAdapter;
import content.ContextResources;
import view.helper.ImageLoader;
import view.helper.ViewUtils;
import home.BR;
import home.ChatViewIds;
import home.ColorRes2;
import home.DrawableRes;
import kotlin.jvm.functions.Function1;
import app.home.viewmodel.PopularViewModel;

/**
 * Binds a FuYaTaldeVoModel and a PopularViewModel. The flags follow the same scheme: bit 1 is
 * the model, bit 2 the callback and bit 4 a full refresh.
 */
public class TaldeVoBinding extends TaldeVoBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without binding tags are located by ID. badge goes to slot 10 and fans to slot 11,
     * which the constructor passes on as badgeView and fansView.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Read and written only under this object's lock. executeBindings copies and zeroes it in one
     * step.
     */
    public long mDirtyFlags;
    public final MaterialCardView cardView;
    public final TextView fansCountView;
    public final ImageView maleTagView;
    public final ImageView femaleTagView;
    public final ImageView iconView;

    static {
        sViewsWithIds.put(ChatViewIds.badge, 10);
        sViewsWithIds.put(ChatViewIds.fans, 11);
    }

    public TaldeVoBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots, indices 0 to 11. Slots 10 and 11 come from sViewsWithIds and the rest from
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public TaldeVoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed by the layout; for example, slot 5 is ageView and slot 8 is
        // clParent. badgeView and fansView keep their tags because they were found by ID, not by
        // tag.
        super(bindingComponent, root, 0, (TextView) bindings[5], (ImageView) bindings[10], (TextView) bindings[11], (RoundedImageView) bindings[1], (ConstraintLayout) bindings[8], (ImageView) bindings[2], (TextView) bindings[3]);
        // invalidateAll overwrites -1 with 4, so the first pass binds everything, including the
        // decoration icon.
        this.mDirtyFlags = -1;
        this.ageView.setTag(null);
        this.avatarView.setTag(null);
        cardView = (MaterialCardView) bindings[0];
        cardView.setTag(null);
        fansCountView = (TextView) bindings[4];
        fansCountView.setTag(null);
        maleTagView = (ImageView) bindings[6];
        maleTagView.setTag(null);
        femaleTagView = (ImageView) bindings[7];
        femaleTagView.setTag(null);
        iconView = (ImageView) bindings[9];
        iconView.setTag(null);
        this.clParent.setTag(null);
        this.followView.setTag(null);
        this.nicknameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone satisfies every mask checked in executeBindings (7, 5 and 4), so pending
            // bits 1 and 2 need not be kept.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any ID other than model or callback returns false, telling the caller that the variable
        // does not belong to this layout.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((FuYaTaldeVoModel) variable);
        } else if (BR.callback != variableId) {
            variableSet = false;
        } else {
            setCallback((PopularViewModel) variable);
        }
        return variableSet;
    }

    @Override
    public void setModel(FuYaTaldeVoModel Model) {
        this.user = Model;
        synchronized (this) {
            // Bit 1 triggers a re-read of all model values and a rebind of both listeners, which
            // receive the model as their item.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setCallback(PopularViewModel Callback) {
        this.presenter = Callback;
        synchronized (this) {
            // Bit 2 alone refreshes only the two click listeners; the model-derived views and the
            // icon are skipped.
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
        int status;
        String age;
        String nickname;
        String portraitSmall;
        String fans;
        Drawable sexIconDrawable;
        boolean isFollowed;
        Function1 detailClick;
        Function1 callClick;
        synchronized (this) {
            // Snapshot and reset under the lock, so a setter running during binding leaves its bit
            // for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FuYaTaldeVoModel model = this.user;
        PopularViewModel callback = this.presenter;
        if ((7 & dirtyFlags) != 0) {
            // With a null model, all texts and the portrait are null and gender and status are 0.
            // The female tag then shows and the follow background resolves to stateOther.
            if ((5 & dirtyFlags) != 0) {
                int gender;
                if (model != null) {
                    portraitSmall = model.getPortraitSmall();
                    fans = model.getFans();
                    nickname = model.getNickname();
                    gender = model.getGender();
                    age = model.getAge();
                    status = model.getState();
                } else {
                    age = null;
                    portraitSmall = null;
                    fans = null;
                    nickname = null;
                    gender = 0;
                    status = 0;
                }
                // Gender 1 is male and 0 is female. Any other value, e.g. 2, hides both tags and
                // still gets the female icon because it is not male.
                boolean isMale = gender == 1;
                boolean isFemale = gender == 0;
                isFollowed = status == 1;
                if ((5 & dirtyFlags) != 0) {
                    dirtyFlags |= isMale ? 1024 : 512;
                }
                if ((5 & dirtyFlags) != 0) {
                    dirtyFlags |= isMale ? 4096 : 2048;
                }
                if ((5 & dirtyFlags) != 0) {
                    dirtyFlags |= isFemale ? 256 : 128;
                }
                if ((5 & dirtyFlags) != 0) {
                    // Bit 8 set here means the status is not 1. It is the condition checked below
                    // for the status-2 lookup.
                    dirtyFlags |= isFollowed ? 16 : 8;
                }
                Context context;
                int resId;
                if (isMale) {
                    context = this.ageView.getContext();
                    resId = DrawableRes.genderMale;
                } else {
                    context = this.ageView.getContext();
                    resId = DrawableRes.genderFemale;
                }
                sexIconDrawable = ContextResources.getDrawable(context, resId);
                // 0 is View.VISIBLE and 8 is View.GONE.
                maleVisibility = isMale ? 0 : 8;
                femaleVisibility = isFemale ? 0 : 8;
            } else {
                age = null;
                portraitSmall = null;
                fans = null;
                sexIconDrawable = null;
                nickname = null;
                status = 0;
                maleVisibility = 0;
                femaleVisibility = 0;
                isFollowed = false;
            }
            PopularViewModel.TaldeVoActions actions;
            if (callback != null) {
                actions = callback.getActions();
            } else {
                actions = null;
            }
            // With no callback or no actions, both handlers stay null and are still handed to
            // setOnClickWithItem below.
            if (actions != null) {
                callClick = actions.getCallClick();
                detailClick = actions.getDetailClick();
            } else {
                detailClick = null;
                callClick = null;
            }
        } else {
            // Reached only when bits 1, 2 and 4 are all clear; no view is written below in that
            // case.
            detailClick = null;
            callClick = null;
            age = null;
            portraitSmall = null;
            fans = null;
            sexIconDrawable = null;
            nickname = null;
            status = 0;
            maleVisibility = 0;
            femaleVisibility = 0;
            isFollowed = false;
        }
        int iconResId;
        // The icon resource is constant, so it is resolved and loaded only on a full refresh (bit
        // 4), not on a model or callback change.
        if ((4 & dirtyFlags) != 0) {
            iconResId = ColorRes2.decorationIcon;
        } else {
            iconResId = 0;
        }
        int placeholderResId;
        if ((5 & dirtyFlags) != 0) {
            placeholderResId = ColorRes2.avatarPlaceholder;
        } else {
            placeholderResId = 0;
        }
        Drawable statusIconDrawable;
        // This runs only when the status is not 1; for example, status 2 gives stateTwo and status
        // 0 gives stateOther.
        if ((8 & dirtyFlags) != 0) {
            boolean isFollowed2 = status == 2;
            if ((8 & dirtyFlags) != 0) {
                dirtyFlags |= isFollowed2 ? 64 : 32;
            }
            statusIconDrawable = ContextResources.getDrawable(this.followView.getContext(), isFollowed2 ? DrawableRes.stateTwo : DrawableRes.stateOther);
        } else {
            statusIconDrawable = null;
        }
        Drawable statusDrawable;
        // Status 1 takes stateOne directly; any other status uses the drawable picked above.
        if ((5 & dirtyFlags) != 0) {
            if (isFollowed) {
                statusDrawable = ContextResources.getDrawable(this.followView.getContext(), DrawableRes.stateOne);
            } else {
                statusDrawable = statusIconDrawable;
            }
        } else {
            statusDrawable = null;
        }
        if ((5 & dirtyFlags) != 0) {
            // Both the gender drawable and the age text target ageView, so they are updated
            // together from the same model snapshot.
            ImageViewBindings.setDrawable(this.ageView, sexIconDrawable);
            TextBindingAdapter.setText(this.ageView, age);
            ImageLoader.loadImagePlaceholder(this.avatarView, portraitSmall, placeholderResId);
            TextBindingAdapter.setText(this.fansCountView, fans);
            this.maleTagView.setVisibility(maleVisibility);
            this.femaleTagView.setVisibility(femaleVisibility);
            BackgroundBindings.setBackground(this.followView, statusDrawable);
            TextBindingAdapter.setText(this.nicknameView, nickname);
        }
        // Both listeners receive the current model as their item, so they are rebound on a model
        // change as well as on a new callback. The card opens details and clParent triggers the
        // call handler.
        if ((dirtyFlags & 7) != 0) {
            ViewUtils.setOnClickWithItem(this.cardView, detailClick, model);
            ViewUtils.setOnClickWithItem(this.clParent, callClick, model);
        }
        if ((4 & dirtyFlags) != 0) {
            ImageLoader.loadImageResource(this.iconView, iconResId);
        }
    }
}
