/*
 * Binds the search screen's keyword EditText both ways to SearchViewModel.getKeyword(). Bits of
 * dirtyFlags mark what needs rebinding: 1 for a change in the observed keyword, 2 for a new view
 * model and 4 for a full pass, and executeBindings takes and clears them under the lock. Each pass
 * with any bit set re-registers the keyword field in observable slot 0 and writes its text into
 * the box. Only the full pass installs the text watcher whose keywordChanged writes typing back,
 * and the constructor calls invalidateAll, so the first pass is a full one.
 */
package ij;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import searchres.BR;
import viewmodel.SearchViewModel;

/**
 * The search screen: its keyword box is bound both ways to the view model's keyword.
 */
public class SearchActivityBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final EditText keywordEdit;
    public SearchViewModel viewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 4 straight
     * away.
     */
    private long dirtyFlags = -1L;

    /** Typing goes back into the view model's keyword. */
    private final InverseBindingListener keywordChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The view model is read when the text changes, so typing before setViewModel is not
            // stored anywhere.
            SearchViewModel viewModel = SearchActivityBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.getKeyword().set(TextBindingAdapter.getTextString(keywordEdit));
            }
        }
    };

    public SearchActivityBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the 2 tagged views: the root layout at index 0 and the keyword box
        // at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, slot 0, which tracks the keyword field.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.keywordEdit = (EditText) bindings[1];
        this.keywordEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller that this binding has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((SearchViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(SearchViewModel viewModel) {
        this.viewModel = viewModel;
        // executeBindings reads and clears dirtyFlags under the same lock, so a bit set here is
        // never lost between its read and its reset.
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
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
            // Assigns rather than ORs, because the full-pass bit already covers everything the
            // other bits would.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /** Slot 0 is the keyword; any change to it marks bit 1. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ObservableField.set notifies with BR._all, so a new keyword value sets bit 1 and the
        // next pass copies it into the box.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        SearchViewModel viewModel = this.viewModel;
        String keyword = null;
        // 7 covers all three bits, so a keyword change (1), a new view model (2) or a full pass
        // (4) each rewrites the text. With no view model, the slot is unregistered and the box is
        // given null.
        if ((flags & 7L) != 0L) {
            ObservableField<String> keywordField = viewModel != null ? viewModel.getKeyword() : null;
            updateRegistration(0, keywordField);
            if (keywordField != null) {
                keyword = keywordField.get();
            }
            TextBindingAdapter.setText(this.keywordEdit, keyword);
        }
        // The watcher is set once, on the full pass.
        if ((flags & 4L) != 0L) {
            TextBindingAdapter.setTextWatcher(this.keywordEdit, null, null, null, keywordChanged);
        }
    }
}
