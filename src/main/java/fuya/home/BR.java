package fuya.home;

/** Data-binding variable ids of the home list items (values of com.dalvotix.fun.ceri.BR). */
public class BR {
    public static final int item = com.dalvotix.fun.ceri.BR.item;
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
}
