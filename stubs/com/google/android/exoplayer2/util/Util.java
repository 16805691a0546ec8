// Stand-in for ExoPlayer's Util (ExoPlayer 2 is not served): not the real library.
package com.google.android.exoplayer2.util;

public final class Util {
    private Util() {}

    /** Casts away nullness for the checker; no run-time check, as in ExoPlayer. */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public static <T> T castNonNull(T value) {
        return value;
    }
}
