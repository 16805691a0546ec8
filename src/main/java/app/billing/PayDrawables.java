package app.billing;

import com.dalvotix.fun.ceri.R;

/** Drawables of the payment dialogs. */
public final class PayDrawables {
    public static final int ic_charge = R.drawable.fuya_ic_charge;
}
