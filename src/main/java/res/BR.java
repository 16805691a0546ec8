/*
 * Copies binding variable ids from the app's generated BR class into a class of the same simple
 * name in package res, so code here can use res.BR without importing the app's package.
 */
package res;

/** Data-binding variable ids (values of com.dalvotix.fun.ceri.BR). */
public class BR {
    public static final int viewModel = com.dalvotix.fun.ceri.BR.viewModel;
    public static final int hLikeModel = com.dalvotix.fun.ceri.BR.hLikeModel;
    /**
     * _all is data binding's id for every variable at once.
     */
    public static final int _all = com.dalvotix.fun.ceri.BR._all;
    public static final int item = com.dalvotix.fun.ceri.BR.item;
    public static final int dayEnabled = com.dalvotix.fun.ceri.BR.dayEnabled;
    public static final int extraEnabled = com.dalvotix.fun.ceri.BR.extraEnabled;
    public static final int monthEnabled = com.dalvotix.fun.ceri.BR.monthEnabled;
    public static final int maleSelected = com.dalvotix.fun.ceri.BR.maleSelected;
    public static final int femaleSelected = com.dalvotix.fun.ceri.BR.femaleSelected;
    public static final int startEnabled = com.dalvotix.fun.ceri.BR.startEnabled;
    public static final int yearEnabled = com.dalvotix.fun.ceri.BR.yearEnabled;
}
