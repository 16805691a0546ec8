/*
 * Keeps the details page views in step with a DetailViewModel. Setting the model stores it, marks
 * it dirty and asks for a rebind; a change in one of the three observed LiveData reaches
 * onFieldChange and marks that LiveData's own bit. executeBindings takes and clears the bits under
 * the instance lock, then re-registers and refreshes only the sections whose bits are set, so a
 * photos change leaves the text views alone. Views are written only inside executeBindings.
 */
package ui.detail;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dalvotix.fun.ceri.R;
import com.dalvotix.fun.modulefuyadetails.data.model.FuYaAreaInfoModel;
import com.dalvotix.fun.modulefuyadetails.data.model.FuYaDetailsModel;

import adapters.TextBindingAdapter;
import ids.MediaGridIds;
import ui.detail2.DetailViewModel;
import view.helper.ViewUtils;

/**
 * Binds the details page to its view model: name, age and country, intro, likes, the photo and
 * video sections and the follow, message and call buttons. Dirty bits: 0x1 details, 0x2 photos
 * shown, 0x4 videos shown, 0x8 model, 0x10 full rebind.
 */
public class DetailsActivityBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final TextView nicknameText;
    public final TextView ageAreaText;
    public final TextView introText;
    public final TextView likesText;
    public final LinearLayout photoLayout;
    public final LinearLayout videoLayout;
    public final ImageView followButton;
    public final Button messageButton;
    public final Button callButton;
    public DetailViewModel model;
    /**
     * The flags start as all ones, so hasPendingBindings is true even before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public DetailsActivityBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for 10 views: the root at index 0 and the nine bound views at
        // indexes 1 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private DetailsActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed LiveData: details (0), photos shown (1), videos shown (2).
        super(bindingComponent, root, 3);
        ((View) bindings[0]).setTag(null);
        this.nicknameText = (TextView) bindings[1];
        this.ageAreaText = (TextView) bindings[2];
        this.introText = (TextView) bindings[3];
        this.likesText = (TextView) bindings[4];
        this.photoLayout = (LinearLayout) bindings[5];
        this.videoLayout = (LinearLayout) bindings[6];
        this.followButton = (ImageView) bindings[7];
        this.messageButton = (Button) bindings[8];
        this.callButton = (Button) bindings[9];
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: the full-rebind bit alone makes every section's mask
            // match in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The model id comes from ids.MediaGridIds; any other id returns false and changes
        // nothing.
        if (MediaGridIds.model == variableId) {
            setModel((DetailViewModel) variable);
            return true;
        }
        return false;
    }

    public void setModel(DetailViewModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(MediaGridIds.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the three registered LiveData slots count, and the slot number becomes the bit; for
        // example, slot 2 sets 1 << 2 = 0x4.
        if (localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so a change that arrives
            // during this pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final DetailViewModel model = this.model;
        LiveData<FuYaDetailsModel> detailsLiveData = null;
        LiveData<Boolean> photosShown = null;
        LiveData<Boolean> videosShown = null;
        // With no model, all three LiveData stay null, and the registrations below then stop
        // observing the old ones.
        if (model != null) {
            detailsLiveData = model.getDetailsLiveData();
            // The photos section follows getFollowLiveData, and the videos section follows
            // getLoadingLiveData2.
            photosShown = model.getFollowLiveData();
            videosShown = model.getLoadingLiveData2();
        }
        // 0x19 covers details, model and full rebind; a new model must re-bind the details too,
        // because it brings a different LiveData.
        if ((dirtyFlags & 0x19L) != 0) {
            updateLiveDataRegistration(0, detailsLiveData);
            // While details has no value, the texts and the follow icon keep what they showed, and
            // only the listeners are reset.
            final FuYaDetailsModel details = detailsLiveData != null ? detailsLiveData.getValue() : null;
            if (details != null) {
                FuYaAreaInfoModel area = details.getAreaInfo();
                String country = area != null ? area.getCountry() : "";
                TextBindingAdapter.setText(this.nicknameText, details.getNickname());
                // The country is appended only when known: age 25 with country FR gives "25 · FR",
                // and with no area info just "25".
                TextBindingAdapter.setText(this.ageAreaText, country.isEmpty() ? details.getAge() : details.getAge() + " · " + country);
                TextBindingAdapter.setText(this.introText, details.getIntro());
                // The connect rate is scaled to a whole percent, for example 0.456 gives
                // Math.round(45.6) = 46, and is filled into the likes string with the like count.
                TextBindingAdapter.setText(this.likesText, getRoot().getResources().getString(R.string.details_likes,
                        details.getLikeCount(), String.valueOf(Math.round(details.getConnectRate() * 100))));
                this.followButton.setImageResource(details.getLikeIcon());
            }
            // The buttons act on the details shown; before they arrive they do nothing.
            this.followButton.setOnClickListener(details == null || model == null ? null
                    : v -> model.getActions().getFollowAction().invoke(details));
            // The message and call buttons are rebound on the same bits with the current action
            // and details, both of which may be null here.
            ViewUtils.setOnClickWithItem(this.messageButton,
                    model != null ? model.getActions().getMessageAction() : null, details);
            ViewUtils.setOnClickWithItem(this.callButton,
                    model != null ? model.getActions().getCallAction() : null, details);
        }
        // 0x1a covers photos shown, model and full rebind.
        if ((dirtyFlags & 0x1aL) != 0) {
            updateLiveDataRegistration(1, photosShown);
            // safeUnbox turns a null or unset value into false.
            ViewUtils.setVisibleState(this.photoLayout,
                    ViewDataBinding.safeUnbox(photosShown != null ? photosShown.getValue() : null));
        }
        // 0x1c covers videos shown, model and full rebind; the same null-to-false rule applies.
        if ((dirtyFlags & 0x1cL) != 0) {
            updateLiveDataRegistration(2, videosShown);
            ViewUtils.setVisibleState(this.videoLayout,
                    ViewDataBinding.safeUnbox(videosShown != null ? videosShown.getValue() : null));
        }
    }
}
