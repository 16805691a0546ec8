package res;

/** Data-binding variable ids the mine screens bind. */
public final class BindingIds {
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
}
