/*
 * Holds the views and variables shared by TaldeVo card bindings. A subclass casts its mapped views
 * into the seven final view fields through the constructor. It stores its FuYaTaldeVoModel in user
 * and its PopularViewModel in presenter.
 */
package fuya.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.modulefuyahome.data.model.FuYaTaldeVoModel;

import app.home.viewmodel.PopularViewModel;

public abstract class TaldeVoBaseBinding extends ViewDataBinding {
    /**
     * In TaldeVoBinding, setModel sets this field and executeBindings reads it back at the start
     * of each pass. A null value binds empty texts.
     */
    public FuYaTaldeVoModel user;
    public PopularViewModel presenter;

    public final TextView ageView;

    public final ImageView badgeView;

    public final TextView fansView;

    public final RoundedImageView avatarView;

    public final ConstraintLayout clParent;

    public final ImageView followView;

    public final TextView nicknameView;

    public abstract void setModel(FuYaTaldeVoModel fuYaTaldeVoModel);

    public TaldeVoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView ageView, ImageView badgeView, TextView fansView, RoundedImageView avatarView, ConstraintLayout clParent, ImageView followView, TextView nicknameView) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track;
        // TaldeVoBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ageView = ageView;
        this.badgeView = badgeView;
        this.fansView = fansView;
        this.avatarView = avatarView;
        this.clParent = clParent;
        this.followView = followView;
        this.nicknameView = nicknameView;
    }
}
