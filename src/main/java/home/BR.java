package home;

/**
 * Data-binding variable ids of the home list items (values of com.dalvotix.fun.ceri.BR). The item
 * bindings call their model variable "model" and their view-model variable "callback", while the
 * adapters set them as "item" and "viewModel": both names carry the adapters' ids.
 */
public class BR {
    public static final int item = com.dalvotix.fun.ceri.BR.item;
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
    public static final int model = com.dalvotix.fun.ceri.BR.item;
    public static final int callback = com.dalvotix.fun.ceri.BR.viewModel;
}
