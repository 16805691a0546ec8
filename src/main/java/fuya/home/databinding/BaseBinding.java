/*
 * Base binding for the followed-user card. The constructor keeps each view of the inflated layout
 * in a public final field and passes the binding component, the root and the observable-field
 * count on to ViewDataBinding.
 */
package fuya.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.modulefuyahome.data.model.FuYaFocusUserModel;

import app.home.viewmodel.FocusViewModel;

/**
 * View references and the two bound variables of the followed-user card; FocusUserBinding's
 * executeBindings reads mModel and mCallback.
 */
public abstract class BaseBinding extends ViewDataBinding {
    /**
     * Plain fields: assigning them does not request a rebind by itself, and they stay null until
     * assigned.
     */
    public FuYaFocusUserModel mModel;
    public FocusViewModel mCallback;

    public final RoundedImageView avatarView;

    public final TextView nicknameView;

    public final ImageView followView;

    public final ImageView maleTagView;

    public final ImageView femaleTagView;

    public final ConstraintLayout detailLayout;

    public final ConstraintLayout chatLayout;

    public final ConstraintLayout callLayout;

    public final TextView ageView;

    public BaseBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundedImageView avatarView, TextView nicknameView, ImageView followView, ImageView maleTagView, ImageView femaleTagView, ConstraintLayout detailLayout, ConstraintLayout chatLayout, ConstraintLayout callLayout, TextView ageView) {
        // _localFieldCount tells ViewDataBinding how many observable slots to reserve for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nicknameView = nicknameView;
        this.followView = followView;
        this.maleTagView = maleTagView;
        this.femaleTagView = femaleTagView;
        this.detailLayout = detailLayout;
        this.chatLayout = chatLayout;
        this.callLayout = callLayout;
        this.ageView = ageView;
    }
}
