/*
 * Fills a search result row from one FuYaSearchUserInfo item: the avatar image, the nickname and
 * the formatted user id. setItem and invalidateAll set bits in dirtyFlags under the object's lock
 * and request a rebind. executeBindings then takes and clears those bits, and when either bit is
 * set it writes all three views together.
 */
package ij;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.modulefuyasearch.data.model.FuYaSearchUserInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import adapters.TextBindingAdapter;
import searchres.BR;
import searchres.SearchStrings;
import view.helper.ImageLoader;

/**
 * One user found by a search: avatar, nickname and id.
 */
public class SearchItemBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final RoundedImageView avatarImage;
    public final TextView nicknameText;
    public final TextView uidText;
    public FuYaSearchUserInfo item;
    /**
     * Starts at -1 so every bit is set and hasPendingBindings is true before the first bind. Bit 1
     * marks a new item and bit 2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public SearchItemBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for 4 views, which the private constructor reads from slots 0 to 3 in
        // that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private SearchItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (RoundedImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.nicknameText = (TextView) bindings[2];
        this.nicknameText.setTag(null);
        this.uidText = (TextView) bindings[3];
        this.uidText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setItem((FuYaSearchUserInfo) variable);
            return true;
        }
        return false;
    }

    public void setItem(FuYaSearchUserInfo item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending item bit, but 2 alone still passes
            // the mask of 3 in executeBindings.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Reading and clearing under the lock means a setItem that arrives during the writes
            // below sets bit 1 again and gets its own rebind.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if ((flags & 3L) != 0L) {
            FuYaSearchUserInfo item = this.item;
            ImageLoader.loadImage(this.avatarImage, item != null ? item.getPortrait() : null);
            TextBindingAdapter.setText(this.nicknameText, item != null ? item.getNickname() : null);
            // A null item sets null on every view. Otherwise the uid becomes the format argument
            // of search_user_id, so uid 1024 fills its placeholder with the text 1024.
            TextBindingAdapter.setText(this.uidText, item != null ? uidText.getResources().getString(SearchStrings.search_user_id, String.valueOf(item.getUid())) : null);
        }
    }
}
