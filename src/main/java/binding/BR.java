package binding;

/** Data-binding variable ids; the values are the app's (com.dalvotix.fun.ceri.BR). */
public class BR {
    public static final int maleSelected = com.dalvotix.fun.ceri.BR.maleSelected;
    public static final int femaleSelected = com.dalvotix.fun.ceri.BR.femaleSelected;
}
