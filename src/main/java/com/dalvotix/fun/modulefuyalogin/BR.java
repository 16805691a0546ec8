package com.dalvotix.fun.modulefuyalogin;

/** Binding variable ids of the login module, as the app's ids. */
public class BR {
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
}
