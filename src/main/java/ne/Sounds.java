package ne;

import com.dalvotix.fun.ceri.R;

/** Raw sounds of the sound player. */
public final class Sounds {
    public static final int effect = R.raw.rest_effect;
}
