package res;

/** Data-binding variable ids of the home screens (values of com.dalvotix.fun.ceri.BR). */
public class BR {
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
    public static final int hLikeModel = com.dalvotix.fun.ceri.BR.hLikeModel;
}
