/*
 * Binds a card layout to a view model that exposes a UI-state object, and keeps three things in
 * sync: a visibility flag and a text on the counter view, and a refresh callback on the card
 * image. Setters and observed-field callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later reads and clears those bits and touches only the views whose inputs
 * changed. The UI-state object is observed through local field slot 0 and is re-registered on
 * every pass, so a replaced state object is tracked.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.billing.ViewIds;
import app.diamonds.VipViewModel2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import view.helper.ViewUtils;

public class CardListBinding extends ListCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts cardIncludes = null;
    /**
     * Maps layout view ids to their slots in the bindings array; slots 0 to 2 hold views found by
     * binding tags instead, so the array needs eight entries.
     */
    @Nullable
    public static final SparseIntArray cardViewsWithIds = new SparseIntArray();

    static {
        cardViewsWithIds.put(ViewIds.rootLayout, 3);
        cardViewsWithIds.put(ViewIds.titleText, 4);
        cardViewsWithIds.put(ViewIds.descText, 5);
        cardViewsWithIds.put(ViewIds.itemList, 6);
        cardViewsWithIds.put(ViewIds.coverImage, 7);
    }

    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView cardImage;
    /**
     * Bits: 0x1 UI state replaced, 0x2 view model set, 0x4 visible changed, 0x8 text changed, 0x10
     * full refresh; every read and write of it is made under the binding's monitor.
     */
    public long dirtyFlags;

    public CardListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 8, cardIncludes, cardViewsWithIds));
    }

    public CardListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[3], (RecyclerView) bindings[6], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[5], (ImageView) bindings[7]);
        // invalidateAll below overwrites this, and setting every bit first means nothing counts as
        // clean before the first pass.
        this.dirtyFlags = -1L;
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        cardImage = (ImageView) bindings[2];
        cardImage.setTag(null);
        // Clears the binding tag the layout used to locate this view.
        counterText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so 0x10 alone, which every mask in executeBindings
            // includes, forces all three view updates.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setCardInfo((VipViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCardChanged((VipViewModel2.VipUiState) object, fieldId);
        }
        return false;
    }

    /**
     * Only the state, visible and text properties are tracked; any other property id returns false
     * and schedules no rebind.
     */
    public final boolean onCardChanged(VipViewModel2.VipUiState object, int fieldId) {
        if (fieldId == BR.state) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.visible) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.text) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setCardInfo(@Nullable VipViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        VipViewModel2 viewModelInfo = this.viewModel;
        Function0<Unit> refreshAction = null;
        VipViewModel2.VipUiState selectedHolder = null;
        boolean labelVisibility = false;
        SpannableStringBuilder titleText = null;
        synchronized (this) {
            // Reading and clearing under the lock means a setter running concurrently either lands
            // in this pass or leaves its bit for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        if ((dirtyFlags & 0x1fL) != 0L) {
            if (viewModelInfo != null) {
                selectedHolder = viewModelInfo.getUiState();
            }
            updateRegistration(0, selectedHolder);
            // Worked case: a visible change alone leaves flags at 0x4, which passes 0x17 but not
            // 0x1b or 0x12, so only the counter visibility is rebound. A missing view model or
            // state yields null, which safeUnbox turns into false.
            java.lang.Boolean uiVisibility = (dirtyFlags & 0x17L) != 0L ? selectedHolder != null ? selectedHolder.getVisible() : null : null;
            labelVisibility = androidx.databinding.ViewDataBinding.safeUnbox(uiVisibility);
            if ((dirtyFlags & 0x1bL) != 0L) {
                if (selectedHolder != null) {
                    titleText = selectedHolder.getText();
                }
            }
            // The refresh action is read only when the view model itself changed or on a full
            // refresh, since a state-only change cannot alter it.
            if ((dirtyFlags & 0x12L) != 0L && viewModelInfo != null) {
                refreshAction = viewModelInfo.getRefreshAction();
            }
        }

        if ((dirtyFlags & 0x12L) != 0L) {
            ViewUtils.setOnClick(cardImage, refreshAction);
        }

        if ((dirtyFlags & 0x17L) != 0L) {
            ViewUtils.setVisibleState(counterText, labelVisibility);
        }

        if ((dirtyFlags & 0x1bL) != 0L) {
            TextBindingAdapter.setText(counterText, titleText);
        }
    }
}
