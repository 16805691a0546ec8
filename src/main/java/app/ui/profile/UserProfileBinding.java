/*
 * Declares the view references of a user profile layout (an avatar, a background and four icons,
 * id and nickname texts, a toolbar and a ConstraintLayout root) plus the SettingViewModel variable
 * it binds to. The subclass finds the views once and passes them to the constructor, which stores
 * them in final fields. The subclass then assigns viewModel from its setter before requesting a
 * rebind.
 */
package app.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.mine.SettingViewModel;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;

public abstract class UserProfileBinding extends ViewDataBinding {
    public final RoundedImageView avatarImage;
    public final ImageView backgroundImage;
    public final ImageView arrowIcon;
    public final ImageView editIcon;
    public final ImageView genderIcon;
    public final ImageView levelIcon;
    public final TextView idText;
    public final TextView nicknameText;
    public final FuYaIToolbar toolbar;
    /**
     * This rootLayout is the ConstraintLayout the subclass takes from slot 15, not the outer
     * LinearLayout it keeps as rootLayout2.
     */
    public final ConstraintLayout rootLayout;
    public SettingViewModel viewModel;

    /**
     * Parameter order must match the casts of the bindings array in the subclass constructor.
     */
    public UserProfileBinding(Object bindingComponent, View root, int bindingField,
                              ConstraintLayout rootLayout,
                              ImageView backgroundImage,
                              ImageView editIcon,
                              ImageView levelIcon,
                              ImageView arrowIcon,
                              TextView nicknameText,
                              TextView idText,
                              ImageView genderIcon,
                              FuYaIToolbar toolbar,
                              RoundedImageView avatarImage) {
        super(bindingComponent, root, bindingField);
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.editIcon = editIcon;
        this.levelIcon = levelIcon;
        this.arrowIcon = arrowIcon;
        this.nicknameText = nicknameText;
        this.idText = idText;
        this.genderIcon = genderIcon;
        this.toolbar = toolbar;
        this.avatarImage = avatarImage;
    }
}
