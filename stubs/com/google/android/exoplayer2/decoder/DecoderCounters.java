// Stand-in for ExoPlayer's DecoderCounters (ExoPlayer 2 is not served): not the real library.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
    /** Entering the monitor publishes counts written on another thread, as in ExoPlayer. */
    public synchronized void ensureUpdated() {
    }
}
