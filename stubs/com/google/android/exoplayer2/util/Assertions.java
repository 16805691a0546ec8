// Stand-in for ExoPlayer's Assertions (ExoPlayer 2 is not served): not the real library.
package com.google.android.exoplayer2.util;

public final class Assertions {
    private Assertions() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
