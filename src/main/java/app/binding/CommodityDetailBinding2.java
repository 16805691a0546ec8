/*
 * Locates the views of a commodity detail layout and hands them to CommodityDetailBaseBinding,
 * with no variables and no observed fields. The constructor maps sixteen slots and marks
 * everything dirty. executeBindings only clears the dirty bits, so no view content is written by
 * this binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.billing.ViewIds;

public class CommodityDetailBinding2 extends CommodityDetailBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view except the root is found by id here. The slot numbers are the indices cast in the
     * constructor: for example, pay_layout_vip in slot 11 becomes layoutRelative, and
     * pay_text_note in slot 10 becomes textValue7.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.pay_layout_top, 1);
        sViewsWithIds.put(ViewIds.pay_image_icon4, 2);
        sViewsWithIds.put(ViewIds.pay_text_value1, 3);
        sViewsWithIds.put(ViewIds.pay_text_badge, 4);
        sViewsWithIds.put(ViewIds.pay_text_value5, 5);
        sViewsWithIds.put(ViewIds.pay_image_icon2, 6);
        sViewsWithIds.put(ViewIds.pay_text_value3, 7);
        sViewsWithIds.put(ViewIds.pay_image_icon3, 8);
        sViewsWithIds.put(ViewIds.pay_layout_bottom, 9);
        sViewsWithIds.put(ViewIds.pay_text_note, 10);
        sViewsWithIds.put(ViewIds.pay_layout_vip, 11);
        sViewsWithIds.put(ViewIds.pay_image_icon, 12);
        sViewsWithIds.put(ViewIds.pay_text_value2, 13);
        sViewsWithIds.put(ViewIds.pay_text_value6, 14);
        sViewsWithIds.put(ViewIds.pay_text_value4, 15);
    }

    public final LinearLayout rootLayout;

    public long mDirtyFlags = -1L;


    public CommodityDetailBinding2(DataBindingComponent bindingComponent,
                                   View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 16,
                sIncludes, sViewsWithIds));
    }
    public CommodityDetailBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // With viewCount 0 nothing is registered for observation, which is why onFieldChange can
        // simply return false.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[9]
            , (ImageView) bindings[12]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[11]
            , (AppCompatTextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[13]
            , (TextView) bindings[7]
            , (TextView) bindings[15]
            , (TextView) bindings[5]
            , (TextView) bindings[14]
            , (TextView) bindings[10]
            );
        // Slot 0 is the layout root, the only slot without an id entry, so it is the only tag
        // cleared here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough because there are no variables to track separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // No variable is stored, and the result is true whatever id is passed.
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // Clearing the bits is the whole bind: afterwards hasPendingBindings reports false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
