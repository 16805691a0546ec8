package com.dalvotix.fun.modulefuyadetails;

/** Binding variables of the details module, from the app's BR. */
public class BR {
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
}
