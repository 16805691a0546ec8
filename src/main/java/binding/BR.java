package binding;

/** Data-binding variable ids; the values are the app's (com.dalvotix.fun.ceri.BR). */
public class BR {
    public static final int pushEnabled = com.dalvotix.fun.ceri.BR.pushEnabled;
    public static final int soundEnabled = com.dalvotix.fun.ceri.BR.soundEnabled;
}
