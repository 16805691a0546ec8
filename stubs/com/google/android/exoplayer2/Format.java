// Stand-in for ExoPlayer's Format (ExoPlayer 2 is not served): not the real library. The video
// event listener only passes it along.
package com.google.android.exoplayer2;

public final class Format {
}
