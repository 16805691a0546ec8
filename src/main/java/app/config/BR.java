package app.config;

/** Binding variable ids of the chat and feedback screens, as the app's ids. */
public class BR {
    public static final int _all = com.dalvotix.fun.ceri.BR._all;
    public static final int busy = com.dalvotix.fun.ceri.BR.busy;
    public static final int hasText = com.dalvotix.fun.ceri.BR.hasText;
    public static final int item = com.dalvotix.fun.ceri.BR.item;
    public static final int text = com.dalvotix.fun.ceri.BR.text;
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
    public static final int visible = com.dalvotix.fun.ceri.BR.visible;
}
