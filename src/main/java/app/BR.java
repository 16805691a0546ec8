package app;

/** Data-binding variable ids; the values are the app's (com.dalvotix.fun.ceri.BR). */
public class BR {
    public static final int _all = com.dalvotix.fun.ceri.BR._all;
    public static final int listener = com.dalvotix.fun.ceri.BR.listener;
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
}
