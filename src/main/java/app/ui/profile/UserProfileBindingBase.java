/*
 * Holds the mine tab's views as public fields, plus two protected variable slots. A concrete
 * binding subclass reads its view array and passes each view to this constructor in a fixed order.
 * This class itself reads no data and binds nothing.
 */
package app.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.mine.MineViewModel;
import mine.MineFragment;

/**
 * Views of the mine tab plus its two variables, the MineViewModel and the contact listener. Every
 * view field is final and set once in the constructor; the variables are set by the subclass.
 */
public abstract class UserProfileBindingBase extends ViewDataBinding {
    /**
     * Callers reach the views through these fields. Because they are final, a view cannot be
     * swapped after construction, only changed in place.
     */
    public final NestedScrollView scrollView;
    public final ImageView coverImage;
    public final ImageView subscribeIcon;
    public final ImageView renewIcon;
    public final ImageView clickIcon;
    public final ImageView manageIcon;
    public final TextView labelText;
    public final ImageView vipIcon;
    public final RoundedImageView avatarImage;
    public final ImageView coinIcon;
    public final ImageView statusIcon;
    public final ImageView modeIcon;
    public final ImageView countIcon;
    public final AppCompatTextView noticeText;
    public final TextView nicknameText;
    public final TextView vipDialogText;
    public final TextView titleText;
    public final TextView noticeLabel;
    public final SmartRefreshLayout refreshLayout;
    public final SwitchCompat dndSwitch;
    public final TextView idLabelText;
    public final View diamondsView;
    public final TextView subscriptionText;
    /**
     * Stays null until the subclass stores a view model. Code reading it before then must allow
     * for null.
     */
    protected MineViewModel mViewModel;
    /**
     * Like mViewModel, this is null until set. It is typed as MineFragment's nested
     * ContactHandler, so this class depends on that fragment type.
     */
    protected MineFragment.ContactHandler mListener;

    /**
     * The argument order follows how the subclass reads its bindings slots. bindingField counts
     * observed fields.
     */
    public UserProfileBindingBase(Object bindingComponent, View root, int bindingField,
                                  NestedScrollView scrollView,
                                  ImageView coverImage,
                                  ImageView subscribeIcon,
                                  ImageView renewIcon,
                                  ImageView clickIcon,
                                  ImageView manageIcon,
                                  TextView labelText,
                                  ImageView vipIcon,
                                  RoundedImageView avatarImage,
                                  ImageView coinIcon,
                                  ImageView statusIcon,
                                  ImageView modeIcon,
                                  ImageView countIcon,
                                  AppCompatTextView noticeText,
                                  TextView nicknameText,
                                  TextView vipDialogText,
                                  TextView titleText,
                                  TextView noticeLabel,
                                  SmartRefreshLayout refreshLayout,
                                  SwitchCompat dndSwitch,
                                  TextView idLabelText,
                                  View diamondsView,
                                  TextView subscriptionText) {
        // bindingField is passed straight to ViewDataBinding, which sizes its tracking of observed
        // fields from it. A wrong count misaligns the subclass's field ids.
        super(bindingComponent, root, bindingField);
        // Assignment follows the parameter order exactly. Several parameters share a type (eleven
        // ImageViews, several TextViews), so swapping two arguments still compiles but wires the
        // wrong view to a field.
        this.scrollView = scrollView;
        this.coverImage = coverImage;
        this.subscribeIcon = subscribeIcon;
        this.renewIcon = renewIcon;
        this.clickIcon = clickIcon;
        this.manageIcon = manageIcon;
        this.labelText = labelText;
        this.vipIcon = vipIcon;
        this.avatarImage = avatarImage;
        this.coinIcon = coinIcon;
        this.statusIcon = statusIcon;
        this.modeIcon = modeIcon;
        this.countIcon = countIcon;
        this.noticeText = noticeText;
        this.nicknameText = nicknameText;
        this.vipDialogText = vipDialogText;
        this.titleText = titleText;
        this.noticeLabel = noticeLabel;
        this.refreshLayout = refreshLayout;
        this.dndSwitch = dndSwitch;
        this.idLabelText = idLabelText;
        this.diamondsView = diamondsView;
        this.subscriptionText = subscriptionText;
    }
}
