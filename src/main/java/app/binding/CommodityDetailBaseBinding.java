/*
 * Abstract holder for a commodity detail layout: it keeps final references to its views, which a
 * subclass passes in after locating them in the inflated tree. It declares no bindable variables,
 * so any updating belongs to the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CommodityDetailBaseBinding extends ViewDataBinding {

    public final ConstraintLayout layoutTop;
    public final ConstraintLayout layoutBottom;
    public final ImageView imageIcon1;
    public final ImageView imageIcon2;
    public final ImageView imageIcon3;
    public final ImageView imageIcon4;
    public final RelativeLayout layoutRelative;
    public final AppCompatTextView textBadge;
    public final TextView textValue1;
    public final TextView textValue2;
    public final TextView textValue3;
    public final TextView textValue4;
    public final TextView textValue5;
    public final TextView textValue6;
    public final TextView textValue7;
    public CommodityDetailBaseBinding(Object bindingComponent, View root, int viewCount,
            ConstraintLayout layoutTop, ConstraintLayout layoutBottom, ImageView imageIcon1,
            ImageView imageIcon2, ImageView imageIcon3, ImageView imageIcon4,
            RelativeLayout layoutRelative, AppCompatTextView textBadge, TextView textValue1,
            TextView textValue2, TextView textValue3, TextView textValue4, TextView textValue5,
            TextView textValue6, TextView textValue7) {
        // viewCount is the number of observable local fields the subclass will watch;
        // ViewDataBinding sizes its listener slots from it.
        super(bindingComponent, root, viewCount);
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.imageIcon1 = imageIcon1;
        this.imageIcon2 = imageIcon2;
        this.imageIcon3 = imageIcon3;
        this.imageIcon4 = imageIcon4;
        this.layoutRelative = layoutRelative;
        this.textBadge = textBadge;
        this.textValue1 = textValue1;
        this.textValue2 = textValue2;
        this.textValue3 = textValue3;
        this.textValue4 = textValue4;
        this.textValue5 = textValue5;
        this.textValue6 = textValue6;
        this.textValue7 = textValue7;
    }
}
