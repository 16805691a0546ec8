/*
 * Binds one media cover cell: it loads a small image into a rounded cover with a placeholder,
 * shows a badge for non-zero media types, and forwards cover taps with the media to the
 * presenter's click handler. The setters store the media or presenter, mark bit 0 or 1 and request
 * a rebind. executeBindings clears the bits, adds a local bit recording which image field to read,
 * loads the image only for media or full-rebind changes and rebinds the click for any change.
 */
package ui.detail;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.libraryfuyabase.data.model.FuYaMedia;

import details.DrawableIds;
import details.MediaGridIds;

import kotlin.jvm.functions.Function1;

import ui.detail2.DetailViewModel;
import view.helper.ImageLoader;
import view.helper.ViewUtils;

public class MediaCoverBinding extends AbstractMediaCoverBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final FrameLayout container;
    public final RoundedImageView cover;
    // bit 0: media, bit 1: presenter, bit 2: full rebind, bits 3/4: chosen image source
    public long mDirtyFlags = -1L;
    public final AppCompatImageView badge;

    public MediaCoverBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped, all through binding tags, since both static maps are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public MediaCoverBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives no views; this class keeps all three itself and tracks no
        // observable fields.
        super(bindingComponent, root, 0);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.cover = (RoundedImageView) bindings[1];
        this.cover.setTag(null);
        this.badge = (AppCompatImageView) bindings[2];
        this.badge.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone satisfies both the 5 and 7 masks, so the first pass loads the image and
            // the click.
            mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        if (MediaGridIds.media == variableId) {
            this.setMedia((FuYaMedia) variable);
            handled = true;
        } else if (MediaGridIds.presenter == variableId) {
            this.setPresenter((DetailViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setMedia(FuYaMedia media) {
        super.media = media;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(MediaGridIds.media);
        super.requestRebind();
    }

    public void setPresenter(DetailViewModel presenter) {
        super.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(MediaGridIds.presenter);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        FuYaMedia media = super.media;
        DetailViewModel presenter = super.presenter;
        boolean showBadge;
        boolean useUrl;
        Function1 clickHandler;
        if ((dirtyFlags & 7L) != 0L) {
            // Mask 5 is media or full rebind; a presenter-only change, flags 2, skips the image
            // and badge work.
            long mediaFlags = dirtyFlags & 5L;
            if (mediaFlags != 0L) {
                int type;
                if (media != null) {
                    type = media.getType();
                } else {
                    // A null media counts as type 0, choosing the url branch.
                    type = 0;
                }

                // type 0 shows the small url without the badge, any other type the small cover with the badge
                useUrl = type == 0;
                showBadge = type != 0;

                if (useUrl) {
                    // Bits 16 and 8 live only in this local copy; they are never stored back into
                    // mDirtyFlags and only tell the getters below which field to read.
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            } else {
                showBadge = false;
                useUrl = false;
            }

            // Rebuilt on any dirty bit, and null when there is no presenter.
            clickHandler = presenter != null ? presenter.getMediaClickHandler() : null;
        } else {
            clickHandler = null;
            showBadge = false;
            useUrl = false;
        }

        long mediaFlags = dirtyFlags & 5L;
        int placeholder = mediaFlags != 0L ? DrawableIds.coverPlaceholder : 0;
        // Only the chosen getter runs. Example: type 2 sets bit 8, so coverSmall is read and
        // urlSmall stays null; with media null both stay null and the loader gets a null url with
        // the placeholder.
        String coverSmall = (dirtyFlags & 8L) != 0L && media != null ? media.getCover_small() : null;
        String urlSmall = (dirtyFlags & 16L) != 0L && media != null ? media.getUrl_small() : null;
        String imageUrl = mediaFlags != 0L ? (useUrl ? urlSmall : coverSmall) : null;

        if (mediaFlags != 0L) {
            ImageLoader.loadImagePlaceholder(this.cover, imageUrl, placeholder);
            ViewUtils.setVisibleState(this.badge, showBadge);
        }

        if ((dirtyFlags & 7L) != 0L) {
            // The cover is the click target, paired with the current media even after a
            // presenter-only change.
            ViewUtils.setOnClickWithItem(this.cover, clickHandler, media);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
